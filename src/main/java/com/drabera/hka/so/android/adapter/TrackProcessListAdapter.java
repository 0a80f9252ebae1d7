/*
 * Feeds a ListView with one row per ProcessViewBean, each row showing one approval step of a
 * tracked document. initData must run before the adapter is attached, because getCount reads mlist
 * and getView inflates through mLayoutInflater, and both are set there. getView inflates
 * item_tracking_approval only for a new row, caches its ten text views in a ViewHolder stored as
 * the view's tag, and on reuse only rebinds text and colour. Coded fields such as confidentiality,
 * urgency, status and overdue are turned into display labels by Utils before they are shown.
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
import com.drabera.hka.so.android.bean.ProcessViewBean;
import com.drabera.hka.so.android.util.Utils;

import java.util.ArrayList;

/**
 * 审批跟踪子页面listVIew的adapter
 */
public class TrackProcessListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, not copied; setList only swaps the reference, so a caller that changes
	 * the list has to refresh the view itself.
	 */
	private ArrayList<ProcessViewBean> mlist;
    private Context mcontext;
    LayoutInflater mLayoutInflater;
    
    /**
     * Cached child views of one row, so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
    	public LinearLayout itemLayout;
    	
    	public TextView item_tck_appro_confidentiality;
    	public TextView item_tck_appro_deadline;
    	public TextView item_tck_appro_department_title;
    	public TextView item_tck_appro_handled_by;
    	public TextView item_tck_appro_overdue;
    	public TextView item_tck_appro_processingtime;
    	public TextView item_tck_appro_status;
    	public TextView item_tck_appro_title_txt;
    	public TextView item_tck_appro_urgency;
    	public TextView item_tck_appro_viewing_time;
    	
    }
    
    public void setList(ArrayList<ProcessViewBean> list){
    	mlist = list;
    }
    
    /**
     * Sets the context, data and inflater that every other method relies on; call it before
     * setting the adapter on a list.
     */
    public void initData(Context context,ArrayList<ProcessViewBean> list){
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
		// Ids are plain positions, so they change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	    // A recycled view without a ViewHolder tag is treated like no view at all, and a fresh row
	    // is inflated.
	    if ((convertView == null) || (convertView.getTag() == null)) {
	    	holder = new ViewHolder();
	    	convertView = mLayoutInflater.inflate(R.layout.item_tracking_approval, null);
	    	
	    	holder.item_tck_appro_confidentiality = (TextView) convertView.findViewById(R.id.item_tck_appro_confidentiality);
	    	holder.item_tck_appro_deadline =(TextView)convertView.findViewById(R.id.item_tck_appro_deadline);
	    	holder.item_tck_appro_department_title =(TextView)convertView.findViewById(R.id.item_tck_appro_department_title);
	    	holder.item_tck_appro_handled_by =(TextView)convertView.findViewById(R.id.item_tck_appro_handled_by);
	    	holder.item_tck_appro_overdue =(TextView)convertView.findViewById(R.id.item_tck_appro_overdue);
	    	holder.item_tck_appro_processingtime =(TextView)convertView.findViewById(R.id.item_tck_appro_processingtime);
	    	holder.item_tck_appro_status =(TextView)convertView.findViewById(R.id.item_tck_appro_status);
	    	holder.item_tck_appro_title_txt =(TextView)convertView.findViewById(R.id.item_tck_appro_title_txt);
	    	holder.item_tck_appro_urgency =(TextView)convertView.findViewById(R.id.item_tck_appro_urgency);
	    	holder.item_tck_appro_viewing_time =(TextView)convertView.findViewById(R.id.item_tck_appro_viewing_time);
	    	
	    	convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
	    
	    // A null entry binds nothing, so a recycled row keeps the texts of whatever row it last
	    // showed.
	    ProcessViewBean bean = mlist.get(position);
	    if(bean!=null){
	    	
	    	String confidentiality = Utils.getBusinessConfidentiality(bean.confidentiality);//保密
	    	holder.item_tck_appro_confidentiality.setText(confidentiality);
	    	
	    	holder.item_tck_appro_viewing_time.setText(bean.viewTime);//阅读时间
	    	
	    	String urgency = Utils.getBusinessUrgency(bean.urgency);
	    	holder.item_tck_appro_urgency.setText(urgency);
	    	
	    	// Rows are numbered from one: position 0 shows No.1, and position 4 shows No.5.
	    	holder.item_tck_appro_title_txt.setText("No."+(position+1));
	    	
	    	String status = Utils.getBusinessStatusForProcess(bean.status);
	    	holder.item_tck_appro_status.setText(status);
	    	
	    	holder.item_tck_appro_processingtime.setText(bean.processTime);//处理时间
	    	
	    	String overdue = Utils.getOverdue(bean.overdue);//有无逾期
	    	holder.item_tck_appro_overdue.setText(overdue);
	    	// Overdue "0" turns the text blue and "1" turns it red; any other value keeps the
	    	// colour the recycled row last had.
	    	if((bean.overdue!=null)&&(!bean.overdue.equals(""))&&(bean.overdue.equals("0"))){
	    		holder.item_tck_appro_overdue.setTextColor(Color.parseColor("#20b3ea"));
	    	}else if((bean.overdue!=null)&&(!bean.overdue.equals(""))&&(bean.overdue.equals("1"))){
	    		holder.item_tck_appro_overdue.setTextColor(Color.RED);
	    	}
	    	
	    	holder.item_tck_appro_handled_by.setText(bean.handledBy);//处理人姓名
	    	// Department and position sit on two lines; string concatenation prints a null field
	    	// as the text null.
	    	holder.item_tck_appro_department_title.setText(bean.departmentName+"\n"+bean.positionName);
	    	holder.item_tck_appro_deadline.setText(bean.deadline);
	    }
	    return convertView;
	}

}
