/*
 * Shows an account menu with two actions: change password and log out. Change password opens
 * ModifyPasswordActivity for a result with request code 0, passing the uniqueCode read from
 * "shared_login_rem_filename"; whenever that screen returns, this one finishes too. Log out first
 * asks for confirmation. An AsyncTask then sends a "logout" request and stores the parsed reply in
 * generalbean. On success, onPostExecute clears the stored login flag, opens LoginActivity and
 * finishes.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drabera.hka.so.android.bean.GeneralResponseBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;

public class MyAccountActivity extends Activity implements View.OnClickListener {
	private String uniqueCode;
	private GeneralResponseBean generalbean;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code closes this screen for request 0, whether RESULT_CANCELED was set after
		// a password change or the default came from backing out.
		if (requestCode == 0) {
			if (requestCode == 0) {
				finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myaccount);
		findViewById(R.id.myaccount_changeps_img).setOnClickListener(this);
		findViewById(R.id.myaccount_changeps_relayout).setOnClickListener(this);
		findViewById(R.id.myaccount_changeps_txt).setOnClickListener(this);
		findViewById(R.id.myaccount_logout_img).setOnClickListener(this);
		findViewById(R.id.myaccount_logout_relayout).setOnClickListener(this);
		findViewById(R.id.myaccount_logout_txt).setOnClickListener(this);

		((TextView) findViewById(R.id.title_cotent_txt)).setText("My Account");
		findViewById(R.id.title_refresh_bt).setVisibility(View.INVISIBLE);
		// Both title buttons are hidden, and neither id has a case in onClick, so clicks on them
		// fall to the default branch.
		findViewById(R.id.title_return_bt).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		SharedPreferences sharedKeyValues = getSharedPreferences(
				"shared_login_rem_filename", Activity.MODE_PRIVATE);
		// Falls back to "" when no code was ever saved.
		uniqueCode = sharedKeyValues.getString("uniqueCode", "");
	}

	/**
	 * Clears "islogin" with a synchronous commit so the flag is stored before LoginActivity opens.
	 */
	private void setLoginFlag() {
		SharedPreferences shared = getSharedPreferences("isloginFile",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("islogin", false);
		editor.commit();
	}

	/**
	 * Sends the logout request.
	 */
	private void sendHttpClientLogout() {
		System.out.println("????????????unicode::" + uniqueCode);
		StringBuilder send = new StringBuilder();
		// Uses the same framing as the password request, but carries only the unique code.
		send.append("<staffRequest>$an%dro&id%");
		send.append("<uniqueCode>").append(Utils.getUniqueCode(this))
				.append("</uniqueCode>");
		send.append("</staffRequest>");
		InputStream in = NetWorkUtil
				.sendHttpClientRequest(send.toString(), "logout");
		generalbean = GeneralResponseBean.parsXMLs(in);
	}

	private void logout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyAccountActivity.this);
		builder.setTitle("Are you sure to logout?");
		// With cancel disabled, the user must choose yes or cancel to close the dialog.
		builder.setCancelable(false);
		builder.setPositiveButton("yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The click runs on the UI thread, so the network call is handed to the
						// background task.
						new LogoutAsyTasc().execute();

					}
				});
		builder.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image, text and row layout of each entry share one case, so a tap anywhere on the
		// row acts the same.
		case R.id.myaccount_changeps_relayout:
		case R.id.myaccount_changeps_txt:
		case R.id.myaccount_changeps_img:
			Intent intent = new Intent(MyAccountActivity.this,
					ModifyPasswordActivity.class);
			intent.putExtra("uniqueCode", uniqueCode);
			// Request code 0 is the value onActivityResult checks to close this screen.
			startActivityForResult(intent, 0);
			break;
		case R.id.myaccount_logout_relayout:
		case R.id.myaccount_logout_txt:
		case R.id.myaccount_logout_img:
			logout();
			break;
		default:
			break;
		}
	}

	class LogoutAsyTasc extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Order matters: success logs out. Error codes "001" or "002" leave the screen as is
			// with no message. Any other non-null reply shows a toast, and a null reply shows
			// nothing.
			if (generalbean != null && generalbean.isSuccess.equals("true")) {
				setLoginFlag();
				Intent i = new Intent(MyAccountActivity.this,
						LoginActivity.class);
				MyAccountActivity.this.startActivity(i);
				finish();
			} else if (generalbean != null
					&& (generalbean.errorCode.equals("001") || generalbean.errorCode
							.equals("002"))) {
			} else if (generalbean != null) {
				Utils.showToas(MyAccountActivity.this, "UnKnown Error");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			sendHttpClientLogout();
			return null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the shared flag on every key press before the default handling runs.
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}
}
