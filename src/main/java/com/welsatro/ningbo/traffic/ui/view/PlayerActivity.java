/*
 * Plays a live camera stream, chosen before this screen opens, into a SurfaceView through
 * WirelessVideoAPI. Around it sit a timed top banner ad, a rotating bottom ad strip, a collect
 * toggle, and full-screen and share actions. onCreate reads the current video from GlobalBean,
 * initializes the player library, binds the surface and starts playback, then polls the stream
 * state once a second to show a status line. Collect state lives in GlobalPerference and is
 * written back with commit after each change. Leaving goes through the exit dialog, which stops
 * the polling timer and ad thread, refreshes the saved thumbnail and releases the player;
 * onDestroy releases it if the dialog did not, guarded by the same flag.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.bean.ReturnResult;
import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.config.CommonConfig;
import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.config.ShareUtils;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;
import com.welsatro.ningbo.traffic.ui.entity.VedioADBean;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.network.HttpNetWork;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.util.WirelessVideoAPI;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * Activity that owns one WirelessVideoAPI instance for its lifetime; views are bound by
 * InjectUtil.inject from the annotations below, and the click attribute routes the four buttons to
 * onClick.
 */
public class PlayerActivity extends Activity {
	private final String TAG = "TrafficPlayer";
	@InjectView(id = R.id.play_view)
	public SurfaceView mSurfaceView = null;
	@InjectView(id = R.id.player_news_imageview)
	private ImageView player_news_imageview = null;
	@InjectView(id = R.id.player_context_layout)
	private RelativeLayout playercontext_layout = null;
	@InjectView(id = R.id.rl_ad)
	private RelativeLayout rl_ad;// 头部广告
	@InjectView(id = R.id.iv_ad)
	private ImageView iv_ad;// 头部广告

	public final int NET_TYPE_WIFI = 1;
	public final int NET_TYPE_3G = 0;

	/**
	 * Polls stream state; it is created only when a play address exists, and is cancelled and
	 * nulled by the exit dialog or onDestroy.
	 */
	private Timer timer;

	/**
	 * Stays null when there is no current video or its address is empty, so the click and cleanup
	 * paths check it first.
	 */
	private WirelessVideoAPI mWirelessVideoAPI;

	/**
	 * Holds the last result of init, window binding or play; each step checks ReturnCode -1 before
	 * going on.
	 */
	private ReturnResult result;

	private String rtspStr = "";

	private RelativeLayout.LayoutParams layoutParams;

	private RelativeLayout.LayoutParams normal_layoutParams;

	private SurfaceHolder surfaceHolder;

	@InjectView(id = R.id.player_alert_textview)
	private TextView player_alert_textview;

	/**
	 * Written by the timer thread and read on the UI thread; an empty value means no status text.
	 */
	private String errorInfo = "";

	/**
	 * True only between a full-screen click and the next touch down, which restores the normal
	 * size.
	 */
	private boolean isFull;

	@InjectView(id = R.id.ib_back, click = "onClick")
	private ImageButton ib_back;

	@InjectView(id = R.id.ib_player_love, click = "onClick")
	private ImageButton ib_player_love;

	@InjectView(id = R.id.ib_player_full_screen, click = "onClick")
	private ImageButton player_fullscreen_btn;
	
	@InjectView(id = R.id.ib_player_share, click = "onClick")
	private ImageButton ib_player_share;
	
	@InjectView(id = R.id.player_menu_layout)
	private RelativeLayout player_menu_layout;
	
	@InjectView(id = R.id.player_top_layout)
	private RelativeLayout player_top_layout;
	
	@InjectView(id = R.id.title_text)
	private TextView title_text;

	/**
	 * Normal sizes come from the first layout pass of the video container; full sizes come from
	 * initParam.
	 */
	private int normalWidth;
	private int normalHeight;
	private int fullWidth;
	private int fullHeight;
	/**
	 * Holds the collected-video list and the VideoId to Boolean map; load runs in onCreate before
	 * initParam reads the map.
	 */
	private GlobalPerference perference;
	
	@Inject
	EventBus collectShiPing;


	
	/**
	 * Bottom ad images, the flag that keeps their rotation thread running, and the index of the
	 * one shown; -1 means none has been shown yet, so the first step lands on 0.
	 */
	Bitmap[] bitmaps;
	boolean workFlag = true;
	int currPicIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, since a window feature cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_player);
		// Must follow setContentView so the annotated view ids can be found.
		InjectUtil.inject(this);
		perference = IocContainer.getShare().get(GlobalPerference.class);
		perference.load();

		// initParam saves the container's layout params here, before any full-screen switch
		// replaces them.
		initParam();
		initADtop();

		initADbottom();

		// Everything below depends on the video selected before this screen opened; with none,
		// only the message and a default title are shown.
		VedioResult.VideoItem videoItem = GlobalBean.getInstance().cur_point;
		if (videoItem != null) {
			title_text.setText(videoItem.VideoName);
			rtspStr = videoItem.VideoRtspAdd;
			Log.v("wwq", rtspStr);
			if (!TextUtils.isEmpty(rtspStr)) {
				surfaceHolder = mSurfaceView.getHolder();

				mWirelessVideoAPI = new WirelessVideoAPI(this.getBaseContext());

				// Order matters: library init, then bind the surface holder, then play; a -1 at
				// any step shows its message and skips the rest.
				result = mWirelessVideoAPI.InitVideoPlayLib();
				if (result.ReturnCode == -1) {
					Toast.makeText(PlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();
				} else {
					result = mWirelessVideoAPI.SetLocalVideoWnd(surfaceHolder);

					// 动态设置摄像区域
					ViewTreeObserver vto2 = playercontext_layout.getViewTreeObserver();
					// The container has no size until it is laid out, so its width and height are
					// read in the first global layout callback. The listener removes itself, so
					// the video area is set only once, for example to 1080 by 608 if that is the
					// measured size.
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
						Toast.makeText(PlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();
					} else {
						result = mWirelessVideoAPI.PlayVideo(rtspStr);
						if (result.ReturnCode == -1) {
							Toast.makeText(PlayerActivity.this, result.ReturnMsg, Toast.LENGTH_SHORT).show();
						}
					}

				}
				// Started whenever a play address exists, even if a setup step failed; after a 200
				// ms delay it runs every 1000 ms on the timer's own thread.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Maps the state code to a message: -6 means no server connection, -1 to
						// -5 share one maintenance message, 0 and 4 are progress steps, 1 is
						// connected and 5 clears the text. Any other code leaves the previous
						// message in place.
						ReturnResult result = mWirelessVideoAPI.GetMCUInteractiveState();
						Log.d("wwq", "-----ReturnCode-----" + result.ReturnCode);
						switch (result.ReturnCode) {
						case -6:
							errorInfo = "无法连接到服务器";
							break;
						case 1:
							errorInfo = "建立连接成功";
							break;
						case 5:
							errorInfo = "";
							break;
						case 4:
							errorInfo = "视频数据加载中...";
							break;
						case 0:
							errorInfo = "正在建立连接...";
							break;
						case -1:
							errorInfo = "摄像头维护中...";
							break;
						case -2:
							errorInfo = "摄像头维护中...";
							break;
						case -3:
							errorInfo = "摄像头维护中...";
							break;
						case -4:
							errorInfo = "摄像头维护中...";
							break;
						case -5:
							errorInfo = "摄像头维护中...";
							break;
						default:
							break;
						}

						// View changes go through runOnUiThread because this runs on the timer
						// thread; an empty message only blanks the text and leaves the view's
						// visibility as it was.
						if (!TextUtils.isEmpty(errorInfo)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									player_alert_textview.setVisibility(View.VISIBLE);
									player_alert_textview.setText(errorInfo);
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									player_alert_textview.setText("");

								}
							});
						}
					}
				}, 200, 1000);

			} else {
				player_alert_textview.setText("无法获取播放地址");
			}

		} else {
			player_alert_textview.setText("无法获取播放地址");
			title_text.setText("视频");
		}
		
		
		// Reports a view action carrying this video's id; it is sent only when a current video
		// exists, and the response object is not read here.
		HttpNetWork netWork = new HttpNetWork(PlayerActivity.this, null);
		BaseResult baseResult = new BaseResult();
		netWork.setObject(baseResult);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(this));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(this));
		params.put("ClientType", "1");
		params.put("ActionType", "1");
		if (videoItem != null) {
			params.put("UserContent", videoItem.VideoId);
			netWork.doRequest("http://traffic.example:8070/app/services/BaseDataService/postuseraction", params, false);
		}

	}
	
	/**
	 * Shows the top banner only when an ad bean with a loaded bitmap exists, and hides it 4000 ms
	 * later. A click reports the ad id if one is set, and opens PicContent as a URI with
	 * ACTION_VIEW if that is set.
	 */
	private void initADtop() {
		if (VedioADBean.getInstance().vedioAdvertisementBean != null) {
			if (VedioADBean.getInstance().vedioAdvertisementBean.bitmap != null) {
				rl_ad.setVisibility(View.VISIBLE);
				iv_ad.setImageBitmap(VedioADBean.getInstance().vedioAdvertisementBean.bitmap);
				iv_ad.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(VedioADBean.getInstance().vedioAdvertisementBean.AdId)) {
							PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(PlayerActivity.this);
							postModuleActionUtils.postADClicAction(VedioADBean.getInstance().vedioAdvertisementBean.AdId, "");
						}
						if (!TextUtils.isEmpty(VedioADBean.getInstance().vedioAdvertisementBean.PicContent)) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri content_url = Uri.parse(VedioADBean.getInstance().vedioAdvertisementBean.PicContent);
							intent.setData(content_url);
							startActivity(intent);
						}
					}
				});
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_ad.setVisibility(View.GONE);
					}
				}, 4000);
			}
		}
	}

	// 轮换播放
	private void initADbottom() {
		// Returns early on a missing or empty list, so bitmaps stays null and no thread starts.
		final List<AdvertisementResult.AdvertisementBean> advertisementBeans = VedioADBean.getInstance().vedioBottomAdvertisementBeans;
		if (advertisementBeans == null || advertisementBeans.size() <= 0) {
			return;
		}
		bitmaps = new Bitmap[advertisementBeans.size()];
		for (int i = 0; i < bitmaps.length; i++) {
			bitmaps[i] = advertisementBeans.get(i).bitmap;
		}

		// Background loop: advance the index modulo the count, post the image change to the UI
		// thread, then sleep 2000 ms, until workFlag turns false. With 3 images the index goes -1,
		// 0, 1, 2, 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (workFlag) {
					currPicIndex = (currPicIndex + 1) % bitmaps.length;
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							player_news_imageview.setImageBitmap(bitmaps[currPicIndex]);
							// The click listener is set again on each change and reads
							// currPicIndex at click time, so it acts on whichever ad is showing
							// then.
							player_news_imageview.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if (!TextUtils.isEmpty(advertisementBeans.get(currPicIndex).AdId)) {
										PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(PlayerActivity.this);
										postModuleActionUtils.postADClicAction(advertisementBeans.get(currPicIndex).AdId, "");
									}
									if (!TextUtils.isEmpty(advertisementBeans.get(currPicIndex).PicContent)) {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										Uri content_url = Uri.parse(advertisementBeans.get(currPicIndex).PicContent);
										intent.setData(content_url);
										startActivity(intent);
									}
								}
							});
						}
					});
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Full height is the display height minus the status bar top taken from the visible frame; for
	 * example, 1920 minus 75 gives 1845. It also sets the collect icon from the saved map,
	 * treating a missing entry as not collected.
	 */
	private void initParam() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		Rect rectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarHeight = rectangle.top;
		fullWidth = width;
		fullHeight = (height - statusBarHeight);

		normal_layoutParams = (RelativeLayout.LayoutParams) playercontext_layout.getLayoutParams();
		if (GlobalBean.getInstance().cur_point != null && !TextUtils.isEmpty(GlobalBean.getInstance().cur_point.VideoId)) {
			// The map holds Boolean objects, so a missing key is checked for null before it is
			// unboxed.
			if (perference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId) != null && perference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId)) {
				ib_player_love.setBackgroundResource(R.drawable.red_collect);
			} else {
				ib_player_love.setBackgroundResource(R.drawable.player_love);
			}
		} else {
			ib_player_love.setBackgroundResource(R.drawable.player_love);
		}
	}

	/**
	 * Click target named in the InjectView annotations; it dispatches on the view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			showDialog(DIALOG_EXIT);
			break;
		case R.id.ib_player_love:
			// A collected video is removed from the map and from the first matching list entry;
			// otherwise the current item is appended to the list and marked true. Both branches
			// commit so the change persists.
			if (GlobalBean.getInstance().cur_point != null && !TextUtils.isEmpty(GlobalBean.getInstance().cur_point.VideoId)) {
				if (perference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId) != null && perference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId)) {
					ib_player_love.setBackgroundResource(R.drawable.player_love);
					perference.isCollectVideo.remove(GlobalBean.getInstance().cur_point.VideoId);
					for (int i = 0; i < perference.collectVideoItems.size(); i++) {
						if (perference.collectVideoItems.get(i).VideoId.equals(GlobalBean.getInstance().cur_point.VideoId)) {
							perference.collectVideoItems.remove(i);
							break;
						}
					}

					// shiPingId marks the video collected in this session.
					GlobalBean.getInstance().shiPingId = "";
					perference.commit();
				} else {
					
					ib_player_love.setBackgroundResource(R.drawable.red_collect);
					perference.collectVideoItems.add(GlobalBean.getInstance().cur_point);
					perference.isCollectVideo.put(GlobalBean.getInstance().cur_point.VideoId, true);
					GlobalBean.getInstance().shiPingId = GlobalBean.getInstance().cur_point.VideoId;
					perference.commit();
				}
			}

			break;
		case R.id.ib_player_full_screen:
			// Full screen works only once the player exists. The container gets new params sized
			// fullWidth by fullHeight, while the original params stay in normal_layoutParams for
			// the restore.
			if (mWirelessVideoAPI != null) {
				isFull = true;
				mWirelessVideoAPI.SetVideoScreen(1, 0, 0, fullWidth, fullHeight);
				playercontext_layout.setLayoutParams(new RelativeLayout.LayoutParams(fullWidth, fullHeight));
			}

			break;
		case R.id.ib_player_share:
			if (mWirelessVideoAPI != null) {
				// The snapshot is taken under a fixed name, and the file shared is that name with
				// .jpg appended, so each share reuses the same path.
				String path = CommonConfig.DEFAULT_BASE_PATH + "sharePic";
				mWirelessVideoAPI.GetVideoPicture(path);
				ShareUtils shareUtils = new ShareUtils(PlayerActivity.this);
				shareUtils.share_video("", path + ".jpg");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any touch down while in full screen restores the saved layout params, the measured normal
	 * size and a transparent background; the event is always passed to the superclass.
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// a touch leaves full screen mode
			if (isFull) {
				playercontext_layout.setLayoutParams(normal_layoutParams);
				isFull = false;
				mWirelessVideoAPI.SetVideoScreen(0, 0, 0, normalWidth, normalHeight);
				playercontext_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
			} 
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);

	};

	/**
	 * Id used only to match showDialog calls with the branch in onCreateDialog.
	 */
	private final int DIALOG_EXIT = 1434021;

	/**
	 * Builds and shows the exit confirmation; only its neutral button acts, and the negative
	 * button just dismisses it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOG_EXIT) {
			return new AlertDialog.Builder(this).setTitle("温馨提示：").setMessage("确定要退出播放吗？").setNeutralButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancels the timer before the player is released below, so it cannot poll a
					// released player; clearing workFlag ends the ad loop after its current sleep.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					workFlag = false;

					// a collected video gets a fresh snapshot as its thumbnail
					if (GlobalBean.getInstance().cur_point != null && perference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId) != null && perference.isCollectVideo.get(GlobalBean.getInstance().cur_point.VideoId)) {
						if (perference.collectVideoItems != null && perference.collectVideoItems.size() > 0) {
							String path = CommonConfig.DEFAULT_BASE_PATH + System.currentTimeMillis();
							String oldPath = "";
							for (int i = 0; i < perference.collectVideoItems.size(); i++) {
								if (GlobalBean.getInstance().cur_point.VideoId.equals(perference.collectVideoItems.get(i).VideoId)) {
									oldPath = perference.collectVideoItems.get(i).imagepath;
									perference.collectVideoItems.get(i).imagepath = path + ".jpg";
									break;
								}
							}
							if (!TextUtils.isEmpty(oldPath)) {
								File file = new File(oldPath);
								if (file.exists()) {
									file.delete();
								}
							}
							perference.commit();
							if (mWirelessVideoAPI != null) {
								mWirelessVideoAPI.GetVideoPicture(path);
							}
						}
					}
					// stagback makes the release happen once: whichever of this button or
					// onDestroy runs first sets it to 1, and the other skips. Only this path adds
					// the stream counter times 1024 to GlobalBean.flowRate, resets the counter and
					// fires the collectShiPing event.
					if(stagback==0){
						stagback = 1;
						if (mWirelessVideoAPI!= null) {
							GlobalBean.getInstance().flowRate += mWirelessVideoAPI.GetMcuStreamBit()*1024;
							mWirelessVideoAPI.ResetMcuStreamBit();
							mWirelessVideoAPI.stopVideo();
							mWirelessVideoAPI.ReleaseVideoPlayLib();
						}
						collectShiPing.fireEvent("collectShiPing");
					}
					finish();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
		return super.onCreateDialog(id);
	}
	
	/**
	 * 0 until the player has been released by the exit dialog or onDestroy.
	 */
	int stagback = 0;

	/**
	 * Fallback cleanup for when the activity ends without the exit dialog's release: it stops the
	 * timer and ad loop, and releases the player unless stagback shows that was already done.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		workFlag = false;
		if (stagback == 0) {
			stagback = 1;
			if (mWirelessVideoAPI != null) {
				mWirelessVideoAPI.stopVideo();
				mWirelessVideoAPI.ReleaseVideoPlayLib();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not finish directly. It opens the exit dialog, which releases the player;
		// onDestroy releases it if the dialog did not.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(DIALOG_EXIT);
		}
		return false;
	}
}
