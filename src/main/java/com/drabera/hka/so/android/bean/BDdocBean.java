/*
 * A document's header fields: type, status, code, number, confidentiality, urgency, proposer and
 * staff details, subject, organisation, and the code, number, type and subject of a referenced
 * document.
 */
package com.drabera.hka.so.android.bean;

public class BDdocBean {
	public String docType;
	public String docStatus;
	public String docCode;
	public String docNo;
	public String confidentiality;
	public String proposerName;
	public String staffNo;
	public String hkStaffNo;
	public String subject;
	public String departmentName;
	public String companyName;
	public String serviceStartDate;
	public String urgency;
	public String description;
	public String referenceDocCode;
	public String referenceDocNo;
	public String referenceDocType;
	public String referenceDocSubject;
}
