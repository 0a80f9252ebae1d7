/*
 * Feeds parsXMLs one UTF-8 document that repeats field names across beans and nests a list inside
 * a list item, then checks where each value lands. A second test checks the null results for a
 * null stream and for broken XML.
 */
package com.drabera.hka.so.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabera.hka.so.android.bean.BusinessDetailBean;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BusinessDetailBean.parsXMLs, the reader of every detail screen. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailBeanTest {
	/**
	 * errorMessage is not a field of the result, so its description must be dropped. description
	 * also appears in docBean, approvalInfo and leaveBean, and the second approvalInfo carries its
	 * own attachmentInfos one level below the top-level list of the same name.
	 */
	static final String DETAIL = "<docDetailResponse>"
			+ "<errorMessage><isSuccess>true</isSuccess><description>ignored</description></errorMessage>"
			+ "<docBean><docType>05</docType><proposerName>Alice Chan</proposerName><description>Trip &amp; course</description></docBean>"
			+ "<attachmentInfos><attachmentInfo><name>a.pdf</name><url>http://h/a</url></attachmentInfo>"
			+ "<attachmentInfo><name>b.doc</name><url>http://h/b</url></attachmentInfo></attachmentInfos>"
			+ "<approvalInfos><approvalInfo><approvalStaffName>Bob Lee</approvalStaffName><description>Agreed</description></approvalInfo>"
			+ "<approvalInfo><approvalStaffName>Carol Ng</approvalStaffName><description>Check</description>"
			+ "<attachmentInfos><attachmentInfo><name>hr.txt</name></attachmentInfo></attachmentInfos></approvalInfo></approvalInfos>"
			+ "<leaveBeans><leaveBean><description>Flu</description><leaveDays>2</leaveDays></leaveBean></leaveBeans>"
			+ "<fileManuscriptPaperBean><proposerName>Carol Ng</proposerName></fileManuscriptPaperBean>"
			+ "<docBusinessTrip><departureDate>2024-07-22</departureDate></docBusinessTrip>"
			+ "<ticketInfoBeans><ticketInfoBean><departureDate>2024-07-22 08:30</departureDate></ticketInfoBean>"
			+ "<ticketInfoBean><departureDate>2024-07-26 18:05</departureDate></ticketInfoBean></ticketInfoBeans>"
			+ "<procurementBean><staffName>David Wong</staffName><totalValue>38,400</totalValue></procurementBean>"
			+ "<procurementLists><procurementList><totalValue>35,400</totalValue></procurementList></procurementLists>"
			+ "<mobilePhoneServicesBean><staffName>Bob Lee</staffName></mobilePhoneServicesBean>"
			+ "</docDetailResponse>";

	static BusinessDetailBean parse(String xml) {
		return BusinessDetailBean.parsXMLs(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void repeatedNamesLandInTheirOwnBeanAndListsFill() {
		BusinessDetailBean bean = parse(DETAIL);
		// The parser decodes &amp; back to &.
		assertEquals("Trip & course", bean.docBean.description);
		assertEquals("Alice Chan", bean.docBean.proposerName);
		assertEquals("Flu", bean.leaveBeans.get(0).description);
		assertEquals("Carol Ng", bean.fileManuscriptPaperBean.proposerName);
		assertEquals("2024-07-22", bean.docBusinessTrip.departureDate);
		// Index 1 shows that each ticketInfoBean element became its own item.
		assertEquals("2024-07-26 18:05", bean.ticketInfoBeans.get(1).departureDate);
		assertEquals("David Wong", bean.procurementBean.staffName);
		assertEquals("38,400", bean.procurementBean.totalValue);
		assertEquals("35,400", bean.procurementLists.get(0).totalValue);
		assertEquals("Bob Lee", bean.mobilePhoneServicesBean.staffName);

		assertEquals(2, bean.attachmentInfos.size());
		assertEquals("http://h/b", bean.attachmentInfos.get(1).url);
		assertEquals(2, bean.approvalInfos.size());
		assertEquals("Agreed", bean.approvalInfos.get(0).description);
		// A list field stays null unless its element appears, and the first approval has none.
		assertNull(bean.approvalInfos.get(0).attachmentInfos);
		assertEquals("Check", bean.approvalInfos.get(1).description);
		assertEquals("hr.txt", bean.approvalInfos.get(1).attachmentInfos.get(0).name);
		// relatives is absent from the document, so that field is never created.
		assertNull(bean.relatives);
	}

	@Test
	public void nullOrBrokenDocumentGivesNull() {
		assertNull(BusinessDetailBean.parsXMLs((InputStream) null));
		// The root is never closed, so the parse never reaches the closing tag that returns a
		// bean.
		assertNull(parse("<docDetailResponse><docBean><docType>01</docType></docBean>"));
		// Mismatched tags make the parser throw, and the catch turns that into null.
		assertNull(parse("<docDetailResponse><docBean><docType>01</docBean></docDetailResponse>"));
	}
}
