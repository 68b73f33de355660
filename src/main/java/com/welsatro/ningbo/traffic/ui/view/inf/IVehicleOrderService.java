/*
 * One-method callback whose outcome arrives as a generic BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

/**
 * 车务服务
 *
 */
public interface IVehicleOrderService {
	public void onVehicleOrderService(BaseResult result);
}
