package com.welsatro.ningbo.traffic.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 加油站位置：在地图上标出 lat/lon 两个 extra 给的一点，缩放 14。
 */
public class JYZPositionActivity extends BaseActivity {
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

	private BaiduMap mBaidumap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_map_location_activity);
		InjectUtil.inject(this);
		title_text.setText("加油站位置");
		mBaidumap = mMapView.getMap();
		LatLng ll = new LatLng(getIntent().getDoubleExtra("lat", 29.86), getIntent().getDoubleExtra("lon", 121.56));
		mBaidumap.addOverlay(new MarkerOptions().position(ll).icon(BitmapDescriptorFactory.fromResource(R.drawable.jiayouzhan)));
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 14.0F));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.map_zoom_big_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.map_zoom_small_btn:
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		default:
			break;
		}
	}
}
