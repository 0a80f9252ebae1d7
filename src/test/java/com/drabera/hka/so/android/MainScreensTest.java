/*
 * Robolectric tests for MainActivity's tab host, the main page grid, the work reminder list, the
 * count poll driven by the scheduled alarm, and the parsers and code-to-label lookups in
 * MsgCountBean and Utils. Counts pass through the countFile shared preferences: tests either seed
 * action_count, fllowup and total there or read them back after a poll. Badges are read from the
 * ZBadgeView that sits as the second child of the FrameLayout around a target view.
 */
package com.drabera.hka.so.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.drabera.hka.so.android.bean.MsgCountBean;
import com.drabera.hka.so.android.bean.WorkReminderBean;
import com.drabera.hka.so.android.util.Constans;
import com.drabera.hka.so.android.util.NotificationBroadcastReceiver;
import com.drabera.hka.so.android.util.Utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTabHost;

/** The main tabs, the main page, the work reminder, the count poll, and the code-to-label maps. */
public class MainScreensTest extends AppTestBase {

	private static SharedPreferences counts() {
		return context().getSharedPreferences("countFile", Context.MODE_PRIVATE);
	}

	/** The text of the badge that ZBadgeView put over target, or null when it shows none. */
	private static String badge(View target) {
		// A badge is found only when the target's parent is a FrameLayout whose second child is a
		// visible ZBadgeView; any other layout counts as no badge.
		if (!(target.getParent() instanceof FrameLayout))
			return null;
		View badge = ((ViewGroup) target.getParent()).getChildAt(1);
		return badge instanceof ZBadgeView && badge.getVisibility() == View.VISIBLE ? ((ZBadgeView) badge).getText().toString() : null;
	}

	private static String badgeOfReminderTab(MainActivity main) {
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		// The reminder badge sits on the image inside the work_remeinder tab's indicator view.
		View indicator = shadowOf(tabs.getSpecByTag("work_remeinder")).getIndicatorAsView();
		return badge(indicator.findViewById(R.id.tab_title_imageview1));
	}

	@Test
	public void mainTabsHoldTheFourScreensAndTheReminderBadgeShowsTheStoredTotal() {
		// commit writes at once, so MainActivity reads total 12 when it is created.
		counts().edit().putInt("total", 12).commit();
		MainActivity main = start(MainActivity.class, intent(MainActivity.class).putExtra("isbroadcast", "0"));
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		String[] tags = { "main", "work_remeinder", "contectlist", "myaccount" };
		Class<?>[] screens = { MainPageActivity.class, WorkReminderActivity.class, ContactListActivity.class, MyAccountActivity.class };
		for (int i = 0; i < tags.length; i++)
			assertEquals(tags[i], screens[i].getName(),
					shadowOf(tabs.getSpecByTag(tags[i])).getContentAsIntent().getComponent().getClassName());
		assertEquals("main", tabs.getCurrentTabSpec().getTag());
		assertEquals("12", badgeOfReminderTab(main));
	}

	@Test
	public void mainPageShowsFourCellsWithCountBadgesAndATapOpensThatList() {
		counts().edit().putInt("action_count", 5).putInt("fllowup", 3).commit();
		MainPageActivity page = start(MainPageActivity.class, intent(MainPageActivity.class));
		GridView grid = page.findViewById(R.id.mainpage_gridview);
		String[] names = { "Tracking", "Action", "Searching", "Fllow up" };
		// Only Action and Fllow up carry count badges, from action_count 5 and fllowup 3.
		String[] badges = { null, "5", null, "3" };
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], text(cell, R.id.item_mainpage_name_txt));
			assertEquals(names[i], badges[i], badge(cell.findViewById(R.id.item_mainpage_img)));
			// Every cell opens ActionActivity, and its type extra names the list to show, matching
			// the cell's name.
			grid.performItemClick(cell, i, i);
			Intent next = nextStarted(page);
			assertEquals(ActionActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(names[i], next.getStringExtra("type"));
		}
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row becomes its name and count text joined by a space, for example "memo 2
			// NEW".
			rows.add(text(row, R.id.item_workreminder_name) + " " + text(row, R.id.item_workreminder_count));
		}
		return rows;
	}

	@Test
	public void workReminderListsTheCategoriesWithoutTheDocumentCounts() {
		signIn("alice", "alice123");
		WorkReminderActivity reminder = start(WorkReminderActivity.class, intent(WorkReminderActivity.class));
		// Alice: 12 in categories, 5 documents waiting (todoDoc), 3 unread follow-ups (endDoc).
		assertEquals(Arrays.asList("birthday 1 NEW", "memo 2 NEW", "systemMsg 1 NEW", "myTask 3 NEW", "mailbox 4 NEW",
				"itJobReq 1 NEW", "Total 12 NEW"), rows(reminder.findViewById(R.id.workreminder_list)));
	}

	@Test
	public void countPollStoresTheCountsAndUpdatesTheOpenScreenOrPostsANotification() throws Exception {
		Intent poll = new Intent(Constans.NOTIFICATION_BROADCAST_ACTION);
		// The poll broadcast action must be delivered to a NotificationBroadcastReceiver.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(poll).get(0)
				instanceof NotificationBroadcastReceiver);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

		signIn("alice", "alice123");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				intent(MainActivity.class).putExtra("isbroadcast", "0")).setup();
		// Nothing has been polled yet, so the reminder tab shows no badge.
		assertNull(badgeOfReminderTab(main.get()));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The alarm repeats every 10000 ms; sending its PendingIntent by hand runs one poll.
		assertEquals(10000L, alarm.interval);
		alarm.operation.send();
		idle();
		assertEquals(5, counts().getInt("action_count", 0));
		assertEquals(3, counts().getInt("fllowup", 0));
		assertEquals(12, counts().getInt("total", 0));
		assertEquals("12", badgeOfReminderTab(main.get()));
		// With MainActivity on screen, the poll updates its tab badge and posts no notification.
		assertEquals(0, shadowOf(notifications).size());

		// Back on the main page from an Action list that changed the count, the next poll still moves its badge.
		ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class,
				intent(MainPageActivity.class)).setup();
		GridView grid = page.get().findViewById(R.id.mainpage_gridview);
		// Tapping cell 1 (Action) and then feeding back result code 10 with count 4 acts like
		// returning from an Action list that handled a row.
		grid.performItemClick(null, 1, 1);
		page.pause();
		shadowOf(page.get()).receiveResult(nextStarted(page.get()), 10,
				new Intent().putExtra("showtype", "action").putExtra("count", 4).putExtra("nochangecount", false));
		page.resume();
		// The returned count replaces the Action badge at once; Fllow up keeps its stored 3.
		assertEquals("4", badge(grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_mainpage_img)));
		assertEquals("3", badge(grid.getAdapter().getView(3, null, grid).findViewById(R.id.item_mainpage_img)));
		alarm.operation.send();
		idle();
		// The next poll puts the server's 5 back on the same grid, so handling the result did not
		// cut the page off from later polls.
		assertEquals("5", badge(grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_mainpage_img)));
		page.pause();

		// No screen listens: Bob's counts come as a notification.
		main.pause();
		signIn("bob", "bob123");
		alarms.getNextScheduledAlarm().operation.send();
		idle();
		assertEquals(3, counts().getInt("total", 0));
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		// Bob's ticker puts each count before its label: 3 Action, 1 FllowUp and a total of 3.
		assertEquals("3 Action 1 FllowUp 3 Work Reminder ", shown.tickerText.toString());
	}

	@Test
	public void theTotalLeavesOutDocumentCountsAndBadInputGivesNoList() {
		String xml = "<msgResponse><msgCount><memo>2</memo><letterMsg>0</letterMsg><totalCount>9</totalCount>"
				+ "<todoDoc>4</todoDoc><endDoc>1</endDoc></msgCount></msgResponse>";
		List<String> entries = new ArrayList<>();
		for (WorkReminderBean b : MsgCountBean.parsXMLs(new ByteArrayInputStream(xml.getBytes())))
			entries.add(b.name + "=" + b.count);
		assertEquals(Arrays.asList("memo=2", "Total=4", "todoDoc=4", "endDoc=1"), entries);
		// A count that is not a number in truncated XML gives null, and so does a null stream.
		assertNull(MsgCountBean.parsXMLs(new ByteArrayInputStream("<msgResponse><msgCount><memo>x</memo>".getBytes())));
		assertNull(MsgCountBean.parsXMLs(null));
	}

	@Test
	public void codesMapToTheLabelsTheScreensShow() {
		assertEquals("Staff Leave", Utils.getDocType("01"));
		assertEquals("New Staff Leisure Trave", Utils.getDocType("021"));
		assertEquals("Business Trip Ex", Utils.getDocType("051"));
		assertEquals("Procurement", Utils.getDocType("09"));
		// An unknown document type code such as 10 maps to an empty string.
		assertEquals("", Utils.getDocType("10"));
		assertEquals("PROCESSING", Utils.getBusinessStatus("02"));
		assertEquals("REFUSAL", Utils.getBusinessStatus("04"));
		assertEquals("WITHDREW", Utils.getBusinessStatus("07"));
		assertEquals("Top Urgent", Utils.getBusinessUrgency("03"));
		assertEquals("Secret", Utils.getBusinessConfidentiality("02"));
		assertEquals("01", Utils.getBusinessUrgencyForCode("Agreed"));
		assertEquals("02", Utils.getBusinessUrgencyForCode("Disagreed"));
		assertEquals("03", Utils.getBusinessUrgencyForCode("Needs further consideration"));
		// An opinion label and the Top Secret confidentiality label can map to the same code, 03.
		assertEquals("03", Utils.getBusinessUrgencyForCode("Top Secret"));
		assertEquals("Signing", Utils.getBusinessStatusForProcess("03"));
		assertEquals("End", Utils.getBusinessStatusForProcess("06"));
		assertEquals("Out Time", Utils.getOverdue("1"));
		// getOverdue and getBoolean give an empty string for null or unknown input rather than
		// failing.
		assertEquals("", Utils.getOverdue(null));
		assertEquals("YES", Utils.getBoolean("1"));
		assertEquals("NO", Utils.getBoolean("0"));
		assertEquals("", Utils.getBoolean("2"));
	}
}
