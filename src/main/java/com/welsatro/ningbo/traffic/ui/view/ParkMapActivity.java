/*
 * Shows nearby parking on a Baidu map and lets the user open a detail dialog for any of them. A
 * centre point comes from one of three places: a typed address geocoded by mGeoCoder, a long-press
 * on the map, or the next location fix after the location button is tapped. Each path sends a
 * RoadSidePark request on the shared netWork, and performDone receives the reply. performDone
 * stores the parks in curParkInfos, fills the slide-up list and adds one numbered marker per park,
 * with the marker's zIndex set to the park's list position. A list tap or marker tap uses that
 * position to open the same dialog. The dialog fetches fresh GetPark details and writes them back
 * into curParkInfos at that position. The dialog also requests an ad, which onAdvertisementResult
 * draws into the rl_ad/iv_ad views of the most recently opened dialog.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.ParkZhoubianListViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.MyAdaper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 停车场地图
 */
@SuppressLint("NewApi") 
public class ParkMapActivity extends BaseActivity implements OnGetGeoCoderResultListener, PerformCallBack, BaiduMap.OnMapLongClickListener, OnGetSuggestionResultListener, BaiduMap.OnMarkerClickListener, IAdvertisement{
	
	/**
	 * The click attribute names onBtnClick as the handler, which tells the buttons apart by view
	 * id. This one opens the hot-area parking list.
	 */
	@InjectView(click = "onBtnClick", id = R.id.tv_park_area)
	private TextView tv_hotarea_park;
	@InjectView(id = R.id.line_map)
	private MapView mMapView = null;
	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back = null;
	@InjectView(id = R.id.title_text)
	private TextView title_text = null;
	@InjectView(click = "onBtnClick", id = R.id.ib_location)
	private ImageButton ib_location = null;
	@InjectView(click = "onBtnClick", id = R.id.ib_la)
	private ImageButton ib_la;
	@InjectView(click = "onBtnClick", id = R.id.tv_zhoubian_close)
	private TextView tv_zhoubian_close;
	@InjectView(click = "onBtnClick", id = R.id.ib_park_search)
	private ImageButton ib_park_search;
	@InjectView(click = "onBtnClick", id = R.id.map_zoom_big_btn)
	private ImageButton zoom_big;
	@InjectView(click = "onBtnClick", id = R.id.map_zoom_small_btn)
	private ImageButton zoom_small;
	@InjectView(id = R.id.et_position)
	private AutoCompleteTextView et_position;
	
	@InjectView(id = R.id.zhoubian_park_layout)
	private LinearLayout zhoubian_layout;
	@InjectView(id = R.id.tv_zhoubian_name)
	private TextView tv_zhoubian_name;
	@InjectView(id = R.id.lv_video)
	private ListView lv_park;
	
	/**
	 * Parks from the last successful RoadSidePark reply, in server order. The position in this
	 * list is both the list-row index and the marker zIndex, so both click paths depend on the
	 * order never changing between the reply and a click.
	 */
	private LinkedList<ParkResultBean.ParkInfo> curParkInfos;
	/**
	 * Backs lv_park. It is refilled with setData whenever curParkInfos is replaced or one entry is
	 * swapped for refreshed details.
	 */
	private ParkZhoubianListViewAdapter adapter;
	private TextView popupText = null;	//泡泡view 
	private BaiduMap mBaidumap = null;	//百度地图的控件
	HttpNetWork netWork;
	/**
	 * Registered with mLocClient in initParam, so it receives a fix roughly once per scan span.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	/**
	 * Cleared by the first fix. Only that fix recentres the map and reverse-geocodes the address
	 * into et_position.
	 */
	boolean isFirstLoc = true;			//是否首次定位
	/**
	 * Set by the location button and cleared by the next fix, which then centres on the user and
	 * requests nearby parking. A button tap therefore acts one fix later, not at once.
	 */
	boolean isBtnLoc = false;
	GeoCoder mGeoCoder = null;
	
	/**
	 * Reassigned each time a detail dialog is built. onAdvertisementResult always draws into the
	 * views of the dialog opened last.
	 */
	RelativeLayout rl_ad;
	ImageView iv_ad;
	private AdvertisementControl mAdvertisementControl;
	
	// 百度地图联想
	private SuggestionSearch mSuggestionSearch = null; 
	private ArrayList<String> suggestList;
	private MyAdaper sugAdapter = null;
	/**
	 * True means the next ib_la tap slides the panel to full height; false means it slides back to
	 * half height. performDone resets it to true because it leaves the panel at half height.
	 */
	private boolean isToFull = true;
	/**
	 * Upward translation for the fully expanded panel, set once in initParam.
	 */
	int zhoubianFullHeight;
	/**
	 * Name of the park whose dialog was opened from a marker. It is sent along with an ad click.
	 */
	private String prakName = "";
	/**
	 * The only marker that is not a park. onMarkerClick returns early for it because it has no
	 * entry in curParkInfos.
	 */
	private Marker tapMarker;	//长按选点的标记，不是停车场

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before InjectUtil.inject so the annotated views can be found.
		// inject must run before initParam, which uses them at once.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.park_map_activity);
		InjectUtil.inject(this);
		initParam();
		initView();
		new PostModuleActionUtils(this).postModuleAction("8");
	}
	

	private void initParam() {
		netWork = new HttpNetWork(this , this);
		mAdvertisementControl = new AdvertisementControl(this, this);
		title_text.setText("停车场");
		tv_hotarea_park.setVisibility(View.VISIBLE);
		// All listeners below are attached to this map object. The map is centred on the app's
		// stored coordinates at zoom 16 until the first location fix arrives.
		mBaidumap = mMapView.getMap();
		//监听地图长按事件
		mBaidumap.setOnMapLongClickListener(this);
		mBaidumap.setOnMarkerClickListener(this);
		//设置初始化zoom
		mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(AppApplication.curLat,AppApplication.curLon), 16.0f));
		// 初始化搜索模块，注册事件监听
		mGeoCoder = GeoCoder.newInstance();
		// Both forward and reverse geocoding results come back to this activity's
		// onGetGeoCodeResult and onGetReverseGeoCodeResult.
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		//baidu 地图联想注册事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// 开启定位图层  
		mBaidumap.setMyLocationEnabled(true);
		// The map view's built-in ZoomControls child is hidden because zoom_big and zoom_small
		// drive the zoom through onBtnClick instead.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms and uses bd09ll coordinates, the same system the LatLng
		// values sent to the server use.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		this.getWindowManager().getDefaultDisplay().getWidth();
		// Full panel height is the screen height minus the status bar height minus a fixed
		// dimension. For example, 1920 - 75 - 300 gives a translation of -1545.
		int screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		zhoubianFullHeight = (int) (screenHeight-statusBarHeight-this.getResources().getDimension(R.dimen.zhoubian_anim_full_height));
		
		adapter = new ParkZhoubianListViewAdapter(this);
		lv_park.setAdapter(adapter);
		// arg2 is the row position, which indexes curParkInfos directly. The nested callbacks
		// capture it so they replace the same entry later.
		lv_park.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				final Dialog dialog=new Dialog(ParkMapActivity.this,R.style.MyDialog);
				View view=LayoutInflater.from(ParkMapActivity.this).inflate(R.layout.park_detail_dialog, null);
				TextView tv_park_detail_name=(TextView) view.findViewById(R.id.tv_park_detail_name);
				TextView tv_park_detail_add=(TextView) view.findViewById(R.id.tv_park_detail_add);
				TextView tv_park_total_num=(TextView) view.findViewById(R.id.tv_park_total_num);
 				final TextView tv_num_1 =(TextView) view.findViewById(R.id.tv_num_1);
 				final TextView tv_num_2 =(TextView) view.findViewById(R.id.tv_num_2);
 				final TextView tv_num_3 =(TextView) view.findViewById(R.id.tv_num_3);
 				final TextView tv_num_4 =(TextView) view.findViewById(R.id.tv_num_4);
				ImageButton ib_line_park_refresh=(ImageButton) view.findViewById(R.id.ib_line_park_refresh);
				ImageButton ib_park_route=(ImageButton) view.findViewById(R.id.ib_park_route);
				// These overwrite the activity fields so that an ad result arriving after this
				// point is drawn into this dialog.
				rl_ad = (RelativeLayout) view.findViewById(R.id.rl_ad);
			    iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
			    ImageButton ib_close = (ImageButton) view.findViewById(R.id.ib_close);
			    ib_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						rl_ad.setVisibility(View.GONE);
					}
				});
				
				// This entry is the one shown at first. The GetPark reply below replaces it in the
				// list and updates the digit boxes, but not the name, address or total fields.
				final ParkResultBean.ParkInfo parkInfo = curParkInfos.get(arg2);
				// Asks for an ad keyed by the park name. The result comes back through
				// onAdvertisementResult.
				mAdvertisementControl.doAdvertisement("4", "1", parkInfo.ParkName);
				
				Map<String, Object> params = new HashMap<String, Object>(); 
				params.put("PhoneType",0);   //手机型号
				params.put("Imsi",CommonSharedPrefer.getDeviceIMSI(ParkMapActivity.this));    //手机唯一标识
				params.put("CityId", GlobalBean.getInstance().citiId);	//城市的Id
				params.put("ParkId", parkInfo.ParkId);//停车场ID
				// A separate HttpNetWork with its own callback keeps this detail reply from
				// reaching the activity's performDone, which expects a ParkResultBean.
				HttpNetWork httpNetWork = new HttpNetWork(ParkMapActivity.this, new PerformCallBack() {
					@Override
					public void performDone(Object object, int type) {
						// The object given to setObject below is a ParkInfo, which is why the
						// reply is cast to ParkInfo here.
						ParkResultBean.ParkInfo parkInfo = (ParkResultBean.ParkInfo) object;
						if(null != parkInfo){
							if(parkInfo.ReturnCode == 0){
								//改变item的数据
								curParkInfos.remove(arg2);
								curParkInfos.add(arg2, parkInfo);
								adapter.setData(curParkInfos);
								//车位信息的变化
 								if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
 									//小于等于4个数字需要显示到dialog中
 									String num = parkInfo.ParkAvailLoad;
 									// The free-space count is shown right-aligned in four boxes
 									// padded with zeros. For example, "57" gives 0,0,5,7 and "123"
 									// gives 0,1,2,3. A value longer than four characters leaves
 									// the boxes unchanged.
 									if(num.length() == 1){
 										tv_num_4.setText(num);
 										tv_num_3.setText("0");
 										tv_num_2.setText("0");
 										tv_num_1.setText("0");
 									}else if(num.length() == 2){
 										tv_num_2.setText("0");
 										tv_num_1.setText("0");
 										tv_num_3.setText(num.substring(0, 1));
 										tv_num_4.setText(num.substring(1));
 									}else if(num.length() == 3){
 										tv_num_1.setText("0");
 										tv_num_2.setText(num.substring(0, 1));
 										tv_num_3.setText(num.substring(1, 2));
 										tv_num_4.setText(num.substring(2));
 									}else if(num.length() == 4){
 										tv_num_1.setText(num.substring(0, 1));
 										tv_num_2.setText(num.substring(1, 2));
 										tv_num_3.setText(num.substring(2, 3));
 										tv_num_4.setText(num.substring(3));
 									}
 								}
								
							}else{
								Toast.makeText(ParkMapActivity.this, parkInfo.ReturnMessage, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(ParkMapActivity.this, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// Tells this request which object type to build from the reply.
				httpNetWork.setObject(new ParkResultBean().new ParkInfo());
				httpNetWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/GetPark", params,true);
				
				
				final ImageButton ib_park_collect=(ImageButton) view.findViewById(R.id.ib_park_collect);
				ib_park_collect.setTag(arg2);
				// The collect button appears only when IfHaveLoad is exactly "1". Otherwise it is
				// removed from the layout.
				if(null != parkInfo && !TextUtils.isEmpty(parkInfo.IfHaveLoad) && parkInfo.IfHaveLoad.equals("1")){
					ib_park_collect.setVisibility(View.VISIBLE);
					// The map lookup is null for a park never collected, so it is checked before
					// the Boolean is unboxed.
					if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) !=null && GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
						ib_park_collect.setImageResource(R.drawable.video_loved);
					}else{
						ib_park_collect.setImageResource(R.drawable.collect);
					}
					ib_park_collect.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				    		// The state is read again on every tap rather than cached, so the
				    		// button follows changes made from other dialogs. The map entry and
				    		// the busStopBean list are always changed together.
				    		if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) != null && GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
				    			ib_park_collect.setImageResource(R.drawable.collect);
				    			GlobalBean.getInstance().isCollectBusStop.remove(parkInfo.ParkId);
				    			GlobalBean.getInstance().busStopBean.remove(parkInfo);
				    		}else{
				    			ib_park_collect.setImageResource(R.drawable.video_loved);
				    			GlobalBean.getInstance().busStopBean.add(parkInfo);
				    			GlobalBean.getInstance().isCollectBusStop.put(parkInfo.ParkId, true);
				    		}
						}
					});
				}else{
					ib_park_collect.setVisibility(View.GONE);
				}
				
				// A field is only written when non-empty, so the layout's default text remains for
				// missing values.
				if(!TextUtils.isEmpty(parkInfo.ParkName)){
					tv_park_detail_name.setText(parkInfo.ParkName);
				}
				if(!TextUtils.isEmpty(parkInfo.ParkAdd)){
					tv_park_detail_add.setText(parkInfo.ParkAdd);
				}
				if(!TextUtils.isEmpty(parkInfo.ParkAccountLoad)){
					tv_park_total_num.setText("总数:" + parkInfo.ParkAccountLoad);
				}
				if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
					//小于等于4个数字需要显示到dialog中
					String num = parkInfo.ParkAvailLoad;
					if(num.length() == 1){
						tv_num_4.setText(num);
						tv_num_3.setText("0");
						tv_num_2.setText("0");
						tv_num_1.setText("0");
					}else if(num.length() == 2){
						tv_num_2.setText("0");
						tv_num_1.setText("0");
						tv_num_3.setText(num.substring(0, 1));
						tv_num_4.setText(num.substring(1));
					}else if(num.length() == 3){
						tv_num_1.setText("0");
						tv_num_2.setText(num.substring(0, 1));
						tv_num_3.setText(num.substring(1, 2));
						tv_num_4.setText(num.substring(2));
					}else if(num.length() == 4){
						tv_num_1.setText(num.substring(0, 1));
						tv_num_2.setText(num.substring(1, 2));
						tv_num_3.setText(num.substring(2, 3));
						tv_num_4.setText(num.substring(3));
					}
				}
				//根据parckID去获取最新的订制数据
				ib_line_park_refresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Map<String, Object> params = new HashMap<String, Object>(); 
						params.put("PhoneType",0);   //手机型号
						params.put("Imsi",CommonSharedPrefer.getDeviceIMSI(ParkMapActivity.this));    //手机唯一标识
						params.put("CityId", GlobalBean.getInstance().citiId);	//城市的Id
						params.put("ParkId", parkInfo.ParkId);//停车场ID
						HttpNetWork netWork = new HttpNetWork(ParkMapActivity.this, new PerformCallBack() {
							@Override
							public void performDone(Object object, int type) {
								ParkResultBean.ParkInfo parkInfo = (ParkResultBean.ParkInfo) object;
								if(null != parkInfo){
									if(parkInfo.ReturnCode == 0){
										//改变item的数据
										curParkInfos.remove(arg2);
										curParkInfos.add(arg2, parkInfo);
										adapter.setData(curParkInfos);
										//车位信息的变化
										if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
											//小于等于4个数字需要显示到dialog中
											String num = parkInfo.ParkAvailLoad;
											if(num.length() == 1){
												tv_num_4.setText(num);
												tv_num_3.setText("0");
												tv_num_2.setText("0");
												tv_num_1.setText("0");
											}else if(num.length() == 2){
												tv_num_2.setText("0");
												tv_num_1.setText("0");
												tv_num_3.setText(num.substring(0, 1));
												tv_num_4.setText(num.substring(1));
											}else if(num.length() == 3){
												tv_num_1.setText("0");
												tv_num_2.setText(num.substring(0, 1));
												tv_num_3.setText(num.substring(1, 2));
												tv_num_4.setText(num.substring(2));
											}else if(num.length() == 4){
												tv_num_1.setText(num.substring(0, 1));
												tv_num_2.setText(num.substring(1, 2));
												tv_num_3.setText(num.substring(2, 3));
												tv_num_4.setText(num.substring(3));
											}
										}
									}else{
										Toast.makeText(ParkMapActivity.this, parkInfo.ReturnMessage, Toast.LENGTH_SHORT).show();
									}
								}else{
									Toast.makeText(ParkMapActivity.this, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
								}
							}
						});
						netWork.setObject(new ParkResultBean().new ParkInfo());
						netWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/GetPark", params,true);
					} 
				});
				ib_park_route.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The extra is the parkInfo captured when the dialog opened, not any
						// refreshed copy that the GetPark reply placed into curParkInfos.
						Intent intent = new Intent(ParkMapActivity.this , ParkRouteLineActivity.class);
						dialog.dismiss();
						intent.putExtra("parkinfo", parkInfo);
						startActivity(intent);
					}
				});
				dialog.setContentView(view);
				// Tapping outside dismisses the dialog. Replies that arrive afterwards still
				// update curParkInfos and the list.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		});
		suggestList= new ArrayList<String>();
	}


	private void initView() {
		tv_zhoubian_name.setText("周边停车场");
		// 关键字：百度地图联想控件
		sugAdapter = new MyAdaper<String>(this,R.layout.list_item);
		// Suggestions from onGetSuggestionResult are loaded into sugAdapter, which feeds this
		// field's drop-down.
		et_position.setAdapter(sugAdapter);
		et_position.setDropDownVerticalOffset(5);
		et_position.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				// Every text change, including the address set by onGetReverseGeoCodeResult, sends
				// a suggestion request limited to the current city.
				mSuggestionSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString())
								.city(GlobalBean.getInstance().cityName));
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}


	public void onBtnClick(View v){
		switch(v.getId()){
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_location:
			// Only raises the flag. The next fix in MyLocationListenner centres the map and sends
			// the request, and only when CheckNetwork returns true.
			if(CheckNetwork()){
				isBtnLoc = true;
			}
			break;
		case R.id.ib_la:
			// The panel moves between three translationY values. Closed is 0, half is the
			// zhoubian_anim_half_height dimension and full is -zhoubianFullHeight, each over 1000
			// ms.
			if(isToFull){
				AnimatorSet animazhoubian2 = new AnimatorSet();
				animazhoubian2.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", -zhoubianFullHeight));
				animazhoubian2.setDuration(1000);
				animazhoubian2.start();
				isToFull = false;
			}else{
				AnimatorSet animazhoubian3 = new AnimatorSet();
				animazhoubian3.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", this.getResources().getDimension(R.dimen.zhoubian_anim_half_height)));
				animazhoubian3.setDuration(1000);
				animazhoubian3.start();
				isToFull = true;
			}
			break;
		case R.id.tv_zhoubian_close:
			AnimatorSet animazhoubian = new AnimatorSet();
			// Closing does not change isToFull, so the next ib_la tap continues from the stored
			// state.
			animazhoubian.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", 0));
			animazhoubian.setDuration(1000);
			animazhoubian.start();
			break;
		case R.id.tv_park_area:
			startActivity(new Intent(this, ParkHotAreaListActivity.class));
			break;
		case R.id.map_zoom_big_btn://放大
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.map_zoom_small_btn://缩小
			mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		case R.id.ib_park_search://停车场查找
			if(CheckNetwork()){
				
				// An empty field stops the search before the progress dialog is shown, so no
				// dialog is left open.
				if(TextUtils.isEmpty(et_position.getText().toString())){
					show_message("请输入位置");
					return;
				}
				
				show_prossdialog("加载中");
				// The keyboard is hidden so it does not cover the list that slides up when results
				// arrive.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				//隐藏软键盘
				imm.hideSoftInputFromWindow(et_position
 						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The typed text is geocoded within the current city. The progress dialog opened
				// above is closed either in onGetGeoCodeResult on failure or in performDone.
				mGeoCoder.geocode(new GeoCodeOption().city(GlobalBean.getInstance().cityName).address(et_position.getText().toString()));
			}
			break;
		}
	}
	

	/**
	 * 地理编码回调
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// 地址对应坐标定位
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// The progress dialog opened by the search button is only closed here on the failure
			// path. On success it stays up until performDone runs.
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_LONG).show();
			cancel_prossdialog();
			return;
		}else{
			Map<String, Object> params = new HashMap<String, Object>(); 
			params.put("PhoneType",0);   //手机型号
			params.put("Imsi",CommonSharedPrefer.getDeviceIMSI(ParkMapActivity.this));    //手机唯一标识
			params.put("CityId", GlobalBean.getInstance().citiId);	//城市的Id
			params.put("Lon", result.getLocation().longitude);	//所选择地址的经度
			params.put("Lat", result.getLocation().latitude);	//所选择地址的纬度
			// Reuses the shared netWork, so the reply lands in this activity's performDone as a
			// ParkResultBean.
			netWork.setObject(new ParkResultBean());
			netWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/RoadSidePark", params,false);
		}
	}
	
	/**
	 * 反解析的回调
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_LONG).show();
			return;
		}else{
			// Fills the search box with the current address. This also fires the TextWatcher and
			// sends a suggestion request.
			et_position.setText(result.getAddress());
		}
	}
	
	@Override
	protected void onPause() {
		// The MapView needs the activity's pause and resume forwarded to it.
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if(mLocClient != null){
			// Location updates are stopped before the map is torn down, so no new fixes are sent
			// to a destroyed view.
			mLocClient.stop(); //退出程序时关闭定位
		}
		if (mBaidumap !=null) {
			mBaidumap.setMyLocationEnabled(false);
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			// Nulling the field makes MyLocationListenner drop any fix that is still delivered
			// afterwards.
			mMapView=null;
		}
		if(netWork != null){
			// Only the shared netWork is cancelled here. The HttpNetWork instances created per
			// dialog are not held in fields.
			netWork.cancle();
		}
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		if (mSuggestionSearch != null) {
			mSuggestionSearch.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 数据返回
	 */
	@Override
	public void performDone(Object object, int type) {
		// Runs for every RoadSidePark reply, whichever of the three paths sent it. It closes the
		// progress dialog first so every branch leaves it closed.
		cancel_prossdialog();
		ParkResultBean result = (ParkResultBean)object;
		if(null != result){
			if (result.ReturnCode == 0) {
				// An empty result keeps the previous list and markers and shows the server
				// message.
				if(result.items != null && result.items.size() >0 ){
					//周边停车场列表弹出来
					AnimatorSet animazhoubian = new AnimatorSet();
					animazhoubian.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", this.getResources().getDimension(R.dimen.zhoubian_anim_half_height)));
					animazhoubian.setDuration(1000);
					animazhoubian.start();
					//填充term数据
					curParkInfos = result.items;
					adapter.setData(curParkInfos);
					isToFull = true;
					//点标记显示停车场的序号
					mBaidumap.clear();
					for(int i=0;i<result.items.size();i++){
			    		TextView textView = new TextView(this);
			    		// Labels are one-based and zIndex is zero-based. For example, the third
			    		// park shows "3", has zIndex 2 and maps to curParkInfos.get(2) in
			    		// onMarkerClick.
			    		textView.setText(String.valueOf(i+1));
			    		textView.setBackgroundResource(R.drawable.locationallblue);
			    		textView.setGravity(Gravity.CENTER);
			    		textView.setTextColor(getResources().getColor(R.color.white));
			    		textView.setTextSize(12);
			    		textView.setWidth((int)(this.getResources().getDimension(R.dimen.zhoubian_point_size)));
			    		textView.setHeight((int)(this.getResources().getDimension(R.dimen.zhoubian_point_size)));
			    		// The TextView is rendered to a bitmap, so the number is drawn into the
			    		// marker icon itself.
			    		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
			    		LatLng latLng =new LatLng(result.items.get(i).Lat, result.items.get(i).Lon);
						OverlayOptions option = new MarkerOptions()
						    .position(latLng)
						    .icon(bitmap)
						    .zIndex(i);
						mBaidumap.addOverlay(option);
						// The map is recentred on every loop pass, so it ends on the last park in
						// the list.
						mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
					}
					
				}else{
					show_message(result.ReturnMessage);
				}
			}else{
				show_message(result.ReturnMessage);
			}
		}else{
			show_message("服务目前繁忙，请稍后再试!");
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
	        // A null mMapView means onDestroy has already run.
	        if (location == null || mMapView == null) return;
	        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			// Both branches use this zoom-16 update centred on the fix.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16.0f);
			if (isFirstLoc) {
				isFirstLoc = false;
				mBaidumap.setMapStatus(u);
				// Runs only once. The resulting address fills et_position through
				// onGetReverseGeoCodeResult.
				mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
			if(isBtnLoc){
				isBtnLoc = false;
				// The location layer only receives data on a button-triggered fix, with a fixed
				// direction of 100 and the reported radius as accuracy.
				MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
				mBaidumap.setMyLocationData(locData);
				mBaidumap.animateMapStatus(u);
				// 根据经纬度请求服务端的周边停车场数据
				Map<String, Object> params = new HashMap<String, Object>(); 
				params.put("PhoneType",0);   //手机型号
				params.put("Imsi",CommonSharedPrefer.getDeviceIMSI(ParkMapActivity.this));    //手机唯一标识
				params.put("CityId", GlobalBean.getInstance().citiId);	//城市的Id
				params.put("Lon", location.getLongitude());	//所选择地址的经度
				params.put("Lat", location.getLatitude());	//所选择地址的纬度
				netWork.setObject(new ParkResultBean());
				// Sends the user's own position through the shared netWork, so the reply goes to
				// performDone.
				netWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/RoadSidePark", params,true);
			}
		  }
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/** 内部类：停车场搜索 当前没用到 */
	private class MyPoiOverlay extends PoiOverlay {
		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public boolean onPoiClick(int index) {
			// Returning true reports the click as handled after the base class has processed it.
			super.onPoiClick(index);
			return true;
		}
	}

	@Override
	public void onMapLongClick(final LatLng location) {
		// A new popup is built on each long-press. Showing it replaces any info window already
		// open.
		TextView popupText = new TextView(this);
		popupText.setBackgroundResource(R.drawable.tip_pointer_button);
		popupText.setTextColor(Color.BLACK);
		popupText.setText("选择显示周边停车场");
		mBaidumap.showInfoWindow(new InfoWindow(popupText, location, new InfoWindow.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick() {
				mBaidumap.hideInfoWindow();
				// Clears earlier park markers so only the chosen point remains until the
				// RoadSidePark reply redraws the parks.
				mBaidumap.clear();
				//构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.tap_zhoubian);
				OverlayOptions option = new MarkerOptions()
				    .position(location)
				    .icon(bitmap);
				//在地图上添加Marker，并显示
				tapMarker = (Marker) mBaidumap.addOverlay(option);
				// 根据经纬度请求服务端的周边停车场数据
				Map<String, Object> params = new HashMap<String, Object>(); 
				params.put("PhoneType",0);   //手机型号
				params.put("Imsi",CommonSharedPrefer.getDeviceIMSI(ParkMapActivity.this));    //手机唯一标识
				params.put("CityId", GlobalBean.getInstance().citiId);	//城市的Id
				params.put("Lon", location.longitude);	//所选择地址的经度
				params.put("Lat", location.latitude);	//所选择地址的纬度
				netWork.setObject(new ParkResultBean());
				// Requests parks around the pressed point. The reply arrives in performDone, which
				// clears the map again.
				netWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/RoadSidePark", params,true);
			}
		}));
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// A null result leaves the previous suggestions in place. Entries with a null key are
		// skipped.
		if (res == null || res.getAllSuggestions() == null)return;
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()){
			if (info.key != null)
			sugAdapter.add(info.key);
		}
		sugAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		// Returning false for the chosen-point marker leaves the tap to the map's default
		// handling.
		if (marker == tapMarker) return false;
		final Dialog dialog=new Dialog(ParkMapActivity.this,R.style.MyDialog);
		View view=LayoutInflater.from(ParkMapActivity.this).inflate(R.layout.park_detail_dialog, null);
		TextView tv_park_detail_name=(TextView) view.findViewById(R.id.tv_park_detail_name);
		TextView tv_park_detail_add=(TextView) view.findViewById(R.id.tv_park_detail_add);
		TextView tv_park_total_num=(TextView) view.findViewById(R.id.tv_park_total_num);
 		final TextView tv_num_1 =(TextView) view.findViewById(R.id.tv_num_1);
 		final TextView tv_num_2 =(TextView) view.findViewById(R.id.tv_num_2);
 		final TextView tv_num_3 =(TextView) view.findViewById(R.id.tv_num_3);
 		final TextView tv_num_4 =(TextView) view.findViewById(R.id.tv_num_4);
		ImageButton ib_line_park_refresh=(ImageButton) view.findViewById(R.id.ib_line_park_refresh);
		ImageButton ib_park_route = (ImageButton) view.findViewById(R.id.ib_park_route);
		rl_ad = (RelativeLayout) view.findViewById(R.id.rl_ad);
	    iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
	    ImageButton ib_close = (ImageButton) view.findViewById(R.id.ib_close);
	    ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				rl_ad.setVisibility(View.GONE);
			}
		});
		// zIndex was set to the list position in performDone, so it is used here as the index into
		// curParkInfos.
		final ParkResultBean.ParkInfo parkInfo = curParkInfos.get(marker.getZIndex());
		mAdvertisementControl.doAdvertisement("4", "1", parkInfo.ParkName);
		// Stored so a later ad click can report which park it came from.
		prakName = parkInfo.ParkName;
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("PhoneType",0);   //手机型号
		params.put("Imsi",CommonSharedPrefer.getDeviceIMSI(ParkMapActivity.this));    //手机唯一标识
		params.put("CityId", GlobalBean.getInstance().citiId);	//城市的Id
		params.put("ParkId", parkInfo.ParkId);//停车场ID
		HttpNetWork httpNetWork = new HttpNetWork(ParkMapActivity.this, new PerformCallBack() {
			@Override
			public void performDone(Object object, int type) {
				ParkResultBean.ParkInfo parkInfo = (ParkResultBean.ParkInfo) object;
				if(null != parkInfo){
					if(parkInfo.ReturnCode == 0){
						//改变item的数据
						curParkInfos.remove(marker.getZIndex());
						curParkInfos.add(marker.getZIndex(), parkInfo);
						adapter.setData(curParkInfos);
 						
 						if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
 							//小于等于4个数字需要显示到dialog中
 							String num = parkInfo.ParkAvailLoad;
 							if(num.length() == 1){
 								tv_num_4.setText(num);
 								tv_num_3.setText("0");
 								tv_num_2.setText("0");
 								tv_num_1.setText("0");
 							}else if(num.length() == 2){
 								tv_num_2.setText("0");
 								tv_num_1.setText("0");
 								tv_num_3.setText(num.substring(0, 1));
 								tv_num_4.setText(num.substring(1));
 							}else if(num.length() == 3){
 								tv_num_1.setText("0");
 								tv_num_2.setText(num.substring(0, 1));
 								tv_num_3.setText(num.substring(1, 2));
 								tv_num_4.setText(num.substring(2));
 							}else if(num.length() == 4){
 								tv_num_1.setText(num.substring(0, 1));
 								tv_num_2.setText(num.substring(1, 2));
 								tv_num_3.setText(num.substring(2, 3));
 								tv_num_4.setText(num.substring(3));
 							}
 						}
					}else{
						Toast.makeText(ParkMapActivity.this, parkInfo.ReturnMessage, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ParkMapActivity.this, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		httpNetWork.setObject(new ParkResultBean().new ParkInfo());
		httpNetWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/GetPark", params,true);
		
		
		final ImageButton ib_park_collect=(ImageButton) view.findViewById(R.id.ib_park_collect);
		// Tags the button with the park's list position, as the list-row dialog does.
		ib_park_collect.setTag(marker.getZIndex());
		if(null != parkInfo && !TextUtils.isEmpty(parkInfo.IfHaveLoad) && parkInfo.IfHaveLoad.equals("1")){
			ib_park_collect.setVisibility(View.VISIBLE);
			if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) != null && GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
				ib_park_collect.setImageResource(R.drawable.video_loved);
			}else{
				ib_park_collect.setImageResource(R.drawable.collect);
			}
			ib_park_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		    		if(GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId) != null && GlobalBean.getInstance().isCollectBusStop.get(parkInfo.ParkId)){
		    			ib_park_collect.setImageResource(R.drawable.collect);
		    			GlobalBean.getInstance().isCollectBusStop.remove(parkInfo.ParkId);
		    			GlobalBean.getInstance().busStopBean.remove(parkInfo);
		    		}else{
		    			ib_park_collect.setImageResource(R.drawable.video_loved);
		    			GlobalBean.getInstance().busStopBean.add(parkInfo);
		    			GlobalBean.getInstance().isCollectBusStop.put(parkInfo.ParkId, true);
		    		}
				}
			});
		}else{
			ib_park_collect.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(parkInfo.ParkName)){
			tv_park_detail_name.setText(parkInfo.ParkName);
		}
		prakName = parkInfo.ParkName;
		if(!TextUtils.isEmpty(parkInfo.ParkAdd)){
			tv_park_detail_add.setText(parkInfo.ParkAdd);
		}
		if(!TextUtils.isEmpty(parkInfo.ParkAccountLoad)){
			tv_park_total_num.setText("总数:" + parkInfo.ParkAccountLoad);
		}
		if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
			//小于等于4个数字需要显示到dialog中
			String num = parkInfo.ParkAvailLoad;
			if(num.length() == 1){
				tv_num_4.setText(num);
				tv_num_3.setText("0");
				tv_num_2.setText("0");
				tv_num_1.setText("0");
			}else if(num.length() == 2){
				tv_num_2.setText("0");
				tv_num_1.setText("0");
				tv_num_3.setText(num.substring(0, 1));
				tv_num_4.setText(num.substring(1));
			}else if(num.length() == 3){
				tv_num_1.setText("0");
				tv_num_2.setText(num.substring(0, 1));
				tv_num_3.setText(num.substring(1, 2));
				tv_num_4.setText(num.substring(2));
			}else if(num.length() == 4){
				tv_num_1.setText(num.substring(0, 1));
				tv_num_2.setText(num.substring(1, 2));
				tv_num_3.setText(num.substring(2, 3));
				tv_num_4.setText(num.substring(3));
			}
		}
		
		//根据parckID去获取最新的订制数据
		ib_line_park_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String, Object> params = new HashMap<String, Object>(); 
				params.put("PhoneType",0);   //手机型号
				params.put("Imsi",CommonSharedPrefer.getDeviceIMSI(ParkMapActivity.this));    //手机唯一标识
				params.put("CityId", GlobalBean.getInstance().citiId);	//城市的Id
				params.put("ParkId", parkInfo.ParkId);//停车场ID
				HttpNetWork netWork = new HttpNetWork(ParkMapActivity.this, new PerformCallBack() {
					@Override
					public void performDone(Object object, int type) {
						ParkResultBean.ParkInfo parkInfo = (ParkResultBean.ParkInfo) object;
						if(null != parkInfo){
							if(parkInfo.ReturnCode == 0){
								//改变item的数据
								curParkInfos.remove(marker.getZIndex());
								curParkInfos.add(marker.getZIndex(), parkInfo);
								adapter.setData(curParkInfos);
								//车位信息的变化
								if(!TextUtils.isEmpty(parkInfo.ParkAvailLoad)){
									//小于等于4个数字需要显示到dialog中
									String num = parkInfo.ParkAvailLoad;
									if(num.length() == 1){
										tv_num_4.setText(num);
										tv_num_3.setText("0");
										tv_num_2.setText("0");
										tv_num_1.setText("0");
									}else if(num.length() == 2){
										tv_num_2.setText("0");
										tv_num_1.setText("0");
										tv_num_3.setText(num.substring(0, 1));
										tv_num_4.setText(num.substring(1));
									}else if(num.length() == 3){
										tv_num_1.setText("0");
										tv_num_2.setText(num.substring(0, 1));
										tv_num_3.setText(num.substring(1, 2));
										tv_num_4.setText(num.substring(2));
									}else if(num.length() == 4){
										tv_num_1.setText(num.substring(0, 1));
										tv_num_2.setText(num.substring(1, 2));
										tv_num_3.setText(num.substring(2, 3));
										tv_num_4.setText(num.substring(3));
									}
								}
							}else{
								Toast.makeText(ParkMapActivity.this, parkInfo.ReturnMessage, Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(ParkMapActivity.this, "服务目前繁忙，请稍后再试!", Toast.LENGTH_SHORT).show();
						}
					}
				});
				netWork.setObject(new ParkResultBean().new ParkInfo());
				netWork.doRequest("http://traffic.example:8070/app3/services/TrafficService/GetPark", params,true);
			} 
		});
		ib_park_route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ParkMapActivity.this , ParkRouteLineActivity.class);
				dialog.dismiss();
				intent.putExtra("parkinfo", parkInfo);
				startActivity(intent);
			}
		});
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
 		// Returning true marks the tap as consumed once the dialog is shown.
 		return true;
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		// Any non-zero ReturnCode leaves the ad area as the dialog layout defines it.
		switch (advertisementResult.ReturnCode) {
		case 0:
			 final ArrayList<AdvertisementResult.AdvertisementBean> advertisementBeans = advertisementResult.items;
			 if(advertisementBeans != null && advertisementBeans.size() > 0){
				// Only the first ad is used. rl_ad and iv_ad belong to whichever detail dialog was
				// built last.
				ImageLoaderUtil.displayImage(advertisementBeans.get(0).PicAdd, iv_ad,null, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						// The ad area is revealed only after the image has loaded, so a failed
						// load shows nothing.
						rl_ad.setVisibility(View.VISIBLE);
						iv_ad.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
					 			// Records the click together with the ad id and prakName, then
					 			// opens PicContent with ACTION_VIEW.
					 			PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(ParkMapActivity.this);
					    		postModuleActionUtils.postADClicAction(advertisementBeans.get(0).AdId , prakName);
					    		Intent intent = new Intent();
					        	intent.setAction(Intent.ACTION_VIEW);
					        	Uri content_url = Uri.parse(advertisementBeans.get(0).PicContent);
					        	intent.setData(content_url);
								startActivity(intent);
							}
						});
					}
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			 }
			break;
		default:
			break;
		}
	}
}
