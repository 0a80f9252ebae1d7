/*
 * Shows one attachment. It first checks that external storage is mounted and that a network is
 * present, then confirms that the file name resolves inside the smarto folder on external storage,
 * and only then downloads the file in the background. The URL and file name arrive as intent
 * extras and are kept in fields that the background task and the open handler read later. Every
 * outcome ends the same way: the loading overlay and status text are hidden and the single button
 * shows a message. After a successful download, clicking that button opens the file with an app
 * chosen by its file ending.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.OpenFilesUtils;
import com.drabera.hka.so.android.util.Utils;

import java.io.File;
import java.io.IOException;

//附件详情   
public class AttachmentDetailActivity extends Activity implements OnClickListener{
	/**
	 * Intent extra "att_url", checked for null and empty before any download starts.
	 */
	private String url="";
	/**
	 * Intent extra "filename". It serves as the title, the download name and the path under the
	 * smarto folder, so it must pass isInsideDownloadFolder.
	 */
	private String filename="";
	private TextView text;
	private Button bt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_attachmentdetail);
		url=getIntent().getStringExtra("att_url");
		filename=getIntent().getStringExtra("filename");
		
		//loading
		findViewById(R.id.full_screen_loading).setVisibility(View.VISIBLE);
		text=(TextView) findViewById(R.id.textView1);
		text.setText("Attachment information is being downloaded...");
		bt=(Button) findViewById(R.id.attachment_detail_bt);
		
		//标题内容
		TextView  title_cotent_txt=(TextView)findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(filename);
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		
		//先判断sdcard是否可用，在判断当前网络类型是否连通。
		bt.setVisibility(View.GONE);
		// Checks run in the order storage, network, parameters. The first failure shows its
		// message on the button and hides the loading overlay and status text, so the download
		// starts only when all three pass.
		if(!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)){
		bt.setVisibility(View.VISIBLE);
		bt.setText("Sdcard error, can't download attachment");
		text.setVisibility(View.GONE);
		findViewById(R.id.full_screen_loading).setVisibility(View.GONE);
		}else{
			String nettype=NetWorkUtil.NetType(this);
			// A null or empty network type is taken as no connection.
			if(nettype==null||nettype.equals("")){
				bt.setVisibility(View.VISIBLE);
				bt.setText("network error, download attachment fail.");
				text.setVisibility(View.GONE);
				findViewById(R.id.full_screen_loading).setVisibility(View.GONE);
			}else{
				// Null checks come before equals, so equals is never called on a null extra.
				if(url!=null&&!url.equals("")&&filename!=null&&!filename.equals("")&&isInsideDownloadFolder(filename)){
			    new AsyTasc().execute();
				}else{
					bt.setVisibility(View.VISIBLE);
					bt.setText("download attachment fail.");
					text.setVisibility(View.GONE);
					findViewById(R.id.full_screen_loading).setVisibility(View.GONE);
				}
				
			}
		}

	}
	@Override
	public void onClick(View v) {
		// Only the return button is handled; other clicks, including the refresh button registered
		// in onCreate, fall through to default.
		switch (v.getId()) {
		case R.id.title_return_bt:
			finish();
			break;

		default:
			break;
		}	
	}


	/**
	 * Resolves the smarto folder and base plus name to canonical paths, and returns true only when
	 * the target lies strictly below the base. For example, "a/b.pdf" passes, while "../x.pdf"
	 * fails, and so does "." because it resolves to the base itself without the trailing
	 * separator. An IOException while resolving counts as outside.
	 */
	private boolean isInsideDownloadFolder(String name){
		try {
			File base=new File(Environment.getExternalStorageDirectory() + File.separator + "smarto").getCanonicalFile();
			File target=new File(base,name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	//打开附件。
	private void openFile(File currentPath){
	try {
		if (null == currentPath || currentPath.isDirectory()) {
			Utils.showToas(this, "Sorry,File can't open");
			return;
		}
		Intent intent=null;
		String fileName=currentPath.toString();
		// Endings are tested in a fixed order against resource arrays and the first match picks
		// the intent, so an ending listed in two arrays opens with the earlier type.
		if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingImage))) {
			intent=OpenFilesUtils.getImageFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingWebText))) {
			intent=OpenFilesUtils.getHtmlFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingPackage))) {
			intent=OpenFilesUtils.getApkFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingAudio))) {
			intent=OpenFilesUtils.getAudioFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingVideo))) {
			intent=OpenFilesUtils.getVideoFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingText))) {
			intent=OpenFilesUtils.getTextFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingPdf))) {
			intent=OpenFilesUtils.getPdfFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingWord))) {
			intent=OpenFilesUtils.getWordFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingExcel))) {
			intent=OpenFilesUtils.getExcelFileIntent(currentPath);
			startActivity(intent);
		}
		else if (OpenFilesUtils.checkEndsWithInStringArray(fileName,
				this.getResources().getStringArray(R.array.fileEndingPPT))) {
			intent=OpenFilesUtils.getPPTFileIntent(currentPath);
			startActivity(intent);
		}
		else
		{
			Utils.showToas(this, "Unable to open, please install the corresponding software!");
		}
	} catch (ActivityNotFoundException e) {
		Utils.showToas(this, "Unable to open, please install the corresponding software!");
	}catch (Exception e) {
		Utils.showToas(this, "Sorry,File can't open");
	}
	
	}

	/**
	 * Runs the download off the main thread and then updates the views on the main thread. It
	 * reads the url and filename fields set in onCreate.
	 */
	class AsyTasc extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return NetWorkUtil.sendHttpClientRequestAtt(url,filename);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			bt.setVisibility(View.VISIBLE);
			if(result){
				bt.setText("download attachment finish , click on the open");
				// The open listener is attached only on success, so after a failed download the
				// button has no click action.
				bt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rebuilds the path from the same smarto folder and name that
						// isInsideDownloadFolder checked.
						File file=new File(Environment.getExternalStorageDirectory() + File.separator + "smarto");
						openFile(new File(file,filename));
					}
				});
			}else{
				bt.setText("download attachment fail");
			}
			
			
			text.setVisibility(View.GONE);
			findViewById(R.id.full_screen_loading).setVisibility(View.GONE);
		}

	}

}
