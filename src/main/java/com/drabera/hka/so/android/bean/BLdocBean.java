/*
 * Describes one document from the "my initiated" list and parses that list out of an XML response.
 * parsXMLs walks the pull-parser events once: docBeans opens the result list, and each docBean
 * starts a bean tagged with the caller's uniqueCode. Child tags fill its string fields, an operate
 * block builds a BLOptionBean that is attached when operate closes, and a closing docBean appends
 * the bean. Parsing stops at the end of docListResponse, or at the end of the document if that tag
 * never closes.
 */
package com.drabera.hka.so.android.bean;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BLdocBean {
	
	public String confidentiality;// 保密性
	public String docType;// 文件类型
	public String docCode;// 文件快捷码
	public String docNo;// 文件单号
	public String docStatus;// 文件状态
	public String proposerName;// 申请人名
	public String urgency;// 紧急程度
	public String createDate;// 申请日
	public String subject;// 主题
	public String description;
	public BLOptionBean operate;// 操作
	
	public String uniqueCode; //userId相关的字段
	public int totalRecord; //总条数
	
	/**
	 * 我的发起接口返回的数据解析
	 * @param inputStream
	 * @param uniqueCode
	 * @return
	 */
	public static ArrayList<BLdocBean> parsXMLs(InputStream inputStream,String uniqueCode){
		// Stays null until a docBeans tag appears, so docBean tags before it are ignored and a
		// response without docBeans returns null.
		ArrayList<BLdocBean> stoalist = null;
		BLdocBean stoabean = null;
		BLOptionBean OptionBean = null;
		int totalRecord = 0;
		if(inputStream==null){
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inputStream, "utf-8"); //设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("docBeans".equals(parser.getName())){
						stoalist = new ArrayList<BLdocBean>();
					}else if("docBean".equals(parser.getName())&&stoalist!=null){
						stoabean = new BLdocBean();
						stoabean.uniqueCode = uniqueCode;
					}else if("subject".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						// nextText reads the element's text and leaves the parser on its end tag,
						// so that end event is not handled separately.
						stoabean.subject = parser.nextText();
					}else if("docNo".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.docNo = parser.nextText();
					}else if("docStatus".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.docStatus = parser.nextText();
					}else if("docCode".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.docCode = parser.nextText();
					}else if("docType".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.docType = parser.nextText();
					}else if("proposerName".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.proposerName = parser.nextText();
					}else if("confidentiality".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.confidentiality = parser.nextText();
					}else if("urgency".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.urgency = parser.nextText();
					}else if("createDate".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.createDate = parser.nextText();
					}else if("description".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.description = parser.nextText();
					}else if("operate".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						// Created fresh for each operate block; a bean with no operate block keeps
						// operate null.
						OptionBean = new BLOptionBean();
					}else if("canWithdraw".equals(parser.getName())&&stoalist!=null&&stoabean!=null&&OptionBean!=null){
						OptionBean.canWithdraw = parser.nextText();
					}else if("canDelete".equals(parser.getName())&&stoalist!=null&&stoabean!=null&&OptionBean!=null){
						OptionBean.canDelete = parser.nextText();
					}else if("totalRecord".equals(parser.getName())){
						String tempstr = parser.nextText();
						totalRecord = Integer.valueOf(tempstr);
					}
					break;
				case XmlPullParser.END_TAG:
					if("docListResponse".equals(parser.getName())){
						// Only the first bean carries totalRecord, and later beans keep 0. A page with
						// no beans comes back as an empty list.
						if(stoalist!=null&&stoalist.size()>0){
							stoalist.get(0).totalRecord = totalRecord;
						}
						return stoalist;
					}else if("docBean".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						// Reset after adding, so field tags between beans cannot write into a bean
						// that is already listed.
						stoalist.add(stoabean);
						stoabean = null;
					}else if("operate".equals(parser.getName())&&stoalist!=null&&stoabean!=null){
						stoabean.operate = OptionBean;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse or I/O failure discards partly parsed beans and yields null rather than an
			// empty list.
			e.printStackTrace();
			return null;
		}
		return stoalist;
	}
	
}
