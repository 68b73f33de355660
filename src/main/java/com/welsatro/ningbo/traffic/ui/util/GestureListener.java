package com.welsatro.ningbo.traffic.ui.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 左右滑动监听：向左快速滑动调用 left()，向右调用 right()。
 * Set it with setOnTouchListener on a long-clickable view; the view keeps its own touch handling.
 */
public class GestureListener implements View.OnTouchListener {

	/** 最短滑动距离 (dp) */
	private static final int MIN_DISTANCE_DP = 60;

	private GestureDetector gestureDetector;
	private int minDistance;
	private int minVelocity;

	public GestureListener(Context context) {
		minDistance = (int) (MIN_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
		minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Only mainly horizontal flings count, so scrolling a list up and down does not
				// change the page.
				if (Math.abs(dx) < minDistance || Math.abs(dx) <= Math.abs(dy)
						|| Math.abs(velocityX) < minVelocity) {
					return false;
				}
				return dx < 0 ? left() : right();
			}
		});
	}

	/**
	 * 向左滑动
	 */
	public boolean left() {
		return false;
	}

	/**
	 * 向右滑动
	 */
	public boolean right() {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Never consumes, so the list or scroll view still scrolls and clicks.
		return false;
	}
}
