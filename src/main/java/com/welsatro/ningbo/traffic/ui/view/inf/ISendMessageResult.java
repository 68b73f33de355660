/*
 * One-method callback that receives the outcome as a generic BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

public interface ISendMessageResult {
	/**
	 * 发送验证码结果
	 */
	public void onSendMessageResult(BaseResult baseResult);
}
