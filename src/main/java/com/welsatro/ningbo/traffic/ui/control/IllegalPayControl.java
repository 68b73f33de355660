/*
 * Starts the payment of a fine and returns the payment result to the screen. The UI object serves
 * as the Context for the model and for reading the device IMSI. doPayRequest gathers the city,
 * transaction type, phone number, punishment sheet number, punished ID and phone identify number
 * into a map and passes it to the model with the payment endpoint. onPayResult passes the
 * PayMoneyResultBean on unchanged.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.PayMoneyResultBean;
import com.welsatro.ningbo.traffic.ui.model.IllegalPayModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 缴费，缴费结果处理
 */
public class IllegalPayControl extends BaseControl
{
	private IllegalPayModel model;
	
	private IllegalPay mIllegalPay; 					// 直接跟Ui层交互的接口对象
	
	public IllegalPayControl(IllegalPay mIllegalPay)
	{
		this.mIllegalPay = mIllegalPay;
		mContext = (Context)mIllegalPay;
		model = new IllegalPayModel(this, mContext);
	}

	// 发起缴费请求
	public void doPayRequest(String CityId,String TransType,String PhoneNo,String PunishSheetNo,String PunishedID,String Phoneidentifynumber)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		// PhoneType is always the integer 0, not a string, while every value the caller supplies
		// is a String.
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("TransType", TransType);
		params.put("PhoneNo", PhoneNo);
		params.put("PunishSheetNo", PunishSheetNo);
		params.put("PunishedID", PunishedID);
		params.put("Phoneidentifynumber", Phoneidentifynumber);
		
		model.doPayRequest("http://traffic-portal.example:8070/portal3/services/JfkWebServiceGZIP/paymoney", params);
	}
	
	// 获得支付结果
	public void onPayResult(PayMoneyResultBean mPayMoneyBean)
	{
		mIllegalPay.onPayResult(mPayMoneyBean);
	}
	
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		
		mIllegalPay = null;
		
		super.onDestroy();
	}
}
