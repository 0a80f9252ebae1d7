/*
 * Shows a read-only staff record: the title bar plus the staff name and two id values passed in as
 * the "staffName", "staffHNAid" and "staffHKid" intent extras. The return button finishes the
 * screen, the refresh button does nothing, and keys get the default handling.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class ActionProposserActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_action_proposser);
		 TextView title_cotent_txt=(TextView)findViewById(R.id.title_cotent_txt);
		 title_cotent_txt.setText(getResources().getString(R.string.public_proposser_title));
		 // The refresh button is shown and wired as on the list screens, though clicking it does
		 // nothing here.
		 findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);;
		 findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);;
		 findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		 findViewById(R.id.title_return_bt).setOnClickListener(this);
		 TextView action_proposser_staffhkid_id_txt = (TextView)findViewById(R.id.action_proposser_staffhkid_id_txt);
		 TextView action_proposser_staffhnaid_txt = (TextView)findViewById(R.id.action_proposser_staffhnaid_txt);
		 TextView action_proposser_staffname_txt =(TextView) findViewById(R.id.action_proposser_staffname_txt);
		 action_proposser_staffname_txt.setText(getIntent().getStringExtra("staffName"));
		 action_proposser_staffhnaid_txt.setText(getIntent().getStringExtra("staffHNAid"));
		 action_proposser_staffhkid_id_txt.setText(getIntent().getStringExtra("staffHKid"));
		 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return_bt:
			// No result is set before finishing, so the caller gets nothing back from this screen.
			finish();
			break;
		case R.id.title_refresh_bt:
			// The screen shows only the extras it was opened with, so there is nothing to reload.
			break;
		default:
			break;
		}
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
