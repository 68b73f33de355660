/*
 * Shows a map centred on one subway station with markers for nearby bus stops, bike sites or
 * scenery spots, plus a custom location button, re-centre button, zoom buttons and a sliding panel
 * for switching categories. The station coordinates, the first category and the item to highlight
 * come in through the Intent. initView asks SubwayStationRoundInfoResultControl for the station's
 * surroundings, and the result comes back through onSubwayStationRoundInfoResult. Each category
 * switch goes through showlay, which clears the map and the three marker lists and then plots one
 * category. The marker lists, mShowTag and the downloaded info lists are shared by the click
 * handlers, showlay and the addOverlay methods.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.SubwayStationRoundInfoResultControl;
import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.util.LatLngConvertUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayStationRoundInfoResult;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * @Description 地铁站台周边设施项目中，地理位置展示
 */
public class NbSubwaySceneryMapActivity extends Activity implements ISubwayStationRoundInfoResult {
    // 百度地图
    @InjectView(id = R.id.a_nb_subway_staion_mapview)
    private MapView mMapView;
    /**
     * Taken from mMapView in initView; every overlay, camera move and location update goes through
     * it.
     */
    private BaiduMap mBaidumap = null;
    /**
     * Category currently plotted by showlay: 0 bus, 1 bike, 2 scenery; any other value plots
     * nothing.
     */
    public int mShowTag = 0;
    /**
     * Category whose item at mPosition gets the highlight icon; it is set only from the Intent, so
     * switching categories later does not move the highlight.
     */
    public int mShowlightTag = 0;
    /**
     * Index into the list of the highlighted category; the addOverlay methods compare it with the
     * loop index and also read that element directly.
     */
    public int mPosition = 0;
    /**
     * Station coordinates used when the Intent carries no "lat" or "lon" extra; they centre the
     * map at start and on the re-centre button.
     */
    private double lat = 29.870428;// 纬度
    private double lon = 121.587685;// 经度
    /**
     * Layer panel toggle state: 0 means the panel is hidden and the next click slides it in, 1
     * means it is shown and the next click slides it out.
     */
    private int stag = 0;
    @InjectView(id = R.id.title_text)
    private TextView title_text = null;
    // 返回
    @InjectView(click = "onBtnClick", id = R.id.ib_back)
    private ImageButton ib_back;
    @InjectView(click = "onBtnClick", id = R.id.a_subway_station_map_location_btn)
    public ImageButton mLocationBtn;
    @InjectView(click = "onBtnClick", id = R.id.a_subwaymap_station_return_location_btn)
    public ImageButton mReturnBtn;
    // 周边
    @InjectView(id = R.id.subway_station_map_bus_ll)
    LinearLayout subway_station_map_bus_ll;
    @InjectView(id = R.id.subway_station_map_bicycle_ll)
    LinearLayout subway_station_map_bicycle_ll;
    @InjectView(id = R.id.subway_station_map_scenery_ll)
    LinearLayout subway_station_map_scenery_ll;
    // 切换地图
    @InjectView(id = R.id.a_subway_station_map_layer_btn)
    ImageButton a_subway_station_map_layer_btn;
    //缩小
    @InjectView(click = "onBtnClick", id = R.id.a_subway_station_map_zoom_small_btn)
    private ImageButton zoom_small;
    //放大
    @InjectView(click = "onBtnClick", id = R.id.a_subway_station_map_zoom_big_btn)
    private ImageButton zoom_big;
    //地图切换RL
    @InjectView(id = R.id.subway_station_map_layer_rl)
    LinearLayout subway_station_map_layer_rl;
    /**
     * Lists replaced by a successful result; until then they are empty, so showlay only shows a
     * "no data" toast.
     */
    private List<SubwayStationRoundInfoResult.SSceneryInfo> mSceneryInfos;
    private List<SubwayStationRoundInfoResult.SBusInfo> mBusInfos;
    private List<SubwayStationRoundInfoResult.SBikeInfo> mBikeInfos;
    SubwayStationRoundInfoResultControl mControl;

    /**
     * Markers currently on the map per category; the marker click listener matches clicked markers
     * against them by reference, and showlay empties all three before replotting.
     */
    List<Marker> mListMarkBus;
    List<Marker> mListMarkBike;
    List<Marker> mListMarkSence;

    /**
     * Normal and highlighted marker icons, built once per activity and reused for every marker of
     * their category.
     */
    BitmapDescriptor bdBike = BitmapDescriptorFactory.fromResource(R.drawable.mapview_sign_bicycle);
    BitmapDescriptor bdBus = BitmapDescriptorFactory.fromResource(R.drawable.mapview_sign_busstop);
    BitmapDescriptor bdScenery = BitmapDescriptorFactory.fromResource(R.drawable.mapview_sign_scenery);
    BitmapDescriptor bdBikelight = BitmapDescriptorFactory.fromResource(R.drawable.mapview_sign_bicycle_highlight);
    BitmapDescriptor bdBuslight = BitmapDescriptorFactory.fromResource(R.drawable.mapview_sign_busstop_highlight);
    BitmapDescriptor bdScenerylight = BitmapDescriptorFactory.fromResource(R.drawable.mapview_sign_scenery_highlight);
    /**
     * Fixed city id sent with the request; StationId is replaced by the Intent's "mStationId"
     * extra in initView.
     */
    public String CityId = "21";
    public String StationId = "2";
    private String title = "";

    // 定位相关
    private LocationClient mLocClient;
    /**
     * One listener instance, registered with mLocClient each time the location button is pressed.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * When true, the next location fix also pans the camera; the listener then clears it so later
     * fixes only move the location dot.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Cleared in onDestroy before the map view is destroyed, so clearOverlay no longer touches the
     * map after that.
     */
    boolean isShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to run after setContentView so the annotated views can be found, and
        // before initView and initAction, which use those fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nb_subway_station_map);
        InjectUtil.inject(this);
        initView();
        initAction();
    }

    /**
     * Reads the Intent extras, prepares the map and location client, sends the surroundings
     * request and installs the marker click listener.
     */
    private void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("name");
            mShowTag = intent.getIntExtra("isShowTag", 0);
            mPosition = intent.getIntExtra("position", 0);
            lat = intent.getDoubleExtra("lat", lat);
            lon = intent.getDoubleExtra("lon", lon);
            // The Intent value replaces the default, including with null when the extra is absent.
            StationId = intent.getStringExtra("mStationId");
            // The highlight is tied to the category the screen was opened with.
            mShowlightTag = mShowTag;
        }
        title_text.setText(title + "周边信息");
        // 开启定位功能
        mBaidumap = mMapView.getMap();
        mBaidumap.setMyLocationEnabled(true);
        // 获取View中的所有子View，隐藏自带缩放控件
        int count = mMapView.getChildCount();
        // Hides the map view's built-in ZoomControls child, since the zoom buttons in onBtnClick
        // take over zooming.
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        mLocClient = new LocationClient(this);

        // Start centred on the station at zoom level 15.
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLngZoom(new LatLng(lat, lon), 15);
        mBaidumap.animateMapStatus(u);

        mControl = new SubwayStationRoundInfoResultControl(this);
        mBikeInfos = new ArrayList<SubwayStationRoundInfoResult.SBikeInfo>();
        mBusInfos = new ArrayList<SubwayStationRoundInfoResult.SBusInfo>();
        mSceneryInfos = new ArrayList<SubwayStationRoundInfoResult.SSceneryInfo>();
        // The reply arrives through onSubwayStationRoundInfoResult, which is where markers are
        // first drawn.
        mControl.doSubwayStationRoundInfoRequest(CityId, StationId);

        mListMarkBus = new ArrayList<Marker>();
        mListMarkBike = new ArrayList<Marker>();
        mListMarkSence = new ArrayList<Marker>();

        /**
         * Marker点击事件
         */
        mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Looks for the clicked marker in each category list by identity and shows its title
            // in a toast; a marker matches at most one entry, since showlay rebuilds the lists
            // from fresh markers.
            @Override
            public boolean onMarkerClick(Marker arg0) {
                if (null != mListMarkBus && mListMarkBus.size() > 0) {
                    for (int i = 0; i < mListMarkBus.size(); i++) {
                        if (mListMarkBus.get(i) == arg0) {
                            Toast.makeText(NbSubwaySceneryMapActivity.this, "" + arg0.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (null != mListMarkBike && mListMarkBike.size() > 0) {
                    for (int i = 0; i < mListMarkBike.size(); i++) {
                        if (mListMarkBike.get(i) == arg0) {
                            Toast.makeText(NbSubwaySceneryMapActivity.this, "" + arg0.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                if (null != mListMarkSence && mListMarkSence.size() > 0) {
                    for (int i = 0; i < mListMarkSence.size(); i++) {
                        if (mListMarkSence.get(i) == arg0) {
                            Toast.makeText(NbSubwaySceneryMapActivity.this, "" + arg0.getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Returns false, so the click is not reported as consumed by this listener.
                return false;
            }
        });
    }

    /**
     * 实现Button监听事件
     */
    public void initAction() {
        // Slides the layer panel in or out and flips stag on each click.
        a_subway_station_map_layer_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stag == 0) {
                    stag = 1;
                    showAnimation(subway_station_map_layer_rl);
                } else {
                    stag = 0;
                    hiddenAnimation(subway_station_map_layer_rl);
                }
            }
        });
        // Each category row sets mShowTag and redraws: bicycle 1, bus 0, scenery 2.
        subway_station_map_bicycle_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowTag = 1;
                showlay();
            }
        });

        subway_station_map_bus_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowTag = 0;
                showlay();
            }
        });

        subway_station_map_scenery_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowTag = 2;
                showlay();
            }
        });
    }

    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            case R.id.a_subway_station_map_location_btn:
                // Setting isFirstLoc again lets the next fix after this press re-centre the map on
                // the device.
                isFirstLoc = true;
                mLocClient.registerLocationListener(myListener); // 注册监听函数
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);// 打开gps
                option.setCoorType("bd09ll"); // 设置坐标类型
                // A 1000 ms scan span makes the client report positions repeatedly, each delivered
                // to MyLocationListenner.onReceiveLocation.
                option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
                mLocClient.setLocOption(option);
                mLocClient.start();
                break;
            case R.id.a_subwaymap_station_return_location_btn:
                // Pans back to the station at the current zoom, since newLatLng changes only the
                // centre.
                LatLng ll = new LatLng(lat, lon);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaidumap.animateMapStatus(u);
                // Clearing the flag keeps a fix still pending from the location button from
                // pulling the camera away again.
                isFirstLoc = false;
                break;
            case R.id.a_subway_station_map_zoom_big_btn:
                // setMapStatus applies the zoom step at once, without animation.
                mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                break;
            case R.id.a_subway_station_map_zoom_small_btn:
                mBaidumap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
        }
    }

    /**
     * 添加自行车覆盖物
     *
     * @param mBikeInfos
     */
    public void addOverlayBike(List<SubwayStationRoundInfoResult.SBikeInfo> mBikeInfos) { // 纬度 Lat   经度 Lon
        // Adds one marker per bike site with non-empty Lat and Lon; other entries are skipped, and
        // a non-numeric string makes parseDouble throw NumberFormatException.
        OverlayOptions ooA = null;
        for (int i = 0; i < mBikeInfos.size(); i++) {
            if (mBikeInfos.get(i) != null && mBikeInfos.get(i).Lat != null && !mBikeInfos.get(i).Lat.equals("") && mBikeInfos.get(i).Lon != null && !mBikeInfos.get(i).Lon.equals("")) {
                LatLng llA = new LatLng(Double.parseDouble(mBikeInfos.get(i).Lat), Double.parseDouble(mBikeInfos.get(i).Lon));
                // The highlighted item is skipped here and added after the loop. Example: three
                // sites, mShowlightTag 1, mPosition 1: sites 0 and 2 get normal markers in the
                // loop, and site 1 gets the highlight icon afterwards, so it is the last marker
                // added.
                if (mShowlightTag == 1 && mPosition == i) {
                    ooA = new MarkerOptions().position(llA).icon(bdBikelight).zIndex(9).draggable(true).title(mBikeInfos.get(i).Name);
                    continue;
                } else {
                    ooA = new MarkerOptions().position(llA).icon(bdBike).zIndex(9).draggable(true).title(mBikeInfos.get(i).Name);
                    if (mBaidumap != null) {
                        Marker mMarker = (Marker) (mBaidumap.addOverlay(ooA));
                        mListMarkBike.add(mMarker);
                    }
                }
            }
        }
        // Adds the highlighted site last; this runs only when the bike category was the one
        // opened, and reads the element at mPosition directly.
        if (mShowlightTag == 1 && mBikeInfos.get(mPosition) != null && !TextUtils.isEmpty(mBikeInfos.get(mPosition).Lat) && !TextUtils.isEmpty(mBikeInfos.get(mPosition).Lon)) {
            LatLng llA = new LatLng(Double.parseDouble(mBikeInfos.get(mPosition).Lat), Double.parseDouble(mBikeInfos.get(mPosition).Lon));
            ooA = new MarkerOptions().position(llA).icon(bdBikelight).zIndex(9).draggable(true).title(mBikeInfos.get(mPosition).Name);
            if (mBaidumap != null) {
                Marker mMarker = (Marker) (mBaidumap.addOverlay(ooA));
                mListMarkBike.add(mMarker);
            }
        }
    }

    /**
     * 添加公交覆盖物
     *
     * @param mBusInfos
     */
    public void addOverlayBus(List<SubwayStationRoundInfoResult.SBusInfo> mBusInfos) {
        // Same flow as addOverlayBike for bus stops, using StationLat, StationLon and StationName.
        OverlayOptions ooA = null;
        for (int i = 0; i < mBusInfos.size(); i++) {
            if (mBusInfos.get(i) != null && mBusInfos.get(i).StationLat != null && !mBusInfos.get(i).StationLat.equals("") && mBusInfos.get(i).StationLon != null && !mBusInfos.get(i).StationLon.equals("")) {
                double lat = Double.parseDouble(mBusInfos.get(i).StationLat);
                double lon = Double.parseDouble(mBusInfos.get(i).StationLon);

                // Bus coordinates pass through LatLngConvertUtils.converterGPS before plotting,
                // unlike the bike and scenery coordinates, which are used as received.
                LatLng llA = LatLngConvertUtils.converterGPS(lat, lon);
                if (mShowlightTag == 0 && mPosition == i) {
                    // The title has every run of digits removed; for example "Road12Stop3" becomes
                    // "RoadStop".
                    ooA = new MarkerOptions().position(llA).icon(bdBuslight).zIndex(9).draggable(true).title(mBusInfos.get(i).StationName.replaceAll("\\d+", ""));
                    continue;
                } else {
                    ooA = new MarkerOptions().position(llA).icon(bdBus).zIndex(9).draggable(true).title(mBusInfos.get(i).StationName.replaceAll("\\d+", ""));
                    if (mBaidumap != null) {
                        Marker mMarker = (Marker) (mBaidumap.addOverlay(ooA));
                        mListMarkBus.add(mMarker);
                    }
                }
            }
        }
        // The highlighted bus stop goes through the same conversion and digit stripping as the
        // loop before it is added last.
        if (mShowlightTag == 0 && mBusInfos.get(mPosition) != null && !TextUtils.isEmpty(mBusInfos.get(mPosition).StationLat) && !TextUtils.isEmpty(mBusInfos.get(mPosition).StationLon)) {
            double lat = Double.parseDouble(mBusInfos.get(mPosition).StationLat);
            double lon = Double.parseDouble(mBusInfos.get(mPosition).StationLon);
            LatLng llA = LatLngConvertUtils.converterGPS(lat, lon);
            ooA = new MarkerOptions().position(llA).icon(bdBuslight).zIndex(9).draggable(true).title(mBusInfos.get(mPosition).StationName.replaceAll("\\d+", ""));
            if (mBaidumap != null) {
                Marker mMarker = (Marker) (mBaidumap.addOverlay(ooA));
                mListMarkBus.add(mMarker);
            }
        }
    }

    /**
     * 添加景点覆盖物
     *
     * @param mSceneryInfos
     */
    public void addOverlayScenery(List<SubwayStationRoundInfoResult.SSceneryInfo> mSceneryInfos) {
        // Same flow as addOverlayBike for scenery spots, using SenceLat, SenceLon and SenceName
        // with no coordinate conversion.
        OverlayOptions ooA = null;
        for (int i = 0; i < mSceneryInfos.size(); i++) {
            if (mSceneryInfos.get(i) != null && mSceneryInfos.get(i).SenceLat != null && !mSceneryInfos.get(i).SenceLat.equals("") && mSceneryInfos.get(i).SenceLon != null && !mSceneryInfos.get(i).SenceLon.equals("")) {
                LatLng llA = new LatLng(Double.parseDouble(mSceneryInfos.get(i).SenceLat), Double.parseDouble(mSceneryInfos.get(i).SenceLon));
                if (mShowlightTag == 2 && mPosition == i) {
                    ooA = new MarkerOptions().position(llA).icon(bdScenerylight).zIndex(9).draggable(true).title(mSceneryInfos.get(i).SenceName);
                    continue;
                } else {
                    ooA = new MarkerOptions().position(llA).icon(bdScenery).zIndex(9).draggable(true).title(mSceneryInfos.get(i).SenceName);
                    if (mBaidumap != null) {
                        Marker mMarker = (Marker) (mBaidumap.addOverlay(ooA));
                        mListMarkSence.add(mMarker);
                    }
                }
            }
        }
        // The highlighted scenery spot is added after the others when category 2 was the one
        // opened.
        if (mShowlightTag == 2 && mSceneryInfos.get(mPosition) != null && !TextUtils.isEmpty(mSceneryInfos.get(mPosition).SenceLat) && !TextUtils.isEmpty(mSceneryInfos.get(mPosition).SenceLon)) {
            LatLng llA = new LatLng(Double.parseDouble(mSceneryInfos.get(mPosition).SenceLat), Double.parseDouble(mSceneryInfos.get(mPosition).SenceLon));
            ooA = new MarkerOptions().position(llA).icon(bdScenerylight).zIndex(9).draggable(true).title(mSceneryInfos.get(mPosition).SenceName);
            if (mBaidumap != null) {
                Marker mMarker = (Marker) (mBaidumap.addOverlay(ooA));
                mListMarkSence.add(mMarker);
            }
        }
    }

    /**
     * 清除所有Overlay
     *
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes every overlay on the map, not only markers; the view argument is unused, and
        // showlay passes null.
        if (mBaidumap != null && isShow) {
            mBaidumap.clear();
        }
    }

    /**
     * Called with the control's reply; a null result is ignored.
     */
    @Override
    public void onSubwayStationRoundInfoResult(
            SubwayStationRoundInfoResult result) {
        if (null != result) {
            // Code 0 is success; -1 and every other code show ReturnMessage and leave the current
            // lists and markers unchanged.
            switch (result.ReturnCode) {
                case -1:
                    Toast.makeText(NbSubwaySceneryMapActivity.this,
                            result.ReturnMessage, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // The result's lists replace the current ones and may be null; showlay checks
                    // for null before plotting.
                    mBikeInfos = result.BikesiteItems;
                    mBusInfos = result.BusItems;
                    mSceneryInfos = result.SenceItems;
                    showlay();
                    break;
                default:
                    Toast.makeText(NbSubwaySceneryMapActivity.this,
                            result.ReturnMessage, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 展示内容
     */
    public void showlay() {
        // Clearing the map and all three marker lists first means only the chosen category is on
        // the map and in the lists afterwards.
        clearOverlay(null);
        mListMarkBus.clear();
        mListMarkBike.clear();
        mListMarkSence.clear();
        // An empty or null list for the chosen category leaves the map empty and shows a toast
        // instead.
        switch (mShowTag) {
            case 0: // mShowTag==0加载公交
                if (null != mBusInfos && mBusInfos.size() > 0) {
                    addOverlayBus(mBusInfos);
                } else {
                    Toast.makeText(NbSubwaySceneryMapActivity.this, "抱歉，周边暂无公交信息!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1: // mShowTag==1 加载自行车
                if (null != mBikeInfos && mBikeInfos.size() > 0) {
                    addOverlayBike(mBikeInfos);
                } else {
                    Toast.makeText(NbSubwaySceneryMapActivity.this, "抱歉，周边暂无自行车信息!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // mShowTag==2 加载景点
                if (null != mSceneryInfos && mSceneryInfos.size() > 0) {
                    addOverlayScenery(mSceneryInfos);
                } else {
                    Toast.makeText(NbSubwaySceneryMapActivity.this, "抱歉，周边暂无景点信息!", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 滑入显示动画
     */
    public void showAnimation(View view) {
        // Moves the view horizontally from one parent width to the right back to its place, over
        // 500 ms.
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        mShowAction.setDuration(500);
        view.startAnimation(mShowAction);
        // The view becomes visible right away, so it is drawn throughout the slide-in.
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 滑出隐藏动画
     */
    public void hiddenAnimation(final View view) {
        // Moves the view from its place to one parent width to the right over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        mHiddenAction.setDuration(500);
        view.startAnimation(mHiddenAction);
        // The view is set GONE only when the animation ends, so it stays visible during the
        // slide-out.
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    // 定位SDK监听函数
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Receives each fix from mLocClient; the check for a null map view stops updates after
         * onDestroy has cleared mMapView.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // The location dot uses the fix radius as accuracy and a fixed direction of 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 方向固定为100
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaidumap.setMyLocationData(locData);
            // Only the first fix after the location button is pressed moves the camera; later
            // fixes update just the dot.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaidumap.animateMapStatus(u);
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Stops location updates before the map is torn down, so no new fix reaches a destroyed map.
     */
    @Override
    protected void onDestroy() {

        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 关闭定位图层
        if (mBaidumap != null)
            mBaidumap.setMyLocationEnabled(false);
        if (mMapView != null) {
            // Clears isShow before destroying the view, so clearOverlay skips the map from here
            // on.
            isShow = false;
            mMapView.onDestroy();
        }
        // Nulling the field makes MyLocationListenner ignore any fix that still arrives.
        mMapView = null;
        super.onDestroy();
    }
}
