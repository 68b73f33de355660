/*
 * Submits a new account registration and passes the server's base result to the screen.
 * doRegistRequest packs eleven caller values into one map, together with the fixed phone type and
 * device IMSI. The values are the city, transaction type, telephone, account number, driver
 * document id, driver id, name, cash card id, phone identify number, account and password. The map
 * goes through a base-result model, onRegistResult passes the BaseResult on, and onDestroy
 * releases the model and then the UI reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegist;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: IllegalRegistControl
 */
public class IllegalRegistControl extends BaseControl
{
	private BaseResultModel model;
	
	private IllegalRegist mIllegalRegist; 					// 直接跟Ui层交互的接口对象
	
	public IllegalRegistControl(IllegalRegist mIllegalRegist)
	{
		this.mIllegalRegist = mIllegalRegist;
		mContext = (Context)mIllegalRegist;
		model = new BaseResultModel(this, mContext);
	}
	
	// 提交注册
	public void doRegistRequest(String CityId,String TransType,String Tel,String AccountNo,String DriverDocumentId,String DriverId,String Name,String CashCardId,String PhoneIdentifyNumber,String Account,String Password)
	{
		Map<String,Object> params = new HashMap<String,Object> ();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("TransType", TransType);
		params.put("Tel", Tel);
		params.put("AccountNo", AccountNo);
		params.put("DriverDocumentId", DriverDocumentId);
		params.put("DriverId", DriverId);
		params.put("Name", Name);
		params.put("CashCardId", CashCardId);
		params.put("PhoneIdentifyNumber", PhoneIdentifyNumber);
		params.put("Account", Account);
		// With the two fixed fields, the map holds thirteen entries. Key spellings such as
		// DriverDocumentId differ from Driverdocumentid in the registration check, so each key
		// must be kept exactly as written.
		params.put("Password", Password);
		
		model.doBaseRequest("http://traffic-portal.example:8070/portal3/services/JfkWebService/getregister", params);
	}
	
	// 获得注册基本请求结果
	public void onRegistResult(BaseResult mBaseResult)
	{
		mIllegalRegist.onRegistResult(mBaseResult);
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
