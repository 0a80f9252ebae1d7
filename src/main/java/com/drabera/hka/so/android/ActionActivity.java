/*
 * Shows one of four document lists (tracking, searching, action, follow-up), chosen by the "type"
 * extra, fetching it from a server one page at a time and opening a detail screen for a tapped
 * row. selectType maps the extra to a request command, an adapter type and a title. initPublicDate
 * builds the adapter and starts the first AsyTasc, whose background step builds an XML request in
 * sendHttpClientGetBusinessAction and whose main-thread step appends the parsed rows to mlist and
 * advances page. Scrolling to the last row, refresh and search all start further tasks, guarded by
 * isrequesting. When a detail screen reports success, the row is dropped, and setReturn hands the
 * remaining count back for action and follow-up lists.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class ActionActivity extends Activity implements AbsListView.OnScrollListener,
		View.OnClickListener {
	ListView mlistview;
	private Button include_search_subject_bt;
	private Button include_search_docid_bt;
	LinearLayout progress;
	private LinearLayout include_search_cancel_layout;
	/** 主题和docid 底下的背景 */
	private LinearLayout include_search_swich_layout;
	private EditText include_search_content_edit;
	/** 取消按钮 */
	private Button include_search_cancel_bt;
	/**
	 * Every row loaded so far across pages; each finished task appends newlist to it and passes it
	 * to the adapter again with setList.
	 */
	private ArrayList<BLdocBean> mlist = new ArrayList<BLdocBean>();
	/**
	 * Rows from the most recent request only, replaced by the parse result each time the
	 * background step runs.
	 */
	private ArrayList<BLdocBean> newlist = new ArrayList<BLdocBean>();
	/** 是否选中了docid */
	private boolean docisSelect = true;
	BusinessListAdapter madapter;
	private boolean isSearch = true;
	/** 是否是点击搜索去请求数据 */
	private boolean isSearchRequest = false;
	/** The list holds search results, so its later pages are asked for with the same filter. */
	private boolean isSearchList = false;
	/** 是否正在请求列表，true是请求，不运行再次执行滚动到底部请求 */
	boolean isrequesting = false;
	/** 是否加载完 */
	private boolean isend = false;
	/** 搜索条件的docid */
	private String docidkey = "";
	/** 搜索条件的主题 */
	private String subjectkey = "";
	/**
	 * The raw "type" extra; selectType and initPublicDate compare it against the exact strings
	 * "Tracking", "Action", "Searching" and "Fllow up".
	 */
	private String type = "";
	/** 当前页 */
	int page = 1;
	/** 每页显示多少条 */
	int pagesize = 12;
	/** 请求数据参数 */
	/*
	 * Tracking 01 Searching 02 Action 03 Fllow_up 04
	 */
	private String command = "01";
	/**
	 * Index of the row whose detail screen was opened last; -1 until a row is tapped, and
	 * onActivityResult removes that index on a successful result.
	 */
	private int postition_caozuo = -1;
	/** 第一次返回或者第一次请求是否更改界面上的数据显示 */
	boolean nochangecount = true;
	/**
	 * Non-empty after a failed network call; onPostExecute shows it as a toast and resets it to
	 * empty so the next task starts clean.
	 */
	private String exceptionInfo="";
	/** 是刷新请求 ，需要移动到最上面 */
	private boolean isrefresh=false;
	/**
	 * Lower-case list kind set by selectType ("tracking", "action", "search", "fllowup"); it picks
	 * the detail screen and request method, and whether a count is returned.
	 */
	private  String showType;
	private  String titleContent;
	/**
	 * Set by setReturn; once true, any task still running finishes without touching the views or
	 * lists, because the screen is closing.
	 */
	private  boolean iscancerTask=false;
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 100, 101 and 102 are the ones used when opening the action, search/follow-up and
		// tracking detail screens; a true "result" removes the opened row for action, follow-up
		// and tracking lists, while a search list keeps it.
		if ((requestCode == 100||requestCode==101||requestCode==102)&& data != null) {
			boolean result = data.getBooleanExtra("result", false);
			if (result && postition_caozuo > -1) {
				//Action 和 resault 的删除操作要把数据返回
				if(showType!=null&&!showType.equals("")&&(showType.equals("action")||showType.equals("fllowup"))){
					// Clearing nochangecount makes setReturn store the reduced count for action
					// and fllowup; a list of search results holds no such count.
					if(!isSearchList) nochangecount=false;
					// Removing by index relies on mlist keeping the same order between the tap and
					// the result.
					mlist.remove(postition_caozuo);
					madapter.setList(mlist);
					madapter.notifyDataSetChanged();
				}
				//track的删除操作下直接刷新
				if(showType!=null&&!showType.equals("")&&showType.equals("tracking")){
					// Tracking removes the row as well but leaves nochangecount alone, since
					// setReturn stores counts only for action and follow-up.
					mlist.remove(postition_caozuo);
					madapter.setList(mlist);
					madapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs from the back key, the return button and onDestroy, so it can run more than once per
	 * screen. For action and follow-up it sets result code 10 with the type, the flag and the row
	 * count, and writes the count to "countFile" only when nochangecount is false. Example: an
	 * action list loads 5 rows and one is deleted, so count and action_count become 4.
	 */
	private  void setReturn(){
		//Action而且测试删除过记录才能返回mlist.size
		if(showType!=null&&!showType.equals("")){
			if(showType.equals("action")||showType.equals("fllowup")){
				Intent intent=new Intent();
				intent.putExtra("showtype",showType );
				intent.putExtra("nochangecount", nochangecount);
				intent.putExtra("count", mlist.size());
				SharedPreferences share=getSharedPreferences("countFile", Context.MODE_PRIVATE);
				SharedPreferences.Editor e=share.edit();
				if(showType.equals("action")&&nochangecount==false){
					e.putInt("action_count",mlist.size());
				}
				if(showType.equals("fllowup")&&nochangecount==false){
					e.putInt("fllowup",mlist.size());
				}
				e.commit();
				setResult(10, intent);
			}
		}
		// Set for every list kind, so tracking and search screens also stop applying late task
		// results once they are leaving.
		iscancerTask=true;
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Utils.isreturndialog=true;
		// Only the back key records the return data; other keys go straight to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK) setReturn();
		return super.onKeyDown(keyCode, event);
	}
	
	 protected void onDestroy() {
		 setReturn();
		 super.onDestroy();
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action);
		// selectType runs before initView so titleContent is ready for the title; madapter is
		// still null here, so the adapter type is applied later in initPublicDate.
		type = getIntent().getStringExtra("type");
		selectType();
		initView();
		initPublicDate();

		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//选中后设置选中的position 和颜色
				madapter.setSelectPosition(position);
				BLdocBean bean = mlist.get(position);
				madapter.notifyDataSetChanged();
				//Tracking
				if (showType!=null&&showType.equals("tracking")) {
					Intent intent = new Intent(ActionActivity.this,BusinessDetialActivity.class);
					if (bean.operate != null) {
						intent.putExtra("delete", Boolean.valueOf(bean.operate.canDelete));
						intent.putExtra("withdraw", Boolean.valueOf(bean.operate.canWithdraw));
					}
					// Remembered before the detail starts so onActivityResult knows which row to
					// remove.
					postition_caozuo = position;
					intent.putExtra("uniqueCode", bean.uniqueCode);
					intent.putExtra("docCode", bean.docCode);
					startActivityForResult(intent, 102);
					//Action resault
				} else if (showType!=null&&showType.equals("action")) {
					Intent intent = new Intent(ActionActivity.this,ActionDetailActivity.class);
					intent.putExtra("uniqueCode", bean.uniqueCode);
					postition_caozuo = position;
					intent.putExtra("docCode", bean.docCode);
					startActivityForResult(intent, 100);
				}else if (showType!=null&&(showType.equals("search")||showType.equals("fllowup"))) {
					Intent intent = new Intent(ActionActivity.this,SearchingDetailActivity.class);
					postition_caozuo = position;
					if(showType.equals("fllowup")){
						// The same detail screen serves both search and follow-up lists; this
						// extra is the only difference the follow-up list sends.
						intent.putExtra("isfllow", "yes");
					}
					intent.putExtra("uniqueCode", bean.uniqueCode);
					intent.putExtra("docCode", bean.docCode);
					startActivityForResult(intent, 101);
				}
			}
		});
	}

	private void selectType() {

		// Any other value, including null, leaves command at "01" and showType null, so a tapped
		// row opens no detail screen.
		if (type != null && !type.equals("") && type.equals("Tracking")) {
			command="01";
			if(madapter!=null){
				madapter.setType("tracking");
			}
			showType="tracking";
			titleContent=getResources().getString(R.string.main_track_title);
		}else if (type != null && !type.equals("") && type.equals("Action")) {
			if(madapter!=null){
				madapter.setType("action");
			}
			showType="action";
			command="03";
			titleContent=getResources().getString(R.string.main_action_title);
		}else if (type != null && !type.equals("") && type.equals("Searching")) {
			if(madapter!=null){
				madapter.setType("search");
			}
			showType="search";
			command="02";
			titleContent=getResources().getString(R.string.main_search_title);
		}else if (type != null && !type.equals("") && type.equals("Fllow up")) {
			if(madapter!=null){
				madapter.setType("fllowup");
			}
			showType="fllowup";
			command="04";
			titleContent=getResources().getString(R.string.main_fllowup_title);
		}
	}

	/**
	 * Creates the adapter over mlist and reruns selectType now that the adapter exists, so its
	 * type gets set. It starts the first request only if a network type is reported. For action
	 * and follow-up lists, the count stored in "countFile" is checked first, and a stored count of
	 * 0 or less shows the empty view without any request.
	 */
	private void initPublicDate() {
		madapter = new BusinessListAdapter();
		madapter.initData(ActionActivity.this, mlist);
		selectType();
		mlistview.setAdapter(madapter);
		mlistview.setOnScrollListener(this);
        String nettype= NetWorkUtil.NetType(this);
        if(nettype==null||nettype.equals("")){
        	Utils.showToas(ActionActivity.this, getResources().getString(R.string.internet_failed));
        }else{
        	if(type!=null&&!type.equals("")&&(type.equals("Action")||type.equals("Fllow up"))){//Action 和 Resault
        		SharedPreferences share=getSharedPreferences("countFile", Context.MODE_PRIVATE);
        		int action=share.getInt("action_count",0);
        		int fllow1=share.getInt("fllowup",0);
        		if((type.equals("Action")&&action<=0)||(type.equals("Fllow up")&&fllow1<=0)){
        			// With nochangecount true, setReturn leaves the stored count as it is.
        			nochangecount=true;
	   				findViewById(R.id.action_nocontent).setVisibility(View.VISIBLE);
	   				mlistview.setVisibility(View.GONE);
        		}else{
        			progress.setVisibility(View.VISIBLE);
        			new AsyTasc().execute();
        		}
        	}else{
    			progress.setVisibility(View.VISIBLE);
    			new AsyTasc().execute();
    		}
        }
		
	}

	/**
	 * Binds views and listeners and starts in document-number mode: the docid button gets the
	 * selected background, matching docisSelect being true.
	 */
	private void initView() {
		TextView title_cotent_txt=(TextView)findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(titleContent);
	
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);;
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);;
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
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
		include_search_content_edit.setOnClickListener(this);
		include_search_cancel_bt.setOnClickListener(this);
		include_search_subject_bt.setOnClickListener(this);
		include_search_docid_bt.setOnClickListener(this);
		// Devices before Honeycomb use a different set of backgrounds; the docid and subject click
		// cases repeat the same split.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_btno_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt_bg);
		}else{
			include_search_subject_bt.setBackgroundResource(R.drawable.shap_include_search_subject_bt3no_bg);
			include_search_docid_bt.setBackgroundResource(R.drawable.shap_include_search_doc_bt3_bg);
		}
	}

	/** 转义搜索关键字中的XML特殊字符 */
	private static String escapeXml(String text) {
		// null becomes empty; "&" is replaced first so the "&" inside the later entities is not
		// escaped again. Example: "a<b&c" becomes "a&lt;b&amp;c".
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 请求单据列表，结果放入newlist
	 */
	private void sendHttpClientGetBusinessAction() {
		// The default body sends an empty subject, giving the unfiltered list for the current
		// command; page and pagesize pick the slice, so page 3 with 12 per page asks for the third
		// block of 12.
		String request_business_list_xml="<docListRequest>$an%dro&id%"
				+ "<uniqueCode>"
				+ Utils.getUniqueCode(ActionActivity.this)
				+ "</uniqueCode><command>"
				+ command
				+ "</command><docListRequestBody>"
				+ "<subject></subject></docListRequestBody><pageInfo>" +
				"<pageSize>"+pagesize+"</pageSize>"+
				"<toPage>"+page+"</toPage>"+
				"</pageInfo></docListRequest>";
		// The search filter is sent while the search switch layout is visible or the list holds search
		// results; otherwise the body has an empty subject. docisSelect chooses between docNo and subject.
		if(include_search_swich_layout.getVisibility()==View.VISIBLE||isSearchList){
			if(docisSelect==false){
				request_business_list_xml = "<docListRequest>$an%dro&id%"
						+ "<uniqueCode>"
						+ Utils.getUniqueCode(ActionActivity.this)
						+ "</uniqueCode><command>"
						+ command
						+ "</command><docListRequestBody>"
						+ "<subject>"+escapeXml(subjectkey)+"</subject></docListRequestBody><pageInfo>" +
						"<pageSize>"+pagesize+"</pageSize>"+
						"<toPage>"+page+"</toPage>"+
						"</pageInfo></docListRequest>";
			}else{
				request_business_list_xml = "<docListRequest>$an%dro&id%"
						+ "<uniqueCode>"
						+ Utils.getUniqueCode(ActionActivity.this)
						+ "</uniqueCode><command>"
						+ command
						+ "</command><docListRequestBody>"
						+ "<docNo>"+escapeXml(docidkey)+"</docNo></docListRequestBody><pageInfo>" +
						"<pageSize>"+pagesize+"</pageSize>"+
						"<toPage>"+page+"</toPage>"+
						"</pageInfo></docListRequest>";
			}
		}
		// in stays null when the call throws, and the exceptionInfo set here makes onPostExecute
		// show a toast instead of using newlist.
		InputStream in = null;
		try {
			
			// Tracking lists go through a separate request method; all other kinds share the
			// generic one.
			if(showType!=null&&showType.equals("tracking")){
				 in=NetWorkUtil.sendHttpClientRequestForListTrack(request_business_list_xml, "findDocList");
			}else{
				 in=NetWorkUtil.sendHttpClientRequestForList(request_business_list_xml, "findDocList");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			exceptionInfo="network connect timeout!";
		}
		// Runs on the background thread; the main thread reads newlist only in onPostExecute,
		// after this step returns.
		newlist=BLdocBean.parsXMLs(in, Utils.getUniqueCode(ActionActivity.this));
	}

	/**
	 * Loads the next page when scrolling stops with the last adapter row visible, unless every row
	 * is loaded (isend) or a request is running. Example: with 12 rows loaded, stopping with
	 * position 11 as the last visible one starts page 2.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			if (!isend) {
				int positon = view.getLastVisiblePosition();
				System.out.println("最后一个可见条目的位置 " + positon);
				int totalcount = madapter.getCount();
				System.out.println("listview 条目的数目 " + totalcount);
				if (positon == totalcount - 1 && !isrequesting) {
					progress.setVisibility(View.VISIBLE);
                    String nettype= NetWorkUtil.NetType(this);
    		        if(nettype==null||nettype.equals("")){
    		        	// Without a network type the spinner is hidden again and page is left
    		        	// unchanged, so the next stop at the bottom retries the same page.
    		        	progress.setVisibility(View.GONE);
    		        	Utils.showToas(ActionActivity.this, getResources().getString(R.string.internet_failed));
    		        	}
    		        else{
    		        	progress.setVisibility(View.VISIBLE);
    		        	new AsyTasc().execute();
    		        }
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * One page request: doInBackground fetches into newlist, and onPostExecute merges it into
	 * mlist on the main thread. Each page, refresh or search creates a new instance, because an
	 * AsyncTask runs only once.
	 */
	class AsyTasc extends AsyncTask<Void, Void, Void> {
		/**
		 * Total row count reported by the server, read from the first parsed row.
		 */
		private int totalRecord;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the main thread as the task starts, so a second scroll, refresh or search does
			// not start another request for the same page.
			isrequesting = true;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(!iscancerTask){
			isrequesting = false;
			progress.setVisibility(View.GONE);
			Utils.KeyBoardCancle(ActionActivity.this);
			include_search_cancel_layout.setVisibility(View.GONE);
			// Hiding the switch layout means later page requests resend the search filter only
			// because isSearchList is set.
			include_search_swich_layout.setVisibility(View.GONE);
			if(exceptionInfo.equals("")){
			if (newlist != null&&newlist.size()>0) {
				findViewById(R.id.action_nocontent).setVisibility(View.GONE);
				mlistview.setVisibility(View.VISIBLE);
				totalRecord = newlist.get(0).totalRecord;
				// Search results are not the full list, so only a plain load marks the count as
				// changed for setReturn.
				if (!isSearchList) {
					nochangecount=false;
				}
				mlist.addAll(newlist);
				// Example: totalRecord 30 with 12 per page gives 12, 24, then 30 rows, and the
				// third page sets isend.
				if (mlist.size()==totalRecord) {
					isend = true;
				}
				
				// page now holds the next page to ask for.
				page++;
				madapter.setList(mlist);
				// Reapplies the adapter type after setList.
				selectType();
				mlistview.setOnScrollListener(ActionActivity.this);
				madapter.notifyDataSetChanged();
				//Search or refresh list to the top
				if(isrefresh||isSearchRequest){
					isrefresh=false;
					mlistview.setSelection(0);
				}
			}else if(mlist.size()==0){
				nochangecount=true;
				findViewById(R.id.action_nocontent).setVisibility(View.VISIBLE);
				mlistview.setVisibility(View.GONE);
			}
			}else{
				Utils.showToas(ActionActivity.this, exceptionInfo);
				exceptionInfo="";
				nochangecount=true;
				// A failed later page keeps the rows already shown.
				if(mlist.size()==0){
					findViewById(R.id.action_nocontent).setVisibility(View.VISIBLE);
					mlistview.setVisibility(View.GONE);
				}
			}
			// After a search the button reads "Cancel", and nochangecount is forced true so
			// setReturn does not store the filtered count.
			if (isSearchRequest) {
				include_search_cancel_bt.setText("Cancel");
				isSearchRequest = false;
				nochangecount=true;
			}
			super.onPostExecute(result);
		}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// isend is cleared before each request and set again only when the merged rows reach
			// the reported total.
			isend = false;
			sendHttpClientGetBusinessAction();
			return null;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_bt:
			setReturn();
			finish();
			break;
		case R.id.title_refresh_bt:
			// Ignored while a request runs; otherwise it drops the search filter and every row and
			// reloads page 1, and isrefresh makes the finished task scroll to the top.
			if(isrequesting) break;
			isSearchList=false;
			page=1;
			mlist.clear();
			isrefresh=true;
			mlistview.setVisibility(View.GONE);
			progress.setVisibility(View.VISIBLE);
			new AsyTasc().execute();
			break;
		case R.id.include_search_content_edit:
			include_search_content_edit.setCursorVisible(true);
			// Opens the search bar and the docid/subject switch; while the switch is visible,
			// requests include the filter.
			if (include_search_cancel_layout.getVisibility() != View.VISIBLE) {
				include_search_cancel_bt.setText("Search");
				include_search_cancel_layout.setVisibility(View.VISIBLE);
				include_search_swich_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.include_search_cancel_bt:
			if(isrequesting) break;
			// The trimmed text goes into whichever key the switch selects; the other key keeps its
			// old value but is not sent, since the request uses only the selected one, and empty
			// text is sent as an empty filter.
			String key = include_search_content_edit.getText().toString()
					.trim();
				if (docisSelect) {
					docidkey = key;
				} else {
					subjectkey = key;
				}
				isSearchRequest = true;
				isSearchList = true;
				// 开始请求
				mlist.clear();
				// Notified at once so the cleared list is not drawn while the request runs.
				madapter.notifyDataSetChanged();
				page = 1;
				progress.setVisibility(View.VISIBLE);
				new AsyTasc().execute();
			break;
		case R.id.include_search_docid_bt:
			include_search_docid_bt.setTextColor(Color.parseColor("#ffffff"));
			include_search_subject_bt.setTextColor(Color.parseColor("#49557A"));
			// Text colours are set on every tap, but backgrounds and the flag change only when the
			// other mode was selected.
			if (docisSelect == false) {
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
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
			if (docisSelect == true) {
				if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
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
}
