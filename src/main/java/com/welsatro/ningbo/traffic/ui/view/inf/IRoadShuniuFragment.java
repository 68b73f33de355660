/*
 * Callback with one method that delivers a ShuNiuResult to its implementer.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.ShuNiuResult;

public interface IRoadShuniuFragment {
	public void onShuniuResult(ShuNiuResult result);
}
