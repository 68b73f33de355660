package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.SubwayRailInfoResult;

/**
 * 地铁线路信息查询回调接口
 * 
 */
public interface ISubwayRailInfoResult {

	/**
	 * 获取地铁 status
	 * 
	 * @param d
	 */
	void onSubwayRailInfo(SubwayRailInfoResult d);

}
