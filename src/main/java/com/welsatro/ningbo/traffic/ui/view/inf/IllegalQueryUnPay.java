package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryUnpaedInfoResultBean;

/**
 * 查询未处理违法接口
 *
 */
public interface IllegalQueryUnPay {
	/**
	 * 查询未办理违法
	 * @param result
	 */
	public void onQueryResult(IllegalPayQueryUnpaedInfoResultBean result); 
}
