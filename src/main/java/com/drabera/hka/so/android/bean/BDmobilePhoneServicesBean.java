/*
 * A mobile phone service request: service, purposes, brand, amount, number, staff name and
 * feature, all strings.
 */
package com.drabera.hka.so.android.bean;

public class BDmobilePhoneServicesBean {
	public String serviceReq;
	public String purposeCorporate;
	public String purposeHandset;
	public String mobileBrand;
	public String amount;
	public String mobilePhoneNo;
	public String staffName;
	public String serviceFeature;
}
