/*
 * A flight passenger's details, holding a nested list of the same type for further entries.
 */
package com.drabera.hka.so.android.bean;

import java.util.ArrayList;

public class BDflightPassengerBean {
	public String passengerName;
	public String serviceStartDate;
	public String positionCode;
	public String departmentName;
	public ArrayList<BDflightPassengerBean> passengerOtherInfoBeanList;
}
