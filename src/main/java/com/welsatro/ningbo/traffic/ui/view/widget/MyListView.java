package com.welsatro.ningbo.traffic.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新列表：列表在顶部时向下拖动超过一定距离后松手，调用 OnRefreshListener.onRefresh；
 * 刷新结束后调用 onRefreshComplete。No header view is shown.
 */
public class MyListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 触发刷新的下拉距离 (dp) */
	private static final int PULL_DISTANCE_DP = 60;
	private OnRefreshListener refreshListener;
	private boolean isRefreshing;
	private boolean isPulling;
	private float startY;
	private int pullDistance;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	/** 刷新完成，允许再次下拉 */
	public void onRefreshComplete() {
		isRefreshing = false;
	}

	private boolean canRefresh() {
		return refreshListener != null && !isRefreshing;
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watched here rather than in onTouchEvent, so a drag that starts on a clickable row
		// is seen too; the list itself still gets every event.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			isPulling = canRefresh() && isAtTop();
			break;
		case MotionEvent.ACTION_UP:
			if (isPulling && ev.getY() - startY > pullDistance && canRefresh()) {
				isRefreshing = true;
				refreshListener.onRefresh();
			}
			isPulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			isPulling = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
