/*
 * Shows one public-transit route on a Baidu map between the start and end place names held in
 * GlobalBean, searched within the city 宁波, and lets the user step through that route's legs.
 * onCreate sets the layout, injects the annotated views, reads the intent extras and then starts
 * an asynchronous transit search. The result arrives in onGetTransitRouteResult, which keeps the
 * route line chosen by the intent's position, draws it with custom start and end icons and resets
 * the step cursor. nodeClick then moves that cursor through the route's steps, recentering the map
 * and showing each step's instructions.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 智慧公交
 * 公交定位页面
 */
public class GongJiaoRouteAcitivity extends BaseActivity implements View.OnClickListener,BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	/**标题布局*/
	@InjectView(id=R.id.ll_zsgj_title)
	private LinearLayout ll_zsgj_title;
	/**线路名称*/
	@InjectView(id=R.id.tv_zsgj_title)
	private TextView tv_zsgj_title;
	@InjectView(id=R.id.tv_zsgj_refresh)
	private TextView tv_zsgj_refresh;
	/**地图*/
	@InjectView(id=R.id.tv_zsgj_map)
	private TextView tv_zsgj_map;
	/**上个标注按钮*/
	@InjectView(id=R.id.ib_pre,click="nodeClick")
	private ImageButton ib_pre;
	/**下个标注按钮*/
	@InjectView(id=R.id.ib_next,click="nodeClick")
	private ImageButton ib_next;
	/**标注信息*/
	@InjectView(id=R.id.tv_step_name)
	private TextView tv_step_name;
	/**标注信息布局*/
	@InjectView(id=R.id.rl_node_info)
	private RelativeLayout rl_node_info;
	
	/**百度路线标注*/
	OverlayManager routeOverlay = null;
	/**百度路线搜索*/
	RoutePlanSearch mSearch = null;
	/**百度地图*/
	private BaiduMap mBaidumap = null;
	/**当前标注位置索引*/
	int nodeIndex = -1;
	/**当前路线规划*/
	RouteLine route = null;
	/**地图控件：mapview*/
	@InjectView(id=R.id.mMapView_routemap)
	private MapView mMapView_routemap;


	/**
	 * 当前路线索引
	 */
	private int position = 0;
	/**
	 * 公交名称
	 */
	private String busName = "";
	/**
	 * 上下行链接
	 */
	private String upDownLink = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjiao_routemap);
		// The init methods below all use the injected view fields, so injection has to follow
		// setContentView and come before them.
		InjectUtil.inject(this);
		initView();			//初期化VIEW
		initData();			//初期化数据
		initAction();		//初期化动作
		initParams();		//初期化参数
		// Runs last because it writes busName, which initData sets, into the step label.
		initMap();			//地图初期化
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zsgj_title://返回
			finish();
			break;
		case R.id.tv_zsgj_map://地图
			show_message("暂无公交线路实时位置信息...");
			break;
		}
	}

	public void initView() {
		tv_zsgj_refresh.setVisibility(View.GONE);
		// The step panel stays hidden until a search succeeds and onGetTransitRouteResult makes it
		// visible.
		rl_node_info.setVisibility(View.INVISIBLE);	//标注信息
	}

	public void initData() {
		//初期化数据
		Intent intent = getIntent();
		// Index into the search result's route lines; it defaults to 0 when the extra is absent.
		position = intent.getIntExtra("position", 0);
		busName = intent.getStringExtra("busName");
		upDownLink = intent.getStringExtra("upDownLink");
		
		tv_zsgj_title.setText(busName);
	}

	public void initAction() {
		ll_zsgj_title.setOnClickListener(this);
		tv_zsgj_map.setOnClickListener(this);
	}

	public void initParams() {
	}
	
	/**
	 * 地图动作设置
	 */
	public void initMap(){
		mBaidumap = mMapView_routemap.getMap();
		/**设置中心点位置*/
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.valueOf(AppApplication.curLat),Double.valueOf(AppApplication.curLon))));
		/**设置比例尺大小*/
		mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		//隐藏百度地图右下角的缩放控件
		int childCount = mMapView_routemap.getChildCount();
		View zoom = null;
		// Hides every ZoomControls child of the map view, not just the first one found.
		for (int i = 0; i < childCount; i++) {
			View child = mMapView_routemap.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				zoom.setVisibility(View.INVISIBLE);
			}
		}
		mBaidumap.setOnMapClickListener(this);
		/**
		 * 百度地图开始路线规划
		 */
		mSearch = RoutePlanSearch.newInstance();
		/**设置百度地图搜索请求回调监听*/
		mSearch.setOnGetRoutePlanResultListener(this);
		/**公交路线起始位置点*/
		PlanNode stNode = PlanNode.withCityNameAndPlaceName("宁波", GlobalBean.getInstance().mTransfer_start);
		/**公交路线终止位置点*/
		PlanNode enNode = PlanNode.withCityNameAndPlaceName("宁波", GlobalBean.getInstance().mTransfer_end);
		/**当前路线名称  起终点名称*/
		tv_step_name.setText(busName+"("+GlobalBean.getInstance().mTransfer_start+"~"+GlobalBean.getInstance().mTransfer_end+")");
		/**百度地图架构路线规划*/
		mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city("宁波").to(enNode));
	}

	/**
	 * 地图标注动作（ 下个标注按钮click 和 上个标注按钮click）
	 */
	public void nodeClick(View v) {
		// A click before a route has arrived does nothing.
		if (route == null || route.getAllStep() == null) {
			return;
		}
		// nodeIndex of -1 means no step is selected yet, so "previous" has nothing to go back to.
		if (nodeIndex == -1 && v.getId() == R.id.ib_pre) {
			return;
		}
		// The cursor stays within the step list: with 3 steps, "next" moves -1→0→1→2 and then
		// stops, and "previous" moves 2→1→0 and stops at 0.
		if (v.getId() == R.id.ib_next) {
			if (nodeIndex < route.getAllStep().size() - 1) {
				nodeIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.ib_pre) {
			if (nodeIndex > 0) {
				nodeIndex--;
			} else {
				return;
			}
		}
		/**百度公交路线标注出的标注信息*/
		Object nodeInfo = route.getAllStep().get(nodeIndex);
		String nodeTitle = route.getTitle();
		// The cast holds because route is only ever set from a transit search result.
		LatLng nodeLocation = ((TransitRouteLine.TransitStep) nodeInfo).getEntrace().getLocation();
		nodeTitle = ((TransitRouteLine.TransitStep) nodeInfo).getInstructions();
		// If the step has no location or instructions, the index has already moved but the map and
		// label are left unchanged.
		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		/**设置中心点位置*/
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		/**路线规划标注信息*/
		tv_step_name.setText(nodeTitle);
	}

	@Override
	protected void onPause() {
		mMapView_routemap.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView_routemap.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the search before the map view is destroyed.
		mSearch.destroy();
		mMapView_routemap.onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onMapClick(LatLng arg0) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
	}
	
	/**
	 * 百度地图路线规划回调
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// This message is shown for any error, including an ambiguous address, and then handling
		// continues below.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			show_message("数据正在维护中，敬请期待。");
		}
		if (result == null) {
			return;
		}
		
		// With an ambiguous start or end, the suggestions are fetched but not used, and nothing is
		// drawn.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		// Resetting nodeIndex to -1 means the first "next" click after a new result selects step
		// 0.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			rl_node_info.setVisibility(View.VISIBLE);
			// position must be less than the number of returned route lines, or get throws.
			route = result.getRouteLines().get(position);
			MyTransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			// The first step's entrance is used below to center the map.
			TransitRouteLine.TransitStep nodeInfo = (TransitRouteLine.TransitStep)route.getAllStep().get(0);
			routeOverlay = overlay;
			overlay.setData((TransitRouteLine)route);
			overlay.addToMap();
			// zoomToSpan fits the whole route, but the two calls that follow recenter on the first
			// step at zoom 16, so the final view is that step.
			overlay.zoomToSpan();
			LatLng nodeLocation = nodeInfo.getEntrace().getLocation();
			/**设置中心点位置*/
			mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
			/**设置地图大小比例*/
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}
	
	/**
	 * 重置百度地图路线规划出的标注样式
	 *
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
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
	
}
