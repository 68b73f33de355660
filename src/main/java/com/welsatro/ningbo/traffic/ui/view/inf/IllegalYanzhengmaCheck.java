package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 验证码校验接口
 *
 */
public interface IllegalYanzhengmaCheck {

	/**
	 * 检查验证码结果回调
	 * @param result
	 */
	public void onYZMCheckResult(BaseResult result);
}
