/*
 * Shows a map centred on a station's coordinates above a three-tab pager of nearby bus, bicycle
 * and scenic-spot information. onCreate binds the views, reads the station name, coordinates,
 * isScenery flag and station id from the launching Intent, builds the pager, and then centres the
 * map. When onSubwayStationRoundInfoResult gets a result, each non-empty list replaces the
 * matching field and is pushed into its tab's fragment. An empty list or an error code instead
 * makes a fragment show its prompt. The adapter caches one fragment per tab, so the activity's
 * calls reach the same instances the pager displays.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.SubwayStationRoundInfoResultControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.view.widget.CustomViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

public class NbSubwaySceneryStationActivity extends FragmentActivity implements ISubwayStationRoundInfoResult {
	
	@InjectView(id = R.id.title_text)
	private TextView title_text = null;
	
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back;
	
	/**
	 * The array order fixes the tab positions: 0 is bus, 1 is bicycle and 2 is scenic spots.
	 * getItem, onPageSelected and the result handler all assume this same order.
	 */
	private static final String[] TITLE = new String[] { "公交", "自行车", "景点" ,};
	
	TabPageIndicator indicator;
	public TabPageIndicatorAdapter adapter;
	public CustomViewPager pager;
	
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	
	public SubwayStationRoundInfoResultControl mSControl;
	public String tilte;
	
	/**
	 * These are the fallback coordinates used when the Intent has no "lat" or "lon" extra, and
	 * they are what baiduMaps centres on.
	 */
	public double lat = 29.936355;
	public double lon = 121.603785;
	/**
	 * initPager opens the scenic tab only when this is 1. The result handler sends any non-zero
	 * value to the scenic tab and 0 to the bus tab.
	 */
	public int isScenery = 0;
	
	/**
	 * initView replaces this default with the Intent's "stationId" extra whenever an Intent
	 * exists, and getStringExtra yields null if that extra is absent.
	 */
	public String mStationId = "2";
	public String mCityId = "21";
	
	/**
	 * The three lists start empty in initView and are replaced only by non-empty lists from a
	 * successful result. onPageSelected checks them to decide whether a tab shows its prompt.
	 */
	List<SubwayStationRoundInfoResult.SSceneryInfo> mSceneryInfos;
	List<SubwayStationRoundInfoResult.SBikeInfo> mBikeInfos;
	List<SubwayStationRoundInfoResult.SBusInfo> mBusInfos;
	
	@InjectView(id= R.id.a_nb_subway_staionnear_mapview)
	private MapView mMapView ;
	private float map_level = 18.0f;
	private BaiduMap mBaidumap = null;
	
	private ProgressDialog m_pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_nb_subway_station);
		// Injection looks the annotated fields up in the content view and wires onBtnClick, so it
		// must follow setContentView. initView then relies on title_text and mMapView being set.
		InjectUtil.inject(this);
		initView();
	}
	
	@SuppressLint("ResourceAsColor")
	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		Intent intent = getIntent();
		// lat and lon fall back to the current field values, so a missing extra keeps the defaults
		// above.
		if (intent != null) {
			tilte = intent.getStringExtra("name");
			lat = intent.getDoubleExtra("lat", lat);
			lon = intent.getDoubleExtra("lon", lon);
			isScenery = intent.getIntExtra("isScenery", 0);
			mStationId = intent.getStringExtra("stationId");

			title_text.setText(tilte);
		}
		
		// The control is given this activity, which implements ISubwayStationRoundInfoResult.
		mSControl = new SubwayStationRoundInfoResultControl(this);
		
		mSceneryInfos = new ArrayList<SubwayStationRoundInfoResult.SSceneryInfo>();
		mBikeInfos = new ArrayList<SubwayStationRoundInfoResult.SBikeInfo>();
		mBusInfos = new ArrayList<SubwayStationRoundInfoResult.SBusInfo>();
		
		initPager();
		baiduMaps();

	}
	
	//百度地图
	public void baiduMaps(){
		
		mBaidumap = mMapView.getMap();
		// setMapStatus applies at once, without animation, centring on lat/lon at map_level 18.
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lon), map_level));// 设定缩放级别
		mBaidumap.setMyLocationEnabled(true);
		// Only direct children of the MapView are scanned. The built-in ZoomControls child is
		// hidden so it takes no touches.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void initPager() {
		adapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

		pager = (CustomViewPager) findViewById(R.id.vp_yymanager_viewpager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator_yuyue_manager);
		// After setViewPager the indicator is the pager's page listener, which is why the listener
		// below is given to the indicator; it forwards page events to it.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					if(mBusInfos==null || mBusInfos.size()<=0){
						adapter.getmFragmentBus().toastTishi();
					}
					break;
				case 1:
					if(mBikeInfos==null || mBikeInfos.size()<=0){
						adapter.getmFragmentBicycle().toastTishi();
					}
					break;
				case 2:
					if(mSceneryInfos==null || mSceneryInfos.size()<=0){
						adapter.getmFragmentScenery().toastTishi();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// A limit of 3 with only 3 pages keeps every fragment alive, so updateData and toastTishi
		// always reach fragments the pager still holds.
		pager.setOffscreenPageLimit(3);
		// Both pager and indicator are moved so the highlighted tab matches the shown page.
		if(isScenery==1){
			pager.setCurrentItem(2);
			indicator.setCurrentItem(2);
		}
	}

	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSubwayStationRoundInfoResult(SubwayStationRoundInfoResult result) {
		// The dialog is closed first, so it closes on every callback, including a null result,
		// which otherwise changes nothing.
		cancel_prossdialog();
		if(result!=null){
			// Code 0 loads data. -1 and every other code take the same path: they toast
			// ReturnMessage and prompt on the default tab.
			switch (result.ReturnCode) {
			case 0://成功
				if(result.BusItems!=null && result.BusItems.size()>0){
					mBusInfos = result.BusItems;
					adapter.getmFragmentBus().updateData(mBusInfos);
				}else{
					adapter.getmFragmentBus().toastTishi();
				}
				if(result.BikesiteItems!=null && result.BikesiteItems.size()>0){
					mBikeInfos = result.BikesiteItems;
					adapter.getmFragmentBicycle().updateData(mBikeInfos);
				}else{
					adapter.getmFragmentBicycle().toastTishi();
				}
				if(result.SenceItems!=null && result.SenceItems.size()>0){
					mSceneryInfos = result.SenceItems;
					adapter.getmFragmentScenery().updateData(mSceneryInfos);
				}else{
					adapter.getmFragmentScenery().toastTishi();
				}
				// After loading, the starting tab is chosen again: the bus tab when isScenery is
				// 0, and the scenic tab for any other value.
				if(isScenery==0){
					pager.setCurrentItem(0);
				}else{
					indicator.setCurrentItem(2);
				}
			
				break;
			case -1://-1：错误
				Toast.makeText(NbSubwaySceneryStationActivity.this, result.ReturnMessage, Toast.LENGTH_SHORT).show();
				
				if(isScenery==0){
					pager.setCurrentItem(0);
					adapter.getmFragmentBus().toastTishi();
					
				}else{
					indicator.setCurrentItem(2);
					adapter.getmFragmentScenery().toastTishi();
				}
				break;
			default:
				Toast.makeText(NbSubwaySceneryStationActivity.this, result.ReturnMessage, Toast.LENGTH_SHORT).show();
				
				if(isScenery==0){
					pager.setCurrentItem(0);
					adapter.getmFragmentBus().toastTishi();
					
				}else{
					indicator.setCurrentItem(2);
					adapter.getmFragmentScenery().toastTishi();
				}
				break;
			}
		}
	}

	
	
	/**
	 * The dialog is created once and reused. The message is replaced on every call, and show runs
	 * only if the dialog is not already visible. setCancelable(true) lets the back key dismiss it.
	 */
	public void show_prossdialog(String msg) {
	    if (m_pDialog == null) {
	        m_pDialog = new ProgressDialog(this);
	        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        m_pDialog.setIndeterminate(false);
	        m_pDialog.setCancelable(true);
	    }
	    m_pDialog.setMessage(msg);
	    if (m_pDialog != null && !m_pDialog.isShowing()) {
	        m_pDialog.show();
	    }
	}
	
	/**
	 * This does nothing when no dialog was ever created or it is already hidden.
	 */
	public void cancel_prossdialog() {
	    if (m_pDialog != null && m_pDialog.isShowing()) {
	        m_pDialog.cancel();
	    }
	}
	
	
	@Override
	protected void onDestroy() {
		// The location layer is turned off and the MapView is destroyed before super.onDestroy.
		// Nulling mMapView drops the activity's reference to the destroyed view.
		if (mBaidumap != null)
			mBaidumap.setMyLocationEnabled(false);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		mMapView = null;
		super.onDestroy();
	}
	
	
	/**
	 * The adapter holds one instance per tab, and the getters below let the activity reach them by
	 * type.
	 */
	public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		
		private FragmentSubwayStationScenery mFragmentScenery;
		private FragmentSubwayStationBicycle mFragmentBicycle;
		private FragmentSubwayStationBus mFragmentBus;
		
		
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside TITLE even for a position past 2.
			return TITLE[position % TITLE.length];
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 2 reuse any cached fragment, so an instance made earlier by a getter
			// is the one the pager adds. Any other position returns null, but getCount keeps the
			// pager within 0 to 2.
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (mFragmentBus == null) {
					mFragmentBus = new FragmentSubwayStationBus();
				}
				fragment = mFragmentBus;
				break;
			case 1:
				if (mFragmentBicycle == null) {
					mFragmentBicycle = new FragmentSubwayStationBicycle();
				}
				fragment = mFragmentBicycle;
				break;
			case 2:
				if (mFragmentScenery == null) {
					mFragmentScenery = new FragmentSubwayStationScenery();
				}
				fragment = mFragmentScenery;
				break;

			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// TITLE is a non-empty constant, so this always yields 3.
			return TITLE != null && TITLE.length > 0 ? TITLE.length : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Keeps the cached references on the fragments the pager actually shows, including
			// ones the fragment manager restored without calling getItem.
			Object item = super.instantiateItem(container, position);
			switch (position) {
			case 0:
				mFragmentBus = (FragmentSubwayStationBus) item;
				break;
			case 1:
				mFragmentBicycle = (FragmentSubwayStationBicycle) item;
				break;
			case 2:
				mFragmentScenery = (FragmentSubwayStationScenery) item;
				break;
			default:
				break;
			}
			return item;
		}
		
		/**
		 * If a result arrives before the pager has built this tab, a fragment is created here.
		 * getItem later returns that same instance.
		 */
		public FragmentSubwayStationBus getmFragmentBus() {
			if(mFragmentBus==null){
				mFragmentBus = new FragmentSubwayStationBus();
			}
			return mFragmentBus;
		}
		
		
		public FragmentSubwayStationBicycle getmFragmentBicycle() {
			if(mFragmentBicycle==null){
				mFragmentBicycle = new FragmentSubwayStationBicycle();
			}
			return mFragmentBicycle;
		}
		
		public FragmentSubwayStationScenery getmFragmentScenery() {
			if(mFragmentScenery==null){
				mFragmentScenery = new FragmentSubwayStationScenery();
			}
			
			return mFragmentScenery;
		}

		
	}
	
}
