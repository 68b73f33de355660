/*
 * Callback that hands a SearchBusLocationResult to the implementer through one method.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.SearchBusLocationResult;

/**
 * 查询公交车网 查询结果回调函数
 * 
 */
public interface ISearchBusLocationResult {
	void onSearchBusLocationResult(SearchBusLocationResult busInfo);
	
}
