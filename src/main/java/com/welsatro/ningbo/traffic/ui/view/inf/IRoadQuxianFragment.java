/*
 * Callback with one method that delivers a QuXianResult to whatever class implements it.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.QuXianResult;

public interface IRoadQuxianFragment {
	public void onQuxianResult(QuXianResult result);
}
