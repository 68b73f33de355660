/*
 * Callback with one method that hands a DaiJiaYuYueResult to its implementer.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.DaiJiaYuYueResult;

public interface IDaiJiaYuYueOrderActivity {
	public void onYuYueResult(DaiJiaYuYueResult result);//代驾预约--下单
}
