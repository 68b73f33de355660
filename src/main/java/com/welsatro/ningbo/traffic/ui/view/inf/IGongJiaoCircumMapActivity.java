/*
 * Two callbacks, each with its own result type, SearchBusStationResult and
 * SearchBusStationAllLineResult, so the responses never share a handler.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.SearchBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusStationResult;

public interface IGongJiaoCircumMapActivity {
	public void onSearchBusStation(SearchBusStationResult result);// 根据经纬度搜索附近公交站点接口
	
	public void onSearchBusStationAllLine(SearchBusStationAllLineResult result);// 查询周边站点的线路
}
