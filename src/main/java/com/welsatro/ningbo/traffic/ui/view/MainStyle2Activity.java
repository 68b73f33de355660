/*
 * Runs the app's home screen: a paged grid of module shortcuts, a weather and PM2.5 header, an
 * optional ad banner, and two parallel flows that download and install an external app when its
 * module is tapped but the app is missing. onCreate injects the views, loads preferences and
 * starts the weather and service-type requests, whose results come back through the ILoginResult
 * and IServiceTypeActivity callbacks. Each download flow asks a server for an APK URL, shows a
 * full-screen popup, and enqueues the file with DownloadManager. Content observers and completion
 * receivers then feed progress into two Handlers that redraw the popups. The GlobalBean singleton
 * flags mDownloadApp and mDownloadAppHK are shared across these callbacks and decide whether a tap
 * starts a new request or re-shows the popup of a running download.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonConfig;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.control.LoginResultControl;
import com.welsatro.ningbo.traffic.ui.control.ServiceTypeControl;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.CollectBusStopPerference;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBeanNoSer;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.LinePlanPerference;
import com.welsatro.ningbo.traffic.ui.entity.LoginResult;
import com.welsatro.ningbo.traffic.ui.entity.MenuInfo;
import com.welsatro.ningbo.traffic.ui.entity.ServiceType;
import com.welsatro.ningbo.traffic.ui.entity.ThirtyAppResult;
import com.welsatro.ningbo.traffic.ui.entity.WeatherForeCast;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.push.MyReceiver;
import com.welsatro.ningbo.traffic.ui.util.DownloadManagerPro;
import com.welsatro.ningbo.traffic.ui.util.FileUtils;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.util.PostuSeractionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.Main2GridviewAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.MenuGridAdapter;
import com.welsatro.ningbo.traffic.ui.view.adapter.MenuPagerAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.ILoginResult;
import com.welsatro.ningbo.traffic.ui.view.inf.IServiceTypeActivity;
import com.welsatro.ningbo.traffic.ui.view.inf.PerformCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Implements the two callback interfaces so the control objects built in initData can report
 * results back here. View fields marked with click="onClick" are wired by InjectUtil to
 * onClick(View), and onMenuItemClick receives module ids from the grid adapters.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainStyle2Activity extends BaseActivity implements ILoginResult, IServiceTypeActivity {

	public static final int PHONECHECKACTIVITY = 100;

	/**
	 * Filled only by onServiceType and onWheatherForeCast, so these are null until those callbacks
	 * run with non-empty data.
	 */
	public ArrayList<ServiceType.ServiceTypeInfo> mServiceTypeInfo;
	public ArrayList<WeatherForeCast.WeatherInfo> mWeatherInfo;
	/**
	 * Holds one adapter per menu page and is rebuilt on every initViewPager call, so its length
	 * always equals mModule.
	 */
	public Main2GridviewAdapter[] main2GridviewAdapters = null;
	MenuGridAdapter[] menugridadapters = null;
	private LoginResultControl mLoginResultControl;
	private ServiceTypeControl mServiceTypeControl;

	/**
	 * Injected fields stay null until InjectUtil.inject runs in onCreate, which is after
	 * setContentView, so no view may be touched before that point.
	 */
	@InjectView(id = R.id.viewGroup)
	private LinearLayout viewGroup;

	@InjectView(id = R.id.vp_menu_views)
	private ViewPager vp_menu_views;

	@InjectView(id = R.id.tv_main_search)
	private TextView tv_main_search;
	@InjectView(id=R.id.tv_temperature)
	private TextView tv_temperature;
	@InjectView(id=R.id.tv_pm)
	private TextView tv_pm;
	@InjectView(id=R.id.tv_detail)
	private TextView tv_detail;
	@InjectView(id=R.id.iv_main_pm)
	private ImageView iv_main_pm;
	@InjectView(id=R.id.rl_main_adver)
	private RelativeLayout rl_main_adver;
	@InjectView(id=R.id.iv_main_adver_close,click="onClick")
	private ImageView iv_main_adver_close;
	@InjectView(id=R.id.iv_main_adver,click="onClick")
	private ImageView iv_main_adver;
	@InjectView(id=R.id.iv_main_tianqi,click="onClick")
	private ImageView  iv_main_tianqi;
	@InjectView(id = R.id.ll_temp_weather, click = "onClick")
	private LinearLayout ll_temp_weather;
	@InjectView(id = R.id.ll_pm, click = "onClick")
	private LinearLayout ll_pm;
	@InjectView(id = R.id.fl_main, click = "onClick")
	private FrameLayout fl_main;
	@InjectView(id = R.id.bt_dingyue, click = "onClick")
	private Button bt_dingyue;
	@InjectView(click = "onClick", id = R.id.btn_gerenzhongxin)
	private Button btn_gerenzhongxin;

	/**
	 * These preference objects come from the IoC container, are loaded in initData and committed
	 * in onDestroy. moduleMap and style decide which modules appear and how the "set" event is
	 * handled.
	 */
	private GlobalPerference mGlobalPerference;
	private LinePlanPerference mLinePlanPerference;
	private CollectBusStopPerference mCollectBusStopPerference;

	private PostuSeractionUtils mPostuSeractionUtils;

	/**
	 * Holds the number of menu pages, which is also the number of indicator dots.
	 * onMenuPageChangeListener loops up to this value over imageViews.
	 */
	private int mModule;
	private ImageView[] imageViews;
	private ImageView imageView;
	private View mGridView;
	private GridView gv_main;

	/**
	 * This popup is created anew for each successful URL fetch and reuses the single appView.
	 * Whether it is null or showing is part of the check in onMenuItemClick that allows a new
	 * server request.
	 */
	PopupWindow pwadd;
	PopupWindow pwaddHK;
	@Inject
	EventBus bus;
	private ImageView iv_app;
	private TextView tv_app_size, tv_app_jindu;
	private ProgressBar pb_app;
	private Button btn_app_download, btn_app_cancle;
	private DownloadManager downloadManager;
	private DownloadManagerPro downloadManagerPro;
	private DownloadChangeObserver downloadObserver;
	private CompleteReceiver completeReceiver;
	/**
	 * The first flow starts at 0 and updateView queries whatever id is stored. The second flow
	 * starts at -1, which updateViewHK and the cancel button treat as "nothing enqueued yet".
	 */
	private long downloadId = 0;
	View appView;
	/**
	 * The first flow always saves under the same folder and file name. CompleteReceiver rebuilds
	 * the install path from these same two fields.
	 */
	public String DOWNLOAD_FOLDER_NAME = "Download";
	public String DOWNLOAD_FILE_NAME = "12306.apk";
	public String APK_URL = "";
	public String KEY_NAME_DOWNLOAD_ID = "downloadId";
	/**
	 * Works as an in-flight guard for the server request. It is set to 1 before the request and
	 * reset to 0 in either branch of the callback, so repeated taps during a slow request send
	 * nothing.
	 */
	private int mClickCount = 0;

	private ImageView iv_appHK;
	private TextView tv_app_sizeHK, tv_app_jinduHK;
	private ProgressBar pb_appHK;
	private Button btn_app_downloadHK, btn_app_cancleHK;
	private DownloadManager downloadManagerHK;
	private DownloadManagerPro downloadManagerProHK;
	private DownloadChangeObserverHK downloadObserverHK;
	private CompleteReceiverHK completeReceiverHK;
	/**
	 * Unlike downloadId, this starts at -1 so the second flow's views, which do not exist until
	 * the first server reply, are never queried or updated too early.
	 */
	private long downloadIdHK = -1;
	View appViewHK;
	public int mHKClickCount = 0;
	/**
	 * DOWNLOAD_FILE_NAMEHK is replaced with a timestamp-prefixed name on every enqueue, so each
	 * attempt writes a distinct file. CompleteReceiverHK reads the current value to find it.
	 */
	public String DOWNLOAD_FOLDER_NAMEHK = "Downloadhk";
	public String DOWNLOAD_FILE_NAMEHK = "hkgj.apk";
	public String APK_URLHK = "";
	public String KEY_NAME_DOWNLOAD_IDHK = "downloadIdhk";

	private PopupWindow stylePopup;
	private MyReceiver myReceiver;
	private IntentFilter mIntentFilter;

	/**
	 * Scratch counters for initViewPager's page loop. They hold no meaning between calls.
	 */
	private int pageStart;
	private int pageEnd;

	public View viewzijia;

	/**
	 * Created while the activity is being built on the main thread, so its messages and
	 * DownloadChangeObserver's callbacks run on the UI thread. A what=0 message from updateView
	 * carries arg1 as bytes so far, arg2 as total bytes and obj as the boxed download status.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int status = (Integer) msg.obj;
				if (CommonSharedPrefer.isDownloading(status)) {
					Log.v("wzy", "111111111111111111111");
					pb_app.setVisibility(View.VISIBLE);
					// Resets the bar before applying new values, so a stale maximum never clamps
					// the new progress.
					pb_app.setMax(0);
					pb_app.setProgress(0);
					btn_app_download.setText("隐藏");
					// A negative total means the size is not yet known. The bar then goes
					// indeterminate and the labels show zero instead of a meaningless ratio.
					if (msg.arg2 < 0) {
						pb_app.setIndeterminate(true);
						tv_app_jindu.setText("0%");
						tv_app_size.setText("0M/0M");
					} else {
						pb_app.setIndeterminate(false);
						pb_app.setMax(msg.arg2);
						pb_app.setProgress(msg.arg1);
						tv_app_jindu.setText(CommonSharedPrefer.getNotiPercent(
								msg.arg1, msg.arg2));
						// Reaching the "100%" text dismisses the popup. CompleteReceiver, not this
						// branch, triggers installation.
						if (CommonSharedPrefer.getNotiPercent(msg.arg1,
								msg.arg2).equals("100%")) {
							if (pwadd != null) {
								tv_app_size.setText("");
								tv_app_jindu.setText("");
								pb_app.setProgress(0);
								pwadd.dismiss();
							}
						}
						tv_app_size.setText(CommonSharedPrefer
								.getAppSize(msg.arg1)
								+ "/"
								+ CommonSharedPrefer.getAppSize(msg.arg2));
					}
				} else {
					// Here the status is not a running one. Clearing mDownloadApp inside the check
					// means this reset runs once per download, not on every later observer
					// callback.
					Log.v("wzy", "222222222222222222"
							+ GlobalBean.getInstance().mDownloadApp);
					if (GlobalBean.getInstance().mDownloadApp) {
						pb_app.setMax(0);
						tv_app_size.setText("");
						tv_app_jindu.setText("");
						pb_app.setProgress(0);
						GlobalBean.getInstance().mDownloadApp = false;
						btn_app_download.setText("下载");
						// After a failure the popup reference is dropped and the entry removed.
						// The next module tap therefore passes the pwadd == null check and fetches
						// a fresh URL, while the rebound button can retry right away.
						if (status == DownloadManager.STATUS_FAILED) {
							if (pwadd != null) {
								pwadd.dismiss();
							}
							pwadd = null;
							downloadManager.remove(downloadId);
							btn_app_download.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (TextUtils.isEmpty(APK_URL)) {
										show_message("下载链接不存在....");
										return;
									} else {
										if (!GlobalBean.getInstance().mDownloadApp) {
											GlobalBean.getInstance().mDownloadApp = true;
											btn_app_download.setText("隐藏");
											// The stored id is read first, but the enqueue below
											// replaces downloadId and stores the new id under the
											// same key.
											downloadId = CommonSharedPrefer
													.getLong(
															MainStyle2Activity.this,
															KEY_NAME_DOWNLOAD_ID);
											// setDestinationInExternalPublicDir writes into this
											// public folder, so it is created when it is missing
											// or a plain file takes its name.
											File folder = Environment
													.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
											if (!folder.exists()
													|| !folder.isDirectory()) {
												folder.mkdirs();
											}

											DownloadManager.Request request = new DownloadManager.Request(
													Uri.parse(APK_URL));
											request.setDestinationInExternalPublicDir(
													DOWNLOAD_FOLDER_NAME,
													DOWNLOAD_FILE_NAME);
											// Keeps the download out of the system notification
											// shade and the Downloads app. Progress is shown only
											// through this activity's popup.
											request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
											request.setVisibleInDownloadsUi(false);
											downloadId = downloadManager
													.enqueue(request);

											CommonSharedPrefer
													.putLong(MainStyle2Activity.this,
															KEY_NAME_DOWNLOAD_ID,
															downloadId);
											// Posts the new status at once so the button and bar
											// switch to the downloading state without waiting for
											// the first observer callback.
											updateView();

										} else {
											if (pwadd != null) {
												pwadd.dismiss();
											}
										}
									}

								}
							});

						} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
							// After success, the download button's listener is removed, so further
							// taps on it do nothing. CompleteReceiver's installer takes over.
							btn_app_download.setOnClickListener(null);
							tv_app_size.setText("");
							tv_app_jindu.setText("");
							pb_app.setProgress(0);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Mirror of handler for the second download flow, using what=1. The extra null checks are
	 * needed because its views are inflated only when the server reply arrives in onMenuItemClick.
	 */
	private Handler handlerHK = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int status = (Integer) msg.obj;
				// appViewHK is null until the first successful URL fetch. Progress messages before
				// that are ignored instead of touching missing views.
				if (CommonSharedPrefer.isDownloading(status) && null != appViewHK) {
					if (pb_appHK == null || btn_app_downloadHK == null
							|| tv_app_jinduHK == null || tv_app_sizeHK == null) {
						break;
					}
					pb_appHK.setVisibility(View.VISIBLE);
					pb_appHK.setMax(0);
					pb_appHK.setProgress(0);
					btn_app_downloadHK.setText("隐藏");
					if (msg.arg2 < 0) {
						pb_appHK.setIndeterminate(true);
						tv_app_jinduHK.setText("0%");
						tv_app_sizeHK.setText("0M/0M");
					} else {
						pb_appHK.setIndeterminate(false);
						pb_appHK.setMax(msg.arg2);
						pb_appHK.setProgress(msg.arg1);
						tv_app_jinduHK
								.setText(CommonSharedPrefer.getNotiPercent(
										msg.arg1, msg.arg2));
						if (CommonSharedPrefer.getNotiPercent(msg.arg1,
								msg.arg2).equals("100%")) {
							if (pwaddHK != null) {
								// Unlike the first flow, the flag is cleared here at 100%, so the
								// following non-running status does not go through the reset
								// branch below.
								GlobalBean.getInstance().mDownloadAppHK = false;
								pwaddHK.dismiss();
							}
						}
						tv_app_sizeHK.setText(CommonSharedPrefer
								.getAppSize(msg.arg1)
								+ "/"
								+ CommonSharedPrefer.getAppSize(msg.arg2));
					}
				} else {
					// Only a download this flow started is reset. Because of the flag, the
					// STATUS_FAILED path rebinds the button only once.
					if (GlobalBean.getInstance().mDownloadAppHK) {
						if (pb_appHK == null || btn_app_downloadHK == null) {
							break;
						}
						pb_appHK.setMax(0);
						pb_appHK.setProgress(0);
						btn_app_downloadHK.setText("下载");
						if (status == DownloadManager.STATUS_FAILED) {
							btn_app_downloadHK.setText("下载");
							btn_app_downloadHK
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											if (TextUtils.isEmpty(APK_URLHK)) {
												show_message("下载链接不存在....");
												return;
											} else {
												if (!GlobalBean.getInstance().mDownloadAppHK) {
													GlobalBean.getInstance().mDownloadAppHK = true;
													btn_app_downloadHK
															.setText("隐藏");
													downloadIdHK = CommonSharedPrefer
															.getLong(
																	MainStyle2Activity.this,
																	KEY_NAME_DOWNLOAD_IDHK);
													updateViewHK();
													File folder = Environment
															.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAMEHK);
													if (!folder.exists()
															|| !folder.isDirectory()) {
														folder.mkdirs();
													}
													// Each retry gets a fresh name, for example
													// "<currentMillis>hkgj.apk", so a partial file from
													// the failed attempt is never reused.
													DOWNLOAD_FILE_NAMEHK = System
															.currentTimeMillis()
															+ "hkgj.apk";
													DownloadManager.Request request = new DownloadManager.Request(
															Uri.parse(APK_URLHK));
													request.setDestinationInExternalPublicDir(
															DOWNLOAD_FOLDER_NAMEHK,
															DOWNLOAD_FILE_NAMEHK);
													request.setTitle("航班管家");
													request.setDescription("航班管家");
													request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
													request.setVisibleInDownloadsUi(false);
													request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
													// Sets an explicit MIME type for the enqueued file,
													// which the button listener in onMenuItemClick does
													// not do.
													request.setMimeType("application/cn.trinea.download.file");
													downloadIdHK = downloadManagerHK
															.enqueue(request);
													CommonSharedPrefer
															.putLong(MainStyle2Activity.this,
																	KEY_NAME_DOWNLOAD_IDHK,
																	downloadIdHK);
													updateViewHK();
												} else {
													if (pwaddHK != null) {
														pwaddHK.dismiss();
													}
												}
											}
										}
									});
						} else if (status == DownloadManager.STATUS_SUCCESSFUL) {
							btn_app_downloadHK.setOnClickListener(null);
						} else if (status == DownloadManager.STATUS_FAILED) {
							resetHK();
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order matters. The layout must be set before injection finds views, initData loads
	 * moduleMap before initViewPager reads it, and both completion receivers registered here are
	 * unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		InjectUtil.inject(this);
		initData();
		initView();
		initDownLoadManager();
		downloadObserverHK = new DownloadChangeObserverHK();
		completeReceiverHK = new CompleteReceiverHK();
		// The second flow keeps its own DownloadManager handle and wrapper, so every query and
		// remove for downloadIdHK goes through downloadManagerHK.
		downloadManagerHK = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadManagerProHK = new DownloadManagerPro(downloadManagerHK);
		registerReceiver(completeReceiverHK, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// 极光推送
		JPushInterface.setAliasAndTags(getApplicationContext(),
				CommonSharedPrefer.getDeviceIMSI(this), null,
				new TagAliasCallback() {
					@Override
					public void gotResult(int code, String alias,
							Set<String> tags) {
						switch (code) {
						case 0:
							break;
						default:
						}
					}
				});

		// 注册广播
		myReceiver = new MyReceiver();
		// Filter for the push notice broadcasts; registered in onResume.
		mIntentFilter = new IntentFilter();
		// The receiver and this filter are registered in onResume and unregistered in onStop, so
		// push notices are handled only while the screen is visible.
		mIntentFilter.addAction("com.welsatro.nbkanjiaotong_3.notice");
	}

	/**
	 * Builds the controls with this activity as the callback target, reports a module action "0",
	 * and loads the three preference objects. It copies the saved bus-stop data into GlobalBean,
	 * and onDestroy copies it back before committing.
	 */
	public void initData() {
		mLoginResultControl = new LoginResultControl(this);
		mServiceTypeControl = new ServiceTypeControl(this);
		mPostuSeractionUtils = new PostuSeractionUtils(this);
		mPostuSeractionUtils.postModuleAction("0", "");
		mGlobalPerference = IocContainer.getShare().get(GlobalPerference.class);
		mLinePlanPerference = IocContainer.getShare().get(LinePlanPerference.class);
		mCollectBusStopPerference = IocContainer.getShare().get(
				CollectBusStopPerference.class);
		// Each preference must be loaded before use. initViewPager reads
		// mGlobalPerference.moduleMap right after this method returns.
		mCollectBusStopPerference.load();
		mLinePlanPerference.load();
		mGlobalPerference.load();
		GlobalBean.getInstance().busStopBean = mCollectBusStopPerference.busStopBean;
		GlobalBean.getInstance().isCollectBusStop = mCollectBusStopPerference.isCollectBusStop;
		// 天气
		mLoginResultControl.doWeatherRequest("21");
		// 服务类型
		mServiceTypeControl.doServiceTypeRequest("0", "");
	}

	/**
	 * The search hint is replaced only when the login result has text. The ad banner stays hidden
	 * when no ad exists and is shown only once the first ad's image has loaded.
	 */
	public void initView() {
		if (!TextUtils.isEmpty(GlobalBean.getInstance().loginResult.DisplayContent)) {
			tv_main_search.setText(GlobalBean.getInstance().loginResult.DisplayContent);
		}
		initViewPager();
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		if (null==GlobalBeanNoSer.getInstance().advertisementBean||
				GlobalBeanNoSer.getInstance().advertisementBean.size()<=0) {
			rl_main_adver.setVisibility(View.GONE);
		}else {
			ImageLoaderUtil.loadImage(GlobalBeanNoSer.getInstance().advertisementBean.get(0).PicAdd,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					rl_main_adver.setVisibility(View.VISIBLE);
					iv_main_adver.setImageBitmap(arg2);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		}
	}

	/**
	 * The popup content for the first flow is inflated once here and reused by every pwadd. The
	 * handler can therefore update its bar and labels even before any popup has been shown.
	 */
	public void initDownLoadManager() {
		downloadObserver = new DownloadChangeObserver();
		completeReceiver = new CompleteReceiver();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		appView = layoutInflater.inflate(R.layout.main_download_app, null);
		iv_app = (ImageView) appView.findViewById(R.id.iv_app);
		tv_app_size = (TextView) appView.findViewById(R.id.tv_app_size);
		tv_app_jindu = (TextView) appView.findViewById(R.id.tv_app_jindu);
		btn_app_download = (Button) appView.findViewById(R.id.btn_app_download);
		btn_app_cancle = (Button) appView.findViewById(R.id.btn_app_cancle);
		pb_app = (ProgressBar) appView.findViewById(R.id.pb_app);
	}

	/**
	 * Builds the paged module grid from three index-aligned arrays. When moduleMap has entries,
	 * only ids mapped to true are kept in their original order. An empty map shows all fourteen,
	 * and the filtered lists are copied back so the arrays stay aligned.
	 */
	private void initViewPager() {
		int[] moduleImages = { R.drawable.daolu_icon, R.drawable.daijia_icon,
				R.drawable.weizhang, R.drawable.lukuang,
				R.drawable.tingchechang, R.drawable.jiayouzhan,
				R.drawable.cheguansuo, R.drawable.yicheed,
				R.drawable.zsgongjiao, R.drawable.pbike,
				R.drawable.daba, R.drawable.gaotie,
				R.drawable.ditie, R.drawable.hangban };

		String[] moduleNames = { "道路视频", "代驾","交通违法处理", "出行早报",
				"停车场", "加油站", "网上车管所", "挪车服务",
				"掌上公交","公共自行车","长途客车", "火车订票",
				"地铁出行", "航班管家" };
		String[] moduleId = { "daolu", "2", "weizhang", "chuxing",
				"busstop", "jiayouzhan","cheguansuo", "yiche", "gongjiao", "bike",
				"changtu", "huoche", "ditie", "hangkong" };

		if (mGlobalPerference.moduleMap.size() > 0){
			List<String> moduleNameList = new ArrayList<>();
			List<String> moduleIdList = new ArrayList<>();
			List<Integer> moduleIconList = new ArrayList<>();
			for (int i = 0; i < moduleId.length; i++) {
				// The lookup result is unboxed directly, so every id in moduleId is looked up in
				// moduleMap whenever the map is non-empty.
				if (mGlobalPerference.moduleMap.get(moduleId[i])) {
					moduleNameList.add(moduleNames[i]);
					moduleIdList.add(moduleId[i]);
					moduleIconList.add(moduleImages[i]);
				}
			}
			moduleId = new String[moduleIdList.size()];
			moduleNames = new String[moduleIdList.size()];
			moduleImages = new int[moduleIdList.size()];
			for (int i = 0; i < moduleId.length; i++) {
				moduleId[i] = moduleIdList.get(i);
				moduleNames[i] =moduleNameList.get(i);
				moduleImages[i] = moduleIconList.get(i);
			}
		}
		// Clears the old indicator dots, because this method runs again when the "set" event
		// arrives with a non-1 style.
		viewGroup.removeAllViews();
		// 每页9个模块
		mModule = (int) Math.ceil(moduleImages.length / 9.0f);
		imageViews = new ImageView[mModule];
		// 添加底部小点图片
		for (int i = 0; i < mModule; i++) {
			imageView = new ImageView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(layoutParams);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.line_point_white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.line_point_gray);
			}
			viewGroup.addView(imageViews[i]);
		}
		// The pager adapter starts with an empty list and receives the page views through setData
		// after it is attached to the ViewPager.
		pagerAdapter = new MenuPagerAdapter(new LinkedList<>(), this);
		int infosum = moduleImages.length;
		LayoutInflater inflater = getLayoutInflater();
		LinkedList<View> menuviews = new LinkedList<>();
		main2GridviewAdapters = new Main2GridviewAdapter[mModule];
		for (int page = 0; page < mModule; page++) {
			mGridView = inflater.inflate(R.layout.main2_gridview, null);
			menuviews.add(mGridView);

			gv_main = ((GridView) mGridView.findViewById(R.id.gv_main));
			LinkedList<MenuInfo> menuinfos = new LinkedList<>();
			main2GridviewAdapters[page] = new Main2GridviewAdapter(this);

			// For page 1 of 14 modules, pageStart is 9 and pageEnd is 18. i runs from 9 to 13 and
			// pageStart climbs alongside it, so five items are added. On a full page, the
			// pageStart < pageEnd test stops the page at nine items.
			pageStart = page * 9;
			pageEnd = pageStart + 9;
			for (int i = page * 9; i < infosum; i++) {
				if (i < infosum && pageStart < pageEnd) {
					MenuInfo menuinfo = new MenuInfo();
					menuinfo.mName = moduleNames[i];
					menuinfo.mIcon = String.valueOf(moduleImages[i]);
					menuinfo.mId = moduleId[i];
					menuinfos.add(menuinfo);
				}
				pageStart++;
			}
			main2GridviewAdapters[page].setDate(menuinfos);
			gv_main.setAdapter(main2GridviewAdapters[page]);
		}
		vp_menu_views.setAdapter(pagerAdapter);
		pagerAdapter.setData(menuviews);
		vp_menu_views.setOnPageChangeListener(onMenuPageChangeListener);
		vp_menu_views.setCurrentItem(0);
	}

	/**
	 * Marks the dot for the selected page white and every other dot gray. It relies on imageViews
	 * having mModule entries.
	 */
	ViewPager.OnPageChangeListener onMenuPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < mModule; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.line_point_white);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.line_point_gray);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};
	private MenuPagerAdapter pagerAdapter;

	/**
	 * Dispatches a grid tap by module id. Ids that open screens start an activity, "1" and any
	 * unknown id show the under-construction message, and two ids launch an installed external app
	 * or start its download flow.
	 */
	public void onMenuItemClick(String id) {
		if (id.equals("2")) {// 代驾服务
			// The "2" module needs a SIM (a non-empty IMSI) and a phone number, taken from
			// GlobalBean or saved preferences. Without a phone number it opens registration with
			// from=2.
			if (TextUtils.isEmpty(CommonSharedPrefer.getDeviceIMSI(this))) {
				show_message("请先插入手机卡");
			} else {
				if (TextUtils.isEmpty(GlobalBean.getInstance().phoneNumber) && TextUtils.isEmpty(CommonSharedPrefer.get(this, "PhoneNumber"))) {
					Intent intent = new Intent(this, PersonRegist.class);
					intent.putExtra("from", 2);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, DaiJiaMainActivity.class);
					startActivity(intent);
				}
			}
		} else if (id.equals("1")) {
			show_message("功能正在建设中...");
		} else if (id.equals("weizhang")) {
			Intent intent = new Intent(this, IllegalLoginActivity.class);
			startActivity(intent);
		} else if (id.equals("chuxing")) {
			Intent intent = new Intent(this, LinePlanMainActivity.class);
			startActivity(intent);
		} else if (id.equals("busstop")) {
			Intent intent = new Intent(MainStyle2Activity.this, ParkMapActivity.class);
			startActivity(intent);
		} else if (id.equals("jiayouzhan")) {
			Intent intent = new Intent(MainStyle2Activity.this, JYZMainActivity.class);
			startActivity(intent);
		} else if (id.equals("cheguansuo")) {
			Intent intent = new Intent(MainStyle2Activity.this, CheGuanSuoActivity.class);
			startActivity(intent);
		} else if (id.equals("yiche")) {
			Intent intent = new Intent(MainStyle2Activity.this, MoveCarActivity.class);
			startActivity(intent);
		} else if (id.equals("gongjiao")) {
			Intent intent = new Intent(MainStyle2Activity.this, GongJiaoActivity.class);
			startActivity(intent);
		} else if (id.equals("daolu")) {
			Intent intent = new Intent(MainStyle2Activity.this, RoadVedioMainActivity.class);
			startActivity(intent);
		} else if (id.equals("changtu")) {
			Intent intent = new Intent(MainStyle2Activity.this, BusInfoSearchActivity.class);
			startActivity(intent);
		} else if (id.equals("huoche")) {
			PostModuleActionUtils actionUtils = new PostModuleActionUtils(
					MainStyle2Activity.this);
			// Reports module action "13", then launches the external app through an explicit
			// component when the package is installed.
			actionUtils.postModuleAction("13");

			// check installation
			if (CommonSharedPrefer.checkApkExist(this, "com.MobileTicket")) {
				Intent launchIntent = new Intent();
				launchIntent.setClassName("com.MobileTicket",
						"com.MobileTicket.MobileTicket");
				startActivity(launchIntent);

			} else {

				// check download or not
				if (!GlobalBean.getInstance().mDownloadApp) {
					// Because && binds tighter than ||, this reads as: no request in flight, and
					// the popup is either missing or not showing. A tap while a request is pending
					// or the popup is up therefore sends nothing.
					if (mClickCount == 0 && pwadd == null || mClickCount == 0&& pwadd != null && !pwadd.isShowing()) {
						mClickCount = 1;
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("PhoneType", 0);
						params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
						params.put("CityId", GlobalBean.getInstance().citiId);
						// Type "0" selects the app for this flow. The other flow sends "1" to the
						// same service.
						params.put("Type", "0");
						HttpNetWork netWork = new HttpNetWork(
								MainStyle2Activity.this,
								new PerformCallBack() {
									@Override
									public void performDone(Object object, int requestCode) {
										ThirtyAppResult appResult = (ThirtyAppResult) object;
										// Only ReturnCode 0 counts as success. Any other code, or
										// a null result, shows the busy message and reopens the
										// gate by resetting mClickCount.
										if (null != appResult&& appResult.ReturnCode == 0) {
											APK_URL = appResult.Url.trim();
											// A new popup is built for each successful reply, but
											// it wraps the shared appView. The button listeners
											// below are therefore re-bound to the same buttons
											// every time.
											pwadd = new PopupWindow(
													MainStyle2Activity.this);

											btn_app_download
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															if (TextUtils
																	.isEmpty(APK_URL)) {
																show_message("下载链接不存在....");
																return;
															} else {
																if (!GlobalBean
																		.getInstance().mDownloadApp) {
																	GlobalBean
																			.getInstance().mDownloadApp = true;
																	btn_app_download
																			.setText("隐藏");
																	// The stored id is read and then replaced by the
																	// enqueue result, which is saved back under
																	// KEY_NAME_DOWNLOAD_ID for later lookups.
																	downloadId = CommonSharedPrefer
																			.getLong(
																					MainStyle2Activity.this,
																					KEY_NAME_DOWNLOAD_ID);
																	File folder = Environment
																			.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
																	if (!folder
																			.exists()
																			|| !folder
																					.isDirectory()) {
																		folder.mkdirs();
																	}
																	DownloadManager.Request request = new DownloadManager.Request(
																			Uri.parse(APK_URL));
																	request.setDestinationInExternalPublicDir(
																			DOWNLOAD_FOLDER_NAME,
																			DOWNLOAD_FILE_NAME);
																	request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
																	request.setVisibleInDownloadsUi(false);
																	downloadId = downloadManager
																			.enqueue(request);

																	CommonSharedPrefer
																			.putLong(
																					MainStyle2Activity.this,
																					KEY_NAME_DOWNLOAD_ID,
																					downloadId);
																	updateView();

																} else {
																	// With a download already running, this button only
																	// hides the popup, and the download goes on in the
																	// background.
																	if (pwadd != null) {
																		pwadd.dismiss();
																	}
																}
															}
														}
													});

											btn_app_cancle
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															// Cancelling removes the DownloadManager entry and
															// clears the flag, so the next module tap goes back
															// to the server-request path.
															if (pwadd != null) {
																downloadManager
																		.remove(downloadId);
																GlobalBean
																		.getInstance().mDownloadApp = false;
																tv_app_jindu
																		.setText("");
																tv_app_size
																		.setText("0%");
																pwadd.dismiss();
															}
														}
													});

											pwadd.setContentView(appView);
											pwadd.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
											pwadd.setFocusable(true);
											WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
											int width = wm.getDefaultDisplay().getWidth();
											int height = wm.getDefaultDisplay().getHeight();
											Rect frame = new Rect();
											getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
											int top = frame.top;
											// The popup takes the full display width and height
											// and is centered, covering the screen.
											pwadd.setWidth(width);
											pwadd.setHeight(height);
											pwadd.showAtLocation(appView,
													Gravity.CENTER, 0, 0);
											mClickCount = 0;
										} else {
											show_message("服务目前繁忙，请稍后再试!");
											mClickCount = 0;
										}
									}
								});
						netWork.setObject(new ThirtyAppResult());
						netWork.doRequest(
								"http://www.transit-service.example:8070/api3/services/StationService/getThirtyApp",
								params, true);
					}
				} else { // showing
					// A download is already running, so this branch re-shows the hidden popup and
					// pushes a fresh progress update without another server request.
					if (pwadd != null && !pwadd.isShowing()) {
						pwadd.showAtLocation(appView, Gravity.CENTER, 0, 0);
					}
					updateView();
				}
			}
		} else if (id.equals("ditie")) {
			Intent intent = new Intent(MainStyle2Activity.this,
					NbSubwayActivity.class);
			startActivity(intent);
		} else if (id.equals("hangkong")) {
			PostModuleActionUtils actionUtils = new PostModuleActionUtils(
					MainStyle2Activity.this);
			// Reports module action "15". The second external app is launched through an explicit
			// component when its package is installed, and otherwise goes through the same request
			// gate with mHKClickCount and pwaddHK.
			actionUtils.postModuleAction("15");

			// check installation
			if (CommonSharedPrefer.checkApkExist(this, "com.flightmanager.view")) {
				Intent launchIntent = new Intent();
				launchIntent.setClassName("com.flightmanager.view",
						"com.flightmanager.view.Loading");
				startActivity(launchIntent);

			} else {

				// check download or not
				if (!GlobalBean.getInstance().mDownloadAppHK) {
					if (mHKClickCount == 0 && pwaddHK == null || mHKClickCount == 0&& pwaddHK != null && !pwaddHK.isShowing()) {
						mHKClickCount = 1;
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("PhoneType", 0);
						params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
						params.put("CityId",
								GlobalBean.getInstance().citiId);
						params.put("Type", "1");
						HttpNetWork netWork = new HttpNetWork(
								MainStyle2Activity.this,
								new PerformCallBack() {
									@Override
									public void performDone(Object object, int requestCode) {
										ThirtyAppResult appResult = (ThirtyAppResult) object;
										if (null != appResult && appResult.ReturnCode == 0) {
											APK_URLHK = appResult.Url.trim();
											Log.e("TAG","航班管家下载："+APK_URLHK);
											// Unlike the first flow, each successful reply
											// inflates a new content view, and the fields
											// handlerHK and resetHK use are re-pointed to it.
											LayoutInflater layoutInflater = LayoutInflater.from(MainStyle2Activity.this);
											pwaddHK = new PopupWindow(MainStyle2Activity.this);
											appViewHK = layoutInflater.inflate(R.layout.main_download_apphk, null);
											iv_appHK = (ImageView) appViewHK.findViewById(R.id.iv_appHK);
											tv_app_sizeHK = (TextView) appViewHK.findViewById(R.id.tv_app_sizeHK);
											tv_app_jinduHK = (TextView) appViewHK.findViewById(R.id.tv_app_jinduHK);
											btn_app_downloadHK = (Button) appViewHK.findViewById(R.id.btn_app_downloadHK);
											btn_app_cancleHK = (Button) appViewHK.findViewById(R.id.btn_app_cancleHK);
											pb_appHK = (ProgressBar) appViewHK.findViewById(R.id.pb_appHK);

											btn_app_downloadHK.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															if (TextUtils.isEmpty(APK_URLHK)) {
																show_message("下载链接不存在....");
																return;
															} else {
																// When the label already reads "隐藏" (hide), a
																// download is running. The popup is dismissed first,
																// and the flag check below then skips re-enqueueing.
																if (btn_app_downloadHK.getText() != null
																		&& btn_app_downloadHK.getText().toString().equals("隐藏")) {
																	if (pwaddHK != null) {
																		pwaddHK.dismiss();
																	}
																}
																if (!GlobalBean.getInstance().mDownloadAppHK) {
																	GlobalBean.getInstance().mDownloadAppHK = true;
																	btn_app_downloadHK.setText("隐藏");
																	downloadIdHK = CommonSharedPrefer
																					.getLong(MainStyle2Activity.this,
																							KEY_NAME_DOWNLOAD_IDHK);
																	// At this point downloadIdHK holds the stored id
																	// from the previous attempt, so this update may show
																	// that attempt's status before the new enqueue
																	// replaces it.
																	updateViewHK();
																	File folder = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAMEHK);
																	if (!folder.exists()|| !folder.isDirectory()) {
																		folder.mkdirs();
																	}

																	DOWNLOAD_FILE_NAMEHK = System.currentTimeMillis()
																			+ "hkgj.apk";
																	DownloadManager.Request request = new DownloadManager.Request(Uri.parse(APK_URLHK));
																	request.setDestinationInExternalPublicDir(DOWNLOAD_FOLDER_NAMEHK,
																			DOWNLOAD_FILE_NAMEHK);
																	request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
																	request.setVisibleInDownloadsUi(false);
																	downloadIdHK = downloadManagerHK.enqueue(request);
																	CommonSharedPrefer.putLong(MainStyle2Activity.this,
																					KEY_NAME_DOWNLOAD_IDHK,
																					downloadIdHK);
																	updateViewHK();
																} else {
																	if (pwaddHK != null) {
																		pwaddHK.dismiss();
																	}
																}
															}
														}
													});

											btn_app_cancleHK.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (pwaddHK != null) {
														Log.e("取消", "取消");
														// The remove is skipped while the id is still -1,
														// meaning nothing was ever enqueued in this flow.
														if (downloadIdHK != -1) {
															downloadManagerHK.remove(downloadIdHK);
														}
														GlobalBean.getInstance().mDownloadAppHK = false;
														tv_app_jinduHK.setText("");
														tv_app_sizeHK.setText("0%");
														pwaddHK.dismiss();
													}
												}
											});

											pwaddHK.setContentView(appViewHK);
											pwaddHK.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
											pwaddHK.setFocusable(true);
											WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
											int width = wm.getDefaultDisplay().getWidth();
											int height = wm.getDefaultDisplay().getHeight();
											Rect frame = new Rect();
											getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
											int top = frame.top;
											pwaddHK.setWidth(width);
											pwaddHK.setHeight(height);
											pwaddHK.showAtLocation(appViewHK,
													Gravity.CENTER, 0, 0);
											// Reopens the request gate once the popup is up, so a
											// later tap after the popup closes can fetch again.
											mHKClickCount = 0;
										} else {
											show_message("服务目前繁忙，请稍后再试!");
											mHKClickCount = 0;
										}
									}
								});
						netWork.setObject(new ThirtyAppResult());
						netWork.doRequest(
								"http://www.transit-service.example:8070/api3/services/StationService/getThirtyApp",
								params, true);
					}
				} else { // showing
					if (pwaddHK != null && !pwaddHK.isShowing()) {
						pwaddHK.showAtLocation(appViewHK, Gravity.CENTER, 0, 0);
					}
					updateViewHK();
				}
			}

		} else if(id.equals("bike")){
			Intent intent = new Intent(MainStyle2Activity.this, PublicBikeActivity.class);
			startActivity(intent);
		}else {
			show_message("功能正在建设中...");
		}
	}

	private long exitTime = 0;

	/**
	 * Handles every view injected with click="onClick". Several ids simply open screens, while the
	 * ad image both reports the click and opens the ad's link.
	 */
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fl_main:
			intent = new Intent(this, GeRenMessageActivity.class);
			intent.putExtra("from", "main");
			startActivity(intent);

			break;
		case R.id.iv_main_adver:
			// Reports the ad click with an empty callback, so its result is never checked. The
			// first ad's PicContent is then opened as a URI with ACTION_VIEW.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("PhoneType", 0);
			params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
			params.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
			params.put("CityId",GlobalBean.getInstance().citiId);
			params.put("AdId",GlobalBeanNoSer.getInstance().advertisementBean.get(0).AdId);
			params.put("AdContent","");
			HttpNetWork netWork=new HttpNetWork(this, new PerformCallBack() {
				
				@Override
				public void performDone(Object object, int requestCode) {
				}
			});
			netWork.setObject(new BaseResult());
			netWork.doRequest("http://www.transit-service.example:8070/api3/services/AdvertisementService/clickadvertisement",
					params, false);
			Uri uri=Uri.parse(GlobalBeanNoSer.getInstance().advertisementBean.get(0).PicContent);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			
			break;
		case R.id.iv_main_adver_close:
			// Hides the ad image and its close button. The rl_main_adver container itself keeps
			// its visibility.
			iv_main_adver_close.setVisibility(View.GONE);
			iv_main_adver.setVisibility(View.GONE);
			break;
		case R.id.bt_dingyue:
			intent = new Intent(this, StyleDinYueActivity.class);
			startActivity(intent);

			break;
		case R.id.iv_main_tianqi:
			intent = new Intent(this, WeatherActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_temp_weather:
			intent = new Intent(this, WeatherActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_pm:
			intent = new Intent(this, WeatherActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_gerenzhongxin:
			Intent intent1 = new Intent(this, PersonActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Unregisters the two completion receivers registered in onCreate, clears the cached bus line
	 * list, and copies GlobalBean's bus-stop state back into preferences before committing. The
	 * second flow's flag is reset so a later launch does not treat a download as running.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(completeReceiver);
		unregisterReceiver(completeReceiverHK);
		if(null != GlobalBean.getInstance().mAllBusLineInfo && GlobalBean.getInstance().mAllBusLineInfo.size() > 0){
			GlobalBean.getInstance().mAllBusLineInfo.clear();
		}
		mCollectBusStopPerference.busStopBean = GlobalBean.getInstance().busStopBean;
		mCollectBusStopPerference.isCollectBusStop = GlobalBean.getInstance().isCollectBusStop;
		mGlobalPerference.commit();
		mCollectBusStopPerference.commit();
		GlobalBean.getInstance().mDownloadAppHK = false;
		super.onDestroy();
	}

	/**
	 * isStyleShow tracks whether the activity is visible between onStart and onStop.
	 * showStylePopWindow shows its popup only while this is true.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		isStyleShow = true;
	}

	@Override
	protected void onStop() {
		// Undoes the push-notice receiver and "set" bus listener registered in onResume. They are
		// registered again on the next resume, so both stay paired.
		super.onStop();
		isStyleShow = false;
		Log.e("TAG", "----onStop>>>>>>>>"+isStyleShow);
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		bus.unregisterListener("set", MainStyle2Activity.class.getSimpleName());
	}

	/**
	 * Undoes the two content-observer registrations from onResume, so progress redraws stop while
	 * the activity is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(downloadObserver);
		getContentResolver().unregisterContentObserver(downloadObserverHK);
	}

	/**
	 * Registers both observers on the downloads content URI and calls each update method right
	 * away. This syncs the popups with any progress made while the activity was paused.
	 */
	@Override
	protected void onResume() {

		getContentResolver().registerContentObserver(
				DownloadManagerPro.CONTENT_URI, true, downloadObserver);
		updateView();
		getContentResolver().registerContentObserver(
				DownloadManagerPro.CONTENT_URI, true, downloadObserverHK);
		updateViewHK();

		if (!JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(this);
		}
		/***************************************监听界面切换*************/
		if (myReceiver != null && mIntentFilter != null) {
			registerReceiver(myReceiver, mIntentFilter);
		}
		// On a "set" event, style 1 shows the style popup and switches to MainActivity. Any other
		// style rebuilds the grid from the possibly changed moduleMap.
		bus.registerListener("set", MainStyle2Activity.class.getSimpleName(),
				new OnEventListener() {
					@Override
					public Boolean doInUI(Event event) {
						super.doInUI(event);
						if (mGlobalPerference.style == 1)
							showStylePopWindow();
						else
							initViewPager();
						return false;
					}
				});
		super.onResume();
	}

	@Override
	public void onLoginResult(LoginResult mLoginResult) {
	}

	/**
	 * A null result or null item list is ignored and earlier values are kept. Otherwise the same
	 * list is stored on the activity, GlobalBean and the global preferences, the latter being
	 * persisted in onDestroy.
	 */
	@Override
	public void onServiceType(ServiceType mServiceType) {
		if (null != mServiceType && null != mServiceType.items) {
			mServiceTypeInfo = mServiceType.items;
			GlobalBean.getInstance().serviceTypeInfo = mServiceType.items;
			mGlobalPerference.mServiceTypeInfo = mServiceType.items;
		}
	}

	/**
	 * Uses only the first forecast entry. A null or empty forecast shows the busy message and
	 * leaves the header unchanged.
	 */
	@Override
	public void onWheatherForeCast(WeatherForeCast mWheatherForeCast) {
		if (null != mWheatherForeCast && null != mWheatherForeCast.items
				&& mWheatherForeCast.items.size() > 0) {
			GlobalBean.getInstance().mWeatherInfo = mWheatherForeCast.items;
			mWeatherInfo = mWheatherForeCast.items;
			WeatherForeCast.WeatherInfo weatherInfo = mWeatherInfo.get(0);
			// Only the first "℃" is stripped, so "25℃" shows as "25".
			tv_temperature.setText(weatherInfo.Temperature.replaceFirst("℃", ""));
			if (!TextUtils.isEmpty(weatherInfo.Detail)) {
				tv_detail.setText(weatherInfo.Detail);
			} else {
				tv_detail.setText("");
			}
			// An empty value or "-1" shows "暂无" (none available) instead of a number.
			if (TextUtils.isEmpty(weatherInfo.PM2_5) || "-1".equals(weatherInfo.PM2_5)) {
				tv_pm.setText("暂无");
			} else {
				tv_pm.setText(weatherInfo.PM2_5);
			}
			// Starts at 100 so an empty or unparsable value falls in the 51–100 band. "75" selects
			// pm2 and "151" selects pm4, while "-1" or "0" match no band and leave the icon
			// unchanged.
			int pm25 = 100;
			if (!TextUtils.isEmpty(weatherInfo.PM2_5)) {
				try {
					pm25 = Integer.parseInt(weatherInfo.PM2_5);
				} catch (NumberFormatException e) {
				}
			}
			if (pm25 > 0 && pm25 <= 50) {
				iv_main_pm.setBackgroundResource(R.drawable.pm1);
			} else if (pm25 >= 51 && pm25 <= 100) {
				iv_main_pm.setBackgroundResource(R.drawable.pm2);
			} else if (pm25 > 100 && pm25 <= 150) {
				iv_main_pm.setBackgroundResource(R.drawable.pm3);
			} else if (pm25 > 150 && pm25 <= 200) {
				iv_main_pm.setBackgroundResource(R.drawable.pm4);
			} else if (pm25 > 200 && pm25 <= 300) {
				iv_main_pm.setBackgroundResource(R.drawable.pm5);
			} else if (pm25 > 300) {
				iv_main_pm.setBackgroundResource(R.drawable.pm6);
			}
			// Sets the weather icon to the entry whose index equals the parsed Img1, so "3" picks
			// index 3. An Img1 of 99, "nothing" or an empty string uses index 32.
			for (int i = 0; i < CommonConfig.WHEATHER_IMG_WHITE.length; i++) {
				if (!TextUtils.isEmpty(weatherInfo.Img1)&&!"nothing".equals(weatherInfo.Img1)) {
					if (Integer.parseInt(weatherInfo.Img1) == i) {
						iv_main_tianqi
								.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[i]);
					} else if (Integer.parseInt(weatherInfo.Img1) == 99) {
						iv_main_tianqi.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[32]);
					}
				}else {
					iv_main_tianqi.setImageResource(CommonConfig.WHEATHER_IMG_WHITE[32]);
				}
			}
		} else {
			show_message("服务目前繁忙，请稍后再试!");
		}
	}

	/**
	 * The back key is always reported as handled, so the default back behavior never runs.
	 * doExitApp decides whether to exit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doExitApp();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Two back presses within 2000 ms exit. Because exitTime starts at 0, the first press always
	 * shows the hint and records the time.
	 */
	public void doExitApp() {
		if ((System.currentTimeMillis() - exitTime) > 2000) { // System.currentTimeMillis()无论何时调用，肯定大于2000
			show_message("再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			PostuSeractionUtils postuSeractionUtils = new PostuSeractionUtils(
					MainStyle2Activity.this);
			// On exit, reports action "2" with flowRate divided by 1024, then zeroes the counter
			// so the next session starts from nothing.
			postuSeractionUtils.postModuleAction("2", String.valueOf(GlobalBean.getInstance().flowRate/1024));
			GlobalBean.getInstance().flowRate = 0;
			finish();
		}
	}

	boolean isStyleShow = true;

	/**
	 * Shows a full-screen popup only when the activity is visible. MainActivity is started and
	 * this screen finished 1000 ms later whether or not the popup was shown.
	 */
	public void showStylePopWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		stylePopup = new PopupWindow(this);
		View popView = layoutInflater.inflate(R.layout.style, null);
		stylePopup.setContentView(popView);
		stylePopup
				.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
		stylePopup.setFocusable(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		@SuppressWarnings("unused")
		int top = frame.top;
		stylePopup.setWidth(width);
		stylePopup.setHeight(height);
		Log.e("TAG","---->>>>>>>>"+isStyleShow);
		if (isStyleShow) {
			stylePopup.showAtLocation(popView, Gravity.CENTER, 0, 0);
		}
		new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(
								MainStyle2Activity.this,
								MainActivity.class));
						finish();
					}
				}, 1000);
	}

	/**
	 * ACTION_DOWNLOAD_COMPLETE arrives for every download on the device. Only the one matching
	 * downloadId is handled, and a missing extra (-1) never matches it.
	 */
	class CompleteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownloadId == downloadId) {
				updateView();
				int status = downloadManagerPro.getStatusById(downloadId);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// Rebuilds the file path from the same folder and file name used when
					// enqueuing, then installs that file.
					String apkFilePath = new StringBuilder(Environment
							.getExternalStorageDirectory().getAbsolutePath())
							.append(File.separator).append(DOWNLOAD_FOLDER_NAME)
							.append(File.separator).append(DOWNLOAD_FILE_NAME)
							.toString();
					CommonSharedPrefer.install(context, apkFilePath);
				}
			}
		}
	}

	/**
	 * Passing handler to ContentObserver makes onChange run on that handler's thread, which here
	 * is the UI thread.
	 */
	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}
	}

	class DownloadChangeObserverHK extends ContentObserver {

		public DownloadChangeObserverHK() {
			super(handlerHK);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateViewHK();
		}
	}

	/**
	 * Queries downloadId even when it is 0 or stale and always posts the result to handler. Unlike
	 * updateViewHK, there is no guard.
	 */
	public void updateView() {
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	class CompleteReceiverHK extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			// Only the completion of this flow's current downloadIdHK is handled.
			if (completeDownloadId == downloadIdHK) {
				updateViewHK();
				int status = downloadManagerProHK.getStatusById(downloadIdHK);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					// 复制文件
					String old = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+ DOWNLOAD_FOLDER_NAMEHK+ "/" + DOWNLOAD_FILE_NAMEHK;
					String tempFile = System.currentTimeMillis() + "hkgj.apk";
					String newfile = Environment .getExternalStorageDirectory().getAbsolutePath() + "/"+ DOWNLOAD_FOLDER_NAMEHK + "/" + tempFile;
					Log.e("下载路径", old + newfile);
					FileUtils.copyfile(new File(old), new File(newfile), true);
					String apkFilePath = new StringBuilder(Environment
							.getExternalStorageDirectory().getAbsolutePath())
							.append(File.separator)
							.append(DOWNLOAD_FOLDER_NAMEHK)
							.append(File.separator).append(tempFile).toString();
					CommonSharedPrefer.install(context, apkFilePath);
					resetHK();
				}
			}
		}
	}

	/**
	 * Skips the query while downloadIdHK is -1. Otherwise it posts bytes so far, total bytes and
	 * status to handlerHK as a what=1 message.
	 */
	public void updateViewHK() {
		if (downloadIdHK != -1) {
			int[] bytesAndStatus = downloadManagerProHK
					.getBytesAndStatus(downloadIdHK);
			handlerHK.sendMessage(handlerHK.obtainMessage(1,
					bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
		}
	}

	/**
	 * Clears the second flow's labels and bar, dismisses the popup and drops its reference so the
	 * next tap fetches a fresh URL. It then removes the download and clears the flag. It
	 * dereferences the inflated views, so it must run only after a popup has been built.
	 */
	public void resetHK() {
		tv_app_sizeHK.setText("");
		tv_app_jinduHK.setText("");
		btn_app_downloadHK.setText("下载");
		pb_appHK.setProgress(0);
		if (pwaddHK != null) {
			pwaddHK.dismiss();
		}
		pwaddHK = null;
		downloadManagerHK.remove(downloadIdHK);
		GlobalBean.getInstance().mDownloadAppHK = false;
	}
}
