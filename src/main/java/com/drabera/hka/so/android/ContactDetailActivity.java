/*
 * Shows one staff member's contact record, taken from the application object's staffbean field
 * that the list screen sets before starting this screen. onCreate fills the text views from that
 * record. When the record has a non-empty photo URL, onCreate starts PhotoRequestTask, which
 * downloads the picture on a worker thread into picBitmap, then scales it and shows it on the main
 * thread. Taps on the email row open a mail app through startMailActivity. Taps on the direct
 * line, mobile or fax rows go through startCallMobileActivity, which asks before dialling. The
 * refresh button only downloads the photo again.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabera.hka.so.android.bean.RecipientStaffBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

public class ContactDetailActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Kept as fields because onClick reads their current text to get the address or number to act
	 * on.
	 */
	private TextView contact_derictline_txt,contact_email_txt,contact_mobileno_txt;
	private TextView contact_faxno_txt;
	private ImageView contact_usertouxiang_img;
	
	/**
	 * Set only in onCreate, and only when the record has a non-empty URL; while it stays null the
	 * refresh button does nothing.
	 */
	private String mPicUrl;
	/**
	 * Written by the task on its worker thread, then replaced by its scaled copy in onPostExecute
	 * on the main thread.
	 */
	private Bitmap picBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_detail);
		
		TextView contact_company_txt,contact_department_txt,contact_position_txt,contact_username_txt;
		contact_company_txt = (TextView)this.findViewById(R.id.contact_company_txt);
		contact_department_txt = (TextView)this.findViewById(R.id.contact_department_txt);
		contact_derictline_txt = (TextView)this.findViewById(R.id.contact_derictline_txt);
		contact_faxno_txt = (TextView)this.findViewById(R.id.contact_faxno_txt);
		contact_position_txt = (TextView)this.findViewById(R.id.contact_position_txt);
		contact_username_txt = (TextView)this.findViewById(R.id.contact_username_txt);
		contact_mobileno_txt = (TextView)this.findViewById(R.id.contact_mobileno_txt);
		contact_usertouxiang_img = (ImageView)this.findViewById(R.id.contact_usertouxiang_img);
		TextView title_cotent_txt = (TextView)this.findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(this.getResources().getString(R.string.staff_detail_title));
		this.findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		this.findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		this.findViewById(R.id.title_return_bt).setOnClickListener(this);
		
		contact_email_txt = (TextView)this.findViewById(R.id.contact_email_txt);
		contact_email_txt.setOnClickListener(this);
		this.findViewById(R.id.contact_email_relayout).setOnClickListener(this);
		contact_mobileno_txt.setOnClickListener(this);
		this.findViewById(R.id.contact_mobile_relayout).setOnClickListener(this);
		this.findViewById(R.id.contact_mobile_img).setOnClickListener(this);
		
		this.findViewById(R.id.contact_fax_img).setOnClickListener(this);
		this.findViewById(R.id.contact_fax_relayout).setOnClickListener(this);
		contact_faxno_txt.setOnClickListener(this);
		this.findViewById(R.id.contact_derict_img).setOnClickListener(this);
		this.findViewById(R.id.contact_derict_relayout).setOnClickListener(this);
		contact_derictline_txt.setOnClickListener(this);
		
		ScrollView sv = (ScrollView)this.findViewById(R.id.contact_detail_scrollview);
		LinearLayout layout = (LinearLayout)this.findViewById(R.id.contact_detail_scroll_lay);
		sv.scrollTo(0,layout.getBottom());
		
		SmartOApplication app = (SmartOApplication) this.getApplication();
		RecipientStaffBean bean = app.staffbean;
		// With no record, the views keep their layout text and no photo is fetched.
		if(bean != null){
			contact_company_txt.setText(bean.companyName);
			contact_department_txt.setText(bean.departmentName);
			contact_derictline_txt.setText(bean.officePhone);
			contact_email_txt.setText(bean.email);
			contact_faxno_txt.setText(bean.fax);
			contact_mobileno_txt.setText(bean.mobilePhone);
			contact_position_txt.setText(bean.position);
			contact_username_txt.setText(bean.staffName);
			
			if(bean.photoUrl != null && !bean.photoUrl.equals("")){
				mPicUrl = bean.photoUrl;
				new PhotoRequestTask().execute();
			}
		}
	}
	/**
	 * Scales each axis separately to exactly newWidth by newHeight, so the aspect ratio is not
	 * kept: a 200×100 bitmap sent to 96×98 px gets factors 0.48 and 0.98. The last argument turns
	 * on filtering for a smoother result.
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){  
		  int width = bm.getWidth();  
		   int height = bm.getHeight();  
		   float scaleWidth = ((float)newWidth) / width;  
		   float scaleHeight = ((float)newHeight) / height;  
		   Matrix matrix = new Matrix();  
		   matrix.postScale(scaleWidth, scaleHeight);  
		   Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);  
		  return newbm;  
		 } 
	public void startMailActivity(String who,String title,String body)
    {
        Uri uri;

        // A null address gives a bare mailto: URI, so the mail app opens with no recipient filled
        // in.
        if (who == null)
        {
                uri = Uri.parse("mailto:");
        }
        else
        {
                uri = Uri.parse("mailto:" + who);
        }
       final Intent it = new Intent(Intent.ACTION_SENDTO, uri);        //发邮件

        try {
        		// Null subject and body become empty strings, so the extras are always present.
        		if(title == null){
        			title = "";
        		}
        		if(body == null){
        			body = "";
        		}
                it.putExtra(Intent.EXTRA_SUBJECT, title);
                it.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(it);
        }
        catch (Exception e) {
                final Intent chooser = Intent.createChooser(it, "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u5931\u951f\u65a4\u62f7");
                startActivity(chooser);
        }

    }
	/**
	 * The dialog cannot be dismissed by tapping outside it; only Yes places the call. ACTION_CALL
	 * dials the tel: number at once instead of opening the dialer, which needs the CALL_PHONE
	 * permission. Fax numbers are also sent here.
	 */
	public void startCallMobileActivity(final String mobile)
    {   
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder
				.setTitle("Confirmation calling phone?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + mobile));

								startActivity(intent);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		builder.create().show();
    }
	@Override
	public void onClick(View v) {
		String email,derict,mobile,fax;
		// Each target lists its row layout, icon and text view, so a tap on any of them acts the
		// same way.
		switch (v.getId()) {
		case R.id.contact_email_relayout:
		case R.id.contact_email_txt:
			// The text is trimmed, and an empty field does nothing, so a record without that value
			// never opens a mail or call screen.
			email = contact_email_txt.getText().toString().trim();
			if(email != null && !email.equals("")){
				startMailActivity(email, "", "");
			}
			break;
		case R.id.contact_derict_relayout:
		case R.id.contact_derict_img:
		case R.id.contact_derictline_txt:
			derict = contact_derictline_txt.getText().toString().trim();
			if(derict != null && !derict.equals("")){
				startCallMobileActivity(derict);
			}
			break;
		case R.id.contact_mobile_relayout:
		case R.id.contact_mobile_img:
		case R.id.contact_mobileno_txt:
			mobile = contact_mobileno_txt.getText().toString().trim();
			if(mobile != null && !mobile.equals("")){
				startCallMobileActivity(mobile);
			}
			break;
		case R.id.contact_fax_relayout:
		case R.id.contact_fax_img:
		case R.id.contact_faxno_txt:
			fax = contact_faxno_txt.getText().toString().trim();
			if(fax != null && !fax.equals("")){
				startCallMobileActivity(fax);
			}
			break;
		case R.id.title_return_bt:
			this.finish();
			break;
		case R.id.title_refresh_bt:
			// The photo is the only part fetched from the server; the fields come with the record.
			if(mPicUrl != null && !mPicUrl.equals("")){
				new PhotoRequestTask().execute();
			}
			break;
		}
	}
	
	/**
	 * doInBackground stores its result in the activity's picBitmap field instead of returning it,
	 * and onPostExecute reads that field.
	 */
	class PhotoRequestTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPostExecute(Void result) {
			// A failed download leaves picBitmap null, so the old image stays. The target size of
			// 96 by 98 dp is converted to pixels for the screen density.
			if(contact_usertouxiang_img != null && picBitmap != null){
				picBitmap = zoomImg(picBitmap, Utils.dip2px(ContactDetailActivity.this, 96), Utils.dip2px(ContactDetailActivity.this, 98));
				contact_usertouxiang_img.setImageBitmap(picBitmap);
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			picBitmap = NetWorkUtil.sendHttpClientRequestPicture(mPicUrl);
			
			return null;
		}
		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the shared flag for every key code, not only Back, before the default key handling
        // runs.
        Utils.isreturndialog = true;
        return super.onKeyDown(keyCode, event);
    }
}
