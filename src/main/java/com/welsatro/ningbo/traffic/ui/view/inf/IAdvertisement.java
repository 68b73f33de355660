/*
 * Callback through which an implementer receives an AdvertisementResult object.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.AdvertisementResult;

public interface IAdvertisement {
	public void onAdvertisementResult(AdvertisementResult result);
}
