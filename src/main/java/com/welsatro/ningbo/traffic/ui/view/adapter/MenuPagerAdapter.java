package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.view.View;

import java.util.LinkedList;

/**
 * 首页模块菜单 ViewPager 适配器：每页一个 View（九宫格）
 */
public class MenuPagerAdapter extends ViewPagerAdapter {

	public MenuPagerAdapter(LinkedList<View> views, Context context) {
		super(context);
		addData(views);
	}

	public void setData(LinkedList<View> views) {
		addData(views);
	}
}
