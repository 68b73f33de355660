/*
 * Callback whose single method receives an IllegalPayPreprocessInfoBean result.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.IllegalPayPreprocessInfoBean;

/**
 * 预处理回调接口
 *
 */
public interface IllegalPreDeal {
	public void onPreDealResult(IllegalPayPreprocessInfoBean result);
}
