/*
 * Lets the user change their login password. onCreate wires the title bar and three password
 * fields, and onClick checks the input on the UI thread. An AsyncTask then sends the old and new
 * passwords to the server's "updatePassword" action off the main thread and stores the parsed
 * reply in the shared generalbean field, which onPostExecute reads back on the UI thread. On
 * success a blocking dialog clears the stored login flag, opens LoginActivity and finishes with
 * RESULT_CANCELED, so the user has to sign in again.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.drabera.hka.so.android.bean.GeneralResponseBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;

public class ModifyPasswordActivity extends Activity implements View.OnClickListener {
	private EditText modifypassword_newps, modifypassword_oldps,
			modifypassword_newps_confirm;
	/**
	 * uniqueCode comes from the launching intent, but the request body takes its code from
	 * Utils.getUniqueCode instead.
	 */
	private String newps, newps_con, oldps, uniqueCode = "";
	/**
	 * Written by the background task and read in onPostExecute; when it is null, no message is
	 * shown at all.
	 */
	private GeneralResponseBean generalbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifypassword);
		TextView title_cotent_txt = (TextView) findViewById(R.id.title_cotent_txt);
		title_cotent_txt.setText(getResources()
				.getString(R.string.changeps_title));
		// The refresh button is hidden but still gets this listener; onClick has no branch for its
		// id, so a click on it does nothing.
		findViewById(R.id.title_refresh_bt).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);

		modifypassword_newps = (EditText) findViewById(R.id.modifypassword_newps);
		modifypassword_oldps = (EditText) findViewById(R.id.modifypassword_oldps);
		modifypassword_newps_confirm = (EditText) findViewById(R.id.modifypassword_newps_confirm);
		findViewById(R.id.modifypassword_submit).setOnClickListener(this);
		// Replaces the "" default with null when the extra is absent.
		uniqueCode = getIntent().getStringExtra("uniqueCode");
	}

	/**
	 * Clears "islogin" in "isloginFile"; commit writes synchronously, so the flag is stored before
	 * LoginActivity starts.
	 */
	private void setLoginFlag() {
		SharedPreferences shared = getSharedPreferences("isloginFile",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("islogin", false);
		editor.commit();
	}
	/**
	 * The dialog cannot be dismissed, so OK is the only way out. OK logs the user out and returns
	 * RESULT_CANCELED to the caller.
	 */
	private void showDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPasswordActivity.this);
		builder.setTitle(content);
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setLoginFlag();
				Intent intent = new Intent(ModifyPasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// The result must be set before finish so the caller's onActivityResult receives
				// it.
				ModifyPasswordActivity.this.setResult(RESULT_CANCELED, null);
				ModifyPasswordActivity.this.finish();
			}
		});
		builder.create().show();
	}
	/**
	 * Sends the request that changes the login password.
	 */
	private void sendHttpClientModifyPassword() {
		System.out.println("????????????unicode::" + uniqueCode);
		StringBuilder send = new StringBuilder();
		send.append("<staffRequest>$an%dro&id%");
		send.append("<uniqueCode>").append(Utils.getUniqueCode(this))
				.append("</uniqueCode>");
		// htmlEncode escapes characters such as < and &, so a password cannot break the
		// surrounding XML tags.
		send.append("<password>").append(TextUtils.htmlEncode(oldps)).append("</password>");
		send.append("<newPassword>").append(TextUtils.htmlEncode(newps)).append("</newPassword>");
		send.append("</staffRequest>");
		// A blocking network call, which is why only doInBackground calls this method and never
		// the UI thread.
		InputStream in = NetWorkUtil
				.sendHttpClientRequest(send.toString(), "updatePassword");
		generalbean = GeneralResponseBean.parsXMLs(in);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.modifypassword_submit) {
			// Trimming makes whitespace-only input count as empty and drops outer spaces, so "
			// abc " is sent as "abc".
			newps = modifypassword_newps.getText().toString().trim();
			newps_con = modifypassword_newps_confirm.getText().toString().trim();
			oldps = modifypassword_oldps.getText().toString().trim();
			if (newps != null && newps_con != null && oldps != null
					&& !newps.equals("") && !newps_con.equals("")
					&& !oldps.equals("")) {
				// The comparison runs after trimming, so "abc " and "abc" count as a match.
				if (!newps_con.equals(newps)) {
					Utils.showToas(this, "Your new password don't match");
				} else {
					new ModifyPasswordAsyTasc().execute();
				}
			} else {
				Utils.showToas(this, "Please input Password");
			}
		} else if (v.getId() == R.id.title_return_bt) {
			finish();
		}
	}

	class ModifyPasswordAsyTasc extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Success is checked first; error codes "001" and "002" and any other non-null reply
			// all show the same toast.
			if (generalbean != null && generalbean.isSuccess.equals("true")) {
				showDialog("Password Change Success!");
			} else if (generalbean != null
					&& (generalbean.errorCode.equals("001") || generalbean.errorCode
							.equals("002"))) {
				Utils.showToas(ModifyPasswordActivity.this,
						"Old password is incorrect");
			} else if (generalbean != null) {
				Utils.showToas(ModifyPasswordActivity.this,
						"Old password is incorrect");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientModifyPassword();
			return null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the shared flag on every key press, then lets the default handling run, so Back
		// still finishes the screen.
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}

}
