/*
 * Two callbacks with distinct result types, SearchBusLineAllStationResult and
 * SearchBusLineDetailResult, so an implementer can tell the responses apart by method alone.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;

public interface IGongJiaoBusStopActivity {
	public void onSearchBusLineAllStation(SearchBusLineAllStationResult result);//查询某线路下所有站点

	public void onSearchBusLineDetail(SearchBusLineDetailResult result);//查询某线路的详细数据
}
