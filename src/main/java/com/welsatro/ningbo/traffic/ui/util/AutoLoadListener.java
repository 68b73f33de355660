package com.welsatro.ningbo.traffic.ui.util;

import android.widget.AbsListView;

/**
 * 滑动到底部自动加载：列表停止滚动且最后一项可见时调用 AutoLoadCallBack.execute
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

	public interface AutoLoadCallBack {
		void execute(String url);
	}

	private AutoLoadCallBack mCallback;

	public AutoLoadListener(AutoLoadCallBack callback) {
		this.mCallback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& mCallback != null) {
			// No next-page address is kept here; callers get an empty url.
			mCallback.execute("");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
