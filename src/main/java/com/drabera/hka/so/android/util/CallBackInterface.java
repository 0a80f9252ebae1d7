/*
 * Receives updated document and reminder counts, plus notification text, from
 * NotificationBroadcastReceiver.
 */
package com.drabera.hka.so.android.util;

public interface CallBackInterface {
	public void setNotificationCount(int action_fllowup_count, int total, int action_count, String content,boolean ischange);
}
