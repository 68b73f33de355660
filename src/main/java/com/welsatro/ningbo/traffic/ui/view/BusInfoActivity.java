/*
 * Shows the bus trips between the start and end places held in the GlobalBeanNoSer singleton for
 * one day of its mTicket list, and lets the user step through those days. onCreate injects the
 * views, copies the places and chosen day into fields, finds that day's position in mTicket and
 * asks BusInfoControl for its trips. Results come back through the IGetBusInfo callback
 * OnGetBusInfo, which fills the list or shows the empty view. The yesterday and tomorrow buttons
 * and left and right swipes all move current_index, relabel the day, grey out the control at
 * either end and send a new request.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.BusInfoControl;
import com.welsatro.ningbo.traffic.ui.entity.GetBusInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.LongDistanceBusResult;
import com.welsatro.ningbo.traffic.ui.util.GestureListener;
import com.welsatro.ningbo.traffic.ui.view.adapter.BusInfoAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IGetBusInfo;

import java.util.Calendar;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class BusInfoActivity extends BaseActivity implements View.OnClickListener,IGetBusInfo{
	@InjectView(id=R.id.tv_businfo_start)
	private TextView tv_businfo_start;
	@InjectView(id=R.id.tv_businfo_end)
	private TextView tv_businfo_end;
	@InjectView(id=R.id.tv_businfo_title_name)
	private TextView tv_businfo_title_name;
	@InjectView(id=R.id.tv_businfo_today)
	private TextView tv_businfo_today;
	@InjectView(id=R.id.tv_businfo_tomorrow)
	private TextView tv_businfo_tomorrow;
	@InjectView(id=R.id.tv_businfo_yesterday)
	private TextView tv_businfo_yesterday;
	@InjectView(id=R.id.ib_businfo_title_back)
	private ImageButton ib_businfo_title_back;
	
	@InjectView(id=R.id.lv_businfo_fragment)
    private ListView lv_businfo_fragment;
	@InjectView(id=R.id.sc_businfo_sorry)
    private ScrollView sc_businfo_sorry;
	
    private BusInfoControl mBusInfoControl;
    private BusInfoAdapter mBusInfoAdapter;
	
    public  String startplace="";
    public  String endplace="";
    public  String mFormatter="";
	/**
	 * Read once, when the activity is constructed, so later changes to mTicket's length are not
	 * seen here.
	 */
	private int TAB_COUNT=GlobalBeanNoSer.getInstance().mTicket.length;
	/**
	 * Position of the shown day in mTicket; each step clamps an overshoot back into
	 * 0..TAB_COUNT-1.
	 */
	private int current_index = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businfo_activity);
		// Must follow setContentView, since the injected views are looked up in that layout.
		InjectUtil.inject(this);
		// initData runs first because the request in initView reads startplace, endplace and
		// mFormatter.
		initData();
		initView();
		initAction();
	}
	public void initView(){
		mBusInfoControl=new BusInfoControl(this,this);
		tv_businfo_title_name.setText("班次");
		tv_businfo_start.setText(GlobalBeanNoSer.getInstance().BusInfoStartPlace);
		tv_businfo_end.setText(GlobalBeanNoSer.getInstance().BusInfoEndPlace);
		tv_businfo_today.setText(GlobalBeanNoSer.getInstance().BusInfoFormatterA);
		// Picks the first entry equal to the chosen day. Only the mTicket entry is trimmed. If
		// nothing matches, current_index stays 0.
		for (int i = 0; i < GlobalBeanNoSer.getInstance().mTicket.length; i++) {
			if(GlobalBeanNoSer.getInstance().BusInfoFormatterP.equals(GlobalBeanNoSer.getInstance().mTicket[i].toString().trim())){
				current_index = i;
				break;
			}
		}

		// Grey marks a direction with no further day; white marks one that can still be taken.
		if (current_index != 0) {
			tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.grey));
		}

		if (current_index != GlobalBeanNoSer.getInstance().mTicket.length - 1) {
			tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.grey));
		}
		
		// Requests trips for the starting day; later requests come from the buttons and swipes.
		mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter.trim(), " ", " ",true);

		// Both the list and the empty view get the swipe listener, so days can be changed
		// whichever of them is showing.
		lv_businfo_fragment.setLongClickable(true);
		lv_businfo_fragment.setOnTouchListener(new MyGestureListener(BusInfoActivity.this));
		sc_businfo_sorry.setLongClickable(true);
		sc_businfo_sorry.setOnTouchListener(new MyGestureListener(BusInfoActivity.this));
		
		
		mBusInfoAdapter=new BusInfoAdapter(this);
        lv_businfo_fragment.setAdapter(mBusInfoAdapter);
	}
	public void initData(){
		startplace=GlobalBeanNoSer.getInstance().BusInfoStartPlace;
		endplace=GlobalBeanNoSer.getInstance().BusInfoEndPlace;
		// Turns a ticket value of the form "MM:dd" into "yyyy-MM-dd", with the year that day falls in.
		mFormatter=withYear(GlobalBeanNoSer.getInstance().BusInfoFormatterP.replace(":", "-"));
	}

	/** Prefixes a ticket day "M-d" with its year, e.g. "1-2" seen on 18 December gives next year's. */
	private static String withYear(String monthDay) {
		return ticketYear(monthDay) + "-" + monthDay;
	}

	/**
	 * The year of a ticket day given as "M-d" or "M:d": the tickets run from today on, so a day
	 * before today's falls in the next year.
	 */
	public static int ticketYear(String monthDay) {
		// Accepts either separator, so "1-2", "1:2" and " 01-02 " all split into month and day.
		// Input with fewer than two parts or non-numeric parts throws.
		String[] md = monthDay.trim().split("[-:]");
		// Month is made zero-based to compare with Calendar.MONTH.
		int month = Integer.parseInt(md[0].trim()) - 1, day = Integer.parseInt(md[1].trim());
		Calendar today = Calendar.getInstance();
		// On 18 December, "1-2" gives month 0 < 11, so past, next year; "12-25" has the same month
		// and day 25 ≥ 18, so this year; "12-18" is today and stays this year.
		boolean past = month < today.get(Calendar.MONTH) || (month == today.get(Calendar.MONTH) && day < today.get(Calendar.DATE));
		return today.get(Calendar.YEAR) + (past ? 1 : 0);
	}
	
	public void initAction(){
		ib_businfo_title_back.setOnClickListener(this);
		tv_businfo_yesterday.setOnClickListener(this);
		tv_businfo_tomorrow.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		// The back button only finishes; the other two cases move one day and refetch.
		switch(arg0.getId()){
		case R.id.ib_businfo_title_back:
			finish();
			break;
		case R.id.tv_businfo_yesterday:
			// Decrements before checking. From 0 this gives -1, which the last branch resets to 0
			// without a new label or request.
			current_index--;
			tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.white));
			if(current_index==0){
				tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.grey));
				// Builds the label from the ticket text, e.g. "1:5" becomes "1月5日".
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				// Same conversion as initData: "1:5" becomes "1-5", then gets its year prefixed.
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index>0){
				tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.white));
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index<0){
				current_index=0;
			}
			break;
		case R.id.tv_businfo_tomorrow:
			// Mirror of the yesterday case: past the last day, current_index is pulled back to
			// TAB_COUNT-1 and nothing is fetched.
			current_index++;
			tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.white));
			// Reaching the last entry greys out the tomorrow control but still loads that day.
			if(current_index==TAB_COUNT-1){
				tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.grey));
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index<TAB_COUNT-1){
				tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.white));
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index>TAB_COUNT-1){
				current_index=TAB_COUNT-1;
			}
			break;

		}

	}
	@Override
	public void OnGetBusInfo(GetBusInfoResult mGetBusInfoResult) {
		// ReturnCode 0 means the request succeeded; any other code gets a fixed busy message.
		switch(mGetBusInfoResult.ReturnCode){
		case 0:
			// A success with null or empty items is treated like a failure but shows the server's
			// ReturnMessage instead.
			if(mGetBusInfoResult.items!=null
			   &&mGetBusInfoResult.items.size()>0){

				sc_businfo_sorry.setVisibility(View.GONE);
				// The list may have been hidden by an earlier empty or failed result, so it is
				// shown again here.
				if(lv_businfo_fragment.getVisibility()==View.GONE){
					lv_businfo_fragment.setVisibility(View.VISIBLE);
				}
				tv_businfo_end.setText(GlobalBeanNoSer.getInstance().BusInfoEndPlace);
			    // The new items go to the same adapter created in initView.
			    mBusInfoAdapter.addData(mGetBusInfoResult.items);
			}else{
				show_message(mGetBusInfoResult.ReturnMessage);
				lv_businfo_fragment.setVisibility(View.GONE);
				sc_businfo_sorry.setVisibility(View.VISIBLE);
			}
			break;
		default:
			show_message("服务目前繁忙，请稍后再试!");
			lv_businfo_fragment.setVisibility(View.GONE);
			sc_businfo_sorry.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void OnLongDistanceBus(LongDistanceBusResult mLongDistanceBusResult) {
		switch(mLongDistanceBusResult.ReturnCode){
		case 0:
			
			break;
		}
		
	}
	// Swiping left moves to the next day, swiping right to the previous one.
	private class MyGestureListener extends GestureListener{
		public MyGestureListener(Context context) {
			super(context);
		}
		@Override
		public boolean left() {
			Log.e("dev", "向左滑");
			tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.white));
			current_index++;
			if(current_index==TAB_COUNT-1){
				tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.grey));
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index<TAB_COUNT-1){
				tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.white));
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index>TAB_COUNT-1){
				current_index=TAB_COUNT-1;
			}
			return super.left();
		}
		@Override
		public boolean right() {
			Log.e("dev", "向右滑");
			current_index--;
			tv_businfo_tomorrow.setTextColor(getResources().getColor(R.color.white));
			if(current_index==0){
				tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.grey));
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index>0){
				tv_businfo_yesterday.setTextColor(getResources().getColor(R.color.white));
				tv_businfo_today.setText(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "月")+"日");
				mFormatter=withYear(GlobalBeanNoSer.getInstance().mTicket[current_index].replaceAll(":", "-").toString().trim());
				mBusInfoControl.doGetBusInfo("21", startplace, endplace,mFormatter, " ", " ",true);
			}else if(current_index<0){
				current_index=0;
			}
			return super.right();
		}

	}
}
