/*
 * Collects five callbacks for an implementer to provide. Each callback has its own result type,
 * except onDeleteRecommand, which receives a generic BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.AllBusLineResult;
import com.welsatro.ningbo.traffic.ui.entity.ArroundBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.PostRecommandActionInfo;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusInfoResult;

public interface IMyBusActivity {
	public void onSearchBusInfo(SearchBusInfoResult result);// 搜索周边站台和线路
	public void onPostRecommandAction(PostRecommandActionInfo result);//提交主动推荐（解除推荐）动作
	/**
	 * Unlike onPostRecommandAction, which gets a PostRecommandActionInfo, this callback receives
	 * only a BaseResult.
	 */
	public void onDeleteRecommand(BaseResult result);//解除推荐
	public void onArroundBusStationAllLine(ArroundBusStationAllLineResult result);//获取周边站点所有线路
	public void onGetAllBusLine(AllBusLineResult result);//网络获取所有线路名称
}
