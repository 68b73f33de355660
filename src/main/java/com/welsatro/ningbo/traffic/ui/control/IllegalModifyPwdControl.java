/*
 * Submits a password change and hands the generic result back to the screen. The constructor uses
 * the UI object as the Context and builds a base-result model. doModifyPwdRequest sends the city,
 * account, current password and new password along with the fixed phone type and device IMSI.
 * onModifyPwdResult passes the BaseResult on, and onDestroy frees the model before dropping the UI
 * reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalModifyPwd;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码提交，提交结果处理
 */
public class IllegalModifyPwdControl extends BaseControl
{
	private BaseResultModel model;
	
	private IllegalModifyPwd mIllegalModifyPwd; 					// 直接跟Ui层交互的接口对象
	
	public IllegalModifyPwdControl(IllegalModifyPwd mIllegalModifyPwd)
	{
		this.mIllegalModifyPwd = mIllegalModifyPwd;
		mContext = (Context)mIllegalModifyPwd;
		model = new BaseResultModel(this, mContext);
	}

	public void doModifyPwdRequest(String CityId,String Account,String Password,String NewPwd)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("Account", Account);
		params.put("Password", Password);
		params.put("NewPwd", NewPwd);
		
		model.doBaseRequest("http://traffic-portal.example:8070/portal3/services/JfkWebService/updatePwd", params);
	}
	
	// 获得修改密码的基本结果对象
	public void onModifyPwdResult(BaseResult mBaseResult)
	{
		// This must not run after onDestroy, because the UI reference is set to null there.
		mIllegalModifyPwd.onModifyPwdResult(mBaseResult);
	}
	
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		
		mIllegalModifyPwd = null;
		
		super.onDestroy();
	}
}
