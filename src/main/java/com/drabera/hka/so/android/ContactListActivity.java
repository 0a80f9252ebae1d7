/*
 * Shows a paged list of staff records loaded from the server, with a search bar that filters by
 * one of two fields. AsyTasc calls sendHttpClientGetBusiness on a worker thread, which builds the
 * request for the current page and filter and parses the reply into newlist. onPostExecute then
 * appends newlist to mlist, advances page, and sets isend once the list reaches the server's
 * total. Stopping a scroll on the last row loads the next page, while refresh and search clear the
 * list and start again at page 1. Tapping a row stores that record in the application's staffbean
 * and opens ContactDetailActivity, which reads it.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.RecipientActionSearchAdapter;
import com.drabera.hka.so.android.bean.RecipientStaffBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

public class ContactListActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener{

	private LinearLayout include_search_cancel_layout,include_search_swich_layout;
	private EditText include_search_content_edit;
	private Button include_search_cancel_bt,include_search_docid_bt,include_search_subject_bt;
	
	@Override
	protected void onResume() {

		super.onResume();
		// Runs on each return to this screen, including coming back from the detail screen. It
		// hides the search bar and clears its text, but keeps the stored search keys and
		// isSearchList, so later pages still use the last filter.
		isSearch = true;
		if(include_search_content_edit != null&&include_search_cancel_layout != null&&include_search_swich_layout != null){
			include_search_content_edit.setCursorVisible(false);
			include_search_cancel_layout.setVisibility(View.GONE);
			include_search_swich_layout.setVisibility(View.GONE);
			include_search_content_edit.setText("");
			include_search_content_edit.setOnClickListener(this);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contactlist);

		initView();

		// The adapter is given mlist itself, which onPostExecute passes to it again with setList
		// after each append.
		madapter = new RecipientActionSearchAdapter();

		madapter.initData(this, mlist);

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Marks the tapped row in the adapter before the detail screen opens.
				madapter.setSelectPosition(position);
				madapter.notifyDataSetChanged();
				
				RecipientStaffBean druser = (RecipientStaffBean) parent.getItemAtPosition(position);
				SmartOApplication app = (SmartOApplication) ContactListActivity.this.getApplication();
				// Hands the record to ContactDetailActivity through the application object; that
				// screen reads staffbean in its onCreate.
				app.staffbean = druser;
				Intent intent =  new Intent(ContactListActivity.this,ContactDetailActivity.class);
				ContactListActivity.this.startActivity(intent);
			}
		});

		mlistview.setAdapter(madapter);

		String nettype = NetWorkUtil.NetType(this);
		// A null or empty network type means there is no connection. Only a toast is shown, and
		// the list stays empty until refresh is pressed.
		if (nettype != null && !nettype.equals("")) {

			progress.setVisibility(View.VISIBLE);

			new AsyTasc().execute();
		} else {
			Utils.showToas(
					this,
					this.getResources().getString(
							R.string.internet_failed));

		}
	}

	private void initView() {
		mlistview = (ListView) this.findViewById(R.id.list_action_recipient);
		progress = (LinearLayout) this.findViewById(R.id.full_screen_loading);
		
		include_search_content_edit = (EditText) this.findViewById(R.id.include_search_content_edit);
		include_search_cancel_layout = (LinearLayout) this.findViewById(R.id.include_search_cancel_layout);
		include_search_swich_layout = (LinearLayout) this.findViewById(R.id.include_search_swich_layout);
		include_search_docid_bt = (Button) this.findViewById(R.id.include_search_docid_bt);
		include_search_subject_bt = (Button) this.findViewById(R.id.include_search_subject_bt);
		include_search_cancel_bt = (Button)this.findViewById(R.id.include_search_cancel_bt);
		// The button reads Search while idle and Cancel after a search finishes. The same handler
		// runs whatever the label says: it searches with the current text.
		include_search_cancel_bt.setText("Search");
		isSearch = true;
		TextView title_cotent_txt = (TextView)this.findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText("Contact List");
		this.findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_return_bt).setVisibility(View.INVISIBLE);
		this.findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		this.findViewById(R.id.title_return_bt).setOnClickListener(this);
	
		include_search_content_edit.setOnClickListener(this);
		include_search_cancel_bt.setOnClickListener(this);
		include_search_subject_bt.setOnClickListener(this);
		include_search_docid_bt.setOnClickListener(this);
		
		// Older platforms use different drawables. Both branches start with the staff-name button
		// selected, which matches docisSelect starting true.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
		  include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
		  include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
		}else{
		  include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
		  include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
		}
	}

	/**
	 * mlist gathers every page loaded so far. newlist holds only the parse result of the latest
	 * request and is replaced each time.
	 */
	private ArrayList<RecipientStaffBean> mlist = new ArrayList<RecipientStaffBean>();
	private ArrayList<RecipientStaffBean> newlist = new ArrayList<RecipientStaffBean>();

	ListView mlistview ;
	LinearLayout progress ;

	RecipientActionSearchAdapter madapter;

	/**
	 * docisSelect true sends the key as staffName taken from docidkey, and false sends it as
	 * directLine taken from subjectkey. isSearchRequest marks the running request as a new search,
	 * so onPostExecute scrolls to the top and relabels the button.
	 */
	private boolean docisSelect = true,isSearch=true,isSearchRequest = false;
	/** The list holds search results, so its later pages are asked for with the same filter. */
	private boolean isSearchList = false;
	private String docidkey = "",subjectkey = "";
	
	// 异步网络请求
	class AsyTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {

			isrequesting = false;

			progress.setVisibility(View.GONE);
			Utils.KeyBoardCancle(ContactListActivity.this);
			include_search_cancel_layout.setVisibility(View.GONE);
			include_search_swich_layout.setVisibility(View.GONE);
			// A null or empty page leaves mlist, page and isend as they were, so the next scroll
			// to the end asks for the same page again.
			if (newlist != null && newlist.size() > 0) {
				findViewById(R.id.action_nocontent).setVisibility(View.GONE);
				mlistview.setVisibility(View.VISIBLE);
				
				// Every record carries the server's total. With a total of 45 and pages of 20,
				// mlist holds 20, then 40, then 45 rows, and only then is isend set.
				int totalRecord = newlist.get(0).totalRecord;
				mlist.addAll(newlist);
				
				if(mlist.size() == totalRecord){
					isend = true;
				}
				
				page++;
				
				madapter.setList(mlist);
				
				// The scroll listener is attached only after the first non-empty page, so no
				// paging starts before data exists.
				mlistview.setOnScrollListener(ContactListActivity.this);
				madapter.notifyDataSetChanged();
				
				// After a new search, jumps back to the first row instead of keeping the old
				// scroll position.
				if(isrefresh||isSearchRequest){
					isrefresh = false;
					mlistview.setSelection(0);
					
				}
					
			} else if (mlist.isEmpty()) {
				// Shown only while no rows are loaded: an empty or failed later page keeps them.
				findViewById(R.id.action_nocontent).setVisibility(View.VISIBLE);
				mlistview.setVisibility(View.GONE);
				
				mlistview.setSelection(0);
			}
			if(isSearchRequest){
				include_search_cancel_bt.setText("Cancel");
			    isSearchRequest = false;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Set on the main thread as the task starts, so a second scroll, refresh or search
			// does not start another request.
			isrequesting = true;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Cleared before each request; it is set again in onPostExecute only if the loaded
			// rows reach the total.
			isend = false;
			sendHttpClientGetBusiness();

			return null;
		}

	}

	/**
	 * 翻页参数
	 */
	int page = 1, pagesize = 20;

	/**
	 * 方法描述：网络请求
	 */
	private void sendHttpClientGetBusiness() {

		// With no search bar showing, the request carries only paging. A filter element is added
		// only while the switch layout is visible or the list holds search results.
		String request_business_list_xml = "<staffRequest>$an%dro&id%<uniqueCode>"
			+Utils.getUniqueCode(this)+"</uniqueCode>" +
				"<pageInfo>" + 
					"<pageSize>" +pagesize +"</pageSize>" +
					"<toPage>" +page+"</toPage>" +
				"</pageInfo>" +
				"</staffRequest>";
	
		// The filter applies while the search bar is open or the list holds search results. For
		// example, with docisSelect true and the key Li, a staffName element holding Li is added.
		// htmlEncode escapes characters such as & and < so the key cannot break the XML.
		if(include_search_swich_layout.getVisibility() == View.VISIBLE || isSearchList){
			if(!docisSelect){
				request_business_list_xml = "<staffRequest>$an%dro&id%<uniqueCode>"
						+Utils.getUniqueCode(this)+"</uniqueCode>" +
								"<pageInfo>" + 
									"<pageSize>" +pagesize +"</pageSize>" +
									"<toPage>" +page+"</toPage>" +
								"</pageInfo>" +
								"<directLine>"+TextUtils.htmlEncode(subjectkey)+"</directLine>"
								+"</staffRequest>";	
			}else{
				request_business_list_xml = "<staffRequest>$an%dro&id%<uniqueCode>"
						+Utils.getUniqueCode(this)+"</uniqueCode>" +
								"<pageInfo>" + 
									"<pageSize>" +pagesize +"</pageSize>" +
									"<toPage>" +page+"</toPage>" +
								"</pageInfo>" +
								"<staffName>"+TextUtils.htmlEncode(docidkey)+"</staffName>"
								+"</staffRequest>";	
			}
		}

		// findStaffList names the server operation, and the returned stream is parsed directly
		// into records.
		InputStream in = NetWorkUtil.sendHttpClientRequest(
				request_business_list_xml, "findStaffList");

		newlist = RecipientStaffBean.parsXMLs(in);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_refresh_bt:
			// Ignored while a request is running, so two loads cannot append to the same list.
			if (isrequesting) break;
			// Leaves search mode and starts again at page 1. If the search bar is still open, the
			// filter is still sent.
			isSearchList = false;
			page = 1;
			mlist.clear();
			if (newlist != null) newlist.clear();
			mlistview.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;
		case R.id.include_search_content_edit:
			
			// The first tap on the field opens the search bar and the mode switch; later taps only
			// show the cursor.
			include_search_content_edit.setCursorVisible(true);
			
			if(include_search_cancel_layout.getVisibility() != View.VISIBLE){
				
				include_search_cancel_bt.setText("Search");
				include_search_cancel_layout.setVisibility(View.VISIBLE);
				include_search_swich_layout.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.include_search_cancel_bt:
			if (isrequesting) break;
			// The key goes only into the field for the selected mode; the key of the other mode
			// keeps its earlier value.
			String key = include_search_content_edit.getText().toString().trim();
			if(docisSelect){
			    docidkey = key;
			}else{
				subjectkey = key;
			}
			isSearchRequest = true;
			isSearchList = true;
			mlist.clear();
			// Notified right away so the old rows disappear while the search is loading.
			madapter.notifyDataSetChanged();
			if (newlist != null) newlist.clear();
			
			page = 1;
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;
		case R.id.include_search_docid_bt:
			// Switching mode only changes colours, backgrounds and docisSelect; no request runs
			// until the search button is pressed.
			include_search_docid_bt.setTextColor(Color.parseColor("#ffffff"));
			include_search_subject_bt.setTextColor(Color.parseColor("#49557A"));
			if(!docisSelect){
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				  include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
				  include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
				}else{
				  include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
				  include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
				}
				docisSelect = true;
			}
			break;
		case R.id.include_search_subject_bt:
			include_search_docid_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_subject_bt.setTextColor(Color.parseColor("#ffffff"));
			if(docisSelect){
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
				  include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_btno_bg);
				  include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt_bg);
				}else{
				  include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3no_bg);
				  include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3_bg);
				}
				docisSelect = false;
			}
		    break;
		}
	}

	boolean isrequesting = false;
	private boolean isend = false, isrefresh = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads more only when the scroll stops with the last row visible. With 20 rows, that
			// means the last visible position is 19, which is the adapter count minus one.
			if (!isend) {
				// 最后一个可见条目的位置
				int positon = view.getLastVisiblePosition();
				System.out.println("最后一个可见条目的位置 " + positon);
				// listview 条目的数目
				int totalcount = madapter.getCount();
				System.out.println("listview 条目的数目 " + totalcount);

				if (positon == totalcount - 1) {
					if (!isrequesting) {
						progress.setVisibility(View.VISIBLE);
						// Connectivity is checked again before each page. Without a connection the
						// spinner is hidden and a toast is shown.
						String nettype = NetWorkUtil.NetType(this);
						if (nettype != null && !nettype.equals("")) {
							progress.setVisibility(View.VISIBLE);
							new AsyTasc().execute();
						} else {
							progress.setVisibility(View.GONE);
							Utils.showToas(
									this,
									this.getResources().getString(
											R.string.internet_failed));
						}
					}
				}
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		default:
			break;
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the shared flag for every key code before the default key handling runs.
        Utils.isreturndialog = true;
        return super.onKeyDown(keyCode, event);
    }
}
