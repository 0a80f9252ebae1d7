/*
 * Holds one step of a process history and parses a list of steps from XML. A single pull-parser
 * pass creates the list at processInfos and a bean at each processInfo. It fills the bean's fields
 * from matching child tags and appends the bean when processInfo closes. Null comes back for null
 * input, for parse errors, or when no processInfos element appears.
 */
package com.drabera.hka.so.android.bean;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 功能: 流程状态结构
 */
public class ProcessViewBean {

	/** 保密密级  **/
	public String confidentiality;
	/**
	 * This and the fields below hold the raw text of the child tag with the same name, or null
	 * when that tag is absent.
	 */
	public String deadline;
	public String departmentName;
	public String handledBy;
	public String overdue;
	public String positionName;	
	public String processTime;
	public String status;
	public String urgency;
	public String viewTime;

	public static ArrayList<ProcessViewBean> parsXMLs(InputStream is) {
		if (is == null)
			return null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			ArrayList<ProcessViewBean> pvbList = null;
			ProcessViewBean pvb = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("processInfos".equals(nodeName)) {
						pvbList = new ArrayList<ProcessViewBean>();
					} else if ("processInfo".equals(nodeName) && pvbList != null) {
						pvb = new ProcessViewBean();						
					} else if ("confidentiality".equals(nodeName) && pvbList != null && pvb != null) {
						pvb.confidentiality = parser.nextText();
					} else if("deadline".equals(nodeName) && pvbList != null && pvb != null){
						pvb.deadline =  parser.nextText();
					} 	
					else if ("departmentName".equals(nodeName) && pvbList != null && pvb != null) {
						pvb.departmentName = parser.nextText();	
					} else if ("handledBy".equals(nodeName) && pvbList != null && pvb != null) {
						pvb.handledBy = parser.nextText();
					} else if ("overdue".equals(nodeName) && pvbList != null && pvb != null) {
						pvb.overdue = parser.nextText();
					}else if("positionName".equals(nodeName) && pvbList != null && pvb != null ){
						pvb.positionName = parser.nextText();	
					}else if("processTime".equals(nodeName) && pvbList != null && pvb != null ){
						pvb.processTime = parser.nextText();
					}else if("status".equals(nodeName) && pvbList != null && pvb != null ){
						pvb.status = parser.nextText();
					}else if("urgency".equals(nodeName) && pvbList != null && pvb != null ){
						pvb.urgency = parser.nextText();
					}else if("viewTime".equals(nodeName) && pvbList != null && pvb != null ){
						pvb.viewTime = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if("processInfos".equals(nodeName)){
						// Returns at once, so nothing after processInfos closes is read.
						return pvbList;
					}
					if("processInfo".equals(nodeName) && pvbList != null && pvb != null){
						pvbList.add(pvb);
						// Clearing pvb means field tags between processInfo elements cannot alter
						// a bean that is already in the list.
						pvb = null;
					}
					break;
				case XmlPullParser.START_DOCUMENT:
					break;
				}
				eventType = parser.next();
			}
			return pvbList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
