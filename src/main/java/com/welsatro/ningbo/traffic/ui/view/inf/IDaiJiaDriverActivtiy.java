/*
 * Callback with one method through which an implementer receives a DaiJiaDriver object.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.DaiJiaDriver;

public interface IDaiJiaDriverActivtiy {
	public void onDriverResult(DaiJiaDriver result);
}
