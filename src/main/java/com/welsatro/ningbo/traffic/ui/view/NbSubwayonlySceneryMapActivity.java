/*
 * Shows one scenic spot as a marker on a map, with back, zoom, locate-me and return-to-spot
 * buttons. initView reads lat, lon and title from the Intent, hides the built-in zoom controls,
 * animates to the spot at zoom 15 and adds the marker. The locate button registers
 * MyLocationListenner and starts LocationClient with one-second updates. The listener feeds each
 * position to the my-location layer and pans to the user once while isFirstLoc is true. isFirstLoc
 * is shared by the buttons and the listener: locate sets it to true and return-to-spot sets it to
 * false.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class NbSubwayonlySceneryMapActivity extends Activity{
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back;
	
	@InjectView(id = R.id.title_text)
	private TextView title_text = null;
	
	@InjectView(click = "onBtnClick", id= R.id.a_subway_station_map_zoom_big_btn)
	private ImageButton zoom_big ;
	
	@InjectView(click = "onBtnClick", id= R.id.a_subway_station_map_zoom_small_btn)
	private ImageButton zoom_small ;
	
	@InjectView(id= R.id.a_nb_subway_scenery_mapview)
	private MapView mMapView ;
	
	private BaiduMap mBaidumap = null;
	
	@InjectView(click = "onBtnClick", id= R.id.a_subway_station_map_location_btn)
	public ImageButton mLocationBtn ;
	
	@InjectView(click = "onBtnClick", id= R.id.a_subwaymap_station_return_location_btn)
	public ImageButton mReturnBtn ;
	
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	/**
	 * The icon is loaded by a field initializer, so it exists before onCreate and
	 * addOverlayScenery runs.
	 */
	BitmapDescriptor bdScenery = BitmapDescriptorFactory.fromResource(R.drawable.mapview_sign_scenery);

	private double lat = 29.875415;
	private double lon = 29.875415;
	private String title = "";
	
	/**
	 * When true, the next location fix pans the map to the user and then clears this flag.
	 */
	boolean isFirstLoc = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nb_subway_scenery_map);
		InjectUtil.inject(this);
		initView();
	}
	
	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			lat = intent.getDoubleExtra("lat", lat);
			lon = intent.getDoubleExtra("lon", lon);
			title = intent.getStringExtra("title");
		}
		// The string concatenation makes a missing title display as the text "null" rather than
		// failing.
		title_text.setText(""+title);
		mBaidumap = mMapView.getMap();
		mBaidumap.setMyLocationEnabled(true);
		
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		
		// The client is only created here; it starts when the locate button is pressed.
		mLocClient = new LocationClient(this);
		
		// animateMapStatus moves smoothly to the spot at zoom 15, unlike the setMapStatus calls
		// used for the zoom buttons.
		MapStatusUpdate u  = MapStatusUpdateFactory
				.newLatLngZoom( new LatLng(lat,lon), 15.f);
		//默认跳转到指定坐标点
		mBaidumap.animateMapStatus(u);
		
		addOverlayScenery();
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
			
		case R.id.a_subway_station_map_location_btn:
			// Resetting the flag makes the next fix pan the map to the user again, even if an
			// earlier fix already did.
			isFirstLoc = true;
			mLocClient.registerLocationListener(myListener);
			
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);//是否打开gps
			// "bd09ll" asks for Baidu latitude/longitude, the coordinate system the Baidu map
			// draws in.
			option.setCoorType("bd09ll");   //设置返回值的坐标类型。   
			// A 1000 ms span makes the client deliver fixes repeatedly, so the location dot keeps
			// updating after the first pan.
			option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms    
			mLocClient.setLocOption(option);
			mLocClient.start();
			
			break;
		case R.id.a_subwaymap_station_return_location_btn:
			
			//默认跳转到指定坐标点
			LatLng ll = new LatLng(lat,lon);
			MapStatusUpdate u  = MapStatusUpdateFactory
					.newLatLng(ll);
			mBaidumap.animateMapStatus(u);
			
			// Clearing the flag stops a pending first fix from pulling the map away from the spot
			// just shown.
			isFirstLoc = false;
			break;
		case R.id.a_subway_station_map_zoom_big_btn:
			// zoomIn and zoomOut change the level by one step and apply without animation.
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.a_subway_station_map_zoom_small_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		default:
			break;
		}
	}
	
	public void addOverlayScenery(){
		// 定义Maker坐标点
		LatLng llA = new LatLng(lat,lon);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdScenery).zIndex(9).draggable(true);
		// The marker is drawn above lower overlays by zIndex 9 and can be dragged.
		Marker marker = (Marker) (mBaidumap
				.addOverlay(ooA));
		// The listener is map-wide, so a click on any marker toasts this activity's title. Setting
		// it again replaces the previous one.
		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Toast.makeText(NbSubwayonlySceneryMapActivity.this, title, Toast.LENGTH_SHORT).show();
				return false;
			}
		});
	}
	
	
	
	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// clear removes every overlay, including the scenic marker added in initView.
		mBaidumap.clear();
	}
	
	@Override
	protected void onDestroy() {
		// The location client is stopped first so no further fixes arrive while the map is being
		// destroyed.
		if(mLocClient!=null){
			mLocClient.stop();
		}
		// 关闭定位图层
		if (mBaidumap != null)
			mBaidumap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		mMapView = null;
		super.onDestroy();
	}
	
	
	// 定位监听
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * The mMapView null check drops fixes that arrive after onDestroy. Each fix updates the
		 * location dot with its radius as accuracy and a fixed direction of 100.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// 定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			// 第一次定位时，将地图位置移动到当前位置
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
}
