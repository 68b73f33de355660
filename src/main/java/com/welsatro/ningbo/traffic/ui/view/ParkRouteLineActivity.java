/*
 * Shows a driving route on a Baidu map from an address the user types to a parking lot passed in
 * the launching intent. Typing in the address box requests suggestions that refill its dropdown.
 * The search button geocodes the text, onGetGeoCodeResult turns the found point into a driving
 * search toward the lot, and onGetDrivingRouteResult draws the first route line and keeps it in
 * route so nodeClick can step through it. Meanwhile the location client reports a fix every
 * second; the first fix, or the first after the locate button, recenters the map and
 * reverse-geocodes into the address box. Tapping the lot's end marker opens a detail dialog whose
 * refresh button refetches free spaces.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.MyAdaper;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Receives route, geocode, suggestion and marker callbacks; each listener is registered on its
 * service in initParam, so all asynchronous results come back to this activity.
 */
public class ParkRouteLineActivity extends BaseActivity implements
		OnGetRoutePlanResultListener, OnGetGeoCoderResultListener,
		OnGetSuggestionResultListener,
		BaiduMap.OnMarkerClickListener {
	/**
	 * Annotated views are filled by InjectUtil.inject in onCreate; the click attribute names the
	 * handler method for that view.
	 */
	@InjectView(id=R.id.line_map)
	private MapView mMapView=null;
	@InjectView(click="onBtnClick",id=R.id.ib_back)
	private ImageButton ib_back=null;
	@InjectView(id=R.id.title_text)
	private TextView title_text=null;
	@InjectView(click="onBtnClick",id=R.id.ib_location)
	private ImageButton ib_location=null;
	private BaiduMap mBaidumap=null;

	@InjectView(click="onBtnClick",id=R.id.map_zoom_big_btn)
	private ImageButton zoom_big=null;
	@InjectView(click="onBtnClick",id=R.id.map_zoom_small_btn)
	private ImageButton zoom_small=null;

	/**
	 * Panel with the step label and previous/next buttons; it becomes visible only once a search
	 * is started.
	 */
	@InjectView(id=R.id.rl_node_info)
	private RelativeLayout rl_node_info=null;

	@InjectView(click="nodeClick",id=R.id.ib_pre)
	private ImageButton ib_pre=null;
	@InjectView(click="nodeClick",id=R.id.ib_next)
	private ImageButton ib_next=null;

	@InjectView(id=R.id.tv_step_name)
	private TextView tv_step_name=null;

	private RoutePlanSearch mSearch = null;
	/**
	 * Last driving route drawn, null until the first successful driving result; nodeClick and
	 * onMarkerClick read it.
	 */
	private RouteLine route = null;
	private OverlayManager routeOverlay = null;
	/**
	 * -1 means no step is selected yet. It is reset to -1 for each new route, so the first "next"
	 * selects step 0.
	 */
	int nodeIndex = -1; // 节点索引,供浏览节点时使用

	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Destination; its Lat/Lon set the initial map center and the end of every driving search.
	 */
	private ParkResultBean.ParkInfo parkInfo;//目的地
	@InjectView(id=R.id.tv_park_position)
	private TextView tv_park_position;
	LocationClient mLocClient;
	/**
	 * One overlay reused for every route result, so at most one route is on the map at a time.
	 */
	DrivingRouteOverlay overlay;
	GeoCoder mGeoCoder = null; // 地理编码
	// 联想词条
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * Holds the suggestion keys shown in et_position's dropdown; refilled by
	 * onGetSuggestionResult.
	 */
	private MyAdaper sugAdapter = null;
	@InjectView(id=R.id.et_my_position)
	private AutoCompleteTextView et_position;
	@InjectView(id=R.id.rl_park_search)
	private RelativeLayout rl_park_search ;
	@InjectView(click="onBtnClick",id=R.id.ib_park_route_line_search)
	private ImageButton ib_park_search;
	/**
	 * While true, the next location fix recenters the map and reverse-geocodes; the locate button
	 * sets it back to true.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_route_line_activity);
		// Runs after setContentView so the annotated views exist, and before initParam, which uses
		// mMapView.
		InjectUtil.inject(this);
		initParam();
		initView();
	}
	private void initParam(){
		// The "parkinfo" extra is dereferenced below and in initView without a null check, so the
		// caller must supply it.
		parkInfo=(ParkResultBean.ParkInfo) getIntent().getSerializableExtra("parkinfo");
		mBaidumap=mMapView.getMap();
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		mGeoCoder = GeoCoder.newInstance();

		mGeoCoder.setOnGetGeoCodeResultListener(this);
		// Built after mBaidumap is set because the overlay draws on that map.
		overlay = new MyDrivingRouteOverlay(mBaidumap);

		// Opens centered on the lot at zoom 14 before any location fix arrives.
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLngZoom(new LatLng(parkInfo.Lat,parkInfo.Lon), 14f);
		mBaidumap.setMapStatus(u);

		mBaidumap.setOnMarkerClickListener(this);

		// 隐藏地图自带的缩放控件
		int count = mMapView.getChildCount();
		// Hides the map's own zoom controls; this screen uses the map_zoom_big_btn and
		// map_zoom_small_btn buttons instead.
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		// The location layer must be on for setMyLocationData in the listener to show the user's
		// position.
		mBaidumap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		//注册监听函数
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms; each fix moves the location dot, but only one after
		// isFirstLoc was set moves the camera.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		//开启定位
		mLocClient.start();
	}
	private void initView(){
		// Shows the lot name and wires the address box to the suggestion service.
		title_text.setText("路线查看");
		tv_park_position.setText(parkInfo.ParkName);
		sugAdapter = new MyAdaper<String>(this,R.layout.list_item);
		et_position.setAdapter(sugAdapter);
		et_position.setDropDownVerticalOffset(5);
		et_position.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Empty text sends no request, so the adapter keeps its previous suggestions.
				if (cs.length() <= 0) {
					return;
				}
				/**
				 * 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
				 */
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
						.keyword(cs.toString()).city(GlobalBean.getInstance().cityName));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}
	/**
	 * Shared click handler for the buttons whose annotations name onBtnClick.
	 */
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			this.finish();
			break;
		case R.id.ib_location:
			// Does not request a fix itself; it re-arms isFirstLoc so the next periodic fix,
			// within about a second, recenters the map and refills the address box.
			isFirstLoc=true;
			break;
		case R.id.map_zoom_big_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.map_zoom_small_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		case R.id.ib_park_route_line_search:
			if (TextUtils.isEmpty(et_position.getText().toString())) {
				show_message("请输入位置");
			} else {
				// Hides the keyboard so it does not cover the route about to be drawn.
				InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_position.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				rl_node_info.setVisibility(View.VISIBLE);
				// The typed address stays in the step label until step browsing replaces it.
				tv_step_name.setText(et_position.getText().toString());
				// Asynchronous; the coordinates arrive in onGetGeoCodeResult, which starts the
				// driving search.
				mGeoCoder.geocode(new GeoCodeOption().address(et_position
						.getText().toString()).city(GlobalBean.getInstance().cityName));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 节点浏览
	 *
	 * @param v
	 */
	public void nodeClick(View v) {
		// Nothing to browse until a driving route has been loaded.
		if (route == null || route.getAllStep() == null) {
			return;
		}
		// With no step selected yet, "previous" has nowhere to go.
		if (nodeIndex == -1 && v.getId() == R.id.ib_pre) {
			return;
		}
		// With 3 steps, "next" moves the index to 0, 1, 2 and then returns without change at 2;
		// "previous" from 1 goes to 0 and from 0 returns.
		if(v.getId() == R.id.ib_next){
			if(nodeIndex < route.getAllStep().size()-1)
				nodeIndex++;
			else
				return;
		}
		else if(v.getId() == R.id.ib_pre){
			if(nodeIndex > 0)
				nodeIndex--;
			else
				return;
		}
		// 获取节结果信息
		LatLng nodeLocation = null;
		String nodeTitle = null;
		// The cast to DrivingStep holds because route is only set from driving results.
		Object step = route.getAllStep().get(nodeIndex);
		nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
		nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		// A step missing a location or instruction leaves the map and label unchanged, although
		// the index has already moved.
		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		// Pans to the step entrance without changing the zoom.
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		tv_step_name.setText(nodeTitle);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Null results and every error code, including no route found, share one generic message.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// A new route starts step browsing from its first step again.
			nodeIndex = -1;
				// 直接显示
				overlay.removeFromMap();
				// Only the first of the returned route lines is drawn and browsed.
				route = (RouteLine) result.getRouteLines().get(0);
				routeOverlay = overlay;
				overlay.setData((DrivingRouteLine) result.getRouteLines().get(0));
				overlay.addToMap();
				// zoomToSpan is followed by recentering on the first step at zoom 14, so the final
				// view is the route start at zoom 14.
				overlay.zoomToSpan();
				LatLng nodeLocation = null;
				Object step = route.getAllStep().get(0);
				nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
				mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
				mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(14.0f));
			}
	}

	/**
	 * Only driving searches are issued, so transit and walking results are not handled.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_LONG).show();
			return;
		}

			// Start is the geocoded point of the typed address, end is the lot; the result arrives
			// in onGetDrivingRouteResult.
			PlanNode stNode = PlanNode.withLocation(result.getLocation());
			PlanNode enNode = PlanNode.withLocation(new LatLng(parkInfo.Lat,parkInfo.Lon));
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode).to(enNode));

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_LONG).show();
			return;
		}
		// setText fires the TextWatcher, so filling in the current address also triggers a
		// suggestion request.
		et_position.setText(result.getAddress());
		tv_step_name.setText(result.getAddress());
	}

	@Override
	protected void onPause() {
		// MapView needs the activity lifecycle forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	// 定制RouteOverlay
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Replaces the default start and end icons of the route with this app's drawables.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.line_map_start_icon);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.line_map_end_icon);
		}
	}
	//百度地图所需监听器
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null)
				return;
			// Direction is fixed at 100 degrees rather than taken from a sensor.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());			
			mBaidumap.setMyLocationData(locData);
			// Later fixes only move the location dot; the camera stays where the user left it.
			if (isFirstLoc) {
				isFirstLoc=false;
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLngZoom(ll, 14.0f);
				mBaidumap.animateMapStatus(u);
				// The address result goes to onGetReverseGeoCodeResult, which fills the address
				// box and step label.
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ll));
			}
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// Clears and refills so the dropdown shows only the latest response; entries with a null
		// key are skipped.
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null)
				sugAdapter.add(info.key);
		}
		sugAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Releases the three search services and stops location updates; the location layer is
		// turned off before mMapView.onDestroy, while the map is still alive.
		mSearch.destroy();
		mGeoCoder.destroy();
		mSuggestionSearch.destroy();
		// 退出时销毁定位
		if (mLocClient != null)
			mLocClient.stop();
		// 关闭定位图层
		mBaidumap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * The end marker is found by exact coordinate match with the route terminal; clicks on any
	 * other marker do nothing but are still consumed.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// 只响应终点（停车场）标记
		if (marker.getPosition().latitude == route
				.getTerminal().getLocation().latitude
				&& marker.getPosition().longitude == route
				.getTerminal().getLocation().longitude) {
			final Dialog dialog = new Dialog(ParkRouteLineActivity.this,
					R.style.MyDialog);
			View view = LayoutInflater.from(ParkRouteLineActivity.this).inflate(
					R.layout.park_detail_dialog, null);
			TextView tv_park_detail_name=(TextView) view.findViewById(R.id.tv_park_detail_name);
			TextView tv_park_detail_add=(TextView) view.findViewById(R.id.tv_park_detail_add);
			TextView tv_park_total_num=(TextView) view.findViewById(R.id.tv_park_total_num);
			final TextView tv_num_1=(TextView) view.findViewById(R.id.tv_num_1);
			final TextView tv_num_2=(TextView) view.findViewById(R.id.tv_num_2);
			final TextView tv_num_3=(TextView) view.findViewById(R.id.tv_num_3);
			final TextView tv_num_4=(TextView) view.findViewById(R.id.tv_num_4);
			ImageButton ib_line_park_refresh=(ImageButton) view.findViewById(R.id.ib_line_park_refresh);
			ImageButton ib_park_route=(ImageButton) view.findViewById(R.id.ib_park_route);
			// The route button is hidden because the route is already shown on this screen.
			ib_park_route.setVisibility(View.GONE);
			final ImageButton ib_park_collect=(ImageButton) view.findViewById(R.id.ib_park_collect);
			// The collect button appears only when IfHaveLoad equals "1".
			if(!TextUtils.isEmpty(parkInfo.IfHaveLoad)&&parkInfo.IfHaveLoad.equals("1")){
				// isCollectBusStop maps ParkId to Boolean; an absent entry or false both mean the
				// lot is not collected.
				ib_park_collect.setVisibility(View.VISIBLE);
				//收藏停车场
				if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)!=null&&
						GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
					ib_park_collect.setImageResource(R.drawable.video_loved);
				}else{
					ib_park_collect.setImageResource(R.drawable.collect);
				}
				Log.v("nb3", "line GlobalBean.getInstance().busStopBean="+GlobalBean.getInstance().busStopBean.size());

				ib_park_collect.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles collection: a collected lot is removed from both the id map and
						// the busStopBean list, otherwise it is added to both, keeping the two in
						// step.
						if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)!=null
								&&GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
							ib_park_collect.setImageResource(R.drawable.collect);
							GlobalBean.getInstance().isCollectBusStop.remove(parkInfo.ParkId);
							GlobalBean.getInstance().busStopBean.remove(parkInfo);
						}else{
							ib_park_collect.setImageResource(R.drawable.video_loved);
							GlobalBean.getInstance().busStopBean.add(parkInfo);
							GlobalBean.getInstance().isCollectBusStop.put(parkInfo.ParkId, true);
						}
					}
				});
			}else{
				ib_park_collect.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(parkInfo.ParkName))
				tv_park_detail_name.setText(parkInfo.ParkName);
			if(!TextUtils.isEmpty(parkInfo.ParkAdd))
				tv_park_detail_add.setText(parkInfo.ParkAdd);
			if(!TextUtils.isEmpty(parkInfo.ParkAccountLoad))
				tv_park_total_num.setText("总数:"+parkInfo.ParkAccountLoad);
			// The free count is spread over four single-digit views, left-padded with zeros: "57"
			// gives 0, 0, 5, 7 and "1234" gives 1, 2, 3, 4. A count longer than four characters
			// matches no branch and leaves the digit views as laid out.
			if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
				String availNum=parkInfo.ParkAvailLoad;
				Log.d("wwq", "-----availNum-----"+availNum);
				if(availNum.length()==1){
					tv_num_4.setText(availNum);
					tv_num_3.setText("0");
					tv_num_2.setText("0");
					tv_num_1.setText("0");
				}else if(availNum.length()==2){
					tv_num_2.setText("0");
					tv_num_1.setText("0");
					tv_num_3.setText(availNum.substring(0, 1));
					tv_num_4.setText(availNum.substring(1));
				}else if(availNum.length()==3){
					tv_num_1.setText("0");
					tv_num_2.setText(availNum.substring(0, 1));
					tv_num_3.setText(availNum.substring(1,2));
					tv_num_4.setText(availNum.substring(2));
				}else if(availNum.length()==4){
					tv_num_1.setText(availNum.substring(0, 1));
					tv_num_2.setText(availNum.substring(1, 2));
					tv_num_3.setText(availNum.substring(2,3));
					tv_num_4.setText(availNum.substring(3));
				}
			}
			// Refresh posts phone type 0, the device IMSI, the city id and the lot id, then
			// updates only the free-space digits.
			ib_line_park_refresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Map<String, Object> params = new HashMap<String, Object>();
					params.put("PhoneType", 0);
					params.put("Imsi", CommonSharedPrefer
							.getDeviceIMSI(ParkRouteLineActivity.this));
					params.put("CityId", GlobalBean.getInstance().citiId);
					params.put("ParkId", parkInfo.ParkId);
					HttpNetWork netWork = new HttpNetWork(ParkRouteLineActivity.this,
							new PerformCallBack() {

								@Override
								public void performDone(Object object, int type) {

									// This local shadows the parkInfo field; the fetched object
									// updates only the dialog digits, not the field or the other
									// dialog text.
									ParkResultBean.ParkInfo parkInfo = (ParkResultBean.ParkInfo)object;
									if (parkInfo != null) {
										// ReturnCode 0 means success; any other code shows the
										// server's ReturnMessage, and a null object shows a busy
										// message.
										if (parkInfo.ReturnCode == 0) {

											// Same zero-padding into four digit views as when the
											// dialog opened.
											if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
												String availNum=parkInfo.ParkAvailLoad;
												if(availNum.length()==1){
													tv_num_4.setText(availNum);
													tv_num_3.setText("0");
													tv_num_2.setText("0");
													tv_num_1.setText("0");
												}else if(availNum.length()==2){
													tv_num_2.setText("0");
													tv_num_1.setText("0");
													tv_num_3.setText(availNum.substring(0, 1));
													tv_num_4.setText(availNum.substring(1));
												}else if(availNum.length()==3){
													tv_num_1.setText("0");
													tv_num_2.setText(availNum.substring(0, 1));
													tv_num_3.setText(availNum.substring(1,2));
													tv_num_4.setText(availNum.substring(2));
												}else if(availNum.length()==4){
													tv_num_1.setText(availNum.substring(0, 1));
													tv_num_2.setText(availNum.substring(1, 2));
													tv_num_3.setText(availNum.substring(2,3));
													tv_num_4.setText(availNum.substring(3));
												}
											}
										} else {
											Toast.makeText(
													ParkRouteLineActivity.this,
													parkInfo.ReturnMessage,
													Toast.LENGTH_SHORT)
													.show();
										}

									} else {
										Toast.makeText(ParkRouteLineActivity.this,
												"服务目前繁忙，请稍后再试!",
												Toast.LENGTH_SHORT).show();
									}

								}
							});
					// An empty ParkInfo is handed to HttpNetWork before the request; performDone
					// casts its result to that type.
					netWork.setObject((new ParkResultBean()).new ParkInfo());
					netWork.doRequest("http://traffic-service.example:8070/parkapp/services/TrafficService/GetPark", params, true);

				}
			});

			dialog.setContentView(view);
			// Tapping outside the dialog closes it.
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}

		// Returns true for every marker, so the click is always treated as handled.
		return true;
	}
}
