/*
 * Hotel booking: place, guest, dates, hotel, room count and remark, all held as strings.
 */
package com.drabera.hka.so.android.bean;

public class BDhotelInfoBean {
	public String countryName;
	public String cityName;
	public String checkinPerson;
	public String bookingStartDate;
	public String bookingEndDate;
	public String remark;
	public String hotelName;
	public String countOfRoom;
}
