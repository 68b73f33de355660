/*
 * Shows a map for finding nearby gas stations. Three paths each produce a latitude and longitude
 * and send the same station query through the shared netWork. The first path geocodes the typed
 * address when the search button is pressed. The second uses the next location fix after the
 * location button is pressed. The third uses a long-pressed map point once its info window is
 * tapped. Every reply comes back to performDone, which fills the list, draws numbered markers and
 * slides the panel to half height. The flags isFirstLoc, isBtnLoc and isToFull are shared between
 * the button handlers and the location listener.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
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
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.JYZResultBean;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.view.adapter.JYZZhoubianListAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.MyAdaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * One instance receives geocoder results, network replies, map long presses and suggestion
 * results, so all of these callbacks read and write the same fields.
 */
@SuppressLint("NewApi")
public class JYZMapFragment extends Fragment implements OnGetGeoCoderResultListener, PerformCallBack, BaiduMap.OnMapLongClickListener, OnGetSuggestionResultListener {
    /**
     * onDestroy sets this to null, and the location listener checks it so that it drops any fix
     * arriving after the map is gone.
     */
    @InjectView(id = R.id.jyz_map)
    private MapView mMapView = null;
    /**
     * Typing here requests suggestions, the first location fix fills it by reverse geocoding, and
     * the search button geocodes its text.
     */
    @InjectView(id = R.id.et_position)
    private AutoCompleteTextView et_position = null;
    /**
     * The click attribute routes taps to onBtnClick, which dispatches on the view id.
     */
    @InjectView(click = "onBtnClick", id = R.id.ib_location)
    private ImageButton ib_location = null;
    @InjectView(click = "onBtnClick", id = R.id.ib_jyz_search)
    private ImageButton ib_jyz_search = null;
    // 周边加油站
    @InjectView(id = R.id.zhoubian_jyz_layout)
    private LinearLayout zhoubian_layout = null;
    @InjectView(click = "onBtnClick", id = R.id.tv_zhoubian_close)
    private TextView tv_zhoubian_close = null;
    /**
     * Toggles the station panel between full height and half height, tracked by isToFull.
     */
    @InjectView(click = "onBtnClick", id = R.id.ib_la)
    private ImageButton ib_la = null;
    /**
     * Shows the same items that performDone draws as markers, so list entries and marker numbers
     * come from one list.
     */
    @InjectView(id = R.id.lv_video)
    private ListView lv_jyz = null;
    @InjectView(id = R.id.tv_zhoubian_name)
    private TextView tv_zhoubian_name = null;
    @InjectView(click = "onBtnClick", id = R.id.map_zoom_big_btn)
    private ImageButton zoom_big = null;
    @InjectView(click = "onBtnClick", id = R.id.map_zoom_small_btn)
    private ImageButton zoom_small = null;

    private JYZZhoubianListAdapter adapter;
    LocationClient mLocClient;
    private BaiduMap mBaidumap = null;
    /**
     * An inner class, so it reads and writes this fragment's flags and map directly.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * True until the first fix arrives; only that fix recenters the map at zoom 16 and reverse
     * geocodes the position into et_position.
     */
    boolean isFirstLoc = true;
    /**
     * Set by the location button and cleared by the next fix, so each press triggers exactly one
     * location-based query.
     */
    boolean isBtnLoc = false;
    GeoCoder mGeoCoder = null;
    /**
     * Shared by all three query paths; setObject must be called before each doRequest, and replies
     * reach performDone because this fragment is passed as the callback.
     */
    HttpNetWork netWork;
    private SuggestionSearch mSuggestionSearch = null;
    private MyAdaper sugAdapter = null;
    /**
     * Computed once in initParam and used as a negative translationY, so it slides the panel up by
     * this many pixels.
     */
    int zhoubianFullHeight;
    /**
     * True means the next ib_la press expands the panel to full height; performDone and the
     * collapse branch set it back to true.
     */
    private boolean isToFull = true;
    private ArrayList<String> suggestList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mFragmentLayout = inflater.inflate(R.layout.jyz_map_fragment,
                null);
        return mFragmentLayout;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initParam and initView, since both dereference the injected view fields,
        // which stay null until injection.
        InjectUtil.inject(this);
        initParam();
        initView();
    }

    private void initParam() {
        netWork = new HttpNetWork(getActivity(), this);
        mBaidumap = mMapView.getMap();
        mBaidumap.setOnMapLongClickListener(this);
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // Centers the map on the stored position at zoom 16 before any fix arrives; the first fix
        // then recenters it.
        mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(
                AppApplication.curLat, AppApplication.curLon), 16.0f));
        // Enables the my-location layer, so the setMyLocationData call in the listener is shown on
        // the map.
        mBaidumap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // With a scan span of 1000, fixes keep arriving after the first one; isFirstLoc and
        // isBtnLoc decide which fixes have any effect.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // From here on, fixes are delivered to myListener until onDestroy stops the client.
        mLocClient.start();
        // Hides the map view's built-in zoom control child; the zoom_big and zoom_small buttons
        // drive zooming instead, and INVISIBLE keeps the child's layout space.
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        int widthScreen = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        int heightScreen = getActivity().getWindowManager()
                .getDefaultDisplay().getHeight();
        // 状态栏高度
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is the height of the status bar. For example, with a screen
        // height of 1920, a top of 72 and a dimension of 300, the full panel height is 1920 - 72 -
        // 300 = 1548.
        int status_height = frame.top;
        // 周边加油站全部显示的高度
        zhoubianFullHeight = (int) ((heightScreen - status_height) - getResources()
                .getDimension(R.dimen.jyz_zhoubian_anim_full_height));
        adapter = new JYZZhoubianListAdapter(getActivity());
        lv_jyz.setAdapter(adapter);
        suggestList = new ArrayList<String>();
    }

    private void initView() {
        tv_zhoubian_name.setText("周边加油站");
        sugAdapter = new MyAdaper<String>(getActivity(), R.layout.list_item);
        et_position.setAdapter(sugAdapter);
        // Pushes the suggestion drop-down 5 px below the input field.
        et_position.setDropDownVerticalOffset(5);
        et_position.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Runs on every text change, including setText from reverse geocoding, and the
                // results arrive asynchronously in onGetSuggestionResult. Suggestions are scoped
                // to the fixed city "宁波", while the search button geocodes within GlobalBean's
                // cityName.
                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                        .keyword(cs.toString()).city("宁波"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.ib_location:
                // Only sets the flag; the listener's next periodic fix centers the map and sends
                // the query. With no network, CheckNetwork shows a toast and nothing happens.
                if (CheckNetwork()) {
                    isBtnLoc = true;
                }
                break;
            case R.id.ib_la:// 加油站列表全显示、半显示
                // 慢慢滑出
                if (isToFull) {
                    // Slides the panel up by zhoubianFullHeight over 1000 ms, then flips isToFull
                    // so the next press collapses it.
                    AnimatorSet animazhoubian2 = new AnimatorSet();
                    animazhoubian2.playTogether(ObjectAnimator.ofFloat(
                            zhoubian_layout, "translationY", -zhoubianFullHeight));
                    animazhoubian2.setDuration(1000);
                    animazhoubian2.start();
                    isToFull = false;
                } else {
                    // Returns the panel to the half-height offset, the same position performDone
                    // uses when results arrive.
                    AnimatorSet animazhoubian3 = new AnimatorSet();
                    animazhoubian3.playTogether(ObjectAnimator.ofFloat(
                            zhoubian_layout, "translationY", getResources().getDimension(R.dimen.zhoubian_anim_half_height)));
                    animazhoubian3.setDuration(1000);
                    animazhoubian3.start();
                    isToFull = true;
                }
                break;
            case R.id.tv_zhoubian_close:// 关闭周边加油站
                // Moves the panel back to its resting position at translationY 0; isToFull is left
                // unchanged.
                AnimatorSet animazhoubian = new AnimatorSet();
                animazhoubian.playTogether(ObjectAnimator.ofFloat(zhoubian_layout,
                        "translationY", 0));
                animazhoubian.setDuration(1000);
                animazhoubian.start();
                break;
            case R.id.ib_jyz_search:// 查找周边
                if (CheckNetwork()) {
                    // Empty input only shows a toast. Otherwise a loading dialog opens and
                    // geocoding starts, and the dialog is closed later in onGetGeoCodeResult on
                    // failure or in performDone after the query.
                    if (TextUtils.isEmpty(et_position.getText().toString()) && getActivity() != null) {
                        Toast.makeText(getActivity(), "请输入位置",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        ((BaseActivity) getActivity()).show_prossdialog("加载中");
                        // Geocodes the typed text within GlobalBean's cityName; the result comes
                        // back in onGetGeoCodeResult.
                        mGeoCoder.geocode(new GeoCodeOption().city(
                                GlobalBean.getInstance().cityName).address(et_position
                                .getText().toString()));
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) getActivity()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_position
                                        .getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
            case R.id.map_zoom_big_btn:// 地图放大
                // Both zoom buttons change the zoom by one level and leave the center unchanged.
                mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                break;
            case R.id.map_zoom_small_btn://地图缩小
                mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result != null) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                Map<String, Object> params = new HashMap<String, Object>();
                // PhoneType, Imsi, CityId, Lon and Lat form the same parameter set that all three
                // query paths send.
                params.put("PhoneType", 0);
                params.put("Imsi", CommonSharedPrefer
                        .getDeviceIMSI(getActivity()));
                params.put("CityId", GlobalBean.getInstance().citiId);
                params.put("Lon", result.getLocation().longitude);
                params.put("Lat", result.getLocation().latitude);
                // Gives the shared netWork a fresh bean of the expected result type before each
                // request.
                netWork.setObject(new JYZResultBean());
                netWork.doRequest("http://traffic-service.example:8070/trafficapi/services/TrafficService/GetStation",
                        params, false);
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "数据正在维护中，敬请期待。",
                            Toast.LENGTH_LONG).show();
                    ((BaseActivity) getActivity()).cancel_prossdialog();
                }
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "数据正在维护中，敬请期待。", Toast.LENGTH_LONG)
                        .show();
                ((BaseActivity) getActivity()).cancel_prossdialog();
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                et_position.setText(result.getAddress());
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "数据正在维护中，敬请期待。",
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "数据正在维护中，敬请期待。", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void performDone(Object object, int type) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).cancel_prossdialog();
        }
        JYZResultBean jyzResultBean = (JYZResultBean) object;
        if (jyzResultBean != null) {
            if (jyzResultBean.ReturnCode == 0) {
                if (jyzResultBean.items != null && jyzResultBean.items.size() > 0) {
                    // 慢慢滑出周边加油站
                    AnimatorSet animazhoubian = new AnimatorSet();
                    // Slides the panel to half height and resets isToFull, so the next ib_la press
                    // expands the panel fully.
                    animazhoubian.playTogether(ObjectAnimator.ofFloat(zhoubian_layout,
                            "translationY", getResources().getDimension(R.dimen.zhoubian_anim_half_height)));
                    animazhoubian.setDuration(1000);
                    animazhoubian.start();
                    adapter.setData(jyzResultBean.items);
                    isToFull = true;
                    // 标记在地图上
                    mBaidumap.clear();
                    for (int i = 0; i < jyzResultBean.items.size(); i++) {
                        // 绘制点（显示字）
                        TextView textView = new TextView(getActivity());
                        textView.setText(String.valueOf(i + 1));
                        textView.setBackgroundResource(R.drawable.locationallblue);
                        textView.setWidth((int) getResources().getDimension(R.dimen.zhoubian_point_size));
                        textView.setHeight((int) getResources().getDimension(R.dimen.zhoubian_point_size));
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(getResources().getColor(
                                R.color.white));
                        textView.setTextSize(12);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromView(textView);
                        LatLng latLng = new LatLng(
                                jyzResultBean.items.get(i).Lat,
                                jyzResultBean.items.get(i).Lon);
                        OverlayOptions option = new MarkerOptions().position(
                                latLng).icon(bitmap);
                        mBaidumap.addOverlay(option);
                        // Recenters on each marker in turn without changing the zoom, so the map
                        // ends up centered on the last item; with three items, it stops on item 3.
                        mBaidumap.setMapStatus(MapStatusUpdateFactory
                                .newLatLng(latLng));
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), jyzResultBean.ReturnMessage,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), jyzResultBean.ReturnMessage,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "服务目前繁忙，请稍后再试!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // Fixes that arrive after onDestroy has nulled mMapView are ignored.
            if (location == null || mMapView == null)
                return;
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, 16);
                mBaidumap.setMapStatus(u);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            }
            // 显示我的位置
            if (isBtnLoc) {
                // Clears the flag right away, so later periodic fixes do not repeat the query
                // until the button is pressed again.
                isBtnLoc = false;
                // Updates the my-location dot with the fix's accuracy radius and a fixed direction
                // of 100.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaidumap.setMyLocationData(locData);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                // Pans to the fix with animation and keeps the current zoom.
                mBaidumap.animateMapStatus(u);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("PhoneType", 0);
                params.put("Imsi", CommonSharedPrefer
                        .getDeviceIMSI(getActivity()));
                params.put("CityId", GlobalBean.getInstance().citiId);
                params.put("Lon", location.getLongitude());
                params.put("Lat", location.getLatitude());
                netWork.setObject(new JYZResultBean());
                // Sends the station query at the current fix; the reply arrives in performDone
                // like the other paths.
                netWork.doRequest("http://traffic-service.example:8070/trafficapi/services/TrafficService/GetStation",
                        params, true);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onMapLongClick(final LatLng location) {
        // 显示popupwindow
        TextView popupText = new TextView(getActivity());
        popupText.setBackgroundResource(R.drawable.tip_pointer_button);
        popupText.setTextColor(Color.BLACK);
        popupText.setText("选择显示周边加油站");

        InfoWindow infoWindow = new InfoWindow(popupText, location,
                new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                        // Hides the prompt, clears the old station markers and marks the tapped
                        // point; if the reply contains items, performDone clears this marker
                        // again.
                        mBaidumap.hideInfoWindow();
                        // 标记载地图上,
                        mBaidumap.clear();
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.tap_zhoubian);
                        OverlayOptions option = new MarkerOptions().position(
                                location).icon(bitmap);
                        mBaidumap.addOverlay(option);
                        // Sends the same parameter set as the other query paths, using the
                        // long-pressed coordinates.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("PhoneType", 0);
                        params.put("Imsi", CommonSharedPrefer
                                .getDeviceIMSI(getActivity()));
                        params.put("CityId", GlobalBean.getInstance().citiId);
                        params.put("Lon", location.longitude);
                        params.put("Lat", location.latitude);
                        netWork.setObject(new JYZResultBean());
                        netWork.doRequest("http://traffic-service.example:8070/trafficapi/services/TrafficService/GetStation",
                                params, true);
                    }
                });
        mBaidumap.showInfoWindow(infoWindow);
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        sugAdapter.clear();
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            if (info.key != null)
                sugAdapter.add(info.key);
        }
        sugAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null)
            mLocClient.stop();
        if (mBaidumap != null)
            mBaidumap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (netWork != null) {
            netWork.cancle();
        }
        if (mGeoCoder != null)
            mGeoCoder.destroy();
        super.onDestroy();
    }

    /**
     * 网络异常
     */
    public boolean CheckNetwork() {
        // Returns true only when an active network exists and reports itself available; otherwise
        // it shows a toast and returns false.
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getActivity()
                .getSystemService(getActivity().CONNECTIVITY_SERVICE);
        if (cwjManager.getActiveNetworkInfo() != null)
            flag = cwjManager.getActiveNetworkInfo().isAvailable();
        if (!flag) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "网络异常，请检查网络设置!",
                        Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }

}
