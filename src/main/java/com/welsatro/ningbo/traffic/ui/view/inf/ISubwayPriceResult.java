/*
 * Callback with one method that delivers a SubwayPriceResult to its implementer.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.SubwayPriceResult;

public interface ISubwayPriceResult{
	public void onSubwayPrice(SubwayPriceResult result);
}
