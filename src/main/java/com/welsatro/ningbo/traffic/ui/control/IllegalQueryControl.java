/*
 * Queries unhandled violation records and passes the result bean to the screen. doQueryRequest
 * collects the city, bank id, transaction type, card number, card type, VIN and page number into a
 * map. It gives that map to the query model with the endpoint. onQueryResult passes the
 * IllegalPayQueryResultBean on, and onDestroy releases the model and the UI reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryResultBean;
import com.welsatro.ningbo.traffic.ui.model.IllegalQueryModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalQuery;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: IllegalQueryControl
 */
public class IllegalQueryControl extends BaseControl
{
	private IllegalQueryModel model;
	
	private IllegalQuery mIllegalQuery; 					// 直接跟Ui层交互的接口对象
	
	public IllegalQueryControl(IllegalQuery mIllegalQuery)
	{
		this.mIllegalQuery = mIllegalQuery;
		mContext = (Context)mIllegalQuery;
		model = new IllegalQueryModel(this, mContext);
	}
	
	public void doQueryRequest(String CityId,String Bankid,String Transtype,String CardNo,String CardType,String Vin,String PageNum)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("Bankid", Bankid);
		params.put("Transtype", Transtype);
		params.put("CardNo", CardNo);
		params.put("CardType", CardType);
		params.put("Vin", Vin);
		// PageNum is passed unchanged as the caller's string, so each page needs its own call with
		// its own value.
		params.put("PageNum", PageNum);
		
		model.doQueryRequest("http://traffic-portal.example:8070/portal3/services/JfkWebServiceGZIP/queryunmanaged", params);
	}
	
	public void onQueryResult(IllegalPayQueryResultBean mResultBean)
	{
		mIllegalQuery.onQueryResult(mResultBean);
	}
	
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		mIllegalQuery = null;
		
		super.onDestroy();
	}
}
