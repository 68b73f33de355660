/*
 * Lets the user plan a driving route between two typed addresses. Each result is saved as a route
 * book in a stored preference list, capped at five, and the saved books are shown as swipeable
 * pages with indicator dots. Pressing go geocodes the addresses in steps chosen by the geotype
 * field. The driving-route callback then builds the step list and the exit-coordinate string,
 * stores the new book, requests roadside video and can start a parking lookup near the
 * destination. HTTP replies come back through performDone, keyed by request type, and the page
 * index curPositon ties the pager, the dots, the parking panel and the stored list together.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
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
import com.welsatro.ningbo.traffic.ui.entity.LineBook;
import com.welsatro.ningbo.traffic.ui.entity.LinePlanPerference;
import com.welsatro.ningbo.traffic.ui.entity.ParkResultBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.MyAdaper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * The activity is itself the listener for route search, geocoding, place suggestions, the HTTP
 * helper and the advertisement control, so every asynchronous result arrives in one of its
 * callback methods on this object.
 */
@SuppressLint("NewApi")
public class LinePlanMainActivity extends FragmentActivity implements
		OnGetRoutePlanResultListener, OnGetGeoCoderResultListener, PerformCallBack, OnGetSuggestionResultListener, IAdvertisement {

	/**
	 * The annotated views are bound by InjectUtil.inject in onCreate, so none of them may be
	 * touched before that call.
	 */
	@InjectView(id = R.id.iv_ad)
	public ImageView iv_ad;

	@InjectView(id = R.id.rl_ad)
	public RelativeLayout rl_ad;

	/**
	 * The click attribute sends taps to onBtnClick, which chooses its action by switching on the
	 * view id.
	 */
	@InjectView(click = "onBtnClick", id = R.id.ib_close)
	public ImageButton ib_close;

	/**
	 * Created in initParams with this activity as the result listener; the go button asks it for
	 * an advertisement tied to the destination text.
	 */
	private AdvertisementControl mAdvertisementControl;

	@InjectView(click = "onBtnClick", id = R.id.ib_back)
	private ImageButton ib_back = null; // 返回按钮

	@InjectView(click = "onBtnClick", id = R.id.ib_map)
	private ImageButton ib_map; // 地图按钮

	@InjectView(id = R.id.et_start)
	private AutoCompleteTextView et_start; // 起点

	@InjectView(id = R.id.et_end)
	private AutoCompleteTextView et_end; // 终点

	@InjectView(click = "onBtnClick", id = R.id.rl_go)
	private RelativeLayout rl_go; // go

	@InjectView(click = "onBtnClick", id = R.id.ll_guihua)
	private RelativeLayout rl_guihua; // 规划按钮
	@InjectView(click = "onBtnClick", id = R.id.ib_del_plan)
	private ImageButton ib_del_plan; // 删除按钮

	@InjectView(click = "onBtnClick", id = R.id.ib_book_big)
	private ImageButton ib_book_big; // book 大

	@InjectView(id = R.id.rl_guihua_content)
	private RelativeLayout rl_guihua_content; // 路线规划内容

	@InjectView(id = R.id.ll_line_plan)
	private LinearLayout ll_line_plan; // 路书

	@InjectView(id = R.id.title_text)
	private TextView title_text = null;

	@InjectView(click = "onBtnClick", id = R.id.rl_list_go)
	private RelativeLayout rl_list_go;

	/**
	 * Driving results from this search come back in onGetDrivingRouteResult; it is released in
	 * onDestroy.
	 */
	RoutePlanSearch mSearch = null; // 搜索模块
	GeoCoder mGeoCoder = null; // 地理位置编码

	/**
	 * Holds the first route line of the last successful driving search.
	 */
	DrivingRouteLine route = null;
	/**
	 * Filled from the start box on go; when that box is empty, onGetReverseGeoCodeResult may later
	 * replace it with the address of the current location.
	 */
	String start; // 起点
	String end = ""; // 终点

	/**
	 * initParams and initPages both set this to perference.lineBooks, so after those calls both
	 * names refer to the same list.
	 */
	private LinkedList<LineBook> lineBooks;

	private LineBook newLine;

	/**
	 * Only its steps field is used, as a copy of the current page's steps that onResume compares
	 * with the stored book to decide whether to request video again.
	 */
	private LineBook curLineBook;

	@InjectView(id = R.id.viewGroup)
	private LinearLayout viewGroup;

	// 每个路书页面对应的指示点
	private ImageView[] imageViews;

	// 表示单个指示点的组件
	private ImageView imageView;

	// 路书的数量
	private int tolalnum = 0;

	/**
	 * Index of the selected page; nearly every handler indexes the book list with it, so it must
	 * stay between 0 and size minus 1 whenever the list is not empty.
	 */
	private int curPositon = 0;

	/**
	 * One helper is shared by all requests: setType selects the performDone branch that handles
	 * the reply, and setObject supplies the result object to fill.
	 */
	HttpNetWork netWork;

	LinkedList<VedioResult.VideoItem> videoItems;

	/**
	 * Type 3, the single-park refresh, is passed as a literal where it is used.
	 */
	private final int REQUEST_TYPE_VIDEO = 1;
	private final int REQUEST_TYPE_PARK = 2;

	/**
	 * True while the planning panel is shrunk to its small round form; every toggle reads it to
	 * choose the direction of the animation.
	 */
	private boolean isSmall;

	@InjectView(id = R.id.viewpager_line)
	private ViewPager viewpager;

	@InjectView(id = R.id.cb_park)
	private CheckBox cb_park;

	/**
	 * Set by the geocoding callbacks, then copied into the new route book and later passed to the
	 * map screen.
	 */
	private double start_lon, start_lat, end_lon, end_lat;

	private LinePlanPerference perference;

	@InjectView(id = R.id.rl_park)
	private RelativeLayout rl_park;

	@InjectView(id = R.id.tv_park_num)
	private TextView tv_park_num;

	@InjectView(id = R.id.tv_park_total)
	private TextView tv_park_total;

	@InjectView(id = R.id.tv_park_name)
	private TextView tv_park_name;

	@InjectView(click = "onBtnClick", id = R.id.ib_park_all)
	private ImageButton ib_park_all;
	
	@InjectView(id = R.id.tv_dianji)
	private TextView tv_dianji;

	/**
	 * Built as "lon_lat;" for each step exit, for example "121.5_29.8;121.6_29.9;", and the
	 * trailing semicolon is cut before the string is stored or sent.
	 */
	private String lonlat_items = "";// 路书url经纬度

	private boolean isDingYue;

	private SuggestionSearch mSuggestionSearch = null;

	private ArrayList<String> suggestList;

	/**
	 * One adapter serves both address boxes, so each suggestion reply replaces what either
	 * drop-down shows.
	 */
	private MyAdaper sugAdapter = null;

	/**
	 * Shown when a new plan starts; dismissed when the driving result arrives or when geocoding
	 * fails.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_main_activity);
		// Must run before the title is set or any other injected view is used, since the fields
		// are null until now.
		InjectUtil.inject(this);
		title_text.setText("线路规划");
		// initParams sets the pager and the book list before initView attaches the suggestion
		// watchers.
		initParams();
		initView();
		PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(
				this);
		postModuleActionUtils.postModuleAction("4");
	}

	/**
	 * When the current page's stored steps differ from the copy in curLineBook, the copy is
	 * refreshed and roadside video is requested again using that book's stored coordinate string;
	 * the pages are rebuilt either way.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (curLineBook.steps != null && lineBooks != null && lineBooks.size()>0
				&& !curLineBook.steps.equals(lineBooks.get(curPositon).steps)) {
			curLineBook.steps = lineBooks.get(curPositon).steps;
			netWork.setType(REQUEST_TYPE_VIDEO);
			netWork.setObject(new VedioResult());
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PhoneType", 0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("LonLatItems", lineBooks.get(curPositon).lonlat_items);
			netWork.doRequest("http://traffic.example:8070/service3/services/TrafficService/RoadSideVideo",
					params, false);
		}
		// Because getItemPosition returns POSITION_NONE, this call recreates every page fragment
		// rather than reusing them.
		viewPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * 方法用途: 初始化参数<BR>
	 */
	@SuppressWarnings("unchecked")
	private void initParams() {
		// The shared instance is taken from the IoC container and load fills its lineBooks from
		// storage before the list is read on the next line.
		perference = IocContainer.getShare().get(LinePlanPerference.class);
		perference.load();
		lineBooks = perference.lineBooks;
		curLineBook = new LineBook();
		// Replies from this helper come back to performDone on this activity.
		netWork = new HttpNetWork(this, this);
		mAdvertisementControl = new AdvertisementControl(this,this);
		isDingYue = getIntent().getBooleanExtra("isDingYue", false);
		
		// 初始化路线搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);

		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		
		// 初始化建议搜索，注册事件监听
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);
		// The adapter is created as a field initializer, and its getCount reads lineBooks, which
		// was assigned a few lines above.
		viewpager.setAdapter(viewPagerAdapter);
		viewpager.setOnPageChangeListener(new myOnPageChangeListener());
		videoItems = new LinkedList<VedioResult.VideoItem>();
		// Restores the saved page: a stored position outside the list, such as 7 with three books,
		// falls back to the last page, index 2.
		if (lineBooks != null && lineBooks.size() > 0) {
			initPages();
			int curp = perference.curPositon;
			if (curp < 0 || curp >= lineBooks.size()) {
				viewpager.setCurrentItem(lineBooks.size() - 1);
			} else {
				viewpager.setCurrentItem(curp);
			}
			ll_line_plan.setVisibility(View.VISIBLE);
			// Whether the parking panel starts visible is decided by the first saved book's
			// parking list.
			if (lineBooks.get(0).parkInfos != null
					&& lineBooks.get(0).parkInfos.size() > 0) {
				rl_park.setVisibility(View.VISIBLE);
			}
		} else {
			ll_line_plan.setVisibility(View.GONE);
		}
	}

	private void initView() {
		// One adapter is attached to both boxes, so suggestions for either field appear in the
		// same list.
		sugAdapter = new MyAdaper<String>(this, R.layout.list_item);
		et_start.setAdapter(sugAdapter);
		et_start.setDropDownVerticalOffset(5);
		et_end.setAdapter(sugAdapter);
		et_end.setDropDownVerticalOffset(5);
		et_start.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Every text change sends a suggestion query for the typed text in the current
				// city name; the reply fills the adapter in onGetSuggestionResult.
				mSuggestionSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString()).city(
										GlobalBean.getInstance().cityName));
			}
		});
		et_end.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				mSuggestionSearch
						.requestSuggestion((new SuggestionSearchOption())
								.keyword(cs.toString()).city(
										GlobalBean.getInstance().cityName));
			}
		});
	}

	/**
	 * Rebuilds the dot indicators from the stored list and copies the current page's steps into
	 * curLineBook, so curPositon must already be a valid index when the list is not empty; it ends
	 * by asking the adapter to rebuild pages.
	 */
	private void initPages() {
		viewGroup.removeAllViews();
		lineBooks = perference.lineBooks;
		// 获得路书的数量
		tolalnum = perference.lineBooks.size();
		if (tolalnum > 0) {
			curLineBook.steps = lineBooks.get(curPositon).steps;
		} else {
			curLineBook.steps = null;
		}
		imageViews = new ImageView[tolalnum];

		// 循环创建点
		for (int i = 0; i < tolalnum; i++) {
			imageView = new ImageView(LinePlanMainActivity.this);
			imageView
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			imageViews[i] = imageView;
			// The first dot is always made white here; callers that select another page repaint
			// the dots afterwards, as the delete handler does.
			if (i == 0) {
				// 默认第一个点为选中状态
				imageViews[i].setBackgroundResource(R.drawable.line_point_white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.line_point_gray);
			}

			viewGroup.addView(imageViews[i]);
		}
		viewPagerAdapter.notifyDataSetChanged();
	}

	/*
	 * setOnPageChangeListener()的对象实现事件
	 */
	private class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 当滑动状态改变时调用
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// 当前页面被滑动时调用
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 当新的页面被选中时调用
		@Override
		public void onPageSelected(int arg0) {

			// Swiping back to a lower page hides the advertisement panel.
			if (curPositon > arg0) {
				rl_ad.setVisibility(View.GONE);
			}
			curPositon = arg0;
			// Keeps the steps copy in line with the page now shown, which onResume compares later.
			curLineBook.steps = lineBooks.get(curPositon).steps;
			// 设置底部小点选中状态
			for (int i = 0; i < tolalnum; i++) {
				// The selected dot is painted white on every pass and every other dot gray, so
				// after the loop only the dot at arg0 is white.
				imageViews[arg0]
						.setBackgroundResource(R.drawable.line_point_white);
				if (arg0 != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.line_point_gray);
				}
			}
			// For a book with saved parking, the panel shows the saved park name and a type 3
			// request fetches fresh counts for its curParkId, handled in performDone case 3.
			if (perference.lineBooks.get(arg0).parkInfos != null
					&& perference.lineBooks.get(arg0).parkInfos.size() > 0) {
				rl_park.setVisibility(View.VISIBLE);
				tv_park_name
						.setText(perference.lineBooks.get(arg0).curParkName);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("PhoneType", 0);
				params.put("Imsi", CommonSharedPrefer
						.getDeviceIMSI(LinePlanMainActivity.this));
				params.put("CityId", GlobalBean.getInstance().citiId);
				params.put("ParkId",perference.lineBooks.get(arg0).curParkId);
				netWork.setType(3);
				netWork.setObject(new ParkResultBean().new ParkInfo());
				netWork.doRequest("http://traffic.example:8070/service3/services/TrafficService/GetPark",
						params, false);
			} else {
				rl_park.setVisibility(View.GONE);
			}
			viewPagerAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Single click handler for all the annotated views, dispatched on the view id.
	 */
	public void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// 返回按钮
			finish();
			break;
		case R.id.ib_map:
			// 地图
			Intent intent = new Intent(LinePlanMainActivity.this,
					LineMapActivity.class);
			// The map screen receives the current book's endpoint names, its coordinates and its
			// page index.
			intent.putExtra("start", lineBooks.get(curPositon).start);
			intent.putExtra("end", lineBooks.get(curPositon).end);
			intent.putExtra("index", curPositon);
			intent.putExtra("start_lon", lineBooks.get(curPositon).start_lon);
			intent.putExtra("start_lat", lineBooks.get(curPositon).start_lat);
			intent.putExtra("end_lon", lineBooks.get(curPositon).end_lon);
			intent.putExtra("end_lat", lineBooks.get(curPositon).end_lat);
			LinePlanMainActivity.this.startActivity(intent);

			break;

		case R.id.rl_list_go:
			// Toggling does nothing while there are no saved books.
			if (perference.lineBooks == null || perference.lineBooks.size() <=0)return;
			// When small, the panel returns to full scale and the small offset and its content is
			// shown when the animation ends; otherwise it shrinks to 0.3 scale with the big
			// offsets and its content is hidden.
			if (isSmall) {

				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet
						.playTogether(
								ObjectAnimator
										.ofFloat(
												rl_guihua,
												"translationY",
												new float[] { getResources()
														.getDimension(
																R.dimen.line_guihua_anim_small_height) }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleX",
										new float[] { 1f }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleY",
										new float[] { 1f }));

				// Adding the list animator to the same set makes the panel and the list move
				// together for the same 500 ms.
				animatorSet
						.playTogether(ObjectAnimator
								.ofFloat(
										ll_line_plan,
										"translationY",
										new float[] { getResources()
												.getDimension(
														R.dimen.line_guihua_anim_small_height) }));
				animatorSet.setDuration(500);
				animatorSet.start();
				// The listener is added after start, which still works because the end callback
				// only fires after the 500 ms run.
				animatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						rl_guihua_content.setVisibility(View.VISIBLE);
						rl_guihua
								.setBackgroundResource(R.drawable.line_main_yuan);
					}
				});
				isSmall = false;
			} else {
				/** 创建AnimatorSet对象 **/
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet
						.playTogether(
								ObjectAnimator
										.ofFloat(
												rl_guihua,
												"translationY",
												new float[] { getResources()
														.getDimension(
																R.dimen.line_guihua_anim_big_height) }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleX",
										new float[] { 0.3f }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleY",
										new float[] { 0.3f }));

				animatorSet
						.playTogether(ObjectAnimator
								.ofFloat(
										ll_line_plan,
										"translationY",
										new float[] { getResources()
												.getDimension(
														R.dimen.line_linebook_anim_big_height) }));
				animatorSet.setDuration(500);
				animatorSet.start();
				animatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						rl_guihua_content.setVisibility(View.GONE);
						rl_guihua
								.setBackgroundResource(R.drawable.line_go_small);
					}
				});
				isSmall = true;
			}
			break;
		case R.id.ll_guihua:
			// This button only expands the panel; it does nothing when the panel is already large.
			if (isSmall) {

				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet
						.playTogether(
								ObjectAnimator
										.ofFloat(
												rl_guihua,
												"translationY",
												new float[] { getResources()
														.getDimension(
																R.dimen.line_guihua_anim_small_height) }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleX",
										new float[] { 1f }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleY",
										new float[] { 1f }));

				animatorSet
						.playTogether(ObjectAnimator
								.ofFloat(
										ll_line_plan,
										"translationY",
										new float[] { getResources()
												.getDimension(
														R.dimen.line_guihua_anim_small_height) }));
				animatorSet.setDuration(500);
				animatorSet.start();
				animatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						rl_guihua_content.setVisibility(View.VISIBLE);
						rl_guihua
								.setBackgroundResource(R.drawable.line_main_yuan);
					}
				});
				isSmall = false;
			}
			break;
		case R.id.rl_go:// go按钮

			start = et_start.getText().toString();
			end = et_end.getText().toString();
			// A destination is required; an empty start means the current location is used.
			if (TextUtils.isEmpty(end)) {
				show_message("请输入终点");
				return;
			}
			// At most five route books are kept; a sixth request is refused with a message.
			if (lineBooks.size() >= 5) {
				show_message("超出路书收藏个数限制");
				return;
			}

			// 隐藏软件盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// 路线不存在且网络可用时才开始规划
			if (!isExist(start, end) && CheckNetwork()) {
				progressDialog = ProgressDialog.show(LinePlanMainActivity.this, "", "加载中...");
				// Picks the geocoding mode: an empty start gives mode 3, which geocodes only the
				// end; equal start and end give mode 4; otherwise mode 1 geocodes the start first
				// and chains to the end.
				if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
					geotype = 3;
					mGeoCoder.geocode(new GeoCodeOption()
							.city(GlobalBean.getInstance().cityName).address(end));
				} else {
					if (start.equals(end)) {
						geotype = 4;
					} else {
						geotype = 1;
					}
					mGeoCoder.geocode(new GeoCodeOption()
							.city(GlobalBean.getInstance().cityName).address(start));
				}
			}

			// The advertisement request runs even when no new plan was started.
			mAdvertisementControl.doAdvertisement("7", "1", end);
			break;

		case R.id.ib_book_big:
			// Same toggle as the list button, but it also hides the hint text and does not check
			// for saved books first.
			tv_dianji.setVisibility(View.GONE);
			if (isSmall) {
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet
						.playTogether(
								ObjectAnimator
										.ofFloat(
												rl_guihua,
												"translationY",
												new float[] { getResources()
														.getDimension(
																R.dimen.line_guihua_anim_small_height) }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleX",
										new float[] { 1f }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleY",
										new float[] { 1f }));

				animatorSet
						.playTogether(ObjectAnimator
								.ofFloat(
										ll_line_plan,
										"translationY",
										new float[] { getResources()
												.getDimension(
														R.dimen.line_guihua_anim_small_height) }));
				animatorSet.setDuration(500);
				animatorSet.start();
				animatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						rl_guihua_content.setVisibility(View.VISIBLE);
						rl_guihua
								.setBackgroundResource(R.drawable.line_main_yuan);
					}
				});
				isSmall = false;
			} else {
				/** 创建AnimatorSet对象 **/
				AnimatorSet animatorSet = new AnimatorSet();
				animatorSet
						.playTogether(
								ObjectAnimator
										.ofFloat(
												rl_guihua,
												"translationY",
												new float[] { getResources()
														.getDimension(
																R.dimen.line_guihua_anim_big_height) }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleX",
										new float[] { 0.3f }),
								ObjectAnimator.ofFloat(rl_guihua, "scaleY",
										new float[] { 0.3f }));

				animatorSet
						.playTogether(ObjectAnimator
								.ofFloat(
										ll_line_plan,
										"translationY",
										new float[] { getResources()
												.getDimension(
														R.dimen.line_linebook_anim_big_height) }));
				animatorSet.setDuration(500);
				animatorSet.start();
				animatorSet.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						rl_guihua_content.setVisibility(View.GONE);
						rl_guihua
								.setBackgroundResource(R.drawable.line_go_small);
					}
				});
				isSmall = true;
			}
			break;

		case R.id.ib_del_plan:
			rl_ad.setVisibility(View.GONE);

		    // Removes and stores the current book; stepping back one index keeps curPositon valid,
		    // for example index 2 of three books becomes index 1 of two, while index 0 stays 0 and
		    // now shows the former second book.
		    perference.lineBooks.remove(curPositon);
			perference.commit();

			if (curPositon != 0)
				curPositon--;
			initPages();
			// When the last book is gone, the list and parking panel are hidden and no page is
			// selected.
			if (tolalnum == 0) {
				ll_line_plan.setVisibility(View.GONE);
				rl_park.setVisibility(View.GONE);
			} else {
				viewpager.setCurrentItem(curPositon);

				// Repaints the dots because initPages always whitens the first one.
				for (int i = 0; i < tolalnum; i++) {
					imageViews[curPositon]
							.setBackgroundResource(R.drawable.line_point_white);
					if (curPositon != i) {
						imageViews[i]
								.setBackgroundResource(R.drawable.line_point_gray);
					}
				}
				// Parking panel visibility follows the book that is now current.
				if (perference.lineBooks.get(curPositon).parkInfos != null
						&& perference.lineBooks.get(curPositon).parkInfos
								.size() > 0) {
					rl_park.setVisibility(View.VISIBLE);
				} else {
					rl_park.setVisibility(View.GONE);
				}
			}

			break;
		case R.id.ib_close:
			rl_ad.setVisibility(View.GONE);
			break;
		case R.id.ib_park_all:
			// Opens the park list with the current book's parks and selected index; its reply is
			// handled in onActivityResult.
			Intent intent2 = new Intent(this, LineParkListActivity.class);
			intent2.putExtra("parkList",
					perference.lineBooks.get(curPositon).parkInfos);
			intent2.putExtra("index",
					perference.lineBooks.get(curPositon).curParkIndex);
			intent2.putExtra("line_book_index", curPositon);
			this.startActivityForResult(intent2, 0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// The progress dialog is closed before any result is examined, so every outcome ends the
		// loading state.
		if (progressDialog != null) progressDialog.dismiss();
		if (result == null) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_SHORT).show();
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			Toast.makeText(this, "输入的起始点不精确", Toast.LENGTH_SHORT).show();
		} else if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_SHORT).show();
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			// Only the first returned route line is used.
			route = result.getRouteLines().get(0);
			List<DrivingRouteLine.DrivingStep> stepList = route.getAllStep();
			LinkedList<String> steps = new LinkedList<String>();
			// The step list is the start text, then each step's instruction, then the end text, so
			// a three-step route gives five entries.
			steps.add(start);
			lonlat_items = "";
			if (null != stepList) {
				for (DrivingRouteLine.DrivingStep node : stepList) {
					steps.add(node.getInstructions());
					// Each step's exit point adds "longitude_latitude;" to lonlat_items.
					lonlat_items += node.getExit().getLocation().longitude
							+ "_" + node.getExit().getLocation().latitude + ";";
				}
				// The end entry is added only when the route has a step list.
				steps.add(et_end.getText().toString());
			}

			newLine = new LineBook();
			newLine.start = start;
			newLine.end = end;
			newLine.start_lon = start_lon;
			newLine.start_lat = start_lat;
			newLine.end_lon = end_lon;
			newLine.end_lat = end_lat;
			newLine.steps = steps;
			newLine.lonlat_items = lonlat_items.substring(0,
					lonlat_items.length() - 1);
			// The new book is appended and stored, then the dots are rebuilt and the pager moves
			// to the new last page, index tolalnum minus 1.
			perference.lineBooks.add(newLine);
			perference.commit();

			initPages();
			viewpager.setCurrentItem(tolalnum - 1);
			ll_line_plan.setVisibility(View.VISIBLE);
			// Shrinks the planning panel so the new route book is in view, matching the isSmall
			// true state set below.
			AnimatorSet animazhoubian = new AnimatorSet();
			animazhoubian
					.playTogether(
							ObjectAnimator
									.ofFloat(
											rl_guihua,
											"translationY",
											new float[] { getResources()
													.getDimension(
															R.dimen.line_guihua_anim_big_height) }),
							ObjectAnimator.ofFloat(rl_guihua, "scaleX",
									new float[] { 0.3f }),
							ObjectAnimator.ofFloat(rl_guihua, "scaleY",
									new float[] { 0.3f }));
			animazhoubian
					.playTogether(ObjectAnimator
							.ofFloat(
									ll_line_plan,
									"translationY",
									new float[] { getResources()
											.getDimension(
													R.dimen.line_linebook_anim_big_height) }));
			animazhoubian.setDuration(500);
			animazhoubian.start();
			animazhoubian
					.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							rl_guihua_content.setVisibility(View.GONE);
							rl_guihua
									.setBackgroundResource(R.drawable.line_go_small);
						}
					});
			isSmall = true;

			// Requests roadside video along the new route; the reply is stored on the book at
			// curPositon.
			netWork.setType(REQUEST_TYPE_VIDEO);
			netWork.setObject(new VedioResult());
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PhoneType", 0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("LonLatItems",
					lonlat_items.substring(0, lonlat_items.length() - 1));
			netWork.doRequest("http://traffic.example:8070/service3/services/TrafficService/RoadSideVideo",
					params, false);
			
			// With the parking box checked, the destination is geocoded again in mode 2, which
			// leads to a parking search near it.
			if(cb_park.isChecked()){
				geotype = 2;
				mGeoCoder.geocode(new GeoCodeOption()
				.city(GlobalBean.getInstance().cityName).address(end));
			}
			
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	/**
	 * Ignores null or blank messages and otherwise shows a long toast centred on the screen.
	 */
	public void show_message(String message) {

		if (message == null || message.trim().length() <= 0)
			return;

		Toast toastinfo = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toastinfo.setGravity(Gravity.CENTER, 0, 0);
		toastinfo.show();
	}

	/**
	 * 
	 * @param start
	 * @param end
	 * @return true 存在 false 不存在
	 * 
	 *         方法用途: 判断路线是否已经存在<BR>
	 */
	private boolean isExist(String start, String end) {
		// Compares the exact start and end strings, so "A " and "A" count as different routes; on
		// a match it selects that page, shrinks the panel and either starts a parking lookup or
		// hides the parking panel, and the go handler then skips planning.
		if (lineBooks != null && lineBooks.size() > 0) {
			for (int i = 0; i < lineBooks.size(); i++) {
				Log.d("wwq", "--ss---" + lineBooks.get(i).start + ";"
						+ lineBooks.get(i).end);
				if (lineBooks.get(i).start.equals(start)
						&& lineBooks.get(i).end.equals(end)) {
					viewpager.setCurrentItem(i);
					AnimatorSet animazhoubian = new AnimatorSet();
					animazhoubian
							.playTogether(
									ObjectAnimator
											.ofFloat(
													rl_guihua,
													"translationY",
													new float[] { getResources()
															.getDimension(
																	R.dimen.line_guihua_anim_big_height) }),
									ObjectAnimator.ofFloat(rl_guihua, "scaleX",
											new float[] { 0.3f }),
									ObjectAnimator.ofFloat(rl_guihua, "scaleY",
											new float[] { 0.3f }));
					animazhoubian
							.playTogether(ObjectAnimator
									.ofFloat(
											ll_line_plan,
											"translationY",
											new float[] { getResources()
													.getDimension(
															R.dimen.line_linebook_anim_big_height) }));
					animazhoubian.setDuration(500);
					animazhoubian.start();
					animazhoubian
							.addListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									super.onAnimationEnd(animation);
									rl_guihua_content.setVisibility(View.GONE);
									rl_guihua
											.setBackgroundResource(R.drawable.line_go_small);
								}
							});
					isSmall = true;
					
					if(cb_park.isChecked()){
						geotype = 2;
						mGeoCoder.geocode(new GeoCodeOption()
						.city(GlobalBean.getInstance().cityName).address(end));
					}else{
						rl_park.setVisibility(View.GONE);
					}
					return true;
				}
			}
			return false;

		} else {
			return false;
		}
	}

	/**
	 * Mode for onGetGeoCodeResult: 1 chains start then end, 2 looks up parking near the end, 3
	 * starts from the current location, and 4 uses one point for both ends.
	 */
	int geotype;
	/**
	 * Kept between the two replies of mode 1: the start node from the first reply is used when the
	 * end reply triggers the route search.
	 */
	PlanNode stNode = null;
	PlanNode endNode = null;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Any failed geocode stops the chain and closes the progress dialog.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_LONG).show();
			if (progressDialog != null) progressDialog.dismiss();
			return;
		}
		if (geotype == 1) {
			// In mode 1 a reply is told apart by comparing its address with the typed start and
			// end; the start reply stores the start and geocodes the end, and the end reply starts
			// the driving search.
			if (result.getAddress().equals(start)) {

				start_lon = result.getLocation().longitude;
				start_lat = result.getLocation().latitude;

				stNode = PlanNode.withLocation(result.getLocation());
				geotype = 1;
				mGeoCoder.geocode(new GeoCodeOption()
						.city(GlobalBean.getInstance().cityName).address(end));
			}
			if (result.getAddress().equals(end)) {

				end_lon = result.getLocation().longitude;
				end_lat = result.getLocation().latitude;

				endNode = PlanNode.withLocation(result.getLocation());
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(
						stNode).to(endNode));
			}
		} else if (geotype == 2){
			// Mode 2 sends the destination coordinates to the park service using a new helper that
			// replaces the shared one.
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("PhoneType",0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("CityId", GlobalBean.getInstance().citiId);
			params.put("Lon", result.getLocation().longitude);
			params.put("Lat", result.getLocation().latitude);
			netWork = new HttpNetWork(this, this);
			netWork.setType(REQUEST_TYPE_PARK);
			netWork.setObject(new ParkResultBean());
			netWork.doRequest("http://traffic.example:8070/service3/services/TrafficService/RoadSidePark",
					params, false);
		}else if (geotype == 3){
			// Mode 3 uses the application's current coordinates as the start and asks a reverse
			// geocode for their address to fill start.
			start_lon = AppApplication.curLon;
			start_lat = AppApplication.curLat;
			LatLng pt = new LatLng(AppApplication.curLat, AppApplication.curLon);
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pt));

			// This local node hides the field of the same name and is used only for this search.
			PlanNode stNode = PlanNode.withLocation(new LatLng(
					AppApplication.curLat, AppApplication.curLon));
			if (result.getAddress().equals(end)) {

				end_lon = result.getLocation().longitude;
				end_lat = result.getLocation().latitude;
				PlanNode endNode = PlanNode.withLocation(result.getLocation());
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(
						stNode).to(endNode));
			}						
		}
		
		// Mode 4 uses the single geocoded point as both the start and the end of the driving
		// search.
		if (geotype == 4) {

				start_lon = result.getLocation().longitude;
				start_lat = result.getLocation().latitude;

				end_lon = result.getLocation().longitude;
				end_lat = result.getLocation().latitude;

				stNode = PlanNode.withLocation(result.getLocation());
				endNode = PlanNode.withLocation(result.getLocation());
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(
						stNode).to(endNode));
			}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "数据正在维护中，敬请期待。", Toast.LENGTH_LONG).show();
			return;
		}
		// The driving-route callback reads start, so a new book gets this address only if this
		// reply arrives before the route result.
		start = result.getAddress();
	}

	@Override
	public void performDone(Object object, int type) {
		// The type chosen with setType before each request selects which branch parses the reply.
		switch (type) {
		case REQUEST_TYPE_VIDEO:
			VedioResult vedioResult = (VedioResult) object;
			if (vedioResult != null) {
				// On success the video items are stored on the current book in both list
				// references and saved; the server message is shown only when there are no items.
				if (vedioResult.ReturnCode == 0) {
					if (lineBooks != null && lineBooks.size() > 0)
						lineBooks.get(curPositon).videoItems = vedioResult.items;
					if (perference.lineBooks != null
							&& perference.lineBooks.size() > 0) {
						perference.lineBooks.get(curPositon).videoItems = vedioResult.items;
						perference.commit();
					}
					viewPagerAdapter.notifyDataSetChanged();
					if (vedioResult.items != null
							&& vedioResult.items.size() != 0)
						return;
					show_message(vedioResult.ReturnMessage);
				} else {
					show_message(vedioResult.ReturnMessage);
				}
			} else {
				show_message("服务目前繁忙，请稍后再试!");
			}
			break;
		case REQUEST_TYPE_PARK:
			ParkResultBean parkResultBean = (ParkResultBean) object;
			if (parkResultBean != null) {
				// On success the first park is shown and saved as the current one, and the whole
				// list is kept on the current book.
				if (parkResultBean.ReturnCode == 0) {
					if (parkResultBean.items != null
							&& parkResultBean.items.size() > 0) {
						// With no saved books there is nowhere to store the parks, so the reply is
						// dropped.
						if (perference.lineBooks == null
								|| perference.lineBooks.size() <= 0)
							return;
						rl_park.setVisibility(View.VISIBLE);
						ParkResultBean.ParkInfo curParkInfo = parkResultBean.items.get(0);
						tv_park_name.setText(curParkInfo.ParkName);
						tv_park_num.setText(curParkInfo.ParkAvailLoad);
						tv_park_total.setText("/"
								+ curParkInfo.ParkAccountLoad);
						perference.lineBooks.get(curPositon).parkInfos = parkResultBean.items;
						perference.lineBooks.get(curPositon).curParkId = parkResultBean.items
								.get(0).ParkId;
						perference.lineBooks.get(curPositon).curParkName = parkResultBean.items
								.get(0).ParkName;
						perference.commit();
						return;
					}
					show_message(parkResultBean.ReturnMessage);
				} else {
					show_message(parkResultBean.ReturnMessage);
				}
			} else {
				show_message("服务目前繁忙，请稍后再试!");
			}
			break;
		// Case 3 replaces the entry at curParkIndex with the fresh data: removing and then
		// inserting at the same index keeps the list order.
		case 3:
			ParkResultBean.ParkInfo parkInfo = (ParkResultBean.ParkInfo) object;
			if (parkInfo != null) {
				if (parkInfo.ReturnCode == 0) {
					tv_park_num.setText(parkInfo.ParkAvailLoad);
					tv_park_total.setText("/" + parkInfo.ParkAccountLoad);
					if (perference.lineBooks != null
							&& perference.lineBooks.size() > 0
							&& perference.lineBooks.get(curPositon).parkInfos != null) {
						perference.lineBooks.get(curPositon).parkInfos
								.remove(perference.lineBooks.get(curPositon).curParkIndex);
						perference.lineBooks.get(curPositon).parkInfos.add(
								perference.lineBooks.get(curPositon).curParkIndex,
								parkInfo);
						perference.commit();
					}

				} else {
					show_message(parkInfo.ReturnMessage);
				}
			} else {
				show_message("服务目前繁忙，请稍后再试!");
			}
			break;
		}

	}

	/**
	 * Created while the activity is constructed; one page per stored book, each a new
	 * LineBookFragment built from that book's steps, video items and index.
	 */
	private FragmentStatePagerAdapter viewPagerAdapter = new FragmentStatePagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return lineBooks.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so
			// deleted or changed books are never shown from stale fragments.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int arg0) {
			return new LineBookFragment(LinePlanMainActivity.this,
					lineBooks.get(arg0).steps, lineBooks.get(arg0).videoItems,
					arg0);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shows the current book's saved park name, then the free and total counts returned by the
		// park list screen in the emptyNum and totalNum extras.
		if (perference.lineBooks != null && perference.lineBooks.size() > 0)
			tv_park_name
					.setText(perference.lineBooks.get(curPositon).curParkName);
		tv_park_num.setText(data.getStringExtra("emptyNum"));
		tv_park_total.setText("/" + data.getStringExtra("totalNum"));
	}

	@Override
	protected void onDestroy() {
		// Releases the route and geocode searches and cancels any pending HTTP request before the
		// activity goes away.
		mSearch.destroy();
		mGeoCoder.destroy();
		if (netWork != null) {
			netWork.cancle();
		}
		super.onDestroy();
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		if (res == null || res.getAllSuggestions() == null) {
			return;
		}
		// Each reply replaces the whole suggestion list, keeping only entries with a non-null key.
		sugAdapter.clear();
		for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
			if (info.key != null)
				sugAdapter.add(info.key);
		}
		sugAdapter.notifyDataSetChanged();
	}

	public boolean CheckNetwork() {
		boolean flag = false;
		ConnectivityManager cwjManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true only when there is an active network and it reports itself available;
		// otherwise a message is shown and false is returned.
		if (cwjManager.getActiveNetworkInfo() != null)
			flag = cwjManager.getActiveNetworkInfo().isAvailable();
		if (!flag) {
			show_message("无网络可用,请检查!");
		}
		return flag;
	}

	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		// Only ReturnCode 0 is handled; the first advertisement's image is loaded and the panel
		// appears only after the image finishes loading.
		switch (advertisementResult.ReturnCode) {
		case 0:
			final ArrayList<AdvertisementResult.AdvertisementBean> advertisementBeans = advertisementResult.items;
			if (advertisementBeans != null && advertisementBeans.size() > 0) {
				ImageLoaderUtil.displayImage(advertisementBeans.get(0).PicAdd,
						iv_ad, null, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								rl_ad.setVisibility(View.VISIBLE);
								iv_ad.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// 发送广告点击事件
										PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(
												LinePlanMainActivity.this);
										// A tap reports the ad id with the current destination,
										// then opens the ad's PicContent address with a VIEW
										// intent.
										postModuleActionUtils.postADClicAction(
												advertisementBeans.get(0).AdId,
												end);
										Intent intent = new Intent();
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri
												.parse(advertisementBeans
														.get(0).PicContent);
										intent.setData(content_url);
										startActivity(intent);
									}
								});
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});

			} else {
				rl_ad.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		// Stores the selected page so initParams can restore it the next time the screen opens.
		if(curPositon>=0){
			perference.curPositon = curPositon;
			perference.commit();
		}
		super.onStop();
	}

}
