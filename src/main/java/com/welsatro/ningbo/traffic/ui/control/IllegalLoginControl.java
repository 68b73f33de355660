/*
 * Handles two account actions, logging in and recovering a forgotten password, each through its
 * own model, and reports both outcomes to one login screen. Login goes through the login model and
 * comes back as a login result bean. Password recovery goes through the generic base-result model
 * and comes back as a BaseResult. The UI object is also used as the Context. onDestroy releases
 * both models, since each was built with this control.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayLoginResultBean;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.model.IllegalLoginModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalLogin;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录，获得登陆结果 找回密码
 */
public class IllegalLoginControl extends BaseControl
{
	private IllegalLoginModel model;
	/**
	 * This second model is used only by doGetPwdRequest, and the login path never touches it.
	 */
	private BaseResultModel mBaseResultModel;
	
	private IllegalLogin mIllegalLogin; 					// 直接跟Ui层交互的接口对象
	
	public IllegalLoginControl(IllegalLogin mIllegalLogin)
	{
		this.mIllegalLogin = mIllegalLogin;
		mContext = (Context)mIllegalLogin;
		model = new IllegalLoginModel(this, mContext);
		mBaseResultModel = new BaseResultModel(this, mContext);
	}
	
	public void doLoginRequest(String CityId,String Account, String Password)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("Account", Account);
		params.put("Password", Password);
		
		model.doLoginRequest("http://traffic-portal.example:8070/portal3/services/JfkWebService/getlogin", params);
	}
	
	// 获得登录结果对象
	public void onLoginResult(IllegalPayLoginResultBean mLoginResultBean)
	{
		mIllegalLogin.onLoginResult(mLoginResultBean);
	}
	
	/**
	 * Unlike the other requests, only the account is sent here, with no phone type, IMSI or city.
	 */
	public void doGetPwdRequest(String Account)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("Account", Account);
		
		mBaseResultModel.doBaseRequest("http://traffic-portal.example:8070/portal3/services/JfkWebService/forget", params);
	}
	
	// 获得找回密码结果
	public void onGetPwdResult(BaseResult mBaseResult)
	{
		mIllegalLogin.onGetPwdResult(mBaseResult);
	}
	
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		if(mBaseResultModel != null)
		{
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		
		mIllegalLogin = null;
		
		super.onDestroy();
	}
}
