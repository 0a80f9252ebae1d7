/*
 * Backs a grid of MainpageGridBean tiles, each showing an image resource and a name from
 * item_mainpage_grid. For the tile named "Action" with drawable action2 and the tile named "Fllow
 * up" with drawable fllowup, getView attaches a ZBadgeView to the image and shows the bean's count
 * when it is positive. ImgOnclickListener opens ActionActivity with the tile name passed as the
 * "type" extra. initData must run before setList or getView, since both rely on the list and
 * inflater it stores.
 */
package com.drabera.hka.so.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.hka.so.android.ActionActivity;
import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.ZBadgeView;
import com.drabera.hka.so.android.bean.MainpageGridBean;

import java.util.ArrayList;

public class MainpageGridAdapter extends BaseAdapter {
	ArrayList<MainpageGridBean> list;
	Context context;
	LayoutInflater mLayoutInflater;
	public void initData(Context context, ArrayList<MainpageGridBean> list) {
		this.context = context;
		this.list = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * initData must have run first, because the currently held list, unless it is the one passed
	 * in, is cleared in place before the new reference is stored.
	 */
	public void setList(ArrayList<MainpageGridBean> list) {
		if (this.list != list) this.list.clear();
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a badge anchored to childView that starts hidden with empty text and size-12 text;
	 * refreshRadioButtonIndicator sets its number and shows it later.
	 */
	private ZBadgeView createBadgeView(View childView){
		ZBadgeView badgeView = new ZBadgeView(context, childView);
		badgeView.setTextSize(12);
		badgeView.setBadgePosition(2);
		badgeView.setText("");
		badgeView.hide();
		return badgeView;
	}
	private ZBadgeView mCountBadgeView;
    /**
     * Each of these holds the badge made during the most recent bind of its tile and is replaced
     * on every getView for that tile.
     */
    private ZBadgeView mActionCountBadgeView;  // 显示actionbadgeview
    private ZBadgeView mFllowupCountBadgeView; // 显示followupbadgeview
    /**
     * A count above zero is shown as text, so 5 shows "5". Zero or a negative count hides the
     * badge, and a null badge is ignored.
     */
    public void refreshRadioButtonIndicator(ZBadgeView childNoticeIndicator,int totalcount){
		if(childNoticeIndicator!=null){
			if(totalcount>0){
				childNoticeIndicator.setText(totalcount+"");
				childNoticeIndicator.show();
			}else{
				childNoticeIndicator.hide();
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row, and below a new badge, is made on every call, so each badge belongs to a
		// freshly inflated image.
		ViewHolder holder = new ViewHolder();
		convertView = mLayoutInflater.inflate(
				R.layout.item_mainpage_grid, null);
		holder.imgview = (ImageView) convertView
				.findViewById(R.id.item_mainpage_img);
		holder.nameTextView = (TextView) convertView
				.findViewById(R.id.item_mainpage_name_txt);

		MainpageGridBean bean = list.get(position);

		if (bean != null) {
			holder.imgview.setBackgroundResource(bean.resouceId);
			holder.nameTextView.setText(bean.name);
			// Both the name and the drawable must match; a tile named "Action" with any other
			// image gets no badge.
			if(bean.name != null && bean.name.equals("Action") && bean.resouceId == R.drawable.action2){
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!action size: " + list.size() + " name:" + bean.name + "   count: " + bean.count);
				mActionCountBadgeView = createBadgeView(holder.imgview);
				refreshRadioButtonIndicator(mActionCountBadgeView, bean.count);
			}
			else if(bean.name != null && bean.name.equals("Fllow up") && bean.resouceId == R.drawable.fllowup ){
				System.out.println("!!!!!!!!!!!!!!!!!!!!!!!fllowup size: " + list.size() + " name:" + bean.name + "   count: " + bean.count);
				mFllowupCountBadgeView = createBadgeView(holder.imgview);
				refreshRadioButtonIndicator(mFllowupCountBadgeView, bean.count);
			}
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView imgview;
		public TextView nameTextView;
	}

	/**
	 * Handles clicks on a tile's image or name. It ignores other view ids and names that are null
	 * or empty.
	 */
	public class ImgOnclickListener implements View.OnClickListener {
		String name;

		public ImgOnclickListener(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.item_mainpage_img
					|| v.getId() == R.id.item_mainpage_name_txt) {
				if (name != null && !name.equals("")) {
					if (name.equals("Tracking")) {

					} else
						if (name.equals("Action")) {

						}
						else if(name.equals("Searching")){
							
						}
					else
						if (name.equals("Fllow up")) {

						}
					// Every non-empty name reaches this point, so the same activity starts each
					// time; name "Tracking" starts it with type "Tracking".
					Intent intent = new Intent(context, ActionActivity.class);
					intent.putExtra("type", name);
					context.startActivity(intent);
				}
			}
		}
	}
}
