package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryResultBean;

/**
 * 查询已处理违法接口
 *
 */
public interface IllegalQuery {
	/**
	 * 查询已办理违法
	 * @param result
	 */
	public void onQueryResult(IllegalPayQueryResultBean result); 
}
