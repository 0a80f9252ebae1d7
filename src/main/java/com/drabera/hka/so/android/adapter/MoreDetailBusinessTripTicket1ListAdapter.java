/*
 * Backs a list of ticket rows, each showing the route as origin TO destination, departure date,
 * carrier plus flight number, ticket number and passenger name. initData stores the list and
 * builds the inflater that getView needs, and setList later replaces the list without touching the
 * inflater. Row widgets are found once per inflated view and cached in a ViewHolder kept as its
 * tag.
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
import com.drabera.hka.so.android.bean.BDbusinessTrip_TicketInfoBean;

import java.util.ArrayList;

public class MoreDetailBusinessTripTicket1ListAdapter extends BaseAdapter {

	/**
	 * Assigned only in initData, so initData must run before getView is first called.
	 */
	LayoutInflater mLayoutInflater;

	private Context mcontext;
	private ArrayList<BDbusinessTrip_TicketInfoBean> mlist;

	public void setList(ArrayList<BDbusinessTrip_TicketInfoBean> list) {
		this.mlist = list;
	}

	public void initData(Context context, ArrayList<BDbusinessTrip_TicketInfoBean> list) {
		mcontext = context;
		mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Reads the list directly, so one must be supplied through initData or setList before the
		// view asks for its count; an empty list shows no rows.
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
		// A recycled view with no tag is replaced by a fresh inflation, so the cast below reads a
		// holder this branch stored.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_moredetail_businesstrip_trips1, null);

			holder.business_more_detail_bs_ticket1_lists_arrival_disparture_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_ticket1_lists_arrival_disparture_txt);
			holder.business_more_detail_bs_ticket1_lists_departuredate_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_ticket1_lists_departuredate_txt);
			holder.business_more_detail_bs_ticket1_lists_flightno_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_ticket1_lists_flightno_txt);
			holder.business_more_detail_bs_ticket1_lists_ticketnumber_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_ticket1_lists_ticketnumber_txt);
			holder.business_more_detail_bs_ticket1_lists_passengername_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_ticket1_lists_passengername_txt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BDbusinessTrip_TicketInfoBean obj = mlist.get(position);
		// A null entry leaves every field untouched, so a recycled row keeps the text of its
		// previous position.
		if (obj != null) {

			// Built by string concatenation: an origin of AAA and a destination of BBB read AAA TO
			// BBB, and a null field shows as the text null.
			holder.business_more_detail_bs_ticket1_lists_arrival_disparture_txt.setText(obj.disparture + " TO "
					+ obj.arrival);
			holder.business_more_detail_bs_ticket1_lists_departuredate_txt.setText(obj.departureDate);
			// Carrier and flight number are joined with no separator, so XY and 123 show as XY123.
			holder.business_more_detail_bs_ticket1_lists_flightno_txt.setText(obj.carrier + obj.flightNo);
			holder.business_more_detail_bs_ticket1_lists_ticketnumber_txt.setText(obj.ticketNumber);
			holder.business_more_detail_bs_ticket1_lists_passengername_txt.setText(obj.passengerName);
		}

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;

		public TextView business_more_detail_bs_ticket1_lists_arrival_disparture_txt;
		public TextView business_more_detail_bs_ticket1_lists_departuredate_txt;
		public TextView business_more_detail_bs_ticket1_lists_passengername_txt;
		public TextView business_more_detail_bs_ticket1_lists_flightno_txt;
		public TextView business_more_detail_bs_ticket1_lists_ticketnumber_txt;
	}

}
