package com.drabera.hka.so.android;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.WorkReminderAdapter;
import com.drabera.hka.so.android.bean.MsgCountBean;
import com.drabera.hka.so.android.bean.WorkReminderBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

public class WorkReminderActivity extends Activity {

	WorkReminderAdapter madapter;
	LinearLayout progress;
	ListView mlistview;

	private ArrayList<WorkReminderBean> mlist = new ArrayList<WorkReminderBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_workreminder);

		((TextView) findViewById(R.id.title_cotent_txt)).setText("Work Reminder");
		findViewById(R.id.title_refresh_bt).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.INVISIBLE);

		mlistview = (ListView) findViewById(R.id.workreminder_list);
		progress = (LinearLayout) findViewById(R.id.full_screen_loading);

		madapter = new WorkReminderAdapter();
		madapter.initData(this, mlist);
		mlistview.setAdapter(madapter);

		String nettype = NetWorkUtil.NetType(this);
		// A null or empty network type means there is no connection, so no load starts and the
		// spinner stays hidden.
		if (nettype != null && !nettype.equals("")) {
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
		} else {
			Utils.showToas(this, getResources().getString(R.string.internet_failed));
			progress.setVisibility(View.GONE);
		}

	}

	private void sendHttpClientGetBusiness() {

		String request_business_list_xml = "<msgRequest>"
				+ "$an%dro&id%" 
				+"<uniqueCode>"
				+ Utils.getUniqueCode(this) 
				+ "</uniqueCode></msgRequest>";

		InputStream in = NetWorkUtil.sendHttpClientRequest(
				request_business_list_xml, "getLoginStaffMsg");
		// The parsed rows replace mlist, and onPostExecute filters that new list in place.
		mlist = MsgCountBean.parsXMLs(in);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press sets the shared Utils.isreturndialog flag before the default key
		// handling runs.
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}

	class AsyTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientGetBusiness();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.setVisibility(View.GONE);
			if (mlist != null && mlist.size() > 0) {

				for (int i = 0; i < mlist.size(); i++) {
					WorkReminderBean b = mlist.get(i);
					if (b.name.equals("todoDoc") || b.name.equals("endDoc")) {
						mlist.remove(i);
						// stay on this index so the element shifted into it is checked too
						i--;
					}
				}
				madapter.setList(mlist);
				madapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}
}
