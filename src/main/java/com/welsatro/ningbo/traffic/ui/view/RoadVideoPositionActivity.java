/*
 * Shows one video point on a map: the item in GlobalBean.cur_point is marked and centered at zoom
 * level 14. The map's built-in zoom controls are hidden, and the layout's own zoom-in and zoom-out
 * buttons are handled in onClick along with the back button. The MapView is passed the activity's
 * resume, pause and destroy calls.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;

import java.util.LinkedList;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

@SuppressLint("NewApi")
public class RoadVideoPositionActivity extends BaseActivity {
	@InjectView(id = R.id.map_mapview)
	private MapView mMapView;
	@InjectView(click = "onClick", id = R.id.ib_back)
	private ImageButton ib_back;
	@InjectView(id = R.id.title_text)
	private TextView title_text;
	@InjectView(click = "onClick", id = R.id.map_zoom_big_btn)
	private ImageButton zoom_big;
	@InjectView(click = "onClick", id = R.id.map_zoom_small_btn)
	private ImageButton zoom_small;
	/**
	 * Default center, used only when no point is stored.
	 */
	public double center_lat = 29.86;// 地图中心点经纬度
	public double center_lon = 121.56;
	/**
	 * Holds at most the one selected item.
	 */
	private LinkedList<VedioResult.VideoItem> curVideoItems = null;

	private BaiduMap mBaidumap = null;

	/** 当Activity信息被创建 时候调用此方法 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_map_location_activity);
		InjectUtil.inject(this);
		initParam();
		initView();
	}

	private void initParam() {
		curVideoItems = new LinkedList<VedioResult.VideoItem>();
		// With no stored point, the marker is placed on the default center.
		if (GlobalBean.getInstance().cur_point != null) {
			curVideoItems.add(GlobalBean.getInstance().cur_point);
			// VideoLat and VideoLon are strings; a value that is not numeric throws
			// NumberFormatException from onCreate.
			center_lat = Double
					.parseDouble(GlobalBean.getInstance().cur_point.VideoLat);
			center_lon = Double
					.parseDouble(GlobalBean.getInstance().cur_point.VideoLon);
		}
		mBaidumap = mMapView.getMap();
		// 隐藏缩放控件
		int childCount = mMapView.getChildCount();
		// Scans only the MapView's direct children. INVISIBLE hides the built-in zoom controls
		// while keeping their space.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.tap_zhoubian);
		// 设置Marker覆盖物的位置坐标信息
		LatLng ll = new LatLng(center_lat, center_lon);
		// The marker and the camera use the same LatLng, so the point sits at the center of the
		// map.
		OverlayOptions option = new MarkerOptions().position(ll).icon(
				bitmap);
		mBaidumap.addOverlay(option);
		// Moves and zooms to level 14 in one update.
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 14.0F));
	}

	private void initView() {
		title_text.setText("监控点位置");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused before, and destroyed before, the activity's own super calls.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	/** 点击事件 **/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.map_zoom_big_btn:// 放大
			// Each tap changes the zoom by one level, starting from the initial 14.
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.map_zoom_small_btn:// 缩小
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		default:
			break;
		}
	}
}
