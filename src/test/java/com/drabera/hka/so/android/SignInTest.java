package com.drabera.hka.so.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.drabera.hka.so.android.util.Constans;
import com.drabera.hka.so.android.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch, sign in, remember password, change password and sign out. */
public class SignInTest extends AppTestBase {

	/** The activity the manifest's MAIN/LAUNCHER filter names, started as the launcher does. */
	private static LoginActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context().getPackageName());
		ResolveInfo info = context().getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
		return start(LoginActivity.class, main.setClassName(context(), info.activityInfo.name));
	}

	/** Signs in from the launched screen and returns it, to see what it did. */
	private static LoginActivity login(String name, String password) {
		LoginActivity login = launch();
		type(login, R.id.login_username_editview, name);
		type(login, R.id.login_password_editview, password);
		ShadowAlertDialog.reset();
		click(login, R.id.login_buttonview);
		return login;
	}

	private static SharedPreferences prefs(String file) {
		return context().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	private static String string(int id) {
		return context().getString(id);
	}

	@Test
	public void launchFillsInRememberedCredentials() {
		LoginActivity empty = launch();
		assertEquals("", text(empty, R.id.login_username_editview));
		assertEquals("", text(empty, R.id.login_password_editview));

		prefs("shared_login_rem_filename").edit().putBoolean("login_rem_flag", true)
				.putString("username", "bob").putString("password", "bob123").commit();
		LoginActivity filled = launch();
		assertEquals("bob", text(filled, R.id.login_username_editview));
		assertEquals("bob123", text(filled, R.id.login_password_editview));
	}

	@Test
	public void signInStoresSessionSetsAlarmAndOpensMain() {
		LoginActivity login = login("alice", "alice123");

		Intent main = nextStarted(login);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("0", main.getStringExtra("isbroadcast"));
		assertTrue(login.isFinishing());
		String code = prefs("shared_login_rem_filename").getString("uniqueCode", "");
		assertEquals(32, code.length());
		assertEquals(code, Utils.uniqueCode);
		assertTrue(prefs("isloginFile").getBoolean("islogin", false));

		AlarmManager am = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(10000L, alarm.getIntervalMs());
		assertEquals(Constans.NOTIFICATION_BROADCAST_ACTION,
				shadowOf(alarm.operation).getSavedIntent().getAction());
	}

	@Test
	public void signInRefusesEmptyFieldsWrongPasswordAndOfflineDevice() {
		assertEquals(string(R.string.input_password), lastMessageOf(login("", "alice123")));
		assertEquals(string(R.string.input_password), lastMessageOf(login("alice", " ")));
		assertEquals(string(R.string.user_pass_fail), lastMessageOf(login("alice", "bob123")));
		setOnline(false);
		assertEquals(string(R.string.internet_failed), lastMessageOf(login("alice", "alice123")));
		assertEquals("", prefs("shared_login_rem_filename").getString("uniqueCode", ""));
	}

	/** The message the screen showed; it must not have moved on. */
	private static String lastMessageOf(LoginActivity login) {
		assertNull(nextStarted(login));
		return lastMessage();
	}

	@Test
	public void rememberTickKeepsOrClearsCredentials() {
		LoginActivity login = launch();
		click(login, R.id.login_rem_view);
		type(login, R.id.login_username_editview, "alice");
		type(login, R.id.login_password_editview, "alice123");
		click(login, R.id.login_buttonview);
		LoginActivity again = launch();
		assertEquals("alice", text(again, R.id.login_username_editview));
		assertEquals("alice123", text(again, R.id.login_password_editview));

		click(again, R.id.login_rem_textview);
		click(again, R.id.login_buttonview);
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertEquals("", text(launch(), R.id.login_username_editview));
		assertEquals("", prefs("shared_login_rem_filename").getString("password", "x"));
	}

	/** ModifyPasswordActivity as MyAccountActivity opens it. */
	private static ModifyPasswordActivity openChangePassword() {
		signIn("alice", "alice123");
		MyAccountActivity account = start(MyAccountActivity.class, intent(MyAccountActivity.class));
		click(account, R.id.myaccount_changeps_txt);
		Intent open = nextStarted(account);
		assertEquals(ModifyPasswordActivity.class.getName(), open.getComponent().getClassName());
		return start(ModifyPasswordActivity.class, open);
	}

	private static String submit(ModifyPasswordActivity screen, String old, String new1, String new2) {
		type(screen, R.id.modifypassword_oldps, old);
		type(screen, R.id.modifypassword_newps, new1);
		type(screen, R.id.modifypassword_newps_confirm, new2);
		ShadowAlertDialog.reset();
		click(screen, R.id.modifypassword_submit);
		return lastMessage();
	}

	@Test
	public void changePasswordThenSignInWithTheNewOne() {
		ModifyPasswordActivity screen = openChangePassword();
		assertEquals("Password Change Success!", submit(screen, "alice123", "wonder1", "wonder1"));
		yes();
		assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertFalse(prefs("isloginFile").getBoolean("islogin", true));

		assertEquals(string(R.string.user_pass_fail), lastMessageOf(login("alice", "alice123")));
		assertEquals(MainActivity.class.getName(),
				nextStarted(login("alice", "wonder1")).getComponent().getClassName());
	}

	@Test
	public void changePasswordRefusesEmptyMismatchedAndWrongOld() {
		ModifyPasswordActivity screen = openChangePassword();
		assertEquals("Please input Password", submit(screen, "alice123", "", "wonder1"));
		assertEquals("Your new password don't match", submit(screen, "alice123", "wonder1", "wonder2"));
		assertEquals("Old password is incorrect", submit(screen, "bob123", "wonder1", "wonder1"));
		assertNull(nextStarted(screen));
		assertEquals(string(R.string.user_pass_fail), lastMessageOf(login("alice", "wonder1")));
	}

	@Test
	public void signOutEndsTheSessionAndOpensSignIn() {
		signIn("alice", "alice123");
		MyAccountActivity account = start(MyAccountActivity.class, intent(MyAccountActivity.class));
		click(account, R.id.myaccount_logout_txt);
		assertEquals("Are you sure to logout?", lastMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(nextStarted(account));

		click(account, R.id.myaccount_logout_txt);
		yes();
		assertEquals(LoginActivity.class.getName(), nextStarted(account).getComponent().getClassName());
		assertTrue(account.isFinishing());
		assertFalse(prefs("isloginFile").getBoolean("islogin", true));

		// The old session's code is now refused: the contact list comes back empty.
		ContactListActivity contacts = start(ContactListActivity.class, intent(ContactListActivity.class));
		assertEquals(View.VISIBLE, contacts.findViewById(R.id.action_nocontent).getVisibility());
		assertEquals(View.GONE, contacts.findViewById(R.id.list_action_recipient).getVisibility());
	}
}
