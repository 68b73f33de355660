/*
 * Shows a public-transit route in 宁波 from a start point to a shop whose "lat", "lon" and
 * "ShopAddress" arrive as intent extras. The start point lives in mLatLngStart, and several paths
 * can set it. It starts at AppApplication's current position. The user can type an address, which
 * is geocoded in onGetGeoCodeResult before the search runs. The locate buttons set isBtnLoc, which
 * MyLocationListenner uses up on the next fix. Each route result replaces the single overlay kept
 * in routeOverlay, and typing fills the autocomplete list through SuggestionSearch callbacks.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;
import com.welsatro.ningbo.traffic.ui.view.widget.MyAdaper;

import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, route plans, geocoding and suggestions, so every
 * search result comes back to a method of this class.
 */
public class YuYueLuXianMapActivity extends BaseActivity implements View.OnClickListener, 
		OnGetRoutePlanResultListener ,OnGetGeoCoderResultListener ,OnGetSuggestionResultListener{
	private MapView map_mapview;
	private AutoCompleteTextView et_wodeweizhi ;
	private LinearLayout ll_yuyue_title;
	private Button btn_yuyue_map_search,btn_yuyue_map_dinwei,btn_map_mylocation;
	private TextView tv_yuyue_title;
	private TextView tv_destination;
	private Button btn_yuyue_search;
	BaiduMap mBaidumap = null; 
	RoutePlanSearch mSearch = null;
	/**
	 * Start point of the transit search: set to the app's current position in initView or when the
	 * field is cleared, or to the geocoded point, or to a location fix the user asked for.
	 */
	private LatLng mLatLngStart;
	/**
	 * Built together with enNode in initData only when neither the lat nor the lon extra is an
	 * empty string.
	 */
	private LatLng mLatLngEnd;
	public String shopLat="",shopLon="",ShopAddress="";
	PlanNode stNode;
	PlanNode enNode;
	//定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * One-shot request: the locate buttons set it, and the next location fix clears it after
	 * moving the map and the start point.
	 */
	boolean isBtnLoc = false;//定位、回到我的位置
	/**
	 * Lets only the first location fix recentre the map on its own; later fixes move it only when
	 * isBtnLoc is set.
	 */
	boolean isFirstLoc = true;//第一次定位
	GeoCoder mGeoCoder = null;;
	/**
	 * Start text last sent to geocoding, or an address from reverse geocoding; empty means the
	 * route search uses mLatLngStart directly.
	 */
	String address = "";
	public String startStr,endStr;
	private SuggestionSearch mSuggestionSearch = null;
	private ArrayList<String> suggestList;
	private MyAdaper sugAdapter = null;
	/**
	 * Route currently drawn, kept so the next result can remove it before drawing its own.
	 */
	OverlayManager routeOverlay = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyuexianlumap);
		// initData must come first, because initView parses shopLat and shopLon to centre the map.
		initData();
		initView();
		initAction();
		// The geocoder and suggestion search are created after initView, and the text watcher
		// registered there reaches mSuggestionSearch only when the text changes.
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(YuYueLuXianMapActivity.this);
	}
	public void initData() {

		Intent intent = getIntent();
		shopLat = intent.getStringExtra("lat");
		shopLon = intent.getStringExtra("lon");
		ShopAddress = intent.getStringExtra("ShopAddress");
		if(!"".equals(shopLat) && !"".equals(shopLon)){
			mLatLngEnd = new LatLng(Double.valueOf(shopLat),Double.valueOf(shopLon));
			enNode = PlanNode.withLocation(mLatLngEnd);
		}
	}
	public void initView() {
		// Called before any view field, such as map_mapview, is read below.
		RefreshUtils.initGui(this);
		mBaidumap = map_mapview.getMap();
		// Centres on the shop first; the zoom to level 16 is a separate status update further
		// down.
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(shopLat), Double.parseDouble(shopLon))));
		tv_destination.setText(ShopAddress);
		// Scans the MapView's children and hides any ZoomControls, so the built-in zoom buttons do
		// not show.
		int count = map_mapview.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = map_mapview.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		// 开启定位图层
		mBaidumap.setMyLocationEnabled(true);
		// 定义地图状态
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16f);
		mBaidumap.setMapStatus(msu);
		mSearch = RoutePlanSearch.newInstance(); 
		mSearch.setOnGetRoutePlanResultListener(this);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a 5000 ms scan span, fixes arrive about every five seconds; isFirstLoc and isBtnLoc
		// decide which fixes change anything.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();

		tv_yuyue_title.setText("路线查看");
		btn_yuyue_search.setVisibility(View.GONE);

		sugAdapter = new MyAdaper<String>(YuYueLuXianMapActivity.this,R.layout.list_item);
		et_wodeweizhi.setAdapter(sugAdapter);
		et_wodeweizhi.setDropDownVerticalOffset(5);
		et_wodeweizhi.addTextChangedListener(new TextWatcher() {

			// 在内容改变结束后调用
			@Override
			public void afterTextChanged(Editable arg0) {
				// Clearing the field resets the start to the app's current position and empties
				// address, so the next search uses coordinates without geocoding.
				if(arg0.length() <= 0){
					mLatLngStart = new LatLng(AppApplication.curLat, AppApplication.curLon);
					address = "";
				}
			}
 
			// 在内容改变之前调用
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
			}

			// 当正在改变的时候调用
			@Override
			public void onTextChanged(CharSequence cs, int arg1,int arg2, int arg3) {
				// Every change sends a suggestion request scoped to GlobalBean's city; the results
				// fill the dropdown in onGetSuggestionResult.
				mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(cs.toString()).city(GlobalBean.getInstance().cityName));     
			} 
		});
		// Default start until the user types an address or asks for a location.
		mLatLngStart = new LatLng(AppApplication.curLat, AppApplication.curLon);

	}
	public void initAction() {
		btn_yuyue_map_search.setOnClickListener(YuYueLuXianMapActivity.this);
		ll_yuyue_title.setOnClickListener(YuYueLuXianMapActivity.this);
		btn_yuyue_map_dinwei.setOnClickListener(YuYueLuXianMapActivity.this);
		btn_map_mylocation.setOnClickListener(YuYueLuXianMapActivity.this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_yuyue_title://返回
			finish();
			break;
		case R.id.btn_map_mylocation://我的位置
			// With no known address, this asks for a location fix. Otherwise it writes the address
			// back into the field, which through the text watcher also requests suggestions.
			if(address.equals("")){
				isBtnLoc = true;
			}else{
				et_wodeweizhi.setText(address);
			}
			break;
		case R.id.btn_yuyue_map_search://路线查询
			// Non-blank text is stored in address and geocoded in 宁波. The transit search then runs
			// from onGetGeoCodeResult with the geocoded start.
			if(!"".equals(et_wodeweizhi.getText().toString().trim())){
				address = et_wodeweizhi.getText().toString();
				mGeoCoder.geocode(new GeoCodeOption().city("宁波").address(et_wodeweizhi.getText().toString()));
			}
			stNode = PlanNode.withLocation(mLatLngStart);
			// With address empty, the search starts at once; for example, an untouched field
			// routes from AppApplication.curLat/curLon to enNode.
			if("".equals(address)){
				stNode = PlanNode.withLocation(mLatLngStart);
				mSearch.transitSearch(new TransitRoutePlanOption().
						from(stNode).city("宁波").to(enNode));
			}
			// Shown when both shop coordinates arrived as empty strings.
			if("".equals(shopLat) && "".equals(shopLon)){
				show_message("终点位置有歧义...");
			}
			break;
		case R.id.btn_yuyue_map_dinwei://我的位置
			isBtnLoc = true;
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		map_mapview.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		map_mapview.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Stops location updates and releases the search objects before the map view; the map view
		// is destroyed last and its field set to null.
		mLocClient.stop();
		mBaidumap.setMyLocationEnabled(false);
		mGeoCoder.destroy();
		mSearch.destroy();
		map_mapview.onDestroy();
		map_mapview = null;
		super.onDestroy();
	}
	/*
	 * 自驾路线
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

	}
	/*
	 * 公交路线
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Null or failed results show a toast. An ambiguous-address error then returns without
		// drawing, and only NO_ERROR reaches the drawing code.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(YuYueLuXianMapActivity.this, "数据正在维护中，敬请期待。",
					Toast.LENGTH_SHORT).show();
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (routeOverlay != null) {
				// Removes the previous route so repeated searches do not stack overlays.
				routeOverlay.removeFromMap();
			}
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			// The overlay also becomes the map's marker-click handler.
			mBaidumap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			// Draws only the first route plan returned and zooms the map to fit it.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	/*
	 * 步行路线
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}
	/*
	 * 获取坐标
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		// A failed geocode shows a message and stops. On success the geocoded point becomes the
		// start and the transit search to enNode runs.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {
			show_message("起点输入有歧义...");
			return;
		}else{
			mLatLngStart = new LatLng(arg0.getLocation().latitude,arg0.getLocation().longitude);
			stNode = PlanNode.withLocation(mLatLngStart);
			mSearch.transitSearch(new TransitRoutePlanOption().
					from(stNode).city("宁波").to(enNode));
		}
	}
	/*
	 * 逆向获取地址
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success, saves the address so the my-location button can put it back into the start
		// field.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(YuYueLuXianMapActivity.this, "数据正在维护中，敬请期待。",
					Toast.LENGTH_LONG).show();
		}else{
			address = result.getAddress();
		}
	}
	/**
	 * 获取起点联想词地址
	 */
	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {
		// Replaces the dropdown contents with the non-null suggestion keys; a null result or list
		// leaves the old entries.
		if(arg0 == null || arg0.getAllSuggestions() == null){
			return;
		}
		sugAdapter.clear();
		for(SuggestionResult.SuggestionInfo info : arg0.getAllSuggestions()){
			if(info.key != null )
				sugAdapter.add(info.key);
		}
		sugAdapter.notifyDataSetChanged();
	}
	/**
	 * Receives fixes from mLocClient and acts on a fix only when it is the first one or one the
	 * user asked for.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// 定位数据
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f);
			// 只定位一次
			if (isFirstLoc) {
				isFirstLoc = false;
				mBaidumap.setMapStatus(u);
			}
			// 更新定位数据
			if(isBtnLoc){
				isBtnLoc = false;
				// Marks the user's position on the location layer with the fix's radius as
				// accuracy and a fixed direction of 100.
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaidumap.setMyLocationData(locData);
				mBaidumap.animateMapStatus(u);
				// Only a requested fix replaces the start point; periodic fixes leave it
				// unchanged.
				mLatLngStart = new LatLng(location.getLatitude(),location.getLongitude());
			}
		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	// 定制 公交路线
	private class MyTransitRouteOverlay extends TransitRouteOverlay {
		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		/**
		 * Supplies no bitmap for the start and terminal markers.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}
}
