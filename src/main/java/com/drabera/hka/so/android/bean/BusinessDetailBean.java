/*
 * Fills a BusinessDetailBean in one pull-parser pass by matching element names to public fields
 * through reflection. Two arrays indexed by element depth carry the state: open holds the object
 * that each open element fills, and itemClass holds the item type of a list opened at that depth.
 * Each start tag looks one level up and decides whether it adds a list item, sets a String field,
 * or opens a nested bean or list.
 */
package com.drabera.hka.so.android.bean;

import android.util.Xml;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * The detail of one document (findDocDetail). Each bean and each list has an element named as
 * its field here, and each list holds one element per entry (attachmentInfos/attachmentInfo);
 * a leaf element fills the field of that name in the innermost bean open around it, so a name
 * used by several beans lands in the right one.
 */
public class BusinessDetailBean {
	public BDdocBean docBean;
	public ArrayList<BDattachmentInfoBean> attachmentInfos;
	public ArrayList<BDapprovalInfoBean> approvalInfos;
	public ActiondefaultApprovalInfoBean defaultApprovalInfo;
	public ArrayList<BDleaveBean> leaveBeans;
	public BDdocBusinessTripBean docBusinessTrip;
	public BDfileManuscriptPaperBean fileManuscriptPaperBean;
	public BDbusinessCardBean businessCardBean;
	public BDmobilePhoneServicesBean mobilePhoneServicesBean;
	public BDprocurementBean procurementBean;
	public ArrayList<BDprocurementListBean> procurementLists;
	public BDtravelBean travelBean;
	public ArrayList<BDrelativeBean> relatives;
	public ArrayList<BDrouteBean> routes;
	public ArrayList<BDbusinessTrip_TicketInfoBean> ticketInfoBeans;
	public ArrayList<BDdocTicketInfoBean> docTicketInfos;
	public ArrayList<BDflightSegmentBean> flightSegments;
	public ArrayList<BDflightPassengerBean> flightPassengers;
	public ArrayList<BDhotelInfoBean> hotelInfos;
	public ArrayList<BDpassengerInfoBean> passengerInfos;

	/**
	 * 公文详细信息接口返回的数据解析: the docDetailResponse element. Returns null for a null stream,
	 * for any parse error, or when no closed docDetailResponse element appears.
	 */
	@SuppressWarnings("unchecked")
	public static BusinessDetailBean parsXMLs(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "utf-8");
			// open[depth] is the bean or list that the element at that depth fills, or null
			Object[] open = new Object[64];
			// itemClass[d] is set only when open[d] is a list, and the children of that list, at
			// depth d+1, read it.
			Class<?>[] itemClass = new Class<?>[64];
			BusinessDetailBean bean = null;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// The root element has depth 1 and open[0] is never assigned, so a root other than
				// docDetailResponse has a null parent and is skipped with all its content.
				int depth = parser.getDepth();
				if (eventType == XmlPullParser.START_TAG) {
					Object parent = open[depth - 1];
					// Cleared first, so an element that fills nothing cannot hand its children an
					// object that an earlier sibling left at this depth. Those children then see a
					// null parent and are skipped, as the children of errorMessage are.
					open[depth] = null;
					if ("docDetailResponse".equals(parser.getName())) {
						bean = new BusinessDetailBean();
						open[depth] = bean;
					} else if (parent instanceof ArrayList) {
						// Any child of a list element becomes a new item of the list's item class,
						// whatever the child is named. The item class needs a public no-argument
						// constructor.
						Object item = itemClass[depth - 1].newInstance();
						((ArrayList<Object>) parent).add(item);
						open[depth] = item;
					} else if (parent != null) {
						// An unknown name leaves open[depth] null, so the element's whole subtree
						// is ignored.
						Field field = fieldOf(parent, parser.getName());
						if (field != null && field.getType() == String.class) {
							// nextText reads the text and stops on the end tag, so a String
							// field's element must hold only text. A child element makes nextText
							// throw, and the parse then returns null.
							field.set(parent, parser.nextText());
						} else if (field != null && field.getType() == ArrayList.class) {
							open[depth] = new ArrayList<Object>();
							// The item class is the field's declared type argument:
							// ArrayList<BDattachmentInfoBean> gives BDattachmentInfoBean for the
							// attachmentInfo elements one depth down.
							itemClass[depth] = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
							field.set(parent, open[depth]);
						} else if (field != null) {
							// Any other field type is built with its no-argument constructor and
							// becomes the parent of this element's children.
							open[depth] = field.getType().newInstance();
							field.set(parent, open[depth]);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG && "docDetailResponse".equals(parser.getName())) {
					// Returns at the root's close, so nothing after the root is read.
					return bean;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Reflection failures, parser errors and nesting deeper than the 64 slots of the
			// arrays all end here and give null.
			e.printStackTrace();
		}
		return null;
	}

	private static Field fieldOf(Object bean, String name) {
		try {
			return bean.getClass().getField(name);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}
}
