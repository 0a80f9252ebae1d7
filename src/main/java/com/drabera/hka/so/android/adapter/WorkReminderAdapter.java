/*
 * Lists work reminders as rows of a name and a new-item count, with alternating row shading. As in
 * the approval tracking adapter, initData must run before use. getView inflates item_workreminder
 * only for a new row and caches its views in a ViewHolder kept in the view's tag.
 */
package com.drabera.hka.so.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabera.hka.so.android.R;
import com.drabera.hka.so.android.bean.WorkReminderBean;

import java.util.ArrayList;

public class WorkReminderAdapter extends BaseAdapter {
	
	private ArrayList<WorkReminderBean> mlist;
    private Context mcontext;
    LayoutInflater mLayoutInflater;
    
    public class ViewHolder {
    	public LinearLayout itemLayout;
    	public TextView workreminder_name;
    	public TextView workreminder_count;
    }
    
    public void setList(ArrayList<WorkReminderBean> list){
    	mlist = list;
    }
    
    public void initData(Context context,ArrayList<WorkReminderBean> list){
    	this.mcontext = context;
    	this.mlist = list;
    	this.mLayoutInflater = LayoutInflater.from(this.mcontext);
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
	    if ((convertView == null) || (convertView.getTag() == null)) {
	    	holder = new ViewHolder();
	    	convertView = mLayoutInflater.inflate(R.layout.item_workreminder, null);
	    	holder.workreminder_name = (TextView) convertView.findViewById(R.id.item_workreminder_name);
	    	holder.workreminder_count = (TextView) convertView.findViewById(R.id.item_workreminder_count);
	    	// The layout is kept so that each bind can repaint its background.
	    	holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_workreminder_layout);
	    	convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
	    
	    // Colour is set on every bind because rows are reused: position 0 is white, 1 is light
	    // grey (#f1f1f1), and 2 is white again.
	    if(position%2==0){
	    	holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
	    }else{
	    	holder.itemLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
	    }
	    // A null entry keeps the recycled row's old texts, although the shading has already been
	    // updated.
	    WorkReminderBean bean = mlist.get(position);
	    if(bean!=null){
	    	holder.workreminder_name.setText(bean.name);
	    	// A count of 3 shows as "3 NEW".
	    	holder.workreminder_count.setText(bean.count+" NEW");
	    }
	    return convertView;
	}

}
