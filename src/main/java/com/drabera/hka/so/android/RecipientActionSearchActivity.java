/*
 * Shows a paged list of staff fetched from the network and returns the chosen person's name and
 * code to the caller. Each load runs an AsyTasc whose doInBackground builds an XML staff request
 * for the current page, optionally filtered by name, direct line or email, and stores the parsed
 * rows in newlist. Its onPostExecute then appends them to mlist, advances page and refreshes the
 * adapter. Refresh, search and scrolling to the last row each start a task, and each of them first
 * checks isrequesting so a second load does not start while one runs. The filter mode flags and
 * their keys are shared between the click handlers and the request builder.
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

/**
 * For Recipient Search List 
 */

public class RecipientActionSearchActivity extends Activity implements View.OnClickListener,AbsListView.OnScrollListener{
	/**
	 * Adapter over mlist; it is created in onCreate and handed the same list again after each page
	 * is appended.
	 */
	RecipientActionSearchAdapter madapter;
	ListView mlistview;
	LinearLayout progress;
	private EditText include_search_content_edit;
	private LinearLayout include_search_cancel_layout;
	private LinearLayout include_search_swich_layout;
	private Button include_search_email_bt;
	private Button include_search_docid_bt;
	private Button include_search_subject_bt;
	private Button include_search_cancel_bt;
	/**
	 * All rows loaded so far across pages; refresh and search clear it, onPostExecute grows it.
	 */
	private ArrayList<RecipientStaffBean> mlist=new ArrayList<RecipientStaffBean>();
	/**
	 * Rows of the last response only, replaced by sendHttpClientGetBusiness on the worker thread
	 * and read in onPostExecute; every use checks it for null first.
	 */
	private ArrayList<RecipientStaffBean> newlist=new ArrayList<RecipientStaffBean>();
	/**
	 * True selects the name filter, false the direct-line filter; it is ignored while isEmail is
	 * true, because the email branch is tested first.
	 */
	private boolean docisSelect=true;
	private boolean isSearch=true;
	/**
	 * Set when the search button starts a load; onPostExecute uses it to scroll to the top and
	 * relabel the button, then clears it.
	 */
	private boolean isSearchRequest=false;
	/** The list holds search results, so its later pages are asked for with the same filter. */
	private boolean isSearchList=false;
	/**
	 * Each key keeps its last value until a search in its own mode replaces it.
	 */
	private String docidkey="";
	private String subjectkey="";
	private boolean isEmail=false;
	private String email;

	/**
	 *  <p>
	 *  <b>Description:</b><br>
	 *  Initialization information listeners
	 *  </p>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since the framework rejects feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_recipient_actionsearch);
		initView();
		// The adapter wraps mlist before any data arrives, so the list starts empty and the first
		// task fills it.
		madapter=new RecipientActionSearchAdapter();
		madapter.initData(this, mlist);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				RecipientStaffBean data = (RecipientStaffBean) parent.getItemAtPosition(position);
				Intent intent=new Intent();
				intent.putExtra("staffName",data.staffName);
				intent.putExtra("staffCode",data.staffCode);
				// The result code is RESULT_CANCELED, so callers must read the staffName and
				// staffCode extras rather than test for RESULT_OK.
				setResult(RESULT_CANCELED,intent);
				finish();
			}
		});
		mlistview.setAdapter(madapter);
		// A null or empty network type counts as offline; then no task starts and the list stays
		// empty until refresh.
		String nettype=NetWorkUtil.NetType(this);
		if (nettype==null||nettype.equals("")) {     //No Network
			Utils.showToas(this, getResources().getString(R.string.internet_failed));
		}else {
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
		}
	}	

	/**
	 *  <p>
	 *  <b>Description:</b><br>
	 *  Initialization View
	 *  </p>
	 */
	private void initView(){
		mlistview=(ListView)findViewById(R.id.list_action_recipient);
		progress=(LinearLayout)findViewById(R.id.full_screen_loading);
		include_search_content_edit=(EditText)findViewById(R.id.include_search_content_edit);
		include_search_cancel_layout=(LinearLayout)findViewById(R.id.include_search_cancel_layout);
		include_search_swich_layout=(LinearLayout)findViewById(R.id.include_search_swich_layout);
		include_search_docid_bt=(Button)findViewById(R.id.include_search_docid_bt);
		include_search_subject_bt=(Button)findViewById(R.id.include_search_subject_bt);
		include_search_email_bt = (Button) findViewById(R.id.include_search_emailid_bt);
		include_search_cancel_bt=(Button)findViewById(R.id.include_search_cancel_bt);
		// The action button always runs a search with the current text when clicked, whatever its
		// label says.
		include_search_cancel_bt.setText("Search");
		isSearch=true;
		isEmail = false;
		TextView title_cotent_txt=(TextView)findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(getResources().getString(R.string.recipient_title));
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		include_search_content_edit.setOnClickListener(this);
		include_search_cancel_bt.setOnClickListener(this);
		include_search_subject_bt.setOnClickListener(this);
		include_search_docid_bt.setOnClickListener(this);
		include_search_email_bt.setVisibility(View.VISIBLE);
		include_search_email_bt.setOnClickListener(this);
		// Before Honeycomb other background drawables are used; in both cases name mode starts
		// marked as selected, matching docisSelect being true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
		} else {
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
		}
	}

	/**
	 * True from onPreExecute until onPostExecute; the guards that read it all run on the main
	 * thread.
	 */
	boolean isrequesting=false;
	/**
	 * An AsyncTask instance runs only once, so every trigger creates a new one.
	 */
	class AsyTasc extends AsyncTask<Void, Void,Void> {
		@Override
		protected void onPostExecute(Void result) {
			isrequesting=false;
			progress.setVisibility(View.GONE);
			// The search bar and mode switch are hidden after every load, so later pages keep the
			// filter only through isSearchList.
			include_search_cancel_layout.setVisibility(View.GONE);
	    	include_search_swich_layout.setVisibility(View.GONE);
	    	Utils.KeyBoardCancle(RecipientActionSearchActivity.this);
			// An empty or null response shows the no-content view and hides the list while no rows
			// are loaded; an empty or failed later page keeps the rows already shown.
			if (newlist!=null&&newlist.size()>0) {	
		    	findViewById(R.id.action_nocontent).setVisibility(View.GONE);
		    	mlistview.setVisibility(View.VISIBLE);
		    	// totalRecord is read from the first row of each page; once the appended count
		    	// equals it, isend stops further scroll loads. Example: totalRecord 45 with pages
		    	// of 20 gives 20, 40, then 45 rows, and the third page sets isend.
		    	int totalRecord=newlist.get(0).totalRecord;
		    	mlist.addAll(newlist);
		    	if (mlist.size()==totalRecord) {
		    		isend=true;
				}
		    	// page advances only when rows arrived, so an empty or failed response requests
		    	// the same page on the next scroll.
		    	page++;
		    	madapter.setList(mlist);
		    	// The scroll listener is attached only after the first non-empty page, so
		    	// scrolling cannot trigger a load before then.
		    	mlistview.setOnScrollListener(RecipientActionSearchActivity.this);
		    	madapter.notifyDataSetChanged();
		    	if (isrefresh||isSearchRequest) {
		    		isrefresh=false;
					mlistview.setSelection(0);                                        //Scrolling to the first position
				}
			}else if (mlist.isEmpty()) {
				findViewById(R.id.action_nocontent).setVisibility(View.VISIBLE);
				mlistview.setVisibility(View.GONE);
			}
	    	if (isSearchRequest) {
	    		include_search_cancel_bt.setText("Cancel");
	    		isSearchRequest=false;
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the main thread as the task starts: onScrollStateChanged, refresh and search
			// check it to skip starting a load while one is running. onPostExecute clears it.
			isrequesting=true;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared on every load, so a refresh or new search can page again after an earlier
			// list reached its end.
			isend=false;
			sendHttpClientGetBusiness();
			return null;
		}
	}
	
	
	/**
	 * page is the 1-based page asked for next; each request asks for pagesize rows.
	 */
	int page=1;
	int pagesize=20;
	private boolean isrefresh=false;
	private void sendHttpClientGetBusiness() {
		// Built again on every call from the current page and pagesize, so callers set those
		// fields before executing the task.
		String request_business_list_xml = "<staffRequest>$an%dro&id%<uniqueCode>" + Utils.getUniqueCode(this)
				+ "</uniqueCode><command>01</command><pageInfo><pageSize>"+pagesize+"</pageSize><toPage>" + page
				+ "</toPage></pageInfo></staffRequest>";
		// The filter element is added only while the mode switch layout is visible or the list holds
		// search results. Otherwise the unfiltered list is requested.
		if (include_search_swich_layout.getVisibility()==View.VISIBLE||isSearchList) {
			// Email mode takes priority over docisSelect; each key is passed through xmlText
			// before it is embedded.
			if (isEmail) {
				request_business_list_xml = "<staffRequest>$an%dro&id%<uniqueCode>" + Utils.getUniqueCode(this)
						+ "</uniqueCode><command>01</command><pageInfo><pageSize>" + pagesize + "</pageSize><toPage>" + page
						+ "</toPage></pageInfo><email>" + xmlText(email) + "</email></staffRequest>";
			}else if (!docisSelect) {
				request_business_list_xml = "<staffRequest>$an%dro&id%<uniqueCode>" + Utils.getUniqueCode(this)
						+ "</uniqueCode><command>01</command><pageInfo><pageSize>"+pagesize+"</pageSize><toPage>" + page
						+ "</toPage></pageInfo><directLine>"+xmlText(subjectkey)+"</directLine></staffRequest>";
			}else {
				request_business_list_xml = "<staffRequest>$an%dro&id%<uniqueCode>" + Utils.getUniqueCode(this)
						+"</uniqueCode><command>01</command><pageInfo><pageSize>"+pagesize+"</pageSize><toPage>" + page
						+ "</toPage></pageInfo><staffName>"+xmlText(docidkey)+"</staffName></staffRequest>";
			}	
		}
		// Blocking network call on the worker thread; the parsed rows replace newlist rather than
		// being added to it.
		InputStream in = NetWorkUtil.sendHttpClientRequest(request_business_list_xml,"findStaffList");
		newlist=  RecipientStaffBean.parsXMLs(in);
	}

	/**
	 * TextUtils.htmlEncode escapes characters such as < and &; null is returned unchanged and
	 * string concatenation then writes it as the text null.
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_return_bt:		
			finish();
			break;
		case R.id.title_refresh_bt:		
			// Ignored while a load runs, so the list is not cleared under a running task.
			if (isrequesting) break;
			// Refresh drops the search filter and reloads from page 1, unless the mode switch is
			// visible, in which case the request still carries the filter.
			isSearchList=false;
			page=1;
			mlist.clear();
			madapter.notifyDataSetChanged();
			if (newlist != null) newlist.clear();
			isrefresh=true;
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;
		case R.id.include_search_content_edit:
			include_search_content_edit.setCursorVisible(true);
			// Shows the search bar and mode switch once; further taps while they are visible only
			// touch the cursor.
			if (include_search_cancel_layout.getVisibility()!=View.VISIBLE) {	
				include_search_cancel_bt.setText("Search");
				include_search_cancel_layout.setVisibility(View.VISIBLE);
				include_search_swich_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_search_cancel_bt:
			if (isrequesting) break;
			// The trimmed text becomes the key of the current mode only; an empty key is still
			// sent as an empty filter element.
			String key=include_search_content_edit.getText().toString().trim();
			if (isEmail) {
				email = key;
			} else if (docisSelect) {
				docidkey = key;
			} else {
				subjectkey = key;
			}
			isSearchRequest=true;
			isSearchList=true;
			mlist.clear();
			madapter.notifyDataSetChanged();
			if (newlist != null) newlist.clear();
			// Reset before executing, because the task reads page when it builds the request.
			page = 1;	
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();		
			break;
		case R.id.include_search_docid_bt:
			// Each mode button sets its own text white and the other two grey, so one mode shows
			// as selected.
			include_search_email_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_docid_bt.setTextColor(Color.parseColor("#ffffff"));
			include_search_subject_bt.setTextColor(Color.parseColor("#49557A"));
			// The name and direct-line backgrounds are repainted only when leaving another mode;
			// the email background is reset every time.
			if (isEmail || !docisSelect) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
				} else {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
				}
				docisSelect = true;
			}
			include_search_email_bt.setBackgroundResource(R.drawable.shap_include_search_email_btno_bg);
			isEmail = false;
			break;
		case R.id.include_search_emailid_bt:
			include_search_email_bt.setTextColor(Color.parseColor("#ffffff"));
			include_search_docid_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_subject_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_email_bt.setBackgroundResource(R.drawable.shap_include_search_email_bt_bg);
			// Email mode leaves docisSelect unchanged; the other two mode buttons still repaint
			// afterwards because they also test isEmail.
			isEmail = true;
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_btno_bg);
				include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
			} else {
				include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3no_bg);
				include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
			}
			break;
		case R.id.include_search_subject_bt:
			include_search_email_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_docid_bt.setTextColor(Color.parseColor("#49557A"));
			include_search_subject_bt.setTextColor(Color.parseColor("#ffffff"));
			if (isEmail || docisSelect) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_btno_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt_bg);
				} else {
					include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3no_bg);
					include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3_bg);
				}
				docisSelect = false;
			}
			include_search_email_bt.setBackgroundResource(R.drawable.shap_include_search_email_btno_bg);
			isEmail = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
	boolean isend=false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// After isend is set, scroll loads stay off until a refresh or search runs a task that
			// clears it.
			if (isend) return;
			int positon=view.getLastVisiblePosition();
			System.out.println("最后一个可见条目的位置 " +positon);
			int totalcount=madapter.getCount();
			System.out.println("listview 条目的数目 " +totalcount);
			// Loads the next page only when the last row is visible and no load is running.
			// Example: if the adapter reports 20 rows, the load starts when position 19 is the
			// last visible one.
			if (positon==totalcount-1&&!isrequesting) {
				progress.setVisibility(View.VISIBLE);
				String nettype=NetWorkUtil.NetType(this);
				if (nettype==null||nettype.equals("")) {     //No Network	
					progress.setVisibility(View.GONE);
					Utils.showToas(this, getResources().getString(R.string.internet_failed));
				}else {
					progress.setVisibility(View.VISIBLE);
					new AsyTasc().execute();
				}
			}
			break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the shared Utils flag on every key press, not only Back, before the normal key
		// handling runs.
		Utils.isreturndialog=true;
		return super.onKeyDown(keyCode, event);
	}	
}
