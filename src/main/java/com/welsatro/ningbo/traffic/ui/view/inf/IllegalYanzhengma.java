package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 获取验证码接口
 *
 */
public interface IllegalYanzhengma {
	
	/**
	 * 获取验证码结果回调
	 * @param result
	 */
	public void onGetYZMResult(BaseResult result); 
	
}
