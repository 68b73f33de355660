/*
 * Shows one bus line's stops for one direction, with its terminal names, first and last bus times,
 * real-time bus positions and an optional advert banner. onCreate reads the line name and
 * direction from the launching intent and sends a line-detail request. onSearchBusLineDetail
 * stores the detail, fills the header and requests the stop list. The stop-list callback then
 * requests bus locations, which are filtered to the current direction. upDownLink ("0" or "1") and
 * updownlinkState are shared by the direction toggle, the callbacks and saved stops. Tapping a
 * stop saves it once to the persisted GongJiaoPerference list and opens GongJiaoActivity.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoBusStopControl;
import com.welsatro.ningbo.traffic.ui.control.SearchBusLocationControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.entity.Station;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostBusStationFavoritesUtils;
import com.welsatro.ningbo.traffic.ui.util.PostBuslineQueryUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.BusStopAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.IGongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.ISearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Implements the callback interfaces its controls report to, so each network reply lands in one of
 * the on... methods below.
 */
public class GongJiaoBusStopActivity extends BaseActivity implements View.OnClickListener, IGongJiaoBusStopActivity,ISearchBusLocationResult, IAdvertisement {

	/**
	 * True while direction "1" is shown; initData derives it from upDownLink and the toggle flips
	 * both together, so the two must be changed in step.
	 */
	public boolean updownlinkState = false;

	@InjectView(id = R.id.ll_zsgj_title)
	private LinearLayout ll_zsgj_title;
	@InjectView(id = R.id.tv_zsgj_refresh)
	private TextView     tv_zsgj_refresh;
	@InjectView(id = R.id.tv_zsgj_title)
	private TextView     tv_zsgj_title;
	@InjectView(id = R.id.tv_busstop_start)
	private TextView     tv_busstop_start;// 起始站
	@InjectView(id = R.id.tv_busstop_end)
	private TextView     tv_busstop_end;  // 终点站
	@InjectView(id = R.id.btn_busstop_updownlink)
	private Button       btn_busstop_updownlink;
	@InjectView(id = R.id.lv_linename_busstop)
	private ListView     lv_linename_busstop;
	@InjectView(id = R.id.tv_zsgj_map)
	private TextView     tv_zsgj_map;
	@InjectView(id = R.id.tv_busstop_time)
	private TextView     tv_bus;     // 上下行首末班车时间
	@InjectView(id = R.id.rl_busstop)
	private RelativeLayout rl_busstop;
	@InjectView(id = R.id.iv_main_adver)
	private ImageView     iv_main_adver;
	@InjectView(id = R.id.iv_main_adver_close)
	private ImageView     iv_main_adver_close;

	// 参数
	public String            lineName                 = "";
	/**
	 * Direction code sent with the stop-list request and matched against each bus location's
	 * UpDownLink; initData replaces this default with the intent extra, which is null when the
	 * extra is absent.
	 */
	public String            upDownLink               = "0";
	private PostBusStationFavoritesUtils mPostBusStationFavoritesUtils;
	private AdvertisementControl mAdvertisementControl ;
	/**
	 * Stops from the last successful stop-list reply; onBusStopAdapterClick indexes it by row
	 * position, so it must hold the same rows the adapter shows.
	 */
	public ArrayList<SearchBusLineAllStationResult.SearchBusLineAllStationInfo> items;
	private ArrayList<SearchBusLocationResult.SearchBusLocationInfo> mSearchBusLocationInfo;
	private BusStopAdapter   mBusStopAdapter;
	/**
	 * Line detail, assigned only on a successful detail reply; it is null until then, and the
	 * toggle and stop-list callback check it before reading LineName or LineID.
	 */
	private SearchBusLineDetailResult mBusLineResult;
	private Context          mContext;
	private GongJiaoBusStopControl       mBusStopControl;
	private SearchBusLocationControl     mSearchBusLocationControl;
	private PostBuslineQueryUtils      mPostBuslineQueryUtils;
	/**
	 * Copied from the detail reply's LineID; it stays 0 until that reply arrives, yet it is
	 * already passed to GongJiaoBusLineActivity and stored in saved stops.
	 */
	public int               lineId;
	public int   busNoid;
	private GongJiaoPerference mGlobalPerference;
	/**
	 * Stops added from this screen while it lives; the persisted list is
	 * mGlobalPerference.station.
	 */
	private ArrayList<Station.StationInfo> mStation = new ArrayList<Station.StationInfo>();
	private Station.StationInfo            mStationInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangshanggongjiao_busstop);
		InjectUtil.inject(this);

		// Order matters: views are injected first; initData sets lineName before initView puts it
		// in the title; initView creates the controls that initParams and the advert request then
		// use.
		initData();
		initView();
		initParams();
		initAction();
		//广告
		mAdvertisementControl.doAdvertisement("9", "1", lineName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_main_adver:
			// Reports the advert click with phone type, device identifiers, city, advert id and
			// line name, using entry 0 of the same global advert list whose image
			// onAdvertisementResult displayed.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PhoneType", 0);
			params.put("Imsi",      CommonSharedPrefer.getDeviceIMSI(this));
			params.put("DeviceId",  CommonSharedPrefer.getDeviceID(this));
			params.put("CityId",    GlobalBean.getInstance().citiId);
			params.put("AdId",      GlobalBeanNoSer.getInstance().adverGj.get(0).AdId);
			params.put("AdContent", lineName);
			
			// The reply is ignored; the request is sent only to record the click.
			HttpNetWork netWork = new HttpNetWork(this, new PerformCallBack() {
				public void performDone(Object object, int reloadDataType) {}
			});
			netWork.setObject(new BaseResult());	
			netWork.doRequest("http://www.transit.example:8070/app3/services/AdvertisementService/clickadvertisement" , params, false);
			// The browser or viewer opens only when the advert list is non-empty, using entry 0's
			// PicContent as the URI.
			if ((GlobalBeanNoSer.getInstance().adverGj != null) && (GlobalBeanNoSer.getInstance().adverGj.size() > 0)) {
				Uri uri = Uri.parse(GlobalBeanNoSer.getInstance().adverGj.get(0).PicContent); 
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
			break;
		case R.id.iv_main_adver_close:
			// Hides the whole banner container; only a later successful image load in
			// onAdvertisementResult shows it again.
			rl_busstop.setVisibility(View.GONE);
			break;
		case R.id.ll_zsgj_title:
			finish();
			break;
		case R.id.tv_zsgj_map:
			// Re-requests the stop list for the current line and direction, only when both are
			// non-empty; the reply goes to onSearchBusLineAllStation, which also refreshes bus
			// positions.
			if ((lineName != null) && (upDownLink != null) && (upDownLink.length() > 0) && (lineName.length() > 0)) {
				show_prossdialog("加载中...");
				mBusStopControl.doSearchBusLineAllStation(GlobalBean.getInstance().citiId, lineName,upDownLink);
			}
			break;
		case R.id.tv_zsgj_refresh:
			// intent is an inherited field reused here; lineId goes as a string and is "0" if the
			// detail reply has not arrived.
			intent = new Intent(mContext, GongJiaoBusLineActivity.class);
			intent.putExtra("busName",   lineName);
			intent.putExtra("upDownLink",upDownLink);
			intent.putExtra("lineId",     String.valueOf(lineId));
			startActivity(intent);
			break;
		case R.id.btn_busstop_updownlink:
			// Strips every run of digits from the shown terminal names before swapping them, e.g.
			// "North Gate 3" becomes "North Gate".
			String tv_start = tv_busstop_start.getText().toString().replaceAll("\\d+", "").trim();
			String tv_end   = tv_busstop_end.getText().toString().replaceAll("\\d+", "").trim();
			// Flips direction: "0"/false becomes "1"/true and the reverse.
			if (!updownlinkState) {
				upDownLink      = "1";
				updownlinkState = true;
			} else {
				updownlinkState = false;
				upDownLink      = "0";
			}

			// The labels swap even when no line detail is loaded, so they always follow the
			// toggle.
			tv_busstop_start.setText(tv_end);
			tv_busstop_end.setText(tv_start);
			if ((mBusLineResult != null) && (mBusLineResult.LineName != null)) {
				// Requests stops for the new direction; its callback then fetches bus positions
				// filtered by the new upDownLink.
				mBusStopControl.doSearchBusLineAllStation(GlobalBean.getInstance().citiId, mBusLineResult.LineName,upDownLink);
				// The new direction's first/last bus times, by the LineProperty rules of
				// onSearchBusLineDetail ("0" always shows the up-link times).
				String p = mBusLineResult.LineProperty;
				// up is true for direction "0", which selects the UpLink times; any other value
				// selects the DownLink times.
				boolean up = "0".equals(upDownLink);
				String first = up ? mBusLineResult.UpLinkFirstTime : mBusLineResult.DownLinkFirstTime;
				String last  = up ? mBusLineResult.UpLinkLastTime : mBusLineResult.DownLinkLastTime;
				boolean has = (first != null) && (first.length() > 0) && (last != null) && (last.length() > 0);
				// For LineProperty "3" with direction "1" and an empty DownLinkFirstTime, has is
				// false, so the label shows "暂无"; for "1" with direction "1", the times are joined
				// whatever they hold. Other LineProperty values leave the label unchanged.
				if ("1".equals(p) || "3".equals(p)) {
					tv_bus.setText((has || ("1".equals(p) && !up)) ? first + "~" + last : "暂无");
				}
			} else {
				// Without line detail only the terminal labels swap; nothing is requested.
				show_message("加载公交线路信息失败...");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Loads the persisted saved-stop list before any stop tap can read it; the controls receive
	 * this activity as their callback target.
	 */
	public void initView() {
		mGlobalPerference = IocContainer.getShare().get(GongJiaoPerference.class);
		mGlobalPerference.load();
		mContext      = this;
		mBusStopAdapter = new BusStopAdapter(this);
		tv_zsgj_title.setText(lineName);
		lv_linename_busstop.setAdapter(mBusStopAdapter);
		mBusStopControl           = new GongJiaoBusStopControl(this);
		mSearchBusLocationControl = new SearchBusLocationControl(this);
		mPostBuslineQueryUtils    = new PostBuslineQueryUtils(this);
		mPostBusStationFavoritesUtils = new PostBusStationFavoritesUtils(this);
		mAdvertisementControl     = new AdvertisementControl(this,this);
	}

	/**
	 * Starts the request chain; a null or empty lineName shows a message and nothing is loaded.
	 */
	public void initParams() {
		if (lineName != null && !"".equals(lineName)) {
			mBusStopControl.doSearchBusLineDetail(GlobalBean.getInstance().citiId, lineName);
			show_prossdialog("加载中...");
		} else {
			show_message("获取公交线路信息失败");
		}
	}

	/**
	 * All six clickable views route to onClick, which dispatches on view id.
	 */
	public void initAction() {
		ll_zsgj_title.setOnClickListener(this);
		tv_zsgj_refresh.setOnClickListener(this);
		tv_zsgj_map.setOnClickListener(this);
		btn_busstop_updownlink.setOnClickListener(this);
		iv_main_adver_close.setOnClickListener(this);
		iv_main_adver.setOnClickListener(this);
	}

	/**
	 * updownlinkState is true only for exactly "1"; any other value, including null, counts as
	 * false while upDownLink keeps that value.
	 */
	public void initData() {
		Intent intent = getIntent();
		lineName = intent.getStringExtra("busName");
		upDownLink = intent.getStringExtra("upDownLink");
		updownlinkState = "1".equals(upDownLink);
	}

	/**
	 * Refuses a stop whose StationID is already saved, whatever line or direction it was saved
	 * from; otherwise saves it with its alarm off and clockId 0, then posts the favourite and
	 * opens GongJiaoActivity.
	 */
	public void onBusStopAdapterClick(int position, int busLocation) {
		if ((mGlobalPerference.station != null) && (mGlobalPerference.station.size() > 0)) {
			for (int i = 0; i < mGlobalPerference.station.size(); i++)
				if (items.get(position).StationID.equals((mGlobalPerference.station.get(i)).StationID)) {
					show_message("该站点已经添加过...");
					return;
				}
		}

		// StationInfo is an inner class, so it needs an enclosing Station instance.
		mStationInfo = new Station().new StationInfo();
		mStationInfo.busLineId     = lineId;
		mStationInfo.busNoid       = items.get(position).NoID;
		mStationInfo.isClock       = false;
		mStationInfo.busLocation   = busLocation;
		mStationInfo.clockId       = 0;
		// Digits are stripped from the stop name as they are from the terminal labels.
		mStationInfo.StationName   = items.get(position).StationName.replaceAll("\\d+", "");
		// The direction stored is the terminal label currently shown at the end, which the toggle
		// swaps.
		mStationInfo.BusDirection  = tv_busstop_end.getText().toString().replaceAll("\\d+", "").trim();
		mStationInfo.LineName      = lineName;
		mStationInfo.upDownLink    = upDownLink;
		mStationInfo.StationID     = items.get(position).StationID;
		mStation.add(mStationInfo);
		mGlobalPerference.station.add(mStationInfo);
		// Committed at once so the new stop is persisted before GongJiaoActivity starts.
		mGlobalPerference.commit();

		mPostBusStationFavoritesUtils.postBusStationFavoritesAction(String.valueOf(lineId), items.get(position).StationID);
		intent = new Intent(this,  GongJiaoActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Commits again on destroy, as on stop, so pending changes to the saved-stop list are
		// written.
		mGlobalPerference.commit();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		mGlobalPerference.commit();
		super.onStop();
	}

	@Override
	public void onSearchBusLineAllStation(SearchBusLineAllStationResult mSearchBusLineAllStationResult) {
		// Dismisses the loading dialog for every reply, including a null one.
		cancel_prossdialog();
		if (mSearchBusLineAllStationResult != null) {
			switch (mSearchBusLineAllStationResult.ReturnCode) {
			case 0:
				// ReturnCode 0 replaces the stop list; bus positions are requested only once line
				// detail exists, with the fixed value -100 and the line's LineID.
				items = mSearchBusLineAllStationResult.items;
				mBusStopAdapter.addDataStationName(items);
				if (mBusLineResult != null) {
					mSearchBusLocationControl.doSearchBusLocationResult(GlobalBean.getInstance().citiId, -100, mBusLineResult.LineID);
				}
				break;
			// Code 1 shows the server's message; other non-zero codes are ignored without
			// feedback.
			case 1:
				show_message(mSearchBusLineAllStationResult.ReturnMessage);
				break;
			default:
				break;
			}

		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onSearchBusLineDetail(SearchBusLineDetailResult mSearchBusLineDetailResult) {
		// On success the loading dialog stays up, since the stop-list request started here keeps
		// the screen loading until its callback dismisses it.
		if (mSearchBusLineDetailResult != null) {
			switch (mSearchBusLineDetailResult.ReturnCode) {
			case 0:
				mBusLineResult = mSearchBusLineDetailResult;
				lineId = mBusLineResult.LineID;
				mBusStopControl.doSearchBusLineAllStation(GlobalBean.getInstance().citiId,mBusLineResult.LineName, upDownLink);
				// Reports the queried line to the server by LineID.
				mPostBuslineQueryUtils.postBuslineQueryAction(String.valueOf(mBusLineResult.LineID));
				if (mBusLineResult.LineProperty != null) {
					// LineProperty "0" always shows the up-link timetable whatever upDownLink is.
					// A missing terminal name shows "暂无". "1" and "3" pick the times by direction
					// and use "暂无" where one is missing, except in the "1" down-link branch.
					if (mBusLineResult.LineProperty.equals("0")) {
						// The down-link's last station is shown as the start and the up-link's
						// last station as the end, giving the up-link's own start and end.
						tv_busstop_start.setText(mSearchBusLineDetailResult.DownLinkLastStation != null ? mSearchBusLineDetailResult.DownLinkLastStation.replaceAll("\\d+","") : "暂无");
						tv_busstop_end.setText(mSearchBusLineDetailResult.UpLinkLastStation != null ? mSearchBusLineDetailResult.UpLinkLastStation.replaceAll("\\d+", "") : "暂无");
						tv_bus.setText(mSearchBusLineDetailResult.UpLinkFirstTime+"~"+ mSearchBusLineDetailResult.UpLinkLastTime);
					} else if (mBusLineResult.LineProperty.equals("1")) {
						// A direction other than "0" or "1" leaves all three labels unchanged.
						if (upDownLink.equals("0")) {
							if(mSearchBusLineDetailResult.DownLinkLastStation!=null){
								tv_busstop_start.setText(mSearchBusLineDetailResult.DownLinkLastStation.replaceAll("\\d+",""));
							}else{
								tv_busstop_start.setText("暂无");
							}
							if(mSearchBusLineDetailResult.UpLinkLastStation!=null){
								tv_busstop_end.setText(mSearchBusLineDetailResult.UpLinkLastStation.replaceAll("\\d+", ""));
							}else{
								tv_busstop_end.setText("暂无");
							}
							if(mSearchBusLineDetailResult.UpLinkFirstTime!=null&&mSearchBusLineDetailResult.UpLinkFirstTime.length()>0&&
									mSearchBusLineDetailResult.UpLinkLastTime!=null&&mSearchBusLineDetailResult.UpLinkLastTime.length()>0){
								tv_bus.setText(mSearchBusLineDetailResult.UpLinkFirstTime + "~" + mSearchBusLineDetailResult.UpLinkLastTime);
							}else{
								tv_bus.setText("暂无");
							}
							
						} else if (upDownLink.equals("1")) {
							tv_busstop_start.setText(mSearchBusLineDetailResult.UpLinkLastStation != null ? mSearchBusLineDetailResult.UpLinkLastStation.replaceAll("\\d+","") : "暂无") ;
							tv_busstop_end.setText(mSearchBusLineDetailResult.DownLinkLastStation != null ? mSearchBusLineDetailResult.DownLinkLastStation.replaceAll("\\d+", "") : "暂无") ;
							tv_bus.setText(mSearchBusLineDetailResult.DownLinkFirstTime + "~"+ mSearchBusLineDetailResult.DownLinkLastTime);
						}
					} else if (mBusLineResult.LineProperty.equals("3")) {
						// Same as the "1" property, except that direction "1" also shows "暂无" when
						// a down-link time is missing.
						if (upDownLink.equals("0")) {
							if(mSearchBusLineDetailResult.DownLinkLastStation!=null){
								tv_busstop_start.setText(mSearchBusLineDetailResult.DownLinkLastStation.replaceAll("\\d+",""));
							}else{
								tv_busstop_start.setText("暂无");
							}
							if(mSearchBusLineDetailResult.UpLinkLastStation!=null){
								tv_busstop_end.setText(mSearchBusLineDetailResult.UpLinkLastStation.replaceAll("\\d+", ""));
							}else{
								tv_busstop_end.setText("暂无");
							}
							if(mSearchBusLineDetailResult.UpLinkFirstTime!=null&&mSearchBusLineDetailResult.UpLinkFirstTime.length()>0&&
									mSearchBusLineDetailResult.UpLinkLastTime!=null&&mSearchBusLineDetailResult.UpLinkLastTime.length()>0){
								tv_bus.setText(mSearchBusLineDetailResult.UpLinkFirstTime + "~" + mSearchBusLineDetailResult.UpLinkLastTime);
							}else{
								tv_bus.setText("暂无");
							}
						} else if (upDownLink.equals("1")) {
							tv_busstop_start.setText(mSearchBusLineDetailResult.UpLinkLastStation != null ? mSearchBusLineDetailResult.UpLinkLastStation.replaceAll("\\d+","") : "暂无") ;
							tv_busstop_end.setText(mSearchBusLineDetailResult.DownLinkLastStation != null ? mSearchBusLineDetailResult.DownLinkLastStation.replaceAll("\\d+", "") : "暂无");
							if(mSearchBusLineDetailResult.DownLinkFirstTime!=null&&mSearchBusLineDetailResult.DownLinkFirstTime.length()>0&&
									mSearchBusLineDetailResult.DownLinkLastTime!=null&&mSearchBusLineDetailResult.DownLinkLastTime.length()>0){
								tv_bus.setText(mSearchBusLineDetailResult.DownLinkFirstTime + "~"+ mSearchBusLineDetailResult.DownLinkLastTime);
							}else{
								tv_bus.setText("暂无");
							}
						}
					}
				}
				break;
			case 1:
				// Failures dismiss the dialog here because no further request follows them.
				cancel_prossdialog();
				show_message(mSearchBusLineDetailResult.ReturnMessage);
				break;
			default:
				cancel_prossdialog();
				break;
			}

		} else {
			cancel_prossdialog();
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onSearchBusLocationResult(SearchBusLocationResult mSearchBusLocationResult) {
		// The dialog is dismissed whatever the reply holds.
		cancel_prossdialog();
		if (mSearchBusLocationResult != null) {
			switch (mSearchBusLocationResult.ReturnCode) {
			case 0:
				mSearchBusLocationInfo = mSearchBusLocationResult.items;
				ArrayList<SearchBusLocationResult.SearchBusLocationInfo> searchBusLocationInfo = new ArrayList<SearchBusLocationResult.SearchBusLocationInfo>();
				// Keeps only buses whose UpDownLink equals the current direction, e.g. items
				// marked "0","1","0" with upDownLink "0" keep two.
				if ((mSearchBusLocationInfo!=null)&&(mSearchBusLocationInfo.size()>0)) {
				    for(int i = 0;i < mSearchBusLocationInfo.size();i++){
				    	if (upDownLink.equals(mSearchBusLocationInfo.get(i).UpDownLink)) {
				    		searchBusLocationInfo.add(mSearchBusLocationInfo.get(i));
				    	}
				    }
				} else {
					show_message("暂无实时公交到站信息");
				}
				// The filtered list is passed to the adapter even when empty, after the "no
				// real-time data" message.
				mBusStopAdapter.addData(searchBusLocationInfo);
				break;
			default:
				// Every non-zero code shows the server's message.
				show_message(mSearchBusLocationResult.ReturnMessage);
				break;
			}

		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		if (advertisementResult != null) {
			switch (advertisementResult.ReturnCode) {
			case 0:
				// Stored globally so the click handler can later read entry 0's advert id and
				// target URI.
				GlobalBeanNoSer.getInstance().adverGj = advertisementResult.items;
				DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .cacheInMemory()
		        .cacheOnDisc()
		         .build();
				// The banner becomes visible only after the first advert's image finishes loading;
				// a failed load leaves it as it was, and an empty list hides it.
				if ((advertisementResult.items != null) && (advertisementResult.items.size() > 0)) {
					ImageLoaderUtil.loadImage(advertisementResult.items.get(0).PicAdd, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String arg0, View arg1) {}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
							rl_busstop.setVisibility(View.VISIBLE);
							iv_main_adver.setImageBitmap(arg2);
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {}
					});		
				} else {
					rl_busstop.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}

		} 
		
	}
}
