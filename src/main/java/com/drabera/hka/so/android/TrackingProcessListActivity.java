/*
 * Shows the process steps of one document whose docCode comes from the launching intent. onCreate
 * and the refresh button start AsyTasc. Its background step sends a viewDocProcess request and
 * replaces mlist with the parsed reply, and onPostExecute hands that list to the adapter and
 * scrolls to the top. Each load replaces the whole list rather than appending to it, so there is
 * no paging.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.TrackProcessListAdapter;
import com.drabera.hka.so.android.bean.ProcessViewBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

public class TrackingProcessListActivity extends Activity implements
		OnClickListener {

	LinearLayout progress;
	ListView mlistview;
	TrackProcessListAdapter madapter;
	private ArrayList<ProcessViewBean> mlist = new ArrayList<ProcessViewBean>();
	private String uniqueCode;
	private String docCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracking_processlist);
		uniqueCode = getIntent().getStringExtra("uniqueCode");
		// getStringExtra returns null when the extra is absent, and the request would then carry
		// the text null as docCode.
		docCode = getIntent().getStringExtra("docCode");
		TextView title_cotent_txt = (TextView) findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(getResources().getString(
				R.string.public_process_title));
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);

		mlistview = (ListView) findViewById(R.id.process_listview);
		progress = (LinearLayout) findViewById(R.id.full_screen_loading);
		madapter = new TrackProcessListAdapter();
		madapter.initData(this, mlist);
		mlistview.setAdapter(madapter);

		String nettype = NetWorkUtil.NetType(this);
		if (nettype != null && !nettype.equals("")) {
			progress.setVisibility(View.VISIBLE);
			// The load starts only when a network type is reported; otherwise only a toast is
			// shown.
			new AsyTasc().execute();
		} else {
			Utils.showToas(this, getResources().getString(R.string.internet_failed));
		}
	}

	private void sendHttpClientGetBusiness() {
		String docProcessRequest = "<docProcessRequest>" + "$an%dro&id%"
				+ "<uniqueCode>" + Utils.getUniqueCode(this)
				+ "</uniqueCode>" + "<docCode>" + docCode
				+ "</docCode></docProcessRequest>";
		InputStream in = NetWorkUtil.sendHttpClientRequest(docProcessRequest,
				"viewDocProcess");
		// mlist is replaced rather than filled, so the new list reaches the adapter only through
		// setList in onPostExecute.
		mlist = ProcessViewBean.parsXMLs(in);
	}

	class AsyTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			progress.setVisibility(View.GONE);
			// On a null or empty reply nothing is passed to the adapter and only the spinner is
			// hidden.
			if (mlist != null && mlist.size() > 0) {
				madapter.setList(mlist);
				madapter.notifyDataSetChanged();
				// Selecting position 0 puts the reloaded steps at the top of the list.
				mlistview.setSelection(0);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientGetBusiness();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_bt:
			finish();
			break;
		case R.id.title_refresh_bt:
			progress.setVisibility(View.VISIBLE);
			// The list is cleared before the reload; a failed load has left no list to clear.
			if (mlist != null) mlist.clear();
			madapter.notifyDataSetChanged();
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;

		default:
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press sets the shared Utils.isreturndialog flag before the default key
		// handling runs.
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}

}
