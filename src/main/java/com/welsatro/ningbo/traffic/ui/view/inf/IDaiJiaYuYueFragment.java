/*
 * Implementers must handle two separate results, a DaiJiaShop and a DaiJiaEvaluation, each
 * arriving through its own method.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.DaiJiaEvaluation;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaShop;

public interface IDaiJiaYuYueFragment {
	public void onShopResult(DaiJiaShop result);
	
	public void onEvaluationResult(DaiJiaEvaluation result);
}
