/*
 * Cash advance breakdown in pairs of amount and remark for transaction, per diem, hotel, local
 * entertainment, entertainment and other costs, plus a total; amounts are strings, not numbers.
 */
package com.drabera.hka.so.android.bean;

public class BDdocCashBean {
	public String transactionAmount; //交易总额
	public String transactionRemark; //交易总额备注
	public String perdiemAmount; //出差补贴
	public String perdiemRemark;
	public String hotelAmount; //酒店
	public String hotelRemark;
	public String otherAmount; //其他
	public String otherRemark;
	public String total; //总计
	public String localEnterAmount; 
	public String localEnterRemark;
	public String entertainmentAmount;
	public String entertainmentRemark;
}
