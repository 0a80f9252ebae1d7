/*
 * One approval entry: approver, status, description, time and its attached files.
 */
package com.drabera.hka.so.android.bean;

import java.util.ArrayList;

public class BDapprovalInfoBean {
	public String approvalStaffName;
	public String status;
	public String description;
	public String approvalTime;
	public ArrayList<BDattachmentInfoBean> attachmentInfos;
}
