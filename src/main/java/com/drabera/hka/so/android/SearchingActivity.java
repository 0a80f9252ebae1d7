/*
 * Shows a list of documents fetched from a server, with a search bar that filters the fetch by
 * document number or by subject. onCreate builds the list adapter and, when a network type is
 * reported, starts AsyTasc. The task builds an XML request and parses the reply into mlist on a
 * background thread, then on the UI thread hides the progress view and shows either the list or an
 * empty-content view. The one search button switches between searching and cancelling through
 * isSearch. docisSelect, set by the two mode buttons, picks which key goes into the request.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.BusinessListAdapter;
import com.drabera.hka.so.android.bean.BLdocBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

public class SearchingActivity extends Activity implements View.OnClickListener{

	/**
	 * Each fetch replaces this list rather than filling it, so the adapter is handed the new list
	 * through setList after every run.
	 */
	private ArrayList<BLdocBean> mlist = new ArrayList<BLdocBean>();
	ListView mlistview;
	BusinessListAdapter madapter;
	LinearLayout progress;
	
	private LinearLayout include_search_swich_layout;
	private LinearLayout include_search_cancel_layout;
	private Button include_search_docid_bt;
	private Button include_search_subject_bt;
	private EditText include_search_content_edit;
	private Button include_search_cancel_bt;
	/**
	 * True means document-number mode; this matches initView, which draws the doc button as the
	 * selected one at start.
	 */
	private boolean docisSelect = true;
	/**
	 * True while the button acts as "Search", false while it acts as "Cancel".
	 */
	private boolean isSearch = true;
	/**
	 * Set only by a search click and cleared when that task finishes, so a refresh task never
	 * relabels the button.
	 */
	private boolean isSearchRequest = false;
	/**
	 * Keys outlive a single run, so a refresh while the search bar is open sends the last search
	 * key again.
	 */
	private String docidkey = ""; 
	private String subjectkey = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is added, so this must
		// come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_action);
		initView();
		
		madapter = new BusinessListAdapter();
		madapter.initData(SearchingActivity.this, mlist);
		madapter.setType("search");
		mlistview.setAdapter(madapter);
		String nettype = NetWorkUtil.NetType(SearchingActivity.this);
		// A null or empty network type counts as offline: a toast is shown, the progress view is
		// hidden and nothing is fetched.
		if (nettype != null && !nettype.equals("")) {
			new AsyTasc().execute();
		}else {
			Utils.showToas(SearchingActivity.this, getResources().getString(R.string.internet_failed));
			progress.setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		mlistview = (ListView) findViewById(R.id.list_id_action);
		progress = (LinearLayout) findViewById(R.id.full_screen_loading);
		include_search_content_edit = (EditText) findViewById(R.id.include_search_content_edit);
		include_search_cancel_layout = (LinearLayout) findViewById(R.id.include_search_cancel_layout);
		include_search_swich_layout = (LinearLayout) findViewById(R.id.include_search_swich_layout);
		include_search_docid_bt = (Button) findViewById(R.id.include_search_docid_bt);
		include_search_subject_bt = (Button) findViewById(R.id.include_search_subject_bt);
		include_search_cancel_bt = (Button) findViewById(R.id.include_search_cancel_bt);
		// Starting in "Search" state means the first press of the button runs a search rather than
		// closing the bar.
		include_search_cancel_bt.setText("Search");
		isSearch = true;
		((TextView)findViewById(R.id.title_cotent_txt)).setText("Doc Search");
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		include_search_content_edit.setOnClickListener(this);
		include_search_cancel_bt.setOnClickListener(this);
		include_search_subject_bt.setOnClickListener(this);
		include_search_docid_bt.setOnClickListener(this);
		// The doc button gets the selected drawable and the subject button the "no" variant; older
		// platforms use a separate drawable set.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
		}else {
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
		}
	}
	
	/**
	 * Escapes XML special characters in user input placed into the request.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return "";
		}
		// "&" must be replaced first, or the "&" inside the later entities would be escaped again.
		// For example, "a<b&c" becomes "a&lt;b&amp;c". Null gives "".
		return text.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
	
	private void sendHttpClientGetBusiness(){
		// This unfiltered request is used while the mode switch is hidden, so a refresh after
		// cancelling fetches the full list.
		String request_business_list_xml = "<docListRequest>$an%dro&id%"
				+ "<uniqueCode>"
				+ Utils.getUniqueCode(SearchingActivity.this)
				+ "</uniqueCode><command>02"
				+ "</command><docListRequestBody><handledCategories></handledCategories></docListRequestBody><pageInfo><pageSize></pageSize><toPage></toPage></pageInfo></docListRequest>";
		// Only the key of the current mode is sent. For example, in doc mode with key "A12" the
		// body gets a docNo element holding "A12"; in subject mode it gets a subject element
		// instead.
		if (include_search_swich_layout.getVisibility() == View.VISIBLE) {
			if (!docisSelect) {
				request_business_list_xml = "<docListRequest>$an%dro&id%"
						+ "<uniqueCode>"
						+ Utils.getUniqueCode(SearchingActivity.this)
						+ "</uniqueCode><command>02"
						+ "</command><docListRequestBody><subject>"+escapeXml(subjectkey)+"</subject><handledCategories></handledCategories></docListRequestBody><pageInfo><pageSize></pageSize><toPage></toPage></pageInfo></docListRequest>";
			}else {
				request_business_list_xml = "<docListRequest>$an%dro&id%"
						+ "<uniqueCode>"
						+ Utils.getUniqueCode(SearchingActivity.this)
						+ "</uniqueCode><command>02"
						+ "</command><docListRequestBody><docNo>"+escapeXml(docidkey)+"</docNo><handledCategories></handledCategories></docListRequestBody><pageInfo><pageSize></pageSize><toPage></toPage></pageInfo></docListRequest>";
			}

		}
		// Called from doInBackground, so this network call and the parse below run off the UI
		// thread.
		InputStream in = NetWorkUtil.sendHttpClientRequest( request_business_list_xml, "findDocList");
		mlist = BLdocBean.parsXMLs(in, Utils.getUniqueCode(SearchingActivity.this));
	}
	
	class AsyTasc extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPostExecute(Void result) {
			// The progress view is hidden whether or not anything came back.
			progress.setVisibility(View.GONE);
			// Only the completion of a search relabels the button "Cancel"; a later refresh leaves
			// it as it is.
			if (isSearchRequest) {
				include_search_cancel_bt.setText("Cancel");
				isSearch = false;
				isSearchRequest = false;
			}
			// A null or empty result hides the list and shows the empty-content view instead.
			if (mlist != null && mlist.size() > 0) {
				findViewById(R.id.action_nocontent).setVisibility(View.GONE);
				mlistview.setVisibility(View.VISIBLE);
				madapter.setList(mlist);
				madapter.setType("search");
				madapter.notifyDataSetChanged();
			}else {
				findViewById(R.id.action_nocontent).setVisibility(View.VISIBLE);
				mlistview.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientGetBusiness();
			return null;
		}
		
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_bt:
			finish();
			break;
		case R.id.title_refresh_bt:
			// Progress is shown first because onPostExecute hides it when the task ends.
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;
		case R.id.include_search_content_edit:
			include_search_content_edit.setCursorVisible(true);
			// The bar is only opened when hidden, so taps on an already open field just keep the
			// cursor visible.
			if (include_search_cancel_layout.getVisibility() != View.VISIBLE) {
				include_search_cancel_bt.setText("Search");
				include_search_cancel_layout.setVisibility(View.VISIBLE);
				include_search_swich_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_search_cancel_bt:
			// Cancel closes the bar and clears the text. Hiding the switch layout makes later
			// refreshes unfiltered; the stored keys stay but go unused while it is hidden.
			if (!isSearch) {
				isSearch = true;
				include_search_content_edit.setCursorVisible(false);
				include_search_cancel_layout.setVisibility(View.GONE);
				include_search_swich_layout.setVisibility(View.GONE);
				include_search_content_edit.setText("");
				include_search_content_edit.setCursorVisible(false);
				include_search_content_edit.setOnClickListener(this);
			}else {
				// The trimmed text goes into the key for the current mode only; the other key
				// keeps whatever it held before.
				String key = include_search_content_edit.getText().toString().trim();
				if (docisSelect) {
					docidkey = key;
				}else {
					subjectkey = key;
				}
				isSearchRequest = true;
				new AsyTasc().execute();
			}
			break;
		case R.id.include_search_docid_bt:
			// Text colours are set on every tap, but the backgrounds and the flag change only when
			// the mode actually switches, so a repeated tap changes nothing else.
			include_search_docid_bt.setTextColor(Color.parseColor("#ffffff"));
			include_search_subject_bt.setTextColor(Color.parseColor("#49557A"));
			if (!docisSelect) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
				}else {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
				}
				docisSelect = true;
			}
			break;
		case R.id.include_search_subject_bt:
			include_search_docid_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_subject_bt.setTextColor(Color.parseColor("#ffffff"));
			if (docisSelect) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_btno_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt_bg);
				}else {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3no_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3_bg);
				}
				docisSelect = false;
			}
			break;
		}
	}
	/**
	 * 点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The shared flag is set for every key code, not just back, before the default handling
		// runs.
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}

}
