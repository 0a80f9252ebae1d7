/*
 * Robolectric tests that open the document list screens and check which rows appear, using
 * AppTestBase helpers and its stub server. The private helpers build rows through the list's
 * adapter and read a row's status image. They also scroll a list to its end and fire the idle
 * scroll callback that asks for the next page, and they tap a row to capture the intent it starts.
 * Most tests sign in first, because the rows depend on the user: Alice's lists never hold Bob's
 * documents. Counts stored with storeCounts decide whether the Action and Fllow up lists show any
 * rows at all.
 */
package com.drabera.hka.so.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drabera.hka.so.android.bean.BLdocBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The document lists, their paging, search, refresh and row taps. */
public class DocumentListTest extends AppTestBase {

	private static View row(ListView list, int i) {
		// Passes no view to reuse, so each call builds a fresh row from the adapter's current data
		// rather than reading what the ListView has laid out.
		return list.getAdapter().getView(i, null, list);
	}

	/** Which status image a row shows: 0 when hidden. */
	private static int status(ListView list, int i) {
		View img = row(list, i).findViewById(R.id.bs_status_img);
		if (img.getVisibility() != View.VISIBLE) return 0;
		// A visible image with no background gives -1, which a test can tell apart from a hidden
		// image (0) and from a drawable resource id compared against R.drawable constants.
		return img.getBackground() == null ? -1 : shadowOf(img.getBackground()).getCreatedFromResId();
	}

	/** Scrolls to the last row and lets the list come to rest there, as a user's fling does. */
	private static void scrollToEnd(Activity a) {
		// TrackingActivity keeps its list under list_id_tracking; every other screen passed here
		// uses list_id_action.
		ListView list = a.findViewById(a instanceof TrackingActivity ? R.id.list_id_tracking : R.id.list_id_action);
		list.setSelection(list.getCount() - 1);
		idle();
		// Checks that the last row really is visible before the idle state is reported, since
		// paging is expected to start only from the end of the list.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		((AbsListView.OnScrollListener) a).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Runs idle() again so the work started by the idle callback has settled before the caller
		// reads rows.
		idle();
	}

	private static boolean listShown(Activity a) {
		// The list counts as shown only when the list view is visible and the no-content view is
		// not, so an emptied screen fails this check.
		return a.findViewById(R.id.list_id_action).getVisibility() == View.VISIBLE
				&& a.findViewById(R.id.action_nocontent).getVisibility() != View.VISIBLE;
	}

	private static Intent tap(ActionActivity a, int position) {
		ListView list = a.findViewById(R.id.list_id_action);
		// Passes the row's own view and uses its position as the id; nextStarted then returns the
		// intent the activity started in answer to the tap.
		list.performItemClick(row(list, position), position, position);
		return nextStarted(a);
	}

	@Test
	public void trackingPagesToTheEndAndOpensTheDocument() {
		signIn("alice", "alice123");
		ActionActivity a = list("Tracking");
		ListView list = a.findViewById(R.id.list_id_action);
		assertEquals("Tracking", text(a, R.id.title_cotent_txt));
		List<String> rows = documentRows(a, R.id.list_id_action);
		// The first page holds 12 rows; one scroll to the end brings the other 2 of Alice's 14
		// documents.
		assertEquals(12, rows.size());
		assertEquals(Arrays.asList("Alice Chan(LV-2024-0101)", "Alice Chan(LT-2024-0102)"), rows.subList(0, 2));
		assertEquals("Annual leave in July", text(row(list, 0), R.id.bs_type));
		assertEquals("2024-06-14 09:10", text(row(list, 0), R.id.bs_date));
		// A Tracking row shows no status image.
		assertEquals(0, status(list, 0));

		scrollToEnd(a);
		rows = documentRows(a, R.id.list_id_action);
		assertEquals(14, rows.size());
		assertEquals("Alice Chan(AP-2024-0114)", rows.get(13));
		assertEquals("R&D lab access <restricted> area", text(row(list, 13), R.id.bs_type));
		scrollToEnd(a); // all 14 shown: no third page is asked for, which would empty the screen
		assertTrue(listShown(a));
		assertEquals(rows, documentRows(a, R.id.list_id_action));

		Intent open = tap(a, 0);
		// The first row's tap opens BusinessDetialActivity with that document's code and the
		// device's unique code; this row allows withdraw but not delete.
		assertEquals(BusinessDetialActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("D101", open.getStringExtra("docCode"));
		assertEquals(Utils.getUniqueCode(context()), open.getStringExtra("uniqueCode"));
		assertTrue(open.getBooleanExtra("withdraw", false));
		assertFalse(open.getBooleanExtra("delete", true));
		// An OK result whose result extra is true drops the tapped row, leaving rows 1 to 13 in
		// the same order.
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("result", true));
		assertEquals(rows.subList(1, 14), documentRows(a, R.id.list_id_action));
	}

	@Test
	public void searchByDocNoOrSubjectThenRefresh() {
		signIn("alice", "alice123");
		ActionActivity a = list("Tracking");
		click(a, R.id.include_search_content_edit);
		// Clicking the search edit opens the switch layout that holds the subject button.
		assertEquals(View.VISIBLE, a.findViewById(R.id.include_search_swich_layout).getVisibility());
		type(a, R.id.include_search_content_edit, "LV-");
		// With text typed, the cancel button runs the search: only docNos containing LV- remain
		// and the switch layout closes.
		click(a, R.id.include_search_cancel_bt);
		assertEquals(Arrays.asList("Alice Chan(LV-2024-0101)", "Alice Chan(LV-2024-0113)"), documentRows(a, R.id.list_id_action));
		assertEquals(View.GONE, a.findViewById(R.id.include_search_swich_layout).getVisibility());

		click(a, R.id.include_search_content_edit);
		// Subject mode matches the key against the subject instead, which gives the three business
		// documents.
		click(a, R.id.include_search_subject_bt);
		type(a, R.id.include_search_content_edit, "business");
		click(a, R.id.include_search_cancel_bt);
		assertEquals(Arrays.asList("Alice Chan(BT-2024-0106)", "Alice Chan(BT-2024-0107)", "Alice Chan(BC-2024-0110)"),
				documentRows(a, R.id.list_id_action));

		click(a, R.id.title_refresh_bt);
		assertTrue(listShown(a));
		// Refresh drops the filter and reloads from the first page: 12 rows, then 14 after paging,
		// with LV-2024-0113 at index 12.
		assertEquals(12, documentRows(a, R.id.list_id_action).size());
		scrollToEnd(a);
		List<String> rows = documentRows(a, R.id.list_id_action);
		assertEquals(14, rows.size());
		assertEquals("Alice Chan(LV-2024-0113)", rows.get(12));
	}

	/** Opens the search bar, types the key and presses the bar's button. */
	private static void search(Activity a, String key) {
		// The same steps as the manual search above: the cancel button submits once the edit holds
		// text.
		click(a, R.id.include_search_content_edit);
		type(a, R.id.include_search_content_edit, key);
		click(a, R.id.include_search_cancel_bt);
	}

	/**
	 * A volume key leaves the list working; a search pages with its filter and stores no count; a
	 * page past the end or a failed page keeps the rows.
	 */
	@Test
	public void searchPagesKeepTheFilterAndAPagePastTheEndKeepsTheRows() {
		signIn("alice", "alice123");
		ActionActivity a = list("Searching");
		// A key the list screen has no use for; the steps after it check that searching and paging
		// still work.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		slowServer(() -> { // the user drags the list while the search runs
			search(a, "2024-01"); // every docNo of Alice's, not Bob's MP-2024-0301
			((ListView) a.findViewById(R.id.list_id_action)).scrollListBy(500);
		});
		// After the slow search finishes, the full-screen loading view is gone even though the
		// list was dragged during the request.
		assertEquals(View.GONE, a.findViewById(R.id.full_screen_loading).getVisibility());
		assertEquals(12, documentRows(a, R.id.list_id_action).size());
		// Paging after a search keeps the key: the second page adds two more of Alice's rows and
		// none of Bob's.
		scrollToEnd(a);
		List<String> rows = documentRows(a, R.id.list_id_action);
		assertEquals(14, rows.size());
		assertFalse(rows.contains("Bob Lee(MP-2024-0301)"));

		ActionActivity t = list("Tracking");
		// Handling the first row leaves the list one short of the server's total, so scrolling
		// past the second page asks for a third.
		shadowOf(t).receiveResult(tap(t, 0), Activity.RESULT_OK, new Intent().putExtra("result", true));
		scrollToEnd(t);
		scrollToEnd(t); // 13 rows of 14: the third page comes back empty
		assertTrue(listShown(t));
		assertEquals(13, documentRows(t, R.id.list_id_action).size());
		// Points the web service at an address the page request cannot reach; the URL is put back
		// at once so later steps reach the stub server again.
		ReflectionHelpers.setStaticField(NetWorkUtil.class, "webserviceUrl", "http://127.0.0.1:1/");
		scrollToEnd(t); // the network fails
		ReflectionHelpers.setStaticField(NetWorkUtil.class, "webserviceUrl", server.baseUrl());
		// Neither an empty third page nor a failed request clears the 13 rows already shown.
		assertTrue(listShown(t));

		storeCounts(5, 0);
		ActionActivity act = list("Action");
		// Sets the private pagesize field by reflection so the five matching rows span pages of 2.
		ReflectionHelpers.setField(act, "pagesize", 2);
		search(act, "2024-02"); // all five
		scrollToEnd(act);
		// The first page (2 rows) and one scroll (2 more) give 4 of the 5 rows.
		assertEquals(4, documentRows(act, R.id.list_id_action).size());
		shadowOf(act).receiveResult(tap(act, 0), Activity.RESULT_OK, new Intent().putExtra("result", true));
		click(act, R.id.title_return_bt); // a search's row count, less the handled row, is not the Action count
		// action_count keeps the 5 stored before the search.
		assertEquals(5, context().getSharedPreferences("countFile", 0).getInt("action_count", -1));
	}

	@Test
	public void actionListOpensTheActionDetailAndDropsTheHandledRow() {
		signIn("alice", "alice123");
		storeCounts(5, 0);
		ActionActivity a = list("Action");
		ListView list = a.findViewById(R.id.list_id_action);
		List<String> rows = documentRows(a, R.id.list_id_action);
		assertEquals(Arrays.asList("Bob Lee(LV-2024-0201)", "Carol Ng(BT-2024-0202)", "David Wong(PR-2024-0203)",
				"Bob Lee(AP-2024-0204)", "Carol Ng(BC-2024-0205)"), rows);
		assertEquals(0, status(list, 0));
		scrollToEnd(a); // 5 of 5 on the first page: nothing more is asked for
		assertTrue(listShown(a));
		assertEquals(rows, documentRows(a, R.id.list_id_action));

		Intent open = tap(a, 1);
		// Action rows open ActionDetailActivity rather than the business detail, carrying the
		// tapped row's docCode D202.
		assertEquals(ActionDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("D202", open.getStringExtra("docCode"));
		assertEquals(Utils.getUniqueCode(context()), open.getStringExtra("uniqueCode"));
		shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("result", true));
		assertEquals(4, documentRows(a, R.id.list_id_action).size());
		assertFalse(documentRows(a, R.id.list_id_action).contains("Carol Ng(BT-2024-0202)"));
		click(a, R.id.title_return_bt);
		// Return finishes with result code 10 and the remaining 4 rows as count, and stores the
		// same 4 as action_count.
		assertEquals(10, shadowOf(a).getResultCode());
		assertEquals(4, shadowOf(a).getResultIntent().getIntExtra("count", -1));
		assertEquals(4, context().getSharedPreferences("countFile", 0).getInt("action_count", -1));
	}

	@Test
	public void searchingAndFllowUpShowStatusAndOpenTheSearchingDetail() {
		signIn("alice", "alice123");
		ActionActivity a = list("Searching");
		ListView list = a.findViewById(R.id.list_id_action);
		scrollToEnd(a);
		List<String> rows = documentRows(a, R.id.list_id_action);
		// Searching pages to 15 rows and, unlike Tracking, includes Bob's document at index 12.
		assertEquals(15, rows.size());
		assertEquals("Bob Lee(MP-2024-0301)", rows.get(12));
		assertEquals(R.drawable.search_list_cancel_status, status(list, 7)); // D108 withdrawn
		assertEquals(R.drawable.search_list_yes_status, status(list, 9)); // D103 approved
		assertEquals(R.drawable.search_list_no_status, status(list, 10)); // D104 refused
		assertEquals("Alice Chan(LT-2024-0102)", rows.get(1)); // D102 processing, drawn in D104's reused row
		// Drawing row 1 into row 10's view, which showed the refused image, must clear the
		// background so a reused view keeps no stale status.
		assertNull(list.getAdapter().getView(1, row(list, 10), list).findViewById(R.id.bs_status_img).getBackground());
		Intent open = tap(a, 12);
		assertEquals(SearchingDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("D301", open.getStringExtra("docCode"));
		// Opened from Searching, the intent has no isfllow extra; from Fllow up it carries yes.
		assertNull(open.getStringExtra("isfllow"));

		// With only the Fllow up count stored, that list loads its three rows.
		storeCounts(0, 3);
		a = list("Fllow up");
		list = a.findViewById(R.id.list_id_action);
		assertEquals(Arrays.asList("Alice Chan(LT-2024-0102)", "Alice Chan(BT-2024-0106)", "Alice Chan(AP-2024-0104)"),
				documentRows(a, R.id.list_id_action));
		assertEquals(R.drawable.search_list_no_status, status(list, 2));
		open = tap(a, 2);
		assertEquals(SearchingDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("D104", open.getStringExtra("docCode"));
		assertEquals("yes", open.getStringExtra("isfllow"));
	}

	@Test
	public void actionAndFllowUpWithNoStoredCountAskNothing() {
		signIn("alice", "alice123");
		storeCounts(0, 0);
		for (String type : new String[] {"Action", "Fllow up"}) {
			ActionActivity a = list(type); // the server holds 5 and 3 rows: none may appear
			// With both stored counts at zero, each list shows the no-content view and hides the
			// list itself.
			assertEquals(View.VISIBLE, a.findViewById(R.id.action_nocontent).getVisibility());
			assertEquals(View.GONE, a.findViewById(R.id.list_id_action).getVisibility());
			assertEquals(0, documentRows(a, R.id.list_id_action).size());
		}
	}

	@Test
	public void olderListScreensShowRows() {
		signIn("alice", "alice123");
		List<String> rows = documentRows(start(TrackingActivity.class, intent(TrackingActivity.class)), R.id.list_id_tracking);
		// The older TrackingActivity shows 10 rows on its first page, where ActionActivity's
		// Tracking list shows 12.
		assertEquals(10, rows.size());
		assertEquals("Alice Chan(LV-2024-0101)", rows.get(0));
		rows = documentRows(start(SearchingActivity.class, intent(SearchingActivity.class)), R.id.list_id_action);
		assertEquals(15, rows.size());
		assertTrue(rows.contains("Bob Lee(MP-2024-0301)"));
		rows = documentRows(start(FllowUpActivity.class, intent(FllowUpActivity.class)), R.id.list_id_tracking);
		assertEquals(Arrays.asList("Alice Chan(LT-2024-0102)", "Alice Chan(BT-2024-0106)", "Alice Chan(AP-2024-0104)"), rows);
	}

	/**
	 * The older screens: a search and its Cancel load from the first page, the button searches again
	 * after Cancel, and a slow page is asked for once.
	 */
	@Test
	public void olderScreensSearchCancelAndSearchAgain() {
		signIn("alice", "alice123");
		List<String> lv = Arrays.asList("Alice Chan(LV-2024-0101)", "Alice Chan(LV-2024-0113)");
		List<String> bt = Arrays.asList("Alice Chan(BT-2024-0106)", "Alice Chan(BT-2024-0107)");
		TrackingActivity t = start(TrackingActivity.class, intent(TrackingActivity.class));
		scrollToEnd(t);
		search(t, "2024-01"); // all 14 again, from the first page
		assertEquals(10, documentRows(t, R.id.list_id_tracking).size());
		scrollToEnd(t);
		assertEquals(14, documentRows(t, R.id.list_id_tracking).size());
		// Cancel while a search is active reloads from the first page, so the list drops back to
		// 10 rows before paging brings it to 14.
		click(t, R.id.include_search_cancel_bt);
		assertEquals(10, documentRows(t, R.id.list_id_tracking).size());
		scrollToEnd(t);
		assertEquals(14, documentRows(t, R.id.list_id_tracking).size());
		search(t, "LV-");
		assertEquals(lv, documentRows(t, R.id.list_id_tracking));
		click(t, R.id.include_search_cancel_bt);

		slowServer(() -> { // the user scrolls twice, then refreshes
			scrollToEnd(t);
			scrollToEnd(t);
			click(t, R.id.title_refresh_bt);
		});
		// The list ends with 14 rows, so the slow page was not appended twice.
		assertEquals(14, documentRows(t, R.id.list_id_tracking).size());

		SearchingActivity s = start(SearchingActivity.class, intent(SearchingActivity.class));
		search(s, "LV-");
		assertEquals(lv, documentRows(s, R.id.list_id_action));
		click(s, R.id.include_search_cancel_bt);
		click(s, R.id.title_refresh_bt);
		// After Cancel and a refresh, the button still runs a new search and filters to the BT-
		// rows.
		search(s, "BT-");
		assertEquals(bt, documentRows(s, R.id.list_id_action));
	}

	@Test
	public void parserPutsTheTotalOnTheFirstBeanOnly() {
		ArrayList<BLdocBean> beans = BLdocBean.parsXMLs(stream("<docListResponse><docBeans>"
				+ "<docBean><docNo>A-1</docNo><operate><canWithdraw>true</canWithdraw><canDelete>false</canDelete></operate></docBean>"
				+ "<docBean><docNo>A-2</docNo><subject>R&amp;D</subject></docBean></docBeans>"
				+ "<pageInfo><totalRecord>14</totalRecord></pageInfo></docListResponse>"), "u1");
		assertEquals(2, beans.size());
		// Only the first bean carries totalRecord and the others keep 0, so callers must read the
		// total from element 0.
		assertEquals(14, beans.get(0).totalRecord);
		assertEquals(0, beans.get(1).totalRecord);
		assertEquals("true", beans.get(0).operate.canWithdraw);
		assertEquals("false", beans.get(0).operate.canDelete);
		// The XML entity &amp; is decoded to & in the subject.
		assertEquals("R&D", beans.get(1).subject);
		// The unique code passed to parsXMLs is set on later beans too, not only on the first.
		assertEquals("u1", beans.get(1).uniqueCode);
		// no rows is an empty page; a refusal and no answer give no page
		assertEquals(0, BLdocBean.parsXMLs(stream("<docListResponse><docBeans></docBeans><pageInfo><totalRecord>0</totalRecord></pageInfo></docListResponse>"), "u1").size());
		assertNull(BLdocBean.parsXMLs(stream("<docListResponse><errorMessage><errorCode>100</errorCode></errorMessage></docListResponse>"), "u1"));
		assertNull(BLdocBean.parsXMLs(null, "u1"));
	}

	private static ByteArrayInputStream stream(String xml) {
		// The test XML is ASCII only, so the default charset that getBytes uses does not change
		// the bytes.
		return new ByteArrayInputStream(xml.getBytes());
	}

	@Test
	public void offlineDeviceIsToldAndKeepsItsRows() {
		signIn("alice", "alice123");
		String offline = context().getString(R.string.internet_failed);
		// Offline before the first load: the internet_failed message is shown and the list stays
		// empty.
		setOnline(false);
		ActionActivity a = list("Tracking");
		assertEquals(offline, lastMessage());
		assertEquals(0, documentRows(a, R.id.list_id_action).size());

		setOnline(true);
		a = list("Tracking");
		// Going offline after the first page has loaded: the next page shows the same message and
		// the 12 rows stay.
		setOnline(false);
		scrollToEnd(a);
		assertEquals(offline, lastMessage());
		assertTrue(listShown(a));
		assertEquals(12, documentRows(a, R.id.list_id_action).size());
	}

	@Test
	public void refusedSessionShowsNoRowsAndKeepsTheStoredCount() {
		signIn("alice", "alice123");
		storeCounts(5, 0);
		server.reset(); // the server forgets the session
		ActionActivity a = list("Action");
		assertEquals(View.VISIBLE, a.findViewById(R.id.action_nocontent).getVisibility());
		assertEquals(0, documentRows(a, R.id.list_id_action).size());
		click(a, R.id.title_return_bt);
		// A refused load does not overwrite the stored Action count with zero.
		assertEquals(5, context().getSharedPreferences("countFile", 0).getInt("action_count", -1));
	}
}
