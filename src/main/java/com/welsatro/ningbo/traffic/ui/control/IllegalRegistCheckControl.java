/*
 * Confirms a registration and returns the server's base result to the screen. doRegistCheckRequest
 * sends the city, telephone, driver document id, driver id, name and account through a base-result
 * model, along with the fixed phone type and device IMSI. onRegisChecktResult passes the
 * BaseResult on to the UI's onRegistCheckResult. onDestroy frees the model and clears the UI
 * reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegistCheck;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册确认，返回注册确认的结果
 */
public class IllegalRegistCheckControl extends BaseControl
{
	private BaseResultModel model;
	
	private IllegalRegistCheck mIllegalRegist; 					// 直接跟Ui层交互的接口对象
	
	public IllegalRegistCheckControl(IllegalRegistCheck mIllegalRegist)
	{
		this.mIllegalRegist = mIllegalRegist;
		// The UI object must be a Context, because this same reference is later used for the IMSI
		// lookup in doRegistCheckRequest.
		mContext = (Context)mIllegalRegist;
		model = new BaseResultModel(this, mContext);
	}
	
	// 注册确认
	public void doRegistCheckRequest(String CityId,String Tel,String Driverdocumentid,String Driverid,String Name,String Account)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("Tel", Tel);
		params.put("Driverdocumentid", Driverdocumentid);
		params.put("Driverid", Driverid);
		params.put("Name", Name);
		params.put("Account", Account);
		
		model.doBaseRequest("http://traffic-portal.example:8070/portal3/services/JfkWebService/getregisterconfirm", params);
	}
	
	// 获得注册确认的Base结果值
	public void onRegisChecktResult(BaseResult mBaseResult)
	{
		mIllegalRegist.onRegistCheckResult(mBaseResult);
	}
	
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		mIllegalRegist = null;
		
		super.onDestroy();
	}
}
