package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;

/**
 * 订阅卡片 ViewPager 适配器：每个 View 一页
 */
public class CheshiViewPagerAdapter extends ViewPagerAdapter {

	public CheshiViewPagerAdapter(Context context) {
		super(context);
	}
}
