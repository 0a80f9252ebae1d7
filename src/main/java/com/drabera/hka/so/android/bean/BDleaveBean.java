/*
 * A leave request: category, start and end dates, days, year and description.
 */
package com.drabera.hka.so.android.bean;

public class BDleaveBean {
	public String leaveCategory;
	public String startDate;
	public String endDate;
	public String leaveDays;
	public String description;
	public String leaveYear;
}
