/*
 * Sends a driver's registration-change request and passes the BaseResult reply to an
 * IllegalRegistModify view. The constructor binds a BaseResultModel to this controller and to the
 * view cast as a Context. doRegistModifyRequest copies its ten arguments into a map, adds
 * PhoneType and IMSI, and gives the map to the model. onRegisModifyResult forwards the result to
 * the view. onDestroy releases the model and the view, and must come last.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegistModify;

import java.util.HashMap;
import java.util.Map;

public class IllegalRegistModifyControl extends BaseControl {

	private IllegalRegistModify mIllegalRegistModify;
	private BaseResultModel model;

	public IllegalRegistModifyControl(IllegalRegistModify mIllegalRegistModify) {
		super();
		this.mIllegalRegistModify = mIllegalRegistModify;
		// The view must also be a Context, or this cast throws ClassCastException.
		this.mContext = (Context) mIllegalRegistModify;
		model = new BaseResultModel(this, mContext);
	}

	/**
	 * The arguments are stored under keys spelled exactly like the parameter names, including the
	 * mixed casing of DriverDocumentId and PhoneIdentifyNumber.
	 */
	public void doRegistModifyRequest(String CityId,String TransType,String LinkPhone,String AccountNo,String DriverDocumentId,String DriverId,String Name,String CashcardId,String PhoneIdentifyNumber,String Account) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		// The IMSI is read fresh on every request. A null value is put into the map as-is, with no
		// empty-string fallback.
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("TransType", TransType);
		params.put("LinkPhone",LinkPhone);
		params.put("AccountNo",AccountNo);
		params.put("DriverDocumentId",DriverDocumentId);
		params.put("DriverId",DriverId);
		params.put("Name",Name);
		params.put("CashcardId",CashcardId);
		params.put("PhoneIdentifyNumber",PhoneIdentifyNumber);
		params.put("Account",Account);
		model.doBaseRequest("http://www.traffic-service.example:8070/service3/services/JfkWebService/getalter", params);
	}
	
	public void onRegisModifyResult(BaseResult mBaseResult){		
		mIllegalRegistModify.onRegistModifyResult(mBaseResult);
	}


	@Override
	public void onDestroy() {
		// Guarded, so repeated calls do not throw once model is null.
		if (model != null) {
			model.onDestroy();
			model = null;
		}
		mIllegalRegistModify = null;
		super.onDestroy();
	}

}
