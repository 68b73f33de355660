/*
 * Single-method callback that gives its implementer the outcome as a generic BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 取消订单回调接口
 *
 */
public interface ICancelOrder {
	public void onCancelOrder(BaseResult result); 
}
