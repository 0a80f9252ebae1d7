/*
 * One ticket leg request: flight date, from and to places, and a remark.
 */
package com.drabera.hka.so.android.bean;

public class BDdocTicketInfoBean {
	public String flightDate;
	public String fromPlace;
	public String toPlace;
	public String remark;
}
