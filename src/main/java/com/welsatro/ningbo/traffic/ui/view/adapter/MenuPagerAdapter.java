package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 首页模块菜单 ViewPager 适配器：每页一个 View（九宫格）
 */
public class MenuPagerAdapter extends PagerAdapter {

	private Context mContext;
	private LinkedList<View> mViews;

	public MenuPagerAdapter(LinkedList<View> views, Context context) {
		super();
		this.mViews = views;
		this.mContext = context;
	}

	public void setData(LinkedList<View> views) {
		this.mViews = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mViews != null ? mViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = mViews.get(position);
		// A page view can only have one parent; detach it if an earlier pager still holds it.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt on every notifyDataSetChanged, since the list may be replaced.
		return POSITION_NONE;
	}
}
