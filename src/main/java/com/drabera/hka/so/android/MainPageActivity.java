/*
 * Shows a grid of four entries, with counts on Action and Fllow up, and opens ActionActivity with
 * the tapped entry's name. Counts reach refreshList from three places: the stored countFile values
 * in onResume, the receiver callback while the screen is active, and the result returned for
 * request code 10. isreturn links onActivityResult and onResume: a result that changed a count
 * sets it, so the next onResume skips reloading from preferences and then clears it.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.MainpageGridAdapter;
import com.drabera.hka.so.android.bean.MainpageGridBean;
import com.drabera.hka.so.android.util.CallBackInterface;
import com.drabera.hka.so.android.util.NotificationBroadcastReceiver;
import com.drabera.hka.so.android.util.Utils;

import java.util.ArrayList;

public class MainPageActivity extends Activity {
	private GridView gridview;
	private ArrayList<MainpageGridBean> list;
	private MainpageGridAdapter adapter;
	private int action_count_notifi = 0;
	private int fllowup_count_notifi = 0;
	private int int_share_action = 0;
	private int int_share_fllow = 0;
	private boolean isreturn = false;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 with result code 10 is handled, and nochangecount defaults to true,
		// so a result without that extra changes nothing.
		if (requestCode == 10) {
			if (resultCode == 10) {
				if (data != null) {
					String showtype = data.getStringExtra("showtype");
					int count = data.getIntExtra("count", 0);
					boolean nochangecount = data.getBooleanExtra("nochangecount", true);
					if (!nochangecount && showtype != null && !showtype.equals("") && showtype.equals("fllowup")) {
						if (!nochangecount) {
							// A fllowup result replaces the follow-up count and keeps the last
							// action count; an action result does the reverse.
							refreshList(count, action_count_notifi);
							isreturn = true;
						}
					} else if (!nochangecount && showtype != null && !showtype.equals("") && showtype.equals("action")) {
						if (!nochangecount) {
							refreshList(fllowup_count_notifi, count);
							isreturn = true;
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainpage);
		int_share_action = 0;
		int_share_fllow = 0;
		// Without the share extras from MainActivity both counts stay 0 for the first grid build.
		initCount();
		list = new ArrayList<MainpageGridBean>();
		// Grid order is Tracking, Action, Searching, Fllow up; only Action and Fllow up carry
		// counts.
		list.add(new MainpageGridBean(R.drawable.tracking, "Tracking", 0));
		list.add(new MainpageGridBean(R.drawable.action2, "Action", int_share_action));
		list.add(new MainpageGridBean(R.drawable.searching, "Searching", 0));
		list.add(new MainpageGridBean(R.drawable.fllowup, "Fllow up", int_share_fllow));
		// 设置title
		TextView title_cotent_txt = (TextView) this.findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(getResources().getString(R.string.main_title));
		this.findViewById(R.id.title_refresh_bt).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.title_return_bt).setVisibility(View.INVISIBLE);
		// 设置GridView
		gridview = (GridView) findViewById(R.id.mainpage_gridview);
		adapter = new MainpageGridAdapter();
		adapter.initData(this, list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MainpageGridBean bean = (MainpageGridBean)parent.getItemAtPosition(position);
				// Every entry built above has a name, so each tap starts ActionActivity for a
				// result under request code 10, the code onActivityResult checks.
				if (bean.name != null && !bean.name.equals("")) {
					Intent intent = new Intent(MainPageActivity.this, ActionActivity.class);
					intent.putExtra("type", bean.name);
					startActivityForResult(intent, 10);
				}

			}
		});
		// Registered here as well as in onResume so updates arrive from the first display.
		NotificationBroadcastReceiver.setMainpageCallBackForCount(callback);
	}

	/**
	 * 刷新list
	 * @param fllow_count
	 * @param action_count
	 */
	private synchronized void refreshList(int fllow_count, int action_count) {
		// The counts shown, which a count changed by a list screen keeps for the other cell.
		action_count_notifi = action_count;
		fllowup_count_notifi = fllow_count;
		ArrayList<MainpageGridBean> ls = new ArrayList<MainpageGridBean>();
		for (int i = 0; i < list.size(); i++) {
			MainpageGridBean bean = list.get(i);
			System.out.println("??????????????::::name:" + bean.name);
			// An entry is updated only when both its name and icon match, so Tracking and
			// Searching keep their counts.
			if (bean.name.equals("Action") && bean.resouceId == R.drawable.action2) {
				bean.count = action_count;
			} else if (bean.name.equals("Fllow up") && bean.resouceId == R.drawable.fllowup) {
				bean.count = fllow_count;
			}
			ls.add(bean);
		}
		// The beans were already copied into ls, so clearing the old list does not remove them
		// from the new one handed to the adapter.
		list.clear();
		list = ls;
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获得传过来的数字
	 */
	private void initCount() {
		int_share_action = 0;
		int_share_fllow = 0;
		String share_fllow = getIntent().getStringExtra("share_fllow");
		String share_action = getIntent().getStringExtra("share_action");
		System.out.println("aaaaaaaaaaaaaaaa:" + share_action + " ffffffffffffffffff:" + share_fllow);
		if (share_action != null && !share_action.equals("")) {
			// Integer.valueOf throws NumberFormatException for non-numeric text; MainActivity
			// builds these extras from ints.
			int_share_action = Integer.valueOf(share_action);
		}
		if (share_fllow != null && !share_fllow.equals("")) {
			int_share_fllow = Integer.valueOf(share_fllow);
		}
	}

	/**
	 * 中断
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("mainpage:::::::::::::::::onPause");
		NotificationBroadcastReceiver.setMainpageCallBackForCount(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a changed result, the counts from onActivityResult are kept instead of being
		// overwritten by the stored values.
		if (!isreturn) {
			System.out.println("mainpage:::::::::::::::::onResume");
			SharedPreferences share = getSharedPreferences("countFile", MODE_PRIVATE);
			int action1 = share.getInt("action_count", 0);
			int fllow1 = share.getInt("fllowup", 0);
			refreshList(fllow1, action1);
		}
		// Restores the callback that onPause cleared.
		NotificationBroadcastReceiver.setMainpageCallBackForCount(callback);
		isreturn = false;
	}

	/**
	 * 自定义callback
	 */
	private CallBackInterface callback = new CallBackInterface() {
		@Override
		public synchronized void setNotificationCount(int main_count, int remainder_count, int action_count, String xiaoxi, boolean ischange) {
			action_count_notifi = action_count;
			// The receiver sends a combined main count, so the follow-up count is derived from it:
			// main_count 7 and action_count 3 give 4.
			fllowup_count_notifi = main_count - action_count_notifi;
			refreshList(fllowup_count_notifi, action_count_notifi);
			// The message xiaoxi is shown as a toast only when ischange is set.
			if (ischange) {
				Utils.showToas(MainPageActivity.this, xiaoxi);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The shared return flag is set for any key press before the default handling.
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}

}
