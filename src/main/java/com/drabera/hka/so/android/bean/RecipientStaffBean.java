/*
 * Holds one staff contact from a directory search and builds a list of contacts from the search
 * response XML. A single pull-parser pass opens the list at staffBeans and a bean at each
 * staffBean. It copies child tag text into the bean's fields and appends the bean when staffBean
 * closes. totalRecord is read separately and attached to the first bean when staffResponse closes,
 * which also ends parsing.
 */
package com.drabera.hka.so.android.bean;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 描述: 员工通讯录搜索的结构
 */
public class RecipientStaffBean
{
	/** 联系人所在的公司名称 **/
	public String companyName = "";
	/** 联系人类型 **/
	public String contactType = "";
	/** 联系人所在的部门名称 **/
	public String departmentName = "";
	/** 联系人邮箱地址 **/
	public String email = "";
	/** 联系人职位名称 **/
	public String position = "";
	/** 联系人员工代码 **/
	public String staffCode = "";
	/** 员工真实姓名 **/
	public String staffName = "";
	/** 办公室电话 **/
	public String officePhone = "";
	/** 移动手机号码 **/
	public String mobilePhone = "";
	/** 传真号 **/
	public String fax = "";
	/** 员工头像URL **/
	public String photoUrl = "";
	/** totalRecord **/
	public int totalRecord = 0;
	
	/**
	 * Builds one bean per staffBean under staffBeans. Fields that are absent keep their
	 * empty-string defaults. Returns null on null input, on any parse or number error, or when no
	 * staffBeans element appears.
	 */
	public static ArrayList<RecipientStaffBean> parsXMLs(InputStream is)
	{
		if ( is == null )
		{
			return null;
		}
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();

			// Set from any totalRecord tag, inside staffBeans or not; a later tag overwrites an
			// earlier one.
			int totalRecord = 0;
			ArrayList<RecipientStaffBean> rsbList = null;
			RecipientStaffBean rsb = null;
			while ( eventType != XmlPullParser.END_DOCUMENT )
			{
				switch ( eventType )
				{
					case XmlPullParser.START_TAG:

						if ( "staffBeans".equals(parser.getName()) )
						{
							// A second staffBeans tag would replace the list and drop the beans
							// gathered so far.
							rsbList = new ArrayList<RecipientStaffBean>();
						}
						else if ( "staffBean".equals(parser.getName()) && rsbList != null )
						{
							rsb = new RecipientStaffBean();
						}
						else if ( "companyName".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.companyName = parser.nextText();
						}
						else if ( "contactType".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.contactType = parser.nextText();
						}
						else if ( "departmentName".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.departmentName = parser.nextText();
						}
						else if ( "email".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.email = parser.nextText();
						}
						else if ( "position".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.position = parser.nextText();
						}
						else if ( "staffCode".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.staffCode = parser.nextText();
						}
						else if ( "staffName".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.staffName = parser.nextText();
						}
						else if ( "officePhone".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.officePhone = parser.nextText();
						}
						else if ( "mobilePhone".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.mobilePhone = parser.nextText();
						}
						else if ( "photoUrl".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.photoUrl = parser.nextText();
						}
						else if ( "fax".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsb.fax = parser.nextText();
						}
						else if ( "totalRecord".equals(parser.getName()) )
						{
							// Example: <totalRecord>57</totalRecord> stores 57; empty or
							// non-numeric text throws, and the catch returns null.
							totalRecord = Integer.valueOf(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ( "staffResponse".equals(parser.getName()) )
						{
							// The overall record count is stored only on the first bean; the
							// others keep 0. A page with no staff comes back as an empty list.
							if ( rsbList != null && rsbList.size() > 0 )
							{
								rsbList.get(0).totalRecord = totalRecord;
							}
							return rsbList;
						}
						else if ( "staffBean".equals(parser.getName()) && rsbList != null && rsb != null )
						{
							rsbList.add(rsb);
							// Clearing rsb means field tags between staffBean elements cannot
							// alter a bean that is already in the list.
							rsb = null;
						}
						break;
					case XmlPullParser.START_DOCUMENT:
						break;
				}
				eventType = parser.next();
			}
			// Reached only if staffResponse never closes; the beans then all keep totalRecord 0.
			return rsbList;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}


}
