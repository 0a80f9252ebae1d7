/*
 * Lists the attachments passed in as a serializable ArrayList under the intent extra "attlist",
 * using AttachmentAdapter to draw the rows. Tapping a row checks the attachment name against ten
 * file-ending resource arrays. Names matching none of them get a toast, while the rest open
 * AttachmentDetailActivity with the attachment's url and name as extras. The title bar's return
 * button closes the screen.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.AttachmentAdapter;
import com.drabera.hka.so.android.bean.BDattachmentInfoBean;
import com.drabera.hka.so.android.util.OpenFilesUtils;
import com.drabera.hka.so.android.util.Utils;

import java.util.ArrayList;

//附件列表
public class AttachmentViewActivity extends Activity implements OnClickListener{
    /**
     * The same list is given to the adapter, so a clicked position indexes the item shown in that
     * row.
     */
    private ArrayList<BDattachmentInfoBean> attachmentInfos;
    
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_attachmentlist);
			//标题部分
			((TextView)findViewById(R.id.title_cotent_txt)).setText("Attachment View");
			findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
			findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
			findViewById(R.id.title_refresh_bt).setOnClickListener(this);
			findViewById(R.id.title_return_bt).setOnClickListener(this);
			
			// The cast is unchecked, so an extra holding some other list type fails only later,
			// when an element is used as a BDattachmentInfoBean.
			attachmentInfos=(ArrayList<BDattachmentInfoBean>) getIntent().getExtras().getSerializable("attlist");
			ListView listview=(ListView) findViewById(R.id.list_id_attach);
			AttachmentAdapter adapter=new AttachmentAdapter();
			adapter.initData(this,attachmentInfos);
			listview.setAdapter(adapter);
		
			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					BDattachmentInfoBean info=attachmentInfos.get(position);
					// The name must end with an entry in at least one of the ten arrays. These are
					// the same groups that openFile in the detail screen tests, so any name let
					// through here matches one of its branches.
					if(!OpenFilesUtils.checkEndsWithInStringArray(info.name,
							getResources().getStringArray(R.array.fileEndingImage))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingAudio))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingExcel))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingPackage))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingPdf))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingPPT))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingText))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingVideo))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingWebText))
					&&!OpenFilesUtils.checkEndsWithInStringArray(info.name,
									getResources().getStringArray(R.array.fileEndingWord))){
						Utils.showToas(AttachmentViewActivity.this, "Attachment can not open.");
					}else{
						Intent intent=new Intent(AttachmentViewActivity.this,AttachmentDetailActivity.class);
						// The keys "att_url" and "filename" must match those read in
						// AttachmentDetailActivity.onCreate.
						intent.putExtra("att_url", info.url);
						intent.putExtra("filename", info.name);
						startActivity(intent);
					}
				}
			});
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_return_bt:
				finish();
				break;
			default:
				break;
			}
			
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Any key press, not only back, sets the shared Utils.isreturndialog flag before
			// default key handling runs.
			Utils.isreturndialog=true;
			return super.onKeyDown(keyCode, event);
		}
}
