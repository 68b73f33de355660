package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 账户信息修改回调
 *
 */
public interface IllegalRegistModify {
	/**
	 * 账户信息修改
	 * @param result
	 */
	public void onRegistModifyResult(BaseResult result); 
}
