/*
 * Submits a member registration of name, phone and identity number for an IOpenMemberActivity view
 * and returns the BaseResult through onBaseResult. A single BaseResultModel bound to this
 * controller sends the request. onDestroy releases the model and the view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IOpenMemberActivity;

import java.util.HashMap;
import java.util.Map;

public class OpenMemberControl extends BaseControl {

	private IOpenMemberActivity mIOpenMemberActivity;
	private BaseResultModel mBaseResultModel;

	public OpenMemberControl(IOpenMemberActivity mIOpenMemberActivity) {
		this.mIOpenMemberActivity = mIOpenMemberActivity;
		// The activity interface must be backed by a Context, or this cast throws
		// ClassCastException.
		this.mContext = (Context) mIOpenMemberActivity;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}
	
	public void doMemberRegisterRequest(String UserName, String Tel, String IdentifyNumber) {
		Map<String, Object> member_params = new HashMap<String, Object>();
		member_params.put("PhoneType", 0);

		// IMSI and device ID both fall back to an empty string, so neither key is ever sent as
		// null.
		String imsi = CommonSharedPrefer.getDeviceIMSI(mContext);
		if (imsi == null) {
			imsi = "";
		}
		member_params.put("Imsi", imsi);

		String deviceId = CommonSharedPrefer.getDeviceID(mContext);
		if (deviceId == null) {
			deviceId = "";
		}
		member_params.put("DeviceId", deviceId);
		// ClientType is the Integer 1, like PhoneType 0, while the user fields are Strings.
		member_params.put("ClientType", 1);
		member_params.put("UserName", UserName);
		member_params.put("Tel", Tel);
		member_params.put("IdentifyNumber", IdentifyNumber);
		mBaseResultModel.doBaseRequest(
				"http://www.traffic-service.example:8070/service3/services/BaseDataService/postregisterinfo", member_params);
	}

	public void onBaseResult(BaseResult mBaseResult) {
		mIOpenMemberActivity.onBaseResult(mBaseResult);
	}

	@Override
	public void onDestroy() {
		// Guarded so a second onDestroy is harmless after mBaseResultModel is cleared.
		if (mBaseResultModel != null) {
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mIOpenMemberActivity = null;
		super.onDestroy();
	}

}
