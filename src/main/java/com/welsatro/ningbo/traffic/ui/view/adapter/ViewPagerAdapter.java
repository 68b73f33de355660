package com.welsatro.ningbo.traffic.ui.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每个 View 一页
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	/** Held by reference, so changes made by the caller show after notifyDataSetChanged. */
	private List<View> mViews;

	public ViewPagerAdapter(Context context) {
		super();
		this.mContext = context;
	}

	public void addData(List<View> views) {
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
