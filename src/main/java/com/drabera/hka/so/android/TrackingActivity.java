/*
 * Shows a paged list of tracked documents fetched from the server with an XML request, and lets
 * the user filter it by document number or by subject. onCreate and later user actions start
 * AsyTasc, whose background step runs sendHttpClientGetBusiness to build the request for the
 * current page and parse the reply into newlist. Its onPostExecute then appends newlist to mlist,
 * advances page and refreshes the adapter. The fields page, isend and isrequesting are shared by
 * every path: refresh and the search button reset them to page 1, and the idle-scroll handler asks
 * for the next page only while isend is false and no load is running.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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

public class TrackingActivity extends Activity implements OnClickListener,
		OnScrollListener {

	BusinessListAdapter madapter;
	LinearLayout progress;
	ListView mlistview;
	/**
	 * Next page number to request; it starts at 1 and each non-empty reply adds one, so after two
	 * pages of 10 rows it is 3.
	 */
	int page = 1;
	private View footview;
	private ArrayList<BLdocBean> mlist = new ArrayList<BLdocBean>();
	/**
	 * Rows of the latest reply, written by the background step and read by onPostExecute, which
	 * treats null and empty alike.
	 */
	private ArrayList<BLdocBean> newlist = new ArrayList<BLdocBean>();
	/**
	 * True from onPreExecute until onPostExecute; refresh, search and scroll loading all do
	 * nothing while it is set.
	 */
	boolean isrequesting = false;
	private LayoutInflater mLayoutInflater;
	private AsyTasc task;
	/**
	 * Set once a reply holds fewer than 10 rows, the page size sent in every request; it stops
	 * scroll loading until refresh or the search button resets it.
	 */
	private boolean isend = false;

	private EditText include_search_content_edit;
	private LinearLayout include_search_cancel_layout;
	private LinearLayout include_search_swich_layout;
	private Button include_search_cancel_bt;
	private Button include_search_docid_bt;
	private Button include_search_subject_bt;
	/**
	 * True when the document number switch is chosen and false for subject; it picks which key the
	 * search button fills and which filter element the request carries.
	 */
	private boolean docisSelect = true;
	/**
	 * Mode of the shared search/cancel button: true runs a filtered load, false clears the search
	 * bar and reloads without a filter.
	 */
	private boolean isSearch = true;
	/**
	 * Marks a load started by Search, so that onPostExecute turns the button into Cancel once that
	 * load ends.
	 */
	private boolean isSearchRequest = false;
	private String docidkey;
	private String subjectkey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tracking);
		// initView runs first; the list and progress views looked up right after it replace the
		// ones initView found, so the adapter is attached to list_id_tracking.
		initView();

		mlistview = (ListView) findViewById(R.id.list_id_tracking);
		progress = (LinearLayout) findViewById(R.id.full_screen_loading);

		madapter = new BusinessListAdapter();
		madapter.initData(this, mlist);
		madapter.setType("tracking");
		mlistview.setAdapter(madapter);
		mlistview.setOnScrollListener(this);

		// A null or empty network type means there is no connection, so no load starts and the
		// spinner is hidden.
		String nettype = NetWorkUtil.NetType(this);
		if (nettype != null && !nettype.equals("")) {
			task = new AsyTasc();
			task.execute();
		} else {
			Utils.showToas(this, getResources().getString(R.string.internet_failed));
			progress.setVisibility(View.GONE);
		}

	}

	class AsyTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Set on the main thread as the task starts; the scroll, refresh and search handlers
			// check it so a second load does not start while one is running.
			isrequesting = true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientGetBusiness();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isrequesting = false;
			progress.setVisibility(View.GONE);

			// The button switches to Cancel even when the search returned no rows.
			if (isSearchRequest) {
				include_search_cancel_bt.setText("Cancel");
				isSearch = false;
				isSearchRequest = false;
			}

			// A null or empty reply changes nothing: page stays the same, so the next idle scroll
			// at the end of the list asks for that same page again.
			if (newlist != null && newlist.size() > 0) {
				// Fewer rows than the page size means this was the last page; for example, 23
				// matches arrive as 10, 10 and 3 rows, and the third reply sets isend.
				if (newlist.size() < 10) {
					isend = true;
				}

				// Rows are appended; refresh, search and cancel empty the list and go back to
				// page 1 first.
				mlist.addAll(newlist);
				page++;
				madapter.setList(mlist);
				madapter.setType("tracking");
				mlistview.setOnScrollListener(TrackingActivity.this);
				madapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Looks up the title bar and search bar views and routes their clicks to onClick. It starts
	 * with the button in Search mode and document number chosen, and uses different button
	 * drawables below Honeycomb.
	 */
	private void initView() {

		mlistview = (ListView) findViewById(R.id.list_id_action);
		progress = (LinearLayout) findViewById(R.id.full_screen_loading);

		include_search_content_edit = (EditText) findViewById(R.id.include_search_content_edit);
		include_search_cancel_layout = (LinearLayout) findViewById(R.id.include_search_cancel_layout);
		include_search_swich_layout = (LinearLayout) findViewById(R.id.include_search_swich_layout);
		include_search_docid_bt = (Button) findViewById(R.id.include_search_docid_bt);
		include_search_subject_bt = (Button) findViewById(R.id.include_search_subject_bt);
		include_search_cancel_bt = (Button) findViewById(R.id.include_search_cancel_bt);
		include_search_cancel_bt.setText("Search");
		isSearch = true;

		((TextView) findViewById(R.id.title_cotent_txt)).setText("Doc Track");
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		mLayoutInflater = LayoutInflater.from(this);
		footview = mLayoutInflater.inflate(R.layout.include_progress, null);

		include_search_content_edit.setOnClickListener(this);
		include_search_cancel_bt.setOnClickListener(this);
		include_search_subject_bt.setOnClickListener(this);
		include_search_docid_bt.setOnClickListener(this);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
		} else {
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
		}
	}

	// Escapes user-entered text before it is placed inside the request XML
	private static String escapeXml(String value) {
		// A null value comes back as null, and string concatenation then writes the text null into
		// the element.
		if (value == null) {
			return null;
		}
		// The & must be replaced first; otherwise the & of an entity added by a later replacement
		// would be escaped again, turning < into &amp;lt; instead of &lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/**
	 * Runs on the AsyncTask worker thread. It builds one of three request bodies for the current
	 * page, sends it as findDocList and stores the parsed rows in newlist for onPostExecute.
	 */
	private void sendHttpClientGetBusiness() {

		// The request without a filter, used while the search bar is hidden, as on the first load
		// and after Cancel.
		String request_business_list_xml = "<docListRequest>" + "$an%dro&id%"
				+ "<uniqueCode>" + Utils.getUniqueCode(this)
				+ "</uniqueCode><command>01</command><pageInfo>"
				+ "<pageSize>10</pageSize>" + "<toPage>" + page
				+ "</toPage></pageInfo></docListRequest>";
		// The search filter is sent only while the docNo/subject switch is showing.
		if (include_search_swich_layout.getVisibility() == View.VISIBLE) {
			// Only one key is sent, chosen by the current switch, even if the other key was set by
			// an earlier search.
			if (!docisSelect) {
				request_business_list_xml = "<docListRequest>"
						+ "$an%dro&id%"
						+ "<uniqueCode>"
						+ Utils.getUniqueCode(this)
						+ "</uniqueCode><command>01</command><docListRequestBody><subject>"
						+ escapeXml(subjectkey)
						+ "</subject><handledCategories></handledCategories>"
						+ "</docListRequestBody><pageInfo>"
						+ "<pageSize>10</pageSize>" + "<toPage>" + page
						+ "</toPage></pageInfo></docListRequest>";
			} else {
				request_business_list_xml = "<docListRequest>"
						+ "$an%dro&id%"
						+ "<uniqueCode>"
						+ Utils.getUniqueCode(this)
						+ "</uniqueCode><command>01</command><docListRequestBody><docNo>"
						+ escapeXml(docidkey)
						+ "</docNo><handledCategories></handledCategories>"
						+ "</docListRequestBody><pageInfo>"
						+ "<pageSize>10</pageSize>" + "<toPage>" + page
						+ "</toPage></pageInfo></docListRequest>";
			}
		}

		InputStream in = NetWorkUtil.sendHttpClientRequest(
				request_business_list_xml, "findDocList");
		newlist = BLdocBean.parsXMLs(in, Utils.getUniqueCode(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_bt:
			finish();
			break;
		case R.id.title_refresh_bt:
			// While a load is running, the tap is ignored so that a second task is not started
			// over it.
			if (isrequesting) break;
			// Refresh loads the list again from page 1.
			mlist.clear();
			// The adapter is told at once so that the emptied list shows while the reload runs.
			madapter.notifyDataSetChanged();
			page = 1;
			isend = false;
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;
		// Tapping the text box opens the search bar with the button in Search mode; the switch
		// layout must be visible for the request to carry a filter.
		case R.id.include_search_content_edit:
			include_search_content_edit.setCursorVisible(true);
			if (include_search_cancel_layout.getVisibility() != View.VISIBLE) {
				include_search_cancel_bt.setText("Search");
				include_search_cancel_layout.setVisibility(View.VISIBLE);
				include_search_swich_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_search_cancel_bt:
			if (isrequesting) break;
			// isSearch true means the button is in Search mode; false means it clears the search
			// bar. Either way the list is loaded again from page 1, with the key or without it.
			mlist.clear();
			madapter.notifyDataSetChanged();
			page = 1;
			isend = false;
			// On the Cancel path, hiding the switch layout is what makes the next request go out
			// without a filter.
			if (!isSearch) {
				isSearch = true;
				include_search_content_edit.setCursorVisible(false);
				include_search_cancel_layout.setVisibility(View.GONE);
				include_search_swich_layout.setVisibility(View.GONE);
				include_search_content_edit.setText("");
				include_search_content_edit.setCursorVisible(false);
				include_search_content_edit.setOnClickListener(this);
				new AsyTasc().execute();
			} else {
				// The trimmed text becomes the key of the chosen field; an empty box sends an
				// empty filter element.
				String key = include_search_content_edit.getText().toString()
						.trim();
				if (docisSelect) {
					docidkey = key;
				} else {
					subjectkey = key;
				}
				isSearchRequest = true;
				new AsyTasc().execute();
			}
			break;
		// Choosing a field only recolours the switch and sets docisSelect; the key is read and the
		// list reloaded only when Search is tapped.
		case R.id.include_search_docid_bt:
			include_search_docid_bt.setTextColor(Color.parseColor("#ffffff"));
			include_search_subject_bt.setTextColor(Color.parseColor("#49557A"));
			if (!docisSelect) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					include_search_docid_bt
							.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
					include_search_subject_bt
							.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
				} else {
					include_search_docid_bt
							.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
					include_search_subject_bt
							.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
				}
				docisSelect = true;
			}
			break;
		case R.id.include_search_subject_bt:
			include_search_docid_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_subject_bt.setTextColor(Color.parseColor("#ffffff"));
			if (docisSelect) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					include_search_docid_bt
							.setBackgroundResource(R.drawable.shap_include_search_doc_btno_bg);
					include_search_subject_bt
							.setBackgroundResource(R.drawable.shap_include_search_subject_bt_bg);
				} else {
					include_search_docid_bt
							.setBackgroundResource(R.drawable.shap_include_search_doc_bt3no_bg);
					include_search_subject_bt
							.setBackgroundResource(R.drawable.shap_include_search_subject_bt3_bg);
				}
				docisSelect = false;
			}
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_FLING:
			break;
		case OnScrollListener.SCROLL_STATE_IDLE:
			// 空闲状态
			if (!isend) {
				// 最后一个可见条目的索引
				int positon = view.getLastVisiblePosition();
				System.out.println("最后一个可见条目的位置 " + positon);
				// 当时数据 设配器条目总数
				int totalcount = madapter.getCount();
				System.out.println("listview 条目的数目 " + totalcount);

				// More rows load only when the last visible row is the adapter's last item; for
				// example, with 10 rows, position 9 equals 10 - 1.
				if (positon == (totalcount - 1)) {
					// 加载更多。
					if (!isrequesting) {
						progress.setVisibility(View.VISIBLE);
						// Connectivity is checked again for each page; without it the spinner
						// shown just above is hidden again and a toast appears.
						String nettype = NetWorkUtil.NetType(this);
						if (nettype != null && !nettype.equals("")) {
							new AsyTasc().execute();
						} else {
							progress.setVisibility(View.GONE);
							Utils.showToas(this, getResources().getString(R.string.internet_failed));
						}

					}
				}
			}

			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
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
