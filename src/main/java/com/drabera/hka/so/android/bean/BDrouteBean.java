/*
 * One route stop: start date, and start and end addresses.
 */
package com.drabera.hka.so.android.bean;

public class BDrouteBean {
	public String startDate;
	public String startAddress;
	public String endAddress;
}
