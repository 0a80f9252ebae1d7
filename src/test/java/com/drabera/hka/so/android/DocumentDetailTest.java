/*
 * End-to-end tests of the document detail screens against the stub server. Each test signs in,
 * opens a list or a detail screen by docCode, acts through clicks and dialogs, and then checks the
 * screen, the list and the stored counts. openRow records the started intent in opened, and back
 * later uses it to return the detail's result to the list, so each back must follow the openRow
 * that opened that detail.
 */
package com.drabera.hka.so.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The document detail screens and what they open or change. */
public class DocumentDetailTest extends AppTestBase {
	/**
	 * Set by openRow and read by back and by the later intent checks. It always holds the last row
	 * opened.
	 */
	private ShadowActivity.IntentForResult opened;

	@Test
	public void trackingDetailWithdrawsAndDeletes() {
		signIn("alice", "alice123");
		ActionActivity list = list("Tracking");
		assertEquals(12, documentRows(list, R.id.list_id_action).size());
		BusinessDetialActivity leave = openRow(list, "LV-2024-0101", BusinessDetialActivity.class);
		assertEquals("Annual leave in July", text(leave, R.id.action_detail_subject_txt));
		assertEquals("Staff Leave", text(leave, R.id.action_detail_doctype_id_txt));
		assertEquals("Annual Leave", text(leave, R.id.document_other_staffleave_category_txt));
		// A leave that can be withdrawn shows no delete button.
		assertEquals(View.GONE, leave.findViewById(R.id.track_detele_bt).getVisibility());
		click(leave, R.id.track_withdraw_bt);
		assertEquals("Confirmation withdraw ?", lastMessage());
		// The first yes confirms. The second dismisses the success message, after which back
		// requires the screen to be finishing.
		yes();
		assertEquals("Submit withdraw success", lastMessage());
		yes();
		back(list, leave);
		// Handing the result back makes the list drop the withdrawn row, so 12 rows become 11.
		assertEquals(11, documentRows(list, R.id.list_id_action).size());

		BusinessDetialActivity refused = openRow(list, "AP-2024-0104", BusinessDetialActivity.class);
		ListView comments = refused.findViewById(R.id.action_detail_comments_listview);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("Bob Lee", text(comment, R.id.item_document_comment_name));
		assertTrue(text(comment, R.id.item_document_comment_content).startsWith("Disagreed: not in this year"));
		// A refused document offers delete but not withdraw, the reverse of the leave above.
		assertEquals(View.GONE, refused.findViewById(R.id.track_withdraw_bt).getVisibility());
		click(refused, R.id.track_detele_bt);
		assertEquals("Confirmation delete ?", lastMessage());
		yes();
		assertEquals("Submit delete success", lastMessage());
		yes();
		back(list, refused);
		assertFalse(documentRows(list, R.id.list_id_action).toString().contains("AP-2024-0104"));

		// A fresh list from the server must also lack the deleted document, so the delete reached
		// the server and not just the list on screen.
		ActionActivity again = list("Tracking");
		assertFalse(documentRows(again, R.id.list_id_action).toString().contains("AP-2024-0104"));
		openRow(again, "LV-2024-0101", BusinessDetialActivity.class);
		// The list passes the allowed actions as extras. After the withdraw, the leave can be
		// deleted and no longer withdrawn.
		assertTrue(opened.intent.getBooleanExtra("delete", false));
		assertFalse(opened.intent.getBooleanExtra("withdraw", true));
	}

	@Test
	public void actionDetailHandsTheDocumentToThePickedRecipient() {
		signIn("alice", "alice123");
		// The stored action count starts at 5 to match the list, so the test can check that
		// leaving the list writes 4.
		storeCounts(5, 0);
		ActionActivity list = list("Action");
		assertEquals(5, documentRows(list, R.id.list_id_action).size());
		ActionDetailActivity detail = openRow(list, "AP-2024-0204", ActionDetailActivity.class);
		assertEquals("Q3 cost centre allocation", text(detail, R.id.action_detail_subject_txt));
		assertEquals("Secret", text(detail, R.id.action_detail_confidentiallity1_id_txt));
		assertEquals("Bob Lee", text(detail, R.id.action_detail_recipient_txt));

		click(detail, R.id.action_detail_recipient_txt);
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		RecipientActionSearchActivity picker = start(RecipientActionSearchActivity.class, pick);
		((ListView) picker.findViewById(R.id.list_action_recipient)).performItemClick(null, 2, 2);
		// The picker runs as its own activity, and its result is passed back to the detail with
		// receiveResult, as the system would do. Row 2 is the recipient the next assertion
		// expects.
		shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Carol Ng", text(detail, R.id.action_detail_recipient_txt));
		// Item numbers are zero-based positions in each option dialog; confidentiality item 2
		// reads Top Secret.
		choose(detail, R.id.action_detail_opinion_txt, 2);
		choose(detail, R.id.action_detail_urgency2_txt, 1);
		choose(detail, R.id.action_detail_confidentiallity_txt, 2);
		assertEquals("Top Secret", text(detail, R.id.action_detail_confidentiallity_txt));
		type(detail, R.id.action_detail_description2_edit, "Please recheck the headcount.");
		click(detail, R.id.action_detail_submit_bt);
		assertEquals("Confirmation submit?", lastMessage());
		yes();
		assertEquals("Submit Success", lastMessage());
		yes();
		back(list, detail);
		assertEquals(4, documentRows(list, R.id.list_id_action).size());
		assertFalse(documentRows(list, R.id.list_id_action).toString().contains("AP-2024-0204"));
		// Leaving the list stores the new action count: 5 less the one document handed on gives 4.
		click(list, R.id.title_return_bt);
		assertEquals(4, context().getSharedPreferences("countFile", 0).getInt("action_count", -1));
		ActionActivity mine = list("Action");
		assertFalse(documentRows(mine, R.id.list_id_action).toString().contains("AP-2024-0204"));

		// Signing in as the recipient shows the handover from her side. Alice's text is the second
		// comment, and Alice's step, with the chosen urgency and confidentiality, is the third
		// process row.
		signIn("carol", "carol123");
		ActionActivity hers = list("Action");
		ActionDetailActivity carols = openRow(hers, "AP-2024-0204", ActionDetailActivity.class);
		ListView comments = carols.findViewById(R.id.action_detail_comments_listview);
		View last = comments.getAdapter().getView(1, null, comments);
		assertEquals("Alice Chan", text(last, R.id.item_document_comment_name));
		assertEquals("Please recheck the headcount.", text(last, R.id.item_document_comment_content));
		View step = processRows(carols).get(2);
		assertEquals("Alice Chan", text(step, R.id.item_tck_appro_handled_by));
		assertEquals("Urgent", text(step, R.id.item_tck_appro_urgency));
		assertEquals("Top Secret", text(step, R.id.item_tck_appro_confidentiality));
	}

	@Test
	public void opinionDecidesTheOutcomeWhenHandedBackToTheProposer() {
		signIn("alice", "alice123");
		// Each case is a document, an opinion item and the approval text that the searching detail
		// must then show: 0 gives APPROVAL, 1 REFUSAL and 2 PROCESSING.
		String[][] cases = {{"D205", "0", "APPROVAL"}, {"D201", "1", "REFUSAL"}, {"D204", "2", "PROCESSING"}};
		for (String[] c : cases) {
			// Started straight from a docCode, without a list, because only the submitted outcome
			// matters here.
			ActionDetailActivity detail = start(ActionDetailActivity.class, intent(ActionDetailActivity.class).putExtra("docCode", c[0]));
			choose(detail, R.id.action_detail_opinion_txt, Integer.parseInt(c[1]));
			click(detail, R.id.action_detail_submit_bt);
			yes();
			// The docCode is the assertion message, so a failure names its case.
			assertEquals(c[0], "Submit Success", lastMessage());
			SearchingDetailActivity after = start(SearchingDetailActivity.class, intent(SearchingDetailActivity.class).putExtra("docCode", c[0]));
			assertEquals(c[0], c[2], text(after, R.id.action_detail_approval_txt));
		}
	}

	@Test
	public void followUpDetailShowsTheStatusAndOnceReadLeavesTheList() {
		signIn("alice", "alice123");
		// The follow-up count starts at 3 to match the list's three rows.
		storeCounts(5, 3);
		ActionActivity list = list("Fllow up");
		assertEquals(3, documentRows(list, R.id.list_id_action).size());
		SearchingDetailActivity detail = openRow(list, "AP-2024-0104", SearchingDetailActivity.class);
		// The list marks a detail opened from follow-up with isfllow "yes".
		assertEquals("yes", opened.intent.getStringExtra("isfllow"));
		assertEquals("Budget for new test servers", text(detail, R.id.action_detail_subject_txt));
		assertEquals("REFUSAL", text(detail, R.id.action_detail_approval_txt));
		// Returning from the detail is what takes the row off the list and drops the stored count
		// from 3 to 2.
		click(detail, R.id.title_return_bt);
		back(list, detail);
		assertFalse(documentRows(list, R.id.list_id_action).toString().contains("AP-2024-0104"));
		click(list, R.id.title_return_bt);
		assertEquals(2, context().getSharedPreferences("countFile", 0).getInt("fllowup", -1));
		ActionActivity again = list("Fllow up");
		// A fresh list also shows two rows without the document.
		assertEquals(2, documentRows(again, R.id.list_id_action).size());
		assertFalse(documentRows(again, R.id.list_id_action).toString().contains("AP-2024-0104"));
	}

	@Test
	public void processViewListsTheSteps() {
		signIn("alice", "alice123");
		BusinessDetialActivity detail = start(BusinessDetialActivity.class, intent(BusinessDetialActivity.class).putExtra("docCode", "D106"));
		List<View> steps = processRows(detail);
		// Each expected row gives the title, handler, status and deadline. Only the last step has
		// a deadline, and that step is also marked as overdue.
		assertEquals(3, steps.size());
		String[][] expected = {{"No.1", "Alice Chan", "Proposing", ""}, {"No.2", "Carol Ng", "Signing", ""},
				{"No.3", "Bob Lee", "Signing", "2024-06-09 11:30"}};
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i][0], text(steps.get(i), R.id.item_tck_appro_title_txt));
			assertEquals(expected[i][1], text(steps.get(i), R.id.item_tck_appro_handled_by));
			assertEquals(expected[i][2], text(steps.get(i), R.id.item_tck_appro_status));
			assertEquals(expected[i][3], text(steps.get(i), R.id.item_tck_appro_deadline));
		}
		assertEquals("Human Resources\nHR Director", text(steps.get(1), R.id.item_tck_appro_department_title));
		assertEquals("Out Time", text(steps.get(2), R.id.item_tck_appro_overdue));

		// A refresh empties the list and tells it so before the reload comes back.
		TrackingProcessListActivity process = start(TrackingProcessListActivity.class,
				intent(TrackingProcessListActivity.class).putExtra("docCode", "D106"));
		ListView view = process.findViewById(R.id.process_listview);
		// The refresh runs while the reload is held back, so it must empty the list and notify it.
		// Laying the view out again forces a layout pass, and a ListView throws in that pass if
		// its adapter's count changed without a notification.
		slowServer(() -> {
			click(process, R.id.title_refresh_bt);
			view.layout(0, 0, 480, view.getBottom() + 1);
		});
		// Once the held requests run, the reload fills the three steps again.
		assertEquals(3, view.getAdapter().getCount());
		// A refresh after a load that found no process asks again.
		TrackingProcessListActivity none = start(TrackingProcessListActivity.class,
				intent(TrackingProcessListActivity.class).putExtra("docCode", "D999"));
		// The first load of this screen found no process. The refresh must load again, and the
		// full-screen loading view must end hidden.
		click(none, R.id.title_refresh_bt);
		assertEquals(View.GONE, none.findViewById(R.id.full_screen_loading).getVisibility());
	}

	@Test
	public void commentsShowWhenARefreshBringsThemAfterALoadWithout() {
		List<Activity> screens = new ArrayList<>();
		for (Class<? extends Activity> type : Arrays.asList(BusinessDetialActivity.class, ActionDetailActivity.class,
				SearchingDetailActivity.class))
			screens.add(start(type, intent(type).putExtra("docCode", "D104"))); // no session yet: refused
		// Signing in only now makes the refresh the first load that can succeed, so each screen
		// must switch from the no-comments view to the comment list.
		signIn("alice", "alice123");
		for (Activity screen : screens) {
			click(screen, R.id.title_refresh_bt);
			assertEquals(screen.getLocalClassName(), View.VISIBLE, screen.findViewById(R.id.action_detail_comments_listview).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.action_detail_comments_relay).getVisibility());
		}
	}

	@Test
	public void proposerShowsNameAndBothStaffIds() {
		signIn("alice", "alice123");
		ActionDetailActivity detail = start(ActionDetailActivity.class, intent(ActionDetailActivity.class).putExtra("docCode", "D201"));
		click(detail, R.id.action_detail_proposser_relayout);
		ActionProposserActivity proposer = start(ActionProposserActivity.class, nextStarted(detail));
		assertEquals("Bob Lee", text(proposer, R.id.action_proposser_staffname_txt));
		assertEquals("HNA10002", text(proposer, R.id.action_proposser_staffhnaid_txt));
		assertEquals("HK20002", text(proposer, R.id.action_proposser_staffhkid_id_txt));
		// The proposer screen's refresh must also return within a second.
		refreshPromptly(proposer);
	}

	@Test
	public void referenceDocumentOpensInTheTrackingDetail() {
		signIn("alice", "alice123");
		SearchingDetailActivity contract = start(SearchingDetailActivity.class, intent(SearchingDetailActivity.class).putExtra("docCode", "D108"));
		// The contract's reference row names the document it refers to.
		assertEquals("AP-2024-0104", text(contract, R.id.action_detail_reference_txt));
		click(contract, R.id.action_detail_reference_relay);
		Intent next = nextStarted(contract);
		assertEquals(BusinessDetialActivity.class.getName(), next.getComponent().getClassName());
		BusinessDetialActivity reference = start(BusinessDetialActivity.class, next);
		assertEquals("AP-2024-0104", text(reference, R.id.action_detail_id_txt));
		assertEquals("Budget for new test servers", text(reference, R.id.action_detail_subject_txt));

		// That document has no reference of its own, so tapping its reference row only shows a
		// message.
		click(reference, R.id.action_detail_reference_relay);
		assertEquals("No Reference Doc", lastMessage());
	}

	@Test
	public void docTypeDecidesSectionAndMoreDetailRow() {
		signIn("alice", "alice123");
		int leave = R.id.document_other_staffleave_layout, manu = R.id.document_other_file_manu_layout,
				trip = R.id.document_other_business_trip_layout, dest = R.id.document_other_business_trip_destination_txt;
		Object[][] cases = { // screen, document, section shown, a field of it, its text, more-detail row shown
				{BusinessDetialActivity.class, "D101", leave, R.id.document_other_staffleave_category_txt, "Annual Leave", true},
				{ActionDetailActivity.class, "D201", leave, R.id.document_other_staffleave_no_of_taken_txt, "2", true},
				{SearchingDetailActivity.class, "D105", manu, R.id.document_other_file_manu_report_to_txt, "Carol Ng", false},
				{ActionDetailActivity.class, "D202", trip, dest, "Shanghai", true},
				{BusinessDetialActivity.class, "D107", trip, dest, "Tokyo", true},
				{SearchingDetailActivity.class, "D111", 0, 0, null, true},
				{BusinessDetialActivity.class, "D108", 0, 0, null, false},
				{ActionDetailActivity.class, "D204", 0, 0, null, false}};
		for (Object[] c : cases) {
			@SuppressWarnings("unchecked")
			Activity a = start((Class<Activity>) c[0], intent((Class<?>) c[0]).putExtra("docCode", (String) c[1]));
			// Exactly the case's section is visible and the other two are gone. A section of 0
			// means that all three are gone.
			for (int section : new int[] {leave, manu, trip})
				assertEquals(c[1] + " section", section == (int) c[2] ? View.VISIBLE : View.GONE, a.findViewById(section).getVisibility());
			// A field is checked only for cases that show a section.
			if ((int) c[2] != 0)
				assertEquals((String) c[1], c[4], text(a, (int) c[3]));
			assertEquals(c[1] + " more detail", (boolean) c[5] ? View.VISIBLE : View.GONE,
					a.findViewById(R.id.action_detail_moredetail_layout).getVisibility());
		}
	}

	@Test
	public void refusedOrIncompleteOperationsAreReported() {
		signIn("alice", "alice123");
		Intent withdraw = intent(BusinessDetialActivity.class).putExtra("docCode", "D101").putExtra("withdraw", true);
		// Both screens load the same withdrawable document. After the first withdraws, the second
		// gets Submit Fail and must stay open instead of finishing.
		BusinessDetialActivity first = start(BusinessDetialActivity.class, withdraw), stale = start(BusinessDetialActivity.class, withdraw);
		click(first, R.id.track_withdraw_bt);
		yes();
		click(stale, R.id.track_withdraw_bt);
		yes();
		assertEquals("Submit Fail", lastMessage());
		assertFalse(stale.isFinishing());

		Intent approve = intent(ActionDetailActivity.class).putExtra("docCode", "D201");
		// The same for a submit: the second screen's approval of the already approved document
		// fails.
		ActionDetailActivity one = start(ActionDetailActivity.class, approve), twice = start(ActionDetailActivity.class, approve);
		click(one, R.id.action_detail_submit_bt);
		yes();
		click(twice, R.id.action_detail_submit_bt);
		yes();
		assertEquals("Submit Fail", lastMessage());
		// An empty description is reported when submit is tapped.
		type(twice, R.id.action_detail_description2_edit, "");
		click(twice, R.id.action_detail_submit_bt);
		assertEquals("Please input Description", lastMessage());

		// The screen is started with no network, and with the description filled the submit stops
		// at the recipient check.
		setOnline(false);
		ActionDetailActivity offline = start(ActionDetailActivity.class, intent(ActionDetailActivity.class).putExtra("docCode", "D202"));
		type(offline, R.id.action_detail_description2_edit, "Agreed");
		click(offline, R.id.action_detail_submit_bt);
		assertEquals("Please select Recipient", lastMessage());
	}

	// ------------------------------------------------------------------ helpers

	/** Taps the row of docNo and starts the screen it asks for. */
	private <T extends Activity> T openRow(ActionActivity list, String docNo, Class<T> type) {
		List<String> rows = documentRows(list, R.id.list_id_action);
		int row = 0;
		// Throws IndexOutOfBoundsException if no row holds docNo.
		while (!rows.get(row).contains(docNo))
			row++;
		((ListView) list.findViewById(R.id.list_id_action)).performItemClick(null, row, row);
		// A null view still reaches the list's item click listener for that row. The list starts
		// details for a result, so the intent comes from the for-result queue.
		opened = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(type.getName(), opened.intent.getComponent().getClassName());
		return start(type, opened.intent);
	}

	/** Hands the finished screen's result back to the list that opened it. */
	private void back(Activity list, Activity detail) {
		// The detail must have finished itself before its result is taken.
		assertTrue(detail.isFinishing());
		// opened.intent is passed as the request, so this call must follow the openRow that
		// started this detail.
		shadowOf(list).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/** Picks item of the option dialog that a tap on id opens. */
	private static void choose(Activity activity, int id, int item) {
		click(activity, id);
		// clickOnItem picks the option, and yes then confirms the dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		yes();
	}

	/** Opens the process view from the detail's process row and returns its rows. */
	private static List<View> processRows(Activity detail) {
		click(detail, R.id.action_detail_processview_relay);
		// The process view is started from the intent that the detail queued.
		TrackingProcessListActivity process = start(TrackingProcessListActivity.class, nextStarted(detail));
		ListView view = process.findViewById(R.id.process_listview);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++)
			rows.add(view.getAdapter().getView(i, null, view));
		return rows;
	}
}
