/*
 * One-method callback through which the implementer receives a VedioResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.VedioResult;

public interface IRoadVideo {
	public void onVideoResult(VedioResult result);
}
