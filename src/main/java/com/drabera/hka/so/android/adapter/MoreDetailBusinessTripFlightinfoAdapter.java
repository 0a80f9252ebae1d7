/*
 * Displays a list of BDflightSegmentBean flight segments, filling arrival, carrier, departure
 * date, departure place and flight number into item_moredetail_businesstrip_flightinfo rows. Row
 * views are reused through a ViewHolder kept as the view tag, so layout inflation and findViewById
 * run only for new rows. initData must run before the list is shown, because it creates the
 * inflater and stores the list. setList only swaps the reference, so the caller has to refresh the
 * list view for the change to appear.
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
import com.drabera.hka.so.android.bean.BDflightSegmentBean;

import java.util.ArrayList;

public class MoreDetailBusinessTripFlightinfoAdapter extends BaseAdapter {
	private ArrayList<BDflightSegmentBean> mlist;
	private Context mcontext;
	LayoutInflater mLayoutInflater;
	public void setList(ArrayList<BDflightSegmentBean> list) {
		this.mlist = list;
	}

	/**
	 * Must be called before getView, which needs the inflater created here.
	 */
	public void initData(Context context, ArrayList<BDflightSegmentBean> list) {
		this.mcontext = context;
		this.mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Throws if neither initData nor setList has supplied a list.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the segment itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view without a tag is not from this adapter's recycling, so a new row is inflated in
		// that case too.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_moredetail_businesstrip_flightinfo, null);
			holder.business_more_detail_bs_businesstrip_flightinfo_arrival_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_flightinfo_arrival_txt);
			holder.business_more_detail_bs_businesstrip_flightinfo_carrier_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_flightinfo_carrier_txt);
			holder.business_more_detail_bs_businesstrip_flightinfo_departureDate_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_flightinfo_departureDate_txt);
			holder.business_more_detail_bs_businesstrip_flightinfo_disparture_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_flightinfo_disparture_txt);
			holder.business_more_detail_bs_businesstrip_flightinfo_flightNo_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_flightinfo_flightNo_txt);
			
			// Storing the holder lets a later reuse of this view skip inflation and all five
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BDflightSegmentBean bean = mlist.get(position);

		// All five fields are overwritten on each bind, so a reused row shows only the current
		// segment's values.
		if (bean != null) {
			holder.business_more_detail_bs_businesstrip_flightinfo_arrival_txt
					.setText(bean.arrival);
			holder.business_more_detail_bs_businesstrip_flightinfo_carrier_txt
					.setText(bean.carrier);
			holder.business_more_detail_bs_businesstrip_flightinfo_departureDate_txt
					.setText(bean.departureDate);
			holder.business_more_detail_bs_businesstrip_flightinfo_disparture_txt
					.setText(bean.disparture);
			holder.business_more_detail_bs_businesstrip_flightinfo_flightNo_txt
					.setText(bean.flightNo);
		}
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;
		public TextView business_more_detail_bs_businesstrip_flightinfo_arrival_txt;
		public TextView business_more_detail_bs_businesstrip_flightinfo_carrier_txt;
		public TextView business_more_detail_bs_businesstrip_flightinfo_departureDate_txt;
		public TextView business_more_detail_bs_businesstrip_flightinfo_disparture_txt;
		public TextView business_more_detail_bs_businesstrip_flightinfo_flightNo_txt;
	}
	
}
