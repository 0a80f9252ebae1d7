package com.drabera.hka.so.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** The more-detail screen of each document type, and attachments. */
public class MoreDetailTest extends AppTestBase {
	static final int[] SECTIONS = { R.id.business_bsns_card_layout, R.id.business_bsns_file_manu_layout,
			R.id.business_bsns_mobilephone_layout, R.id.business_bsns_staffleave_layout,
			R.id.business_bsns_businesstrip_layout, R.id.business_bsns_procurement_layout,
			R.id.business_bsns_staffleisure_layout };

	/** Opens the document's detail, taps its more-detail row and starts the screen it opens. */
	static Activity moreDetail(Class<? extends Activity> detail, String docCode) {
		Activity d = start(detail, intent(detail).putExtra("docCode", docCode));
		click(d, R.id.action_detail_moredetail_layout);
		Intent next = nextStarted(d);
		assertEquals(TrackingMoreDetailActivity.class.getName(), next.getComponent().getClassName());
		return start(TrackingMoreDetailActivity.class, next);
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static int rows(Activity a, int listId) {
		return ((ListView) a.findViewById(listId)).getAdapter().getCount();
	}

	/** The text of one row of a list, as its adapter draws it. */
	static String row(Activity a, int listId, int position, int textId) {
		ListView list = a.findViewById(listId);
		return text(list.getAdapter().getView(position, null, list), textId);
	}

	@Test
	public void eachTypeShowsOnlyItsSection() {
		signIn("alice", "alice123");
		Object[][] cases = {
				{ "D101", R.id.business_bsns_staffleave_layout, R.id.business_more_detail_bs_staffleave_des_txt, "Family holiday" },
				{ "D103", R.id.business_bsns_staffleisure_layout, R.id.business_more_detail_bs_staffleisure_inf_tickettype_txt, "Staff Standby Ticket" },
				{ "D109", R.id.business_bsns_mobilephone_layout, R.id.business_bsns_mobilephone_handset_mobilebrand_txt, "Nokia X30" },
				{ "D205", R.id.business_bsns_card_layout, R.id.business_more_detail_bs_card_address_txt, "12/F, Harbour Tower, 1 Example Road, Hong Kong" } };
		for (Object[] c : cases) {
			String doc = (String) c[0];
			// D205 waits on Alice: its detail is the Action screen's
			Activity more = moreDetail(doc.startsWith("D2") ? ActionDetailActivity.class : BusinessDetialActivity.class, doc);
			for (int section : SECTIONS)
				assertEquals(doc, section == (int) c[1], shown(more, section));
			assertEquals(doc, c[3], text(more, (int) c[2]));
			refreshPromptly(more);
		}
	}

	@Test
	public void staffLeisureAndProcurementListTheirRows() {
		signIn("alice", "alice123");
		Activity leisure = moreDetail(BusinessDetialActivity.class, "D102");
		assertEquals("9123 4001", text(leisure, R.id.business_more_detail_bs_staffleisure_inf_contactno_txt));
		assertEquals("2024-08-01", text(leisure, R.id.business_more_detail_bs_staffleisure_inf_servicestartdate_txt));
		assertEquals(2, rows(leisure, R.id.business_bsns_staffleisurepassen_listview));
		assertEquals("Tom Chan", row(leisure, R.id.business_bsns_staffleisurepassen_listview, 1, R.id.business_more_detail_bs_staffleisure_passen_staffname_txt));
		assertEquals("Spouse", row(leisure, R.id.business_bsns_staffleisurepassen_listview, 1, R.id.business_more_detail_bs_staffleisure_passen_relationship_txt));
		assertEquals(2, rows(leisure, R.id.business_bsns_staffleisureroute_listview));
		assertEquals("Osaka", row(leisure, R.id.business_bsns_staffleisureroute_listview, 0, R.id.business_more_detail_bs_staffleisure_routes_to_txt));
		assertEquals("2024-08-07", row(leisure, R.id.business_bsns_staffleisureroute_listview, 1, R.id.business_more_detail_bs_staffleisure_routes_flightdate_txt));

		Activity procurement = moreDetail(BusinessDetialActivity.class, "D111");
		assertEquals("Alice Chan", text(procurement, R.id.business_more_detail_bs_procure_inf_commodityname_txt));
		assertEquals("38,400", text(procurement, R.id.business_more_detail_bs_procure_inf_totalvalue_txt));
		assertEquals(2, rows(procurement, R.id.business_bsns_procurementlists_listview));
		assertEquals("Laptop", row(procurement, R.id.business_bsns_procurementlists_listview, 0, R.id.business_more_detail_bs_procure_lists_commodityname_txt));
		assertEquals("35,400", row(procurement, R.id.business_bsns_procurementlists_listview, 0, R.id.business_more_detail_bs_procure_lists_total_txt));
		assertEquals("Docking station", row(procurement, R.id.business_bsns_procurementlists_listview, 1, R.id.business_more_detail_bs_procure_lists_commodityname_txt));
	}

	@Test
	public void businessTripListsTicketsFlightsPassengersAndHotels() {
		signIn("alice", "alice123");
		// 05 with issued tickets
		Activity trip = moreDetail(BusinessDetialActivity.class, "D106");
		assertEquals("Manual Ticket", text(trip, R.id.business_more_detail_bs_businesstrip_tickettype_txt));
		assertEquals("YES", text(trip, R.id.business_more_detail_bs_businesstrip_required_accommodation_txt));
		assertEquals("Cloud Operations Foundation", text(trip, R.id.business_more_detail_bs_businesstrip_nameofcourse_txt));
		assertEquals(false, shown(trip, R.id.business_bsns_businesstrip_tickets_layout));
		assertEquals(2, rows(trip, R.id.business_bsns_businesstrip_tickets_listview1));
		assertEquals("SIN TO HKG", row(trip, R.id.business_bsns_businesstrip_tickets_listview1, 1, R.id.business_more_detail_bs_ticket1_lists_arrival_disparture_txt));
		assertEquals("DR702", row(trip, R.id.business_bsns_businesstrip_tickets_listview1, 1, R.id.business_more_detail_bs_ticket1_lists_flightno_txt));
		assertEquals("880-1234567891", row(trip, R.id.business_bsns_businesstrip_tickets_listview1, 1, R.id.business_more_detail_bs_ticket1_lists_ticketnumber_txt));
		assertEquals(2, rows(trip, R.id.business_bsns_businesstrip_flightinfo_listview1));
		assertEquals("2024-07-26 18:05", row(trip, R.id.business_bsns_businesstrip_flightinfo_listview1, 1, R.id.business_more_detail_bs_businesstrip_flightinfo_departureDate_txt));
		assertEquals("Project Manager", row(trip, R.id.business_bsns_businesstrip_passengers_listview, 0, R.id.business_more_detail_bs_businesstrip_passengers_position_txt));
		assertEquals("Marina Garden Hotel", row(trip, R.id.business_bsns_businesstrip_hotels_listview, 0, R.id.business_more_detail_bs_businesstrip_hotels_hotelname_txt));

		// 051: requested tickets instead, two passengers
		trip = moreDetail(BusinessDetialActivity.class, "D107");
		assertEquals("Automatic Ticket", text(trip, R.id.business_more_detail_bs_businesstrip_tickettype_txt));
		assertEquals(false, shown(trip, R.id.business_bsns_businesstrip_tickets_layout1));
		assertEquals(2, rows(trip, R.id.business_bsns_businesstrip_tickets_listview));
		assertEquals("Tokyo", row(trip, R.id.business_bsns_businesstrip_tickets_listview, 1, R.id.business_more_detail_bs_businesstrip_tickets_from_txt));
		assertEquals(2, rows(trip, R.id.business_bsns_businesstrip_passengers_listview));
		assertEquals("David Wong", row(trip, R.id.business_bsns_businesstrip_passengers_listview, 1, R.id.business_more_detail_bs_businesstrip_passengers_name_txt));
		assertEquals("2", row(trip, R.id.business_bsns_businesstrip_hotels_listview, 0, R.id.business_more_detail_bs_businesstrip_hotels_countofroom_txt));
	}

	@Test
	public void attachmentsRefuseUnknownTypeDownloadAndOpen() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		signIn("alice", "alice123");
		Activity detail = start(BusinessDetialActivity.class, intent(BusinessDetialActivity.class).putExtra("docCode", "D104"));
		assertEquals("2 File(s)", text(detail, R.id.action_detail_attach_txt));
		click(detail, R.id.action_detail_attach_relay);
		Activity list = start(AttachmentViewActivity.class, nextStarted(detail));
		ListView files = list.findViewById(R.id.list_id_attach);
		assertEquals(2, rows(list, R.id.list_id_attach));
		assertEquals("server-quote.xyz", row(list, R.id.list_id_attach, 0, R.id.item_attachment_filename));
		assertEquals("budget.doc", row(list, R.id.list_id_attach, 1, R.id.item_attachment_filename));

		shadowOf(list).clearNextStartedActivities();
		files.performItemClick(null, 0, 0);
		assertEquals("Attachment can not open.", lastMessage());
		assertNull(nextStarted(list));

		files.performItemClick(null, 1, 1);
		Intent download = nextStarted(list);
		assertEquals("budget.doc", download.getStringExtra("filename"));
		Activity attachment = start(AttachmentDetailActivity.class, download);
		assertEquals("download attachment finish , click on the open", text(attachment, R.id.attachment_detail_bt));
		File file = new File(Environment.getExternalStorageDirectory(), "smarto/budget.doc");
		byte[] served;
		try (InputStream in = new URL(download.getStringExtra("att_url")).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));

		click(attachment, R.id.attachment_detail_bt);
		Intent view = nextStarted(attachment);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/msword", view.getType());
		assertEquals(Uri.fromFile(file), view.getData());
	}
}
