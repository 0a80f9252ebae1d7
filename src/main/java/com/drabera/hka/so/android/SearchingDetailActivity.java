/*
 * Shows the detail of one document. onCreate reads docCode, uniqueCode and an optional follow flag
 * from the launching intent and wires the title bar and the detail rows. When a network type is
 * reported, it starts AsyTasc, which fetches the detail XML off the UI thread into the shared bean
 * field. onPostExecute then fills the text views and shows the panels chosen by the document type.
 * Row clicks open the proposer, attachment, reference, process and more-detail screens from
 * whatever bean holds. Whether a load succeeded goes back to the caller in the "result" extra on
 * key press, return and destroy.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.DocumentCommentsListAdapter;
import com.drabera.hka.so.android.bean.BDattachmentInfoBean;
import com.drabera.hka.so.android.bean.BDdocBean;
import com.drabera.hka.so.android.bean.BusinessDetailBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.NoScrollListView;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Acts as the click listener for every wired row and title button, dispatching on the view id in
 * onClick.
 */
public class SearchingDetailActivity extends Activity implements View.OnClickListener{
	private View progress ;	
	/**
	 * Null until the first fetch returns. It is written on the background thread by
	 * sendHttpClientGetBusinessDetial and read on the UI thread by onPostExecute and onClick.
	 */
	private BusinessDetailBean bean ;
	/**
	 * Only forwarded to the process list screen; the request itself takes its unique code from
	 * Utils.getUniqueCode instead.
	 */
	private String uniqueCode;
	private String docCode;
	
	private TextView action_detail_urgency_id_txt ;
	private TextView action_detail_subject_txt ;
	private TextView action_detail_doctype_id_txt ;
	private TextView action_detail_id_txt ;
	private TextView action_detail_department_txt ;
	private TextView action_detail_company_txt ;
	private TextView action_detail_proposser_txt ;
	private TextView action_detail_description_txt ;
	private TextView action_detail_attach_txt ;
	private TextView action_detail_reference_txt ;
	private TextView action_detail_approval_txt ;
	private ScrollView sv ;
	
	/**
	 * Turns true on the first load that yields a docBean and is never set back to false, so a
	 * later failed refresh still reports success.
	 */
	private boolean results = false ;
	/**
	 * Stays null until a response carries at least one attachment; the attachment row checks it
	 * before opening the viewer.
	 */
	ArrayList<BDattachmentInfoBean> attach_list = null;
	
	
	@Override
	protected void onDestroy() {
		// The result code is always RESULT_CANCELED; callers must read the "result" extra to tell
		// success from failure.
		setReturn() ;
		super.onDestroy();
	}
	/**
	 * Builds a fresh intent on each call, so the last call before the activity finishes decides
	 * what the caller receives.
	 */
	private void setReturn(){
		Intent in = new Intent() ;
		in.putExtra("result", results) ;
		setResult(RESULT_CANCELED, in) ;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs on every key press, not only back, and sets the global flag before default key
		// handling.
		Utils.isreturndialog = true ;
		setReturn() ;
		return super.onKeyDown(keyCode, event);
	} 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_datial);
		Intent in = getIntent() ;
		uniqueCode = in.getStringExtra("uniqueCode") ;
		docCode = in.getStringExtra("docCode") ;
		String isfllow = in.getStringExtra("isfllow") ;
		// Only the exact value "yes" switches the request command to "03"; a missing or different
		// value keeps "01".
		if(isfllow != null && !isfllow.equals("") && isfllow.equals("yes")){
			// This override survives because the initializer of command runs at construction,
			// before onCreate.
			command = "03" ;
		}
		// View setup comes before the network check, so the refresh button works even when the
		// first load is skipped.
		initPublicView();	
		String nettype = NetWorkUtil.NetType(SearchingDetailActivity.this) ;
		// A null or empty network type counts as offline: a toast is shown and no task is started.
		if(nettype == null || nettype.equals("")){			
			Utils.showToas(SearchingDetailActivity.this, this.getResources().getString(R.string.internet_failed)) ;
			return ;
		}
		new AsyTasc().execute() ;
	}
	
	private void initPublicView(){
		TextView title_cotent_txt = (TextView) findViewById(R.id.title_cotent_txt) ;
		title_cotent_txt.setText(this.getResources().getString(R.string.public_detail_title)) ;
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE) ;
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE) ;
		findViewById(R.id.title_refresh_bt).setOnClickListener(this) ;
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		
		progress = findViewById(R.id.full_screen_loading);
		action_detail_company_txt = (TextView) findViewById(R.id.action_detail_company_txt) ;
		action_detail_department_txt = (TextView) findViewById(R.id.action_detail_department_txt) ;
		action_detail_description_txt = (TextView) findViewById(R.id.action_detail_description_txt) ;
		action_detail_doctype_id_txt = (TextView) findViewById(R.id.action_detail_doctype_id_txt) ;
		action_detail_id_txt = (TextView) findViewById(R.id.action_detail_id_txt) ;
		action_detail_proposser_txt = (TextView) findViewById(R.id.action_detail_proposser_txt) ;
		action_detail_subject_txt = (TextView) findViewById(R.id.action_detail_subject_txt) ;
		action_detail_urgency_id_txt = (TextView) findViewById(R.id.action_detail_urgency_id_txt) ;
		action_detail_reference_txt  = (TextView) findViewById(R.id.action_detail_reference_txt) ;
		action_detail_attach_txt = (TextView) findViewById(R.id.action_detail_attach_txt) ;
		action_detail_approval_txt = (TextView) findViewById(R.id.action_detail_approval_txt) ;
		
		// The more-detail and process-view rows are not wired here; onPostExecute wires them after
		// a successful load, so until then tapping them does nothing.
		findViewById(R.id.action_detail_attach_relay).setOnClickListener(this) ;
		findViewById(R.id.action_detail_reference_relay).setOnClickListener(this) ;
		findViewById(R.id.action_detail_proposser_layout).setOnClickListener(this) ;
		findViewById(R.id.action_detail_proposser_relayout).setOnClickListener(this) ;
		findViewById(R.id.action_detail_proposser_img).setOnClickListener(this) ;
		findViewById(R.id.action_detail_proposser_txt).setOnClickListener(this) ;
		
		sv = (ScrollView) findViewById(R.id.document_scrollview);
		LinearLayout llayout = (LinearLayout) findViewById(R.id.action_detailbean_layout) ;
		sv.scrollTo(0,llayout.getBottom());
	}
	
	private void sendHttpClientGetBusinessDetial() {
		
		System.out.println("!!!!!!!!!!!!!!!!!!!!doccode::"+docCode+"????????????unicode::"+uniqueCode);
		// Wraps the command and docCode in the request XML, e.g. command "01" and docCode "X" give
		// <command>01</command><docCode>X</docCode>.
		String param = "<docDetailRequest>$an%dro&id%<uniqueCode>"+Utils.getUniqueCode(this)+"</uniqueCode><command>" + command
				+ "</command><docCode>" + docCode + "</docCode></docDetailRequest>";
		// Blocking network call, which is why only doInBackground calls this method.
		InputStream in = NetWorkUtil.sendHttpClientRequest(param, "findDocDetail");
		// Replaces bean on every fetch, so a refresh overwrites the previous result even when
		// parsing yields less.
		bean = BusinessDetailBean.parsXMLs(in);
		 
	} 
	
	@Override
	public void onClick(View v) {
		Intent in ;
		switch (v.getId()) {
		case R.id.title_return_bt:
			setReturn() ;
			finish();
			break;
		case R.id.title_refresh_bt:
			new AsyTasc().execute() ;
			break;	
		case R.id.action_detail_proposser_relayout:
		case R.id.action_detail_proposser_layout:
		case R.id.action_detail_proposser_txt:
		case R.id.action_detail_proposser_img:	
			in = new Intent(SearchingDetailActivity.this,ActionProposserActivity.class) ;
			// The proposer screen opens even before a load, just without the staff extras.
			if(bean != null && bean.docBean != null ){
				in.putExtra("staffName", bean.docBean.proposerName);
				in.putExtra("staffHNAid", bean.docBean.staffNo);
				in.putExtra("staffHKid", bean.docBean.hkStaffNo);
			}
			startActivity(in) ;		
			break;		
			case R.id.action_detail_moredetail_layout:
			case R.id.action_detail_moredetail_txt:
			case R.id.action_detail_moredetail_img:
				// Hands the detail, doc and approval beans over through the application object;
				// only docType travels as an intent extra.
				SmartOApplication application = (SmartOApplication) getApplication();
				application.appro_lists = bean.approvalInfos;
				application.docbean = bean.docBean;
				application.bsdbean = bean;			
				in = new Intent(SearchingDetailActivity.this, TrackingMoreDetailActivity.class) ;
				if(bean != null&&bean.docBean != null&&bean.docBean.docType != null){	
					in.putExtra("docType", bean.docBean.docType);
				}
				startActivity(in) ;	
			break;
		case R.id.action_detail_attach_relay:
			if(attach_list!=null&&attach_list.size()>0){
				in = new Intent(SearchingDetailActivity.this, AttachmentViewActivity.class) ;
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("attlist", attach_list);
				in.putExtras(mBundle);		
				startActivity(in) ;	
			}else{
				Utils.showToas(SearchingDetailActivity.this, "No Attachments");
			}
			break;
		case R.id.action_detail_reference_relay:
			// The check uses referenceDocNo, but both extras sent are referenceDocCode.
			if(bean != null&&bean.docBean != null&&bean.docBean.referenceDocNo != null&&!bean.docBean.referenceDocNo.equals("")){
				in = new Intent(SearchingDetailActivity.this, BusinessDetialActivity.class);
				in.putExtra("uniqueCode", bean.docBean.referenceDocCode);
				in.putExtra("docCode", bean.docBean.referenceDocCode);
				in.putExtra("is2ji", false);
				startActivity(in);
			}else{
				Utils.showToas(SearchingDetailActivity.this, "No Reference Doc");
			}
			break;
		case R.id.action_detail_processview_relay:
		case R.id.action_detail_processview_txt:
		case R.id.action_detail_processview_img:
			in = new Intent(SearchingDetailActivity.this, TrackingProcessListActivity.class);
			// Passes the values from the launching intent, not values from the loaded bean.
			in.putExtra("uniqueCode", uniqueCode);
			in.putExtra("docCode", docCode);
			startActivity(in);
			break;
		default:
			break;
		}
	}
	/**
	 * Default request command, replaced in onCreate when the follow flag is "yes".
	 */
	private String command = "01" ;
	class AsyTasc extends AsyncTask<Void,Void,Void>{
		
		@Override
		protected void onPostExecute(Void result) {				
			// Only a response with a docBean fills the fields, hides the loading overlay and marks
			// results.
			if(bean != null && bean.docBean != null ){			
				results = true ;
				progress.setVisibility(View.GONE);
				BDdocBean bbean = bean.docBean ;
				action_detail_proposser_txt.setText(bbean.proposerName) ;
				action_detail_company_txt.setText(bbean.companyName) ;
				action_detail_department_txt.setText(bbean.departmentName) ;
				action_detail_description_txt.setText(bbean.description) ;
				action_detail_doctype_id_txt.setText(bbean.docType) ;
				action_detail_urgency_id_txt.setText(Utils.getBusinessUrgency(bbean.urgency)) ;
				// Replaces the raw docType set a few lines above with the text Utils maps it to.
				action_detail_doctype_id_txt.setText(Utils.getDocType(bbean.docType)) ;
				action_detail_id_txt.setText(bbean.docNo) ;
				action_detail_subject_txt.setText(bbean.subject) ;
				action_detail_reference_txt.setText(bbean.referenceDocNo) ;
				if(bbean.referenceDocNo != null && !bbean.referenceDocNo.equals("")){
					findViewById(R.id.action_detail_reference_img).setVisibility(View.VISIBLE) ;
				}
				// The label counts the entries, e.g. three attachments give "3 File(s)".
				if(bean.attachmentInfos != null&&bean.attachmentInfos.size()>0){
					action_detail_attach_txt.setText(bean.attachmentInfos.size()+" File(s)") ;
					attach_list = bean.attachmentInfos ;
					findViewById(R.id.action_detail_attach_img).setVisibility(View.VISIBLE) ;
				}
				if(bean == null){
					findViewById(R.id.action_detail_processview_img).setVisibility(View.GONE);
				}else{
					 findViewById(R.id.action_detail_processview_img).setVisibility(View.VISIBLE);
					 findViewById(R.id.action_detail_processview_img).setOnClickListener(SearchingDetailActivity.this);
					 findViewById(R.id.action_detail_processview_relay).setOnClickListener(SearchingDetailActivity.this);
					 findViewById(R.id.action_detail_processview_txt).setOnClickListener(SearchingDetailActivity.this);
				}
				action_detail_approval_txt.setVisibility(View.VISIBLE) ;
				action_detail_approval_txt.setText(Utils.getBusinessStatus(bbean.docStatus)); 
			} 		
			
			// With approval entries the placeholder row is hidden and the list is shown; otherwise
			// the placeholder is shown and the list hidden.
			if(bean != null && bean.approvalInfos != null && bean.approvalInfos.size()> 0){
				findViewById(R.id.action_detail_comments_relay).setVisibility(View.GONE);
				NoScrollListView document_comment_listview = (NoScrollListView)findViewById(R.id.action_detail_comments_listview) ;
				 DocumentCommentsListAdapter adapter = new DocumentCommentsListAdapter() ;
				 adapter.initData(SearchingDetailActivity.this, bean.approvalInfos);
				 document_comment_listview.setAdapter(adapter);	
				 document_comment_listview.setVisibility(View.VISIBLE);
				 Utils.setScrollView(sv);
			}else{
				findViewById(R.id.action_detail_comments_relay).setVisibility(View.VISIBLE);
				findViewById(R.id.action_detail_comments_listview).setVisibility(View.GONE);
			}	
			
			ImageView moredetail_img = (ImageView) findViewById(R.id.action_detail_moredetail_img) ;
			RelativeLayout moredetail_layout = (RelativeLayout) findViewById(R.id.action_detail_moredetail_layout) ;
			View moredetail_view_line = findViewById(R.id.action_detail_moredetail_view_line) ;
			
			// The branch is picked from docType; with no docBean or docType the more-detail row
			// stays hidden.
			if(bean != null && bean.docBean != null &&bean.docBean.docType != null){
				String docType = bean.docBean.docType ;
				// Types "03", "06" and "04" hide the more-detail row, and "04" also shows the
				// manuscript panel.
				if(docType.equals("03")||docType.equals("06")||docType.equals("04")){
					moredetail_img.setVisibility(View.GONE) ;
					moredetail_layout.setVisibility(View.GONE) ;
					moredetail_view_line.setVisibility(View.GONE) ;
					
					if(docType.equals("04")){
						findViewById(R.id.document_other_file_manu_layout).setVisibility(View.VISIBLE) ;
						if(bean.fileManuscriptPaperBean != null){
							((TextView)findViewById(R.id.document_other_file_manu_copy_to_txt)).setText(bean.fileManuscriptPaperBean.copyTo) ;
							((TextView)findViewById(R.id.document_other_file_manu_proposer_txt)).setText(bean.fileManuscriptPaperBean.proposerName) ;
							((TextView)findViewById(R.id.document_other_file_manu_public_to_txt)).setText(bean.fileManuscriptPaperBean.publicTo) ;
							((TextView)findViewById(R.id.document_other_file_manu_report_to_txt)).setText(bean.fileManuscriptPaperBean.reportTo) ;
						}
					}
				}else {
					// "05" and "051" show the trip panel and "01" shows the leave panel. Any other
					// type gets only the more-detail row, which every type in this branch also
					// gets.
					if(docType.equals("05")||docType.equals("051")){
						findViewById(R.id.document_other_business_trip_layout).setVisibility(View.VISIBLE) ;
						if(bean.docBusinessTrip != null){
							((TextView)findViewById(R.id.document_other_business_trip_depature_date_txt)).setText(bean.docBusinessTrip.departureDate) ;
							((TextView)findViewById(R.id.document_other_business_trip_destination_txt)).setText(bean.docBusinessTrip.destination) ;
							((TextView)findViewById(R.id.document_other_business_trip_return_date_txt)).setText(bean.docBusinessTrip.returnDate) ;					
						}
					}else if(docType.equals("01")){
						findViewById(R.id.document_other_staffleave_layout).setVisibility(View.VISIBLE) ;
						// Only the first leave entry is shown, and only when the list is non-empty
						// and that entry is not null.
						if(bean.leaveBeans != null&&bean.leaveBeans.size()>0&&bean.leaveBeans.get(0) != null){
							((TextView)findViewById(R.id.document_other_staffleave_category_txt)).setText(bean.leaveBeans.get(0).leaveCategory) ;
							((TextView)findViewById(R.id.document_other_staffleave_date_end_txt)).setText(bean.leaveBeans.get(0).endDate) ;
							((TextView)findViewById(R.id.document_other_staffleave_date_from_txt)).setText(bean.leaveBeans.get(0).startDate) ;
							((TextView)findViewById(R.id.document_other_staffleave_leaveyear_txt)).setText(bean.leaveBeans.get(0).leaveYear) ;
							((TextView)findViewById(R.id.document_other_staffleave_no_of_taken_txt)).setText(bean.leaveBeans.get(0).leaveDays) ;
						}				
					}
					moredetail_img.setVisibility(View.VISIBLE) ;
					moredetail_layout.setVisibility(View.VISIBLE) ;
					moredetail_view_line.setVisibility(View.VISIBLE) ;
					moredetail_img.setOnClickListener(SearchingDetailActivity.this) ;
					findViewById(R.id.action_detail_moredetail_layout).setOnClickListener(SearchingDetailActivity.this) ;
					findViewById(R.id.action_detail_moredetail_txt).setOnClickListener(SearchingDetailActivity.this) ;
				}
			}else{
				moredetail_img.setVisibility(View.GONE) ;
				moredetail_layout.setVisibility(View.GONE) ;
				moredetail_view_line.setVisibility(View.GONE) ;
			}
			
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// Runs the fetch on the worker thread; onPostExecute then reads bean on the UI thread.
			sendHttpClientGetBusinessDetial() ;
			return null;
		}		
	}
}
