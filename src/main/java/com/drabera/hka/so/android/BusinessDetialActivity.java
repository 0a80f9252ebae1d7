/*
 * Shows the details of one document fetched from a server and lets the user withdraw or delete it.
 * onCreate reads the document code and permission flags from the launching intent and builds the
 * header and click targets. If NetWorkUtil reports a network type, it runs AsyTasc, which posts an
 * XML detail request off the main thread, stores the parsed reply in the shared bean field, and
 * then fills the views from it in onPostExecute. The withdraw and delete buttons set operateType,
 * ask for confirmation through showDialog, and run DeleteOrWithdrawTasc, whose reply in
 * generalbean decides whether a second dialog or a toast follows.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.drabera.hka.so.android.bean.GeneralResponseBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.NoScrollListView;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;

public class BusinessDetialActivity extends Activity implements View.OnClickListener {

	private TextView action_detail_subject_txt;
	private TextView action_detail_description_txt;

	private TextView action_detail_department_txt;
	private TextView action_detail_company_txt;
	private TextView action_detail_doctype_id_txt;
	private TextView action_detail_id_txt;
	private TextView action_detail_urgency_id_txt;
	private RelativeLayout action_detail_proposser_relayout;

	private TextView action_detail_attach_txt;
	
	private TextView action_detail_reference_txt;

	private TextView action_detail_proposser_txt;

	/**
	 * Stays null until a detail reply lists at least one attachment; the attachment row opens the
	 * viewer only when this list is non-empty and shows a toast otherwise.
	 */
	private ArrayList<BDattachmentInfoBean> attach_list = null;

	/**
	 * Written on a background thread by sendHttpClientGetBusinessDetial and read on the main
	 * thread by onPostExecute and the click handlers; it is null until the first request completes
	 * and is replaced by each refresh.
	 */
	private BusinessDetailBean bean;
	/**
	 * Parsed reply to the most recent withdraw or delete request, read by
	 * DeleteOrWithdrawTasc.onPostExecute.
	 */
	private GeneralResponseBean generalbean;
	
	/**
	 * Taken from the "withdraw" extra; initPublicView uses it to decide whether the withdraw
	 * button is shown and wired.
	 */
	private boolean canwithdraw;
	
	/**
	 * Taken from the "delete" extra; initPublicView uses it to decide whether the delete button is
	 * shown and wired.
	 */
	private boolean candelete;

	private View progress;
	private ScrollView sv;

	private String uniqueCode;

	// when set, the detail request uses the uniqueCode passed in the intent instead of the logged-in one
	private boolean is2ji;
	
	private String docCode;
	
	/**
	 * Command sent by sendHttpClientOperate, "02" for withdraw and "01" for delete as set in
	 * onClick; DeleteOrWithdrawTasc also uses it to pick the success message.
	 */
	private String operateType;
	
	/**
	 * Becomes true only when the user confirms a success dialog, and setReturn passes it back to
	 * the caller.
	 */
	private boolean results = false;
	
	private boolean isrefrence = false;
	
	
	/**
	 * Puts results into the "result" extra of the reply intent. The result code is RESULT_CANCELED
	 * whatever results holds, so a caller has to read the extra to tell the outcome.
	 */
	private void setReturn(){
		Intent in=new Intent();
		in.putExtra("result",results);
		setResult(Activity.RESULT_CANCELED,in);
	}
	
	/**
	 * The extras must be read before initPublicView, because it uses canwithdraw and candelete to
	 * choose which buttons to show. With a null or empty network type only a toast appears: no
	 * request is made, and the loading view stays up until a later refresh returns data.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_action_datial);
		Intent intent = getIntent();
		is2ji = intent.getBooleanExtra("is2ji", false);
		isrefrence = intent.getBooleanExtra("isrefrence", false);
		uniqueCode = intent.getStringExtra("uniqueCode");
		docCode = intent.getStringExtra("docCode");
		candelete = intent.getBooleanExtra("delete", false);
		canwithdraw = intent.getBooleanExtra("withdraw", false);
		initPublicView();
		String nettype = NetWorkUtil.NetType(BusinessDetialActivity.this);

		if (nettype == null || nettype.equals("")) {
			Utils.showToas(this, getResources().getString(R.string.internet_failed));
		} else {
			new AsyTasc().execute();
		}

	}

	/**
	 * Caches the text views that onPostExecute fills and registers this activity as the click
	 * listener for the header buttons and the attachment, reference and proposer rows. The
	 * recipient, process-view and more-detail targets get their listeners later, in onPostExecute.
	 */
	private void initPublicView() {
		TextView title_cotent_txt = (TextView) findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(getResources().getString(R.string.public_detail_title));
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		
		// Either flag on its own makes the shared operate bar visible, but only the matching
		// button is shown and wired.
		if(canwithdraw){
			findViewById(R.id.track_operate_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.track_withdraw_bt).setVisibility(View.VISIBLE);
			findViewById(R.id.track_withdraw_bt).setOnClickListener(this);
		}
		if(candelete){
			findViewById(R.id.track_operate_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.track_detele_bt).setVisibility(View.VISIBLE);
			findViewById(R.id.track_detele_bt).setOnClickListener(this);
		}

		progress = findViewById(R.id.full_screen_loading);

		action_detail_company_txt = (TextView) findViewById(R.id.action_detail_company_txt);
		action_detail_department_txt = (TextView) findViewById(R.id.action_detail_department_txt);
		action_detail_description_txt = (TextView) findViewById(R.id.action_detail_description_txt);
		action_detail_doctype_id_txt = (TextView) findViewById(R.id.action_detail_doctype_id_txt);
		action_detail_id_txt = (TextView) findViewById(R.id.action_detail_id_txt);
		action_detail_proposser_txt = (TextView) findViewById(R.id.action_detail_proposser_txt);
		action_detail_subject_txt = (TextView) findViewById(R.id.action_detail_subject_txt);
		action_detail_urgency_id_txt = (TextView) findViewById(R.id.action_detail_urgency_id_txt);
		
		action_detail_reference_txt = (TextView) findViewById(R.id.action_detail_reference_txt);
		
		action_detail_attach_txt = (TextView) findViewById(R.id.action_detail_attach_txt);
		
		findViewById(R.id.action_detail_attach_relay).setOnClickListener(this);
		
		findViewById(R.id.action_detail_reference_relay).setOnClickListener(this);

		findViewById(R.id.action_detail_proposser_layout).setOnClickListener(this);

		action_detail_proposser_relayout = (RelativeLayout) findViewById(R.id.action_detail_proposser_relayout);

		action_detail_proposser_relayout.setOnClickListener(this);

		findViewById(R.id.action_detail_proposser_img).setOnClickListener(this);

		findViewById(R.id.action_detail_proposser_txt).setOnClickListener(this);

		sv = (ScrollView) findViewById(R.id.document_scrollview);
		LinearLayout layout = (LinearLayout) findViewById(R.id.action_detailbean_layout);
		sv.scrollTo(0, layout.getBottom());

	}

	/**
	 * Builds a docOperRequest with the logged-in unique code, operateType as the command and the
	 * escaped docCode, then posts it to "removeDoc". It blocks on the network, so it is called
	 * only from DeleteOrWithdrawTasc.doInBackground. For a withdraw of code ABC the body holds
	 * <command>02</command><docCode>ABC</docCode>.
	 */
	private void sendHttpClientOperate() {
		System.out.println("!!!!!!!!!!!!!!!!!!!!doccode::" + docCode);
		String msg = "<docOperRequest>$an%dro&id%" + "<uniqueCode>"
				+ Utils.getUniqueCode(this) + "</uniqueCode>"
				+ "<command>"+operateType+"</command>"+"<docCode>" + xmlText(docCode) + "</docCode></docOperRequest>";

		InputStream in = NetWorkUtil.sendHttpClientRequest(msg, "removeDoc");

		generalbean = GeneralResponseBean.parsXMLs(in);
	}

	/**
	 * Sends command 01 for docCode to "findDocDetail" on the calling thread and parses the stream
	 * into bean. AsyTasc calls it from doInBackground.
	 */
	private void sendHttpClientGetBusinessDetial() {
		System.out.println("!!!!!!!!!!!!!!!!!!!!doccode::" + docCode);
		String msg = "<docDetailRequest>$an%dro&id%" + "<uniqueCode>"
				+ Utils.getUniqueCode(this) + "</uniqueCode>"
				+ "<command>01</command>" + "<docCode>" + xmlText(docCode)
				+ "</docCode></docDetailRequest>";
		// This message differs from the one above only in the uniqueCode value; both escape
		// docCode with xmlText.
		if (is2ji) {
			msg = "<docDetailRequest>$an%dro&id%" + "<uniqueCode>" + xmlText(uniqueCode)
					+ "</uniqueCode>" + "<command>01</command>" + "<docCode>"
					+ xmlText(docCode) + "</docCode></docDetailRequest>";
		}
		InputStream in = NetWorkUtil.sendHttpClientRequest(msg, "findDocDetail");

		bean = BusinessDetailBean.parsXMLs(in);

	}

	/**
	 * Escapes characters such as <, > and & so a value cannot break the surrounding XML; for
	 * example "A&B" becomes "A&amp;B". Null is returned as null, and string concatenation then
	 * writes the text "null".
	 */
	private static String xmlText(String value) {
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * With isreturn true, Yes sets results, sets the reply and finishes the activity. With false,
	 * Yes starts DeleteOrWithdrawTasc. The dialog is not cancelable, so only its two buttons close
	 * it.
	 */
	private void showDialog(final boolean isreturn, String content) {
		// The flag is static in Utils and is set by any key press in onKeyDown. The next call
		// after a key event therefore shows no dialog, and it clears the flag so the call after
		// that does.
		if (Utils.isreturndialog) {
			Utils.isreturndialog = false;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// Add the buttons
			builder.setTitle(content);
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if(isreturn){
						results = true;
						setReturn();
						BusinessDetialActivity.this.finish();
					}else{
						new DeleteOrWithdrawTasc().execute();
					}
					
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			// Create the AlertDialog
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Several ids fall through to shared cases, so the image, text, layout and row of one item all
	 * open the same screen.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.title_refresh_bt:
			// Refresh starts a new detail request without the network check made in onCreate.
			new AsyTasc().execute();
			break;
		case R.id.title_return_bt:
			finish();
			break;

		case R.id.action_detail_recipient_img:

		case R.id.action_detail_recipient_layout:

		case R.id.action_detail_recipient_txt:

		case R.id.action_detail_recipient_relayout:
			intent = new Intent(this, RecipientActionSearchActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.action_detail_proposser_img:

		case R.id.action_detail_proposser_layout:

		case R.id.action_detail_proposser_txt:

		case R.id.action_detail_proposser_relayout:
			intent = new Intent(this, ActionProposserActivity.class);
			// The proposer screen opens even before data has loaded; in that case no staff extras
			// are attached.
			if (bean != null && bean.docBean != null) {
				intent.putExtra("staffName", bean.docBean.proposerName);
				intent.putExtra("staffHNAid", bean.docBean.staffNo);
				intent.putExtra("staffHKid", bean.docBean.hkStaffNo);
			}
			startActivity(intent);

			break;
		case R.id.action_detail_moredetail_img:

		case R.id.action_detail_moredetail_layout:

		case R.id.action_detail_moredetail_txt:
			// Passes the approval list, the document bean and the whole reply to the next screen
			// through fields on the application object. These targets get listeners only in
			// onPostExecute, and only when bean.docBean and its docType are non-null.
			SmartOApplication app = (SmartOApplication) getApplication();
			app.appro_lists = bean.approvalInfos;
			app.docbean = bean.docBean;
			app.bsdbean = bean;
			intent = new Intent(this, TrackingMoreDetailActivity.class);
			if (bean != null && bean.docBean != null && bean.docBean.docType != null) {
				intent.putExtra("docType", bean.docBean.docType);
			}

			startActivity(intent);

			break;
		case R.id.action_detail_attach_relay:
			// Passes the list as a Serializable extra under "attlist".
			if (attach_list != null && attach_list.size() > 0) {
				Intent in = new Intent(this, AttachmentViewActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("attlist", attach_list);
				in.putExtras(mBundle);
				startActivity(in);
			} else {
				Utils.showToas(this, "No Attachments");
			}
			
			break;
			
		case R.id.action_detail_reference_relay:
			// Opens another instance of this activity for the referenced document. The check uses
			// referenceDocNo, but referenceDocCode is passed as both uniqueCode and docCode.
			// Because is2ji is false, the new instance uses the logged-in unique code in its
			// request.
			if (bean!=null&&bean.docBean!=null&&bean.docBean.referenceDocNo!=null&&!bean.docBean.referenceDocNo.equals("")) {
				Intent  in = new Intent(this, BusinessDetialActivity.class);
				in.putExtra("uniqueCode", bean.docBean.referenceDocCode);
				in.putExtra("docCode", bean.docBean.referenceDocCode);
				in.putExtra("is2ji", false);
				startActivity(in);
			} 
			else {
				Utils.showToas(this, "No Reference Doc");
			}
			
			break;
			
		case R.id.action_detail_processview_img:

		case R.id.action_detail_processview_relay:

		case R.id.action_detail_processview_txt:
			// Passes on the uniqueCode and docCode this activity was started with, not values from
			// the reply.
			intent = new Intent(this, TrackingProcessListActivity.class);
			intent.putExtra("uniqueCode", uniqueCode);
			intent.putExtra("docCode", docCode);
			startActivity(intent);

			break;
		case R.id.track_withdraw_bt:
			// operateType must be set before the dialog, because DeleteOrWithdrawTasc reads it
			// later.
			operateType = "02";
			showDialog(false,"Confirmation withdraw ?");
			
			break;
			
		case R.id.track_detele_bt:
			// Delete follows the same path as withdraw, with command "01".
			operateType = "01";
			showDialog(false,"Confirmation delete ?");
			
			break;
		}
	}

	/**
	 * Marks every key press before the default handling, so the next showDialog call is skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * doInBackground runs the blocking detail request, and onPostExecute applies the reply on the
	 * main thread. Views are only shown or filled here and never cleared, so a later refresh with
	 * an empty reply leaves earlier content on screen.
	 */
	class AsyTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			// The loading overlay is hidden only when the reply parsed into a docBean; otherwise
			// it stays visible.
			if (bean != null && bean.docBean != null) {
				progress.setVisibility(View.GONE);
				BDdocBean docBean = bean.docBean;
				action_detail_proposser_txt.setText(docBean.proposerName);
				action_detail_company_txt.setText(docBean.companyName);
				action_detail_department_txt.setText(docBean.departmentName);
				action_detail_description_txt.setText(docBean.description);
				action_detail_doctype_id_txt.setText(docBean.docType);
				action_detail_urgency_id_txt.setText(Utils.getBusinessUrgency(docBean.urgency));
				// Replaces the raw type code written a few lines above with the text
				// Utils.getDocType returns for it.
				action_detail_doctype_id_txt.setText(Utils.getDocType(docBean.docType));
				action_detail_id_txt.setText(docBean.docNo);
				action_detail_subject_txt.setText(docBean.subject);
				action_detail_reference_txt.setText(docBean.referenceDocNo);
				
				if (docBean.referenceDocNo!=null&&!docBean.referenceDocNo.equals("")) {
					findViewById(R.id.action_detail_reference_img).setVisibility(View.VISIBLE);
				}

				// A reply with three attachments shows "3 File(s)". attach_list is assigned only
				// here, so an earlier list stays in place if a refresh returns none.
				if (bean.attachmentInfos != null && bean.attachmentInfos.size() > 0) {
					action_detail_attach_txt.setText(bean.attachmentInfos.size() + " File(s)");
					attach_list = bean.attachmentInfos;
					findViewById(R.id.action_detail_attach_img).setVisibility(View.VISIBLE);
				}
				if (bean == null) {
					findViewById(R.id.action_detail_processview_img).setVisibility(View.GONE);
				} else {
					// The process-view targets get their click listeners here, so they do nothing
					// until a reply with a docBean arrives.
					findViewById(R.id.action_detail_processview_img).setVisibility(View.VISIBLE);
					findViewById(R.id.action_detail_processview_img).setOnClickListener(
							BusinessDetialActivity.this);
					findViewById(R.id.action_detail_processview_relay).setOnClickListener(
							BusinessDetialActivity.this);
					findViewById(R.id.action_detail_processview_txt).setOnClickListener(
							BusinessDetialActivity.this);
				}

			}

			// 底部历史评论显示
			if (bean != null && bean.approvalInfos != null && bean.approvalInfos.size() > 0) {

				// With at least one approval entry, the placeholder row is hidden and the comments
				// list is built from approvalInfos; otherwise the placeholder is shown and the
				// list hidden.
				findViewById(R.id.action_detail_comments_relay).setVisibility(View.GONE);

				NoScrollListView listview = (NoScrollListView) findViewById(R.id.action_detail_comments_listview);
				DocumentCommentsListAdapter adapter = new DocumentCommentsListAdapter();
				adapter.initData(BusinessDetialActivity.this, bean.approvalInfos);
				listview.setAdapter(adapter);
				listview.setVisibility(View.VISIBLE);
				Utils.setScrollView(sv);
			} else {
				findViewById(R.id.action_detail_comments_relay).setVisibility(View.VISIBLE);
				findViewById(R.id.action_detail_comments_listview).setVisibility(View.GONE);
			}
			// 显示more detial 按钮
			ImageView moredetail_img = (ImageView) findViewById(R.id.action_detail_moredetail_img);
			RelativeLayout moredetail_layout = (RelativeLayout) findViewById(R.id.action_detail_moredetail_layout);
			View moredetail_view_line = findViewById(R.id.action_detail_moredetail_view_line);
			// docType selects the extra sections. "03", "06" and "04" hide more-detail, and "04"
			// also fills the manuscript section. "05" and "051" show the business-trip section and
			// more-detail. Any other type shows more-detail.
			if (bean != null && bean.docBean != null && bean.docBean.docType != null) {
				String type = bean.docBean.docType;
				if (type.equals("03") || type.equals("06") || type.equals("04")) {
					moredetail_img.setVisibility(View.GONE);
					moredetail_layout.setVisibility(View.GONE);
					moredetail_view_line.setVisibility(View.GONE);
					if (type.equals("04")) {
						findViewById(R.id.document_other_file_manu_layout).setVisibility(
								View.VISIBLE);
						if (bean.fileManuscriptPaperBean != null) {
							((TextView) findViewById(R.id.document_other_file_manu_copy_to_txt))
									.setText(bean.fileManuscriptPaperBean.copyTo);
							((TextView) findViewById(R.id.document_other_file_manu_proposer_txt))
									.setText(bean.fileManuscriptPaperBean.proposerName);
							((TextView) findViewById(R.id.document_other_file_manu_public_to_txt))
									.setText(bean.fileManuscriptPaperBean.publicTo);
							((TextView) findViewById(R.id.document_other_file_manu_report_to_txt))
									.setText(bean.fileManuscriptPaperBean.reportTo);
						}
					}

				} else if (type.equals("05") || type.equals("051")) {
					findViewById(R.id.document_other_business_trip_layout).setVisibility(
							View.VISIBLE);
					if (bean.docBusinessTrip != null) {
						((TextView) findViewById(R.id.document_other_business_trip_depature_date_txt))
								.setText(bean.docBusinessTrip.departureDate);
						((TextView) findViewById(R.id.document_other_business_trip_destination_txt))
								.setText(bean.docBusinessTrip.destination);
						((TextView) findViewById(R.id.document_other_business_trip_return_date_txt))
								.setText(bean.docBusinessTrip.returnDate);
					}

					moredetail_img.setVisibility(View.VISIBLE);
					moredetail_layout.setVisibility(View.VISIBLE);
					moredetail_view_line.setVisibility(View.VISIBLE);
					moredetail_img.setOnClickListener(BusinessDetialActivity.this);
					findViewById(R.id.action_detail_moredetail_layout).setOnClickListener(
							BusinessDetialActivity.this);
					findViewById(R.id.action_detail_moredetail_txt).setOnClickListener(
							BusinessDetialActivity.this);

				} else {
					moredetail_img.setVisibility(View.VISIBLE);
					moredetail_layout.setVisibility(View.VISIBLE);
					moredetail_view_line.setVisibility(View.VISIBLE);
					moredetail_img.setOnClickListener(BusinessDetialActivity.this);
					findViewById(R.id.action_detail_moredetail_layout).setOnClickListener(
							BusinessDetialActivity.this);
					findViewById(R.id.action_detail_moredetail_txt).setOnClickListener(
							BusinessDetialActivity.this);

				}
				// This check is separate from the chain above, so type "01" gets more-detail from
				// the final else branch plus the staff-leave section. Only the first entry of
				// leaveBeans is displayed.
				if (type.equals("01")) {
					findViewById(R.id.document_other_staffleave_layout).setVisibility(View.VISIBLE);
					if (bean.leaveBeans != null && bean.leaveBeans.size() > 0) {

						if (bean.leaveBeans.get(0) != null) {
							((TextView) findViewById(R.id.document_other_staffleave_category_txt))
									.setText(bean.leaveBeans.get(0).leaveCategory);
							((TextView) findViewById(R.id.document_other_staffleave_date_end_txt))
									.setText(bean.leaveBeans.get(0).endDate);
							((TextView) findViewById(R.id.document_other_staffleave_date_from_txt))
									.setText(bean.leaveBeans.get(0).startDate);
							((TextView) findViewById(R.id.document_other_staffleave_leaveyear_txt))
									.setText(bean.leaveBeans.get(0).leaveYear);
							((TextView) findViewById(R.id.document_other_staffleave_no_of_taken_txt))
									.setText(bean.leaveBeans.get(0).leaveDays);

						}
					}
				}

			} else {
				// Without a docType, the more-detail targets stay hidden and have no listeners.
				moredetail_img.setVisibility(View.GONE);
				moredetail_layout.setVisibility(View.GONE);
				moredetail_view_line.setVisibility(View.GONE);
			}

			// The recipient targets are wired after every reply, even when bean is null.
			findViewById(R.id.action_detail_recipient_img).setOnClickListener(
					BusinessDetialActivity.this);

			findViewById(R.id.action_detail_recipient_layout).setOnClickListener(
					BusinessDetialActivity.this);

			findViewById(R.id.action_detail_recipient_relayout).setOnClickListener(
					BusinessDetialActivity.this);

			findViewById(R.id.action_detail_recipient_txt).setOnClickListener(
					BusinessDetialActivity.this);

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
	 * doInBackground posts the withdraw or delete command; onPostExecute reacts to generalbean on
	 * the main thread.
	 */
	class DeleteOrWithdrawTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			// Success means isSuccess equals the string "true". Success opens a returning dialog,
			// whose Yes finishes the activity with result true. Error codes "001" and "002" give
			// "Submit Fail", and any other reply gives "UnKnown Error". A null generalbean shows
			// nothing.
			if (generalbean != null&&generalbean.isSuccess.equals("true")) {
				if(operateType!=null&&operateType.equals("01")){
					showDialog(true,"Submit delete success");
				}else if(operateType!=null&&operateType.equals("02")){
					showDialog(true,"Submit withdraw success");
				}
				
			}else if(generalbean != null&&(generalbean.errorCode.equals("001")||generalbean.errorCode.equals("002"))){
				Utils.showToas(BusinessDetialActivity.this, "Submit Fail");
			}else if(generalbean != null){
				Utils.showToas(BusinessDetialActivity.this, "UnKnown Error");
			}

		}


		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientOperate();

			return null;
		}
	}
}
