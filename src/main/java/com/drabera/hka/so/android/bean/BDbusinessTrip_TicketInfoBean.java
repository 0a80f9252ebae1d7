/*
 * One trip ticket: flight, route, date, passenger, issue outcome and ticket number, all strings.
 */
package com.drabera.hka.so.android.bean;

public class BDbusinessTrip_TicketInfoBean {
	public String carrier;
	public String disparture;
	public String arrival;
	public String departureDate;
	public String passengerName;
	public String flightNo;
	public String isTicketIssueSuccess;
	public String ticketNumber;
}
