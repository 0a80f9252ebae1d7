/*
 * Plain holder for an action's default recipient, description, confidentiality and urgency, all
 * kept as strings.
 */
package com.drabera.hka.so.android.bean;

public class ActiondefaultApprovalInfoBean {
	public String defaultRecipientStaffCode;
	public String defaultRecipientStaffName;
	public String description;
	public String confidentiality;
	public String urgency;
}
