/*
 * Lists BDhotelInfoBean hotel bookings in item_moredetail_businesstrip_hotels rows, showing
 * booking start and end dates, check-in person, city, room count, country, hotel name and remark.
 * Rows are recycled through a ViewHolder stored as the view tag, so the eight view lookups happen
 * only when a row is first inflated. initData has to run before the adapter is used, since it sets
 * the inflater and the list. setList replaces only the list reference, and the list view must be
 * refreshed by the caller to show new data.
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
import com.drabera.hka.so.android.bean.BDhotelInfoBean;

import java.util.ArrayList;

public class MoreDetailBusinessTripHotelAdapter extends BaseAdapter {
	private ArrayList<BDhotelInfoBean> mlist;
	private Context mcontext;
	LayoutInflater mLayoutInflater;
	public void setList(ArrayList<BDhotelInfoBean> list) {
		this.mlist = list;
	}
	/**
	 * getView needs the inflater made here, and getCount needs the list, so this comes first.
	 */
	public void initData(Context context, ArrayList<BDhotelInfoBean> list) {
		this.mcontext = context;
		this.mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// A null list throws here, so a list must be supplied before the view asks for a count.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change whenever bookings are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated when there is nothing to reuse or when the offered view has no
		// holder tag.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_moredetail_businesstrip_hotels, null);
			
			holder.business_more_detail_bs_businesstrip_hotels_bookingenddate_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_bookingenddate_txt);
			holder.business_more_detail_bs_businesstrip_hotels_bookingstartdate_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_bookingstartdate_txt);
			holder.business_more_detail_bs_businesstrip_hotels_checkinperson_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_checkinperson_txt);
			holder.business_more_detail_bs_businesstrip_hotels_cityname_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_cityname_txt);
			holder.business_more_detail_bs_businesstrip_hotels_countofroom_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_countofroom_txt);
			holder.business_more_detail_bs_businesstrip_hotels_countryname_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_countryname_txt);
			holder.business_more_detail_bs_businesstrip_hotels_hotelname_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_hotelname_txt);
			holder.business_more_detail_bs_businesstrip_hotels_remark_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_hotels_remark_txt);
			// Tagging the row with its holder lets the else branch reuse the eight looked-up views
			// without calling findViewById again.
			convertView.setTag(holder);
		} else {
			// This cast holds because this adapter tags rows only with its own ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		BDhotelInfoBean bean = mlist.get(position);

		// Every field is rewritten on each bind, so a recycled row never mixes values from two
		// bookings.
		if (bean != null) {
			holder.business_more_detail_bs_businesstrip_hotels_bookingenddate_txt
					.setText(bean.bookingEndDate);
			holder.business_more_detail_bs_businesstrip_hotels_bookingstartdate_txt
					.setText(bean.bookingStartDate);
			holder.business_more_detail_bs_businesstrip_hotels_checkinperson_txt
					.setText(bean.checkinPerson);
			holder.business_more_detail_bs_businesstrip_hotels_cityname_txt
					.setText(bean.cityName);
			holder.business_more_detail_bs_businesstrip_hotels_countofroom_txt
					.setText(bean.countOfRoom);
			holder.business_more_detail_bs_businesstrip_hotels_countryname_txt
					.setText(bean.countryName);
			holder.business_more_detail_bs_businesstrip_hotels_hotelname_txt
					.setText(bean.hotelName);
			holder.business_more_detail_bs_businesstrip_hotels_remark_txt
					.setText(bean.remark);
			
		}
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;
		public TextView business_more_detail_bs_businesstrip_hotels_bookingenddate_txt;
		public TextView business_more_detail_bs_businesstrip_hotels_bookingstartdate_txt;
		public TextView business_more_detail_bs_businesstrip_hotels_checkinperson_txt;
		public TextView business_more_detail_bs_businesstrip_hotels_cityname_txt;
		public TextView business_more_detail_bs_businesstrip_hotels_countofroom_txt;
		public TextView business_more_detail_bs_businesstrip_hotels_countryname_txt;
		public TextView business_more_detail_bs_businesstrip_hotels_hotelname_txt;
		public TextView business_more_detail_bs_businesstrip_hotels_remark_txt;
	}
}
