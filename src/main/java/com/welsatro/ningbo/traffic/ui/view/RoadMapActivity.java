/*
 * Shows a Baidu map with county markers and video-point markers, and switches between them by zoom
 * level and by user actions. onCreate injects the views, sets up the map, the location client and
 * RoadQuxianControl, then requests the county list; onQuxianResult stores that list and
 * drawCountyPoints places one marker per county. The zoom buttons and onMapStatusChangeFinish
 * redraw either the county markers (below zoom 14) or every video in GlobalBean's city list (zoom
 * 14 and above), unless isZhouBian is set. A long press, or the location button, requests videos
 * near a point through RoadVedioControl, fills the list adapter, draws numbered markers and slides
 * the zhoubian panel into view. Each marker carries a type in its extra Bundle and a list index in
 * its zIndex, and onMarkerClick uses both to find the item again.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.RoadQuxianControl;
import com.welsatro.ningbo.traffic.ui.control.RoadVedioControl;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.QuXianResult;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.util.ContactorOperation;
import com.welsatro.ningbo.traffic.ui.util.ContoEn;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadZhoubianListViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadQuxianFragment;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadVideo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * initParam registers the activity as marker-click, status-change and long-click listener, so all
 * three map callbacks share map_level, isZhouBian and curVideoItems.
 */
@SuppressLint("NewApi")
public class RoadMapActivity extends BaseActivity implements IRoadQuxianFragment, BaiduMap.OnMarkerClickListener,
		BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMapLongClickListener {

	@InjectView(id = R.id.lv_video)
	private ListView lv_video;

	/**
	 * Filled only from video-request results, with the same sorted list that is drawn as numbered
	 * markers, so list positions and marker numbers match.
	 */
	private RoadZhoubianListViewAdapter mAdapter;

	@InjectView(id = R.id.iv_app_logo)
	private ImageView iv_app_logo;
	@InjectView(id = R.id.zhoubian_layout)
	private LinearLayout zhoubian_layout;

	@InjectView(id = R.id.zoom_layout)
	private LinearLayout zoom_layout;

	@InjectView(id = R.id.road_map)
	private MapView mMapView;
	
	@InjectView(click = "onClick",id = R.id.map_zoom_big_btn)
	private ImageButton zoom_big;
	
	@InjectView(click = "onClick",id = R.id.map_zoom_small_btn)
	private ImageButton zoom_small;
	
	@InjectView(click = "onClick", id = R.id.tv_zhoubian_close)
	private TextView tv_zhoubian_close;
	
	@InjectView(click = "onClick", id = R.id.ib_la)
	private ImageButton ib_la;
	
	
	@InjectView(click = "onClick", id = R.id.ib_location)
	private ImageButton ib_location;

	

	/**
	 * Loaded in onCreate before its isCollectVideo map is read.
	 */
	private GlobalPerference perference;

	public QuXianResult.QuxianItem curCounty = null;
	private BaiduMap mBaidumap = null;
	/**
	 * Together with map_level 10, this gives the camera that initParam sets first.
	 */
	public double center_lat = 29.860000;
	public double center_lon = 121.560000;

	/** 存放界面加载过的数据 **/
	private LinkedList<VedioResult.VideoItem> curVideoItems = null;

	private RoadQuxianControl mControl;

	/**
	 * Holds the county list from the last successful county response; a county marker's zIndex is
	 * its index in this list.
	 */
	List<QuXianResult.QuxianItem> quxianItems;
	/**
	 * Holds the zoom at which markers were last drawn. A redraw happens only when the current zoom
	 * differs from it, so repeated callbacks at the same zoom do nothing.
	 */
	private float map_level = 10;
	/**
	 * Set once a video request returns items. While it is true, zoom changes leave the numbered
	 * markers alone, until tv_zhoubian_close clears it.
	 */
	private boolean isZhouBian = false;
	/**
	 * Sets the direction of the next ib_la press: true means the next press moves the panel to
	 * zhoubianFullHeight, false means it moves back to the half-height offset.
	 */
	private boolean isToFull = true;
	/**
	 * Computed once in initView and used as a negative translationY for the full-height position.
	 */
	int zhoubianFullHeight;
	HashMap<String, Boolean> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_map_activity);
		// Must run before initParam, which reads lv_video and mMapView; a field left uninjected
		// would throw there.
		InjectUtil.inject(this);
		perference = IocContainer.getShare().get(GlobalPerference.class);
		// Loads stored values before isCollectVideo is read on the next line.
		perference.load();
		map = perference.isCollectVideo;
		initParam();
		initView();
		// Runs last, because mControl is created in initParam and the result callback draws on
		// mBaidumap, which must already be set up.
		mControl.doQuxianRequest(GlobalBean.getInstance().citiId);
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		mControl = new RoadQuxianControl(this, this);
		mAdapter = new RoadZhoubianListViewAdapter(this);
		lv_video.setAdapter(mAdapter);
		curVideoItems = new LinkedList<VedioResult.VideoItem>();
		mBaidumap = mMapView.getMap();
		// Sets the camera from center_lat, center_lon and map_level, so map_level matches the
		// starting zoom and the first status-change callback does not redraw at zoom 10.
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(center_lat, center_lon), map_level));
		mBaidumap.setOnMarkerClickListener(this);
		mBaidumap.setOnMapStatusChangeListener(this);
		mBaidumap.setOnMapLongClickListener(this);
		mBaidumap.setMyLocationEnabled(true);// 设置定位图层
		int count = mMapView.getChildCount();

		// 隐藏地图自带的缩放控件
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);

			if (child instanceof ZoomControls) {

				child.setVisibility(View.INVISIBLE);
			}
		}
		
		/**
		 * 自定义定位图层
		 */
		// 定位初始化
        mLocClient = new LocationClient(this.getApplicationContext());
        // myListener is created when the activity is constructed, so it already exists here and is
        // registered before start() delivers any fix.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, so onReceiveLocation runs again and again; it acts only
        // when isBtnLoc is set.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();

		/******* 计算周边标签的地图全屏高度 *******/
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// The top of the visible display frame is used as the status bar height.
		int statusBarHeight = outRect.top;
		// For example, with a height of 1920, a status bar of 75 and a dimension of 300,
		// zhoubianFullHeight is 1545.
		zhoubianFullHeight = (int) (height - statusBarHeight - getResources().getDimension(
				R.dimen.zhoubian_anim_full_height));
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_location:
			Log.d("roadmap","----ib_location-----");
			// Only sets a flag. The next fix from the location client, about one second later,
			// centers the map and loads nearby videos, and then clears the flag.
			isBtnLoc = true;
			break;
		case R.id.ib_la:
			
			if (isToFull) {// 全屏
				AnimatorSet animazhoubian2 = new AnimatorSet();
				// All three views move by the same offset in one AnimatorSet, so the zoom buttons
				// and the logo travel with the panel.
				animazhoubian2.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", -zhoubianFullHeight));
				animazhoubian2.playTogether(ObjectAnimator.ofFloat(zoom_layout, "translationY", -zhoubianFullHeight));
				animazhoubian2.playTogether(ObjectAnimator.ofFloat(iv_app_logo, "translationY", -zhoubianFullHeight));
				animazhoubian2.setDuration(500);
				animazhoubian2.start();
				isToFull = false;
			} else {// 半屏
				AnimatorSet animazhoubian3 = new AnimatorSet();
				animazhoubian3.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", getResources()
						.getDimension(R.dimen.zhoubian_anim_half_height)));
				animazhoubian3.playTogether(ObjectAnimator.ofFloat(zoom_layout, "translationY", getResources()
						.getDimension(R.dimen.zhoubian_anim_half_height)));
				animazhoubian3.playTogether(ObjectAnimator.ofFloat(iv_app_logo, "translationY", getResources()
						.getDimension(R.dimen.zhoubian_anim_half_height)));
				animazhoubian3.setDuration(500);
				animazhoubian3.start();
				isToFull = true;
			}
			break;
		case R.id.tv_zhoubian_close:
			AnimatorSet animazhoubian = new AnimatorSet();
			
			// Returns the three views to their layout positions. Clearing isZhouBian lets zoom
			// changes redraw again, but markers are replaced only when the zoom next differs from
			// map_level.
			animazhoubian.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", 0));
			animazhoubian.playTogether(ObjectAnimator.ofFloat(zoom_layout, "translationY", 0));
			animazhoubian.playTogether(ObjectAnimator.ofFloat(iv_app_logo, "translationY", 0));
			animazhoubian.setDuration(1000);
			animazhoubian.start();
			isZhouBian = false;
			break;
		case R.id.map_zoom_big_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());// 放大一级
			

			// Example: map_level is 13 and a zoom-in reaches 14, so every city video is copied and
			// drawn and map_level becomes 14. A later zoom-out to 13 draws the county markers
			// again.
			if (!isZhouBian && map_level != mBaidumap.getMapStatus().zoom) {// 非周边
				if (mBaidumap.getMapStatus().zoom >= 14) {// 周边(摄像头级别)加载
					if (GlobalBean.getInstance().curCityVideoList != null
							&& GlobalBean.getInstance().curCityVideoList.size() > 0) {
						// The city list is copied into curVideoItems, because video markers are
						// looked up by index in curVideoItems and not in GlobalBean's list.
						curVideoItems.clear();
						for (VedioResult.VideoItem item : GlobalBean.getInstance().curCityVideoList) {
							curVideoItems.add(item);
						}
						drawVideoPoints();
					}
				} else if (mBaidumap.getMapStatus().zoom < 14) {
					drawCountyPoints();
				}
				map_level = mBaidumap.getMapStatus().zoom;
			}
			break;
		case R.id.map_zoom_small_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());// 缩小一级
			// This follows the same rule as the zoom-in branch above, using the zoom reached after
			// zooming out.
			if (!isZhouBian && map_level != mBaidumap.getMapStatus().zoom) {// 非周边
				if (mBaidumap.getMapStatus().zoom >= 14) {// 周边(摄像头级别)加载
					if (GlobalBean.getInstance().curCityVideoList != null
							&& GlobalBean.getInstance().curCityVideoList.size() > 0) {
						curVideoItems.clear();
						for (VedioResult.VideoItem item : GlobalBean.getInstance().curCityVideoList) {
							curVideoItems.add(item);
						}
						drawVideoPoints();
					}
				} else if (mBaidumap.getMapStatus().zoom < 14) {
					drawCountyPoints();
				}
				map_level = mBaidumap.getMapStatus().zoom;
			}
			break;

		}
	}

	@Override
	public void onQuxianResult(QuXianResult mQuXianResult) {
		Log.d("roadmap","111111111112222222222");
		switch (mQuXianResult.ReturnCode) {
		case 0:
			// The list is also kept in GlobalBean for other screens, while quxianItems drives the
			// county markers and their zIndex lookups.
			GlobalBean.getInstance().curQuXianList = mQuXianResult.items;
			quxianItems = mQuXianResult.items;
			drawCountyPoints();
			break;
		default:
			Toast.makeText(this, mQuXianResult.ReturnMessage, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		final Bundle bundle = marker.getExtraInfo();
		if (bundle != null) {
			// Type 0 markers come from drawCountyPoints. Type 1 markers come from drawVideoPoints
			// and from the video-request callbacks.
			switch (bundle.getInt("type")) {
			case 0:
				if (GlobalBean.getInstance().curCityVideoList != null
						&& GlobalBean.getInstance().curCityVideoList.size() > 0) {
					curVideoItems.clear();
					// Tells drawVideoPoints to move the camera onto the first matching video at
					// zoom 15.
					mapClickState = true;
					for (VedioResult.VideoItem item : GlobalBean.getInstance().curCityVideoList) {
						// Keeps only the videos whose VideoInCountyId matches the CountyId of the
						// county at the tapped marker's zIndex.
						if (item.VideoInCountyId == quxianItems.get(marker.getZIndex()).CountyId) {
							curVideoItems.add(item);
						}
					}
					// If no video matches, curVideoItems is empty, drawVideoPoints returns early
					// and the county markers stay on the map.
					drawVideoPoints();
				}
				break;
			case 1:
				// This works because every type 1 marker's zIndex is the item's index in the
				// current curVideoItems, including when earlier items were skipped for empty
				// coordinates.
				final VedioResult.VideoItem item = curVideoItems.get(marker.getZIndex());
				
				View videoPopView = LayoutInflater.from(this).inflate(R.layout.road_map_video_pop, null);
				TextView tv_video_name = (TextView) videoPopView.findViewById(R.id.tv_video_name);
				tv_video_name.setText(item.VideoName);
				LatLng ll = marker.getPosition();
				Point p = mBaidumap.getProjection().toScreenLocation(ll);
				// The popup anchor is moved up in screen pixels, then converted back to a LatLng.
				// For example, a marker at y 800 with a 60-pixel padding puts the window at y 740.
				p.y = (int)(p.y - getResources().getDimension(R.dimen.pop_pading_height));
				LatLng llInfo = mBaidumap.getProjection().fromScreenLocation(p);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						// The chosen item is passed through GlobalBean, because the Intent that
						// starts PlayerActivity carries no extras.
						GlobalBean.getInstance().cur_point = item;
						
						Intent intent = new Intent(RoadMapActivity.this, PlayerActivity.class);
						startActivity(intent);
					}
				};
				InfoWindow mInfoWindow = new InfoWindow(videoPopView, llInfo, listener);
				mBaidumap.showInfoWindow(mInfoWindow);
				break;
			}
		}
		// Returns true for every marker, including markers with no extra Bundle.
		return true;
	}

	private void drawCountyPoints() {
		if (quxianItems != null && quxianItems.size() > 0) {
			mBaidumap.clear();
			// A single inflated view is reused for every county; its texts are overwritten before
			// each fromView call, so each marker gets its own name and count.
			View countyView = LayoutInflater.from(this).inflate(R.layout.road_map_county, null);
			for (int i = 0; i < quxianItems.size(); i++) {
				QuXianResult.QuxianItem quxianItem = quxianItems.get(i);
				LatLng latLng = new LatLng(quxianItem.Countylat, quxianItem.Countylon);
				TextView tv_county_name = (TextView) countyView.findViewById(R.id.tv_county_name);
				tv_county_name.setText(quxianItem.CountyName);
				TextView tv_county_video_num = (TextView) countyView.findViewById(R.id.tv_county_video_num);
				tv_county_video_num.setText(String.valueOf(quxianItem.CountyVideoCount));
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(countyView);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				// The zIndex is set to the list index so that onMarkerClick can find the county
				// again.
				OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(i).extraInfo(bundle);
				mBaidumap.addOverlay(option);
			}
		}
	}
	
	/**
	 * Set only by a county-marker click; onMapStatusChangeFinish resets it after the camera move.
	 */
	private boolean mapClickState = false;

	private void drawVideoPoints() {
		if (curVideoItems != null && curVideoItems.size() > 0) {
			mBaidumap.clear();
			if(mapClickState){
				mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(curVideoItems.get(0).VideoLat),Double.parseDouble(curVideoItems.get(0).VideoLon)), 15));
				// Setting map_level to 15 means that a later status-change finish at zoom 15 does
				// not redraw all city videos over the filtered set.
				map_level = 15;
			}
			for (int i = 0; i < curVideoItems.size(); i++) {
				VedioResult.VideoItem videoItem = curVideoItems.get(i);
				// Items with empty coordinates are skipped, but i still advances, so zIndex stays
				// equal to the list index.
				if (!TextUtils.isEmpty(videoItem.VideoLat) && !TextUtils.isEmpty(videoItem.VideoLon)) {
					LatLng latLng = new LatLng(Double.parseDouble(videoItem.VideoLat), Double
							.parseDouble(videoItem.VideoLon));
					// Each position is converted from CoordinateConverter's COMMON type before it
					// is placed.
					CoordinateConverter converter  = new CoordinateConverter();
					converter.from(CoordinateConverter.CoordType.COMMON);
					converter.coord(latLng);
					LatLng desLatLng = converter.convert();
					
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tap_video);
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					OverlayOptions option = new MarkerOptions().position(desLatLng).icon(bitmap).zIndex(i)
							.extraInfo(bundle);
					mBaidumap.addOverlay(option);
				}
			}
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// Cleared on every finished camera change, so only the camera move caused by a county
		// click recenters the map.
		mapClickState = false;
		if (!isZhouBian && map_level != mapStatus.zoom) {// 非周边
			if (mapStatus.zoom >= 14) {// 周边(摄像头级别)加载
				if (GlobalBean.getInstance().curCityVideoList != null
						&& GlobalBean.getInstance().curCityVideoList.size() > 0) {
					curVideoItems.clear();
					for (VedioResult.VideoItem item : GlobalBean.getInstance().curCityVideoList) {
						curVideoItems.add(item);
					}
					drawVideoPoints();
				}
			} else if (mapStatus.zoom < 14) {
				drawCountyPoints();
			}
			map_level = mapStatus.zoom;
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	@Override
	public void onMapLongClick(final LatLng location) {
		TextView popupText = new TextView(this);
		popupText.setBackgroundResource(R.drawable.tip_pointer_button);
		popupText.setTextColor(0xFF000000);
		popupText.setText("  选择显示周边监控点  ");
		InfoWindow mInfoWindow = new InfoWindow(popupText, location, new InfoWindow.OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				// The prompt window is hidden and the map is cleared, leaving only the
				// tap_zhoubian pin at the pressed point while the request runs.
				mBaidumap.hideInfoWindow();
				mBaidumap.clear();

				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tap_zhoubian);
				OverlayOptions option = new MarkerOptions().position(location).icon(bitmap);
				mBaidumap.addOverlay(option);
				RoadVedioControl control = new RoadVedioControl(new IRoadVideo() {
					@Override
					public void onVideoResult(VedioResult mVedioResult) {
						switch (mVedioResult.ReturnCode) {
						case 0:
							// An empty result shows the server message and leaves the pin, the
							// list and the panel unchanged.
							if (mVedioResult.items == null || mVedioResult.items.size() <= 0) {
								show_message(mVedioResult.ReturnMessage);
								return;
							}
							AnimatorSet animazhoubian2 = new AnimatorSet();
							animazhoubian2.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", getResources()
									.getDimension(R.dimen.zhoubian_anim_half_height)));
							animazhoubian2.playTogether(ObjectAnimator.ofFloat(zoom_layout, "translationY", getResources()
									.getDimension(R.dimen.zhoubian_anim_half_height)));
							animazhoubian2.playTogether(ObjectAnimator.ofFloat(iv_app_logo, "translationY", getResources()
									.getDimension(R.dimen.zhoubian_anim_half_height)));
							animazhoubian2.setDuration(1000);
							animazhoubian2.start();
							// The panel is now at half height, so the next ib_la press takes it to
							// full height; isZhouBian stops zoom changes from redrawing over these
							// results.
							isToFull = true;
							isZhouBian = true;
							// curVideoItems becomes the response list, the same list that is later
							// sorted and given to the adapter, so marker zIndex, list row and
							// marker label all refer to one item.
							curVideoItems = mVedioResult.items;
							for (VedioResult.VideoItem item : curVideoItems)
							{
								String name = item.VideoName;
								// A name that starts with an ASCII letter uses that letter in
								// lower case; any other name is passed to ContoEn.getFirstSpell.
								boolean x = name.charAt(0) >= 'a' && name.charAt(0) <= 'z';
								boolean y = name.charAt(0) >= 'A' && name.charAt(0) <= 'Z';
								boolean z = x | y;
								if (z) {
									item.name_pingyin = String.valueOf(name.charAt(0)).toLowerCase();
								} else {
									item.name_pingyin = ContoEn.getFirstSpell(name);
								}
							}
							// Sorting happens before the markers are numbered, so marker i+1 is
							// the item at row i of the list.
							ContactorOperation.sortContactor(mVedioResult.items);
							mAdapter.setData(mVedioResult.items);
							// This second clear also removes the tap_zhoubian pin.
							mBaidumap.clear();
							for (int i = 0; i < mVedioResult.items.size(); i++) {
								TextView tv_item = new TextView(RoadMapActivity.this);
								tv_item.setText(String.valueOf(i + 1));
								tv_item.setBackgroundResource(R.drawable.locationallblue);
								tv_item.setGravity(Gravity.CENTER);
								tv_item.setTextColor(RoadMapActivity.this.getResources().getColor(R.color.white));
								tv_item.setTextSize(12);
								tv_item.setWidth((int) RoadMapActivity.this.getResources().getDimension(R.dimen.zhoubian_point_size));
								tv_item.setHeight((int) RoadMapActivity.this.getResources().getDimension(R.dimen.zhoubian_point_size));
								BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv_item);
								if (!TextUtils.isEmpty(mVedioResult.items.get(i).VideoLat)
										&& !TextUtils.isEmpty(mVedioResult.items.get(i).VideoLon)) {
									LatLng latLng = new LatLng(Double.parseDouble(mVedioResult.items.get(i).VideoLat),
											Double.parseDouble(mVedioResult.items.get(i).VideoLon));
									Bundle bundle = new Bundle();
									bundle.putInt("type", 1);
									OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(i)
											.extraInfo(bundle);
									mBaidumap.addOverlay(option);
									// The camera is recentered for each placed item, so it ends on
									// the last item that has coordinates.
									mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
								}
							}
							break;
						// Non-zero return codes are ignored on this path.
						default:
							break;
						}
					}
				}, RoadMapActivity.this);
				// The position is sent as "longitude;latitude", for example "121.56;29.86".
				control.doVideoRequest(4, location.longitude + ";" + location.latitude);
			}
		});
		mBaidumap.showInfoWindow(mInfoWindow);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁定位
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
        // 关闭定位图层
        if (mBaidumap != null) {
        	mBaidumap.setMyLocationEnabled(false);
        }
		if (mMapView != null) {
			mMapView.onDestroy();
			// Nulling the view makes onReceiveLocation return early for any fix that arrives after
			// destruction.
			mMapView = null;
		}
	}
	
	
	/**
     * 自定义定位图层
     */	
	LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    
   /**
    * Set by the ib_location click and consumed by the next fix, so one press triggers one recenter
    * and one request.
    */
   boolean isBtnLoc = false;
    @SuppressLint("NewApi")
	public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || mMapView == null){
                return;
            }
            MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLngZoom(
						new LatLng(location.getLatitude(),location.getLongitude()), 14);
            // 仅在点击定位按钮后处理
            if(isBtnLoc){
            	isBtnLoc = false;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaidumap.setMyLocationData(locData);
            // Zoom 14 is the level at which status changes start drawing video markers.
            mBaidumap.animateMapStatus(u);
            
            /**
             * 加载当前位置周边监控点
             */
            RoadVedioControl control = new RoadVedioControl(new IRoadVideo() {
				@Override
				public void onVideoResult(VedioResult mVedioResult) {
					switch (mVedioResult.ReturnCode) {
					case 0:
						if (mVedioResult.items == null || mVedioResult.items.size() <= 0) {
							show_message(mVedioResult.ReturnMessage);
							return;
						}
						AnimatorSet animazhoubian2 = new AnimatorSet();
						animazhoubian2.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", getResources()
								.getDimension(R.dimen.zhoubian_anim_half_height)));
						animazhoubian2.playTogether(ObjectAnimator.ofFloat(zoom_layout, "translationY", getResources()
								.getDimension(R.dimen.zhoubian_anim_half_height)));
						animazhoubian2.playTogether(ObjectAnimator.ofFloat(iv_app_logo, "translationY", getResources()
								.getDimension(R.dimen.zhoubian_anim_half_height)));
						animazhoubian2.setDuration(1000);
						animazhoubian2.start();
						isToFull = true;
						isZhouBian = true;
						// This follows the same steps as the long-press callback: the result list
						// is named, sorted, listed and drawn as numbered markers.
						curVideoItems = mVedioResult.items;
						for (VedioResult.VideoItem item : curVideoItems)
						{
							String name = item.VideoName;
							boolean x = name.charAt(0) >= 'a' && name.charAt(0) <= 'z';
							boolean y = name.charAt(0) >= 'A' && name.charAt(0) <= 'Z';
							boolean z = x | y;
							if (z) {
								item.name_pingyin = String.valueOf(name.charAt(0)).toLowerCase();
							} else {
								item.name_pingyin = ContoEn.getFirstSpell(name);
							}
						}
						ContactorOperation.sortContactor(mVedioResult.items);
						mAdapter.setData(mVedioResult.items);
						mBaidumap.clear();
						for (int i = 0; i < mVedioResult.items.size(); i++) {
							TextView tv_item = new TextView(RoadMapActivity.this);
							tv_item.setText(String.valueOf(i + 1));
							tv_item.setBackgroundResource(R.drawable.locationallblue);
							tv_item.setGravity(Gravity.CENTER);
							tv_item.setTextColor(RoadMapActivity.this.getResources().getColor(R.color.white));
							tv_item.setTextSize(12);
							tv_item.setWidth((int) RoadMapActivity.this.getResources().getDimension(R.dimen.zhoubian_point_size));
							tv_item.setHeight((int) RoadMapActivity.this.getResources().getDimension(R.dimen.zhoubian_point_size));
							BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(tv_item);
							if (!TextUtils.isEmpty(mVedioResult.items.get(i).VideoLat)
									&& !TextUtils.isEmpty(mVedioResult.items.get(i).VideoLon)) {
								LatLng latLng = new LatLng(Double.parseDouble(mVedioResult.items.get(i).VideoLat),
										Double.parseDouble(mVedioResult.items.get(i).VideoLon));
								Bundle bundle = new Bundle();
								bundle.putInt("type", 1);
								OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap).zIndex(i)
										.extraInfo(bundle);
								mBaidumap.addOverlay(option);
								mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
							}
						}
						break;
					default:
						// Unlike the long-press path, non-zero return codes show the server
						// message here.
						show_message(mVedioResult.ReturnMessage);
						break;
					}
				}
			}, RoadMapActivity.this);
            // The fix's coordinates are sent in the same "longitude;latitude" form used by the
            // long-press request.
            control.doVideoRequest(4, location.getLongitude() + ";" + location.getLatitude());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
