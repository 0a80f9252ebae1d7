/*
 * Binds route beans to rows of item_moredetail_staffleisure_routes, putting each bean's startDate,
 * startAddress and endAddress into three text views. initData supplies the list and the inflater
 * that every other method uses. getView keeps the three looked-up views in a ViewHolder stored as
 * the row's tag, so a recycled row skips the findViewById calls.
 */
package com.drabera.hka.so.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.bean.BDrouteBean;

import java.util.ArrayList;

/**
 * Adapter for the leisure-travel routes: start date, from and to. initData must run before
 * display.
 */
public class MoreDetailStaffLeisureRoutListAdapter extends BaseAdapter {
	private ArrayList<BDrouteBean> mlist;
	LayoutInflater mLayoutInflater;

	public void initData(Context context, ArrayList<BDrouteBean> list) {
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
		ViewHolder holder;
		// A fresh row is inflated and its three views are looked up once. The holder stays on the
		// row's tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_moredetail_staffleisure_routes, null);
			holder.flightdate_txt = (TextView) convertView.findViewById(R.id.business_more_detail_bs_staffleisure_routes_flightdate_txt);
			holder.routingfrom_txt = (TextView) convertView.findViewById(R.id.business_more_detail_bs_staffleisure_routes_routingfrom_txt);
			holder.to_txt = (TextView) convertView.findViewById(R.id.business_more_detail_bs_staffleisure_routes_to_txt);
			convertView.setTag(holder);
		} else {
			// A recycled row was built by the branch above, so its tag is a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every call, so a recycled row never keeps the previous
		// route's text.
		BDrouteBean bean = mlist.get(position);
		holder.flightdate_txt.setText(bean.startDate);
		holder.routingfrom_txt.setText(bean.startAddress);
		holder.to_txt.setText(bean.endAddress);
		return convertView;
	}

	public class ViewHolder {
		public TextView flightdate_txt;
		public TextView routingfrom_txt;
		public TextView to_txt;
	}
}
