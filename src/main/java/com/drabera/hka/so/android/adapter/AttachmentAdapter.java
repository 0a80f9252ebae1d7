/*
 * Feeds a list view one row per attachment bean, inflating item_attachment and writing the bean's
 * name into its filename text. Only initData sets the list and the inflater, so every other method
 * needs it to have run first. The list is held, not copied, so later changes to it show after a
 * notifyDataSetChanged.
 */
package com.drabera.hka.so.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.bean.BDattachmentInfoBean;

import java.util.ArrayList;

/**
 * Adapter for the attachment list: one row per file, showing its name. initData must run before
 * display.
 */
public class AttachmentAdapter extends BaseAdapter {
	private ArrayList<BDattachmentInfoBean> mlist;
	LayoutInflater mLayoutInflater;

	public void initData(Context context, ArrayList<BDattachmentInfoBean> list) {
		this.mlist = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its views, and only its filename text is rewritten for the new
		// position.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_attachment, null);
		}
		((TextView) convertView.findViewById(R.id.item_attachment_filename)).setText(mlist.get(position).name);
		return convertView;
	}
}
