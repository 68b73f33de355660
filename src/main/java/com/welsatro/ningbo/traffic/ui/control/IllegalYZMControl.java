/*
 * Asks the service to issue a verification code for a phone number and passes the BaseResult reply
 * to an IllegalYanzhengma view. The model is bound to this controller, and onGetYZMResult forwards
 * the result to the view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalYanzhengma;

import java.util.HashMap;
import java.util.Map;

public class IllegalYZMControl extends BaseControl {

	private IllegalYanzhengma mIllegalYanzhengma;
	private BaseResultModel model;

	public IllegalYZMControl(IllegalYanzhengma mIllegalYanzhengma) {
		super();
		this.mIllegalYanzhengma = mIllegalYanzhengma;
		// The view has to be a Context, or this cast throws ClassCastException.
		this.mContext = (Context) mIllegalYanzhengma;
		model = new BaseResultModel(this, mContext);
	}
	/*
	PhoneNumber	String	手机号
	*/
	public void doGetYZMRequest(String PhoneNumber, String Detail) {
		// Detail is sent unchanged next to the phone number. No device fields are added.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneNumber", PhoneNumber);
		params.put("Detail", Detail);
		model.doBaseRequest("http://www.traffic-service.example:8070/service3/services/JfkWebService/getidentify", params);
	}
	
	public void onGetYZMResult(BaseResult mBaseResult){		
		mIllegalYanzhengma.onGetYZMResult(mBaseResult);
	}


	@Override
	public void onDestroy() {
		// Safe to call twice, because model is nulled after its onDestroy.
		if (model != null) {
			model.onDestroy();
			model = null;
		}
		mIllegalYanzhengma = null;
		super.onDestroy();
	}

}
