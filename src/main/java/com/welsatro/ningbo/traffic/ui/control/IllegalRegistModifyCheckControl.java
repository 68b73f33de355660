/*
 * Sends a driver's registration-change confirmation request and hands the reply to an
 * IllegalRegistModifyCheck view. The constructor builds a BaseResultModel that holds this
 * controller. doRegistModifyCheckRequest fills the parameter map and passes it to that model, and
 * onRegisModifyChecktResult passes a BaseResult on to the view. After onDestroy both references
 * are null, so a later request throws NullPointerException.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IllegalRegistModifyCheck;

import java.util.HashMap;
import java.util.Map;

public class IllegalRegistModifyCheckControl extends BaseControl {

	private IllegalRegistModifyCheck modifyCheck;
	private BaseResultModel model;

	public IllegalRegistModifyCheckControl(IllegalRegistModifyCheck modifyCheck) {
		super();
		this.modifyCheck = modifyCheck;
		// The view must itself be a Context, such as an Activity, or this cast throws
		// ClassCastException.
		this.mContext = (Context) modifyCheck;
		model = new BaseResultModel(this, mContext);
	}

	public void doRegistModifyCheckRequest(String CityId,String LinkPhone,String DriverDocumentid,String DriverId,String Name,String Account) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The map is typed Object because PhoneType is the Integer 0 and the rest are Strings. A
		// null IMSI is stored as a null value, which HashMap allows.
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId",CityId);
		params.put("LinkPhone",LinkPhone);
		params.put("DriverDocumentid",DriverDocumentid);
		params.put("DriverId",DriverId);
		params.put("Name",Name);
		params.put("Account",Account);
		model.doBaseRequest("http://www.traffic-service.example:8070/service3/services/JfkWebService/getalterconfirm", params);
	}
	
	public void onRegisModifyChecktResult(BaseResult mBaseResult){		
		modifyCheck.onRegistModifyCheckResult(mBaseResult);
	}


	@Override
	public void onDestroy() {
		// The null check makes a second onDestroy harmless, because the first call clears model.
		if (model != null) {
			model.onDestroy();
			model = null;
		}
		modifyCheck = null;
		super.onDestroy();
	}

}
