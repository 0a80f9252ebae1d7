/*
 * Backs a list of people, each row showing name, relationship, gender, birthday, nationality and
 * nomination year from one bean. initData stores the list and builds the inflater that getView
 * needs, and setList replaces the list afterwards without touching the inflater. Row widgets are
 * found once per inflated view and cached in a ViewHolder kept as the view's tag, so recycled rows
 * only have their text rebound.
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
import com.drabera.hka.so.android.bean.BDrelativeBean;

import java.util.ArrayList;

public class MoreDetailStaffLeisurePassengerListAdapter extends BaseAdapter {

	/**
	 * Assigned only in initData, so initData must run before getView is first called.
	 */
	LayoutInflater mLayoutInflater;

	private Context mcontext;
	/**
	 * Indexed directly by position in getItem and getView, so the position must stay below its
	 * size.
	 */
	private ArrayList<BDrelativeBean> mlist;

	public void setList(ArrayList<BDrelativeBean> list) {
		this.mlist = list;
	}

	public void initData(Context context, ArrayList<BDrelativeBean> list) {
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
		// A recycled view with no tag is inflated afresh, so the cast in the else branch reads a
		// holder this branch stored.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params of the XML root are not applied
			// against the list.
			convertView = mLayoutInflater.inflate(R.layout.item_moredetail_staffleisure_passengers,
					null);

			holder.business_more_detail_bs_staffleisure_passen_birthday_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_staffleisure_passen_birthday_txt);
			holder.business_more_detail_bs_staffleisure_passen_gender_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_staffleisure_passen_gender_txt);
			holder.business_more_detail_bs_staffleisure_passen_nationality_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_staffleisure_passen_nationality_txt);
			holder.business_more_detail_bs_staffleisure_passen_nominationgyear_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_staffleisure_passen_nominationgyear_txt);
			holder.business_more_detail_bs_staffleisure_passen_relationship_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_staffleisure_passen_relationship_txt);
			holder.business_more_detail_bs_staffleisure_passen_staffname_txt = (TextView) convertView
					.findViewById(R.id.business_more_detail_bs_staffleisure_passen_staffname_txt);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BDrelativeBean obj = mlist.get(position);

		// A null entry leaves all six fields untouched, so a recycled row keeps the text of its
		// previous position.
		if (obj != null) {
			holder.business_more_detail_bs_staffleisure_passen_birthday_txt.setText(obj.birthday);
			holder.business_more_detail_bs_staffleisure_passen_gender_txt.setText(obj.gender);
			holder.business_more_detail_bs_staffleisure_passen_nationality_txt.setText(obj.nationality);
			holder.business_more_detail_bs_staffleisure_passen_nominationgyear_txt.setText(obj.nominationYear);
			holder.business_more_detail_bs_staffleisure_passen_relationship_txt.setText(obj.relationship);
			// The staff-name field is filled from the bean's name field.
			holder.business_more_detail_bs_staffleisure_passen_staffname_txt.setText(obj.name);
		}

		return convertView;
	}

	public class ViewHolder {
		public LinearLayout itemLayout;

		public TextView business_more_detail_bs_staffleisure_passen_birthday_txt;
		public TextView business_more_detail_bs_staffleisure_passen_gender_txt;
		public TextView business_more_detail_bs_staffleisure_passen_nationality_txt;
		public TextView business_more_detail_bs_staffleisure_passen_nominationgyear_txt;
		public TextView business_more_detail_bs_staffleisure_passen_relationship_txt;
		public TextView business_more_detail_bs_staffleisure_passen_staffname_txt;
	}

}
