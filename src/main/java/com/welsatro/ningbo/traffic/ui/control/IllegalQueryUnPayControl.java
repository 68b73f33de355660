/*
 * Looks up unpaid records by punishment sheet number and gives the result to the screen.
 * doQueryUnPayRequest sends the city, transaction type and sheet number through the unpaid-query
 * model, along with the fixed phone type and device IMSI. onQueryUnPayResult passes the bean on to
 * the UI's onQueryResult.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayQueryUnpaedInfoResultBean;
import com.welsatro.ningbo.traffic.ui.model.IllegalQueryUnPayModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalQueryUnPay;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看当前用户未处理记录列表项的查询
 */
public class IllegalQueryUnPayControl extends BaseControl
{
	
	private IllegalQueryUnPayModel model;
	
	/**
	 * This field holds the IllegalQueryUnPay screen interface, not the IllegalQuery one, even
	 * though it is named mIllegalQuery.
	 */
	private IllegalQueryUnPay mIllegalQuery; 					// 直接跟Ui层交互的接口对象
	
	public IllegalQueryUnPayControl(IllegalQueryUnPay mIllegalQuery)
	{
		this.mIllegalQuery = mIllegalQuery;
		mContext = (Context)mIllegalQuery;
		model = new IllegalQueryUnPayModel(this, mContext);
	}
	
	public void doQueryUnPayRequest(String CityId,String TransType,String PunishSheetNo)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("TransType", TransType);
		params.put("PunishSheetNo", PunishSheetNo);
		
		model.doQueryUnPayRequest("http://traffic-portal.example:8070/portal3/services/JfkWebServiceGZIP/queryunmanagedbypunishid", params);
	}
	
	public void onQueryUnPayResult(IllegalPayQueryUnpaedInfoResultBean mUnpaedInfoBean)
	{
		// The UI method called here is onQueryResult, not a method named after the unpaid query.
		mIllegalQuery.onQueryResult(mUnpaedInfoBean);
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
