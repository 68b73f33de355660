/*
 * Reports the outcome of a finished payment to the server and passes the server's acknowledgement
 * to the screen. doPostRequest sends the handle type, account, amount, overdue fine and the
 * payment's result code and message through the base-result model. It adds the city, the fixed
 * phone type and the device IMSI. onPostResult passes the BaseResult on, and onDestroy releases
 * the model and the UI reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPostPayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 查违章支付完成提交，支付结果反馈
 */
public class IllegalPostPayResultControl extends BaseControl
{
	
	private BaseResultModel model;
	
	private IllegalPostPayResult mPostPayResult; 					// 直接跟Ui层交互的接口对象
	
	public IllegalPostPayResultControl(IllegalPostPayResult mPostPayResult)
	{
		this.mPostPayResult = mPostPayResult;
		mContext = (Context)mPostPayResult;
		model = new BaseResultModel(this, mContext);
	}
	
	public void doPostRequest(String CityId,String HandleType,String Account,String Money,String OverdueFine,String Result,String ResultMessage)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("HandleType", HandleType);
		params.put("Account", Account);
		// Money and OverdueFine are passed as strings exactly as given, and nothing here parses or
		// checks them.
		params.put("Money", Money);
		params.put("OverdueFine", OverdueFine);
		params.put("Result", Result);
		params.put("ResultMessage", ResultMessage);
		
		model.doBaseRequest("http://traffic-portal.example:8070/portal3/services/JfkWebServiceGZIP/postpayresult", params);
	}
	
	// 获得支付提交基本结果
	public void onPostResult(BaseResult mBaseResult)
	{
		mPostPayResult.onPostResult(mBaseResult);
	}
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		
		mPostPayResult = null;
		
		super.onDestroy();
	}
	
}
