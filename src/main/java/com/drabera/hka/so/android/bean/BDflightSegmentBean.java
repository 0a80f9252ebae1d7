/*
 * One flight segment: carrier, departure and arrival places, flight number and date.
 */
package com.drabera.hka.so.android.bean;

public class BDflightSegmentBean {
	public String carrier;
	public String disparture;
	public String arrival;
	public String flightNo;
	public String departureDate;
}
