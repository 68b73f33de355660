package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 注册回调
 *
 */
public interface IllegalRegist {
	/**
	 * 注册
	 * @param result
	 */
	public void onRegistResult(BaseResult result); 
}
