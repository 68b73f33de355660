/*
 * Matches the signature in IllegalPostHandleResult, so one class implementing both cannot tell the
 * two results apart by method.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 提交缴费结果
 *
 */
public interface IllegalPostPayResult {
	public void onPostResult(BaseResult result); 
}
