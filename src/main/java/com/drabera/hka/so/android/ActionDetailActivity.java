/*
 * Shows one document's details fetched from a server and lets the user submit an approval for it
 * with urgency, confidentiality, opinion, recipient and description. onCreate reads docCode and
 * uniqueCode from the launching intent, binds the views, and starts AsyTasc if a network type is
 * reported. AsyTasc fetches the detail in the background into the shared field bean, then fills
 * the screen on the main thread. The option dialogs, the recipient picker and onActivityResult
 * fill the form. Submit validates, asks for confirmation, then SubmitAsyTasc posts the approval
 * into generalbean and reports the outcome, recording success in the "result" extra through
 * setReturn.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.DocumentCommentsListAdapter;
import com.drabera.hka.so.android.bean.BDattachmentInfoBean;
import com.drabera.hka.so.android.bean.BDdocBean;
import com.drabera.hka.so.android.bean.BusinessDetailBean;
import com.drabera.hka.so.android.bean.GeneralResponseBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.NoScrollListView;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * One onClick handler serves every clickable view and dispatches on the view id, so each new
 * clickable view needs a listener set and a case added to the switch.
 */
public class ActionDetailActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Bound once in initPublicView. Most of these receive server values in AsyTasc.onPostExecute,
	 * while the option text views receive dialog choices.
	 */
	private TextView action_detail_attach_txt,action_detail_company_txt,action_detail_confidentiallity1_id_txt,action_detail_confidentiallity_txt;
	private TextView action_detail_department_txt,action_detail_description_txt,action_detail_doctype_id_txt,action_detail_id_txt;
	private TextView action_detail_opinion_txt,action_detail_proposser_txt,action_detail_recipient_txt,action_detail_reference_txt,action_detail_subject_txt;
	private TextView action_detail_urgency2_txt,action_detail_urgency_id_txt;
		
	private EditText action_detail_description2_edit;
	private Button action_detail_submit_bt;
	
	/**
	 * Full-screen loading view, hidden only when a detail response with a docBean arrives, so it
	 * stays up after a failed or skipped load.
	 */
	private View progress;
	/**
	 * Written by sendHttpClientSubmit on the background thread and read in
	 * SubmitAsyTasc.onPostExecute, which AsyncTask runs only after doInBackground has returned.
	 */
	private GeneralResponseBean generalbean;
	
	/**
	 * Set to true only in the success branch of SubmitAsyTasc, and never reset to false.
	 */
	private boolean results = false;
	
	/**
	 * Both come from the launching intent. docCode goes into both requests, while the requests
	 * take their uniqueCode element from Utils.getUniqueCode(this). The intent's uniqueCode is
	 * only logged and forwarded to the process list screen.
	 */
	private String uniqueCode,docCode;
	
	
	private ScrollView sv;
	
	
	/**
	 * Read from the form only when submit is pressed, then concatenated into the approval XML by
	 * sendHttpClientSubmit.
	 */
	private String descriptionContent,confidentiallityContent,opinionContent,urgencyContent;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key that reaches the activity raises this flag, so the next showDialog call shows
		// nothing and only clears it.
		Utils.isreturndialog = true;
		// The result is set before the default handling, so if the key is back and the activity
		// finishes, the current "result" value is already in place.
		setReturn();
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The caller receives RESULT_CANCELED even after a successful submit. It must read the boolean
	 * "result" extra instead, which is true only after a successful submit.
	 */
	private void setReturn(){
		Intent intent = new Intent();
		intent.putExtra("result", results);
		setResult(RESULT_CANCELED, intent);
	} 
	
	/**
	 * Parsed detail response. It is null until the first AsyTasc completes, and each refresh
	 * replaces it with the newly parsed value.
	 */
	private BusinessDetailBean bean;
	/**
	 * Assigned only when a response has at least one attachment, so a later load without
	 * attachments leaves the earlier list in place.
	 */
	private ArrayList<BDattachmentInfoBean> attach_list = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_datial);
		
		Intent intent = getIntent();
		uniqueCode = intent.getStringExtra("uniqueCode");
		docCode = intent.getStringExtra("docCode");
		
		// Must run before AsyTasc starts, because onPostExecute writes to the fields bound here.
		initPublicView();
		
		String nettype = NetWorkUtil.NetType(this);
		
		// With no reported network, only a toast is shown and no load starts. The loading view
		// stays visible and the refresh button can retry.
		if(nettype == null || nettype.equals("")){
			Utils.showToas(this, getResources().getString(R.string.internet_failed));
		}else{
			new AsyTasc().execute();
		}
		
	}
	
	
	/**
	 * Starts empty, so submit is refused until a recipient code arrives from the default approval
	 * info or from the recipient picker.
	 */
	private String staffCode = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code or result code is accepted as long as data is non-null. staffCode takes
		// whatever the extra holds, while the recipient text changes only when a name is present.
		if(data != null){
			String staffName = data.getStringExtra("staffName");
			staffCode = data.getStringExtra("staffCode");
			if(staffName != null)
				action_detail_recipient_txt.setText(staffName);
		}
	}
	
	
//	option dialog1
	private String[] confidentiallity_items = {"Normal","Secret","Top Secret"};
	/**
	 * Holds the last tapped item and defaults to the first entry. It persists between openings of
	 * the dialog, so reopening without a tap and confirming writes the previous choice again.
	 */
	private String confidentiallity_selection = confidentiallity_items[0];
	private DialogInterface.OnClickListener confidentiallity_choiceListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Records the item at the tapped index. It does not touch the screen, so a tap alone
			// changes nothing visible.
			confidentiallity_selection = confidentiallity_items[which];
		}
	};
	private DialogInterface.OnClickListener confidentiallity_listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Copies the recorded choice into the visible text, which is what submit later reads.
			action_detail_confidentiallity_txt.setText(confidentiallity_selection);
		}
	};
//	--end
//	option dialog2
	private String[] urgency2_items = {"Normal","Urgent","Top Urgent"};
	/**
	 * Same pattern as the confidentiality pair. It defaults to "Normal" and keeps the last tap
	 * across openings.
	 */
	private String urgency2_selection = urgency2_items[0];
	private DialogInterface.OnClickListener urgency2_choiceListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			urgency2_selection = urgency2_items[which];
		}
	};
	private DialogInterface.OnClickListener urgency2_listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The visible urgency text is read at submit time and converted to a code.
			action_detail_urgency2_txt.setText(urgency2_selection);
		}
	};
//	--end
//	option dialog3
	private String[] opinion_items = {"Agreed","Disagreed","Needs further consideration"};
	/**
	 * Same pattern as the other pairs, defaulting to "Agreed".
	 */
	private String opinion_selection = opinion_items[0];
	private DialogInterface.OnClickListener opinion_choiceListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			opinion_selection = opinion_items[which];
		}
	};
	private DialogInterface.OnClickListener opinion_listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			action_detail_opinion_txt.setText(opinion_selection);
			// Choosing an opinion also replaces the whole description with the opinion label. For
			// example, choosing "Disagreed" makes both fields read "Disagreed" and discards any
			// typed text.
			action_detail_description2_edit.setText(opinion_selection);
			// Moves the cursor to the end, so further typing appends after the label.
			action_detail_description2_edit.setSelection(action_detail_description2_edit.length());
		}
	};
//	--end
	
	private void initPublicView(){
		((TextView)findViewById(R.id.title_cotent_txt)).setText(getResources().getString(R.string.public_detail_title));
		// Each form row registers its layout, inner layout, icon and text, so a tap anywhere on
		// the row runs the same case. The recipient, process-view and more-detail rows get their
		// listeners only in AsyTasc.onPostExecute, so they do nothing before a load finishes.
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		findViewById(R.id.document_detail_action_layout).setVisibility(View.VISIBLE);
		
		progress = findViewById(R.id.full_screen_loading);
		action_detail_company_txt = (TextView)findViewById(R.id.action_detail_company_txt);
		action_detail_department_txt = (TextView)findViewById(R.id.action_detail_department_txt);
		action_detail_description_txt = (TextView)findViewById(R.id.action_detail_description_txt);
		action_detail_doctype_id_txt = (TextView)findViewById(R.id.action_detail_doctype_id_txt);
		action_detail_id_txt = (TextView)findViewById(R.id.action_detail_id_txt);
		action_detail_proposser_txt = (TextView)findViewById(R.id.action_detail_proposser_txt);
		action_detail_subject_txt = (TextView)findViewById(R.id.action_detail_subject_txt);
		action_detail_urgency_id_txt = (TextView)findViewById(R.id.action_detail_urgency_id_txt);
		
		action_detail_recipient_txt = (TextView)findViewById(R.id.action_detail_recipient_txt);
		action_detail_reference_txt = (TextView)findViewById(R.id.action_detail_reference_txt);
		action_detail_attach_txt = (TextView)findViewById(R.id.action_detail_attach_txt);
		
		findViewById(R.id.action_detail_confidentiallity1_id_relayout).setVisibility(View.VISIBLE);
		findViewById(R.id.action_detail_confidentiallity1_id_viewline).setVisibility(View.VISIBLE);
		
		action_detail_confidentiallity1_id_txt = (TextView)findViewById(R.id.action_detail_confidentiallity1_id_txt);
		action_detail_description2_edit = (EditText)findViewById(R.id.action_detail_description2_edit);
		// A tap on the description field only makes its cursor visible; see the matching case in
		// onClick.
		action_detail_description2_edit.setOnClickListener(this);
		action_detail_submit_bt = (Button)findViewById(R.id.action_detail_submit_bt);
		action_detail_submit_bt.setOnClickListener(this);
		
		findViewById(R.id.action_detail_attach_relay).setOnClickListener(this);
		findViewById(R.id.action_detail_reference_relay).setOnClickListener(this);
		
		
		findViewById(R.id.action_detail_proposser_layout).setOnClickListener(this);
		findViewById(R.id.action_detail_proposser_relayout).setOnClickListener(this);
		findViewById(R.id.action_detail_proposser_img).setOnClickListener(this);
		findViewById(R.id.action_detail_proposser_txt).setOnClickListener(this);
		
		findViewById(R.id.action_detail_opinion_img).setOnClickListener(this);
		findViewById(R.id.action_detail_opinion_layout).setOnClickListener(this);
		findViewById(R.id.action_detail_opinion_relayout).setOnClickListener(this);
		action_detail_opinion_txt = (TextView)findViewById(R.id.action_detail_opinion_txt);
		action_detail_opinion_txt.setOnClickListener(this);

		
		findViewById(R.id.action_detail_urgency2_relayout).setOnClickListener(this);
		findViewById(R.id.action_detail_urgency2_layout).setOnClickListener(this);
		findViewById(R.id.action_detail_urgency2_img).setOnClickListener(this);
		action_detail_urgency2_txt = (TextView)findViewById(R.id.action_detail_urgency2_txt);
		action_detail_urgency2_txt.setOnClickListener(this);
		

		findViewById(R.id.action_detail_confidentiallity_img).setOnClickListener(this);
		findViewById(R.id.action_detail_confidentiallity_layout).setOnClickListener(this);
		findViewById(R.id.action_detail_confidentiallity_relayout).setOnClickListener(this);
		action_detail_confidentiallity_txt = (TextView)findViewById(R.id.action_detail_confidentiallity_txt);
		action_detail_confidentiallity_txt.setOnClickListener(this);
		
		sv = (ScrollView)findViewById(R.id.document_scrollview);
		LinearLayout layout = (LinearLayout)findViewById(R.id.action_detailbean_layout);
		sv.scrollTo(0, layout.getBottom());
			
	}
	
	// escapes user text so it cannot alter the request's XML structure
	private static String escapeXml(String text){
		if(text == null)
			return null;
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped a second time. For example, "a<b & c" becomes "a&lt;b &amp; c". Null is returned
		// as is. Quotes are left alone, which is enough for element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	/**
	 * Builds an approvalInfo element from the four submit-time fields and staffCode, wraps it with
	 * the fixed prefix, the device unique code and docCode, and posts it with the "approveDoc"
	 * action. It runs on the AsyncTask background thread. A null field is concatenated as the text
	 * "null"; for example, staffCode "S01" yields <recipientStaffCode>S01</recipientStaffCode>.
	 */
	private void sendHttpClientSubmit(){
		System.out.println("!!!!!!!!!!!!!!!!!!!!doccode::"+docCode+"????????????unicode::"+uniqueCode);
		String comtentxml = "<approvalInfo><urgency>" + urgencyContent+ "</urgency><confidentiality>" + confidentiallityContent + "</confidentiality>"
				+ "<approvalOpinion>" + opinionContent + "</approvalOpinion><recipientStaffCode>" + staffCode + "</recipientStaffCode>"
				+ "<description>" +escapeXml(descriptionContent)+ "</description></approvalInfo>";
		String findDocDetail_xml = "<docOperRequest>$an%dro&id%<uniqueCode>" + Utils.getUniqueCode(this) + "</uniqueCode><docCode>" + docCode + "</docCode>" +comtentxml+ "</docOperRequest>";
		System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!:"+findDocDetail_xml);
		// A blocking network call, which Android forbids on the main thread, so this method must
		// only be called from doInBackground.
		InputStream in = NetWorkUtil.sendHttpClientRequest(findDocDetail_xml, "approveDoc");
		generalbean = GeneralResponseBean.parsXMLs(in);
	}

	
	private void sendHttpClientGetBusinessDetial(){
		System.out.println("!!!!!!!!!!!!!!!!!!!!doccode::"+docCode+"????????????unicode::"+uniqueCode);
		// Requests the document detail with command "02" and the "findDocDetail" action, and the
		// parsed result replaces bean. It is also blocking, so it is only called from
		// AsyTasc.doInBackground.
		InputStream in = NetWorkUtil.sendHttpClientRequest("<docDetailRequest>$an%dro&id%<uniqueCode>"+Utils.getUniqueCode(this)+"</uniqueCode><command>02</command><docCode>"+docCode+"</docCode></docDetailRequest>", "findDocDetail");
		bean = BusinessDetailBean.parsXMLs(in);
	}
	
	
	/**
	 * Loads and displays the detail. The work runs in doInBackground and the views are updated in
	 * onPostExecute on the main thread. The refresh button starts a new instance each time.
	 */
	class AsyTasc extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPostExecute(Void result) {
			// The header fields, attachments, default approval and process-view listeners are
			// handled only when the response has a docBean. Otherwise this block is skipped and
			// the loading view stays shown.
			if(bean != null && bean.docBean !=null){
				progress.setVisibility(View.GONE);
				BDdocBean docBean = bean.docBean;
				action_detail_proposser_txt.setText(docBean.proposerName);
				action_detail_company_txt.setText(docBean.companyName);
				action_detail_department_txt.setText(docBean.departmentName);
				action_detail_description_txt.setText(docBean.description);
				action_detail_doctype_id_txt.setText(docBean.docType);
				action_detail_urgency_id_txt.setText(Utils.getBusinessUrgency(docBean.urgency));
				// This overwrites the raw docType set a few lines above, so the view ends up
				// showing the value mapped by Utils.getDocType.
				action_detail_doctype_id_txt.setText(Utils.getDocType(docBean.docType));
				action_detail_id_txt.setText(docBean.docNo);
				action_detail_subject_txt.setText(docBean.subject);
				
				action_detail_reference_txt.setText(docBean.referenceDocNo);
				// The reference arrow is shown only for a non-empty reference number. The click
				// case repeats the same check before opening anything.
				if(docBean.referenceDocNo != null && !docBean.referenceDocNo.equals(""))
					findViewById(R.id.action_detail_reference_img).setVisibility(View.VISIBLE);
				
				if(bean.attachmentInfos != null && bean.attachmentInfos.size() > 0){
					// Shows the count, so for example three attachments display "3 File(s)". The
					// list is kept for the attachment click case.
					action_detail_attach_txt.setText(bean.attachmentInfos.size()+" File(s)");
					attach_list = bean.attachmentInfos;
					findViewById(R.id.action_detail_attach_img).setVisibility(View.VISIBLE);
				}
				
				
				// Prefills the recipient and staffCode from the server's default, which also
				// replaces a recipient picked earlier when the screen is refreshed.
				if(bean.defaultApprovalInfo != null){
					action_detail_recipient_txt.setText(bean.defaultApprovalInfo.defaultRecipientStaffName);
					staffCode = bean.defaultApprovalInfo.defaultRecipientStaffCode;
					// Keeps whatever the user typed unless the server supplies a non-empty default
					// description.
					if(bean.defaultApprovalInfo.description != null && !bean.defaultApprovalInfo.description.equals("") )
						action_detail_description2_edit.setText(bean.defaultApprovalInfo.description);
				}
				if(docBean.confidentiality != null && !docBean.confidentiality.equals(""))
					action_detail_confidentiallity1_id_txt.setText(Utils.getBusinessConfidentiality(docBean.confidentiality));
				
				
				if(bean == null)
					findViewById(R.id.action_detail_processview_img).setVisibility(View.GONE);
				else{
					// The process-view row becomes clickable only here, once a docBean has loaded.
					findViewById(R.id.action_detail_processview_img).setVisibility(View.VISIBLE);
					findViewById(R.id.action_detail_processview_img).setOnClickListener(ActionDetailActivity.this);
					findViewById(R.id.action_detail_processview_relay).setOnClickListener(ActionDetailActivity.this);
					findViewById(R.id.action_detail_processview_txt).setOnClickListener(ActionDetailActivity.this);
				}
			}
			
			// The comments list is shown only when the first approval entry is non-null. Otherwise
			// the list is hidden and the comments_relay view is shown in its place.
			if(bean != null && bean.approvalInfos != null && bean.approvalInfos.size() > 0 && bean.approvalInfos.get(0) != null){
				findViewById(R.id.action_detail_comments_relay).setVisibility(View.GONE);
				NoScrollListView listview = (NoScrollListView)findViewById(R.id.action_detail_comments_listview);
				DocumentCommentsListAdapter adapter = new DocumentCommentsListAdapter();
				adapter.initData(ActionDetailActivity.this, bean.approvalInfos);
				listview.setAdapter(adapter);
				listview.setVisibility(View.VISIBLE);
				
				Utils.setScrollView(sv);
			}else{
				findViewById(R.id.action_detail_comments_relay).setVisibility(View.VISIBLE);
				findViewById(R.id.action_detail_comments_listview).setVisibility(View.GONE);
			}
			
			
			ImageView moredetail_img = (ImageView)findViewById(R.id.action_detail_moredetail_img);
			RelativeLayout moredetail_layout = (RelativeLayout)findViewById(R.id.action_detail_moredetail_layout);
			View moredetail_view_line = findViewById(R.id.action_detail_moredetail_view_line);
			// Picks the extra sections by docType. "03", "06" and "04" hide the more-detail row,
			// and "04" also shows the manuscript section. "05" and "051" show the business trip
			// section, and "01" shows the leave section from the first leave entry only. Every
			// type outside the first group shows the more-detail row. A missing docType hides it.
			if(bean != null && bean.docBean != null && bean.docBean.docType != null){
				String type = bean.docBean.docType;
				if(type.equals("03") || type.equals("06") || type.equals("04")){
					moredetail_img.setVisibility(View.GONE);
					moredetail_layout.setVisibility(View.GONE);
					moredetail_view_line.setVisibility(View.GONE);
					if(type.equals("04")){
						findViewById(R.id.document_other_file_manu_layout).setVisibility(View.VISIBLE);
						if(bean.fileManuscriptPaperBean != null){
							((TextView)findViewById(R.id.document_other_file_manu_copy_to_txt)).setText(bean.fileManuscriptPaperBean.copyTo);
							((TextView)findViewById(R.id.document_other_file_manu_proposer_txt)).setText(bean.fileManuscriptPaperBean.proposerName);
							((TextView)findViewById(R.id.document_other_file_manu_public_to_txt)).setText(bean.fileManuscriptPaperBean.publicTo);
							((TextView)findViewById(R.id.document_other_file_manu_report_to_txt)).setText(bean.fileManuscriptPaperBean.reportTo);
						}
					}
				}
				else{
					if(type.equals("05") || type.equals("051")){
						findViewById(R.id.document_other_business_trip_layout).setVisibility(View.VISIBLE);
						if(bean.docBusinessTrip != null){
							((TextView)findViewById(R.id.document_other_business_trip_depature_date_txt)).setText(bean.docBusinessTrip.departureDate);
							((TextView)findViewById(R.id.document_other_business_trip_destination_txt)).setText(bean.docBusinessTrip.destination);
							((TextView)findViewById(R.id.document_other_business_trip_return_date_txt)).setText(bean.docBusinessTrip.returnDate);
						}
					}
					else if(type.equals("01")){
						findViewById(R.id.document_other_staffleave_layout).setVisibility(View.VISIBLE);
						if(bean.leaveBeans != null && bean.leaveBeans.size() > 0 && bean.leaveBeans.get(0) != null){
							((TextView)findViewById(R.id.document_other_staffleave_category_txt)).setText(bean.leaveBeans.get(0).leaveCategory);
							((TextView)findViewById(R.id.document_other_staffleave_date_end_txt)).setText(bean.leaveBeans.get(0).endDate);
							((TextView)findViewById(R.id.document_other_staffleave_date_from_txt)).setText(bean.leaveBeans.get(0).startDate);
							((TextView)findViewById(R.id.document_other_staffleave_leaveyear_txt)).setText(bean.leaveBeans.get(0).leaveYear);
							((TextView)findViewById(R.id.document_other_staffleave_no_of_taken_txt)).setText(bean.leaveBeans.get(0).leaveDays);
						}
					}
					
					moredetail_img.setVisibility(View.VISIBLE);
					moredetail_layout.setVisibility(View.VISIBLE);
					moredetail_view_line.setVisibility(View.VISIBLE);
					moredetail_img.setOnClickListener(ActionDetailActivity.this);
					findViewById(R.id.action_detail_moredetail_layout).setOnClickListener(ActionDetailActivity.this);
					findViewById(R.id.action_detail_moredetail_txt).setOnClickListener(ActionDetailActivity.this);
				}
			}else{
				moredetail_img.setVisibility(View.GONE);
				moredetail_layout.setVisibility(View.GONE);
				moredetail_view_line.setVisibility(View.GONE);
			}
			// Recipient listeners are attached after every load, including one that returned no
			// docBean, so a recipient can be picked even when the detail failed.
			findViewById(R.id.action_detail_recipient_img).setOnClickListener(ActionDetailActivity.this);
			findViewById(R.id.action_detail_recipient_layout).setOnClickListener(ActionDetailActivity.this);
			findViewById(R.id.action_detail_recipient_relayout).setOnClickListener(ActionDetailActivity.this);
			findViewById(R.id.action_detail_recipient_txt).setOnClickListener(ActionDetailActivity.this);
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientGetBusinessDetial();
			return null;
		}
	}
	
	/**
	 * Submits the approval in the background and shows the outcome. The branches are checked in
	 * order: success, then error code "001" or "002", then a non-empty error message. Anything
	 * else, including a null generalbean, falls through to "UnKnown Error".
	 */
	class SubmitAsyTasc extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(generalbean != null && generalbean.isSuccess.equals("true")){
				// This is the only place results becomes true, so setReturn reports true only
				// after this branch.
				results = true;
				// Hiding the button keeps this screen from submitting the same approval twice.
				action_detail_submit_bt.setVisibility(View.GONE);
				// A success dialog whose Yes button sets the result and finishes the activity.
				// Cancel only closes the dialog and leaves the screen open.
				showDialog(true, "Submit Success");
			}
			else if(generalbean != null && (generalbean.errorCode.equals("001") || generalbean.errorCode.equals("002"))){
				Utils.showToas(ActionDetailActivity.this, "Submit Fail");
			}
			else if(generalbean != null && generalbean.errorMsg != null && !generalbean.errorMsg.equals("") && !generalbean.errorCode.equals("001") && !generalbean.errorCode.equals("002")){
				Utils.showToas(ActionDetailActivity.this, generalbean.errorMsg);
			}
			else
				Utils.showToas(ActionDetailActivity.this, "UnKnown Error");
		}
		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientSubmit();
			return null;
		}
	}

	
	/**
	 * Builds either a confirmation dialog, whose Yes starts SubmitAsyTasc, or a result dialog,
	 * whose Yes returns the result and finishes. While Utils.isreturndialog is set, the call shows
	 * nothing and clears the flag, so exactly one dialog is skipped.
	 */
	private void showDialog(final boolean isreturn,String content) {
		if (Utils.isreturndialog)
			Utils.isreturndialog = false;
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if(isreturn)
				builder.setTitle(content);
			else
				builder.setTitle("Confirmation submit?");
			// The back key cannot dismiss the dialog, so the user must press Yes or Cancel.
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if(isreturn){
								setReturn();
								finish();
							}else{
								new SubmitAsyTasc().execute();
							}
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_bt:
			setReturn();
			finish();
			break;
		case R.id.title_refresh_bt:
			// Refresh skips the network check and does not show the loading view again, and it
			// replaces bean when it finishes.
			new AsyTasc().execute();
			break;
		case R.id.action_detail_recipient_img:
		case R.id.action_detail_recipient_layout:
		case R.id.action_detail_recipient_relayout:
		case R.id.action_detail_recipient_txt:
			Intent recipientIntent = new Intent(ActionDetailActivity.this,RecipientActionSearchActivity.class);
			// Request code 0 is not checked in onActivityResult, which reads any returned data.
			startActivityForResult(recipientIntent,0);
			break;
		case R.id.action_detail_proposser_relayout:
		case R.id.action_detail_proposser_layout:
		case R.id.action_detail_proposser_txt:
		case R.id.action_detail_proposser_img:
			Intent intent = new Intent(ActionDetailActivity.this,ActionProposserActivity.class);
			// The proposer's name and staff numbers are passed only once a docBean has loaded.
			// Before that, the screen opens with no extras.
			if(bean != null && bean.docBean != null){
				intent.putExtra("staffName", bean.docBean.proposerName);
				intent.putExtra("staffHNAid", bean.docBean.staffNo);
				intent.putExtra("staffHKid", bean.docBean.hkStaffNo);
			}
			startActivity(intent);
			break;
		case R.id.action_detail_description2_edit:
			action_detail_description2_edit.setCursorVisible(true);
			break;
		case R.id.action_detail_confidentiallity_relayout:
		case R.id.action_detail_confidentiallity_layout:
		case R.id.action_detail_confidentiallity_txt:
		case R.id.action_detail_confidentiallity_img:
			Utils.selectOption(ActionDetailActivity.this, confidentiallity_choiceListener, confidentiallity_listener, confidentiallity_items);
			break;
		case R.id.action_detail_urgency2_relayout:
		case R.id.action_detail_urgency2_layout:
		case R.id.action_detail_urgency2_txt:
		case R.id.action_detail_urgency2_img:
			Utils.selectOption(ActionDetailActivity.this, urgency2_choiceListener, urgency2_listener, urgency2_items);
			break;
		case R.id.action_detail_opinion_relayout:
		case R.id.action_detail_opinion_layout:
		case R.id.action_detail_opinion_txt:
		case R.id.action_detail_opinion_img:
			Utils.selectOption(ActionDetailActivity.this, opinion_choiceListener, opinion_listener, opinion_items);
			break;
		case R.id.action_detail_moredetail_layout:
		case R.id.action_detail_moredetail_txt:
		case R.id.action_detail_moredetail_img:
			SmartOApplication app = (SmartOApplication)getApplication();
			// Hands the loaded detail to the next screen through fields on the application object
			// rather than intent extras. These rows get their listeners only after a load whose
			// docType was present.
			app.appro_lists = bean.approvalInfos;
			app.docbean = bean.docBean;
			app.bsdbean = bean;
			Intent moreDetailIntent = new Intent(ActionDetailActivity.this,TrackingMoreDetailActivity.class);
			if(bean != null && bean.docBean != null && bean.docBean.docType != null){
				moreDetailIntent.putExtra("docType", bean.docBean.docType);
			}
			startActivity(moreDetailIntent);
			break;
			
		case R.id.action_detail_submit_bt:
			// Each of the three option labels is converted by the same Utils helper before being
			// placed into the XML.
			opinionContent = Utils.getBusinessUrgencyForCode(action_detail_opinion_txt.getText().toString());
			descriptionContent = action_detail_description2_edit.getText().toString();	
			confidentiallityContent = Utils.getBusinessUrgencyForCode(action_detail_confidentiallity_txt.getText().toString());
			urgencyContent = Utils.getBusinessUrgencyForCode(action_detail_urgency2_txt.getText().toString());
			// Validation order is recipient first, then description. Only an exactly empty
			// description is refused, so whitespace alone passes. When both checks pass, the
			// confirmation dialog decides whether to submit.
			if(staffCode.equals("")){
				Utils.showToas(this, "Please select Recipient");
			}
			else if(descriptionContent.equals("")){
				Utils.showToas(this, "Please input Description");
			}
			else	
				showDialog(false,"");
			break;
//---- attactment clickc---------
		case R.id.action_detail_attach_relay:
			if(attach_list != null && attach_list.size() > 0){
				Intent in = new Intent(ActionDetailActivity.this,AttachmentViewActivity.class);
				Bundle mBundle = new Bundle();
				// The attachment list travels as a Serializable ArrayList under the "attlist" key.
				mBundle.putSerializable("attlist",attach_list);
				in.putExtras(mBundle);
				startActivity(in);
			}else
				Utils.showToas(this, "No Attachments");
			break;
			
//---	referce doc click-----------		
		case R.id.action_detail_reference_relay:
			if(bean != null && bean.docBean != null && bean.docBean.referenceDocNo != null && !bean.docBean.referenceDocNo.equals("")){
				Intent referenceIntent = new Intent(this,BusinessDetialActivity.class);
				// The referenced document's code is passed as both uniqueCode and docCode, with
				// is2ji set to false.
				referenceIntent.putExtra("uniqueCode",bean.docBean.referenceDocCode);
				referenceIntent.putExtra("docCode",bean.docBean.referenceDocCode);
				referenceIntent.putExtra("is2ji", false);
				startActivity(referenceIntent);
			}else{
				Utils.showToas(this, "No Reference Doc");
			}
			break;
			
//---- processview click--------------
			
		case R.id.action_detail_processview_relay:
		case R.id.action_detail_processview_txt:
		case R.id.action_detail_processview_img:
			Intent processIntent = new Intent(this,TrackingProcessListActivity.class);
			// The process list receives the uniqueCode and docCode this activity was started with,
			// not the device unique code.
			processIntent.putExtra("uniqueCode",uniqueCode);
			processIntent.putExtra("docCode",docCode);
			startActivity(processIntent);
			break;
		default:
			break;
		}
	}

}
