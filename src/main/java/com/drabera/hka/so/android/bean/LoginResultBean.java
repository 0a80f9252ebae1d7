/*
 * Parses a login reply: inside a staffResponse element it collects isSuccess, errorCode, errorMsg
 * and uniqueCode as strings, and returns them once that element closes.
 */
package com.drabera.hka.so.android.bean;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class LoginResultBean {
	
	public String isSuccess;
	public String errorCode;
	public String errorMsg;
	public String uniqueCode;
	
	
	public static LoginResultBean parserXml(InputStream inputStream){
		LoginResultBean bean = null;
		if(inputStream==null){
			return null;
		}
		try{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if("staffResponse".equals(parser.getName())){
						bean = new LoginResultBean();
					}else if("isSuccess".equals(parser.getName())&&bean!=null){
						bean.isSuccess = parser.nextText();
					}else if("errorCode".equals(parser.getName())&&bean!=null){
						bean.errorCode = parser.nextText();
					}else if("errorMsg".equals(parser.getName())&&bean!=null){
						bean.errorMsg = parser.nextText();
					}else if("uniqueCode".equals(parser.getName())&&bean!=null){
						bean.uniqueCode = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if("staffResponse".equals(parser.getName())){
						return bean;
					}
				// End tags other than staffResponse fall through to default, which only breaks.
				default:
					break;
				}
				eventType = parser.next();
			}
		}catch(Exception e){
			// Errors are printed and swallowed, so the method ends at the final return null.
			e.printStackTrace();
		}
		
		// Only a closed staffResponse element yields a result
		return null;
	}
}
