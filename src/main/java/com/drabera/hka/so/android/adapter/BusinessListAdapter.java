/*
 * Binds a list of BLdocBean records to item_business_list rows, reusing row views through a
 * ViewHolder stored as the view's tag. initData must run before the adapter is attached, because
 * it creates the inflater that getView uses and stores the list that getCount reads. setList,
 * setType and setSelectPosition change the data, the display mode or the highlighted row later.
 * getView fills in the date, subject and proposer with document number. It shows a status icon
 * only in the "search" and "fllowup" modes, stripes rows by position and paints the selected row
 * with a highlight color.
 */
package com.drabera.hka.so.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.bean.BLdocBean;

import java.util.ArrayList;

public class BusinessListAdapter extends BaseAdapter {
	private ArrayList<BLdocBean> mlist;
	private Context mcontext;
	LayoutInflater mLayoutInflater;
	public void setList(ArrayList<BLdocBean> list) {
		this.mlist = list;
	}

	/**
	 * Display mode. The default empty string hides the status icon, and only "search" or "fllowup"
	 * show it.
	 */
	private String showType = "";
	public void setType(String type){
		this.showType = type;
	}
	/**
	 * Must run before the first getView, otherwise mLayoutInflater is still null when a row is
	 * inflated.
	 */
	public void initData(Context context, ArrayList<BLdocBean> list) {
		this.mcontext = context;
		this.mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Reads the list directly, so setList or initData must have supplied a non-null list
		// before the view asks for a count.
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

	/**
	 * -1 means no row is highlighted, and any negative value has the same effect because of the >=
	 * 0 check in getView.
	 */
	private int select_position = -1; 
	public void setSelectPosition(int position){
		this.select_position = position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view that carries no tag is handled like a missing view, and a fresh row is
		// inflated and tagged.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_business_list, null);
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.bs_date);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.bs_username);
			holder.typeTextView = (TextView) convertView
					.findViewById(R.id.bs_type);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.statusImageView = (ImageView) convertView.findViewById(R.id.bs_status_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BLdocBean bean = mlist.get(position);

		if (bean != null) {
			holder.dateTextView.setText(bean.createDate);
			holder.typeTextView.setText(bean.subject);
			// For proposerName "P" and docNo "42" the row shows "P(42)".
			holder.nameTextView.setText(bean.proposerName + "(" +bean.docNo + ")");
			if(showType.equals("search") || showType.equals("fllowup")){
				holder.statusImageView.setVisibility(View.VISIBLE);
				// Clears any icon left on a recycled row first, so a status other than the three
				// codes below, or a null status, shows an empty icon.
				holder.statusImageView.setBackgroundResource(0);
				if(bean.docStatus != null){
					if(bean.docStatus.equals("03")){
						holder.statusImageView.setBackgroundResource(R.drawable.search_list_yes_status);
					}
					else if(bean.docStatus.equals("04")){
						holder.statusImageView.setBackgroundResource(R.drawable.search_list_no_status);
					}
					else if(bean.docStatus.equals("07")){
						holder.statusImageView.setBackgroundResource(R.drawable.search_list_cancel_status);
					}
				}
			}else{
				holder.statusImageView.setVisibility(View.GONE);
			}
			
			// Even positions get one background and odd ones the other; for example, position 3
			// gets "#f1f1f1".
			if ((position % 2) == 0) {
				holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				holder.itemLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
			}
			// Runs after the stripe so it overrides it. Because every bind resets the stripe, a
			// recycled row that was highlighted returns to its stripe once select_position points
			// elsewhere.
			if(select_position >= 0){
				if(position == select_position){
					holder.itemLayout.setBackgroundColor(Color.parseColor("#44B6F4"));
				}
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView dateTextView;
		public TextView nameTextView;
		public TextView typeTextView;
		public LinearLayout itemLayout;
		public ImageView statusImageView;
	}
}
