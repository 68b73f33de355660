package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 检查用户注册结果回调接口
 *
 */
public interface IllegalRegistCheck {

	/**
	 * 获取结果
	 * @param result
	 */
	public void onRegistCheckResult(BaseResult result); 
}
