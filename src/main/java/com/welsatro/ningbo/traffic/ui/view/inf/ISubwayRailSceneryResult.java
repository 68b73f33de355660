package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.SubwayRailSceneryResult;

/**
 * 地铁沿线风景查询回调接口
 * 
 */
public interface ISubwayRailSceneryResult {
	/**
	 * 获取1、2、3号线那些非常美
	 * @param wLineTwo
	 */
	public void onSubwayRailSceneryResult(SubwayRailSceneryResult wLineTwo);
}
