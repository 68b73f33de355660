/*
 * Runs the pre-processing query before a violation is handled and hands the preprocess info to the
 * screen. Its parameters match the save request in IllegalDealControl field for field: city, bank
 * id, Transtype, serial number and punished ID. They go to a different endpoint and come back as
 * an IllegalPayPreprocessInfoBean. The UI object serves as the Context, and onDestroy frees the
 * model and clears the UI reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.IllegalPayPreprocessInfoBean;
import com.welsatro.ningbo.traffic.ui.model.IllegalPreDealModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalPreDeal;

import java.util.HashMap;
import java.util.Map;

/**
 * 发起处理查询，处理预处理查询结果
 */
public class IllegalPreDealControl extends BaseControl
{
	private IllegalPreDealModel model;
	
	private IllegalPreDeal mIllegalPreDeal; 					// 直接跟Ui层交互的接口对象
	
	public IllegalPreDealControl(IllegalPreDeal mIllegalPreDeal)
	{
		this.mIllegalPreDeal = mIllegalPreDeal;
		mContext = (Context)mIllegalPreDeal;
		model = new IllegalPreDealModel(this, mContext);
	}
	
	// 发起处理的查询
	public void doPreDealRequest(String CityId,String Bankid,String Transtype,String Serialno,String PunishedID)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("Bankid", Bankid);
		params.put("Transtype", Transtype);
		params.put("Serialno", Serialno);
		params.put("PunishedID", PunishedID);
		
		model.doPreDealRequest("http://traffic-portal.example:8070/portal3/services/JfkWebServiceGZIP/foremanage", params);
	}
	
	/**
	 * The preprocess bean is passed on unchanged, so a null bean reaches the UI as null.
	 */
	public void onPreDealResult(IllegalPayPreprocessInfoBean mPreprocessInfoBean)
	{
		mIllegalPreDeal.onPreDealResult(mPreprocessInfoBean);
	}
	
	@Override
	public void onDestroy()
	{
		if(model!=null)
		{
			model.onDestroy();
			model = null;
		}
		
		mIllegalPreDeal = null;
		
		super.onDestroy();
	}
}
