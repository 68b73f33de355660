/*
 * Groups seven result callbacks under one interface, so any implementer must provide every one of
 * them.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.VehicleAppraise;
import com.welsatro.ningbo.traffic.ui.entity.VehicleOrder;
import com.welsatro.ningbo.traffic.ui.entity.VehicleServiceShop;
import com.welsatro.ningbo.traffic.ui.entity.VehicleShopbyName;

public interface IFuWuYuYueActivity {
	public void onVehicleShopbyName(VehicleShopbyName result);//车辆服务预约--服务名称和评分

	public void onVehicleServiceShop(VehicleServiceShop result);//车辆服务预约--按服务名称获取店铺

	public void onVehicleOrder(VehicleOrder result);//车辆服务预约--预约与查询

	/**
	 * This method, the next one and onVehicleServiceShop all take the same VehicleServiceShop
	 * type. The method that is called, not the payload type, tells which query a result belongs
	 * to.
	 */
	public void onVehicleServiceShopJuLiResult(VehicleServiceShop result);//车辆服务预约--按服务名获取附近距离最近店铺

	public void onVehicleServiceShopPingJiaResult(VehicleServiceShop result);//车辆服务预约--按服务名获取附近评价度最好的店铺

	public void onYuYueAndPushScore(BaseResult result);//代驾预约--下单带入推荐码返回积分
	
	public void onVehicleAppraise(VehicleAppraise result);//车务评价
}
