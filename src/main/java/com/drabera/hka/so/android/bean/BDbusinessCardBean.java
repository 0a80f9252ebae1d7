/*
 * Fields of a staff business card: names and departments in Chinese and English, plus address and
 * contact lines, all strings.
 */
package com.drabera.hka.so.android.bean;

public class BDbusinessCardBean {
	public String logoFlag;
	public String staffNameCn;
	public String boxNo;
	public String staffNameEn;
	public String staffDeptCn;
	public String staffDeptEn;
	public String addressInfo;
	public String staffName;
	public String directLine;
	public String telephone;
	public String mobile;
	public String fax;
	public String email;
	public String website;
	public String otherInfo;
}
