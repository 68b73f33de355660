/*
 * Plays a live RTSP camera stream through WirelessVideoAPI on a SurfaceView. It also offers a
 * gallery for switching cameras, favourites, snapshot sharing and a full-screen toggle. onCreate
 * injects views and reads intent extras and preference objects in initParam. It then initialises
 * the player, binds it to the surface and plays GlobalBean's current video. A Timer polls the
 * connection state and the UI thread shows the matching message. Gallery clicks and the exit
 * dialog both save a snapshot path into LinePlanPerference; the dialog's confirm button then
 * releases the player and finishes.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.bean.ReturnResult;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonConfig;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.config.ShareUtils;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.LinePlanPerference;
import com.welsatro.ningbo.traffic.ui.entity.VedioADBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.VideosGallaryAdapter;
import com.welsatro.util.WirelessVideoAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Traffic-用于直播播放
 */
public class LinePlayerActivity extends Activity {
	private final String TAG = "TrafficPlayer";
	/**
	 * Index into perference.lineBooks of the line whose video list keeps the snapshot paths; it
	 * comes from the intent extra and defaults to 0.
	 */
	private int line_book_index;
	/**
	 * Position in that line's videoItems of the video playing now; the snapshot path is written
	 * there, and it becomes the clicked gallery position after each switch.
	 */
	private int video_index;
	private SurfaceHolder surfaceHolder;
	@InjectView(id = R.id.play_view)
	public SurfaceView mSurfaceView = null;
	/**
	 * Player handle; it stays null when the current video has no RTSP address, so share then does
	 * nothing and full screen only hides the top bar.
	 */
	private WirelessVideoAPI mWirelessVideoAPI;
	// 非全屏时的播放区域的大小
	private int normalWidth;
	/**
	 * Measured once from the first layout of playercontext_layout and reused to restore the player
	 * size when leaving full screen.
	 */
	private int normalHeight;
	// 全屏时播放区域的大小
	private int fullWidth;
	/**
	 * Display size minus the status bar height, set in initParam; a 720 by 1280 display whose
	 * visible frame starts at 50 pixels gives 720 by 1230.
	 */
	private int fullHeight;
	// 非全屏时的layoutParams
	private LinearLayout.LayoutParams normal_layoutParams;

	// 控件类
	@InjectView(id = R.id.player_news_imageview)
	private ImageView player_news_imageview = null;
	@InjectView(id = R.id.player_context_layout)
	private RelativeLayout playercontext_layout = null;
	@InjectView(id = R.id.player_videos_gallery)
	private Gallery player_videos_gallery;
	private VideosGallaryAdapter adapter;
	@InjectView(id = R.id.player_alert_textview)
	private TextView player_alert_textview;
	@InjectView(id = R.id.player_top_layout)
	private RelativeLayout player_top_layout;
	@InjectView(id = R.id.player_menu_layout)
	private RelativeLayout player_menu_layout;
	/*
	 * 控件类
	 */
	// 标题栏
	@InjectView(id = R.id.title_text)
	private TextView title_text;// 标题文字的TextView
	@InjectView(click = "onClick", id = R.id.ib_back)
	private ImageButton ib_back;// 返回按钮
	@InjectView(click = "onClick", id = R.id.ib_player_love)
	private ImageButton ib_player_love;// 收藏按钮
	@InjectView(click = "onClick", id = R.id.ib_player_share)
	private ImageButton ib_player_share;// 分享按钮
	@InjectView(click = "onClick", id = R.id.ib_player_full_screen)
	private ImageButton player_fullscreen_btn;// 全屏按钮

	// 播放类
	public final int NET_TYPE_WIFI = 1; // wifi网络
	public final int NET_TYPE_3G = 0; // 3G网络
	/**
	 * Address passed to PlayVideo; it is replaced by the clicked item's address on every gallery
	 * switch.
	 */
	private String rtspStr = "";

	/**
	 * Status text written by the polling task; it keeps its last value when the state code matches
	 * no case, and an empty value clears the alert text.
	 */
	private String errorInfo = "视频初始化中,请稍候...";
	/**
	 * True from pressing the full-screen button until the next touch-down that reaches the
	 * activity.
	 */
	private boolean isFull;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_player);

		// Injection must come before initParam, which reads the injected gallery, play layout and
		// favourite button.
		InjectUtil.inject(this);
		initParam();
		initADtop();

		// The video to play comes from the shared GlobalBean, not from the intent extras, which
		// only supply the gallery list and indices.
		VedioResult.VideoItem videoItem = GlobalBean.getInstance().cur_point;
		if (videoItem != null) {
			title_text.setText(videoItem.VideoName);

			rtspStr = videoItem.VideoRtspAdd;
			if (!TextUtils.isEmpty(rtspStr)) {
				surfaceHolder = mSurfaceView.getHolder();

				mWirelessVideoAPI = new WirelessVideoAPI(getBaseContext());
				// Only a ReturnCode of -1 counts as failure here and in the calls below; any other
				// code goes on to the next step.
				result = mWirelessVideoAPI.InitVideoPlayLib();

				if (result.ReturnCode == -1) {
					Toast.makeText(LinePlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();
				} else {
					result = mWirelessVideoAPI.SetLocalVideoWnd(surfaceHolder);
					// 获取到视频播放区域的宽和高
					ViewTreeObserver vto2 = playercontext_layout.getViewTreeObserver();
					// The listener removes itself on its first call, so the play area is measured
					// and passed to the player once, after layout has given it real sizes; mode 0
					// matches what onTouchEvent passes when leaving full screen.
					vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							playercontext_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							normalWidth = playercontext_layout.getWidth();
							normalHeight = playercontext_layout.getHeight();
							mWirelessVideoAPI.SetVideoScreen(0, 0, 0, normalWidth, normalHeight);
						}
					});
					if (result.ReturnCode == -1) {
						Toast.makeText(LinePlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();
					} else {
						// 开始播放视频
						result = mWirelessVideoAPI.PlayVideo(rtspStr);
						if (result.ReturnCode == -1) {
							Toast.makeText(LinePlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();

						}
					}
				}

				// 每秒查询一次连接状态并显示提示
				timer = new Timer();
				// The task runs on the timer thread, so every view update goes through
				// runOnUiThread. The first poll comes after 200 ms, then one every 1000 ms, until
				// the exit dialog or onDestroy cancels the timer.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// This runs off the UI thread; only the view changes are posted to the UI
						// thread.
						ReturnResult result = mWirelessVideoAPI.GetMCUInteractiveState();
						switch (result.ReturnCode) {
						// Codes -5 to -1 all show the maintenance message; any code without a case
						// falls to default and leaves the previous message showing.
						case -5:
							errorInfo = "摄像头维护中...";
							break;
						case -4:
							errorInfo = "摄像头维护中...";
							break;
						case -3:
							errorInfo = "摄像头维护中...";
							break;
						case -2:
							errorInfo = "摄像头维护中...";
							break;
						case -1:
							errorInfo = "摄像头维护中...";
							break;
						case 0: // 等待连接
							errorInfo = "正在建立连接...";
							break;
						case 1: // 已连接
							errorInfo = "建立连接成功";
							break;
						case 4: // 视频数据加载
							errorInfo = "视频数据加载中...";
							break;
						// Code 5 empties the message, which sends the task to the branch that
						// clears the text while the view stays visible.
						case 5:
							errorInfo = "";
							break;
						case -6: // 无法连接到服务器
							errorInfo = "无法连接到服务器";
							break;
						default:
							break;
						}

						if (!TextUtils.isEmpty(errorInfo)) {
							LinePlayerActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									player_alert_textview.setVisibility(View.VISIBLE);
									player_alert_textview.setText(errorInfo);
								}
							});
						} else {
							LinePlayerActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									player_alert_textview.setText("");
								}

							});
						}
					}
				}, 200, 1000);

			} else {
				// Without an address no player or timer is created, so mWirelessVideoAPI stays
				// null.
				player_alert_textview.setText("无法获取播放地址");
			}
		} else {
			player_alert_textview.setText("无法获取播放地址");
			title_text.setText("视频");
		}

		// Switching cameras saves a snapshot of the outgoing video, refreshes the gallery, then
		// restarts the player on the clicked item; clicking the item already playing only reports
		// the view again.
		player_videos_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked item is looked up in the intent's list and compared with the current
				// video by reference.
				VedioResult.VideoItem item = videoItems.get(arg2);
				if (item != GlobalBean.getInstance().cur_point) {
					// Shows the ad banner again for the new camera, with its own delayed hide.
					initADtop();
					GlobalBean.getInstance().cur_point = item;
					if (gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId) != null
							&& gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId)) {
						ib_player_love.setBackgroundResource(R.drawable.red_collect);
					} else {
						ib_player_love.setBackgroundResource(R.drawable.player_love);
					}
					adapter.setSelectPoint(item);
					// The snapshot belongs to the outgoing video, since video_index is only
					// updated below; GetVideoPicture gets the path without extension and the
					// stored path adds .jpg, e.g. base/12345 is stored as base/12345.jpg.
					String imagePath = CommonConfig.DEFAULT_BASE_PATH + "/" + System.currentTimeMillis();
					// The previous snapshot file of this video is deleted first, so each new
					// snapshot replaces the old one on disk.
					String oldPath = perference.lineBooks.get(line_book_index).videoItems.get(video_index).imagepath;
					if (!TextUtils.isEmpty(oldPath)) {
						File file = new File(oldPath);
						if (file.exists()) {
							file.delete();
						}
					}
					perference.lineBooks.get(line_book_index).videoItems.get(video_index).imagepath = imagePath + ".jpg";
					mWirelessVideoAPI.GetVideoPicture(imagePath);
					perference.commit();
					// From here the gallery shows the line book's items, whose snapshot paths were
					// just updated.
					adapter.setData(perference.lineBooks.get(line_book_index).videoItems);
					video_index = arg2;
					if (mWirelessVideoAPI != null) {
						mWirelessVideoAPI.stopVideo();
					}

					title_text.setText(item.VideoName);

					rtspStr = item.VideoRtspAdd;
					// The same handle is reused: stop, initialise again, then play the new
					// address; failures only show a toast.
					result = mWirelessVideoAPI.InitVideoPlayLib();
					if (result.ReturnCode == -1) {
						Toast.makeText(LinePlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();
					} else {
						result = mWirelessVideoAPI.PlayVideo(rtspStr);
						if (result.ReturnCode == -1) {
							Toast.makeText(LinePlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Runs on every click, including a click on the video already playing.
				postUserAciton();
			}
		});
		postUserAciton();
	}

	/**
	 * Shows the loaded ad bitmap over the player and hides it after 4000 ms through a Handler on
	 * the UI thread; nothing happens when no ad or bitmap is loaded.
	 */
	private void initADtop() {

		if (VedioADBean.getInstance().vedioAdvertisementBean != null) {
			if (VedioADBean.getInstance().vedioAdvertisementBean.bitmap != null) {
				rl_ad.setVisibility(View.VISIBLE);
				iv_ad.setImageBitmap(VedioADBean.getInstance().vedioAdvertisementBean.bitmap);

				iv_ad.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A click reports the ad id when one is set and, separately, opens
						// PicContent as a URI with the VIEW action when that is set.
						if (!TextUtils.isEmpty(VedioADBean.getInstance().vedioAdvertisementBean.AdId)) {
							PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(LinePlayerActivity.this);
							postModuleActionUtils.postADClicAction(VedioADBean.getInstance().vedioAdvertisementBean.AdId, "");
						}
						if (!TextUtils.isEmpty(VedioADBean.getInstance().vedioAdvertisementBean.PicContent)) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(VedioADBean.getInstance().vedioAdvertisementBean.PicContent);
							intent.setData(content_url);
							startActivity(intent);
						}
					}
				});

				// Each call posts its own independent hide.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_ad.setVisibility(View.GONE);

					}
				}, 4000);
			}
		}
	}

	// 上报用户行为
	private void postUserAciton() {
		if (GlobalBean.getInstance().cur_point == null) {
			return;
		}
		// Reports a view action with fixed PhoneType 0, ClientType 1 and ActionType 1, plus the
		// device IMSI and id; the BaseResult only receives the reply and is not read here.
		HttpNetWork netWork = new HttpNetWork(this, null);
		BaseResult baseResult = new BaseResult();
		netWork.setObject(baseResult);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PhoneType", 0);
		map.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
		map.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
		map.put("ClientType", "1");
		map.put("ActionType", "1");
		// Nothing is reported when no current video is set; onCreate calls it even when
		// cur_point was null.
		map.put("UserContent", GlobalBean.getInstance().cur_point.VideoId);
		netWork.doRequest("http://traffic-service.example:8070/api/services/BaseDataService/postuseraction", map, false);
	}

	/**
	 * Favourites store: isCollectVideo maps VideoId to a Boolean, where null and false both mean
	 * not collected, and collectVideoItems holds the collected items.
	 */
	private GlobalPerference gperference;

	/**
	 * 初始化参数
	 */
	private void initParam() {
		// Both preference objects are the IoC container's shared instances; only the global one is
		// loaded here.
		perference = IocContainer.getShare().get(LinePlanPerference.class);
		gperference = IocContainer.getShare().get(GlobalPerference.class);
		gperference.load();
		line_book_index = getIntent().getIntExtra("line_book_index", 0);
		video_index = getIntent().getIntExtra("video_index", 0);
		int normalwidth = getWindowManager().getDefaultDisplay().getWidth();
		int normalheight = getWindowManager().getDefaultDisplay().getHeight();

		/*
		 * 实际的显示区域宽高
		 */
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is taken as the status bar height and subtracted for the full-screen height.
		int statusBarHeight = frame.top;

		fullWidth = normalwidth;
		fullHeight = normalheight - statusBarHeight;
		// Saved so onTouchEvent can put back the exact layout that full screen replaced.
		normal_layoutParams = (LinearLayout.LayoutParams) playercontext_layout.getLayoutParams();

		adapter = new VideosGallaryAdapter(this);
		// Gallery positions index this list, and through video_index they also index the line
		// book's list.
		videoItems = (ArrayList<VedioResult.VideoItem>) getIntent().getSerializableExtra("videos");
		adapter.setData(videoItems);
		player_videos_gallery.setAdapter(adapter);

		// Sets the favourite icon from the stored state of the current video.
		if (GlobalBean.getInstance().cur_point != null
				&& gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId) != null
				&& gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId)) {
			ib_player_love.setBackgroundResource(R.drawable.red_collect);
		} else {
			ib_player_love.setBackgroundResource(R.drawable.player_love);
		}
	}

	/**
	 * Holds lineBooks, whose video items keep each camera's snapshot path; it is written back with
	 * commit after each path change.
	 */
	private LinePlanPerference perference;
	@InjectView(id = R.id.rl_ad)
	private RelativeLayout rl_ad;
	private List<VedioResult.VideoItem> videoItems;
	@InjectView(id = R.id.iv_ad)
	private ImageView iv_ad;
	/**
	 * Result of the last player call, shared by onCreate and the gallery listener.
	 */
	private ReturnResult result;

	/**
	 * Click handler named in the InjectView annotations of the back, favourite, full-screen and
	 * share buttons.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			showDialog(DIALOG_EXIT);
			break;
		case R.id.ib_player_love:
			// Toggles the favourite: either removes the id from the map and the first matching
			// item from the list, or adds both; each branch commits at once.
			if (GlobalBean.getInstance().cur_point != null && !TextUtils.isEmpty(GlobalBean.getInstance().cur_point.VideoId)) {
				if (gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId) != null
						&& gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId)) {
					ib_player_love.setBackgroundResource(R.drawable.player_love);
					gperference.isCollectVideo.remove(GlobalBean.getInstance().cur_point.VideoId);
					for (int i = 0; i < gperference.collectVideoItems.size(); i++) {
						if (gperference.collectVideoItems.get(i).VideoId.equals(GlobalBean.getInstance().cur_point.VideoId)) {
							gperference.collectVideoItems.remove(i);
							break;
						}
					}
					// shiPingId marks the most recently collected video.
					GlobalBean.getInstance().shiPingId = "";
					gperference.commit();
				} else {
					ib_player_love.setBackgroundResource(R.drawable.red_collect);
					gperference.collectVideoItems.add(GlobalBean.getInstance().cur_point);
					gperference.isCollectVideo.put(GlobalBean.getInstance().cur_point.VideoId, true);
					GlobalBean.getInstance().shiPingId = GlobalBean.getInstance().cur_point.VideoId;
					gperference.commit();
				}
			}

			break;
		case R.id.ib_player_full_screen:
			// The top bar hides even without a player; only with one does the view switch to full
			// size in mode 1.
			player_top_layout.setVisibility(View.GONE);
			if (mWirelessVideoAPI != null) {
				isFull = true;
				mWirelessVideoAPI.SetVideoScreen(1, 0, 0, fullWidth, fullHeight);
				playercontext_layout.setLayoutParams(new LinearLayout.LayoutParams(fullWidth, fullHeight));
			}
			break;
		case R.id.ib_player_share:
			if (mWirelessVideoAPI != null) {
				// A fixed file name is reused, so each share overwrites the last shared snapshot.
				String imagePath = CommonConfig.DEFAULT_BASE_PATH + "sharePic";
				mWirelessVideoAPI.GetVideoPicture(imagePath);
				ShareUtils shareUtils = new ShareUtils(this);
				shareUtils.share_video("", imagePath + ".jpg");

			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down brings the top bar back and, in full screen, restores the saved layout, the
		// measured size and mode 0.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			player_top_layout.setVisibility(View.VISIBLE);
			if (isFull) {
				playercontext_layout.setLayoutParams(normal_layoutParams);
				isFull = false;
				mWirelessVideoAPI.SetVideoScreen(0, 0, 0, normalWidth, normalHeight);
				playercontext_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Dialog id shown by both the back button and the back key.
	 */
	private final int DIALOG_EXIT = 1434021;

	@Override
	protected Dialog onCreateDialog(int id) {
		// Confirm shuts down in order: stop polling, save the current video's snapshot path,
		// request the snapshot while the stream still plays, commit, add the stream count to the
		// global flow rate, then stop, release and finish.
		if (id == DIALOG_EXIT) {
			return new AlertDialog.Builder(this).setTitle("温馨提示：").setMessage("确定要退出播放吗？")
					.setNeutralButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (timer != null) {
								timer.cancel();
								// Setting it to null also makes onDestroy skip its own stop and
								// release.
								timer = null;
							}
							String imagePath = CommonConfig.DEFAULT_BASE_PATH + System.currentTimeMillis();
							String oldPath = perference.lineBooks.get(line_book_index).videoItems.get(video_index).imagepath;
							if (!TextUtils.isEmpty(oldPath)) {
								File file = new File(oldPath);
								if (file.exists()) {
									file.delete();
								}
							}
							// The same path is also written to the matching favourite item, so
							// both lists point at one file.
							perference.lineBooks.get(line_book_index).videoItems.get(video_index).imagepath = imagePath + ".jpg";
							if (GlobalBean.getInstance().cur_point != null
									&& gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId) != null
									&& gperference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId)) {
								if (gperference.collectVideoItems != null && gperference.collectVideoItems.size() > 0) {
									for (int i = 0; i < gperference.collectVideoItems.size(); i++) {
										if (GlobalBean.getInstance().cur_point.VideoId.equals(gperference.collectVideoItems.get(i).VideoId)) {
											gperference.collectVideoItems.get(i).imagepath = imagePath + ".jpg";
											break;
										}
									}
									gperference.commit();
								}
							}

							if (mWirelessVideoAPI != null) {
								mWirelessVideoAPI.GetVideoPicture(imagePath);
							}
							perference.commit();

							if (mWirelessVideoAPI != null) {
								// The stream count is scaled by 1024 before adding, so a reading
								// of 3 adds 3072; the counter is then reset.
								GlobalBean.getInstance().flowRate += mWirelessVideoAPI.GetMcuStreamBit() * 1024;
								mWirelessVideoAPI.ResetMcuStreamBit();
								mWirelessVideoAPI.stopVideo();
								mWirelessVideoAPI.ReleaseVideoPlayLib();
							}
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is never called and every key returns false, so back opens the exit dialog instead
		// of closing the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode)
			showDialog(DIALOG_EXIT);
		return false;
	}

	@Override
	protected void onDestroy() {
		// The timer exists only while a player is live and not yet released by the exit dialog.
		if (timer != null) {
			timer.cancel();
			timer = null;
			// Same stop-then-release order as the dialog's confirm button.
			mWirelessVideoAPI.stopVideo();
			mWirelessVideoAPI.ReleaseVideoPlayLib();
		}
		super.onDestroy();
	}

}
