/*
 * Declares two independent callbacks: onPingjiaResult delivers a plain BaseResult and
 * onYiyueResult a DaiJiaYiYue, and implementers must provide both.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYiYue;

/**
 * 代驾已约模块接口
 *
 */
public interface IDaiJiaYiYueFragment {
	public void onPingjiaResult(BaseResult result);
	public void onYiyueResult(DaiJiaYiYue result);
}
