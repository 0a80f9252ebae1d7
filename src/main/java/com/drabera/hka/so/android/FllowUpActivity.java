/*
 * Shows a list of documents fetched from the server for the current unique code, with a refresh
 * button that reloads it and a return button that closes the screen. onCreate binds an empty mlist
 * to BusinessListAdapter and, when a network type is reported, starts AsyTasc. AsyTasc runs
 * sendHttpClientGetBusiness off the UI thread, which replaces mlist with the parsed result.
 * onPostExecute then hides the loading view and hands the new list to the adapter, so mlist is the
 * state shared between the two threads.
 */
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

import com.drabera.hka.so.android.adapter.BusinessListAdapter;
import com.drabera.hka.so.android.bean.BLdocBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

public class FllowUpActivity extends Activity implements View.OnClickListener {

	ListView mlistview;
	BusinessListAdapter madapter;
	private ArrayList<BLdocBean> mlist = new ArrayList<BLdocBean>();
	LinearLayout progress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracking);
		
		TextView title_cotent_txt = (TextView) this.findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText("Fllow Up");
		
		this.findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		this.findViewById(R.id.title_return_bt).setOnClickListener(this);
		
		mlistview = (ListView) this.findViewById(R.id.list_id_tracking);
		progress = (LinearLayout) this.findViewById(R.id.full_screen_loading);
		madapter = new BusinessListAdapter();
		madapter.initData(this, mlist);
		mlistview.setAdapter(madapter);
		String nettype = NetWorkUtil.NetType(this);
		// A null or empty network type counts as offline: no request is sent and the loading view
		// is hidden so it does not stay on screen.
		if (nettype != null && !nettype.equals("")) {
			new AsyTasc().execute();
		} else {
			Utils.showToas(this, getResources().getString(R.string.internet_failed));
			progress.setVisibility(View.GONE);
		}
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
			// A null or empty result leaves the adapter with whatever it held before, so a failed
			// refresh does not blank the list.
			if (mlist != null && mlist.size() > 0) {
				madapter.setList(mlist);
				madapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Runs on the AsyncTask worker thread and reassigns mlist rather than filling it, so the
	 * adapter sees the new list only when onPostExecute passes it on.
	 */
	private void sendHttpClientGetBusiness() {
		InputStream in = NetWorkUtil.sendHttpClientRequest(
				"<docListRequest>$an%dro&id%<uniqueCode>" + Utils.getUniqueCode(this) + "</uniqueCode><command>04</command><pageInfo><pageSize></pageSize><toPage></toPage></pageInfo></docListRequest>",
				"findDocList");
		mlist = BLdocBean.parsXMLs(in, Utils.getUniqueCode(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_bt:
			finish();
			break;
		case R.id.title_refresh_bt:
			
			// Shows the loading view again before each new fetch; onPostExecute hides it whatever
			// the result.
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The shared Utils flag is set for any key press, not only Back, before the default
		// handling runs.
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}
}
