package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;

/**
 * 地铁出站指南回调接口
 * 
 */
public interface ISubwayStationRoundInfoResult {
	/**
	 * 获取地铁出站指南
	 * @param wLineTwo
	 */
	public void onSubwayStationRoundInfoResult(SubwayStationRoundInfoResult wLineTwo);
}
