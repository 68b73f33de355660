/*
 * One callback that passes the outcome to its implementer as a BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 
 * @Description: 开通会员回调接口类
 * 
 */
public interface IOpenMemberActivity {
	public void onBaseResult(BaseResult result);
}
