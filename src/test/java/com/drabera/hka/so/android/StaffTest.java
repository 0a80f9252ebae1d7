package com.drabera.hka.so.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drabera.hka.so.android.bean.RecipientStaffBean;
import com.drabera.hka.so.android.util.Utils;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The recipient search and the contact list and detail. */
public class StaffTest extends AppTestBase {
	static final List<String> ALL = Arrays.asList("Alice Chan", "Bob Lee", "Carol Ng", "David Wong");

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.list_action_recipient);
	}

	/** The staff names the list's rows show. */
	private static List<String> rows(Activity screen) {
		ListView list = list(screen);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(list.getAdapter().getView(i, null, list), R.id.item_recipient_staffname));
		return names;
	}

	/** Opens the search bar, picks a mode (0 for none), types the key and searches. */
	private static void search(Activity screen, int mode, String key) {
		click(screen, R.id.include_search_content_edit);
		if (mode != 0)
			click(screen, mode);
		type(screen, R.id.include_search_content_edit, key);
		click(screen, R.id.include_search_cancel_bt);
	}

	/** The user lets the list rest with its last row in view. */
	private static void scrollToEnd(Activity screen) {
		ListView list = list(screen);
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
	}

	@Test
	public void recipientSearchByNameLineAndEmailThenPick() {
		signIn("alice", "alice123");
		RecipientActionSearchActivity screen = start(RecipientActionSearchActivity.class,
				intent(RecipientActionSearchActivity.class));
		assertEquals(ALL, rows(screen));

		search(screen, 0, "zzz");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.action_nocontent).getVisibility());
		search(screen, 0, "bob");
		assertEquals(Arrays.asList("Bob Lee"), rows(screen));
		assertEquals("Cancel", text(screen, R.id.include_search_cancel_bt));
		search(screen, R.id.include_search_subject_bt, "3003");
		assertEquals(Arrays.asList("Carol Ng"), rows(screen));
		search(screen, R.id.include_search_emailid_bt, "david.wong@");
		assertEquals(Arrays.asList("David Wong"), rows(screen));

		list(screen).performItemClick(null, 0, 0);
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("David Wong", result.getStringExtra("staffName"));
		assertEquals("S004", result.getStringExtra("staffCode"));
		assertTrue(screen.isFinishing());
		// a page with no staff is an empty page, not a failure
		assertEquals(0, RecipientStaffBean.parsXMLs(new ByteArrayInputStream(
				"<staffResponse><staffBeans></staffBeans><totalRecord>0</totalRecord></staffResponse>".getBytes())).size());
	}

	@Test
	public void contactsSearchDetailMailAndCall() {
		signIn("alice", "alice123");
		ContactListActivity contacts = start(ContactListActivity.class, intent(ContactListActivity.class));
		assertEquals(ALL, rows(contacts));
		search(contacts, 0, "zzz");
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.action_nocontent).getVisibility());
		search(contacts, 0, "carol");
		assertEquals(Arrays.asList("Carol Ng"), rows(contacts));
		search(contacts, R.id.include_search_subject_bt, "3002");
		assertEquals(Arrays.asList("Bob Lee"), rows(contacts));

		list(contacts).performItemClick(null, 0, 0);
		Intent open = nextStarted(contacts);
		assertEquals(ContactDetailActivity.class.getName(), open.getComponent().getClassName());
		ContactDetailActivity detail = start(ContactDetailActivity.class, open);
		assertEquals("Bob Lee", text(detail, R.id.contact_username_txt));
		assertEquals("Finance Manager", text(detail, R.id.contact_position_txt));
		assertEquals("Finance", text(detail, R.id.contact_department_txt));
		assertEquals("2100 3002", text(detail, R.id.contact_derictline_txt));
		ImageView photo = (ImageView) detail.findViewById(R.id.contact_usertouxiang_img);
		assertEquals(Utils.dip2px(detail, 96), ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		refreshPromptly(detail);
		assertEquals(Utils.dip2px(detail, 96), ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		click(detail, R.id.contact_email_relayout);
		Intent mail = nextStarted(detail);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:bob.lee@drabera.example", mail.getDataString());

		click(detail, R.id.contact_mobile_relayout);
		assertEquals("Confirmation calling phone?", lastMessage());
		assertNull(nextStarted(detail));
		yes();
		Intent call = nextStarted(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9123 4002", call.getDataString());
	}

	/**
	 * Both staff lists page from the first page after a refresh, each row once, then stop; a
	 * search pages with its filter; a slow page is asked for once; a failed page keeps the rows.
	 */
	@Test
	public void staffListsPageAfterRefreshWithoutRepeats() {
		for (Class<? extends Activity> type : Arrays.asList(RecipientActionSearchActivity.class,
				ContactListActivity.class)) {
			signIn("alice", "alice123");
			Activity screen = start(type, intent(type));
			ReflectionHelpers.setField(screen, "pagesize", 3);
			click(screen, R.id.title_refresh_bt);
			assertEquals(ALL.subList(0, 3), rows(screen));
			scrollToEnd(screen);
			assertEquals(ALL, rows(screen));
			scrollToEnd(screen);
			assertEquals(ALL, rows(screen));

			ReflectionHelpers.setField(screen, "pagesize", 2);
			search(screen, 0, "a");
			assertEquals(Arrays.asList("Alice Chan", "Carol Ng"), rows(screen));
			scrollToEnd(screen);
			assertEquals(Arrays.asList("Alice Chan", "Carol Ng", "David Wong"), rows(screen));

			click(screen, R.id.title_refresh_bt);
			slowServer(() -> { // the user scrolls twice, then refreshes
				scrollToEnd(screen);
				scrollToEnd(screen);
				click(screen, R.id.title_refresh_bt);
			});
			assertEquals(ALL, rows(screen));

			click(screen, R.id.title_refresh_bt);
			server.reset(); // the session ends at the server: the next page is refused
			scrollToEnd(screen);
			assertEquals(View.VISIBLE, list(screen).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.action_nocontent).getVisibility());
		}
	}
}
