/*
 * One-method callback through which the implementer receives a DriverInfoResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.DriverInfoResult;

/**
 * 查询驾驶人信息接口
 *
 */
public interface IllegalGetDriverInfo {
	public void onGetDriverInfoResult(DriverInfoResult result); 
}
