/*
 * Asks the server to send a message to a phone number and reports the BaseResult to an
 * ISendMessageResult listener, which must also be a Context. It reuses the generic
 * BaseResultModel, which calls back onSendMessageResult. onDestroy frees the model and the
 * listener.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ISendMessageResult;

import java.util.HashMap;
import java.util.Map;

public class SendMessageControl extends BaseControl {

	private BaseResultModel mBaseResultModel;

	private ISendMessageResult mISendMessageResult;

	public SendMessageControl(ISendMessageResult mISendMessageResult) {
		this.mISendMessageResult = mISendMessageResult;
		this.mContext = (Context) mISendMessageResult;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}

	public void doSendMessageRequest(String phonenumber) {
		Map<String, Object> message_params = new HashMap<String, Object>();
		message_params.put("PhoneType", 0);
		String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
		// A null IMSI is replaced by an empty string, so this key always maps to a non-null
		// String.
		if (imsi == null) {
			imsi = "";
		}
		message_params.put("Imsi", imsi);
		String deviceid = CommonSharedPrefer.getDeviceID(mContext);
		// The device ID gets the same substitution, so neither identifier is ever put into the map
		// as null.
		if (deviceid == null) {
			deviceid = "";
		}
		message_params.put("DeviceId", deviceid);
		// The phone number itself is passed through with no null or format check.
		message_params.put("PhoneNumber", phonenumber);// 手机号
		mBaseResultModel.doBaseRequest("http://www.traffic.example:8070/svc3/services/BaseDataService/sendmessage",
				message_params);
	}

	/**
	 * Forwards the model's callback unchanged; this is only valid before onDestroy nulls the
	 * listener.
	 */
	public void onSendMessageResult(BaseResult mBaseResult) {
		mISendMessageResult.onSendMessageResult(mBaseResult);
	}

	@Override
	public void onDestroy() {

		// The null guard makes a second onDestroy skip the model teardown.
		if (mBaseResultModel != null) {
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mISendMessageResult = null;
		super.onDestroy();
	}
}
