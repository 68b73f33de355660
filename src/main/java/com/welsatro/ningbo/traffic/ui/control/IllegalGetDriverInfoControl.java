/*
 * Requests driver information for a punished person and passes the reply to the screen. The UI
 * object also serves as the Context, and the model is built with this control.
 * doGetDriverInfoRequest fills a parameter map and sends it, and onGetDriverInfoResult passes the
 * DriverInfoResult on. onDestroy tears down the model and drops the UI reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.DriverInfoResult;
import com.welsatro.ningbo.traffic.ui.model.IllegalGetDriverInfoModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalGetDriverInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机信息查询，返回结果处理
 */
public class IllegalGetDriverInfoControl extends BaseControl
{
	private IllegalGetDriverInfoModel model;
	
	
	private IllegalGetDriverInfo mIllegalGetDriverInfo; 					// 直接跟Ui层交互的接口对象
	
	public IllegalGetDriverInfoControl(IllegalGetDriverInfo mIllegalGetDriverInfo)
	{
		this.mIllegalGetDriverInfo = mIllegalGetDriverInfo;
		mContext = (Context)mIllegalGetDriverInfo;
		model = new IllegalGetDriverInfoModel(this, mContext);
	}
	
	// 司机信息查询
	public void doGetDriverInfoRequest(String CityId,String TransType,String PunishedID)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		// Keys are sent exactly as spelled, so this call uses TransType with a capital T, while
		// the deal and pre-deal requests use Transtype.
		params.put("TransType", TransType);
		params.put("PunishedID", PunishedID);
		model.doGetDriverInfoRequest("http://traffic-portal.example:8070/portal3/services/JfkWebServiceGZIP/getDriverInfo", params);
	}
	
	// 请求结果对象
	public void onGetDriverInfoResult(DriverInfoResult mDriverInfo)
	{
		mIllegalGetDriverInfo.onGetDriverInfoResult(mDriverInfo);
	}
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		mIllegalGetDriverInfo = null;
		
		super.onDestroy();
	}
}
