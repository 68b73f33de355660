/*
 * Checks a phone number together with the verification code entered for it, and passes the
 * BaseResult reply to an IllegalYanzhengmaCheck view. Requests go through a BaseResultModel bound
 * to this controller, and onYZMChecktResult forwards the result to the view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalYanzhengmaCheck;

import java.util.HashMap;
import java.util.Map;

public class IllegalYZMCheckControl extends BaseControl {

	private IllegalYanzhengmaCheck mIllegalYanzhengma;
	private BaseResultModel model;

	public IllegalYZMCheckControl(IllegalYanzhengmaCheck mIllegalYanzhengma) {
		super();
		this.mIllegalYanzhengma = mIllegalYanzhengma;
		// Throws ClassCastException unless the view is also a Context.
		this.mContext = (Context) mIllegalYanzhengma;
		model = new BaseResultModel(this, mContext);
	}
	/*
	Phonenumber	String	手机号码
	Phoneidentifynumber	String	验证码
	*/
	public void doYZMCheckRequest(String Phonenumber,String Phoneidentifynumber) {
		// Only the phone number and the code are sent. Unlike the other requests here, no
		// PhoneType or IMSI is added.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("Phonenumber", Phonenumber);
		params.put("Phoneidentifynumber", Phoneidentifynumber);
		model.doBaseRequest("http://www.traffic-service.example:8070/service3/services/JfkWebService/getidentifycheck", params);
	}
	
	public void onYZMChecktResult(BaseResult mBaseResult){		
		mIllegalYanzhengma.onYZMCheckResult(mBaseResult);
	}


	@Override
	public void onDestroy() {
		// Clears the model after destroying it, so a repeated call skips it.
		if (model != null) {
			model.onDestroy();
			model = null;
		}
		mIllegalYanzhengma = null;
		super.onDestroy();
	}

}
