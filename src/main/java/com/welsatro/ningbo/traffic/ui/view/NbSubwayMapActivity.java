/*
 * Shows the stations of a subway line as markers on a Baidu map and opens a station detail screen
 * from them. onCreate injects the views, then initView sets the starting camera, hides the map's
 * own zoom buttons and requests the station list. onSubwayRailInfo receives that list; addOverlay
 * turns each complete station into a marker, and moveCenter centres on one named station and opens
 * its popup. Tapping a marker's popup starts NbSubwaySceneryStationActivity with that station's
 * coordinates, id and name. Location tracking starts only when the locate button is pressed, and
 * isFirstLoc decides whether the next fix moves the camera.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.SubwayRailInfoControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailInfoResult;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayRailInfoResult;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

@SuppressLint("ResourceAsColor")
public class NbSubwayMapActivity extends Activity implements ISubwayRailInfoResult {

	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back;
	@InjectView(id = R.id.title_text)
	private TextView title_text = null;
	private BaiduMap mBaidumap = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private LocationClient mLocClient;
	/**
	 * Fallback centre, used for the first camera position before any station markers exist.
	 */
	public double center_lat = 29.881224, center_lon = 121.546028;// 纬度/经度
	private float map_level = 15.2f;// 初始地图缩放级别

	@InjectView(click = "onBtnClick", id = R.id.a_subwaymap_Dlocation_btn)
	public ImageButton mLocationBtn;
	@InjectView(click = "onBtnClick", id = R.id.a_subwaymap_return_location_btn)
	public ImageButton mReturnBtn;
	@InjectView(click = "onBtnClick", id = R.id.a_subwaymap_zoom_big_btn)
	private ImageButton zoom_big;
	@InjectView(click = "onBtnClick", id = R.id.a_subwaymap_zoom_small_btn)
	private ImageButton zoom_small;
	@InjectView(id = R.id.a_nb_subway_staion_mapview)
	private MapView mMapView;
	SubwayRailInfoControl mControl;
	List<SubwayRailInfoResult.SStationInfo> mListSubwayInfo;
	List<Marker> mlistMarker;
	LatLng nodeLocation;
	boolean isFirstLoc = true;
	private InfoWindow mInfoWindow;
	/**
	 * Row index into mListSubwayInfo, read by listenerInfowindow.
	 */
	private int mStagPosition = 0;// 地铁站标脚标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nb_subway_map);
		// Must run after setContentView and before initView, because initView uses the injected
		// title_text and mMapView straight away.
		InjectUtil.inject(this);
		initView();
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.a_subwaymap_Dlocation_btn:
			// 启动定位
			isFirstLoc = true;
			mLocClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);// 打开gps
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Asks the client for a new fix about every 1000 ms until it is stopped in onDestroy.
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.start();
			break;
		case R.id.a_subwaymap_return_location_btn:
			moveCenter();
			// Clearing the flag stops a fix that is still pending from pulling the camera away
			// from the station just centred.
			isFirstLoc = false;
			break;
		case R.id.a_subwaymap_zoom_big_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.a_subwaymap_zoom_small_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;

		default:
			break;
		}
	}

	private void initView() {

		title_text.setText("地铁1号线");

		mlistMarker = new ArrayList<Marker>();
		mBaidumap = mMapView.getMap();

		mControl = new SubwayRailInfoControl(this);
		// 设置初始化地图大小
		// 初始化
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(
				center_lat, center_lon), map_level));
		mListSubwayInfo = new ArrayList<SubwayRailInfoResult.SStationInfo>();
		// 开始定位
		mBaidumap.setMyLocationEnabled(true);
		mBaidumap.setMapType(1);

		mLocClient = new LocationClient(this);

		// 隐藏地图自带的缩放控件
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		// The station list comes back through onSubwayRailInfo, which builds the markers.
		mControl.doSubwayRailInfoRequest("21", "1", 0);

		mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Compares by identity with the markers made in addOverlay, so only station
				// markers open a popup.
				for (int i = 0; i < mlistMarker.size(); i++) {
					if (marker == mlistMarker.get(i)) {
						int position = marker.getExtraInfo().getInt("position");
						openPopInfo(marker);
					}
				}

				return false;
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onSubwayRailInfo(SubwayRailInfoResult Result) {
		if (Result != null) {
			// Code 0 replaces the station list; a null or empty list leaves any existing markers
			// in place. Every other code only shows ReturnMessage. A null Result is ignored.
			switch (Result.ReturnCode) {
			case 0:
				mListSubwayInfo = Result.items;
				if (mListSubwayInfo != null && mListSubwayInfo.size() > 0) {
					// Must run before moveCenter, which searches mlistMarker for the marker to
					// centre on.
					addOverlay();
					moveCenter();
				}
				break;

			case -1:
				Toast.makeText(this, Result.ReturnMessage, Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				Toast.makeText(this, Result.ReturnMessage, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	}

	/**
	 * Centres on each marker whose title equals the literal station name and opens its popup. If
	 * there are no markers yet, the else branch runs instead.
	 */
	public void moveCenter() {

		if (mlistMarker != null && mlistMarker.size() > 0) {
			for (int i = 0; i < mlistMarker.size(); i++) {

				if (mlistMarker.get(i).getTitle() != null
						&& mlistMarker.get(i).getTitle().equals("西门口")) {
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLngZoom(mlistMarker.get(i).getPosition(),
									map_level);
					mBaidumap.setMapStatus(u);
					openPopInfo(mlistMarker.get(i));
				}
			}
		} else {
			LatLng ll = new LatLng(center_lat, center_lon);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
					map_level);
		}

	}

	/**
	 * One descriptor shared by every marker that addOverlay creates.
	 */
	BitmapDescriptor bda = BitmapDescriptorFactory
			.fromResource(R.drawable.mapview_btn_transparent);

	/**
	 * Adds a marker for each station that is non-null and has Lat, Lon, Station and StationId all
	 * non-empty, and skips the rest. A Lat or Lon that is not numeric throws NumberFormatException
	 * out of this method.
	 */
	public void addOverlay() {

		for (int j = 0; j < mListSubwayInfo.size(); j++) {
			SubwayRailInfoResult.SStationInfo mStationInfo = mListSubwayInfo.get(j);
			if (mStationInfo != null) {
				if (!TextUtils.isEmpty(mStationInfo.Lat)
						&& !TextUtils.isEmpty(mStationInfo.Lon)
						&& !TextUtils.isEmpty(mStationInfo.Station)
						&& !TextUtils.isEmpty(mStationInfo.StationId)) {
					// add marker overlay
					double mlatitude = Double.parseDouble(mStationInfo.Lat);
					double mlongitude = Double.parseDouble(mStationInfo.Lon);
					Bundle bundle = new Bundle();
					bundle.putString("Station", mStationInfo.Station);
					bundle.putString("StationId", mStationInfo.StationId);
					// Stores the index in the full list, counting skipped entries. If item 2 lacks
					// Lat, the markers carry positions 0, 1 and 3, so a position can differ from
					// the marker's index in mlistMarker.
					bundle.putInt("position", j);

					LatLng ll = new LatLng(mlatitude, mlongitude);
					MarkerOptions markerOptions = new MarkerOptions()
							.position(ll).icon(bda).zIndex(9).draggable(true)
							.title(mStationInfo.Station).extraInfo(bundle);
					// The map returns a general overlay, which is cast to Marker. It is kept so
					// that click matching and moveCenter can find it later.
					Marker marker = (Marker) mBaidumap.addOverlay(markerOptions);
					mlistMarker.add(marker);

				}
			}

		}

	}

	/**
	 * Centres the map on the marker and replaces any open popup with a text bubble showing the
	 * marker title, rendered to a bitmap through fromView. The popup's click listener captures
	 * this marker's list position.
	 */
	public void openPopInfo(Marker marker) {
		if (marker == null) {
			return;
		}
		if (mBaidumap == null) {
			return;
		}
		// Defaults to 0 if the extras have no position, so the first station is used.
		final int position = marker.getExtraInfo().getInt("position", 0);
		nodeLocation = marker.getPosition();
		if (mListSubwayInfo != null && mListSubwayInfo.size() > 0
				&& position >= 0 && nodeLocation != null) {

			mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker
					.getPosition()));
			mBaidumap.hideInfoWindow();
			TextView tv = new TextView(getApplicationContext());
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.popup);
			tv.setTextColor(Color.BLACK);
			tv.setText(marker.getTitle());

			final LatLng ll = nodeLocation;
			mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(tv),
					ll, new InfoWindow.OnInfoWindowClickListener() {

						@Override
						public void onInfoWindowClick() {
							// Checked again at click time, because a later response may have
							// replaced mListSubwayInfo with a shorter list.
							if (mListSubwayInfo != null
									&& mListSubwayInfo.size() > 0
									&& position < mListSubwayInfo.size()) {

								Intent intent = new Intent();
								intent.putExtra("lat",
										Double.parseDouble(mListSubwayInfo
												.get(position).Lat));
								intent.putExtra("lon",
										Double.parseDouble(mListSubwayInfo
												.get(position).Lon));
								intent.putExtra("isScenery", 0);
								intent.putExtra("stationId",
										mListSubwayInfo.get(position).StationId);
								intent.putExtra("name",
										mListSubwayInfo.get(position).Station);
								intent.setClass(NbSubwayMapActivity.this,
										NbSubwaySceneryStationActivity.class);
								startActivity(intent);
							}

						}
					});
			mBaidumap.showInfoWindow(mInfoWindow);
		}

	}

	/**
	 * Same detail navigation as the popup in openPopInfo, but it takes the station from
	 * mStagPosition instead of from a marker.
	 */
	InfoWindow.OnInfoWindowClickListener listenerInfowindow = new InfoWindow.OnInfoWindowClickListener() {

		@Override
		public void onInfoWindowClick() {
			if (mListSubwayInfo != null && mListSubwayInfo.size() > 0
					&& mStagPosition < mListSubwayInfo.size()) {

				double latitude = Double.parseDouble(mListSubwayInfo.get(
						mStagPosition).Lat);
				double longitude = Double.parseDouble(mListSubwayInfo.get(
						mStagPosition).Lon);
				Intent intent = new Intent();
				intent.putExtra("lat", latitude);
				intent.putExtra("lon", longitude);
				intent.putExtra("isScenery", 0);
				intent.putExtra("stationId",
						mListSubwayInfo.get(mStagPosition).StationId);
				intent.putExtra("name",
						mListSubwayInfo.get(mStagPosition).Station);
				intent.setClass(NbSubwayMapActivity.this,
						NbSubwaySceneryStationActivity.class);
				startActivity(intent);
			}

		}
	};

	/**
	 * Stops location updates and turns off the location layer before destroying the MapView.
	 */
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mBaidumap != null) {
			// 关闭定位图层
			mBaidumap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// Nulling the view makes the listener's mMapView check drop any fix that arrives after
		// destruction.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores null fixes and any fix that arrives once onDestroy has cleared mMapView.
			if (location == null || NbSubwayMapActivity.this.mMapView == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Every fix moves the my-location marker. Only the first fix after a locate press also
			// moves the camera.
			mBaidumap.setMyLocationData(locData);
			if (isFirstLoc) {
				// Cleared before animating, so later fixes leave the camera where the user puts
				// it.
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						map_level);
				mBaidumap.animateMapStatus(u);
			}
		}

	}
}
