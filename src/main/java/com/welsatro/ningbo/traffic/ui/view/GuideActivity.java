/*
 * Shows three tip pages in a swipeable pager above a row of three indicator images, where the
 * current page's indicator is disabled and the other two are enabled. Tapping the third page opens
 * one of two main screens, chosen by the stored style preference, and closes the guide. The back
 * key also closes it.
 */
package com.welsatro.ningbo.traffic.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welsatro.ningbo.traffic.ui.R;
import com.welsatro.ningbo.traffic.ui.entity.GlobalPerference;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.IocContainer;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	/** 组件信息 */
	private ViewPager mViewPager;									//ViewPager
	/** 引导页图片 */
	private List<View> view = new ArrayList<View>();
	private ViewPagerAdapter adapter;								//组件适配
	ImageView[] image;                                              //进度条
	private int tag;                                                //标志
	private Button startBtn;										//按钮
	/**全局数据 */
	private GlobalPerference globalPerference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// The preference is loaded before any view is set up so that startbutton can read its
		// style value.
		globalPerference=IocContainer.getShare().get(GlobalPerference.class);//全局数据初始化
		globalPerference.load();
		initView();                                                          //组件实例化
		initData();		                                                     //数据初始化
	}
	
	/**
	 *  组件初始化
	 */
	public void initView() {
		LayoutInflater lif = LayoutInflater.from(this);
		View view1= lif.inflate(R.layout.tips1, null);
		View view2= lif.inflate(R.layout.tips2, null);
		View view3= lif.inflate(R.layout.tips3, null);
		//添加View
		view.add(view1);
		view.add(view2);
		view.add(view3);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		//new ViewPager适配器
		adapter = new ViewPagerAdapter(view);
		// Only the third page reacts to taps; the first two can only be swiped past.
		view3.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				startbutton();
			}
		});
	}
	public void initData() {
		//绑定适配器
		mViewPager.setAdapter(adapter);
		//滑动时监听
		mViewPager.setOnPageChangeListener(this);
		// 实例化进度条
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll);
		// The layout "ll" must have at least three ImageView children, in page order, for the
		// indicators.
		image = new ImageView[3];
		for (int i = 0; i < 3; i++) {
			image[i] = (ImageView) layout.getChildAt(i);
			image[i].setEnabled(true);
			image[i].setTag(i);
		}
		tag = 0;
		// Page 0 is shown first, so its indicator starts disabled.
		image[tag].setEnabled(false);
	}
	
	/**
	 * 通过适配器ViewPagerAdapter改变View
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		private List<View> view = new ArrayList<View>();
		public ViewPagerAdapter(List<View> view) {
			this.view = view;
		}

		@Override
		public int getCount() {
			if (view != null) {
				return view.size();
			}
			return 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its View, which instantiateItem returns, so identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(view.get(position), 0);
			// The same three views are reused, because destroyItem only removes them from the
			// pager.
			return view.get(position);
		}

		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(view.get(position));
		}
	}

	/**
	 * 滑动监听
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 滑动进度条
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Moves the disabled state from the old page's indicator to the new one; tag always holds
		// the current page.
		if(arg0!=tag){
		image[arg0].setEnabled(false);
		image[tag].setEnabled(true);
		tag =arg0;
		
		}
	}
	
	/**
	 * 跳转到主页面
	 */
	private void startbutton(){
		// A style of 1 opens MainActivity; any other value opens MainStyle2Activity.
		if(globalPerference.style==1)
			intent= new Intent(GuideActivity.this,MainActivity.class);
		else
			intent= new Intent(GuideActivity.this,MainStyle2Activity.class);
		startActivity(intent);
		finish();		
	}
	
	/**
	 * 后退监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back is consumed after finishing, so the default handling does not run; all other keys
		// go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
