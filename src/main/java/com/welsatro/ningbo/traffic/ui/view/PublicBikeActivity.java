/*
 * Shows a Baidu map of public bike rental points near a chosen spot and lists them in a panel that
 * slides over the map. Two inputs start a query: a location fix from the LocationClient, and a
 * long-press on the map confirmed by tapping its popup. Each one stores the point in myLatLng and
 * sends the same 500-radius request through HttpNetWork. The reply reaches performDone, which
 * fills the list, draws numbered station markers and slides the panel. isToFull records the panel
 * position and is shared by the toggle button, the scroll-to-bottom callback and performDone.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BikeResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.AutoLoadListener;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.BikeAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 公共自行车
 * 
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PublicBikeActivity extends BaseActivity implements
		View.OnClickListener, PerformCallBack, BaiduMap.OnMapLongClickListener,
		BaiduMap.OnMarkerClickListener {

	@InjectView(id = R.id.bike_map)
	private MapView bike_map;
	@InjectView(id = R.id.ib_businfo_title_back)
	private ImageButton ib_businfo_title_back;
	@InjectView(id = R.id.tv_businfo_title_name)
	private TextView tv_businfo_title_name;
	@InjectView(id = R.id.ib_la)
	private ImageButton ib_la;
	@InjectView(id = R.id.zhoubian_park_layout)
	private LinearLayout zhoubian_layout;
	@InjectView(id = R.id.ib_bike_location)
	private ImageButton ib_bike_location;
	@InjectView(id = R.id.tv_zhoubian_name)
	private TextView tv_zhoubian_name;
	@InjectView(id = R.id.lv_video)
	private ListView lv_video;
	@InjectView(id = R.id.tv_zhoubian_close)
	private TextView tv_zhoubian_close;
	/**
	 * True means the next ib_la tap raises the panel to full height. It is set false after raising
	 * the panel and true after lowering it to the half position.
	 */
	private boolean isToFull = true;
	private BaiduMap mBaidumap = null;
	private LatLng myLatLng;
	HttpNetWork netWork;
	private BikeAdapter mBikeAdapter;
	private BikeResult mBikeResult;
	LocationClient mLocClient;
	/**
	 * The upward travel, in pixels, for the full-height panel, worked out in initView. Moving up
	 * uses negative translationY, so it is passed as -zhoubianFullHeight.
	 */
	int zhoubianFullHeight;
	public MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicbike_activity);
		InjectUtil.inject(this);
		new PostModuleActionUtils(this).postModuleAction("11");

		// initData must run before initView, because initView hands mBikeAdapter to the list.
		// netWork is created here and is used later by both query paths.
		initData();
		initView();
		initAction();
		initMap();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		mBikeAdapter = new BikeAdapter(this);
		netWork = new HttpNetWork(this, this);

	}

	/**
	 * 初始化界面，更新数据
	 */
	public void initView() {
		tv_businfo_title_name.setText("公共自行车");
		tv_zhoubian_close.setVisibility(View.GONE);
		tv_zhoubian_name.setText("周边自行车");
		lv_video.setAdapter(mBikeAdapter);
		lv_video.setOnItemClickListener(new OnItemClick());
		AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
		lv_video.setOnScrollListener(autoLoadListener);
		getWindowManager().getDefaultDisplay().getWidth();
		int vScreenheight = getWindowManager().getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// Example: a 1920 px screen, a 72 px status bar and a 300 px full-height dimension give
		// 1920 - 72 - 300 = 1548, so raising the panel animates translationY to -1548.
		zhoubianFullHeight = (int) (vScreenheight - statusBarHeight - getResources()
				.getDimension(R.dimen.zhoubian_anim_full_height));

	}

	/**
	 * 初始化点击动画监听事件
	 */
	public void initAction() {
		ib_businfo_title_back.setOnClickListener(this);
		ib_la.setOnClickListener(this);
		ib_bike_location.setOnClickListener(this);
	}

	/**
	 * 地图设置
	 */
	public void initMap() {
		mBaidumap = bike_map.getMap();
		mBaidumap.setOnMapLongClickListener(this);
		mBaidumap.setOnMarkerClickListener(this);
		// Until the first fix arrives, the camera uses the coordinates held in AppApplication at
		// zoom 16.
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(
				AppApplication.curLat, AppApplication.curLon), 16));
		mBaidumap.setMyLocationEnabled(true);
		// Scans the MapView's children and hides any ZoomControls, which removes the map's
		// built-in zoom buttons.
		int count = bike_map.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = bike_map.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		// The listener is registered before start so the first fix reaches onReceiveLocation.
		// bd09ll coordinates match the map's own, so fix points can go straight into LatLng.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(900);
		mLocClient.setLocOption(option);
		mLocClient.start();

	}

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ib_businfo_title_back:
			finish();
			break;
		case R.id.ib_la:
			// Toggles the panel between full height (negative translation) and the half position
			// (a positive offset from the half-height dimension), flipping isToFull each time.
			if (isToFull) {
				AnimatorSet animazhoubian2 = new AnimatorSet();
				animazhoubian2.playTogether(ObjectAnimator
						.ofFloat(zhoubian_layout, "translationY",
								-zhoubianFullHeight));
				animazhoubian2.setDuration(500);
				animazhoubian2.start();
				isToFull = false;
			} else {
				AnimatorSet animazhoubian = new AnimatorSet();
				animazhoubian.playTogether(ObjectAnimator.ofFloat(
						zhoubian_layout, "translationY",
						getResources().getDimension(
								R.dimen.zhoubian_anim_half_height)));
				animazhoubian.setDuration(500);
				animazhoubian.start();
				isToFull = true;
			}
			break;
		case R.id.ib_bike_location:
			// Asks the running client for a new fix. The result arrives in onReceiveLocation,
			// which re-centres the map and sends a fresh query.
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 滑动到底部自动加载回调
	 */
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

		// The url argument is ignored. Reaching the bottom of the list only raises the panel to
		// full height, and only while it is not already full; nothing further is loaded.
		@Override
		public void execute(String url) {
			if (isToFull) {
				AnimatorSet animazhoubian2 = new AnimatorSet();
				animazhoubian2.playTogether(ObjectAnimator
						.ofFloat(zhoubian_layout, "translationY",
								-zhoubianFullHeight));
				animazhoubian2.setDuration(500);
				animazhoubian2.start();
				isToFull = false;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		if (mBaidumap != null) {
			// 关闭定位图层
			mBaidumap.setMyLocationEnabled(false);
		}
		if (bike_map != null) {
			bike_map.onDestroy();
			bike_map = null;
		}
	}

	@Override
	protected void onPause() {
		// Forwards the activity lifecycle to the MapView, as the map SDK requires.
		bike_map.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		bike_map.onResume();
		super.onResume();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || bike_map == null)
				return;
			// Removes the markers from the previous query before the new request redraws them.
			mBaidumap.clear();
			// The queried point, on which performDone centres the reply.
			myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(myLatLng, 16);
			mBaidumap.setMapStatus(u);
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaidumap.setMyLocationData(locData);
			mBaidumap.animateMapStatus(u);
			// Both query paths send the same parameters: PhoneType 0, the device IMSI, the city id
			// from GlobalBean, the point's Lon and Lat, and Radius as the string "500".
			Map<String, Object> mParam = new HashMap<String, Object>();
			mParam.put("PhoneType", 0);
			mParam.put("Imsi", CommonSharedPrefer
					.getDeviceIMSI(PublicBikeActivity.this));
			mParam.put("CityId", GlobalBean.getInstance().citiId);
			mParam.put("Lon", location.getLongitude());
			mParam.put("Lat", location.getLatitude());
			mParam.put("Radius", "500");
			// A fresh BikeResult is handed to netWork before every request. performDone casts the
			// object it receives back to BikeResult.
			netWork.setObject(new BikeResult());
			netWork.doRequest(
					"http://traffic.example:8070/transit3/services/StationService/getArroundBike",
					mParam, true);
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves marker taps unconsumed, so the map keeps its default handling.
		return false;
	}

	@Override
	public void onMapLongClick(final LatLng arg0) {
		// A long-press only shows a popup at the pressed point. The marker, the map clearing and
		// the query happen later, when the popup is tapped, using the captured final arg0.
		TextView popupText = new TextView(this);
		popupText.setBackgroundResource(R.drawable.tip_pointer_button);
		popupText.setTextColor(Color.BLACK);
		popupText.setText("选择显示周边自行车");
		popupText.setPadding(10, 5, 10, 5);
		mBaidumap.showInfoWindow(new InfoWindow(popupText, arg0,
				new InfoWindow.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick() {
						mBaidumap.hideInfoWindow();
						mBaidumap.clear();

						// 构建Marker图标
						BitmapDescriptor bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.tap_zhoubian);
						// 构建MarkerOption，用于在地图上添加Marker
						OverlayOptions option = new MarkerOptions()
								.position(arg0).icon(bitmap);
						// 在地图上添加Marker，并显示
						mBaidumap.addOverlay(option);
						// Saved so performDone can re-center on the chosen point once the station
						// markers are drawn (a location fix saves its own point).
						myLatLng = arg0;
						// 获取周边自行车
						Map<String, Object> mParam = new HashMap<String, Object>();
						mParam.put("PhoneType", 0);
						mParam.put("Imsi", CommonSharedPrefer
								.getDeviceIMSI(PublicBikeActivity.this));
						mParam.put("CityId", GlobalBean.getInstance().citiId);
						mParam.put("Lon", arg0.longitude);
						mParam.put("Lat", arg0.latitude);
						mParam.put("Radius", "500");
						netWork.setObject(new BikeResult());
						netWork.doRequest(
								"http://traffic.example:8070/transit3/services/StationService/getArroundBike",
								mParam, true);
					}
				}));

	}

	@Override
	public void performDone(Object object, int requestId) {
		// Outcomes: a null reply shows a busy message, and a non-zero ReturnCode shows the
		// server's message. Code 0 with no items resets the panel and shows a hint. Code 0 with
		// items moves the panel to half height, fills the list and draws the markers.
		mBikeResult = (BikeResult) object;
		if (mBikeResult != null) {
			if (mBikeResult.ReturnCode == 0) {
				if (mBikeResult.items == null || mBikeResult.items.size() <= 0) {
					show_message("周边暂无自行车租赁点");
					mBikeAdapter.addData(mBikeResult.items);
					AnimatorSet animazhoubian = new AnimatorSet();
					animazhoubian.playTogether(ObjectAnimator.ofFloat(
							zhoubian_layout, "translationY", 0));
					animazhoubian.setDuration(500);
					animazhoubian.start();
					Toast.makeText(this, "长按选点可查看周边自行车租赁信息",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					AnimatorSet animazhoubian = new AnimatorSet();
					animazhoubian.playTogether(ObjectAnimator.ofFloat(
							zhoubian_layout, "translationY", getResources()
									.getDimension(
											R.dimen.zhoubian_anim_half_height)));
					animazhoubian.setDuration(500);
					animazhoubian.start();
					mBikeAdapter.addData(mBikeResult.items);
					// The panel is now at the half position, so the next ib_la tap raises it to
					// full height.
					isToFull = true;
				}
				// Each station gets a marker showing its 1-based list number, drawn from a sized
				// TextView. zIndex i puts later stations on top, so three items give markers 1, 2
				// and 3, with 3 uppermost.
				for (int i = 0; i < mBikeResult.items.size(); i++) {
					TextView textView = new TextView(this);
					String location = String.valueOf(i + 1);
					textView.setText(location);
					textView.setBackgroundResource(R.drawable.locationallblue);
					textView.setGravity(Gravity.CENTER);
					textView.setTextColor(getResources().getColor(R.color.white));
					textView.setTextSize(12);
					textView.setWidth((int) getResources().getDimension(
							R.dimen.zhoubian_point_size));
					textView.setHeight((int) getResources().getDimension(
							R.dimen.zhoubian_point_size));
					// fromView renders the configured TextView into a bitmap, which serves as the
					// marker icon.
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromView(textView);
					// 租赁点位置
					LatLng latLng = new LatLng(mBikeResult.items.get(i).Lat,
							mBikeResult.items.get(i).Lon);
					// 构建MarkerOption，用于在地图上添加Marker
					OverlayOptions option = new MarkerOptions().position(latLng)
							.icon(bitmap).zIndex(i);
					// 在地图上添加Marker，并显示
					mBaidumap.addOverlay(option);
					// Runs on every pass through the loop, re-centering on myLatLng, the point
					// last queried (the fix or the long-pressed point).
					mBaidumap
							.setMapStatus(MapStatusUpdateFactory
									.newLatLng(myLatLng));
				}
			} else {
				// A non-zero ReturnCode leaves the existing list and markers unchanged.
				show_message(mBikeResult.ReturnMessage);
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	/**
	 * 监听事件
	 */
	private class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Centres the map on the tapped station. It uses the row position as an index into
			// mBikeResult.items, so it relies on the adapter rows being in the same order as those
			// items.
			if (mBikeResult != null && mBikeResult.items != null && mBikeResult.items.size() > 0)
				mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mBikeResult.items.get(arg2).Lat,mBikeResult.items.get(arg2).Lon)));
		}

	}

}
