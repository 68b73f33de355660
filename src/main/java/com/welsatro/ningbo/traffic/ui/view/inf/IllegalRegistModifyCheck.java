package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 检查用户信息修改结果回调接口
 *
 */
public interface IllegalRegistModifyCheck {

	/**
	 * 获取结果
	 * @param result
	 */
	public void onRegistModifyCheckResult(BaseResult result); 
}
