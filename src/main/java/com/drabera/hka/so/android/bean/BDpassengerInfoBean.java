/*
 * A passenger's name, position, department and date of joining.
 */
package com.drabera.hka.so.android.bean;

public class BDpassengerInfoBean {
	public String passengerName;
	public String positionName;
	public String departmentName;
	public String dateOfJoin;
}
