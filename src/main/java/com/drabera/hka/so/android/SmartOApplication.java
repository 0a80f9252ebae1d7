/*
 * Holds public fields that carry beans between activities. SearchingDetailActivity fills bsdbean,
 * docbean and appro_lists before opening the more-detail screen. Each field is null until assigned
 * and keeps the last value written.
 */
package com.drabera.hka.so.android;

import android.app.Application;

import com.drabera.hka.so.android.bean.BDapprovalInfoBean;
import com.drabera.hka.so.android.bean.BDattachmentInfoBean;
import com.drabera.hka.so.android.bean.BDbusinessCardBean;
import com.drabera.hka.so.android.bean.BDdocBean;
import com.drabera.hka.so.android.bean.BusinessDetailBean;
import com.drabera.hka.so.android.bean.RecipientStaffBean;

import java.util.ArrayList;

public class SmartOApplication extends Application {
	public BusinessDetailBean bsdbean;
	public BDdocBean docbean;
	public ArrayList<BDapprovalInfoBean> appro_lists;
	public RecipientStaffBean staffbean;
	public ArrayList<BDattachmentInfoBean> attachmentInfos;
	public BDbusinessCardBean business_card;
}
