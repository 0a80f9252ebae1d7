/*
 * Login screen that sends the entered name and password as an XML request through NetWorkUtil and,
 * on success, stores the session and opens MainActivity. onClick checks the fields, builds the
 * request with escapeXml and runs LoginRequestTask. Its background step parses the response into
 * login_result_bean, and onPostExecute reads that field on the UI thread to pick an error toast or
 * the success path. A remember flag kept in the shared_login_rem_filename preferences decides
 * whether saveLoginInfo keeps the credentials and whether onCreate refills the fields next time.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.drabera.hka.so.android.bean.LoginResultBean;
import com.drabera.hka.so.android.util.NetWorkUtil;
import com.drabera.hka.so.android.util.RequestCountService;
import com.drabera.hka.so.android.util.Utils;

import java.io.InputStream;

public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText username_edit;
	private EditText password_edit;
	private String username, password;
	private Button login_button;
	private LoginResultBean login_result_bean = null;
	private boolean islogining = false;
	private View rem_view;
	private boolean rem_flag;
	private SharedPreferences share;
	private LoginRequestTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		username_edit = (EditText) findViewById(R.id.login_username_editview);
		password_edit = (EditText) findViewById(R.id.login_password_editview);
		password_edit.setTypeface(Typeface.DEFAULT);
		login_button = (Button) findViewById(R.id.login_buttonview);
		rem_view = findViewById(R.id.login_rem_view);
		findViewById(R.id.login_rem_textview).setOnClickListener(this);
		rem_view.setOnClickListener(this);
		login_button.setOnClickListener(this);
		share = getSharedPreferences("shared_login_rem_filename", MODE_PRIVATE);
		rem_flag = share.getBoolean("login_rem_flag", false);
		// When the remember flag is set, the saved name and password are put back into the fields;
		// otherwise the fields stay empty and the checkbox shows the unchecked drawable.
		if (rem_flag) {
			username = share.getString("username", "");
			password = share.getString("password", "");
			username_edit.setText(username);
			password_edit.setText(password);
		}
		switchRemStatus(rem_flag);

		// Versions before Honeycomb get alternative drawables for the password field and the login
		// button.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			password_edit.setBackgroundResource(R.drawable.shap_login_editview_bottom_two);
			login_button.setBackgroundResource(R.drawable.shap_login_button_two_bg);
		} else {

			password_edit.setBackgroundResource(R.drawable.shap_login_editview_bottom);
			login_button.setBackgroundResource(R.drawable.shap_login_button_bg);
		}
	}

	private void switchRemStatus(boolean flag) {
		if (flag) {
			rem_view.setBackgroundResource(R.drawable.login_rem_yes);
		} else {
			rem_view.setBackgroundResource(R.drawable.login_rem_no);
		}
	}

	/**
	 * Replaces & first so the ampersands of the entities added afterwards are not escaped again;
	 * for example a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private void setLoginFlag() {

		// Marks the user as logged in by writing islogin=true to the isloginFile preferences;
		// commit writes synchronously before returning.
		SharedPreferences shared = getSharedPreferences("isloginFile", MODE_PRIVATE);
		SharedPreferences.Editor e = shared.edit();
		e.putBoolean("islogin", true);
		e.commit();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_buttonview:

			username = username_edit.getText().toString().trim();
			password = password_edit.getText().toString().trim();

			if(username==null||username.equals("")){
				Utils.showToas(this, getResources().getString(R.string.input_password));
				return;
			}
			
			if(password==null||password.equals("")){
				Utils.showToas(this, getResources().getString(R.string.input_password));
				return;
			}
			
			if (username != null && password != null) {

				String xml = "<staffRequest>$an%dro&id%<loginName>" + escapeXml(username) + "</loginName><password>" + escapeXml(password) + "</password></staffRequest>";
				
				String nettype = NetWorkUtil.NetType(this);
				if (nettype != null && !nettype.equals("")) {
					// params[0] is the request body and params[1] the method name, which
					// doInBackground passes on to sendHttpClientRequest in that order.
					String[] params = { xml, "login" };
					task = new LoginRequestTask();
					task.execute(params);
				} else {
					Utils.showToas(this, getResources().getString(R.string.internet_failed));
				}
			}

			break;
		case R.id.login_rem_view:
		case R.id.login_rem_textview:
			// Toggles the checkbox drawable and the remember flag, then stores the flag at once,
			// whether or not a login follows.
			switchRemStatus(!rem_flag);
			rem_flag = !rem_flag;

			SharedPreferences.Editor editor = share.edit();
			editor.putBoolean("login_rem_flag", rem_flag);
			editor.commit();

			break;
		default:
			break;
		}
	}

	class LoginRequestTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			InputStream in = NetWorkUtil.sendHttpClientRequest(params[0], params[1]);
			// The result is kept in a field so onPostExecute can read it on the UI thread; null
			// stands for a response that gave no parsed result.
			login_result_bean = LoginResultBean.parserXml(in);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Null gives the unknown-failure toast; isSuccess false with errorCode 000 gives the
			// wrong-credentials toast and any other code the unknown toast; isSuccess true takes
			// the success path. A bean whose isSuccess is neither value shows nothing.
			if (login_result_bean == null) {
				Utils.showToas(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.user_pass_fail_unknow));
			} else if (login_result_bean != null && login_result_bean.isSuccess.equals("false")) {

				if (login_result_bean.errorCode.equals("000")) {
					Utils.showToas(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.user_pass_fail));
				} else {
					Utils.showToas(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.user_pass_fail_unknow));
				}
			} else if (login_result_bean != null && login_result_bean.isSuccess.equals("true")) {

				SharedPreferences share = getSharedPreferences("shared_login_rem_filename", MODE_PRIVATE);
				
				String storedName = share.getString("username", "");
				
				// If a different user saved a name before, the counts in countFile are reset to
				// zero for the new user; a first login with no stored name keeps them.
				if(storedName!=null&&!storedName.equals("")){
					if(!storedName.equals(username)){
						
						SharedPreferences counts = getSharedPreferences("countFile", MODE_PRIVATE);
						SharedPreferences.Editor editor = counts.edit();
						editor.putInt("action_count", 0);
						editor.putInt("fllowup", 0);
						editor.putInt("total", 0);
						editor.commit();
					}
				}
				
				
				// Must run after the name comparison above, since it overwrites the stored
				// username; it also sets Utils.uniqueCode before MainActivity is started.
				saveLoginInfo();

				setLoginFlag();
				
				RequestCountService.setAlarmTime(LoginActivity.this);
				
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				// Value 0 means MainActivity does not forward the stored counts to its main page
				// tab; only 1 does.
				intent.putExtra("isbroadcast", "0");
				startActivity(intent);
				LoginActivity.this.finish();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * With the remember flag off, the stored name and password are overwritten with empty strings.
	 * uniqueCode is written only when a login result exists, so a call from onKeyDown before any
	 * login keeps the earlier code.
	 */
	private void saveLoginInfo() {
		share = getSharedPreferences("shared_login_rem_filename", MODE_PRIVATE);
		SharedPreferences.Editor e = share.edit();
		if (rem_flag) {
			e.putString("username", username);
			e.putString("password", password);
		} else {
			e.putString("username", "");
			e.putString("password", "");
		}

		if (login_result_bean != null) {
			e.putString("uniqueCode", login_result_bean.uniqueCode);
			Utils.uniqueCode = login_result_bean.uniqueCode;
		}
		e.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press saves the fields according to the remember flag and sets the shared return
		// flag before the default handling.
		saveLoginInfo();
		Utils.isreturndialog = true;
		return super.onKeyDown(keyCode, event);
	}

}
