/*
 * Shows road-condition content as three fragment tabs in a ViewPager, with a cursor image sliding
 * under the tab titles. Selecting tab 1 sends a request through RoadShuniuControl. Its reply comes
 * back through onShuniuResult and is passed to the tab-1 fragment kept in mRoadShuniuFragmentData.
 * showVideoList opens a full-size popup list, and tapping a row puts that item in
 * GlobalBean.cur_point and opens PlayerActivity. An event-bus listener, registered in onResume and
 * removed in onStop, refreshes that list.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.control.RoadShuniuControl;
import com.welsatro.ningbo.traffic.ui.entity.GlobalBean;
import com.welsatro.ningbo.traffic.ui.entity.ShuNiuResult;
import com.welsatro.ningbo.traffic.ui.entity.VedioResult;
import com.welsatro.ningbo.traffic.ui.view.adapter.RoadVideoListViewAdapter;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadShuniuFragment;

import java.util.LinkedList;

import net.duohuo.dhroid.eventbus.Event;
import net.duohuo.dhroid.eventbus.EventBus;
import net.duohuo.dhroid.eventbus.OnEventListener;
import net.duohuo.dhroid.ioc.InjectUtil;
import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectView;

//路况列表页面
public class RoadListActivity extends FragmentActivity implements IRoadShuniuFragment {

	// 需要显示的组件
	@InjectView(id = R.id.pager)
	private ViewPager pager;

	@InjectView(id = R.id.iv_cursor)
	private ImageView cursor;

	@InjectView(id = R.id.tv_quxian)
	private TextView tv_quxian;
	@InjectView(id = R.id.tv_shuniu)
	private TextView tv_shuniu;
	@InjectView(id = R.id.tv_qianshi)
	private TextView tv_qianshi;
	
	private RoadVideoListViewAdapter mAdapter;

	PopupWindow popup;

	private int current_index = 0;

	private static final int TAB_COUNT = 3; // number of Tabs

	@InjectView(id = R.id.ll_tab)
	private LinearLayout ll_tab = null; // Tab的容器
	/**
	 * Both values are set in initImageView and read when the page-change listener is built, so
	 * initImageView must run first.
	 */
	private static int offset = 0; // 游标偏移量
	private static int lineWidth = 0; // 线的宽度

	
	private RoadShuniuControl mControl;
	
	RoadShuniuFragment mRoadShuniuFragmentData = null;

	@Inject
	EventBus collectQuXianShiPing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.road_list_activity);
		InjectUtil.inject(this);
		// initView builds the page listener, whose per-tab step is computed from offset and
		// lineWidth at that moment. The cursor measurements must therefore exist before initView
		// runs.
		initImageView();
		initView();
	}

//初始化动画图片。
	private void initImageView() {
		// 读取图片资源
		Bitmap cursorBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.topicon);
		// At first this is the raw bitmap width. It is replaced by the scaled width after
		// createBitmap.
		lineWidth = cursorBmp.getWidth();

		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenWidth = dm.widthPixels;
		Matrix matrix = new Matrix();
		// Scales the cursor to one tab's width. Example: a 1080 px screen and a 100 px bitmap give
		// 1080 / 300 = 3.6, a scaled width of about 360 px, and an offset of (360 - 360) / 2 = 0.
		// The offset stays near zero apart from rounding.
		float scale = screenWidth / (lineWidth * TAB_COUNT);
		Log.i("scale", "scale" + scale);
		matrix.postScale(scale, scale);
		cursorBmp = Bitmap.createBitmap(cursorBmp, 0, 0, lineWidth,
				cursorBmp.getHeight(), matrix, true);
		cursor.setImageBitmap(cursorBmp);
		// 居中显示
		Matrix m = new Matrix();
		lineWidth = cursorBmp.getWidth();

		offset = (int) ((screenWidth / TAB_COUNT - lineWidth) / 2); // 计算偏移量

		m.postTranslate(offset, 0);
		cursor.setImageMatrix(m);
	}

	private void initView() {
		tv_quxian.setOnClickListener(new MyOnClickListener(0));
		tv_shuniu.setOnClickListener(new MyOnClickListener(1));
		tv_qianshi.setOnClickListener(new MyOnClickListener(2));
		mControl = new RoadShuniuControl(this,this);
				mAdapter = new RoadVideoListViewAdapter(this);
		pager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return TAB_COUNT;
			}

			@Override
			public Fragment getItem(int index) {
				Fragment ft = null;
				if (index == 0) {
					ft = new RoadQuxianFragment();
				}
				if (index == 1) {
					ft = new RoadShuniuFragment();
					// Also recorded in instantiateItem, so a state-restored instance is kept;
					// onShuniuResult skips the update while this is null.
					mRoadShuniuFragmentData = (RoadShuniuFragment) ft;
				}
				if (index == 2) {
					ft = new RoadQianshiFragment();
				}

				return ft;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				Object obj = super.instantiateItem(container, position);
				if (position == 1) {
					mRoadShuniuFragmentData = (RoadShuniuFragment) obj;
				}
				return obj;
			}

		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// The cursor's travel per tab is offset * 2 + lineWidth. With offset 0 and width 360,
			// moving from tab 0 to tab 2 animates from x = 0 to 720.
			int one = offset * 2 + lineWidth;

			@Override
			public void onPageSelected(int index) {
				Animation animation = new TranslateAnimation(one
						* current_index, one * index, 0, 0);
				// A TranslateAnimation does not move the view itself. setFillAfter keeps the
				// cursor drawn at its end position under the selected tab.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
				current_index = index;
				if(index == 1){
					// The request is sent each time tab 1 becomes selected, so returning to that
					// tab reloads its data.
					mControl.doShuniuRequest(GlobalBean.getInstance().citiId);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int index) {

			}

		});

	}

	/**
	 * Each title holds a fixed page index, and tapping it switches the pager to that page, which
	 * triggers onPageSelected.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}

	}
	
	//显示视频列表
	public void showVideoList(LinkedList<VedioResult.VideoItem> items) {
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Each call builds a new PopupWindow and replaces the popup field, while the shared
		// mAdapter gets the new items. dismissPop and the close button act on the most recently
		// shown popup.
		popup = new PopupWindow(this);
		View view = inflater.inflate(R.layout.road_video_list, null);
		popup.setContentView(view);
		popup.setAnimationStyle(R.style.popupwindow);
		popup.setFocusable(true);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Anchored below the tab bar, so the popup list covers the pager but leaves the tabs
		// visible.
		popup.showAsDropDown(ll_tab, 0, 0);
		ListView lv_video = (ListView) view.findViewById(R.id.lv_video);
		mAdapter.setData(items);
		lv_video.setAdapter(mAdapter);
		
		//关闭按钮
		ImageButton ib_video_close = (ImageButton) view
				.findViewById(R.id.ib_video_close);
		ib_video_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popup != null)
					popup.dismiss();
			}
		});
		//点击条目播放视频
		
		lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The chosen item is passed to the next screen through the GlobalBean singleton,
				// not as an intent extra.
				VedioResult.VideoItem item = (VedioResult.VideoItem) arg0.getAdapter().getItem(arg2);
				GlobalBean.getInstance().cur_point = item;
				Intent intent = new Intent(RoadListActivity.this,PlayerActivity.class);
				startActivity(intent);
			}
			
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The listener is keyed by event name and this class's simple name, and onStop removes
		// that same pair. While the activity is showing, each collectShiPing event refreshes the
		// video list adapter.
		collectQuXianShiPing.registerListener("collectShiPing",
				RoadListActivity.class.getSimpleName(), new OnEventListener() {
					@Override
					public Boolean doInUI(Event event) {
						super.doInUI(event);
						mAdapter.notifyDataSetChanged();
						return false;
					}

				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		collectQuXianShiPing.unregisterListener("collectShiPing",
				RoadListActivity.class.getSimpleName());
	}

	public void dismissPop(){
		if (popup != null)
			popup.dismiss();
	}
	
	@Override
	public void onShuniuResult(ShuNiuResult mShuNiuResult) {
		
		// Only ReturnCode 0 is handled. The fragment is updated only if it has been created and
		// the reply holds at least one item, and every other case is ignored.
		switch (mShuNiuResult.ReturnCode) {
		case 0://如果成功返回多条数据
			if(mRoadShuniuFragmentData!=null&&mShuNiuResult.items!=null&&mShuNiuResult.items.size()>0){
				mRoadShuniuFragmentData.setDataS(mShuNiuResult.items);
			}
			break;
		default:
			break;
		}
	
		
	}


}
