/*
 * Shows a driving route on a Baidu map between start and end coordinates from the intent, lets the
 * user add way points by tapping the map and remove them by tapping their markers, and writes the
 * result back into a stored line book on exit. initParam loads the line book at index from
 * LinePlanPerference, marks its saved way points and starts a driving search. Each successful
 * search result redraws the route overlay and rebuilds the steps text list and the lonlat_items
 * string. A map tap runs a reverse geocode whose info window, when clicked, adds the point and
 * searches again; deleting a marker rebuilds the nodes from lat_lon and searches again.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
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
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.LineBook;
import com.welsatro.ningbo.traffic.ui.entity.LinePlanPerference;

import java.util.LinkedList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class LineMapActivity extends BaseActivity implements OnGetRoutePlanResultListener,BaiduMap.OnMapClickListener,BaiduMap.OnMarkerClickListener,OnGetGeoCoderResultListener{

	@InjectView(id=R.id.line_map)
	private MapView mMapView=null;
	@InjectView(click="onBtnClick",id=R.id.ib_back)
	private ImageButton ib_back=null;
	@InjectView(id=R.id.title_text)
	private TextView title_text=null;
	@InjectView(click="onBtnClick",id=R.id.tv_add)
	private TextView tv_add=null;
	@InjectView(click="onBtnClick",id=R.id.ib_location)
	private ImageButton ib_location=null;
	@InjectView(click="onBtnClick",id=R.id.map_zoom_big_btn)
	private ImageButton zoom_big;
	@InjectView(click="onBtnClick",id=R.id.map_zoom_small_btn)
	private ImageButton zoom_small;
	@InjectView(click="nodeClick",id=R.id.ib_next)
	private ImageButton ib_next;
	@InjectView(click="nodeClick",id=R.id.ib_pre)
	private ImageButton ib_pre;
	@InjectView(id=R.id.tv_step_name)
	private TextView tv_step_name;
	
	private TextView popupText2=null;

	private BaiduMap mBaidumap=null;

	private RoutePlanSearch mSearch = null;   
	private RouteLine route = null;
	private OverlayManager routeOverlay = null;
	private int index;
	/**
	 * -1 means no step is selected; ib_next moves it to 0 first, and every new route result sets
	 * it back to -1.
	 */
	int nodeIndex = -1;
	List<DrivingStep> stepList;
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;

	@InjectExtra(name="start",def="")
	private String start;
	@InjectExtra(name="end",def="")
	private String end;
	/**
	 * Read from the intent with a default of 0, so a missing extra puts that end of the route at
	 * latitude and longitude 0.
	 */
	private double start_lon;
	private double start_lat;
	private double end_lon;
	private double end_lat;
	private TextView popupText;
	DrivingRouteOverlay overlay;
	List<PlanNode> wayPoints;
	/**
	 * Way points of the edited line book, kept in the same order as wayPoints: both are added to
	 * together and wayPoints is rebuilt from this list after a deletion.
	 */
	LinkedList<LineBook.WayPoint> lat_lon;
	private LinePlanPerference perference;
	boolean isFirstLoc = true;
	LinkedList<String> steps;
	/**
	 * Exit location of each route step as "lon_lat" joined by ';', rebuilt on each route result
	 * and compared with the stored value in exit.
	 */
	private String lonlat_items="";
	GeoCoder mGeoCoder=null;
	private ProgressDialog progressDialog=null;	
	/**
	 * Built once in initParam and reused by every later search, so only the way points differ
	 * between searches.
	 */
	PlanNode stNode = null;
	PlanNode enNode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_map_activity);
		InjectUtil.inject(this);

		initParam();

	}

	private void initParam() {
		// Selects the line book in perference.lineBooks; without the extra, the first one is
		// edited.
		index=getIntent().getIntExtra("index", 0);
		start_lon=getIntent().getDoubleExtra("start_lon", 0);
		start_lat=getIntent().getDoubleExtra("start_lat", 0);
		end_lon=getIntent().getDoubleExtra("end_lon", 0);
		end_lat=getIntent().getDoubleExtra("end_lat", 0);
		perference=IocContainer.getShare().get(LinePlanPerference.class);
		title_text.setText("地图");
		tv_step_name.setText(start);
		tv_add.setVisibility(View.VISIBLE);


		mBaidumap=mMapView.getMap();
		mBaidumap.setOnMarkerClickListener(this);

		//隐藏百度地图自带的缩放控件
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		overlay = new MyDrivingRouteOverlay(mBaidumap);
		wayPoints=new LinkedList<PlanNode>();
		lat_lon=perference.lineBooks.get(index).wayPoints;
		// The map first centres on AppApplication's current position at GlobalBean's zoom; a
		// successful route result later moves and zooms it again.
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(AppApplication.curLat,AppApplication.curLon)));
		mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(GlobalBean.getInstance().mapZoom));
		lonlat_items=perference.lineBooks.get(index).lonlat_items;
		// A line book with no saved way points gets an empty list here, so the size checks and
		// adds below and in the callbacks work on it.
		if(lat_lon==null)
			lat_lon=new LinkedList<LineBook.WayPoint>();
		steps=new LinkedList<String>();
		
		//初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mGeoCoder=GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		stNode = PlanNode.withLocation(new LatLng(start_lat, start_lon));
		enNode = PlanNode.withLocation(new LatLng(end_lat, end_lon));
		DrivingRoutePlanOption drivingRoutePlanOption=new DrivingRoutePlanOption();
		// One bitmap is shared by the markers of all saved way points.
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.line_map_tujingdian);
		// These markers are added straight to the map rather than through the route overlay, and
		// passBy is only set when at least one point exists.
		if(lat_lon.size()>0){
			for(LineBook.WayPoint wayPoint:lat_lon){
				LatLng latLng=new LatLng(wayPoint.lat, wayPoint.lon);
				PlanNode planNode=PlanNode.withLocation(latLng);
				wayPoints.add(planNode);
				OverlayOptions option = new MarkerOptions()
				.position(latLng)
				.icon(bitmap);
				mBaidumap.addOverlay(option);
			}

			drivingRoutePlanOption.passBy(wayPoints);
		}	
		mSearch.drivingSearch((drivingRoutePlanOption)
				.from(stNode)
				.to(enNode));
	}

	public void onBtnClick(View v){
		switch(v.getId()) {
		
		case R.id.ib_back:
			this.exit();
			break;
			//定位
		case R.id.ib_location:
			// A new LocationClient is created on each press after the previous one is stopped;
			// onDestroy stops the latest one.
			mBaidumap.setMyLocationEnabled(true);
			// 定位初始化
			if(mLocClient!=null)
				mLocClient.stop();
			mLocClient = new LocationClient(this);
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a location fix every 1000 ms while the client runs.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			break;
		case R.id.tv_add:
			show_message("在地图上点击选择您的途经点");
			// Map taps are only handled once this is set, and the listener is never removed, so
			// every later tap runs a reverse geocode.
			mBaidumap.setOnMapClickListener(this);
			break;
			
		case R.id.map_zoom_big_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.map_zoom_small_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		}
	}

	/**
	 * Steps through the route's driving steps for ib_next and ib_pre, centring the map on the
	 * step's entrance and showing its instructions. From -1, ib_pre does nothing and ib_next goes
	 * to 0; ib_next stops at the last step and ib_pre stops at 0. Example: with 3 steps, pressing
	 * next three times gives 0, 1, 2, and a fourth press changes nothing.
	 */
	public void nodeClick(View v) {

		if (route == null ||
				route.getAllStep() == null) {
			return;
		}
		if (nodeIndex == -1 && v.getId() == R.id.ib_pre) {
			return;
		}
		//切换到上一个或下一个路标
		if (v.getId() == R.id.ib_next ) {
			if (nodeIndex < route.getAllStep().size() - 1) {
				nodeIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.ib_pre ) {
			if (nodeIndex > 0) {
				nodeIndex--;
			} else {
				return;
			}
		}

		//获取节点坐标
		LatLng nodeLocation = null;
		String nodeTitle = null;

		DrivingStep step=(DrivingStep) route.getAllStep().get(nodeIndex);

		nodeLocation = step.getEntrace().getLocation();
		nodeTitle = step.getInstructions();

		// By this point the index has already moved, so a step with no location or text leaves the
		// map and label on the previous step.
		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		
		//移动节点到中心
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		tv_step_name.setText(nodeTitle);
	}


	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// On failure only a toast is shown; the previous route, overlay and step lists stay as
		// they were.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(LineMapActivity.this, "数据正在维护中，敬请期待。",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Reset so that nodeClick starts again from the first step of the new route.
			nodeIndex = -1;
			// The old route is cleared before drawing, and only the first returned route line is
			// used.
			overlay.removeFromMap();
			route = result.getRouteLines().get(0);

			result.getTaxiInfo();
				routeOverlay = overlay;
				
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				
				stepList = route.getAllStep();

				//设置缩放级别
				if(DistanceUtil.getDistance(new LatLng(start_lat, start_lon), new LatLng(end_lat, end_lon))<4000
						&&DistanceUtil.getDistance(new LatLng(start_lat, start_lon), new LatLng(end_lat, end_lon))>0){
					mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
				}else
					mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
				//移动节点到中心
				DrivingStep step=(DrivingStep) route.getAllStep().get(0);
				LatLng nodeLocation = step.getEntrace().getLocation();
				mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
				// steps becomes the start name, then each step's instruction, then the end name;
				// with a null step list it holds only the start and lonlat_items stays empty.
				steps.clear();
				steps.add(start);
				lonlat_items="";
				if(stepList!=null){
					for(DrivingStep condition:stepList){
						steps.add(condition.getInstructions());
						lonlat_items+=condition.getExit().getLocation().longitude+"_"+condition.getExit().getLocation().latitude+";";
					}
					// Drops the trailing ';', e.g. "121.5_29.8;121.6_29.9;" becomes
					// "121.5_29.8;121.6_29.9".
					lonlat_items=lonlat_items.substring(0, lonlat_items.length()-1);
					steps.add(end);
				}
			}
		}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	/**
	 * Gets fixes from the client started by the location button. Only the very first fix animates
	 * the map to it; isFirstLoc is never set back to true, so later fixes and later button presses
	 * only move the location marker.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(location.getRadius())
			.direction(100).latitude(location.getLatitude())
			.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaidumap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Route overlay that replaces the default start and end icons with the app's own drawables.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
				return BitmapDescriptorFactory.fromResource(R.drawable.line_map_start_icon);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
				return BitmapDescriptorFactory.fromResource(R.drawable.line_map_end_icon);

		}
	}


	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
		
	}


	/**
	 * On success, dismisses the loading dialog opened by onMapClick and shows an info window at
	 * the resolved location; clicking that window commits the point and starts a new search.
	 */
	@Override
	public void onGetReverseGeoCodeResult(
			final ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。",
					1).show();
			return;
		}else{
			if(progressDialog!=null&&progressDialog.isShowing())
				progressDialog.dismiss();
			// 创建InfoWindow展示的view
			popupText=new TextView(LineMapActivity.this);
			popupText.setBackgroundResource(R.drawable.tip_pointer_button);
			popupText.setTextColor(Color.BLACK);
			popupText.setText("选择"+result.getAddress()+"为途经点");
			popupText.setMaxWidth(300);
			popupText.setPadding(15, 10, 15, 25);

			// 创建InfoWindow , 传入 view、地理坐标和点击监听
			InfoWindow mInfoWindow = new InfoWindow(popupText, result.getLocation(), new InfoWindow.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick() {
					mBaidumap.hideInfoWindow();
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.line_map_tujingdian);
					OverlayOptions option = new MarkerOptions()
					.position(result.getLocation())
					.icon(bitmap);
					mBaidumap.addOverlay(option);
					// The node and the WayPoint are added together so that wayPoints and lat_lon
					// stay parallel, and the search then passes through all current way points.
					PlanNode planNode=PlanNode.withLocation(result.getLocation());
					wayPoints.add(planNode);
					// WayPoint is an inner class, so a new LineBook is created only to serve as
					// its enclosing instance.
					LineBook.WayPoint wayPoint=(new LineBook()).new WayPoint();
					wayPoint.lat=result.getLocation().latitude;
					wayPoint.lon=result.getLocation().longitude;
					lat_lon.add(wayPoint);
					DrivingRoutePlanOption drivingRoutePlanOption=new DrivingRoutePlanOption();
					drivingRoutePlanOption.passBy(wayPoints);
					mSearch.drivingSearch((drivingRoutePlanOption)
							.from(stNode)
							.to(enNode));
				}
			});

			// 显示InfoWindow
			mBaidumap.showInfoWindow(mInfoWindow);
		}	
	}

	/**
	 * The limit counts wayPoints, so a tap is refused once three way points are held; each
	 * accepted tap shows a cancelable loading dialog until the geocode result arrives.
	 */
	@Override
	public void onMapClick(LatLng point) {	
		// 反Geo搜索
		if(wayPoints.size()>=3)
			show_message("最多只能选择三个途经点");
		else{
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
		.location(point));
		progressDialog=ProgressDialog.show(this,
				"", "正在加载地址...");
		progressDialog.setCancelable(true);
		}
	}
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
	/**
	 * Matches the marker against lat_lon by exact coordinate equality; markers that match no way
	 * point, such as the route's start and end, get no window. Returns true in every case,
	 * reporting the click as handled.
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		for(int i=0;i<lat_lon.size();i++){
			// Copied into a final local so the delete callback can remove the way point at the
			// index found when the window opened.
			final int position=i;
			if(marker.getPosition().latitude==lat_lon.get(i).lat&&marker.getPosition().longitude==lat_lon.get(i).lon){
				popupText=new TextView(LineMapActivity.this);
				popupText.setBackgroundResource(R.drawable.tip_pointer_button);
				popupText.setTextColor(Color.BLACK);
				popupText.setText("删除");
				popupText.setGravity(Gravity.CENTER);
				// 创建InfoWindow , 传入 view、地理坐标和点击监听
				InfoWindow mInfoWindow = new InfoWindow(popupText, marker.getPosition(), new InfoWindow.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick() {
						mBaidumap.hideInfoWindow();
						marker.remove();
						// After removing the point, wayPoints is rebuilt from what remains of
						// lat_lon and the route is searched again; with no points left, the search
						// runs without passBy.
						lat_lon.remove(position);
						wayPoints.clear();
						DrivingRoutePlanOption drivingRoutePlanOption=new DrivingRoutePlanOption();
						if(lat_lon.size()>0){
							for(LineBook.WayPoint wayPoint:lat_lon){
								LatLng latLng=new LatLng(wayPoint.lat, wayPoint.lon);
								PlanNode planNode=PlanNode.withLocation(latLng);
								wayPoints.add(planNode);
							}
							drivingRoutePlanOption.passBy(wayPoints);
						}
						mSearch.drivingSearch((drivingRoutePlanOption)
								.from(stNode)
								.to(enNode));
					}
				});

				// 显示InfoWindow
				mBaidumap.showInfoWindow(mInfoWindow);
				break;
			}
		}
		return true;
	}
	
	private void exit(){
		// Saves only when the new lonlat_items differs from the stored one.
		if(!lonlat_items.equals(perference.lineBooks.get(index).lonlat_items)){
			// The activity's own lists and string are assigned into the line book, and commit then
			// persists the preferences.
			perference.lineBooks.get(index).steps=steps;
			perference.lineBooks.get(index).wayPoints=lat_lon;
			perference.lineBooks.get(index).lonlat_items=lonlat_items;
			perference.commit();
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through exit so the change check and save run before the activity
		// finishes.
		if(keyCode==KeyEvent.KEYCODE_BACK)
			exit();
		return false;
	}
	@Override
	protected void onPause() {

		// The MapView lifecycle is forwarded from the activity's own pause and resume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {

		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		// The searches and the location client are released before the map view, and mMapView is
		// then set to null so that a later location callback returns early in onReceiveLocation.
		mSearch.destroy();
		mGeoCoder.destroy();
		if(mLocClient!=null)
			mLocClient.stop();
		mBaidumap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;

		super.onDestroy();
	}


}
