/*
 * Backs a list of procurement lines, each row showing commodity name, specification, unit, unit
 * price, inventory, requested and suggested quantities, and total value. initData stores the list
 * and creates the inflater that getView relies on, and setList replaces the list without touching
 * the inflater. Row widgets are looked up once per inflated view and cached in a ViewHolder set as
 * its tag, so a recycled row only has its eight text fields rebound.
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
import com.drabera.hka.so.android.bean.BDprocurementListBean;
import com.drabera.hka.so.android.util.Utils;

import java.util.ArrayList;

public class MoreDetailProcurementListAdapter extends BaseAdapter {

	/**
	 * Assigned only in initData, so initData must run before the first row is drawn.
	 */
	LayoutInflater mLayoutInflater;

	private Context mcontext;
	/**
	 * Shared by getCount, getItem and getView; the position passed in is used directly as an
	 * index, so it must stay below the list's size.
	 */
	private ArrayList<BDprocurementListBean> mlist;

	public void setList(ArrayList<BDprocurementListBean> list) {
		this.mlist = list;
	}

	public void initData(Context context, ArrayList<BDprocurementListBean> list) {
		mcontext = context;
		mlist = list;
		mLayoutInflater = LayoutInflater.from(mcontext);
	}

	@Override
	public int getCount() {
		// Reads the list directly, so a list must be supplied through initData or setList before
		// the view queries it; an empty list shows no rows.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot, not the procurement line,
		// when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view with no tag is inflated afresh, so the cast in the else branch reads a
		// holder this branch stored.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params of the XML root are not applied
			// against the list.
			convertView = mLayoutInflater.inflate(R.layout.item_moredetail_procurement, null);

			holder.business_more_detail_bs_procure_lists_commodityname_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_commodityname_txt);
			holder.business_more_detail_bs_procure_lists_inventoryquantity_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_inventoryquantity_txt);
			holder.business_more_detail_bs_procure_lists_requestedquantity_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_requestedquantity_txt);
			holder.business_more_detail_bs_procure_lists_specification_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_specification_txt);
			holder.business_more_detail_bs_procure_lists_suggestprocurmentquan_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_suggestprocurmentquan_txt);
			holder.business_more_detail_bs_procure_lists_total_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_total_txt);
			holder.business_more_detail_bs_procure_lists_unit_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_unit_txt);
			holder.business_more_detail_bs_procure_lists_unitprice_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_procure_lists_unitprice_txt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BDprocurementListBean obj = mlist.get(position);
		// A null entry skips all eight setText calls, so a recycled row keeps the text of the
		// position it showed before.
		if (obj != null) {
			// Quantities, unit price and total are shown as received. The total is not
			// recomputed here from unit price and quantity, so it can differ from their product if
			// the data disagrees.
			holder.business_more_detail_bs_procure_lists_commodityname_txt.setText(obj.commodityName);

			holder.business_more_detail_bs_procure_lists_inventoryquantity_txt.setText(obj.inventoryQuantity);
			holder.business_more_detail_bs_procure_lists_requestedquantity_txt.setText(obj.requestedQuantity);
			holder.business_more_detail_bs_procure_lists_specification_txt.setText(obj.specification);
			holder.business_more_detail_bs_procure_lists_suggestprocurmentquan_txt.setText(obj.suggestProcurement);
			holder.business_more_detail_bs_procure_lists_total_txt.setText(obj.totalValue);
			holder.business_more_detail_bs_procure_lists_unit_txt.setText(obj.unit);
			holder.business_more_detail_bs_procure_lists_unitprice_txt.setText(obj.unitPrice);
		}

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;

		public TextView business_more_detail_bs_procure_lists_commodityname_txt;
		public TextView business_more_detail_bs_procure_lists_inventoryquantity_txt;
		public TextView business_more_detail_bs_procure_lists_requestedquantity_txt;
		public TextView business_more_detail_bs_procure_lists_specification_txt;
		public TextView business_more_detail_bs_procure_lists_suggestprocurmentquan_txt;
		public TextView business_more_detail_bs_procure_lists_total_txt;
		public TextView business_more_detail_bs_procure_lists_unit_txt;
		public TextView business_more_detail_bs_procure_lists_unitprice_txt;
	}

}
