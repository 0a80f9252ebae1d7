/*
 * Parses a result-only response: an errorMessage element carries isSuccess, errorCode and
 * errorMsg, which are read as strings into a new bean. Parsing stops as soon as that element
 * closes.
 */
package com.drabera.hka.so.android.bean;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class GeneralResponseBean {

	// 返回值没有data
	public String isSuccess;
	public String errorCode;
	public String errorMsg;

	public static GeneralResponseBean parsXMLs(InputStream inputStream) {
		GeneralResponseBean bean = null;
		if (inputStream == null) {
			return null;
		}
		try {
			// 由android.util.Xml创建一个XmlPullParser实例
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("errorMessage".equals(parser.getName())) {
						// Only fields inside errorMessage are kept; same-named tags elsewhere are
						// skipped while bean is null.
						bean = new GeneralResponseBean();
					}else if ("isSuccess".equals(parser.getName())&&bean!=null) {
						bean.isSuccess = parser.nextText();
					} else if ("errorCode".equals(parser.getName())&&bean!=null) {
						bean.errorCode = parser.nextText();
					} else if ("errorMsg".equals(parser.getName())&&bean!=null) {
						bean.errorMsg = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("errorMessage".equals(parser.getName())) {
						return bean;
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed XML or a read error yields null, as does a document with no errorMessage
			// element.
			return null;
		}
		return bean;
	}

}
