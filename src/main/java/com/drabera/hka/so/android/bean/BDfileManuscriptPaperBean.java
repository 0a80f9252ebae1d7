/*
 * Proposer plus the public-to, report-to and copy-to lists of a manuscript paper.
 */
package com.drabera.hka.so.android.bean;

public class BDfileManuscriptPaperBean {
	public String proposerName;
	public String publicTo;
	public String reportTo;
	public String copyTo;
}
