/*
 * Shows a non-cancellable loading dialog built from a layout, and keeps it in a static field so
 * another place can close it through dismissDialog.
 */
package com.drabera.hka.so.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.drabera.hka.so.android.R;

public class DialogUtil {

	/**
	 * Holds only the latest dialog; each showDialog overwrites it, and dismissDialog acts on that
	 * one.
	 */
	private static AlertDialog dailog = null;
	
	@SuppressWarnings("deprecation")
	public static void showDialog(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.load_dialog_layout, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setView(view);
		dailog = builder.create();
		dailog.show();
	}
	
	public static void dismissDialog(){
		if(dailog != null){
			dailog.dismiss();
		}
	}
	
}
