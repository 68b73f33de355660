/*
 * onGetMassege and onGetMassegeXiTong share the MessageResult type, while onDeleteMassege receives
 * only a plain BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.MessageResult;

public interface IMessageActivity {
	public void onGetMassege(MessageResult result);

	public void onGetMassegeXiTong(MessageResult result);

	public void onDeleteMassege(BaseResult result);
}
