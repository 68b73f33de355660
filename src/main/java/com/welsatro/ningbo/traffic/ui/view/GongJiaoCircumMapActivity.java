/*
 * Shows a Baidu map at zoom 16 with a numbered marker for each point of interest in the global
 * poiInfo list, and lists the bus-line results passed in the intent in a panel that slides up and
 * down. onCreate must run initMap before initOverlay, because markers are added through mBaiduMap.
 * initData must also run before initOverlay, because it loads poiInfo. A LocationClient feeds
 * MyLocationListenner, which updates the my-location dot on every fix; the map re-centres only
 * after the locate button has set isBtnLoc. The ib_la button moves the panel between two
 * translationY positions, and isToFull tracks which move comes next.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.GongJiaoCircumMapAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "NewApi", "NewApi" })
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GongJiaoCircumMapActivity extends BaseActivity implements View.OnClickListener {
	private GongJiaoCircumMapAdapter mGongJiaoCircumMapAdapter;
	private ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo> mArroundBusStationAllLineInfo;
	private LatLng mLatLng;
	private MapView map_mapview;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	// Set by the locate button and cleared by the next location callback, so only the first fix
	// after a press moves the camera; periodic fixes only move the dot.
	boolean isBtnLoc = false;
	private Intent intent;
	private Marker mMarker;
	private LinearLayout ll_zsgj_title;
	private TextView tv_zsgj_title, tv_zsgj_refresh,tv_zsgj_map;
	private Context mContext;
	private ImageButton ib_location, ib_la;
	BitmapDescriptor markerIcon;
	private ListView lv_video;
	private LinearLayout zhoubian_layout;
	// Upward travel of zhoubian_layout when the panel is expanded, in pixels, computed once in
	// initView.
	int zhoubianFullHeight;
	// True means the next ib_la press expands the panel (moves it up by zhoubianFullHeight); false
	// means it returns to the half-height offset.
	private boolean isToFull = true;// 是否展开
	private MyLocationConfiguration.LocationMode mCurrentMode;
	public List<PoiInfo> poiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjiao_circumsearch_map);
		initView();
		initAction();
		initMap();// 初始化地图
		initData();
		initOverlay();// 在地图上添加兴趣点标记
	}

	@SuppressLint("ResourceAsColor")
	protected void onDestroy() {
		// Location updates are stopped before the map view is torn down, so the listener no longer
		// feeds data into the map being destroyed.
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		// MapView needs these lifecycle calls forwarded from the activity; onPause and onResume
		// below do the same.
		map_mapview.onDestroy();
		if (markerIcon != null) {
			markerIcon.recycle();
		}
		super.onDestroy();
	}

	protected void onPause() {
		map_mapview.onPause();
		super.onPause();
	}

	protected void onResume() {
		map_mapview.onResume();
		super.onResume();
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_location:// 重新定位
			if (mLocClient != null && mLocClient.isStarted()) {
				isBtnLoc = true;
				mLocClient.requestLocation();
			}
			break;
		case R.id.ib_la:// 展开收起
			// The two branches alternate: the first press animates to -zhoubianFullHeight (slides
			// up), the next back to the zhoubian_anim_half_height offset, over 500 ms each.
			if (isToFull) {
				AnimatorSet animazhoubian = new AnimatorSet();
				animazhoubian.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY",
						(-zhoubianFullHeight)));
				animazhoubian.setDuration(500);
				animazhoubian.start();
				isToFull = false;

			} else {

				AnimatorSet animazhoubian2 = new AnimatorSet();
				animazhoubian2.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY",
						getResources().getDimension(R.dimen.zhoubian_anim_half_height)));
				animazhoubian2.setDuration(500);
				animazhoubian2.start();
				isToFull = true;
			}

			break;
		case R.id.ll_zsgj_title:
			finish();
			break;
		}
	}

	public void initView() {
		// The title and button fields used next are assigned nowhere in this class, so they must
		// be filled in by this call before they are read.
		RefreshUtils.initGui(this);
		tv_zsgj_title.setText("地图");
		tv_zsgj_refresh.setVisibility(View.GONE);
		tv_zsgj_map.setVisibility(View.GONE);

		getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// The panel's full travel is the screen height minus the status bar and a fixed dimension;
		// for example, 1920 - 72 - 200 = 1648 px.
		zhoubianFullHeight = h - statusBarHeight
				- (int) getResources().getDimension(R.dimen.zhoubian_anim_full_height);
	}

	public void initData() {
		poiInfo = GlobalBeanNoSer.getInstance().poiInfo;
		mArroundBusStationAllLineInfo = (ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo>) getIntent().getSerializableExtra(
				"mArroundBusStationAllLineInfo");
		if (mArroundBusStationAllLineInfo != null) {
			// The panel starts at the half-height offset only when a result list arrived in the
			// intent; otherwise it keeps its layout position.
			AnimatorSet animazhoubian = new AnimatorSet();
			animazhoubian.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY",
					getResources().getDimension(R.dimen.zhoubian_anim_half_height)));
			animazhoubian.setDuration(500);
			animazhoubian.start();

		}

		mGongJiaoCircumMapAdapter = new GongJiaoCircumMapAdapter(this);
		lv_video.setAdapter(mGongJiaoCircumMapAdapter);
		mGongJiaoCircumMapAdapter.addData(mArroundBusStationAllLineInfo);

	}

	public void initAction() {
		ll_zsgj_title.setOnClickListener(this);
		ib_location.setOnClickListener(this);
		ib_la.setOnClickListener(this);

	}

	public void initMap() {// 初始化百度地图

		map_mapview = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = map_mapview.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 设置中心点
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(29.936355, 121.603785));
		// Centring and zoom are applied as two separate status updates, so the starting view is
		// the fixed point at zoom level 16.
		mBaiduMap.setMapStatus(u);
		// 设置地图缩放级别
		u = MapStatusUpdateFactory.zoomTo(16);
		mBaiduMap.setMapStatus(u);
		// 隐藏缩放控件
		int childCount = map_mapview.getChildCount();
		// MapView exposes its built-in zoom buttons as a ZoomControls child, so they are hidden by
		// scanning its direct children.
		for (int i = 0; i < childCount; i++) {
			View child = map_mapview.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The scan span passed here is 15 * 60 = 900.
		option.setScanSpan(15 * 60);
		mLocClient.setLocOption(option);
		// Fixes arrive asynchronously through myListener, registered above.
		mLocClient.start();
	}

	public void initOverlay() {
		if (poiInfo != null) {

			for (int i = 0; i < poiInfo.size(); i++) {
				TextView textView = new TextView(this);
				// Marker labels are 1-based positions in poiInfo; three POIs give markers "1", "2"
				// and "3" in list order.
				textView.setText((i + 1) + "");
				textView.setBackgroundResource(R.drawable.locationallblue);
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setTextSize(14);
				textView.setPadding(10, 10, 10, 10);
				textView.setWidth(75);
				textView.setHeight(75);
				// The styled TextView is rendered into a bitmap that serves as this marker's icon.
				markerIcon = BitmapDescriptorFactory.fromView(textView);

				mLatLng = new LatLng(poiInfo.get(i).location.latitude, poiInfo.get(i).location.longitude);
				OverlayOptions ooD = new MarkerOptions().position(mLatLng).icon(markerIcon).perspective(false)
						.zIndex(7);
				mMarker = (Marker) (mBaiduMap.addOverlay(ooD));
			}

		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix or a missing map view ends the callback without changing the map.
			if (location == null || map_mapview == null)
				return;

			// The camera target is built on every fix but used only when the locate button
			// requested it.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16);

			// 设置定位数据
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// The location dot uses the fix's radius as its accuracy circle and a fixed direction
			// of 100.
			mBaiduMap.setMyLocationData(locData);

			if (isBtnLoc) {
				isBtnLoc = false;
				mBaiduMap.animateMapStatus(u);
			}

		}
	}
}
