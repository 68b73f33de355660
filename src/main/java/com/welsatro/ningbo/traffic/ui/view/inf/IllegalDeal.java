/*
 * Callback with one method that receives an IllegalPayReceiveInfoBean as its result.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.IllegalPayReceiveInfoBean;

/**
 * 处理回调接口
 *
 */
public interface IllegalDeal {
	public void onDealResult(IllegalPayReceiveInfoBean result);
}
