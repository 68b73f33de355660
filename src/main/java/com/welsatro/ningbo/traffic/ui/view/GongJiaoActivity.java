/*
 * Runs the palm-bus screen: a three-page pager for nearby-stop search, line timetable lookup and
 * transit route planning, above a collapsible panel of saved stops with live-bus refresh and
 * reminder toggles. onCreate builds everything in a fixed order. Server replies return through the
 * IMyBusActivity/IGongJiaoBusStopActivity callbacks and performDone, which update the saved-stop
 * list in GongJiaoPerference and refill mAddBusStopAdapter. Route planning chains geocoding
 * callbacks into a transit search whose lines go to GongJiaoTransferResultActivity. GlobalBean
 * holds state shared with other screens: the line list, city, and transfer start and end. The
 * NoID/LineID/UpDownLink preference triple marks the one stop whose reminder is active.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.GongJiaoBusStopControl;
import com.welsatro.ningbo.traffic.ui.control.MyBusControl;
import com.welsatro.ningbo.traffic.ui.dao.DBHelperDao;
import com.welsatro.ningbo.traffic.ui.entity.AllBusLineInfo;
import com.welsatro.ningbo.traffic.ui.entity.AllBusLineResult;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.GongJiaoPerference;
import com.welsatro.ningbo.traffic.ui.entity.MapGroupResult;
import com.welsatro.ningbo.traffic.ui.entity.NodeInfo;
import com.welsatro.ningbo.traffic.ui.entity.PostRecommandActionInfo;
import com.welsatro.ningbo.traffic.ui.entity.PostRecommandActionPerference;
import com.welsatro.ningbo.traffic.ui.entity.PostRecommandActionResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchNearestBusLocationResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.AddBusStopAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.GongJiaoHuanChengAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.TimeSearchAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.ViewPagerAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IGongJiaoBusStopActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.IMyBusActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;
import com.welsatro.ningbo.traffic.ui.view.widget.MyAdaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;

/**
 * 掌上公交界面
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class GongJiaoActivity extends BaseActivity implements View.OnClickListener, IMyBusActivity, OnGetRoutePlanResultListener, IGongJiaoBusStopActivity, OnGetSuggestionResultListener, PerformCallBack, OnGetGeoCoderResultListener {
	/**
	 * Index of the saved stop last opened for reminder setup, set by llclickListener and
	 * clickListener; the refreshGongJiao event handler in onResume refreshes this stop. Being
	 * static, it keeps its value across instances of the screen.
	 */
	private static int GongJiao = 0;
	private View mTransfer, mCircum, mTime;
	private LinearLayout ll_zsgj_title, gj_popup_refresh, ll_popup_search, ll_cursor;
	private ListView lv_timesearch;
	private RelativeLayout rl_gongjiao, linear_layout, include_zhangshanggongjiao, rl_timesearch;
	private TextView tv_zsgj_title, tv_zsgj_refresh, tv_zsgj_map, tv_add_busstop, tv_zhoubian_close,
			tv_la_name, btn_timesearch, tv_gj_pw_search;
	private View popup, pupupSearch;
	private PopupWindow mPopupWindow, mpwSearch, mpwAdd;
	private EditText et_timesearch, et_gj_pw_search;
	private ImageView iv_radar1, iv_zsgj_zhoubian_search, iv_click;
	private Button btn_circumsearch;
	private AutoCompleteTextView et_mTransfer_start, et_mTransfer_end;
	private Button btn_mTransfer, btn_mTransfer_change;
	public ListView lv_video;
	private ViewPager viewpager;
	private ImageButton ib_la;
	private LinearLayout zhoubian_layout;
	public AnimatorSet mAnimatorSet;
	/**
	 * Natural heights measured in initView, plus zhoubianFullHeight, which is the upward distance
	 * the saved-stop panel moves when collapsed by ib_la.
	 */
	int common_layout_height = 0, listtitle_height = 0, btn_layout_height = 0,
			zhoubianFullHeight;
	/**
	 * True while the saved-stop panel is collapsed. Collapsing sets it at once, but expanding
	 * clears it only when the expand animation ends.
	 */
	public boolean handle = false;
	WindowManager wm;
	private PostRecommandActionPerference mPostRecommandActionPerference;
	private AddBusStopAdapter mAddBusStopAdapter;
	private GongJiaoHuanChengAdapter mGongJiaoHuanChengAdapter;
	private ViewPagerAdapter mViewPagerAdapter;
	private List<View> mViews;
	// 对应ToXingActivity定义的index值
	private int refreshId;
	private MyBusControl mMyBusControl;
	private LatLng mStartLatLng;
	private AvatarDialog mPhoneDialog;
	/**
	 * Position of the long-pressed saved stop, kept so onDeleteRecommand removes the same entry
	 * once the server confirms the deletion.
	 */
	int posi;
	private String mLineId;
	private GongJiaoBusStopControl mGongJiaoBusStopControl;
	private DBHelperDao mDBHelperDao;
	/**
	 * The three page-indicator dots taken from ll_cursor; the disabled dot marks the current pager
	 * page.
	 */
	ImageView[] image;
	/**
	 * Index of the indicator dot currently disabled, which is also the last selected page.
	 */
	private int tag;
	int width, height;
	@Inject
	EventBus refreshGongJiao;

	private ArrayList<AllBusLineInfo> mAllBusLineInfo;
	private TimeSearchAdapter mTimeSearchAdapter;
	/**
	 * Local database rows whose line names match the timetable search text, refilled on every edit
	 * in etExchanger.
	 */
	private ArrayList<AllBusLineInfo> mIllegalRecordInfos = new ArrayList<AllBusLineInfo>();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null;
	public StringBuffer txTime;
	private LatLng mLatLng;
	// 1表示用户输入起点和终点，2表示只输入终点，3表示起点和终点相同
	private int mTransferId = 0;
	RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * Start and end plan nodes, filled across successive geocode callbacks before the transit
	 * search is issued.
	 */
	PlanNode stNode, enNode;
	GeoCoder mSearchGeoCoder = null;
	private RouteLine route = null;
	/**
	 * For each found route, the entrance and exit titles of its first titled step, passed as an
	 * extra to the result screen; it is reset at the start of every transfer search.
	 */
	public ArrayList<NodeInfo> nextNode = new ArrayList<NodeInfo>();
	public PostRecommandActionResult.PostRecommandAction postRecommandAction;
	/**
	 * upDownLink is the direction value ("0") sent with line names typed into the search boxes;
	 * busName holds the normalised line name of the latest search.
	 */
	public String busName, lineName, upDownLink = "0";
	public ArrayList<MapGroupResult.MapGroupInfo> mMapGroupInfo;
	/**
	 * One list of step descriptions per transit route, rebuilt for each search and handed to the
	 * result screen through GlobalBean.
	 */
	public List<ArrayList<MapGroupResult.MapGroupInfo>> mList;
	/**
	 * Semicolon-joined POI names from the last nearby search; it is dropped after a successful
	 * line lookup.
	 */
	StringBuffer sb;
	public ArrayList<ArroundBusStationAllLineResult.ArroundBusStationAllLineInfo> mArroundBusStationAllLineInfo;
	public ArrayList<SearchBusStationResult.SearchBusStationInfo> mSearchBusStationInfo;
	public String from = "from";
	private boolean isToFull = true;
	public Animation operatingAnim;
	private MyAdaper sugAdapter = null;
	private SuggestionSearch mSuggestionSearch = null;
	private GongJiaoPerference mGongJiaoPerference;
	private InputMethodManager inputMethodManager;
	private String ifLastOpen = "0";
	public String fister = "0";
	public String numOfBefore = "1";
	boolean bStNode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: injection supplies refreshGongJiao used in onResume; initView sets
		// mContext and mViewPagerAdapter, which initViewPager needs; initViewPager creates
		// et_timesearch, which etExchanger attaches to; initMap creates mPoiSearch for the nearby
		// search.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongjiao);
		InjectUtil.inject(this);
		initView();
		initData();
		initViewPager();
		etExchanger();
		initMap();
		initAction();
		new PostModuleActionUtils(this).postModuleAction("6");
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加公交站点
		case R.id.tv_add_busstop:
			pupupSearch = View.inflate(this, R.layout.gongjiao_popup_search, null);
			ll_popup_search = (LinearLayout) pupupSearch.findViewById(R.id.ll_popup_search);
			et_gj_pw_search = (EditText) pupupSearch.findViewById(R.id.et_gj_pw_search);
			tv_gj_pw_search = (TextView) pupupSearch.findViewById(R.id.tv_gj_pw_search);
			tv_gj_pw_search.setOnClickListener(this);
			mpwSearch = new PopupWindow(pupupSearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			mpwSearch.setTouchable(true);
			mpwSearch.setOutsideTouchable(true);
			// A non-null background lets PopupWindow honour outside touches and back-key dismissal
			// on older Android releases.
			mpwSearch.setBackgroundDrawable(new BitmapDrawable());
			mpwSearch.showAtLocation(pupupSearch, Gravity.CENTER, 0, 0);
			// Tapping the popup's backdrop layout closes it.
			ll_popup_search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mpwSearch != null)
						mpwSearch.dismiss();
				}
			});
			break;
		// 添加公交站点(弹框)
		case R.id.gj_popup_add:
			pupupSearch = View.inflate(this, R.layout.gongjiao_popup_search, null);
			ll_popup_search = (LinearLayout) pupupSearch.findViewById(R.id.ll_popup_search);
			et_gj_pw_search = (EditText) pupupSearch.findViewById(R.id.et_gj_pw_search);
			tv_gj_pw_search = (TextView) pupupSearch.findViewById(R.id.tv_gj_pw_search);
			tv_gj_pw_search.setOnClickListener(this);
			mpwAdd = new PopupWindow(pupupSearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			mpwAdd.setTouchable(true);
			mpwAdd.setOutsideTouchable(true);
			mpwAdd.setBackgroundDrawable(new BitmapDrawable());
			mpwAdd.showAtLocation(tv_zhoubian_close, Gravity.CENTER, 0, 0);
			ll_popup_search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mpwAdd != null)
						mpwAdd.dismiss();
				}
			});
			break;
		// 公交搜索(添加公交站点)
		case R.id.tv_gj_pw_search:
			// The text is checked as non-empty before the substring, so length - 1 is at least 0.
			if ("".equals(et_gj_pw_search.getText().toString().trim())) {
				show_message("请输入搜索信息...");
			} else {
				if (CheckNetwork()) {
					intent = new Intent(mContext, GongJiaoBusStopActivity.class);

					// 判断路径末尾是否为“路”
					if (et_gj_pw_search.getText().toString().trim()
							.substring(et_gj_pw_search.getText().toString().trim().length() - 1, et_gj_pw_search.getText().toString().trim().length())
							.equals("路")) {

						intent.putExtra("busName", et_gj_pw_search.getText().toString().trim());
						busName = et_gj_pw_search.getText().toString().trim();
					} else {
						intent.putExtra("busName", et_gj_pw_search.getText().toString().trim() + "路");
						busName = et_gj_pw_search.getText().toString().trim() + "路";
					}

					intent.putExtra("upDownLink", upDownLink);
					// 判断路径是否存在
					boolean bIn = false;
					if (GlobalBean.getInstance().mAllBusLineInfo != null) {

						for (int i = 0; i < GlobalBean.getInstance().mAllBusLineInfo.size(); i++) {
							if (busName.equals(GlobalBean.getInstance().mAllBusLineInfo.get(i).LineName)) {
								bIn = true;
								break;
							}
						}

						if (bIn) {
							startActivity(intent);
							// Either popup may have started this search, so both are closed.
							if (mpwSearch != null)
								mpwSearch.dismiss();
							if (mpwAdd != null)
								mpwAdd.dismiss();
						} else {
							show_message("暂无该线路公交信息");
						}
					} else {
						show_message("服务目前繁忙，请稍后再试!");
					}

				}
			}
			break;
		case R.id.ib_la:
			// 收起展开记忆的站牌
			if (!handle) {
				mAnimatorSet = new AnimatorSet();
				mAnimatorSet.play(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", -zhoubianFullHeight));
				mAnimatorSet.setDuration(500);
				mAnimatorSet.start();
				handle = true;
			} else {
				mAnimatorSet = new AnimatorSet();
				mAnimatorSet.play(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", (getResources().getDimension(R.dimen.zhoubian_anim_half_height))));
				mAnimatorSet.setDuration(500);
				mAnimatorSet.start();
				mAnimatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						handle = false;
					}
				});
			}
			break;
		case R.id.tv_zhoubian_close:
			// Shows a small non-focusable dropdown 10 pixels below tv_zhoubian_close whose entry
			// (gj_popup_add) opens the add-stop popup.
			popup = View.inflate(this, R.layout.gongjiao_popup_add, null);
			gj_popup_refresh = (LinearLayout) popup.findViewById(R.id.gj_popup_add);
			gj_popup_refresh.setOnClickListener(this);
			mPopupWindow = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.showAsDropDown(tv_zhoubian_close, 0, 10);
			break;

		// 标题返回按钮
		case R.id.ll_zsgj_title:
			finish();
			break;
		// 周边搜索按钮
		case R.id.btn_circumsearch:

			// Starts the radar animation and detaches the button's listener so repeat taps are
			// ignored until a result comes back. The POI failure branch,
			// onArroundBusStationAllLine or reselecting page 0 reattach it.
			if (CheckNetwork()) {
				operatingAnim = AnimationUtils.loadAnimation(this, R.anim.zhgj_zhoubian_search);
				LinearInterpolator lin = new LinearInterpolator();
				operatingAnim.setInterpolator(lin);
				mLatLng = new LatLng(AppApplication.curLat, AppApplication.curLon);
				iv_radar1.startAnimation(operatingAnim);
				operatingAnim.setFillAfter(true);

				btn_circumsearch.setOnClickListener(null);
				// Looks for POIs with keyword 公交 within 1000 m of the current location, first page
				// only; the result arrives in the listener set up in initMap.
				mPoiSearch.searchNearby((new PoiNearbySearchOption()).keyword("公交").location(mLatLng).pageNum(0).radius(1000));
			}

			break;
		// 时刻查询
		case R.id.rl_timesearch:
			// Hides the hint overlay that covers the timetable field.
			btn_timesearch.setVisibility(View.GONE);
			break;

		// 公交线路查询
		case R.id.btn_bus_timesearch:

			// Same 路 normalisation and existence check as the popup search, but there is no popup
			// to close here.
			if (CheckNetwork()) {

				if (!"".equals(et_timesearch.getText().toString().trim())) {

					intent = new Intent(mContext, GongJiaoBusStopActivity.class);
					intent.putExtra("upDownLink", upDownLink);
					// 判断路径末尾是否为“路”
					if (et_timesearch.getText().toString().trim()
							.substring(et_timesearch.getText().toString().trim().length() - 1, et_timesearch.getText().toString().trim().length()).equals("路")) {
						intent.putExtra("busName", et_timesearch.getText().toString().trim());
						busName = et_timesearch.getText().toString().trim();
					} else {

						intent.putExtra("busName", et_timesearch.getText().toString().trim() + "路");
						busName = et_timesearch.getText().toString().trim() + "路";
					}

					// 判断路径是否存在
					boolean bIn = false;

					if (GlobalBean.getInstance().mAllBusLineInfo != null) {
						for (int i = 0; i < GlobalBean.getInstance().mAllBusLineInfo.size(); i++) {
							if (busName.equals(GlobalBean.getInstance().mAllBusLineInfo.get(i).LineName)) {
								bIn = true;
								break;
							}
						}

						if (bIn) {
							startActivity(intent);
						} else {
							show_message("暂无该线路公交信息");
						}
					} else {
						show_message("服务目前繁忙，请稍后再试!");
					}

				} else {
					show_message("请输入要查询的公交线路名称");
				}
			}

			break;

		// 交通换乘
		case R.id.btn_mTransfer:

			// 判断网络是否可链接
			if (CheckNetwork()) {
				// A destination is required; an empty start means "from my current location".
				if (TextUtils.isEmpty(et_mTransfer_end.getText().toString())) {
					show_message("请输入目的地");
					break;
				}
				// Cleared before each search so routes from an earlier search do not mix into the
				// new result.
				mList = new ArrayList<ArrayList<MapGroupResult.MapGroupInfo>>();
				nextNode = new ArrayList<NodeInfo>();
				if (CheckNetwork()) {
					show_prossdialog("加载中...");
					// 1表示用户输入起点和终点，2表示用户输入终点，起点按定位到的位置算，3表示起点和终点相同
					if (TextUtils.isEmpty(et_mTransfer_start.getText().toString()) || TextUtils.isEmpty(et_mTransfer_end.getText().toString())) {
						if (TextUtils.isEmpty(et_mTransfer_start.getText().toString())) {
							mTransferId = 2;
							GlobalBean.getInstance().mTransfer_end = et_mTransfer_end.getText().toString().trim();
							mSearchGeoCoder.geocode(new GeoCodeOption().city(GlobalBean.getInstance().cityName).address(GlobalBean.getInstance().mTransfer_end));
						}
					} else {
						mTransferId = 1;
						GlobalBean.getInstance().mTransfer_start = et_mTransfer_start.getText().toString().trim();
						GlobalBean.getInstance().mTransfer_end = et_mTransfer_end.getText().toString().trim();
						// 如果起始点和终点是同一个点，地图返回的结果错乱，需要特殊处理。
						if (GlobalBean.getInstance().mTransfer_start.equals(GlobalBean.getInstance().mTransfer_end)) {
							mTransferId = 3;
						} else {
							mTransferId = 1;
						}
						mSearchGeoCoder.geocode(new GeoCodeOption().city(GlobalBean.getInstance().cityName).address(GlobalBean.getInstance().mTransfer_start));
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onGetAllBusLine(AllBusLineResult mAllBusLineResult) {
		// Only ReturnCode 0 is handled; other codes leave the cached list and database as they
		// are.
		if (mAllBusLineResult != null) {
			switch (mAllBusLineResult.ReturnCode) {
			case 0:
				mAllBusLineInfo = mAllBusLineResult.items;
				GlobalBean.getInstance().mAllBusLineInfo = mAllBusLineResult.items;
				// When the stored app version differs from the current one (first run or after an
				// upgrade), the version is recorded and each line not yet in the database (checked
				// by LineID and LineName) is inserted. This is the branch that cancels the dialog
				// opened in initView.
				if (!mPostRecommandActionPerference.version.equals(CommonSharedPrefer.getVersion(this))) {
					mPostRecommandActionPerference.version = CommonSharedPrefer.getVersion(this);
					mPostRecommandActionPerference.mAllBusLineInfo = mAllBusLineResult.items;
					if (mPostRecommandActionPerference.mAllBusLineInfo != null) {
						for (int i = 0; i < mAllBusLineInfo.size(); i++) {
							if (!mDBHelperDao.hasIllegalRecordInfo(mAllBusLineInfo.get(i).LineID, mAllBusLineInfo.get(i).LineName))
								mDBHelperDao.insertData(mAllBusLineInfo.get(i));
						}
					}
					cancel_prossdialog();

					// 第一次数据为空，需要加载时显示，然后服务器做了更新，然后又进来了
				} else if (mPostRecommandActionPerference.mAllBusLineInfo != null
						&& mAllBusLineResult.items.size() > mPostRecommandActionPerference.mAllBusLineInfo.size()) {
					show_prossdialog("公交线路信息加载中...");
					mPostRecommandActionPerference.mAllBusLineInfo = mAllBusLineResult.items;
					for (int i = 0; i < mAllBusLineInfo.size(); i++) {
						if (!mDBHelperDao.hasIllegalRecordInfo(mAllBusLineInfo.get(i).LineID, mAllBusLineInfo.get(i).LineName))
							mDBHelperDao.insertData(mAllBusLineInfo.get(i));
					}
					cancel_prossdialog();
				}
				// Persisted in every ReturnCode 0 case, so the version and list survive a restart.
				mPostRecommandActionPerference.commit();
				break;
			}
		}
	}

	@Override
	public void onSearchBusLineDetail(SearchBusLineDetailResult mSearchBusLineDetailResult) {
		if (mSearchBusLineDetailResult != null) {
			switch (mSearchBusLineDetailResult.ReturnCode) {
			case 0:
				// Keeps the line ID as text for later requests.
				mLineId = String.valueOf(mSearchBusLineDetailResult.LineID);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onSearchBusLineAllStation(SearchBusLineAllStationResult mSearchBusLineAllStationResult) {
		if (mSearchBusLineAllStationResult != null && mSearchBusLineAllStationResult.items != null) {
			switch (mSearchBusLineAllStationResult.ReturnCode) {
			case 0:
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onSearchBusInfo(SearchBusInfoResult mSearchBusInfo) {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {

		// Runs before super.onResume so the panel's state is set before the screen resumes. The
		// panel shows, refilled and slid to its half-height position, when stops are saved;
		// otherwise the add-stop prompt and its click listener are enabled.
		if (mGongJiaoPerference.station != null && mGongJiaoPerference.station.size() > 0) {
			tv_add_busstop.setVisibility(View.GONE);
			tv_add_busstop.setOnClickListener(null);
			zhoubian_layout.setVisibility(View.VISIBLE);
			mAddBusStopAdapter.addData(mGongJiaoPerference.station);
			AnimatorSet animazhoubian2 = new AnimatorSet();
			animazhoubian2.playTogether(ObjectAnimator.ofFloat(zhoubian_layout, "translationY", (getResources().getDimension(R.dimen.zhoubian_anim_half_height))));
			animazhoubian2.setDuration(500);
			animazhoubian2.start();
			isToFull = true;
		} else {
			tv_add_busstop.setVisibility(View.VISIBLE);
			tv_add_busstop.setOnClickListener(this);
			zhoubian_layout.setVisibility(View.GONE);
		}
		super.onResume();
		/**
		 * 观察者调用,刷新数据
		 */
		refreshGongJiao.registerListener("refreshGongJiao", GongJiaoActivity.class.getSimpleName(), new OnEventListener() {
			@SuppressWarnings("unchecked")
			@Override
			public Boolean doInUI(Event event) {
				super.doInUI(event);
				if (mGongJiaoPerference.station != null && mGongJiaoPerference.station.size() > 0) {
					// Refreshes the live-bus position of stop GongJiao, the stop whose reminder
					// page was opened last.
					refreshListener(GongJiao);
				}
				return false;
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Must use the same event name and key as the registration in onResume.
		refreshGongJiao.unregisterListener("refreshGongJiao", GongJiaoActivity.class.getSimpleName());
	}

	@Override
	public void onArroundBusStationAllLine(ArroundBusStationAllLineResult mArroundBusStationAllLine) {
		// Any non-null reply re-enables the nearby-search button and stops the radar. Code -1
		// shows the server message; code 0 with lines opens the nearby result screen with the list
		// as an extra; other codes do nothing more.
		if (mArroundBusStationAllLine != null) {
			btn_circumsearch.setOnClickListener(this);
			iv_radar1.clearAnimation();

			switch (mArroundBusStationAllLine.ReturnCode) {
			case -1:
				show_message(mArroundBusStationAllLine.ReturnMessage);
				btn_circumsearch.setOnClickListener(this);
				iv_radar1.clearAnimation();
				break;
			case 0:
				if (mArroundBusStationAllLine.items != null) {
					mArroundBusStationAllLineInfo = mArroundBusStationAllLine.items;
					if (mArroundBusStationAllLineInfo != null && mArroundBusStationAllLineInfo.size() > 0) {
						// 跳转到周边搜索结果页面
						intent = new Intent(mContext, GongJiaoCircumSearchResultActivity.class);
						intent.putExtra("mArroundBusStationAllLineInfo", mArroundBusStationAllLineInfo);
						startActivity(intent);
					} else {
						show_message(mArroundBusStationAllLine.ReturnMessage);
					}
					// The joined POI names are no longer needed once the lookup has answered.
					if (sb != null) {
						sb = null;
					}
				} else {
					show_message(mArroundBusStationAllLine.ReturnMessage);
					btn_circumsearch.setOnClickListener(this);
					iv_radar1.clearAnimation();
				}
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
			btn_circumsearch.setOnClickListener(this);
			iv_radar1.clearAnimation();
		}
	}

	@Override
	public void onDeleteRecommand(BaseResult mBaseResult) {
		if (mBaseResult != null) {
			switch (mBaseResult.ReturnCode) {
			case 0:
				show_message(mBaseResult.ReturnMessage);

				// 删除完，关闭当前站点的提醒功能
				if (CommonSharedPrefer.get(this, "NoID") != null && !"".equals(CommonSharedPrefer.get(this, "NoID")) && CommonSharedPrefer.get(this, "LineID") != null
						&& !"".equals(CommonSharedPrefer.get(this, "LineID")) && CommonSharedPrefer.get(this, "UpDownLink") != null
						&& !"".equals(CommonSharedPrefer.get(this, "UpDownLink"))) {

					for (int i = 0; i < mGongJiaoPerference.station.size(); i++) {
						// 判断deltet
						if ((CommonSharedPrefer.get(this, "NoID").equals(mGongJiaoPerference.station.get(i).busNoid + "")
								&& (CommonSharedPrefer.get(this, "LineID").equals(mGongJiaoPerference.station.get(i).busLineId + "")))) {
							CommonSharedPrefer.put(this, "NoID", "");
							CommonSharedPrefer.put(this, "LineID", "");
							CommonSharedPrefer.put(this, "UpDownLink", "");
							break;
						}
					}
				}

				// Removes the entry chosen by the long press, then refills the adapter or, when no
				// stops remain, hides the panel and shows the add-stop prompt.
				mGongJiaoPerference.station.remove(posi);

				if (mGongJiaoPerference.station != null && mGongJiaoPerference.station.size() > 0) {
					mAddBusStopAdapter.addData(mGongJiaoPerference.station);

				}

				if (mGongJiaoPerference.station.size() == 0) {
					tv_add_busstop.setVisibility(View.VISIBLE);
					tv_add_busstop.setOnClickListener(this);
					zhoubian_layout.setVisibility(View.GONE);
				}
				// Persists the shortened list before closing the confirmation dialog opened by the
				// long press.
				mGongJiaoPerference.commit();
				mPhoneDialog.dismiss();
				break;
			default:
				show_message(mBaseResult.ReturnMessage);
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}

	}

	/**
	 * 添加记忆的页面：
	 */
	@Override
	public void onPostRecommandAction(PostRecommandActionInfo mPostRecommandActionInfo) {
		if (mPostRecommandActionInfo != null) {
			switch (mPostRecommandActionInfo.ReturnCode) {
			case 0:
				// clickListener has already set isClock to true, so a success reply only needs to
				// persist that state.
				mGongJiaoPerference.commit();
				show_message(mPostRecommandActionInfo.ReturnMessage);

				break;
			default:
				show_message(mPostRecommandActionInfo.ReturnMessage);
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}

	}

	@Override
	protected void onDestroy() {

		// Releases the search instances and the map view, then commits the saved stops once more
		// before the activity ends.
		mSearchGeoCoder.destroy();
		mSearch.destroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()
		mMapView.onDestroy();
		mMapView = null;
		mPoiSearch.destroy();
		mList = null;
		mGongJiaoPerference.commit();
		super.onDestroy();
	}

	// 界面数据初始化
	public void initView() {
		// Loads the saved stops and the cached line data from the IoC container before any
		// callback can read them.
		RefreshUtils.initGui(this);
		// 掌上公交记忆的站牌
		mGongJiaoPerference = IocContainer.getShare().get(GongJiaoPerference.class);
		mGongJiaoPerference.load();

		mPostRecommandActionPerference = IocContainer.getShare().get(PostRecommandActionPerference.class);
		mPostRecommandActionPerference.load();

		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		// Space left for the collapsed panel, e.g. screen height 1920, status bar 50 and a
		// 300-pixel dimension give 1570 pixels of upward travel.
		zhoubianFullHeight = height - statusBarHeight - (int) getResources().getDimension(R.dimen.zhoubian_anim_full_height);

		mMyBusControl = new MyBusControl(this);
		mGongJiaoBusStopControl = new GongJiaoBusStopControl(this);
		mDBHelperDao = new DBHelperDao(this);
		// 获取公交线路信息
		if (GlobalBean.getInstance().mAllBusLineInfo != null && GlobalBean.getInstance().mAllBusLineInfo.size() > 0) {
			mAllBusLineInfo = GlobalBean.getInstance().mAllBusLineInfo;
		} else {
			mMyBusControl.doGetAllBusLine(GlobalBean.getInstance().citiId);
			if (!mPostRecommandActionPerference.version.equals(CommonSharedPrefer.getVersion(this))) {
				show_prossdialog("公交线路信息加载中...");
			}
		}
		mContext = this;
		tv_zsgj_title.setText("掌上公交");
		tv_zsgj_refresh.setVisibility(View.GONE);
		tv_zsgj_map.setVisibility(View.GONE);
		mViewPagerAdapter = new ViewPagerAdapter(this);

		mAddBusStopAdapter = new AddBusStopAdapter(this);
		lv_video.setAdapter(mAddBusStopAdapter);

		// 长按监听事件
		lv_video.setOnItemLongClickListener(new longLickListener());
		// 点击监听事件
		lv_video.setOnItemClickListener(new lickListener());

		// Route search and geocoding both report back to this activity through the listener
		// interfaces it implements.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mSearchGeoCoder = GeoCoder.newInstance();
		mSearchGeoCoder.setOnGetGeoCodeResultListener(this);

		// 获取布局的测量高度，提供后续计算:通知父布局，根据子View的需求，来决定要占用多大空间，可是父布局大小是不可变，所以只能用于子布局填充父布局空间。
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		include_zhangshanggongjiao.measure(w, h);
		common_layout_height = include_zhangshanggongjiao.getMeasuredHeight();
		viewpager.measure(w, h);
		listtitle_height = viewpager.getMeasuredHeight();
		ll_cursor.measure(w, h);
		btn_layout_height = ll_cursor.getMeasuredHeight();
	}

	// 数据赋值
	@SuppressLint("NewApi")
	@TargetApi(11)
	public void initData() {
		tv_la_name.setText("电子站牌");
		// The close control is reused as the menu button: its text is cleared and a selector
		// background is shown instead.
		tv_zhoubian_close.setVisibility(View.VISIBLE);
		tv_zhoubian_close.setBackgroundResource(R.drawable.busla_selector);
		tv_zhoubian_close.setText("");
	}

	/**
	 * 监听动作
	 */
	public void initAction() {
		// Listeners for views in the main layout; the pager page views get theirs in
		// initViewPager.
		btn_circumsearch.setOnClickListener(this);
		ll_zsgj_title.setOnClickListener(this);
		ib_la.setOnClickListener(this);
		tv_zhoubian_close.setOnClickListener(this);
	}

	// 地图初始化
	public void initMap() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// 地图初始化
		mBaiduMap = mMapView.getMap();
		// 更新坐标
		GlobalBean.getInstance().lat = AppApplication.curLat;
		GlobalBean.getInstance().lon = AppApplication.curLon;

		// 初始化搜索模块，注册搜索事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				// 获取POI检索结果
				if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
						|| result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
					show_message("数据正在维护中，敬请期待。");
					btn_circumsearch.setOnClickListener(GongJiaoActivity.this);
					iv_radar1.clearAnimation();
				} else {
					List<PoiInfo> poiInfo = result.getAllPoi();
					GlobalBeanNoSer.getInstance().poiInfo = poiInfo;
					// Names are joined as "A;B;C;" and the trailing separator is cut off to give
					// "A;B;C". The POI count and names go to the server, whose reply arrives in
					// onArroundBusStationAllLine.
					sb = new StringBuffer();
					for (int i = 0; i < poiInfo.size(); i++) {
						if (poiInfo != null) {
							sb.append(poiInfo.get(i).name + ";");
						}
					}

					// 去掉末尾的分隔符
					mMyBusControl.doArroundBusStationAllLine(GlobalBean.getInstance().citiId, String.valueOf(poiInfo.size()),
							sb.toString().substring(0, sb.length() - 1));
				}
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		});

	}

	/**
	 * 给ViewPager设置监听事件
	 */
	public void initViewPager() {

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 交通换乘
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		mTransfer = View.inflate(mContext, R.layout.zhangshanggongjiao_transfersearch, null);
		btn_mTransfer_change = (Button) mTransfer.findViewById(R.id.btn_mTransfer_change);
		btn_mTransfer = (Button) mTransfer.findViewById(R.id.btn_mTransfer);
		btn_mTransfer.setOnClickListener(this);

		et_mTransfer_end = (AutoCompleteTextView) mTransfer.findViewById(R.id.et_mTransfer_end);
		et_mTransfer_start = (AutoCompleteTextView) mTransfer.findViewById(R.id.et_mTransfer_start);

		sugAdapter = new MyAdaper<String>(this, R.layout.list_item);
		et_mTransfer_start.setAdapter(sugAdapter);

		et_mTransfer_start.setDropDownVerticalOffset(5);
		et_mTransfer_end.setAdapter(sugAdapter);
		et_mTransfer_end.setDropDownVerticalOffset(5);

		et_mTransfer_start.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Every keystroke sends a suggestion request limited to the current city; results
				// come back in onGetSuggestionResult.
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cs.toString()).city(GlobalBean.getInstance().cityName));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// 输入框自动搜索补充提示功能
		et_mTransfer_end.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(cs.toString()).city(GlobalBean.getInstance().cityName));
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		btn_mTransfer_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the trimmed texts; setText fires both TextWatchers, which sends new
				// suggestion requests.
				String etEnd = et_mTransfer_end.getText().toString().trim();
				String etStart = et_mTransfer_start.getText().toString().trim();
				et_mTransfer_start.setText(etEnd);
				et_mTransfer_end.setText(etStart);

			}
		});

		mCircum = View.inflate(mContext, R.layout.zhangshanggongjiao_circumsearch, null);
		iv_radar1 = (ImageView) mCircum.findViewById(R.id.iv_radar1);
		btn_circumsearch = (Button) mCircum.findViewById(R.id.btn_circumsearch);
		btn_circumsearch.setOnClickListener(this);

		mTime = View.inflate(mContext, R.layout.zhangshanggongjiao_timesearch, null);

		lv_timesearch = (ListView) mTime.findViewById(R.id.lv_timesearch);

		mTimeSearchAdapter = new TimeSearchAdapter(this);
		lv_timesearch.setAdapter(mTimeSearchAdapter);

		lv_timesearch.setOnItemClickListener(new onItemClickListener("lv_timesearch"));

		Button btn_bus_timesearch = (Button) mTime.findViewById(R.id.btn_bus_timesearch);
		btn_bus_timesearch.setOnClickListener(this);
		et_timesearch = (EditText) mTime.findViewById(R.id.et_timesearch);
		btn_timesearch = (TextView) mTime.findViewById(R.id.btn_timesearch);

		rl_timesearch = (RelativeLayout) mTime.findViewById(R.id.rl_timesearch);
		btn_timesearch.setOnClickListener(this);
		rl_timesearch.setOnClickListener(this);

		viewpager.setAdapter(mViewPagerAdapter);

		// Page order is 0 nearby search, 1 timetable, 2 transfer, matching the switch in
		// onPageSelected and the dot indexes.
		mViews = new ArrayList<View>();
		mViews.add(mCircum);
		mViews.add(mTime);
		mViews.add(mTransfer);

		mViewPagerAdapter.addData(mViews);

		// 设置ViewPager的滚动监听
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

		this.image = new ImageView[3];
		for (int i = 0; i < image.length; i++) {
			// ll_cursor must hold at least three ImageView children; dot i gets tag i, and the
			// first dot starts disabled to mark page 0.
			this.image[i] = (ImageView) this.ll_cursor.getChildAt(i); // 获得LinearLayout布局里面的每个ImageView对象
			image[i].setEnabled(true);
			image[i].setOnClickListener(this);
			image[i].setTag(i); // 方便后面点击事件的时候根据tag值判断点击那个ImageView对象
		}
		tag = 0; // 设置默认是第一个图片被选中
		image[tag].setEnabled(false);
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用 OnPageChangeListener:监听器(切换监听器)
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moves the disabled (current) marker from the old dot to the new one and records the
			// new index.
			if (position != tag) {
				image[position].setEnabled(false); // image[position]是一个一个的ImageView小点
				image[tag].setEnabled(true);
				tag = position;
			}

			// Page 0 hides the keyboard and re-enables the nearby button that a pending search may
			// have detached; page 1 stops the radar, focuses the timetable field and forces the
			// keyboard open; page 2 stops the radar and hides the keyboard.
			switch (viewpager.getCurrentItem()) {
			case 0:
				// 关闭软键盘
				inputMethodManager.hideSoftInputFromWindow(et_timesearch.getWindowToken(), 0);
				// 点击搜索
				btn_circumsearch.setOnClickListener(GongJiaoActivity.this);
				break;
			case 1:
				// 取消动画
				iv_radar1.clearAnimation();

				// 键盘自动弹出
				et_timesearch.requestFocus();
				((InputMethodManager) et_timesearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
				break;
			case 2:
				// 取消动画
				iv_radar1.clearAnimation();
				// 关闭软键盘
				inputMethodManager.hideSoftInputFromWindow(et_timesearch.getWindowToken(), 0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 时刻查询文本框监听
	 */
	public void etExchanger() {
		et_timesearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit queries the local database for matching lines and hides the hint
				// overlay.
				if (s.length() > 0) {
					btn_timesearch.setVisibility(View.GONE);
					mIllegalRecordInfos = mDBHelperDao.getIllegalRecordInfo(et_timesearch.getText().toString().trim());

					// With no local match the adapter is given the empty result and the full line
					// list is requested again, which fills the database through onGetAllBusLine.
					// Clearing the field shows the hint again and only notifies the adapter, so
					// earlier rows stay.
					if (mIllegalRecordInfos != null && mIllegalRecordInfos.size() > 0)
						mTimeSearchAdapter.addData(mIllegalRecordInfos);
					else {
						mTimeSearchAdapter.addData(mIllegalRecordInfos);
						mMyBusControl.doGetAllBusLine(GlobalBean.getInstance().citiId);
					}
				} else {
					btn_timesearch.setVisibility(View.VISIBLE);
					mTimeSearchAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Any error shows the maintenance message. A null or ambiguous-address result just ends
		// the dialog; a successful result builds the route lists.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			show_message("数据正在维护中，敬请期待。");
			cancel_prossdialog();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			cancel_prossdialog();

		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			cancel_prossdialog();
			List<TransitRouteLine> mTransitRouteLine = result.getRouteLines();
			// Each transit line becomes one entry in mList, built from all of its steps.
			for (int i = 0; i < mTransitRouteLine.size(); i++) {
				route = result.getRouteLines().get(i);
				mMapGroupInfo = new ArrayList<MapGroupResult.MapGroupInfo>();

				// Only the first step whose entrance and exit both have titles is recorded for
				// each route.
				for (int j = 0; j < route.getAllStep().size(); j++) {
					NodeInfo mNodeInfo = new NodeInfo();
					// Steps from a transit search are TransitStep objects, so the cast gives
					// access to entrance, exit and vehicle data.
					TransitRouteLine.TransitStep step = (TransitRouteLine.TransitStep) route.getAllStep().get(j);
					if (step.getExit() != null && step.getEntrace().getTitle() != null && step.getExit().getTitle() != null) {
						mNodeInfo.mapTop = step.getEntrace().getTitle().toString();
						mNodeInfo.mapNode = step.getExit().getTitle().toString();
						nextNode.add(mNodeInfo);
						break;
					}
				}

				// 遍历所有路线
				for (int j = 0; j < route.getAllStep().size(); j++) {
					TransitRouteLine.TransitStep step = (TransitRouteLine.TransitStep) route.getAllStep().get(j);
					MapGroupResult.MapGroupInfo mInfo = new MapGroupResult().new MapGroupInfo();

					// An empty start field means mode 2, so the entrance text comes from the
					// reverse-geocoded address in GlobalBean.
					if (TextUtils.isEmpty(et_mTransfer_start.getText().toString())) {
						mInfo.mapEntrace = GlobalBean.getInstance().mTransfer_start;
					} else {
						mInfo.mapEntrace = et_mTransfer_start.getText().toString();
					}
					mInfo.mapExit = et_mTransfer_end.getText().toString();
					mInfo.mapMessage = step.getInstructions();

					// 区分公交类型，是公交，地铁还是步行
					if (step.getStepType().toString().equals("BUSLINE")) {
						mInfo.mapType = "BUSLINE";
						mInfo.mapTitle = step.getVehicleInfo().getTitle();
					} else if (step.getStepType().toString().equals("SUBWAY")) {
						mInfo.mapType = "SUBWAY";
						mInfo.mapTitle = step.getVehicleInfo().getTitle();
					} else {
						mInfo.mapType = "WAKLING";
						mInfo.mapTitle = "WAKLING";
					}
					mMapGroupInfo.add(mInfo);
				}
				mList.add(mMapGroupInfo);
			}
			// The nested route lists go to the result screen through GlobalBean, while nextNode
			// goes as an intent extra.
			GlobalBean.getInstance().mList = mList;
			intent = new Intent(this, GongJiaoTransferResultActivity.class);
			intent.putExtra("nextNode", nextNode);
			startActivity(intent);
			if (mList != null) {
				mList.removeAll(mMapGroupInfo);
				mList = null;
			}

		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	/**
	 * 提醒点击监听
	 */
	public void llclickListener(int index) {
		// Remembers the stop in GongJiao so a later refresh event updates it, then opens reminder
		// setup for that stop.
		GongJiao = index;
		intent = new Intent(this, GongJiaoTiXingActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("lineId", mGongJiaoPerference.station.get(index).busLineId);
		startActivity(intent);
	}

	/**
	 * 内部类：
	 * 掌上公交点击事件：lickListener
	 * 掌上公交长按事件：longLickListener
	 */
	private class lickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reopens the saved stop's line with the direction saved for that stop.
			if (CheckNetwork()) {
				intent = new Intent(mContext, GongJiaoBusStopActivity.class);
				intent.putExtra("busName", mGongJiaoPerference.station.get(position).LineName);
				intent.putExtra("upDownLink", mGongJiaoPerference.station.get(position).upDownLink);
				startActivity(intent);
			}
		}

	}

	private class longLickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			// 获取条目位置
			posi = position;
			// 显示自定义AlertDialog
			mPhoneDialog = new AvatarDialog.Builder(GongJiaoActivity.this).setTitle("温馨提示:").setMessage("亲，确定要删除吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 删除公交站点
							if (mGongJiaoPerference.station.get(position).StationNumber != null && !"".equals(mGongJiaoPerference.station.get(position).StationNumber)) {
								mMyBusControl.doDeleteRecommand(GlobalBean.getInstance().citiId, mGongJiaoPerference.station.get(position).StationNumber);
							} else {
								initDelete(position);
								mGongJiaoPerference.station.remove(position);
								mGongJiaoPerference.commit();

								// 删除原本站点后，判断是否还有其他站点，无，则添加站台置为显示
								if (mGongJiaoPerference.station.size() == 0) {
									tv_add_busstop.setVisibility(View.VISIBLE);
									tv_add_busstop.setOnClickListener(GongJiaoActivity.this);
									zhoubian_layout.setVisibility(View.GONE);
								}
								if (mGongJiaoPerference.station != null && mGongJiaoPerference.station.size() > 0) {
									mAddBusStopAdapter.addData(mGongJiaoPerference.station);
								}
								dialog.dismiss();
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
			if (!mPhoneDialog.isShowing()) {
				mPhoneDialog.show();
			}
			// Returning true consumes the long press so the item click does not also fire.
			return true;
		}

	}

	/**
	 * 点击闹钟图标：开启或关闭站点提醒
	 */
	public void clickListener(final int index, String name, View view) {
		// Three cases: clockId 0 opens reminder setup; an active reminder (isClock) is switched
		// off on the server; an inactive one is switched on.
		iv_click = (ImageView) view;
		// clockId为0时跳转到提醒设置界面
		if (mGongJiaoPerference.station.get(index).clockId == 0) {
			GongJiao = index;
			intent = new Intent(this, GongJiaoTiXingActivity.class);
			intent.putExtra("index", index);
			intent.putExtra("lineId", mGongJiaoPerference.station.get(index).busLineId);
			startActivity(intent);
		} else {

			if (mGongJiaoPerference.station.get(index).isClock) {
				Map<String, Object> params = new HashMap<String, Object>();
				// The switch-off request uses type 103, so its reply lands in performDone's 103
				// case, which persists the isClock change made below.
				params.put("PhoneType", 0);
				params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
				params.put("CityId", GlobalBean.getInstance().citiId);
				params.put("shutdownRecommandId", mGongJiaoPerference.station.get(index).StationNumber);
				HttpNetWork netWork = new HttpNetWork(this, this);
				netWork.setObject(new BaseResult());
				netWork.setType(103);
				netWork.doRequest("http://transit.example:8070/api3/services/BusService/OffRecommand", params, false);

				iv_click.setImageResource(R.drawable.clockgray);
				mGongJiaoPerference.station.get(index).isClock = false;

				// 删除记忆的id
				if (CommonSharedPrefer.get(this, "NoID") != null && !"".equals(CommonSharedPrefer.get(this, "NoID")) && CommonSharedPrefer.get(this, "LineID") != null
						&& !"".equals(CommonSharedPrefer.get(this, "LineID")) && CommonSharedPrefer.get(this, "UpDownLink") != null
						&& !"".equals(CommonSharedPrefer.get(this, "UpDownLink"))) {

					for (int i = 0; i < mGongJiaoPerference.station.size(); i++) {
						// 判断deltet
						if ((CommonSharedPrefer.get(this, "NoID").equals(mGongJiaoPerference.station.get(i).busNoid + "")
								&& (CommonSharedPrefer.get(this, "LineID").equals(mGongJiaoPerference.station.get(i).busLineId + "")))) {
							CommonSharedPrefer.put(this, "NoID", "");
							CommonSharedPrefer.put(this, "LineID", "");
							CommonSharedPrefer.put(this, "UpDownLink", "");
							break;
						}
					}
				}

			} else {
				// Icon and flag change before the server answers; the reply goes to
				// onPostRecommandAction, which commits on success.
				iv_click.setImageResource(R.drawable.clockgreen);
				mGongJiaoPerference.station.get(index).isClock = true;
				mMyBusControl.doPostRecommandAction(GlobalBean.getInstance().citiId, String.valueOf(mGongJiaoPerference.station.get(index).busLineId),
						mGongJiaoPerference.station.get(index).upDownLink, String.valueOf(mGongJiaoPerference.station.get(index).busNoid),
						mGongJiaoPerference.station.get(index).StartTime, mGongJiaoPerference.station.get(index).busPierodTime, "", mGongJiaoPerference.station.get(index).IfLastOpen,
						mGongJiaoPerference.station.get(index).PhoneNumber, mGongJiaoPerference.station.get(index).FISREPEAT, mGongJiaoPerference.station.get(index).busnumOfBefore,
						mGongJiaoPerference.station.get(index).StationNumber);

				// Overwrites the triple, so the stop switched on last is the one the preferences
				// record.
				CommonSharedPrefer.put(this, "NoID", String.valueOf(mGongJiaoPerference.station.get(index).busNoid));
				CommonSharedPrefer.put(this, "LineID", String.valueOf(mGongJiaoPerference.station.get(index).busLineId));
				CommonSharedPrefer.put(this, "UpDownLink", mGongJiaoPerference.station.get(index).upDownLink);
			}
		}
	}

	/**
	 * 请求记忆站牌对应线路最近的公交位置
	 */
	@SuppressLint("NewApi")
	public void refreshListener(int index) {
		// refreshId tells performDone which stop the reply is for; an index outside the list sends
		// no request.
		refreshId = index;
		Map<String, Object> params = new HashMap<String, Object>();

		if (index >= 0 && index < mGongJiaoPerference.station.size()) {
			params.put("PhoneType", 0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("NoID", mGongJiaoPerference.station.get(index).busNoid);
			params.put("LineID", mGongJiaoPerference.station.get(index).busLineId);
			params.put("UpDownLink", mGongJiaoPerference.station.get(refreshId).upDownLink);

			HttpNetWork netWork = new HttpNetWork(this, this);
			netWork.setObject(new SearchNearestBusLocationResult());
			netWork.setType(102);
			netWork.doRequest("http://transit.example:8070/api3/services/BusService/SearchNearestBusLocation", params, false);

		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// Replaces the shared suggestion list with the non-null keys of the newest result.
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null)
				sugAdapter.add(info.key);
		}
		sugAdapter.notifyDataSetChanged();
	}

	/**
	 * 用于异步加载数据
	 */
	@Override
	public void performDone(Object object, int type) {
		// type is the value given to HttpNetWork.setType for the request: 102 for the nearest-bus
		// refresh, 103 for switching a reminder off, 101 shows a BaseResult message.
		switch (type) {
		// 刷新站牌回调函数
		case 102:
			SearchNearestBusLocationResult mSearchNearestBusLocationResult = (SearchNearestBusLocationResult) object;
			if (mSearchNearestBusLocationResult != null) {
				switch (mSearchNearestBusLocationResult.ReturnCode) {
				case 0:
					// The guard covers a list that shrank between the request and the reply.
					if (refreshId < mGongJiaoPerference.station.size()) {
						// Distance in stops between the saved stop and the bus's next station,
						// e.g. saved stop 12 and next station 9 give 3.
						mGongJiaoPerference.station.get(refreshId).busLocation = Math.abs(mGongJiaoPerference.station.get(refreshId).busNoid
								- mSearchNearestBusLocationResult.NextStationNo);
					}
					mGongJiaoPerference.commit();
					// 没数据，就不刷新adapter
					if (mSearchNearestBusLocationResult.NextStationNo != 0) {
						mAddBusStopAdapter.addData(mGongJiaoPerference.station);
					}

					// 为-1情况：
					// 如果没实时公交到站信息，记得刷新一次，没有的情况需要给与提示，因为点击也没用
					if (mSearchNearestBusLocationResult.LineName == null) {

						if (mGongJiaoPerference.station != null && mGongJiaoPerference.station.size() > 0 && refreshId < mGongJiaoPerference.station.size()) {
							show_message("暂无实时公交到站信息");
							mGongJiaoPerference.station.get(refreshId).busLocation = -1;
							mGongJiaoPerference.commit();
						} else {
							show_message(mSearchNearestBusLocationResult.ReturnMessage);
						}
						mAddBusStopAdapter.addData(mGongJiaoPerference.station);
					}

					break;
				case 1:
					show_message(mSearchNearestBusLocationResult.ReturnMessage);
					break;
				default:
					break;
				}
			} else {
				show_message("服务目前繁忙，请稍后再试!");
			}
			break;
		// 失效回调函数
		case 103:
			mGongJiaoPerference.commit();
			break;
		case 101:
			BaseResult mBaseResult = (BaseResult) object;
			show_message(mBaseResult.ReturnMessage);
		}

	}

	/**
	 * 清除记忆的提醒站点信息
	 */
	public void initDelete(int position) {

		// Clears the whole reminder triple whatever position is given.
		CommonSharedPrefer.put(this, "NoID", "");
		CommonSharedPrefer.put(this, "LineID", "");
		CommonSharedPrefer.put(this, "UpDownLink", "");

	}

	/** 地理编码回调 **/
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed geocode ends the route search, and its dialog, here.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			show_message("抱歉，未查询到结果...");
			cancel_prossdialog();
		} else {
			// result.getLocation()获取地址的经纬度
			if (mTransferId == 1) {
				// 起点判断是否和起始点地址匹配
				if (result.getAddress().equals(GlobalBean.getInstance().mTransfer_start)) {

					this.stNode = PlanNode.withLocation(result.getLocation());
					// 继续解析终点
					mTransferId = 1;
					mSearchGeoCoder.geocode(new GeoCodeOption().city(GlobalBean.getInstance().cityName).address(GlobalBean.getInstance().mTransfer_end));

				}
				// 判断是否和终点地址匹配
				if (result.getAddress().equals(GlobalBean.getInstance().mTransfer_end)) {
					enNode = PlanNode.withLocation(result.getLocation());
					mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(GlobalBean.getInstance().cityName).to(enNode));
				}
			} else if (mTransferId == 3) {
				// Start and end are the same point, so the one location serves as both ends.
				this.stNode = PlanNode.withLocation(result.getLocation());
				mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(GlobalBean.getInstance().cityName).to(stNode));
			} else if (mTransferId == 2) {
				// Starts from the current location; the reverse geocode only fills mTransfer_start
				// with a readable address for the route list.
				mStartLatLng = new LatLng(AppApplication.curLat, AppApplication.curLon);
				mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mStartLatLng));
				PlanNode stNode = PlanNode.withLocation(mStartLatLng);
				if (result.getAddress().equals(GlobalBean.getInstance().mTransfer_end)) {
					PlanNode endNode = PlanNode.withLocation(result.getLocation());
					mSearch.transitSearch(new TransitRoutePlanOption().from(stNode).city(GlobalBean.getInstance().cityName).to(endNode));
				}
			}
		}
	}

	/** 根据定位返回地址 **/
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Stored as the start text that onGetTransitRouteResult uses when the start field is
		// empty.
		GlobalBean.getInstance().mTransfer_start = result.getAddress();

	}

	/**
	 * ViewPage点击监听事件
	 * 
	 */
	public class onItemClickListener implements AdapterView.OnItemClickListener {
		private String name;

		/**
		 * name selects which list this listener serves; only "lv_timesearch" is handled.
		 */
		public onItemClickListener(String name) {
			this.name = name;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (name.equals("lv_timesearch")) {
				if (CheckNetwork()) {
					intent = new Intent(mContext, GongJiaoBusStopActivity.class);
					// 判断路径是否存在
					boolean bIn = false;
					if (GlobalBean.getInstance().mAllBusLineInfo != null) {
						// Opens the tapped row's line in direction "0", after the same existence
						// check against the global line list used by the typed searches.
						lineName = ((TimeSearchAdapter) parent.getAdapter()).getItem(position).LineName;
						intent.putExtra("busName", lineName);
						intent.putExtra("upDownLink", "0");

						for (int i = 0; i < GlobalBean.getInstance().mAllBusLineInfo.size(); i++) {
							if (lineName.equals(GlobalBean.getInstance().mAllBusLineInfo.get(i).LineName)) {
								bIn = true;
								break;
							}
						}

						if (bIn) {
							startActivity(intent);
						} else {
							show_message("暂无该线路公交信息");
						}

					} else {
						show_message("服务目前繁忙，请稍后再试!");
					}
				}
			}
		}
	}
}
