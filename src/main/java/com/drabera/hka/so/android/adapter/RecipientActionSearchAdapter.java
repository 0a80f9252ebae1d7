/*
 * Backs a list of staff entries, each row showing staff name, position and department in
 * ellipsizing text views limited to two lines. Rows alternate white and light grey, and the row at
 * the position set through setSelectPosition is painted blue instead. initData stores the list and
 * creates the inflater; setList and setSelectPosition only change state, so the list must be
 * refreshed before new values show.
 */
package com.drabera.hka.so.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.bean.RecipientStaffBean;
import com.drabera.hka.so.android.util.EllipsizingTextView;

import java.util.ArrayList;

public class RecipientActionSearchAdapter extends BaseAdapter {

	LayoutInflater mLayoutInflater;
	private String showType = "";
	private Context mcontext;
	private ArrayList<RecipientStaffBean> mlist;
	
	/**
	 * A value of -1 means no row is highlighted; any negative value acts the same because getView
	 * tests select_position>=0.
	 */
	private int select_position = -1;

	public void setList(ArrayList<RecipientStaffBean> list) {
		this.mlist = list;
	}
	
	public void setSelectPosition(int position) {
		// Not range-checked: a position past the end simply matches no row.
		this.select_position = position;
	}

	public void initData(Context context, ArrayList<RecipientStaffBean> list) {
		mcontext = context;
		mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Reads the list directly, so one must be supplied through initData or setList first; an
		// empty list shows no rows.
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
		ViewHolder holder = null;
		// A recycled view with no tag is inflated afresh, so the cast in the else branch reads a
		// holder this branch stored.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_recipient_acitionsearch, null);
			holder.staffNameTextView = (EllipsizingTextView) convertView.findViewById(R.id.item_recipient_staffname);
			holder.companyTextView = (EllipsizingTextView) convertView.findViewById(R.id.item_recipient_companyname);
			holder.departmentTextView = (EllipsizingTextView) convertView
					.findViewById(R.id.item_recipient_departmentname);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_recipient_layout);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RecipientStaffBean recipient = mlist.get(position);
		// A null entry skips both text and background, so a recycled row keeps the text and colour
		// of its previous position, highlight included.
		if (recipient != null) {
			holder.staffNameTextView.setText(recipient.staffName);
			// The two-line limit is applied on every bind, so every recycled view gets it whatever
			// it held before.
			holder.staffNameTextView.setMaxLines(2);
			holder.companyTextView.setMaxLines(2);
			holder.departmentTextView.setMaxLines(2);
			// The companyTextView field shows the recipient's position, not a company name.
			holder.companyTextView.setText(recipient.position);
			holder.departmentTextView.setText(recipient.departmentName);
			//隔行背景色，选中项高亮
			if(position%2==0){
				// The base colour is set first on every bind, which clears a highlight carried by
				// a recycled row; e.g. position 4 gets white, position 5 grey, and with
				// select_position 5 the blue then overwrites that grey.
				holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				holder.itemLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
			}
			
			if(select_position>=0&&position==select_position){
				holder.itemLayout.setBackgroundColor(Color.parseColor("#44B6F4"));
			}
			
		}

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;

		public EllipsizingTextView staffNameTextView;
		public EllipsizingTextView companyTextView;
		public EllipsizingTextView departmentTextView;
	}

}
