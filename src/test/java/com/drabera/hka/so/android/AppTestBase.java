/*
 * Base class for the app's Robolectric tests. setUpDevice resets a shared stub server and the
 * app's static state before each test, and the static helpers drive screens as a user would. The
 * helpers keep one order: act on a view, then idle the main looper so that posted results land
 * before the test asserts. The AsyncTask executor runs inline by default, and slowServer swaps in
 * a queue to hold requests back. Rows are read through adapters and messages through
 * ShadowAlertDialog.
 */
package com.drabera.hka.so.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;

import com.drabera.hka.so.android.util.NotificationBroadcastReceiver;
import com.drabera.hka.so.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import officestub.OfficeService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app under Robolectric against the stub office service on 127.0.0.1, with the device
 * on Wi-Fi, as a phone would be. AsyncTasks run their background work when started; their
 * results reach the main looper, which {@link #idle()} runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.ShadowRealTabActivity.class)
public abstract class AppTestBase {
	/**
	 * Started once and kept across tests and test classes, then reset before each test.
	 */
	static OfficeService server;

	/** Lets TabActivity build its real TabHost from the layout, which Robolectric's shadow skips. */
	@Implements(TabActivity.class)
	public static class ShadowRealTabActivity extends org.robolectric.shadows.ShadowActivityGroup {
		/**
		 * Robolectric injects the activity that this shadow belongs to.
		 */
		@RealObject TabActivity realTabActivity;

		@Implementation
		protected TabHost getTabHost() {
			// directlyOn calls TabActivity's real getTabHost and bypasses the shadow.
			return Shadow.directlyOn(realTabActivity, TabActivity.class, "getTabHost");
		}
	}

	@Before
	public void setUpDevice() {
		if (server == null) {
			// Port 0 lets the system pick a free port. The property carries the resulting base URL
			// to the app and is set only once, together with the server.
			server = OfficeService.start(0);
			System.setProperty("smarto.webservice", server.baseUrl());
		}
		server.reset();
		// These statics outlive a test, so a session code or a count callback left by an earlier
		// test is cleared here.
		Utils.uniqueCode = "";
		Utils.isreturndialog = false;
		NotificationBroadcastReceiver.setCallBackForCount(null);
		NotificationBroadcastReceiver.setMainpageCallBackForCount(null);
		// Each AsyncTask's background work runs inline on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		setOnline(true);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is written by reflection so that getTypeName reports WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Offline is modelled as no active network at all.
		shadowOf(cm).setActiveNetworkInfo(online ? wifi : null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user's steps while the server is slow: the screen draws, and the requests run after them. */
	static void slowServer(Runnable steps) {
		List<Runnable> queued = new ArrayList<>();
		// Requests started during steps are queued instead of run.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		steps.run();
		// The executor goes back to inline before the queue runs, so any task that a queued task
		// starts runs at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		queued.forEach(Runnable::run);
		// Idling then delivers the results of all these tasks on the main looper.
		idle();
	}

	/** Signs in as the user would; the session's uniqueCode is then stored. */
	static void signIn(String name, String password) {
		// setup() takes the activity through create, start and resume.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username_editview, name);
		type(login, R.id.login_password_editview, password);
		click(login, R.id.login_buttonview);
		// the started-activity queue is the application's: forget the MainActivity that sign-in opened
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** A document list as the main page opens it: type is Tracking, Action, Searching or Fllow up. */
	static ActionActivity list(String type) {
		return start(ActionActivity.class, intent(ActionActivity.class).putExtra("type", type));
	}

	/** The stored counts, as the count poll leaves them. */
	static void storeCounts(int action, int fllowup) {
		// commit writes synchronously, so the next screen sees the counts.
		context().getSharedPreferences("countFile", Context.MODE_PRIVATE).edit()
				.putInt("action_count", action).putInt("fllowup", fllowup).commit();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		controller.setup();
		// Loads started during setup post their results to the main looper, and idling delivers
		// them before the caller looks.
		idle();
		return controller.get();
	}

	static Intent intent(Class<?> type) {
		return new Intent(context(), type);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling lets any request that the click started post its result.
		idle();
	}

	/** Taps the refresh button and fails if the tap held the screen for a second or more. */
	static void refreshPromptly(Activity activity) {
		long tap = System.nanoTime();
		click(activity, R.id.title_refresh_bt);
		// 1_000_000_000 ns is one second. click includes its idle, so the work it posts counts
		// toward that time.
		assertTrue("refresh blocks the screen", System.nanoTime() - tap < 1_000_000_000L);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Presses the newest dialog's positive button. */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The rows' first lines, "proposer(docNo)", as a document list's adapter draws them. */
	static List<String> documentRows(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		List<String> rows = new ArrayList<>();
		// getView with a null convertView inflates a fresh row for each index, so the rows never
		// share views.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list), R.id.bs_username));
		return rows;
	}

	/** The title of the newest alert dialog: the app shows its messages that way. */
	static String lastMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getTitle().toString();
	}

	static Intent nextStarted(Activity activity) {
		// Robolectric removes the intent from its queue as it returns it.
		return shadowOf(activity).getNextStartedActivity();
	}
}
