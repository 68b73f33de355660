/*
 * Shows one bus line on a Baidu map together with live vehicle positions and the user's own
 * location. onCreate runs initView, initData, initAction and initMap in that order: initView
 * builds the control that initData uses to request vehicle positions for the Intent's lineId, and
 * initMap creates busLineIDList before it starts the line search. The line search is a chain: a
 * city POI search for busName yields line uids, one uid is chosen by the upDownLink direction, and
 * the bus-line result draws the route and stores it in route. Vehicle positions arrive separately
 * through onSearchBusLocationResult into searchBus and are drawn whenever a route is present. The
 * ib_pre and ib_next buttons step nodeIndex through the route's stations.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.SearchBusLocationControl;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.view.inf.ISearchBusLocationResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

//公交路线
public class GongJiaoBusLineActivity extends BaseActivity implements
		View.OnClickListener, OnGetPoiSearchResultListener,
		OnGetBusLineSearchResultListener, BaiduMap.OnMapClickListener,
		ISearchBusLocationResult, BaiduMap.OnMarkerClickListener {

	@InjectView(id = R.id.mMapView)
	private MapView mMapView;
	@InjectView(id = R.id.tv_zsgj_title)
	private TextView tv_zsgj_title;
	@InjectView(id = R.id.tv_zsgj_refresh)
	private TextView tv_zsgj_refresh;
	@InjectView(id = R.id.ll_zsgj_title)
	private LinearLayout ll_zsgj_title;
	@InjectView(id = R.id.btn_busline_dinwei)
	public ImageButton btn_busline_dinwei;

	@InjectView(id = R.id.tv_zsgj_map)
	private TextView tv_zsgj_map;
	@InjectView(id = R.id.tv_step_name)
	private TextView tv_step_name;
	/**
	 * The click attribute points both step buttons at nodeClick, which tells them apart by
	 * comparing the passed view with ib_pre and ib_next.
	 */
	@InjectView(click = "nodeClick", id = R.id.ib_pre)
	private ImageButton ib_pre;
	@InjectView(click = "nodeClick", id = R.id.ib_next)
	private ImageButton ib_next;

	private TextView popupText;
	private LatLng mLatLng;
	/**
	 * Uids of the bus or subway line POIs found for busName, refilled by each POI result;
	 * busLineIndex picks one of them for the line search.
	 */
	private List<String> busLineIDList = null;
	private int busLineIndex = 0;
	private PoiSearch mSearch = null;
	private BusLineSearch mBusLineSearch = null;
	private BaiduMap mBaiduMap = null;
	private InfoWindow mInfoWindow;
	private LatLng mLatLngStart;
	private LatLng mLatLngEnd;
	private Marker markerStart;
	private SearchBusLocationControl mSearchBusLocationControl;

	public MyLocationListenner myListener = new MyLocationListenner();
	public String busName = "";
	/**
	 * Direction code from the Intent, empty if absent; it selects the line uid in onGetPoiResult
	 * and filters vehicles in onSearchBusLocationResult.
	 */
	public String upDownLink = "";
	/**
	 * Line id from the Intent, or -100 when none was given; -100 skips the vehicle position
	 * requests in initData and on refresh.
	 */
	public int lineId;

	public LinkedList<LatLng> laiLng;
	private BusLineResult route = null;
	public List<BusLineResult.BusStep> busStep;
	/**
	 * Vehicles of the requested direction collected so far; drawVideoPoints draws every entry each
	 * time it runs.
	 */
	public ArrayList<SearchBusLocationResult.SearchBusLocationInfo> searchBus;

	BitmapDescriptor busStart = BitmapDescriptorFactory
			.fromResource(R.drawable.busstart);
	BitmapDescriptor busEnd = BitmapDescriptorFactory
			.fromResource(R.drawable.maproadend);
	/**
	 * Holds the descriptor of the most recently drawn vehicle marker; onDestroy recycles it if
	 * set.
	 */
	BitmapDescriptor bitmap;
	LocationClient mLocClient;
	/**
	 * -2 until the first line result, -1 once a route is shown with no station chosen, otherwise
	 * the index of the selected station.
	 */
	int nodeIndex = -2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjiaobusline);
		InjectUtil.inject(this);
		searchBus = new ArrayList<SearchBusLocationResult.SearchBusLocationInfo>();
		laiLng = new LinkedList<LatLng>();
		// initView must come before initData, because initData uses the control that initView
		// creates; initMap creates the search objects and busLineIDList that searchButtonProcess
		// needs.
		initView();
		initData();
		initAction();
		initMap();

		popupText = new TextView(this);
		popupText.setBackgroundResource(R.drawable.busstart);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_busline_dinwei:
			// Asks for an immediate fix; the result reaches MyLocationListenner, which recenters
			// the map on it.
			if (mLocClient != null && mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
			break;
		case R.id.ll_zsgj_title:
			finish();
			break;
		case R.id.tv_zsgj_map:
			// The dialog is cancelled when the search finishes, whether it succeeds or fails.
			show_prossdialog("更新中...");
			// Refresh: vehicle positions are fetched again into an emptied list and the whole line
			// search is rerun, so the next line result clears the map and redraws the route and
			// vehicles.
			if (lineId != -100) {
				searchBus.clear();
				mSearchBusLocationControl.doSearchBusLocationResult(
						GlobalBean.getInstance().citiId, -100, lineId);
			}
			searchButtonProcess();
			break;
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A failed or missing result ends the search chain here, so the progress dialog is closed.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			cancel_prossdialog();
			show_message("数据正在维护中，敬请期待。");
			return;
		}
		if (result.getAllPoi() != null) {
			busLineIDList.clear();
			// Only line-type POIs are kept; stops and other places in the same result are skipped.
			for (PoiInfo poi : result.getAllPoi()) {
				if (poi.type == PoiInfo.POITYPE.BUS_LINE
						|| poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
					busLineIDList.add(poi.uid);
				}
			}
			Log.v("wwq", new StringBuilder(String.valueOf(busLineIDList.size())) + "");
			if (busLineIDList != null && busLineIDList.size() > 0) {
				// Parsed as "0", or as "1" with at least two uids. Example: "1" with two uids
				// gives index 1 and the second uid; "1" with a single uid keeps index 0 from
				// searchButtonProcess, and any other value also keeps 0.
				if (upDownLink.equals("0") || upDownLink.equals("1")
						&& busLineIDList.size() > 1) {
					busLineIndex = Integer.parseInt(upDownLink);
				}
				// The line search uses the fixed city 宁波, while the POI search used GlobalBean's
				// cityName.
				mBusLineSearch.searchBusLine((new BusLineSearchOption())
						.city("宁波").uid(busLineIDList.get(busLineIndex)));
			} else {
				cancel_prossdialog();
				show_message("暂无该公交线路信息...");
			}
			// route is cleared so nodeClick and the vehicle callback treat the line as not loaded
			// until onGetBusLineResult stores the new one.
			route = null;
		} else {
			cancel_prossdialog();
			Toast.makeText(this, "暂无此公交线路信息...", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onGetBusLineResult(BusLineResult result) {
		// Closing the dialog first covers both the error and the success path.
		cancel_prossdialog();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			show_message("数据正在维护中，敬请期待。");
			return;
		}
		tv_step_name.setText(result.getBusLineName());
		// clear() removes every overlay, including vehicle markers and the old start marker,
		// before the route is redrawn.
		mBaiduMap.clear();
		route = result;
		// -1 enables nodeClick with no station selected yet.
		nodeIndex = -1;
		BusLineOverlay overlay = new BusLineOverlay(mBaiduMap);
		overlay.setData(result);
		overlay.addToMap();
		overlay.zoomToSpan();
		// Bus markers are drawn here, after clear(), so they survive the redraw. Positions that
		// reach searchBus after this call are drawn when they arrive.
		drawVideoPoints();
		// Station 0 is the first stop; its marker is kept in markerStart so nodeClick can move it
		// to other stations.
		mLatLngStart = result.getStations().get(0).getLocation();
		OverlayOptions ooStart = new MarkerOptions().position(mLatLngStart)
				.icon(busStart).zIndex(18);
		markerStart = (Marker) mBaiduMap.addOverlay(ooStart);
	}

	@Override
	public void onMapClick(LatLng arg0) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases both search objects, stops location updates and recycles the marker
		// descriptors.
		mSearch.destroy();
		mBusLineSearch.destroy();

		if (mLocClient != null && mLocClient.isStarted()) {
			mLocClient.stop();
		}
		mBaiduMap.setMyLocationEnabled(false);

		if (bitmap != null) {
			bitmap.recycle();
		}
		busStart.recycle();
		busEnd.recycle();
		laiLng.clear();
		super.onDestroy();
	}

	public void initView() {
		tv_zsgj_refresh.setVisibility(View.GONE);
		tv_zsgj_title.setText("地图");

		mSearchBusLocationControl = new SearchBusLocationControl(this);
	}

	public void initAction() {
		tv_zsgj_map.setOnClickListener(this);
		ll_zsgj_title.setOnClickListener(this);
		btn_busline_dinwei.setOnClickListener(this);
	}

	public void initData() {
		Intent intent = getIntent();
		// Each extra is read only if present, so busName and upDownLink keep their empty defaults
		// otherwise; lineId must be a decimal string or parseInt throws.
		if (intent.getStringExtra("busName") != null) {
			busName = intent.getStringExtra("busName");
		}
		if (intent.getStringExtra("upDownLink") != null) {
			upDownLink = intent.getStringExtra("upDownLink");
		}
		if (intent.getStringExtra("lineId") != null) {
			lineId = Integer.parseInt(intent.getStringExtra("lineId"));
		} else {
			lineId = -100;
		}

		if (lineId != -100) {
			mSearchBusLocationControl.doSearchBusLocationResult(
					GlobalBean.getInstance().citiId, -100, lineId);
		} else {
			show_message("暂无公交实时位置信息...");
		}
	}

	public void initMap() {
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		// The map starts at a fixed point at zoom 16 until the first location fix recenters it.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLng(new LatLng(29.936355, 121.603785)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));

		// Hides the map's built-in zoom buttons by scanning MapView's child views for
		// ZoomControls.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}

		mSearch = PoiSearch.newInstance();
		mSearch.setOnGetPoiSearchResultListener(this);
		mBusLineSearch = BusLineSearch.newInstance();
		mBusLineSearch.setOnGetBusLineSearchResultListener(this);
		busLineIDList = new ArrayList<String>();
		searchButtonProcess();

		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A fix is requested every 900 ms in bd09ll coordinates, which the map takes directly.
		option.setScanSpan(900);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener);
		mLocClient.start();
	}

	public void searchButtonProcess() {
		// Each search starts from index 0 and an empty uid list, so a refresh does not reuse the
		// previous choice.
		if (busLineIDList.size() > 0) {
			busLineIDList.clear();
		}
		busLineIndex = 0;
		// This one name gets a message instead of a search, and the dialog is closed because no
		// search callback will follow.
		if (busName.equals("378路夜")) {
			cancel_prossdialog();
			show_message("暂无该公交线路信息...");
		} else {
			mSearch.searchInCity((new PoiCitySearchOption())
					.city(GlobalBean.getInstance().cityName).keyword(busName));
		}
	}

	public void clearOverlay() {
		mBaiduMap.clear();
	}

	public void nodeClick(View v) {
		// Nothing happens before the first line result (nodeIndex -2) or while route is null.
		if ((nodeIndex >= -1) && (route != null)
				&& (nodeIndex < route.getStations().size())) {
			// Steps stop at both ends. Example: with 10 stations, next from -1 gives 0, next at 9
			// stays at 9 and recenters on station 9, and pre at -1 or 0 stays put.
			if (ib_pre.equals(v) && nodeIndex > 0) {
				nodeIndex--;
			}
			if (ib_next.equals(v) && nodeIndex < (route.getStations().size() - 1)) {
				nodeIndex++;
			}
			// no station selected yet
			if (nodeIndex < 0) {
				return;
			}
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(route.getStations().get(nodeIndex).getLocation()));
			tv_step_name.setText(route.getStations().get(nodeIndex).getTitle());

			// The start marker is moved by removing it and adding a new one at the selected
			// station.
			markerStart.remove();
			OverlayOptions ooStart = new MarkerOptions().position(
					route.getStations().get(nodeIndex).getLocation()).icon(
					busStart).zIndex(18);
			markerStart = (Marker) mBaiduMap.addOverlay(ooStart);
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

		@Override
		public void onReceiveLocation(BDLocation arg0) {
			// Fixes arriving after the map view is gone are ignored.
			if (arg0 == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(arg0.getRadius()).direction(100)
					.latitude(arg0.getLatitude()).longitude(arg0.getLongitude())
					.build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(arg0.getLatitude(), arg0.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			// Every fix, including the periodic ones, resets the zoom to 16 and pans to the user,
			// so the view is pulled away from the route each time.
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
			mBaiduMap.animateMapStatus(u);
		}

	}

	@Override
	public void onSearchBusLocationResult(
			SearchBusLocationResult mSearchBusLocationResult) {
		if (mSearchBusLocationResult != null) {
			// Code 0 carries vehicles, code 1 carries a message for the user, and other codes are
			// ignored.
			switch (mSearchBusLocationResult.ReturnCode) {
			case 0:
				if (mSearchBusLocationResult.items != null) {
					for (int i = 0; i < mSearchBusLocationResult.items.size(); i++) {
						if (upDownLink
								.equals(mSearchBusLocationResult.items.get(i).UpDownLink)) {

							// Only vehicles whose UpDownLink matches the direction passed in the
							// Intent are kept. The list is appended to here and cleared on refresh.
							searchBus.add(mSearchBusLocationResult.items.get(i));

						}
					}
					// Markers are added on top without clearing, so vehicles already drawn stay
					// until the next line result clears the map.
					if (route != null) {
						drawVideoPoints();
					}
				}
				break;

			case 1:
				show_message(mSearchBusLocationResult.ReturnMessage);
				break;
			default:
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	private void drawVideoPoints() {

		if (searchBus != null && searchBus.size() > 0) {
			for (int i = 0; i < searchBus.size(); i++) {
				SearchBusLocationResult.SearchBusLocationInfo videoItem = searchBus
						.get(i);
				if (!TextUtils.isEmpty(String.valueOf(videoItem.BusLat))
						&& !TextUtils
								.isEmpty(String.valueOf(videoItem.BusLon))) {
					LatLng latLng = new LatLng(videoItem.BusLat,
							videoItem.BusLon);
					// Vehicle coordinates are treated as GPS and converted to Baidu coordinates
					// before the marker is placed.
					CoordinateConverter converter = new CoordinateConverter();
					converter.from(CoordinateConverter.CoordType.GPS);
					converter.coord(latLng);
					LatLng desLatLng = converter.convert();

					// Green when more than 100 from the next stop, red otherwise: 150 gives green,
					// while 100 or 40 gives red.
					if (videoItem.ArriveNextDistance > 100) {
						bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.mapgreenbus);
					} else {
						bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.mapredbus);
					}
					Bundle bundle = new Bundle();
					// extraInfo stores type 1 on each vehicle marker; zIndex 7 keeps it below the
					// start marker at 18.
					bundle.putInt("type", 1);

					OverlayOptions option = new MarkerOptions()
							.position(desLatLng).icon(bitmap).zIndex(7)
							.extraInfo(bundle);
					mBaiduMap.addOverlay(option);
				}
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker markerStart) {
		// A tapped marker shows a station title only if its position exactly equals a station
		// location, as the start marker's does; the click is consumed in every case.
		if (route != null && route.getStations() != null && route.getStations().size() > 0) {
			for (int i = 0; i < route.getStations().size(); i++) {
				if (markerStart.getPosition().equals(
						route.getStations().get(i).getLocation())) {
					show_message(route.getStations().get(i).getTitle());
				}
			}
		} else {
			return true;
		}
		return true;
	}
}
