package com.welsatro.ningbo.traffic.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

/**
 * 左对齐的 Gallery：第一张图片靠左显示，而不是居中（店铺图片）。
 */
public class AlignLeftGallery extends Gallery {

	public AlignLeftGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlignLeftGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Gallery centres the selected item. When the first item shows with a gap on its left,
		// scroll it to the left edge as a drag would: Gallery fills the space on the right and
		// keeps the offset on later layouts (it stops when the last item reaches the centre).
		if (getChildCount() > 0 && getFirstVisiblePosition() == 0) {
			View first = getChildAt(0);
			int gap = first.getLeft() - getPaddingLeft();
			if (gap > 0) {
				onScroll(null, null, gap, 0);
			}
		}
	}
}
