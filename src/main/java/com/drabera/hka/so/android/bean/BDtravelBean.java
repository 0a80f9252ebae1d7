/*
 * Travel ticket type, plus contact phone and email.
 */
package com.drabera.hka.so.android.bean;

public class BDtravelBean {
	public String ticketType;
	public String contactNo;
	public String email;
}
