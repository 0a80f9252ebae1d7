/*
 * Hosts the four tabs of the app in a TabHost, each tab running its own activity, and keeps a
 * count badge on the work-reminder tab. initViews reads the stored counts from the countFile
 * preferences and shows the reminder total as the badge. Only when launched with isbroadcast set
 * to 1 does it forward the action and follow-up counts to MainPageActivity as string extras. While
 * resumed it registers a callback with NotificationBroadcastReceiver that updates the badge, and
 * it clears that callback in onPause.
 */
package com.drabera.hka.so.android;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.drabera.hka.so.android.bean.WorkReminderBean;
import com.drabera.hka.so.android.util.CallBackInterface;
import com.drabera.hka.so.android.util.NotificationBroadcastReceiver;

import java.util.ArrayList;

public class MainActivity extends TabActivity {
	private TabHost mTabHost;
	private View childView1, childView2, childView3, childView4;
	private String isbroadcast = "";
	private ArrayList<WorkReminderBean> mlist;
	private ZBadgeView mainBadgeView, remianderBadgeView;
	private int remainder_count, main_count, share_action, share_fllow;

	/**
	 * Creates an empty, hidden badge at position 2 on the target view; refreshRadioButtonIndicator
	 * later sets its text and shows it.
	 */
	private ZBadgeView createBadgeView(View target) {
		ZBadgeView mTabIndicatorNum = new ZBadgeView(this, target);
		mTabIndicatorNum.setTextSize(12);
		mTabIndicatorNum.setBadgePosition(2);
		mTabIndicatorNum.setText(""); 
		mTabIndicatorNum.hide();
		return mTabIndicatorNum;
	}
	
	/**
	 * A positive count is shown as text, e.g. 3 shows "3"; zero or a negative count hides the
	 * badge, and a null badge is ignored.
	 */
	public void refreshRadioButtonIndicator(ZBadgeView mTabIndicatorNum , int totalcount) {
    	if(mTabIndicatorNum != null)
    		if (totalcount > 0) {
	    		mTabIndicatorNum.setText(totalcount+"");
				mTabIndicatorNum.show();
			} else {
				mTabIndicatorNum.hide();
			}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		isbroadcast = getIntent().getStringExtra("isbroadcast");
		initViews();

	}

	private void initViews() {
		mTabHost = getTabHost();
		mTabHost.setup();
		childView1 = View.inflate(this, R.layout.container_tab_title_layout, null);
		childView2 = View.inflate(this, R.layout.container_tab_title_layout1, null);
		childView3 = View.inflate(this, R.layout.container_tab_title_layout2, null);
		childView4 = View.inflate(this, R.layout.container_tab_title_layout3, null);
		// The badge sits on the image of the second tab, the work-reminder tab.
		remianderBadgeView = createBadgeView(childView2.findViewById(R.id.tab_title_imageview1));
		SharedPreferences share = getSharedPreferences("countFile", MODE_PRIVATE);
		share_action = share.getInt("action_count", 0);
		share_fllow = share.getInt("fllowup", 0);
		main_count = share_action+share_fllow;
		// The badge starts from the stored total, so it is correct before any broadcast arrives.
		remainder_count = share.getInt("total", 0);
		refreshRadioButtonIndicator(remianderBadgeView , remainder_count);
		
		ImageView button1 = (ImageView) childView1.findViewById(R.id.tab_title_imageview);
		ImageView button2 = (ImageView) childView2.findViewById(R.id.tab_title_imageview1);
		ImageView button3 = (ImageView) childView3.findViewById(R.id.tab_title_imageview2);
		ImageView button4 = (ImageView) childView4.findViewById(R.id.tab_title_imageview3);
		button1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_title_background_main));
		button2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_title_background_work_remeinder));
		button3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_title_background_contectlist));
		button4.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_title_background_myaccount));
		Intent mainPageIntent = new Intent(this, MainPageActivity.class);
		// Counts are forwarded only for a launch with isbroadcast 1; LoginActivity sends 0, so
		// after login the main page starts without these extras and defaults both to 0.
		if (isbroadcast != null && isbroadcast.equals("1")) {
			mainPageIntent.putExtra("share_action", share_action+"");
			mainPageIntent.putExtra("share_fllow", share_fllow+"");
		}
		Intent workReminderIntent = new Intent(this, WorkReminderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent myAccountIntent = new Intent(this, MyAccountActivity.class);
		Intent contactListIntent = new Intent(this, ContactListActivity.class);
		// Tabs are indexed in the order of these addTab calls, so tab 0 selected below is the main
		// page.
		mTabHost.addTab(mTabHost.newTabSpec("main").setIndicator(childView1).setContent(mainPageIntent));
		mTabHost.addTab(mTabHost.newTabSpec("work_remeinder").setIndicator(childView2).setContent(workReminderIntent));
		mTabHost.addTab(mTabHost.newTabSpec("contectlist").setIndicator(childView3).setContent(contactListIntent));
		mTabHost.addTab(mTabHost.newTabSpec("myaccount").setIndicator(childView4).setContent(myAccountIntent));
		mTabHost.setCurrentTab(0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the callback while paused stops the receiver from updating the badge of an
		// activity that is not in front; onResume registers it again.
		NotificationBroadcastReceiver.setCallBackForCount(null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		NotificationBroadcastReceiver.setCallBackForCount(callback);
	}
	/**
	 * 自定义callback
	 */
	private CallBackInterface callback = new CallBackInterface() {
		@Override
		public void setNotificationCount(int main_count, int remainder_count, int action_count, String xiaoxi, boolean ischange) {
			refreshRadioButtonIndicator(remianderBadgeView, remainder_count);
		}
	};
}
