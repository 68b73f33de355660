/*
 * Hosts a two-tab ViewPager with booking and booked-order pages, and slides an underline cursor
 * under the selected tab. The activity creates controllers and receives their results through the
 * callback interfaces it implements. The evaluation tags fetched in onCreate are stored in
 * GlobalBean, and the rating popup reads them from there later. A submitted rating or a
 * cancellation that succeeds reloads the booked list. While the screen is resumed, an
 * "orderCommit" bus event jumps to the booked tab and refreshes orders and the advertisement,
 * which is drawn into the shared second-tab fragment.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.AdvertisementControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaCancleOrderControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYiYueControl;
import com.welsatro.ningbo.traffic.ui.control.DaiJiaYuYueControl;
import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaEvaluation;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaShop;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYiYue;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.util.BitmapUtil;
import com.welsatro.ningbo.traffic.ui.util.ImageLoaderUtil;
import com.welsatro.ningbo.traffic.ui.util.PostModuleActionUtils;
import com.welsatro.ningbo.traffic.ui.view.adapter.DaiJiaPingjiaGridViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IAdvertisement;
import com.welsatro.ningbo.traffic.ui.view.inf.ICancelOrder;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYiYueFragment;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaYuYueFragment;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

@SuppressLint("NewApi")
public class DaiJiaMainActivity extends BaseTittleActivity implements IDaiJiaYuYueFragment, IDaiJiaYiYueFragment, ICancelOrder,IAdvertisement {

	/**
	 * Number of pages; it is used both as the adapter count and to scale the cursor image so that
	 * it spans one tab's share of the screen width.
	 */
	private static final int						TAB_COUNT	= 2;

	/**
	 * ViewPager
	 */
	private ViewPager								vPager		= null;
	@InjectView(click="onBtnClick",id=R.id.ib_back)
	private ImageButton							ib_back;
	@InjectView(id=R.id.ib_daijia_more)
	private ImageButton							ib_daijia_more;
	/**
	 * ImageView 横线
	 */
	private ImageView								cursor		= null;

	private TextView								tv_yuyue;
	private TextView								tv_yiyue;
	
	
	/**
	 * Static fields, written by initImageView and read when initView builds the page-change
	 * listener, so initImageView has to run first.
	 */
	private static int		offset	= 0;	// 横线的第一张的位移坐标
	private static int		lineWidth = 0;	// 横线宽度

	private DaiJiaYuYueControl					mDaiJiaYuYueControl;
	private DaiJiaYiYueControl					mDaiJiaYiYueControl;
	private DaiJiaCancleOrderControl			mCancleOrderControl;

	/**
	 * Page the cursor currently sits under; onPageSelected animates from this index and then
	 * updates it.
	 */
	private int									current_index	= 0;
	

	ViewGroup										popView;
	PopupWindow									popup;
	ArrayList<DaiJiaEvaluation.DaiJiaEvaluationItem>		mEvaluationItems;
	DaiJiaPingjiaGridViewAdapter				adapter;
	GridView										gv_merchant_evaluation;
	TextView										tv_pingjia_merchant;
	TextView										tv_pingjia_type;
	RatingBar										rb_merchant_level;
	Button											btn_pingjia_commit;
	ImageView										ib_close;
	/**
	 * A single instance built in initParam and returned by the adapter for page 1, so the result
	 * callbacks can reach its views and list adapter directly.
	 */
	DaiJiaYiYueFragment  daiJiaYiYueFragment;
	@Inject
	EventBus											bus;
	private ArrayList<String>				mPingjiaList;
	/**
	 * One flag per tag shown in the popup, aligned by index with mEvaluationItems and mirrored
	 * into the grid adapter's own flags.
	 */
	private boolean[]								isSelect;

	private String									score;

	private AdvertisementControl mAdvertisementControl;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daijia_main);
		// Injection runs after setContentView so the annotated view ids can be found in the
		// inflated layout.
		InjectUtil.inject(this);		
		initParam();
		// Must come before initView, whose listener copies offset and lineWidth when it is
		// constructed.
		initImageView();
		initTextView();
		initView();
		// Requests the evaluation tags early so GlobalBean holds them before any rating popup
		// opens; the reply arrives in onEvaluationResult.
		mDaiJiaYuYueControl.doEveluationRequest();
	}

	private void initParam() {
		mDaiJiaYuYueControl = new DaiJiaYuYueControl(this, this);
		mDaiJiaYiYueControl = new DaiJiaYiYueControl(this, this);
		mCancleOrderControl = new DaiJiaCancleOrderControl(this, this);
		daiJiaYiYueFragment = new DaiJiaYiYueFragment();
		mAdvertisementControl = new AdvertisementControl(this, this);
	}

	public void onBtnClick(View v){
		switch (v.getId()) {
			case R.id.ib_back:
				this.finish();
				break;
			default:
				break;
		}
		
	}
	/**
	 * 初始化底部滚动条
	 */
	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		Bitmap bitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.roller);
		// At this point this is the unscaled width of the roller image.
		lineWidth = bitmap.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenW = (float) dm.widthPixels;
		Matrix matrix = new Matrix();
		// Scales the image so its width becomes screenW / TAB_COUNT; for example, a 1080 px screen
		// and a 180 px image give 1080 / 360 = 3, so the cursor is 540 px wide.
		float scale = screenW / (lineWidth * TAB_COUNT);
		Log.i("scale", "scale" + scale);
		matrix.postScale(scale, scale);
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, lineWidth,
				bitmap.getHeight(), matrix, true);
		cursor.setImageBitmap(newbm);
		Matrix resetMatrix = new Matrix();
		// Re-read from the scaled bitmap so the offset and the page step use the on-screen width.
		lineWidth = newbm.getWidth();
		// Margin that centres the cursor within a half-screen tab; in the example this is (540 -
		// 540) / 2 = 0, and rounding in the scale leaves it within a pixel of zero.
		offset = (int) (((screenW / 2) - lineWidth) / 2);
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(resetMatrix);
	}

	/**
	 * Switches the pager to the fixed page index given at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int	index	= 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			vPager.setCurrentItem(index);
		}
	};

	private void initTextView() {
		tv_yuyue = (TextView) findViewById(R.id.tv_yuyue);
		tv_yiyue = (TextView) findViewById(R.id.tv_yiyue);

		// The first title maps to page 0 and the second to page 1.
		tv_yuyue.setOnClickListener(new MyOnClickListener(0));
		tv_yiyue.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * 初始化View
	 * 
	 */
	private void initView() {
		vPager = (ViewPager) findViewById(R.id.vPager);
		// getItem builds a new booking fragment each time page 0 is requested, but always returns
		// the same daiJiaYiYueFragment for page 1; getCount keeps the index within 0 and 1.
		vPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			@Override
			public Fragment getItem(int index) {
				Fragment fragment = null;
				switch (index) {
				case 0:
					fragment = new DaiJiaYuYueFragment();
					break;
				case 1:
					fragment = daiJiaYiYueFragment;
					break;
				}
				return fragment;
			}

		});
		vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 页卡1 -> 2 偏移量
			int	one	= offset * 2 + lineWidth;

			@Override
			public void onPageSelected(int position) {
				// Moves the cursor from the old page's x to the new one, e.g. 540 to 0 when going
				// back to the first tab; fillAfter keeps it there, and the next animation starts
				// from that spot.
				Animation animation = new TranslateAnimation(one
						* current_index, one * position, 0, 0);
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
				current_index = position;
				// Returning to the first tab hides the ad strip; only a completed ad image load
				// shows it again.
				if (position == 0) {
					daiJiaYiYueFragment.rl_ad.setVisibility(View.GONE);
				} 
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Returns the root of the inflated layout, the first child of the content frame.
	 */
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	public void showPingjiaPopWindow(final String orderId, final String driverId,String shopName, String driverName) {
		// The drawing cache is enabled only long enough to snapshot the current screen, which is
		// blurred with radius 2 and used as the popup background.
		getRootView(DaiJiaMainActivity.this).setDrawingCacheEnabled(true);
		Bitmap blurbitmap = BitmapUtil.fastblur(getRootView(DaiJiaMainActivity.this)
				.getDrawingCache(), 2);
		getRootView(DaiJiaMainActivity.this).setDrawingCacheEnabled(false);
		Drawable drawable = new BitmapDrawable(blurbitmap);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		popup = new PopupWindow(this);
		View popView = layoutInflater.inflate(R.layout.daijia_pingjia, null);
		popup.setContentView(popView);
		popup.setBackgroundDrawable(drawable);
		popup.setFocusable(true);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible frame gives the status bar height, so the popup fills the area
		// below the status bar.
		int statusBarHeight = frame.top;
		// 设置弹出窗体的宽
		popup.setWidth(width);
		// 设置弹出窗体的高
		popup.setHeight(height - statusBarHeight);
		// 显示窗口
		popup.showAtLocation(popView, Gravity.CENTER, 0, 0);
		
		// Tag names come from the list saved by onEvaluationResult; if that request has not
		// succeeded, the list is null and the grid is empty.
		mPingjiaList = new ArrayList<String>();
		mEvaluationItems = GlobalBean.getInstance().daiJiaEvaluations;
		if (mEvaluationItems != null) {
			for (DaiJiaEvaluation.DaiJiaEvaluationItem evaluationItem : mEvaluationItems) {
				mPingjiaList.add(evaluationItem.AppraiseName);
			}
		}
		adapter = new DaiJiaPingjiaGridViewAdapter(this);
		adapter.setData(mPingjiaList);
		// Sized from the adapter count so that grid positions index it directly.
		isSelect = new boolean[adapter.getCount()];
		tv_pingjia_merchant = (TextView) popView.findViewById(R.id.tv_pingjia_merchant);
		tv_pingjia_type = (TextView) popView.findViewById(R.id.tv_pingjia_type);
		rb_merchant_level = (RatingBar) popView.findViewById(R.id.rb_merchant_level);
		btn_pingjia_commit = (Button) popView.findViewById(R.id.btn_pingjia_commit);
		ib_close = (ImageView) popView.findViewById(R.id.ib_close);
		gv_merchant_evaluation = (GridView) popView.findViewById(R.id.gv_merchant_evaluation);
		
		if (!TextUtils.isEmpty(shopName)) {
			tv_pingjia_merchant.setText(shopName);
		}
		if(!TextUtils.isEmpty(driverName))	{
			tv_pingjia_type.setText(driverName);
		}
		gv_merchant_evaluation.setAdapter(adapter);
		gv_merchant_evaluation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Each tap toggles the tag and keeps the adapter's flags in step so the grid
				// redraws the new state.
				if (!isSelect[position]) {
					adapter.isSelect[position] = true;
					isSelect[position] = true;
				} else {
					adapter.isSelect[position] = false;
					isSelect[position] = false;
				}
				adapter.notifyDataSetChanged();

			}
		});
	
		ib_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popup != null)
					popup.dismiss();
			}
		});
		btn_pingjia_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the ids of the selected tags, each followed by ";"; selecting tags with
				// ids 3 and 7 gives "3;7;", and selecting none gives an empty string.
				String appraiseId = "";
				for (int i = 0; i < isSelect.length; i++) {
					if (isSelect[i]) {
						appraiseId += mEvaluationItems.get(i).AppraiseId + ";";
					}
				}
				Log.d("wwq", "---appraiseId----" + appraiseId);
				// The star rating is sent as a float string, e.g. 4.5 becomes "4.5".
				score = String.valueOf(rb_merchant_level.getRating());	
				// The reply arrives in onPingjiaResult, which reloads the booked list on success.
				mDaiJiaYiYueControl.doPingjia(orderId, driverId, score, appraiseId);									
				if (popup != null)
					popup.dismiss();
			}
		});

	}
	
	/**
	 * The reply arrives in onCancelOrder.
	 */
	public void cancelOrder(String orderId){
		mCancleOrderControl.doCancelOrder("0", orderId);
	}

	/**
	 * 获取图片
	 */
	private Bitmap takeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		// Captures the whole decor view, status bar included, through its drawing cache.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		System.out.println(statusBarHeight);
		// 获取屏幕长和高
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		// 去掉状态栏
		Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);
		// The cache is released once the cropped copy has been made.
		view.destroyDrawingCache();
		return bitmap1;
	}

	@Override
	public void onShopResult(DaiJiaShop mDaiJiaShop) {

	}

	@Override
	public void onEvaluationResult(DaiJiaEvaluation mDaiJiaEvaluation) {
		// On code 0 the tag list and an id-to-name map are stored in GlobalBean for the popup and
		// for other screens; any other code shows the server message.
		switch (mDaiJiaEvaluation.ReturnCode) {
			case 0:
				GlobalBean.getInstance().daiJiaEvaluations = mDaiJiaEvaluation.items;
				ArrayList<DaiJiaEvaluation.DaiJiaEvaluationItem> items = mDaiJiaEvaluation.items;
				for(DaiJiaEvaluation.DaiJiaEvaluationItem daiJiaEvaluationItem : items){
					GlobalBean.getInstance().daiJiaEvaluationMap.put(daiJiaEvaluationItem.AppraiseId, daiJiaEvaluationItem.AppraiseName);
				}
				break;
			default:
				show_message(mDaiJiaEvaluation.ReturnMessage);
				break;
		}

	}

	@Override
	public void onYiyueResult(DaiJiaYiYue mDaiJiaYiYue) {
		switch (mDaiJiaYiYue.ReturnCode) {
			case 0:
				// A success without items shows the server message instead of touching the list;
				// otherwise the first group is expanded.
				if(mDaiJiaYiYue.items != null)	{
					daiJiaYiYueFragment.mYiyueListAdapter.setData(mDaiJiaYiYue.items);
					daiJiaYiYueFragment.lv_yiyue.expandGroup(0);	// 展开第一组
				} else{
					show_message(mDaiJiaYiYue.ReturnMessage);
				}
				break;
			default:
				Toast.makeText(this, mDaiJiaYiYue.ReturnMessage, Toast.LENGTH_SHORT).show();
				break;
		}
		
	}


	@Override
	public void onPingjiaResult(BaseResult mBaseResult) {
		// After a rating succeeds the booked list is requested again, so the rated order shows its
		// new state.
		switch (mBaseResult.ReturnCode) {
			case 0:
				show_message("评价成功");
				mDaiJiaYiYueControl.doYiyueRequest("1");
				break;
			default:
				show_message(mBaseResult.ReturnMessage);
				break;
		}
	}

	@Override
	public void onCancelOrder(BaseResult mBaseResult) {
		switch (mBaseResult.ReturnCode) {
			case 0:
				show_message("取消预约成功");
				mDaiJiaYiYueControl.doYiyueRequest("1");
				break;
			default:
				show_message(mBaseResult.ReturnMessage);
				break;
		}
	}

	/**
	 * Registered here and removed in onStop under the same key, so the handler only runs between
	 * resume and stop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 注册本地事件，发送订单后切换到已约界面并刷新数据和广告
		bus.registerListener("orderCommit", DaiJiaMainActivity.class.getSimpleName(), new OnEventListener() {
			@Override
			public Boolean doInUI(Event event) {
				super.doInUI(event);
				// A committed order switches to the booked tab and then refreshes both the order
				// list and the ad.
				vPager.setCurrentItem(1);
				mDaiJiaYiYueControl.doYiyueRequest("1");
				mAdvertisementControl.doAdvertisement("1", "0", "");
				return false;
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("wwq", "-----onStop----");
		bus.unregisterListener("orderCommit", DaiJiaMainActivity.class.getSimpleName());
	}

	/**
	 * Only the first advertisement is used; the ad strip is shown and the click handler attached
	 * only after its image has loaded. A click reports AdId and then opens PicContent as a URI
	 * with ACTION_VIEW.
	 */
	@Override
	public void onAdvertisementResult(AdvertisementResult advertisementResult) {
		switch (advertisementResult.ReturnCode) {
			case 0:
				final ArrayList<AdvertisementResult.AdvertisementBean>  advertisementBeans = advertisementResult.items;
				if(advertisementBeans != null && advertisementBeans.size() > 0){
					ImageLoaderUtil.displayImage(advertisementBeans.get(0).PicAdd,daiJiaYiYueFragment.iv_ad,null, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							daiJiaYiYueFragment.rl_ad.setVisibility(View.VISIBLE);
							daiJiaYiYueFragment.iv_ad.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									PostModuleActionUtils postModuleActionUtils = new PostModuleActionUtils(DaiJiaMainActivity.this);
									postModuleActionUtils.postADClicAction(advertisementBeans.get(0).AdId,"");
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse(advertisementBeans.get(0).PicContent);
									intent.setData(content_url);
									startActivity(intent);
								}
							});
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
				}
				break;
			default:
				show_message(advertisementResult.ReturnMessage);
				break;
		}
	}
}
