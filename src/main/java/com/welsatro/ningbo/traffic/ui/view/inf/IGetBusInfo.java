/*
 * Two callbacks, one for a LongDistanceBusResult and one for a GetBusInfoResult; both method names
 * start with a capital letter.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.GetBusInfoResult;
import com.welsatro.ningbo.traffic.ui.entity.LongDistanceBusResult;

public interface IGetBusInfo {
	void OnLongDistanceBus(LongDistanceBusResult result);
	void OnGetBusInfo(GetBusInfoResult result);
}
