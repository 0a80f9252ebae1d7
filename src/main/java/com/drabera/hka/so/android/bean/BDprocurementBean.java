/*
 * Procurement request header: requester contact, expected delivery, currency and total value.
 */
package com.drabera.hka.so.android.bean;

public class BDprocurementBean {
	public String staffName;
	public String expectedDelivery;
	public String telephone;
	public String email;
	public String currencyType;
	public String totalValue;
}
