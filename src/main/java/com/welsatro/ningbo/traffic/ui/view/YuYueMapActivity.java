/*
 * Shows one vehicle service shop on a map and lets the user book it from a marker dialog.
 * initParams reads the shop object from the "mVehicleServiceShopInfo" extra and parses its
 * coordinates, so it must run before initView centres the map at zoom 16 and adds a single marker.
 * Tapping that marker builds a dialog showing the shop's name and address. The "预约" button in it
 * starts YuYueXiaDanActivity with the shop and from="ditu", or shows a busy toast when the name or
 * address is missing.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;

public class YuYueMapActivity extends BaseActivity implements View.OnClickListener {
	private MapView map_mapview;
	private LinearLayout ll_yuyue_title;
	private Button btn_yuyue_search;
	private TextView tv_yuyue_title;
	private BaiduMap mBaiduMap;
	public double lat;
	public double lon;
	private InfoWindow mInfoWindow;
	/**
	 * Shop received through the intent; it supplies the coordinates, the dialog text and the
	 * booking extra.
	 */
	private VehicleServiceShop.VehicleServiceShopInfo mVehicleServiceShopInfo;
	/**
	 * Kept so the click listener can tell the shop marker apart from any other marker.
	 */
	private Marker mMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyuemap);
		initParams();
		initView();
		initAction();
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
		map_mapview.onDestroy();
		super.onDestroy();
		// Frees the marker icon created in the field initializer.
		bdA.recycle();
	}

	private void initParams() {
		mVehicleServiceShopInfo = (VehicleServiceShop.VehicleServiceShopInfo) getIntent().getSerializableExtra(
				"mVehicleServiceShopInfo");
		// Double.parseDouble throws on text that is not a number, so the shop coordinates must be
		// numeric strings.
		lat = Double.parseDouble(mVehicleServiceShopInfo.ServiceShopLat);
		lon = Double.parseDouble(mVehicleServiceShopInfo.ServiceShopLon);
	}

	private void initAction() {
		ll_yuyue_title.setOnClickListener(YuYueMapActivity.this);
	}

	private void initView() {
		RefreshUtils.initGui(this);
		tv_yuyue_title.setText("位置查看");
		btn_yuyue_search.setVisibility(View.GONE);

		mBaiduMap = map_mapview.getMap();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lon)));
		// Scans the MapView's children and hides any ZoomControls.
		int count = map_mapview.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = map_mapview.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(16f);
		mBaiduMap.setMapStatus(msu1);
		// Runs after mBaiduMap is set, because initOverlay adds the marker to it.
		initOverlay();

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Returns true for every marker, so the map consumes the tap; only the shop marker
				// opens the dialog.
				if (marker == mMarker) {
					doShowYuYueDialog();
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_yuyue_title:
			finish();
			break;
		}

	}

	/**
	 * Field initializers run at construction, before onCreate, so the icon exists when initOverlay
	 * uses it.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.yuyuemap);

	public void initOverlay() {
		LatLng llA = new LatLng(lat, lon);
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA).zIndex(9);
		// The returned overlay is cast to Marker and stored for the identity check in the click
		// listener.
		mMarker = (Marker) mBaiduMap.addOverlay(ooA);
	}

	private Dialog dialog;
	View view;

	public void doShowYuYueDialog() {
		// A new dialog and layout are built on each marker tap.
		dialog = new Dialog(YuYueMapActivity.this, R.style.CustomDialogStyle);// 创建Dialog并设置样式主题
		// 获取布局
		view = LayoutInflater.from(YuYueMapActivity.this).inflate(R.layout.dialog_yuyue_map, null);
		dialog.setContentView(view);
		TextView tv_yuyuemap_title = (TextView) view.findViewById(R.id.tv_yuyuemap_shopname);
		TextView tv_yuyuemap_message = (TextView) view.findViewById(R.id.tv_yuyuemap_shopaddress);
		TextView btn_yuyuemap_queding = (TextView) view.findViewById(R.id.tv_yuyuemap_shopyuyue);
		btn_yuyuemap_queding.setText("预约");

		// Both name and address must be non-null to show them and allow booking; otherwise
		// placeholder text and a busy toast are used.
		if (mVehicleServiceShopInfo.ServiceShopAddress != null && mVehicleServiceShopInfo.ServiceShopName != null) {
			tv_yuyuemap_title.setText(mVehicleServiceShopInfo.ServiceShopName);
			tv_yuyuemap_message.setText(mVehicleServiceShopInfo.ServiceShopAddress);

			btn_yuyuemap_queding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(YuYueMapActivity.this, YuYueXiaDanActivity.class);
					// Tells the booking screen it was opened from the map and passes the same shop
					// object along.
					intent.putExtra("from", "ditu");
					intent.putExtra("mVehicleServiceShopInfo", mVehicleServiceShopInfo);
					startActivity(intent);
				}
			});

		} else {
			tv_yuyuemap_title.setText("暂无");
			tv_yuyuemap_message.setText("地址:暂无");

			btn_yuyuemap_queding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(YuYueMapActivity.this, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		// The dialog can be dismissed with back, and show is called only if it is not already
		// showing.
		dialog.setCancelable(true);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
