/*
 * Schedules a repeating wake-up alarm that broadcasts Constans.NOTIFICATION_BROADCAST_ACTION.
 */
package com.drabera.hka.so.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class RequestCountService {
	public static void setAlarmTime(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		long triggerAtTime = System.currentTimeMillis() + 10L;

		Intent i = new Intent(Constans.NOTIFICATION_BROADCAST_ACTION);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// First fires about 10 ms from now, then every 10 seconds. FLAG_CANCEL_CURRENT replaces
		// the earlier PendingIntent, so calling again reschedules instead of adding a second
		// alarm.
		am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, 10000L, pi);
	}

}
