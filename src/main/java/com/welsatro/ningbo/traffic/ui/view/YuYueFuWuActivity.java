/*
 * Hosts a three-page service-booking screen: page 0 lists the second-level service types under the
 * chosen first-level type, page 1 lists nearby shops filtered by a distance seek bar, and page 2
 * shows the user's orders in an expandable list that loads 20 orders per page. onCreate runs setup
 * in a fixed order: views, listeners and cached data first, then the tab indicator, then the pager
 * and its page views, then the distance bar and order paging. Requests go out through control
 * objects built with this activity, and the on... methods it implements for their interfaces take
 * the results and push lists into the adapters. State is shared through fields and the GlobalBean
 * singleton: typeIdOne picks the first-level type, typeIdTwo the second-level one, and yuyue picks
 * the starting page.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.AppApplication;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.FuWuYuYueControl;
import com.welsatro.ningbo.traffic.ui.control.ServiceTypeControl;
import com.welsatro.ningbo.traffic.ui.control.YuYueCancelOrderControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.ServiceType;
import com.welsatro.ningbo.traffic.ui.entity.VehicleAppraise;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.entity.VehicleShopbyName;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.util.PostServiceNodescanUtils;
import com.welsatro.ningbo.traffic.ui.util.RefreshUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.MyZhouBianAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.OrderExpandableListAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.ViewPagerAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.XunZhaoAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.YuYueOrderAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.ICancelOrder;
import com.welsatro.ningbo.traffic.ui.view.inf.IFuWuYuYueActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.IServiceTypeActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.welsatro.ningbo.traffic.ui.view.widget.AvatarDialog;
import com.welsatro.ningbo.traffic.ui.view.widget.MyExpandListView;
import com.welsatro.ningbo.traffic.ui.view.widget.MyExpandListView.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.ioc.IocContainer;

/**
 * 服务预约界面：寻找、周边、订单三个页卡
 */
public class YuYueFuWuActivity extends BaseActivity implements
		OnClickListener, IFuWuYuYueActivity, IServiceTypeActivity,
		ICancelOrder {

	private Button btn_yuyue_search;
	private MyExpandListView elv_zhoubian;
	public Button btn, quxiao;
	// 三个按钮listview
	private MyExpandListView lv_order;
	private ListView lv_xunzhao;
	private SeekBar sb_zhoubian;
	private RelativeLayout rl_title_back, rl_yuyue_order;
	private Dialog mDriverOrderDialog;
	// 图片偏移量
	private float offset = 0;
	// 当前页卡编号
	private int currIndex = 0;
	// 位图宽度
	private int bmpW;
	// 绘图或类容的集合
	private List<View> views;
	// 三个按钮view
	private View view_order, view_zhoubian, view_xunzhao;
	private TextView tv_ffyy_order, tv_ffyy_zhoubian, tv_ffyy_xunzhao,
			tv_yuyue_title;
	// 动画
	private ImageView iv_ffyy_yeka, iv_yuyue_adver, iv_yuyue_adver_close;
	// ViewPager
	private ViewPager vp_ffyy_viewpager;
	private InputMethodManager imm;
	// 适配器
	private ViewPagerAdapter mViewPagerAdapter;
	private ServiceTypeControl mServiceTypeControl;
	private FuWuYuYueControl mFuWuYuYueControl;
	private XunZhaoAdapter mXunZhaoAdapter;
	private OrderExpandableListAdapter mOrderAdapter;
	public ArrayList<VehicleServiceShop.VehicleServiceShopInfo> vehicleServiceShop;
	public ArrayList<VehicleOrder.VehicleOrderInfo> mVehicleOrderInfo;
	private LinearLayout ll_fwyy_search, ll_yuyue_title;
	// 搜索框布局
	private View searchView;
	// 布局控件
	private ImageView iv_bg;
	private EditText et_fwyy_title;
	private Button btn_fwyy_title_search, btn_fwyy_title_back;
	private ArrayList<ServiceType.ServiceTypeInfo> mServiceTypeInfo;
	// 滑动翻页
	private int curRecordNum = 1;
	/**
	 * Stays 0 until the first successful order response, so an idle scroll before then never
	 * requests page 2 (1 < 0 is false).
	 */
	private int totalPage;
	/**
	 * Row index in mVehicleOrderInfo of the order whose rate button was tapped;
	 * showPingjiaPopWindow reads its shop name and service types through it.
	 */
	public int chengGong;
	/**
	 * Row index of the order being cancelled; onCancelOrder marks that same row once the server
	 * answers.
	 */
	int quXiao;
	private String score;
	private AvatarDialog mPhoneDialog;
	public ArrayList<VehicleAppraise.VehicleappraiseInfo> mVehicleappraiseInfo;
	private YuYueCancelOrderControl mYuYueCancelOrderControl;
	private MyZhouBianAdapter zhoubian_adapter;
	/**
	 * Selection flags, one per appraisal option shown in the rating popup, kept in step with the
	 * adapter's own isSelect array.
	 */
	private boolean[] isSelect;
	GridView gv_merchant_evaluation;
	Button btn_pingjia_commit;
	TextView tv_pingjia_merchant, tv_pingjia_type;
	public int lastClick = -1;
	private YuYueOrderAdapter mMyGridViewAdapter;
	RatingBar rb_merchant_level;
	private ArrayList<ServiceType.ServiceTypeInfo.ChildServiceType> mChildServiceType;
	/**
	 * Mirrors the pager position set in onPageSelected; the search handler uses it to decide
	 * whether to query.
	 */
	public int currentPage = 0;
	ImageView ib_close;
	View popView;
	PopupWindow popup;
	private ArrayList<String> mPingjiaList;
	private PostServiceNodescanUtils mPostServiceNodescanUtils;
	private GlobalPerference mGlobalPerference;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yuyuefuwu);

		new PostModuleActionUtils(this).postModuleAction("1");
		// 获取数据
		mGlobalPerference = IocContainer.getShare().get(
				GlobalPerference.class);
		// 读取配置信息
		mGlobalPerference.load();

		// Order matters: initView creates the adapters and controls that the later steps use, and
		// InitImageView must run before initViewPager because the page-change listener built there
		// reads offset and bmpW in its field initializers.
		initView();
		initAction();
		initData();

		InitImageView();
		initViewPager(); // 初始化ViewPager布局
		addSeekBar();

		// Must come after initViewPager, which is where lv_order is found in the inflated order
		// page.
		FenYe();
	}

	@Override
	protected void onDestroy() {
		// 数据提交
		mGlobalPerference.commit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the title bar, the tabs, the search overlay and the buttons inside
		// list rows; row buttons carry their row index as a tag keyed by their own id.
		switch (v.getId()) {
		// 返回
		case R.id.ll_yuyue_title:
			finish();
			break;
		// 搜索
		case R.id.btn_yuyue_search:
			Search();
			break;
		// 隐藏界面
		case R.id.btn_fwyy_title_back:
			hideSearchView();
			break;
		// 获取搜索的文字内容
		case R.id.btn_fwyy_title_search:
			String searchContent = et_fwyy_title.getText().toString().trim();
			if (!TextUtils.isEmpty(searchContent)) {
				hideSearchView();
				GlobalBean.getInstance().yuYueSearch = searchContent;
				if (GlobalBean.getInstance().yuYueSearch == null
						|| "".equals(GlobalBean.getInstance().yuYueSearch)) {
					return;
				}
				// Pages 1 and 2 send the same name query; on page 0 the text is stored in
				// GlobalBean but nothing is requested.
				if (currentPage == 1) {
					mFuWuYuYueControl.doVehicleShopbyNameResult("", "0",
							GlobalBean.getInstance().yuYueSearch, "");
				} else if (currentPage == 2) {
					mFuWuYuYueControl.doVehicleShopbyNameResult("", "0",
							GlobalBean.getInstance().yuYueSearch, "");
				}
			} else {
				show_message("搜索内容不能为空");
			}
			break;
		// 调用店家打电话
		case R.id.btn_yuyue_child_phone:

			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// A null or empty subscriber id is treated as no SIM, so the call dialog is never
			// shown.
			if (TextUtils.isEmpty(tm.getSubscriberId())) {
				show_message("没有SIM卡，无法使用电话拨打功能！");
				return;
			}
			mPhoneDialog = new AvatarDialog.Builder(this)
					.setTitle("温馨提示:")
					.setMessage("亲，确定要拨打电话预约吗？")
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();
									Intent phoneIntent = new Intent(
											"android.intent.action.CALL", Uri
													.parse("tel:"
															+ zhoubian_adapter.serviceShopTel));
									startActivity(phoneIntent);
								}
							})
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									dialog.dismiss();

								}
							}).create();

			if (!mPhoneDialog.isShowing()) {
				mPhoneDialog.show();
			}
			break;
		// 评价
		case R.id.btn_yuyue_order_chenggong:
			btn = (Button) v;
			chengGong = (Integer) v
					.getTag(R.id.btn_yuyue_order_chenggong);
			// If the appraisal options have not arrived yet, the popup is not opened; they are
			// requested instead and the user must tap again after onVehicleAppraise stores them.
			if (mVehicleappraiseInfo != null) {
				showPingjiaPopWindow(
						mVehicleOrderInfo.get(chengGong).OrderId,
						mVehicleOrderInfo.get(chengGong).ServiceShopId);
			} else {
				mFuWuYuYueControl.doVehicleAppraiseRequest();
			}
			break;
		// 取消
		case R.id.btn_yuyue_order_quxiao:
			quXiao = (Integer) v
					.getTag(R.id.btn_yuyue_order_quxiao);
			quxiao = (Button) v;
			// Cancels under the current first-level type; the button is kept in quxiao and the row
			// index in quXiao for the callback.
			mYuYueCancelOrderControl.doCancelOrderResult(
					GlobalBean.getInstance().typeIdOne,
					mVehicleOrderInfo.get(quXiao).OrderId);

			break;
		// 再次下单
		case R.id.btn_yuyue_order_zaici:
			int zaiCi = (Integer) v
					.getTag(R.id.btn_yuyue_order_zaici);
			Intent intent = new Intent(YuYueFuWuActivity.this,
					YuYueXiaDanActivity.class);
			intent.putExtra("from", "zaici");
			intent.putExtra("mVehicleOrderInfo", mVehicleOrderInfo.get(zaiCi));
			// Each pass overwrites typeIdTwo and typeNameTwo, so after the loop GlobalBean holds
			// only the last second-level item; for items [A, B] typeNameTwo ends as "B".
			if (mVehicleOrderInfo.get(zaiCi).secondItems != null) {
				// 二级服务表的数据
				for (int i = 0; i < mVehicleOrderInfo.get(zaiCi).secondItems
						.size(); i++) {
					VehicleOrder.VehicleOrderInfo.ServiceOrderTypeInfo mServiceOrderTypeInfo = mVehicleOrderInfo
							.get(zaiCi).secondItems.get(i);
					StringBuffer sb = new StringBuffer();
					sb.append(mServiceOrderTypeInfo.ServiceTypeName + "");
					GlobalBean.getInstance().typeIdTwo = mServiceOrderTypeInfo.ServiceTypeId;
					GlobalBean.getInstance().typeNameTwo = sb.toString();

				}

			}
			startActivity(intent);
			break;
		// 寻找
		case R.id.tv_ffyy_xunzhao:
			// The tabs only move the pager; loading and currentPage are handled in onPageSelected.
			vp_ffyy_viewpager.setCurrentItem(0);
			btn_yuyue_search.setVisibility(View.GONE);
			break;
		// 周边
		case R.id.tv_ffyy_zhoubian:
			vp_ffyy_viewpager.setCurrentItem(1);
			btn_yuyue_search.setVisibility(View.GONE);
			break;
		// 订单
		case R.id.tv_ffyy_order:
			vp_ffyy_viewpager.setCurrentItem(2);
			btn_yuyue_search.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onVehicleAppraise(VehicleAppraise mVehicleAppraise) {

		if (mVehicleAppraise != null) {
			switch (mVehicleAppraise.ReturnCode) {
			case 0:
				// Options are cached for the life of the activity, so initData and the rate button
				// skip the request once this list is set.
				mVehicleappraiseInfo = mVehicleAppraise.items;
				break;
			case 1:
				show_message(mVehicleAppraise.ReturnMessage);
				break;
			default:
				break;
			}
		}

		else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onVehicleServiceShop(
			VehicleServiceShop mVehicleServiceShop) {

		if (mVehicleServiceShop != null) {
			switch (mVehicleServiceShop.ReturnCode) {
			case 0:
				vehicleServiceShop = mVehicleServiceShop.items;
				// The whole new list is handed to the adapter; nearby results are not paged.
				zhoubian_adapter.addData(vehicleServiceShop);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onVehicleServiceShopJuLiResult(
			VehicleServiceShop mVehicleServiceShop) {
		if (mVehicleServiceShop != null) {
			switch (mVehicleServiceShop.ReturnCode) {
			case 0:
				vehicleServiceShop = mVehicleServiceShop.items;
				// Each distance query replaces vehicleServiceShop, which the group-expand listener
				// indexes by group position.
				zhoubian_adapter.addData(vehicleServiceShop);
				show_message(mVehicleServiceShop.ReturnMessage);
				break;
			case 1:
				show_message(mVehicleServiceShop.ReturnMessage);
			default:
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	@Override
	public void onVehicleServiceShopPingJiaResult(
			VehicleServiceShop mVehicleServiceShop) {

	}

	@Override
	public void onVehicleOrder(VehicleOrder mVehicleOrder) {
		lv_order.onRefreshComplete();
		// A failed later page is given back, so the next idle scroll at the bottom asks for it again.
		if ((mVehicleOrder == null || mVehicleOrder.ReturnCode != 0) && curRecordNum > 1) {
			curRecordNum--;
		}
		if (mVehicleOrder != null && mVehicleOrder.items != null) {
			switch (mVehicleOrder.ReturnCode) {
			case 0:
				// Ceiling division by the page size of 20: SumCount "45" gives (45 + 19) / 20 = 3
				// pages; a non-numeric SumCount throws NumberFormatException.
				totalPage = (Integer.parseInt(mVehicleOrder.SumCount) + 20 - 1) / 20;
				// Page 1 takes the response list itself; later pages are appended to it and the
				// adapter gets the whole accumulated list each time.
				if (curRecordNum == 1) {
					mVehicleOrderInfo = mVehicleOrder.items;
				} else {
					mVehicleOrderInfo.addAll(mVehicleOrder.items);
				}

				mOrderAdapter.addData(mVehicleOrderInfo);
				show_message(mVehicleOrder.ReturnMessage);
				break;
			case 1:
				show_message(mVehicleOrder.ReturnMessage);
				break;
			default:
				break;
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}

	}

	@Override
	public void onVehicleShopbyName(VehicleShopbyName mVehicleShopbyName) {
		if (mVehicleShopbyName != null) {
			switch (mVehicleShopbyName.ReturnCode) {
			case 0:
				if (currentPage == 1) {
				} else if (currentPage == 2) {

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 评价提交后的处理
	 */
	@Override
	public void onYuYueAndPushScore(BaseResult result) {
		if (result != null) {
			switch (result.ReturnCode) {
			case 0:
				// btn is the rate button captured in onClick; on success it turns grey and stops
				// taking taps, and the order list reloads from page 1 to show the new state.
				btn.setBackgroundResource(R.drawable.graybtn_selector);
				btn.setOnClickListener(null);
				curRecordNum = 1;
				mFuWuYuYueControl.doVehicleOrderResult("1");
				break;
			case 1:
				// On failure the button keeps its active look and listener so the user can rate
				// again.
				btn.setBackgroundResource(R.drawable.orangebtn_selector);
				btn.setOnClickListener(this);
				break;
			default:
				break;
			}

		}

	}

	@Override
	public void onServiceType(ServiceType mServiceType) {
		if (mServiceType != null) {
			switch (mServiceType.ReturnCode) {
			case 0:
				// An empty list is ignored, so the types seeded from GlobalBean in initData stay
				// on screen.
				if (mServiceType != null && mServiceType.items.size() > 0) {
					mServiceTypeInfo = mServiceType.items;
					mXunZhaoAdapter.addData(mServiceTypeInfo);
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onCancelOrder(BaseResult mBaseResult) {
		if (mBaseResult != null) {
			switch (mBaseResult.ReturnCode) {
			case 0:
				show_message(mBaseResult.ReturnMessage);
				// Only the local row is updated to status "5" and the adapter redrawn; the list is
				// not reloaded from the server.
				mVehicleOrderInfo.get(quXiao).Statue = "5";
				mOrderAdapter.addData(mVehicleOrderInfo);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * yuyue 为 2 时跳转到订单页卡并刷新订单
	 */
	@Override
	protected void onResume() {
		// When yuyue is 2 the screen jumps to the order page and reloads page 1 each time it comes
		// to the front.
		if (GlobalBean.getInstance().yuyue == 2) {
			vp_ffyy_viewpager.setCurrentItem(2);
			curRecordNum = 1;
			mFuWuYuYueControl.doVehicleOrderResult("1");
			show_message("正在更新订单信息...");

			new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc().build();
			// The ad panel in the order page becomes visible only in onLoadingComplete, after the
			// first ad image has loaded; failures leave its visibility unchanged.
			if (GlobalBeanNoSer.getInstance().adverYh != null
					&& GlobalBeanNoSer.getInstance().adverYh.size() > 0) {
				ImageLoaderUtil.loadImage(
						GlobalBeanNoSer.getInstance().adverYh.get(0).PicAdd,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								rl_yuyue_order.setVisibility(View.VISIBLE);
								iv_yuyue_adver.setImageBitmap(loadedImage);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			}
		} else {
			// Any other yuyue value hides the ad panel.
			rl_yuyue_order.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * 初始化组件
	 */
	public void initView() {

		// Must run first: btn_yuyue_search, tv_yuyue_title, the tab views, the pager and
		// iv_ffyy_yeka are used below but never assigned in this class.
		RefreshUtils.initGui(this);
		btn_yuyue_search.setVisibility(View.GONE);

		// 始化ViewPager结合
		views = new ArrayList<View>();

		mViewPagerAdapter = new ViewPagerAdapter(this);

		mXunZhaoAdapter = new XunZhaoAdapter(this);
		mOrderAdapter = new OrderExpandableListAdapter(this);

		zhoubian_adapter = new MyZhouBianAdapter(this);

		mFuWuYuYueControl = new FuWuYuYueControl(this);
		mServiceTypeControl = new ServiceTypeControl(this);

		mYuYueCancelOrderControl = new YuYueCancelOrderControl(this);

		// Titles the screen with the first-level type's name, or an empty string if typeIdOne is
		// not in the cached list.
		tv_yuyue_title.setText(getServceTypeName(GlobalBean
				.getInstance().typeIdOne));

		mMyGridViewAdapter = new YuYueOrderAdapter(this);
	}

	/**
	 * 启动监听
	 */
	public void initAction() {
		ll_yuyue_title.setOnClickListener(this);
		tv_ffyy_order.setOnClickListener(this);
		tv_ffyy_zhoubian.setOnClickListener(this);
		tv_ffyy_xunzhao.setOnClickListener(this);
		btn_yuyue_search.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// Shows the cached global type list at once, then asks the server for a fresh one, which
		// onServiceType puts in its place.
		mServiceTypeInfo = GlobalBean.getInstance().serviceTypeInfo;
		mXunZhaoAdapter.addData(mServiceTypeInfo);
		mServiceTypeControl.doServiceTypeRequest("0", "");
		if (mVehicleappraiseInfo == null) {
			mFuWuYuYueControl.doVehicleAppraiseRequest();
		}
	}

	/**
	 * 初始化ViewPager绘图
	 */
	public void initViewPager() {
		mPostServiceNodescanUtils = new PostServiceNodescanUtils(this);

		// 加载绘图
		view_zhoubian = View.inflate(this, R.layout.yuyue_zhoubian,
				null);
		view_xunzhao = View.inflate(this, R.layout.yuyue_xunzhao, null);
		view_order = View.inflate(this, R.layout.yuyue_order, null);
		// 在绘图中初始化组件
		lv_xunzhao = (ListView) view_xunzhao.findViewById(R.id.lv_xunzhao);
		lv_order = (MyExpandListView) view_order.findViewById(R.id.lv_order);
		iv_yuyue_adver = (ImageView) view_order
				.findViewById(R.id.iv_yuyue_adver);
		iv_yuyue_adver_close = (ImageView) view_order
				.findViewById(R.id.iv_yuyue_adver_close);
		rl_yuyue_order = (RelativeLayout) view_order
				.findViewById(R.id.rl_yuyue_order);
		// Records the click for the first ad with device and city ids, ignoring the reply, then
		// opens the ad's PicContent address with ACTION_VIEW.
		iv_yuyue_adver.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录广告点击数
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("PhoneType", 0);
				params.put("Imsi",
						CommonSharedPrefer.getDeviceIMSI(YuYueFuWuActivity.this));
				params.put("DeviceId",
						CommonSharedPrefer.getDeviceID(YuYueFuWuActivity.this));
				params.put("CityId", GlobalBean.getInstance().citiId);
				params.put("AdId", GlobalBeanNoSer.getInstance().adverYh
						.get(0).AdId);
				params.put("AdContent", "");

				HttpNetWork netWork = new HttpNetWork(YuYueFuWuActivity.this,
						new PerformCallBack() {

							@Override
							public void performDone(Object object, int tag) {

							}
						});
				netWork.setObject(new BaseResult());
				netWork.doRequest(
						"http://traffic.example:8070/service3/services/AdvertisementService/"
								+ "clickadvertisement", params, false);
				Uri uri = Uri
						.parse(GlobalBeanNoSer.getInstance().adverYh
								.get(0).PicContent);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}
		});
		iv_yuyue_adver_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the panel; onResume shows it again on the next load when yuyue is 2.
				rl_yuyue_order.setVisibility(View.GONE);
			}
		});

		elv_zhoubian = (MyExpandListView) view_zhoubian
				.findViewById(R.id.elv_zhoubian);
		sb_zhoubian = (SeekBar) view_zhoubian.findViewById(R.id.sb_zhoubian);

		elv_zhoubian.setAdapter(zhoubian_adapter);
		elv_zhoubian
				.setOnGroupExpandListener(new OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Each expansion of a nearby shop posts that shop's id; the group position
						// is used as an index into vehicleServiceShop, so it must follow the
						// adapter's order.
						mPostServiceNodescanUtils
								.postServiceNodescanAction(vehicleServiceShop
										.get(groupPosition).ServiceShopId);
					}
				});

		// 为适配器添加数据
		lv_xunzhao.setAdapter(mXunZhaoAdapter);

		// The add order fixes the page indices used everywhere: 0 types, 1 nearby, 2 orders.
		views.add(view_xunzhao);
		views.add(view_zhoubian);
		views.add(view_order);
		// 初始化ViewPager绘图适配器
		vp_ffyy_viewpager.setAdapter(mViewPagerAdapter);
		// 为适配器添加绘图
		mViewPagerAdapter.addData(views);

		// 接受页卡参数
		if (GlobalBean.getInstance().yuyue == 1) {
			vp_ffyy_viewpager.setCurrentItem(0);
		} else if (GlobalBean.getInstance().yuyue == 2) {
			vp_ffyy_viewpager.setCurrentItem(2);
			// Requests page 1 of orders right away when the screen is opened straight onto the
			// order page.
			mFuWuYuYueControl.doVehicleOrderResult("1");
			show_message("正在更新订单信息...");
		}
		vp_ffyy_viewpager
				.setOnPageChangeListener(new MyOnPageChangeListener());

		// Finds the second-level types of the type typeIdOne; the row-click handler indexes this
		// list by row position, and it stays null if no id matches.
		for (int i = 0; i < GlobalBean.getInstance().serviceTypeInfo
				.size(); i++) {
			ServiceType.ServiceTypeInfo info = mServiceTypeInfo.get(i);
			if (info.ServiceTypeId
					.equals(GlobalBean.getInstance().typeIdOne)) {
				mChildServiceType = info.secondItems;
				break;
			}
		}

		lv_xunzhao.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ServiceType.ServiceTypeInfo.ChildServiceType childServiceType = mChildServiceType
						.get(position);
				// The chosen child type is stored in GlobalBean before the next screen is started.
				GlobalBean.getInstance().typeIdTwo = childServiceType.ChildServiceTypeId;
				GlobalBean.getInstance().typeNameTwo = childServiceType.ChildServiceTypeName;
				Intent intent = new Intent(YuYueFuWuActivity.this,
						YuYueXunZhaoTypeActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.topicon);
		// 获取位图宽度
		bmpW = bmp.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 获取屏幕宽度
		float screenW = dm.widthPixels;
		Matrix matrix = new Matrix();
		// Scales the icon to one third of the screen width: a 1080 px screen and 100 px icon give
		// scale 3.6 and a 360 px indicator.
		float scale = screenW / (3.0f * bmpW);
		matrix.postScale(scale, scale);// 产生缩放效果
		Bitmap newbmp = Bitmap.createBitmap(bmp, 0, 0, bmpW, bmp.getHeight(),
				matrix, true);

		iv_ffyy_yeka.setImageBitmap(newbmp);
		Matrix matrix2 = new Matrix();

		// bmpW now holds the scaled width, so offset, (screenW / 3 - bmpW) / 2, only picks up the
		// rounding left by createBitmap, usually 0 or a fraction of a pixel.
		bmpW = newbmp.getWidth();

		offset = (screenW / 3.0f - bmpW) / 2;
		matrix.postTranslate(offset, 0);
		iv_ffyy_yeka.setImageMatrix(matrix2);// 设置动画初始位置

	}

	/**
	 * ViewPager页卡翻页监听
	 * 
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		// 两个区间之间的距离
		float one = offset * 2 + bmpW;
		// 页卡各项间的偏移量
		float two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {

			// one is about a third of the screen; with one = 360 a jump from page 0 to page 2
			// slides the indicator from x 0 to x 720, and fillAfter keeps it there.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			iv_ffyy_yeka.startAnimation(animation);
			// 当手动滑动页卡时对当前搜索的一级服务类型进行判断
			switch (vp_ffyy_viewpager.getCurrentItem()) {
			case 0:
				btn_yuyue_search.setVisibility(View.GONE);
				currentPage = 0;
				break;
			case 1:
				btn_yuyue_search.setVisibility(View.GONE);
				currentPage = 1;
				// Nearby shops are loaded only the first time this page is shown, using typeIdTwo,
				// the current location and no distance range; later changes come from the seek
				// bar.
				if (vehicleServiceShop == null) {
					mFuWuYuYueControl.doVehicleServiceShopJuLiResult("",
							GlobalBean.getInstance().typeIdTwo, "", "",
							AppApplication.curLon, AppApplication.curLat, "");
				}
				break;
			case 2:

				// Orders load on first view only; refreshing after that is done by pull-down,
				// paging or onResume.
				if (mVehicleOrderInfo == null) {
					mFuWuYuYueControl.doVehicleOrderResult("1");
				}
				btn_yuyue_search.setVisibility(View.GONE);
				currentPage = 2;
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 周边距离滑动条监听，按进度请求对应范围内的商家
	 */
	public void addSeekBar() {
		sb_zhoubian
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Only these four exact progress values send a request, and any other
						// value does nothing; a fast drag may skip past them, since the bar does
						// not report every value.
						switch (seekBar.getProgress()) {
						case 12:
							seekBar("5000");
							break;
						case 57:
							seekBar("5000");
							break;
						case 104:
							seekBar("2000");
							break;
						case 145:
							seekBar("1000");
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Sends the same query as the first nearby load, with the given distance range added; the
	 * result arrives in onVehicleServiceShopJuLiResult.
	 */
	public void seekBar(String range) {
		mFuWuYuYueControl.doVehicleServiceShopJuLiResult("",
				GlobalBean.getInstance().typeIdTwo, range, "",
				AppApplication.curLon, AppApplication.curLat, "");
	}

	public void YuYueXiaDan(final int id) {

	}

	public void orderClick(final int id) {

	}

	/**
	 * 显示并添加搜索View
	 */
	public void Search() {
		// A hidden overlay is reused as is; otherwise a new one is inflated, laid over the content
		// with addContentView and wired up.
		if (searchView != null && searchView.getVisibility() == View.GONE) {
			searchView.setVisibility(View.VISIBLE);
		} else {
			searchView = getLayoutInflater().inflate(
					R.layout.item_fuwuyuyue_popupwindow, null);
			iv_bg = (ImageView) searchView
					.findViewById(R.id.iv_fwyy_title_bg);
			et_fwyy_title = (EditText) searchView
					.findViewById(R.id.et_fwyy_title);
			btn_fwyy_title_search = (Button) searchView
					.findViewById(R.id.btn_fwyy_title_search);
			btn_fwyy_title_back = (Button) searchView
					.findViewById(R.id.btn_fwyy_title_back);
			addContentView(searchView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			// The background gets this listener so taps on it are consumed; onClick has no case
			// for its id, so nothing else happens.
			iv_bg.setOnClickListener(this);
			btn_fwyy_title_back.setOnClickListener(this);
			btn_fwyy_title_search.setOnClickListener(this);
		}
		et_fwyy_title.requestFocus();
		// 打开软键盘
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		// Forces the keyboard open for the search field once it has focus.
		imm.showSoftInput(et_fwyy_title, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 隐藏搜索View
	 */
	private void hideSearchView() {
		// 隐藏软键盘
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		// Needs a focused view, because getCurrentFocus() is dereferenced to get the window token.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		searchView.setVisibility(View.GONE);
		// Clears the text so the next time the overlay opens the field is empty.
		et_fwyy_title.setText(null);
	}

	public String getServceTypeName(String typeId) {
		String typeName = "";
		// Linear scan where the last match wins; returns "" if none matches, and typeId must be
		// non-null since equals is called on it.
		for (ServiceType.ServiceTypeInfo typeInfo : GlobalBean
				.getInstance().serviceTypeInfo) {
			if (typeId.equals(typeInfo.ServiceTypeId))
				typeName = typeInfo.ServiceTypeName;
		}
		return typeName;

	}

	/**
	 * 评价弹窗
	 */

	public void showPingjiaPopWindow(final String orderId, final String shopId) {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// A new popup and view are built on every call, so the fields below always point to the
		// latest popup.
		popup = new PopupWindow(this);
		popView = layoutInflater.inflate(R.layout.daijia_pingjia, null); // 弹窗视图
		popup.setContentView(popView);
		popup.setBackgroundDrawable(getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		// 获取窗口尺寸
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// 获取状态栏高度
		Rect frame = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		popup.setWidth(width);
		// The height leaves out the status bar, taken from the top of the visible frame, so the
		// popup fills the screen below it.
		popup.setHeight(height - statusBarHeight);
		popup.showAtLocation(popView, Gravity.CENTER, 0, 0);

		// Names are added in the same order as mVehicleappraiseInfo, so flag i in isSelect maps to
		// mVehicleappraiseInfo.get(i) on submit.
		mPingjiaList = new ArrayList<String>();
		if (mVehicleappraiseInfo != null) {
			for (VehicleAppraise.VehicleappraiseInfo info : mVehicleappraiseInfo) {
				mPingjiaList.add(info.AppraiseName);
			}
		}
		mMyGridViewAdapter.setData(mPingjiaList);
		// A fresh all-false array each time, sized from the adapter, so earlier selections never
		// carry into a new popup.
		isSelect = new boolean[mMyGridViewAdapter.getCount()];

		tv_pingjia_merchant = (TextView) popView
				.findViewById(R.id.tv_pingjia_merchant);
		tv_pingjia_merchant
				.setText(mVehicleOrderInfo.get(chengGong).ServiceShopName);
		tv_pingjia_type = (TextView) popView
				.findViewById(R.id.tv_pingjia_type);
		StringBuffer sb = new StringBuffer();
		// The text is reset on each pass, ending as every type name followed by a space;
		// secondItems must be non-null, and if it is empty the layout's default text stays.
		for (int j = 0; j < mVehicleOrderInfo.get(chengGong).secondItems
				.size(); j++) {

			sb.append(mVehicleOrderInfo.get(chengGong).secondItems.get(j).ServiceTypeName
					+ " ");
			tv_pingjia_type.setText(sb.toString());
		}
		rb_merchant_level = (RatingBar) popView
				.findViewById(R.id.rb_merchant_level);
		// 提交
		btn_pingjia_commit = (Button) popView
				.findViewById(R.id.btn_pingjia_commit);
		ib_close = (ImageView) popView.findViewById(R.id.ib_close);

		gv_merchant_evaluation = (GridView) popView
				.findViewById(R.id.gv_merchant_evaluation);
		// 对GridView的设置进行操作
		gv_merchant_evaluation.setAdapter(mMyGridViewAdapter);
		gv_merchant_evaluation.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the popup's flag and the adapter's flag together so the drawn state
				// matches what will be submitted.
				if (isSelect[position] == false) {
					mMyGridViewAdapter.isSelect[position] = true;
					isSelect[position] = true;
				} else {
					mMyGridViewAdapter.isSelect[position] = false;
					isSelect[position] = false;
				}

				mMyGridViewAdapter.notifyDataSetChanged();
			}
		});

		ib_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (popup != null) {
					popup.dismiss();
				}
			}
		});

		btn_pingjia_commit.setOnClickListener(new OnClickListener() {
			// 请求服务端接口并且传递参数
			@Override
			public void onClick(View arg0) {
				String appraiseId = "";
				// Joins the selected ids with a trailing ";": options 0 and 2 with ids "3" and "7"
				// give "3;7;", and no selection gives "".
				for (int i = 0; i < isSelect.length; i++) {
					if (isSelect[i] == true) {
						appraiseId = appraiseId
								+ mVehicleappraiseInfo.get(i).AppraiseId + ";";
					}
				}
				// The rating is sent as the float's string form, such as "4.5"; the answer comes
				// back in onYuYueAndPushScore.
				score = String.valueOf(rb_merchant_level.getRating());
				mFuWuYuYueControl.doVehiclePushScoreResult(orderId, shopId,
						score, appraiseId);
				if (popup != null) {
					popup.dismiss();
				}
			}
		});
	}

	/**
	 * 分页
	 */

	private void FenYe() {
		lv_order.setAdapter(mOrderAdapter);
		lv_order.setonRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {// 下拉刷新
				// Resetting to 1 before the request makes onVehicleOrder replace the list instead
				// of appending to it.
				curRecordNum = 1;
				mFuWuYuYueControl.doVehicleOrderResult(1 + "");
			}
		});
		lv_order.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Works as an accordion: expanding one order collapses every other group.
				for (int i = 0; i < mOrderAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {
						lv_order.collapseGroup(i);
					}

				}
			}
		});

		lv_order.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:// 是当屏幕停止滚动时
					// Whenever scrolling stops, wherever the list is, the next page is requested
					// while pages remain; with totalPage 3, two idle events load pages 2 and 3,
					// then requests stop.
					if (curRecordNum < totalPage) {
						curRecordNum++;
						mFuWuYuYueControl.doVehicleOrderResult(curRecordNum
								+ "");
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Passes the first visible row to the list on every scroll event.
				lv_order.setFirstItemIndex(firstVisibleItem);
			}

		});
	}

}
