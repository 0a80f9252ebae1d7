/*
 * Shows a "More Detail" screen for one tracked document. The section it shows depends on the
 * docType string passed in the starting intent. The data comes from the document already held in
 * the application object's bsdbean. onCreate reads docType, then initView hides all seven section
 * layouts and calls the init method for that type. That method makes its section visible, copies
 * non-null bean fields into text views, and attaches list adapters when their lists have entries.
 * Data only flows from app.bsdbean into views; nothing is written back. The title bar's return
 * button closes the screen.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drabera.hka.so.android.adapter.MoreDetailBusinessTripFlightinfoAdapter;
import com.drabera.hka.so.android.adapter.MoreDetailBusinessTripHotelAdapter;
import com.drabera.hka.so.android.adapter.MoreDetailBusinessTripListAdapter;
import com.drabera.hka.so.android.adapter.MoreDetailBusinessTripPassengersAdapter;
import com.drabera.hka.so.android.adapter.MoreDetailBusinessTripTicket1ListAdapter;
import com.drabera.hka.so.android.adapter.MoreDetailProcurementListAdapter;
import com.drabera.hka.so.android.adapter.MoreDetailStaffLeisurePassengerListAdapter;
import com.drabera.hka.so.android.adapter.MoreDetailStaffLeisureRoutListAdapter;
import com.drabera.hka.so.android.bean.BDbusinessCardBean;
import com.drabera.hka.so.android.bean.BDdocBean;
import com.drabera.hka.so.android.bean.BDdocBusinessTripBean;
import com.drabera.hka.so.android.bean.BDfileManuscriptPaperBean;
import com.drabera.hka.so.android.bean.BDleaveBean;
import com.drabera.hka.so.android.bean.BDmobilePhoneServicesBean;
import com.drabera.hka.so.android.bean.BDprocurementBean;
import com.drabera.hka.so.android.bean.BDrelativeBean;
import com.drabera.hka.so.android.bean.BDrouteBean;
import com.drabera.hka.so.android.bean.BDtravelBean;
import com.drabera.hka.so.android.util.NoScrollListView;
import com.drabera.hka.so.android.util.Utils;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the two title-bar buttons, which initView registers.
 */
public class TrackingMoreDetailActivity extends Activity implements View.OnClickListener{

	/**
	 * Containers for the seven document-type sections. All start GONE, and at most one is made
	 * VISIBLE per launch.
	 */
	private LinearLayout business_bsns_card_layout;
	private LinearLayout business_bsns_file_manu_layout;
	private LinearLayout business_bsns_mobilephone_layout;
	private LinearLayout business_bsns_staffleave_layout;
	private LinearLayout business_bsns_businesstrip_layout;
	private LinearLayout business_bsns_procurement_layout;
	private LinearLayout business_bsns_staffleisure_layout;
	/**
	 * Bean references copied out of app.bsdbean by the matching init method. They are kept as
	 * fields only so the last displayed part stays reachable from the activity.
	 */
	BDbusinessCardBean bscardbean;
	BDfileManuscriptPaperBean filemanubean;
	BDleaveBean bsstaffleavebean;
	BDdocBean docbean;
	BDmobilePhoneServicesBean mobilebean;
	/**
	 * Lists used inside the business trip, procurement and staff leisure sections. Each is filled
	 * only when its source list has at least one entry; otherwise it is hidden along with its
	 * surrounding layout.
	 */
	private NoScrollListView business_bsns_businesstrip_flightinfo_listview1;
	private NoScrollListView businesstrip_tickets_listview;
	private NoScrollListView businesstrip_tickets_listview1;
	private NoScrollListView businesstrip_hotels_listview;
	private NoScrollListView businesstrip_passengers_listview;
	private NoScrollListView procurementlists_listview;
	private NoScrollListView staffleisurepassens_listview;
	private NoScrollListView staffleisureroutes_listview;
	/**
	 * Outer scroll container. initView scrolls it once, and each list-bearing section passes it to
	 * Utils.setScrollView after binding its adapters.
	 */
	private ScrollView sv;
	
	/**
	 * Parts of the document for the procurement, staff leisure and business trip sections, read
	 * from app.bsdbean.
	 */
	private BDprocurementBean procurementBean;
	private BDtravelBean travelBean;
	private BDdocBusinessTripBean docBusinessTrip;
	/**
	 * Application object whose bsdbean holds the document being shown. It is assigned at the start
	 * of initView, so no init method may run before that.
	 */
	SmartOApplication app;
	/**
	 * Type code that selects the section. The empty default is replaced in onCreate by the
	 * intent's "docType" extra.
	 */
	String docType ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_more_detial);
		// Read before initView, because initView branches on this value.
		docType = getIntent().getStringExtra("docType");
		initView();
	}

	
	private void initView(){
		// Every init method reads app.bsdbean, so the cast application must already hold the
		// document when this screen starts.
		app=(SmartOApplication) getApplication();
		((TextView) findViewById(R.id.title_cotent_txt)).setText("More Detail");
		// Both title buttons are shown and routed to onClick. Return finishes the activity, and
		// refresh falls through without action.
		findViewById(R.id.title_refresh_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_return_bt).setVisibility(View.VISIBLE);
		findViewById(R.id.title_refresh_bt).setOnClickListener(this);
		findViewById(R.id.title_return_bt).setOnClickListener(this);
		
		business_bsns_card_layout=(LinearLayout) findViewById(R.id.business_bsns_card_layout);
		business_bsns_file_manu_layout=(LinearLayout) findViewById(R.id.business_bsns_file_manu_layout);
		business_bsns_mobilephone_layout=(LinearLayout) findViewById(R.id.business_bsns_mobilephone_layout);
		business_bsns_staffleave_layout=(LinearLayout) findViewById(R.id.business_bsns_staffleave_layout);
		business_bsns_businesstrip_layout=(LinearLayout) findViewById(R.id.business_bsns_businesstrip_layout);
		business_bsns_procurement_layout=(LinearLayout) findViewById(R.id.business_bsns_procurement_layout);
		business_bsns_staffleisure_layout=(LinearLayout) findViewById(R.id.business_bsns_staffleisure_layout);
		
		// All sections are hidden first, so only the one chosen below becomes visible. A code with
		// no matching branch leaves the screen with just the title bar.
		business_bsns_card_layout.setVisibility(View.GONE);
		business_bsns_file_manu_layout.setVisibility(View.GONE);
		business_bsns_mobilephone_layout.setVisibility(View.GONE);
		business_bsns_staffleave_layout.setVisibility(View.GONE);
		business_bsns_businesstrip_layout.setVisibility(View.GONE);
		business_bsns_procurement_layout.setVisibility(View.GONE);
		business_bsns_staffleisure_layout.setVisibility(View.GONE);
		sv = (ScrollView) findViewById(R.id.business_scrollview);
		LinearLayout slinearLayout=(LinearLayout) findViewById(R.id.business_scrollview_layout);
		// Scrolls to the bottom edge the inner layout reports at this point in onCreate, before
		// any section has been filled.
		sv.scrollTo(0, slinearLayout.getBottom());
		// Codes map to sections: "08" card, "04" file manuscript, "01" leave, "07" mobile phone,
		// "02"/"021" staff leisure, "05"/"051" business trip, "09" procurement. For "03" and "06"
		// no section is made visible.
		if (docType.equals("08")) {
			initBusinessCardView();
		} else if (docType.equals("04")) {
			initFileMamuscriptView();
		} else if (docType.equals("01")) {
			initStaffLeaveView();
		} else if (docType.equals("07")) {
			initMobilePhone();
		} else if (docType.equals("02")) {
			initStaffLeisure();
		}else if (docType.equals("021")) {
			initStaffLeisure();
		} else if (docType.equals("03")) {
			
		} else if (docType.equals("05")) {
			initBusinessTrip();
		}else if (docType.equals("051")) {
			initBusinessTrip();
		} else if (docType.equals("06")) {
			
		}
		else if (docType.equals("09")) {
			initProcurement();
		}
		
		
	}
	
	/**
	 * Fills the procurement header fields and the item list from app.bsdbean.procurementBean and
	 * procurementLists.
	 */
	private void initProcurement(){
		business_bsns_procurement_layout.setVisibility(View.VISIBLE);
		TextView business_more_detail_bs_procure_inf_commodityname_txt=(TextView) business_bsns_procurement_layout.findViewById(R.id.business_more_detail_bs_procure_inf_commodityname_txt);
		TextView business_more_detail_bs_procure_inf_email_txt=(TextView) business_bsns_procurement_layout.findViewById(R.id.business_more_detail_bs_procure_inf_email_txt);
		TextView business_more_detail_bs_procure_inf_expectedDelivery_txt=(TextView) business_bsns_procurement_layout.findViewById(R.id.business_more_detail_bs_procure_inf_expectedDelivery_txt);
		TextView business_more_detail_bs_procure_inf_telephone_txt=(TextView) business_bsns_procurement_layout.findViewById(R.id.business_more_detail_bs_procure_inf_telephone_txt);
		TextView business_more_detail_bs_procure_inf_totalvalue_txt=(TextView) business_bsns_procurement_layout.findViewById(R.id.business_more_detail_bs_procure_inf_totalvalue_txt);
		// If the bean is null, the five header fields keep the text the layout defines. Each field
		// is also copied only when non-null.
		procurementBean = app.bsdbean.procurementBean;
		if (procurementBean != null) {
			if (procurementBean.staffName != null) {
				// The bean's staffName goes into the view with the commodity name id.
				business_more_detail_bs_procure_inf_commodityname_txt.setText(procurementBean.staffName);
			}
			if (procurementBean.email != null) {
				business_more_detail_bs_procure_inf_email_txt.setText(procurementBean.email);
			}
			if (procurementBean.expectedDelivery != null) {
				business_more_detail_bs_procure_inf_expectedDelivery_txt.setText(procurementBean.expectedDelivery);
			}
			if (procurementBean.telephone != null) {
				business_more_detail_bs_procure_inf_telephone_txt.setText(procurementBean.telephone);
			}
			if (procurementBean.totalValue != null) {
				business_more_detail_bs_procure_inf_totalvalue_txt.setText(procurementBean.totalValue);
			}
		}

		procurementlists_listview = (NoScrollListView) findViewById(R.id.business_bsns_procurementlists_listview);
		// The list needs a non-null, non-empty procurementLists. Otherwise both the list and its
		// wrapper layout are set GONE, so no empty header shows.
		if (app.bsdbean.procurementLists != null && app.bsdbean.procurementLists.size() > 0) {
			MoreDetailProcurementListAdapter adapter = new MoreDetailProcurementListAdapter();
			adapter.initData(TrackingMoreDetailActivity.this, app.bsdbean.procurementLists);
			procurementlists_listview.setAdapter(adapter);
		} else {
			procurementlists_listview.setVisibility(View.GONE);
			findViewById(R.id.business_bsns_procurementlists_layout).setVisibility(View.GONE);
		}
		// Runs after the list is either bound or hidden, so it sees the section's final list
		// state.
		Utils.setScrollView(sv);
	}
	
	
	//businesstrip
	private void initBusinessTrip(){
		// The section is made visible before the null guard below. If bsdbean or its
		// docBusinessTrip is missing, the section shows with unfilled layout text and no lists
		// bound.
		business_bsns_businesstrip_layout.setVisibility(View.VISIBLE);
		if(app!=null&&app.bsdbean!=null&&app.bsdbean.docBusinessTrip!=null){
			docBusinessTrip = app.bsdbean.docBusinessTrip;
			TextView business_more_detail_bs_businesstrip_applicant_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_applicant_txt);
			TextView business_more_detail_bs_businesstrip_costoftrainingcourse_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_costoftrainingcourse_txt);
			TextView business_more_detail_bs_businesstrip_required_accommodation_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_required_accommodation_txt);
			TextView business_more_detail_bs_businesstrip_required_advance_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_required_advance_txt);
			TextView business_more_detail_bs_businesstrip_nameofcourse_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_nameofcourse_txt);
			TextView business_more_detail_bs_businesstrip_nameoforganizer_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_nameoforganizer_txt);
			TextView business_more_detail_bs_businesstrip_officenumber_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_officenumber_txt);
			TextView business_more_detail_bs_businesstrip_position_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_position_txt);
			TextView business_more_detail_bs_businesstrip_tickettype_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_tickettype_txt);
			TextView business_more_detail_bs_businesstrip_trippurpose_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_trippurpose_txt);
			TextView business_more_detail_bs_businesstrip_visaletterrequired_txt=(TextView) business_bsns_businesstrip_layout.findViewById(R.id.business_more_detail_bs_businesstrip_visaletterrequired_txt);
				
			
			if (docBusinessTrip != null) {
				// Text fields are copied only when non-null. Yes/no flags (accommodation, cash
				// advance, visa letter) are turned into display text by Utils.getBoolean instead
				// of being shown raw.
				if (docBusinessTrip.applicat != null) {
					business_more_detail_bs_businesstrip_applicant_txt.setText(docBusinessTrip.applicat);
				}
				if (docBusinessTrip.cost != null) {
					business_more_detail_bs_businesstrip_costoftrainingcourse_txt.setText(docBusinessTrip.cost);
				}
				if (docBusinessTrip.isReqAccommodation != null) {
					business_more_detail_bs_businesstrip_required_accommodation_txt.setText(Utils.getBoolean(docBusinessTrip.isReqAccommodation));
				}
				if (docBusinessTrip.isReqCash != null) {
					business_more_detail_bs_businesstrip_required_advance_txt.setText(Utils.getBoolean(docBusinessTrip.isReqCash));
				}
				if (docBusinessTrip.courseName != null) {
					business_more_detail_bs_businesstrip_nameofcourse_txt.setText(docBusinessTrip.courseName);
				}
				if (docBusinessTrip.organizerName != null) {
					business_more_detail_bs_businesstrip_nameoforganizer_txt.setText(docBusinessTrip.organizerName);
				}
				if (docBusinessTrip.officeTelephone != null) {
					business_more_detail_bs_businesstrip_officenumber_txt.setText(docBusinessTrip.officeTelephone);
				}
				if (docBusinessTrip.applicatCode != null) {
					// The position field shows applicatCode.
					business_more_detail_bs_businesstrip_position_txt.setText(docBusinessTrip.applicatCode);
				}
				if (docBusinessTrip.ticketType != null) {
					// Ticket type codes map to labels: "1" gives "Manual Ticket" and "0" gives
					// "Automatic Ticket". Any other non-null value, such as "2", leaves the
					// field's layout text unchanged.
					if(docBusinessTrip.ticketType!=null&&!docBusinessTrip.ticketType.equals("")&&docBusinessTrip.ticketType.equals("1")){
						business_more_detail_bs_businesstrip_tickettype_txt.setText("Manual Ticket");
					}else if(docBusinessTrip.ticketType!=null&&!docBusinessTrip.ticketType.equals("")&&docBusinessTrip.ticketType.equals("0")){
						business_more_detail_bs_businesstrip_tickettype_txt.setText("Automatic Ticket");
					}
				}
				if (docBusinessTrip.businessTripPurpose != null) {
					business_more_detail_bs_businesstrip_trippurpose_txt.setText(docBusinessTrip.businessTripPurpose);
				}
				if (docBusinessTrip.visaLetterRequired != null) {
					business_more_detail_bs_businesstrip_visaletterrequired_txt.setText(Utils.getBoolean(docBusinessTrip.visaLetterRequired));
				}
			}
			
			// Only one of two ticket sections is made visible here. If ticketInfoBeans has
			// entries, the layout1 section uses the Ticket1 adapter. Otherwise the other section
			// is shown with docTicketInfos and hidden again when that list is null or empty.
			if(app.bsdbean.ticketInfoBeans!=null&&app.bsdbean.ticketInfoBeans.size()>0){
				findViewById(R.id.business_bsns_businesstrip_tickets_layout1).setVisibility(View.VISIBLE);
				businesstrip_tickets_listview1 = (NoScrollListView)findViewById(R.id.business_bsns_businesstrip_tickets_listview1);
				// This re-checks the condition of the enclosing if, so within this branch the
				// adapter path is always taken.
				if(app.bsdbean.ticketInfoBeans!=null&&app.bsdbean.ticketInfoBeans.size()>0){
					MoreDetailBusinessTripTicket1ListAdapter adapter = new MoreDetailBusinessTripTicket1ListAdapter();
					adapter.initData(TrackingMoreDetailActivity.this, app.bsdbean.ticketInfoBeans);
					businesstrip_tickets_listview1.setAdapter(adapter);
				}else{
					findViewById(R.id.business_bsns_businesstrip_tickets_layout1).setVisibility(View.GONE);
					businesstrip_tickets_listview1.setVisibility(View.GONE);
				}
				
				Utils.setScrollView(sv);
			}else{
				findViewById(R.id.business_bsns_businesstrip_tickets_layout).setVisibility(View.VISIBLE);
				businesstrip_tickets_listview = (NoScrollListView)findViewById(R.id.business_bsns_businesstrip_tickets_listview);
				// Reached only when ticketInfoBeans is null or empty. For example, with
				// ticketInfoBeans empty and docTicketInfos holding three entries, the second
				// ticket section shows three rows.
				if(app.bsdbean.docTicketInfos!=null&&app.bsdbean.docTicketInfos.size()>0){
					MoreDetailBusinessTripListAdapter adapter = new MoreDetailBusinessTripListAdapter();
					adapter.initData(TrackingMoreDetailActivity.this, app.bsdbean.docTicketInfos);
					businesstrip_tickets_listview.setAdapter(adapter);
				}else{
					findViewById(R.id.business_bsns_businesstrip_tickets_layout).setVisibility(View.GONE);
					businesstrip_tickets_listview.setVisibility(View.GONE);
				}
				
				Utils.setScrollView(sv);
			}
			
			
			// Flight segments are bound when present. Otherwise the list and its flightinfo
			// layout1 wrapper are hidden.
			business_bsns_businesstrip_flightinfo_listview1 = (NoScrollListView)findViewById(R.id.business_bsns_businesstrip_flightinfo_listview1);
			if(app.bsdbean.flightSegments!=null&&app.bsdbean.flightSegments.size()>0){
				MoreDetailBusinessTripFlightinfoAdapter adapter = new MoreDetailBusinessTripFlightinfoAdapter();
				adapter.initData(TrackingMoreDetailActivity.this, app.bsdbean.flightSegments);
				business_bsns_businesstrip_flightinfo_listview1.setAdapter(adapter);
			}else{
				business_bsns_businesstrip_flightinfo_listview1.setVisibility(View.GONE);
				findViewById(R.id.business_bsns_businesstrip_flightinfo_layout1).setVisibility(View.GONE);
			}

			businesstrip_passengers_listview = (NoScrollListView)findViewById(R.id.business_bsns_businesstrip_passengers_listview);
			// Both passenger lists must be non-null, and at least one must have entries. With
			// passengerInfos empty and flightPassengers holding 2, the adapter is built from both.
			// With passengerInfos null, the section is hidden even if flightPassengers has
			// entries.
			if((app.bsdbean.passengerInfos!=null)&&(app.bsdbean.flightPassengers!=null)&&(app.bsdbean.passengerInfos.size()>0||app.bsdbean.flightPassengers.size()>0)){
				MoreDetailBusinessTripPassengersAdapter adapter = new MoreDetailBusinessTripPassengersAdapter();
				// The same adapter gets both lists through two separate calls: initData for
				// passengerInfos and initFlightData for flightPassengers.
				adapter.initData(TrackingMoreDetailActivity.this, app.bsdbean.passengerInfos);
				adapter.initFlightData(TrackingMoreDetailActivity.this, app.bsdbean.flightPassengers);
				businesstrip_passengers_listview.setAdapter(adapter);
				Utils.setScrollView(sv);
			}else{
				findViewById(R.id.business_bsns_businesstrip_passengers_layout).setVisibility(View.GONE);
				businesstrip_passengers_listview.setVisibility(View.GONE);
			}
			
			businesstrip_hotels_listview = (NoScrollListView)findViewById(R.id.business_bsns_businesstrip_hotels_listview);
			// Hotels follow the same pattern: bind when non-empty, otherwise hide both the list
			// and its wrapper layout.
			if(app.bsdbean.hotelInfos!=null&&app.bsdbean.hotelInfos.size()>0){
				MoreDetailBusinessTripHotelAdapter adapter = new MoreDetailBusinessTripHotelAdapter();
				adapter.initData(TrackingMoreDetailActivity.this, app.bsdbean.hotelInfos);
				businesstrip_hotels_listview.setAdapter(adapter);
			}else{
				findViewById(R.id.business_bsns_businesstrip_hotels_layout).setVisibility(View.GONE);
				businesstrip_hotels_listview.setVisibility(View.GONE);
			}
			// Called last, after every list in the section has been bound or hidden. Some branches
			// above have already called it.
			Utils.setScrollView(sv);
		}
	}
	
	// staffleisure
	private void initStaffLeisure() {
		// Fills contact details from app.bsdbean.travelBean, and the passenger and route lists
		// from relatives and routes.
		business_bsns_staffleisure_layout.setVisibility(View.VISIBLE);
		travelBean = app.bsdbean.travelBean;
		ArrayList<BDrelativeBean> relatives=app.bsdbean.relatives;
		ArrayList<BDrouteBean> routes=app.bsdbean.routes;
		TextView business_more_detail_bs_staffleisure_inf_contactno_txt=(TextView) business_bsns_staffleisure_layout.findViewById(R.id.business_more_detail_bs_staffleisure_inf_contactno_txt);
		TextView business_more_detail_bs_staffleisure_inf_email_txt=(TextView) business_bsns_staffleisure_layout.findViewById(R.id.business_more_detail_bs_staffleisure_inf_email_txt);
		TextView business_more_detail_bs_staffleisure_inf_servicestartdate_txt=(TextView) business_bsns_staffleisure_layout.findViewById(R.id.business_more_detail_bs_staffleisure_inf_servicestartdate_txt);
		TextView business_more_detail_bs_staffleisure_inf_tickettype_txt=(TextView) business_bsns_staffleisure_layout.findViewById(R.id.business_more_detail_bs_staffleisure_inf_tickettype_txt);
			
		if(travelBean!=null){
			if(travelBean.contactNo!=null){
				business_more_detail_bs_staffleisure_inf_contactno_txt.setText(travelBean.contactNo);
			}
			if(travelBean.email!=null){
				business_more_detail_bs_staffleisure_inf_email_txt.setText(travelBean.email);
			}
			// The service start date is the first route's startDate. It is set only inside the
			// travelBean null check, so a null travelBean leaves it blank even when routes exist.
			if(routes!=null&&routes.size()>0){
				business_more_detail_bs_staffleisure_inf_servicestartdate_txt.setText(routes.get(0).startDate);
			}
			if(travelBean.ticketType!=null){
				// Unlike the business trip section, the ticket type is shown as stored, with no
				// label mapping.
				business_more_detail_bs_staffleisure_inf_tickettype_txt.setText(travelBean.ticketType);
			}
		}

		staffleisurepassens_listview = (NoScrollListView) findViewById(R.id.business_bsns_staffleisurepassen_listview);
		// Relatives fill the passenger list. When null or empty, the list and its passenger
		// wrapper are hidden.
		if (relatives != null && relatives.size() > 0) {
			MoreDetailStaffLeisurePassengerListAdapter adapter = new MoreDetailStaffLeisurePassengerListAdapter();
			adapter.initData(TrackingMoreDetailActivity.this, relatives);
			staffleisurepassens_listview.setAdapter(adapter);
		} else {
			staffleisurepassens_listview.setVisibility(View.GONE);
			findViewById(R.id.business_bsns_staffleisure_passen_layout).setVisibility(View.GONE);
		}
		Utils.setScrollView(sv);
		
		staffleisureroutes_listview = (NoScrollListView) findViewById(R.id.business_bsns_staffleisureroute_listview);
		// Routes fill the route list, hidden with its wrapper when null or empty.
		// Utils.setScrollView runs again after this second list is settled.
		if (routes != null && routes.size() > 0) {
			MoreDetailStaffLeisureRoutListAdapter adapter = new MoreDetailStaffLeisureRoutListAdapter();
			adapter.initData(TrackingMoreDetailActivity.this, routes);
			staffleisureroutes_listview.setAdapter(adapter);
		} else {
			findViewById(R.id.business_bsns_staffleisure_routes_layout).setVisibility(View.GONE);
			staffleisureroutes_listview.setVisibility(View.GONE);
		}
		Utils.setScrollView(sv);
	}

	//手机服务
	private void initMobilePhone(){
		// Copies the mobile phone service bean's corporate-line and handset fields into text
		// views. This section has no lists and makes no Utils.setScrollView call.
		business_bsns_mobilephone_layout.setVisibility(View.VISIBLE);
		mobilebean = app.bsdbean.mobilePhoneServicesBean;
		TextView business_bsns_mobilephone_corporate_mobilephoneno_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_corporate_mobilephoneno_txt);
		TextView business_bsns_mobilephone_corporate_purposecorporate_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_corporate_purposecorporate_txt);
		TextView business_bsns_mobilephone_corporate_servicefeature_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_corporate_servicefeature_txt);
		TextView business_bsns_mobilephone_corporate_servicereq_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_corporate_servicereq_txt);
		TextView business_bsns_mobilephone_corporate_staffname_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_corporate_staffname_txt);
		TextView business_bsns_mobilephone_handset_amount_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_handset_amount_txt);
		TextView business_bsns_mobilephone_handset_mobilebrand_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_handset_mobilebrand_txt);
		TextView business_bsns_mobilephone_handset_purposehandset_txt=(TextView) business_bsns_mobilephone_layout.findViewById(R.id.business_bsns_mobilephone_handset_purposehandset_txt);
		// A null bean leaves all eight fields at their layout text. Each field is also copied only
		// when non-null.
		if(mobilebean!=null){
			if(mobilebean.mobilePhoneNo!=null){
				business_bsns_mobilephone_corporate_mobilephoneno_txt.setText(mobilebean.mobilePhoneNo);
			}
			if(mobilebean.purposeCorporate!=null){
				business_bsns_mobilephone_corporate_purposecorporate_txt.setText(mobilebean.purposeCorporate);
			}
			if(mobilebean.serviceFeature!=null){
				business_bsns_mobilephone_corporate_servicefeature_txt.setText(mobilebean.serviceFeature);
			}
			if(mobilebean.serviceReq!=null){
				business_bsns_mobilephone_corporate_servicereq_txt.setText(mobilebean.serviceReq);
			}
			if(mobilebean.staffName!=null){
				business_bsns_mobilephone_corporate_staffname_txt.setText(mobilebean.staffName);
			}
			if(mobilebean.amount!=null){
				business_bsns_mobilephone_handset_amount_txt.setText(mobilebean.amount);
			}
			if(mobilebean.mobileBrand!=null){
				business_bsns_mobilephone_handset_mobilebrand_txt.setText(mobilebean.mobileBrand);
			}
			if(mobilebean.purposeHandset!=null){
				business_bsns_mobilephone_handset_purposehandset_txt.setText(mobilebean.purposeHandset);
			}
		}

	}
	/**
	 * Copies the four distribution fields of the file manuscript bean (copy to, proposer, public
	 * to, report to), each only when non-null.
	 */
	private void initFileMamuscriptView(){
		business_bsns_file_manu_layout.setVisibility(View.VISIBLE);
		filemanubean=app.bsdbean.fileManuscriptPaperBean;
		TextView business_more_detail_bs_filemanu_copyto_txt=(TextView) business_bsns_file_manu_layout.findViewById(R.id.business_more_detail_bs_filemanu_copyto_txt);
		TextView business_more_detail_bs_filemanu_proposer_txt=(TextView) business_bsns_file_manu_layout.findViewById(R.id.business_more_detail_bs_filemanu_proposer_txt);
		TextView business_more_detail_bs_filemanu_publicto_txt=(TextView) business_bsns_file_manu_layout.findViewById(R.id.business_more_detail_bs_filemanu_publicto_txt);
		TextView business_more_detail_bs_filemanu_reportto_txt=(TextView) business_bsns_file_manu_layout.findViewById(R.id.business_more_detail_bs_filemanu_reportto_txt);
		if(filemanubean!=null){
			if(filemanubean.copyTo!=null){
				business_more_detail_bs_filemanu_copyto_txt.setText(filemanubean.copyTo);
			}
			if(filemanubean.proposerName!=null){
				business_more_detail_bs_filemanu_proposer_txt.setText(filemanubean.proposerName);
			}
			if(filemanubean.publicTo!=null){
				business_more_detail_bs_filemanu_publicto_txt.setText(filemanubean.publicTo);
			}
			if(filemanubean.reportTo!=null){
				business_more_detail_bs_filemanu_reportto_txt.setText(filemanubean.reportTo);
			}
		}
	}
	//名片申请
	private void initBusinessCardView(){
		// The bean is read before the section is made visible. The fifteen card fields are then
		// copied one by one, each only when non-null.
		bscardbean=app.bsdbean.businessCardBean;
		business_bsns_card_layout.setVisibility(View.VISIBLE);
		TextView business_more_detail_bs_card_address_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_address_txt);
		TextView business_more_detail_bs_card_departmentcn_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_departmentcn_txt);
		TextView business_more_detail_bs_card_departmenten_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_departmenten_txt);
		TextView business_more_detail_bs_card_directline_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_directline_txt);
		TextView business_more_detail_bs_card_email_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_email_txt);
		TextView business_more_detail_bs_card_fax_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_fax_txt);
		TextView business_more_detail_bs_card_logoe_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_logoe_txt);
		TextView business_more_detail_bs_card_mobile_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_mobile_txt);
		TextView business_more_detail_bs_card_no_ofbox_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_no_ofbox_txt);
		TextView business_more_detail_bs_card_otherinfo_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_otherinfo_txt);
		TextView business_more_detail_bs_card_staffname_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_staffname_txt);
		TextView business_more_detail_bs_card_staffnamecn_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_staffnamecn_txt);
		TextView business_more_detail_bs_card_staffnameen_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_staffnameen_txt);
		TextView business_more_detail_bs_card_website_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_website_txt);
		TextView business_more_detail_bs_card_telephone_txt=(TextView) business_bsns_card_layout.findViewById(R.id.business_more_detail_bs_card_telephone_txt);
		if(bscardbean!=null){
			if(bscardbean.addressInfo!=null){
				business_more_detail_bs_card_address_txt.setText(bscardbean.addressInfo);
			}
			if(bscardbean.staffDeptCn!=null){
				business_more_detail_bs_card_departmentcn_txt.setText(bscardbean.staffDeptCn);
			}
			if(bscardbean.staffDeptEn!=null){
				business_more_detail_bs_card_departmenten_txt.setText(bscardbean.staffDeptEn);
			}
			if(bscardbean.directLine!=null){
				business_more_detail_bs_card_directline_txt.setText(bscardbean.directLine);
			}
			if(bscardbean.email!=null){
				business_more_detail_bs_card_email_txt.setText(bscardbean.email);
			}
			if(bscardbean.fax!=null){
				business_more_detail_bs_card_fax_txt.setText(bscardbean.fax);
			}
			if(bscardbean.logoFlag!=null){
				// logoFlag is shown as its raw string, with no conversion to display text.
				business_more_detail_bs_card_logoe_txt.setText(bscardbean.logoFlag);
			}
			if(bscardbean.boxNo!=null){
				business_more_detail_bs_card_no_ofbox_txt.setText(bscardbean.boxNo);
			}
			if(bscardbean.otherInfo!=null){
				business_more_detail_bs_card_otherinfo_txt.setText(bscardbean.otherInfo);
			}
			if(bscardbean.mobile!=null){
				business_more_detail_bs_card_mobile_txt.setText(bscardbean.mobile);
			}
			if(bscardbean.staffName!=null){
				business_more_detail_bs_card_staffname_txt.setText(bscardbean.staffName);
			}
			if(bscardbean.staffNameCn!=null){
				business_more_detail_bs_card_staffnamecn_txt.setText(bscardbean.staffNameCn);
			}
			if(bscardbean.staffNameEn!=null){
				business_more_detail_bs_card_staffnameen_txt.setText(bscardbean.staffNameEn);
			}
			if(bscardbean.website!=null){
				business_more_detail_bs_card_website_txt.setText(bscardbean.website);
			}
			if(bscardbean.telephone!=null){
				business_more_detail_bs_card_telephone_txt.setText(bscardbean.telephone);
			}
		}
	}
	
	//请假
	private void initStaffLeaveView(){
		// Only the first entry of leaveBeans is displayed, so the list must hold at least one
		// entry when type "01" is shown.
		bsstaffleavebean=app.bsdbean.leaveBeans.get(0);
		business_bsns_staffleave_layout.setVisibility(View.VISIBLE);
		TextView business_more_detail_bs_staffleave_category_txt=(TextView) business_bsns_staffleave_layout.findViewById(R.id.business_more_detail_bs_staffleave_category_txt);
		TextView business_more_detail_bs_staffleave_dateend_txt=(TextView) business_bsns_staffleave_layout.findViewById(R.id.business_more_detail_bs_staffleave_dateend_txt);
		TextView business_more_detail_bs_staffleave_datefrom_txt=(TextView) business_bsns_staffleave_layout.findViewById(R.id.business_more_detail_bs_staffleave_datefrom_txt);
		TextView business_more_detail_bs_staffleave_des_txt=(TextView) business_bsns_staffleave_layout.findViewById(R.id.business_more_detail_bs_staffleave_des_txt);
		TextView business_more_detail_bs_staffleave_lvyear_txt=(TextView) business_bsns_staffleave_layout.findViewById(R.id.business_more_detail_bs_staffleave_lvyear_txt);
		TextView business_more_detail_bs_staffleave_no_taken_txt=(TextView) business_bsns_staffleave_layout.findViewById(R.id.business_more_detail_bs_staffleave_no_taken_txt);
		
		// The six leave fields are copied only when non-null, and leaveDays fills the days-taken
		// view.
		if(bsstaffleavebean!=null){
			if(bsstaffleavebean.leaveCategory!=null){
				business_more_detail_bs_staffleave_category_txt.setText(bsstaffleavebean.leaveCategory);
			}
			if(bsstaffleavebean.endDate!=null){
				business_more_detail_bs_staffleave_dateend_txt.setText(bsstaffleavebean.endDate);
			}
			if(bsstaffleavebean.startDate!=null){
				business_more_detail_bs_staffleave_datefrom_txt.setText(bsstaffleavebean.startDate);
			}
			if(bsstaffleavebean.description!=null){
				business_more_detail_bs_staffleave_des_txt.setText(bsstaffleavebean.description);
			}
			if(bsstaffleavebean.leaveYear!=null){
				business_more_detail_bs_staffleave_lvyear_txt.setText(bsstaffleavebean.leaveYear);
			}
			if(bsstaffleavebean.leaveDays!=null){
				business_more_detail_bs_staffleave_no_taken_txt.setText(bsstaffleavebean.leaveDays);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Only the two title buttons registered in initView
		// arrive here.
		switch(v.getId()){
		case R.id.title_return_bt:
			// Ends this activity and returns to whichever screen started it.
			finish();
			break;
		case R.id.title_refresh_bt:
			// The sections show the document that the detail screen loaded, so there is nothing to
			// reload here.
			break;
		}
	}
	
	
	/**
	 * Passes every key to the default Activity handling unchanged, so the back key behaves as it
	 * does on any other activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
