/*
 * Builds the request that saves the handling of a violation record and passes the answer to the
 * screen. The constructor ties together the UI interface, its Context and a model. doDealRequest
 * packs the caller's values and the device fields into a map and hands it to the model with an
 * endpoint. onDealResult passes the returned bean straight to the UI, and onDestroy releases both.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayReceiveInfoBean;
import com.welsatro.ningbo.traffic.ui.model.IllegalDealModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalDeal;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理保存，返回结果处理
 */
public class IllegalDealControl extends BaseControl
{
	private IllegalDealModel model;
	
	private IllegalDeal mIllegalDeal; 					// 直接跟Ui层交互的接口对象
	
	public IllegalDealControl(IllegalDeal mIllegalDeal)
	{
		this.mIllegalDeal = mIllegalDeal;
		// The UI object must also be an Android Context, or this cast throws ClassCastException.
		mContext = (Context)mIllegalDeal;
		model = new IllegalDealModel(this, mContext);
	}
	
	// 处理保存
	public void doDealRequest(String CityId,String Bankid,String Transtype,String Serialno,String PunishedID)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("Bankid", Bankid);
		params.put("Transtype", Transtype);
		params.put("Serialno", Serialno);
		params.put("PunishedID", PunishedID);
		
		model.doDealRequest("http://traffic-portal.example:8070/portal3/services/JfkWebServiceGZIP/manageillegalrecord", params);
	}
	
	// 处理保存结果对象
	public void onDealResult(IllegalPayReceiveInfoBean mReceiveInfoBean)
	{
		mIllegalDeal.onDealResult(mReceiveInfoBean);
	}
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		mIllegalDeal = null;
		
		super.onDestroy();
	}
}
