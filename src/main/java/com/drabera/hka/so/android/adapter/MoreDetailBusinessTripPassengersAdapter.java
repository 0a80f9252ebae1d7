/*
 * Backs a list view whose rows show department, a date, name and position, taken from one of two
 * lists. initData stores the passenger-info list and builds the inflater, initFlightData stores
 * the flight-passenger list, and setList replaces the passenger-info list. getCount, getItem and
 * getView all use the passenger-info list whenever it holds at least one entry, and fall back to
 * the flight-passenger list only when it is null or empty. Row views are recycled through a
 * ViewHolder kept as the view's tag.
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
import com.drabera.hka.so.android.bean.BDflightPassengerBean;
import com.drabera.hka.so.android.bean.BDpassengerInfoBean;

import java.util.ArrayList;

public class MoreDetailBusinessTripPassengersAdapter extends BaseAdapter {

	/**
	 * Assigned only in initData, and getView inflates rows with it, so initData must run before
	 * the first row is drawn.
	 */
	LayoutInflater mLayoutInflater;

	private Context mcontext;
	/**
	 * Primary source: while it holds any entry, the other list is ignored even if it also has
	 * entries.
	 */
	private ArrayList<BDpassengerInfoBean> mlist;
	/**
	 * Fallback source, set by initFlightData and read only while mlist is null or empty.
	 */
	private ArrayList<BDflightPassengerBean> list;

	/**
	 * Replaces only the primary list and does not call notifyDataSetChanged, so the caller decides
	 * when the view is refreshed.
	 */
	public void setList(ArrayList<BDpassengerInfoBean> list) {
		this.mlist = list;
	}

	/**
	 * 此方法不初始化 mLayoutInflater，需在 initData 之后调用
	 */
	public void initFlightData(Context context, ArrayList<BDflightPassengerBean> list) {
		mcontext = context;
		this.list = list;
	}

	public void initData(Context context, ArrayList<BDpassengerInfoBean> list) {
		mcontext = context;
		mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Example: an mlist of 0 entries and a list of 3 gives 3, an mlist of 2 and a list of 3
		// gives 2, and two null lists give 0.
		return mlist != null && mlist.size() > 0 ? mlist.size() : (list != null && list.size() > 0 ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Uses the same test as getCount, so a position indexes the same list that sized the view;
		// null comes back only when both lists are null or empty.
		if (mlist != null && mlist.size() > 0) {
			return mlist.get(position);
		} else if (list != null && list.size() > 0) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view with no tag is inflated afresh, so the cast in the else branch reads a
		// holder that this branch stored.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params of the XML root are not applied
			// against the list.
			convertView = mLayoutInflater
					.inflate(R.layout.item_moredetail_businesstrip_passengers, null);

			holder.business_more_detail_bs_businesstrip_passengers_department_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_passengers_department_txt);
			holder.business_more_detail_bs_businesstrip_passengers_joindate_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_passengers_joindate_txt);
			holder.business_more_detail_bs_businesstrip_passengers_name_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_passengers_name_txt);
			holder.business_more_detail_bs_businesstrip_passengers_position_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_passengers_position_txt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// At most one of passenger and flightPassenger is set, and it always comes from the source
		// chosen in getCount.
		BDpassengerInfoBean passenger = null;
		BDflightPassengerBean flightPassenger = null;
		if (mlist != null && mlist.size() > 0) {
			passenger = mlist.get(position);
		} else if (list != null && list.size() > 0) {
			flightPassenger = list.get(position);
		}

		// If the chosen entry is null, no field is set and a recycled row keeps the text of the
		// position it showed before.
		if (passenger != null) {
			holder.business_more_detail_bs_businesstrip_passengers_department_txt.setText(passenger.departmentName);
			holder.business_more_detail_bs_businesstrip_passengers_joindate_txt.setText(passenger.dateOfJoin);
			holder.business_more_detail_bs_businesstrip_passengers_name_txt.setText(passenger.passengerName);
			holder.business_more_detail_bs_businesstrip_passengers_position_txt.setText(passenger.positionName);

		} else if (flightPassenger != null) {
			holder.business_more_detail_bs_businesstrip_passengers_department_txt.setText(flightPassenger.departmentName);
			// The flight bean fills the date field from serviceStartDate and the position field
			// from positionCode, not from a join date or position name.
			holder.business_more_detail_bs_businesstrip_passengers_joindate_txt.setText(flightPassenger.serviceStartDate);
			holder.business_more_detail_bs_businesstrip_passengers_name_txt.setText(flightPassenger.passengerName);
			holder.business_more_detail_bs_businesstrip_passengers_position_txt.setText(flightPassenger.positionCode);
		}

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;

		public TextView business_more_detail_bs_businesstrip_passengers_department_txt;
		public TextView business_more_detail_bs_businesstrip_passengers_joindate_txt;
		public TextView business_more_detail_bs_businesstrip_passengers_name_txt;
		public TextView business_more_detail_bs_businesstrip_passengers_position_txt;
	}

}
