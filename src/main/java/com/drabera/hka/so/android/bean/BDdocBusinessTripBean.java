/*
 * Business trip request: applicant, flags for transport, accommodation, cash and self-trip,
 * purpose, ticket type, course, organiser, dates, destination, cost and phone, all kept as
 * strings, flags included.
 */
package com.drabera.hka.so.android.bean;

public class BDdocBusinessTripBean {
	public String applicat;
	public String applicatCode;
	public String isReqTransportation;
	public String isReqAccommodation;
	public String isSelfTrip;
	public String businessTripPurpose;// 出差目的
	public String ticketType;// 票据类型
	public String visaLetterRequired;
	public String courseName;
	public String organizerName;
	public String departureDate;
	public String returnDate;
	public String destination;
	public String isReqCash;
	public String cost;
	public String officeTelephone;
}
