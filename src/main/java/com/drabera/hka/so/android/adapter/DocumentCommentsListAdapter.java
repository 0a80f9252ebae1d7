/*
 * Shows BDapprovalInfoBean approval entries as item_document_detail_comments rows, each with the
 * staff name, approval time and description. initData must run first, because it sets both the
 * inflater and the list that getCount and getView read; setList replaces the list afterwards.
 */
package com.drabera.hka.so.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.bean.BDapprovalInfoBean;

import java.util.ArrayList;

public class DocumentCommentsListAdapter extends BaseAdapter {
	private ArrayList<BDapprovalInfoBean> mlist;
	private Context mcontext;
	LayoutInflater mLayoutInflater;
	public void setList(ArrayList<BDapprovalInfoBean> list) {
		this.mlist = list;
	}
	public void initData(Context context, ArrayList<BDapprovalInfoBean> list) {
		this.mcontext = context;
		this.mlist = list;
		// getView depends on this inflater, so calling getView before initData fails.
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Throws if no list has been supplied yet.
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
		// Each call inflates a new row and does not use convertView, so nothing from a previously
		// shown row carries over.
		ViewHolder holder = new ViewHolder();
		convertView = mLayoutInflater.inflate(
				R.layout.item_document_detail_comments, null);
		holder.item_document_comment_content = (TextView) convertView
				.findViewById(R.id.item_document_comment_content);
		holder.item_document_comment_date = (TextView) convertView
				.findViewById(R.id.item_document_comment_date);
		holder.item_document_comment_name = (TextView) convertView
				.findViewById(R.id.item_document_comment_name);
		convertView.setTag(holder);
		
		BDapprovalInfoBean bean = mlist.get(position);

		// A null entry still returns the freshly inflated row, with its texts left as the layout
		// defines them.
		if (bean != null) {
			holder.item_document_comment_name.setText(bean.approvalStaffName);
			holder.item_document_comment_date.setText(bean.approvalTime);
			holder.item_document_comment_content.setText(bean.description);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView item_document_comment_name;
		public TextView item_document_comment_date;
		public TextView item_document_comment_content;
		public LinearLayout itemLayout;
	}
}
