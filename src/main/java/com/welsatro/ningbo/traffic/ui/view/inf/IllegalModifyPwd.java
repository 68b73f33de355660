package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 修改密码回调接口
 *
 */
public interface IllegalModifyPwd {

	/**
	 * 修改密码回调
	 * @param result
	 */
	public void onModifyPwdResult(BaseResult result); 
}
