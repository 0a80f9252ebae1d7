package com.drabera.hka.so.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.drabera.hka.so.android.MainActivity;
import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.bean.MsgCountBean;
import com.drabera.hka.so.android.bean.WorkReminderBean;

import java.io.InputStream;
import java.util.ArrayList;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Replaced by the parse result in doInBackground, then read in onPostExecute.
	 */
	private ArrayList<WorkReminderBean> mlist = new ArrayList<WorkReminderBean>();
	private Context context;
	private String uniqueCode = "";
	/**
	 * The three counts start at 0. A count whose name is missing from the response keeps its
	 * earlier value.
	 */
	private int action_count = 0;// 需要操作的公文数
	private int fllowup_count = 0;// 需要阅读的公文数量
	private int total = 0;
	private String notifi_content = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		uniqueCode = Utils.getUniqueCode(context);
		this.context = context;
		String net = NetWorkUtil.NetType(context);
		if (net != null && !net.equals("")) {
			new AsyTasc().execute();
		}
	}

	/**
	 * Static, so these are shared by every receiver instance. mainpage_callback is told on every
	 * run; callback only when the counts changed.
	 */
	private static CallBackInterface callback = null;
	private static CallBackInterface mainpage_callback = null;

	public static void setCallBackForCount(CallBackInterface pcallback) {
		callback = pcallback;
	}

	public static void setMainpageCallBackForCount(CallBackInterface pcallback) {
		mainpage_callback = pcallback;
	}

	private void sendHttpClientGetBusiness() {
		// The literal placeholder equals Constans.REQUEST_AUTHHEAD_REPLCE_STR, so NetWorkUtil
		// replaces it with the authHead block.
		InputStream inputStream = NetWorkUtil.sendHttpClientRequest(
				"<msgRequest>" + "$an%dro&id%" + "<uniqueCode>" + uniqueCode
						+ "</uniqueCode></msgRequest>",
				Constans.REQUEST_METHOD_GETLOGINSTAFFMSG);
		mlist = MsgCountBean.parsXMLs(inputStream);

	};

	private int sum = 0;

	/**
	 * Builds the text and sum from the positive counts. For example, action 2, follow-up 0, total
	 * 3 gives "2 Action 3 Work Reminder " and a sum of 5. Only when that text is non-empty are the
	 * counts compared with the saved values; any difference means a change. The current counts are
	 * always saved. When every count is zero, the result is false and zeros are stored, so a later
	 * positive count counts as a change.
	 */
	private boolean compareCount() {
		SharedPreferences sharedpreferen = context.getSharedPreferences(
				"countFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sharedpreferen.edit();
		boolean ischange = false;
		StringBuilder sb = new StringBuilder();
		sum = 0;
		if (action_count > 0) {
			sum = sum + action_count;
			sb.append(action_count + " Action ");
		}
		if (fllowup_count > 0) {
			sum = sum + fllowup_count;
			sb.append(fllowup_count + " FllowUp ");
		}

		if (total > 0) {
			sum = sum + total;
			sb.append(total + " Work Reminder ");
		}
		notifi_content = sb.toString();
		if (notifi_content != null && !notifi_content.equals("")) {
			int current_action_count = sharedpreferen.getInt("action_count", 0);
			int current_fllowup_count = sharedpreferen.getInt("fllowup", 0);
			int current_total = sharedpreferen.getInt("total", 0);
			ed.putInt("action_count", action_count);
			ed.putInt("fllowup", fllowup_count);
			ed.putInt("total", total);
			if (current_action_count != action_count) {
				ed.putInt("action_count", action_count);
				ischange = true;
			}

			if (current_fllowup_count != fllowup_count) {
				ed.putInt("fllowup", fllowup_count);
				ischange = true;
			}

			if (current_total != total) {
				ed.putInt("total", total);
				ischange = true;
			}

			ed.commit();

		}
		ed.putInt("action_count", action_count);
		ed.putInt("fllowup", fllowup_count);
		ed.putInt("total", total);
		ed.commit();

		return ischange;
	}

	class AsyTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			if (mlist != null && mlist.size() > 0) {
				for (int i = 0; i < mlist.size(); i++) {
					WorkReminderBean bean = mlist.get(i);
					if (bean != null && bean.name.equals("todoDoc")) {
						// Integer.valueOf parses the count text from the response. Beans with
						// other names are ignored.
						action_count = Integer.valueOf(bean.count);
					} else if (bean != null && bean.name.equals("endDoc")) {
						fllowup_count = Integer.valueOf(bean.count);
					} else if (bean != null && bean.name.equals("Total")) {
						total = Integer.valueOf(bean.count);
					}
				}
			}
			boolean ischange = compareCount();

			if (mainpage_callback != null) {
				// The first argument combines action and follow-up counts, e.g. 2 + 1 = 3.
				mainpage_callback.setNotificationCount(action_count
						+ fllowup_count, total, action_count, notifi_content,
						ischange);
			}
			if (ischange) {
				System.out.println("!!!!!!!!!!!!!!!+" + notifi_content);
				// ischange can be true only when some count is positive. So the choice depends on
				// whether a callback is registered: without one, a system notification is posted;
				// with one, the counts go to it instead.
				if (callback==null && (action_count > 0 || fllowup_count > 0 || total > 0)) {
					sendNotification();
				} else {
					
					callback.setNotificationCount(action_count + fllowup_count,
							total, action_count, notifi_content, ischange);
				}

			} 
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The network call runs off the main thread. onPostExecute runs on the main thread
			// afterwards and reads mlist.
			sendHttpClientGetBusiness();
			return null;
		}

		@SuppressWarnings("deprecation")
		private void sendNotification() {

			NotificationManager theNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// number shows the sum from compareCount. FLAG_AUTO_CANCEL removes the notification
			// when tapped.
			Notification theNotification = new Notification(
					R.drawable.ic_launcher, notifi_content,
					System.currentTimeMillis());

			theNotification.flags = Notification.FLAG_AUTO_CANCEL;
			theNotification.number = sum;
			theNotification.icon = R.drawable.ic_launcher;
			Intent mainintent = new Intent(context, MainActivity.class);
			mainintent.putExtra("isbroadcast", "1");
			mainintent.setAction("android.intent.action.mainactivity");
			// NEW_TASK is needed because the context comes from a receiver, not an activity.
			mainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// R.string.app_name is both the request code and the notification id. Each new
			// notification therefore replaces the previous one, and FLAG_UPDATE_CURRENT refreshes
			// the intent extras.
			PendingIntent pi = PendingIntent.getActivity(context,
					R.string.app_name, mainintent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			theNotification.setLatestEventInfo(context,
					"You have  new message.", notifi_content, pi);

			theNotificationManager.notify(R.string.app_name, theNotification);
		}
	}

}
