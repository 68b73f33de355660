package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayLoginResultBean;

/**
 * 登录回调
 *
 */
public interface IllegalLogin {
	
	/**
	 * 登录回调
	 * @param result
	 */
	public void onLoginResult(IllegalPayLoginResultBean result); 
	/**
	 * 找回密码回调
	 * @param result
	 */
	public void onGetPwdResult(BaseResult result);
	
}
