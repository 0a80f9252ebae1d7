/*
 * Shows BDdocTicketInfoBean ticket entries in item_moredetail_businesstrip_trips rows, with four
 * text fields per row, including the date and the from and to places. A ViewHolder kept as the
 * row's tag lets recycled rows skip inflation and view lookup. initData must be called before the
 * adapter is used, because it creates the inflater and stores the list. setList changes only the
 * list reference, so the caller must refresh the list view to show new entries.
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
import com.drabera.hka.so.android.bean.BDdocTicketInfoBean;

import java.util.ArrayList;

public class MoreDetailBusinessTripListAdapter extends BaseAdapter {
	private ArrayList<BDdocTicketInfoBean> mlist;
	private Context mcontext;
	LayoutInflater mLayoutInflater;
	public void setList(ArrayList<BDdocTicketInfoBean> list) {
		this.mlist = list;
	}

	/**
	 * Must precede getView, which inflates rows with the inflater set here.
	 */
	public void initData(Context context, ArrayList<BDdocTicketInfoBean> list) {
		this.mcontext = context;
		this.mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Throws when no list has been supplied through initData or setList.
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
		// A missing view, or one without a holder tag, leads to a freshly inflated row.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_moredetail_businesstrip_trips, null);
			
			holder.business_more_detail_bs_businesstrip_tickets_flightno_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_tickets_flightno_txt);
			holder.business_more_detail_bs_businesstrip_tickets_flightdate_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_tickets_flightdate_txt);
			holder.business_more_detail_bs_businesstrip_tickets_from_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_tickets_from_txt);
			holder.business_more_detail_bs_businesstrip_tickets_to_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_businesstrip_tickets_to_txt);
			
			// Later reuse of this row reads the holder back instead of repeating the four lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BDdocTicketInfoBean bean = mlist.get(position);

		// All four fields are reset on each bind, so a reused row shows only the current ticket's
		// data.
		if (bean != null) {
			holder.business_more_detail_bs_businesstrip_tickets_flightno_txt
					.setText(bean.remark);
			holder.business_more_detail_bs_businesstrip_tickets_flightdate_txt
					.setText(bean.flightDate);
			holder.business_more_detail_bs_businesstrip_tickets_from_txt
					.setText(bean.fromPlace);
			holder.business_more_detail_bs_businesstrip_tickets_to_txt
					.setText(bean.toPlace);
		}
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;
		public TextView business_more_detail_bs_businesstrip_tickets_flightno_txt;
		public TextView business_more_detail_bs_businesstrip_tickets_flightdate_txt;
		public TextView business_more_detail_bs_businesstrip_tickets_from_txt;
		public TextView business_more_detail_bs_businesstrip_tickets_to_txt;
	}
}
