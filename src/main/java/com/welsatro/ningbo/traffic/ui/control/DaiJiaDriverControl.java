/*
 * Requests driver information for one service shop through DaiJiaDriverModel and passes the
 * DaiJiaDriver result back to the view. The view also serves as the Context, so one object is both
 * the callback target and the context.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.DaiJiaDriver;
import com.welsatro.ningbo.traffic.ui.model.DaiJiaDriverModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IDaiJiaDriverActivtiy;

import java.util.HashMap;
import java.util.Map;

/**
 * 代驾司机信息control
 *
 */
public class DaiJiaDriverControl extends BaseControl {

	private IDaiJiaDriverActivtiy mIDaiJiaDriverActivtiy;
	private DaiJiaDriverModel mDaiJiaDriverModel;
	
	public DaiJiaDriverControl(IDaiJiaDriverActivtiy idaiJiaDriverActivtiy){
		this.mIDaiJiaDriverActivtiy = idaiJiaDriverActivtiy;
		// The view must be a Context, such as an Activity; any other implementation fails here
		// with a ClassCastException.
		this.mContext = (Context)idaiJiaDriverActivtiy;
		mDaiJiaDriverModel = new DaiJiaDriverModel(this, mContext);
	}
	
	/**
	 * 请求司机信息
	 * @param DriverServiceShopId 司机代驾点id
	 */
	public void doDaiJiaDriverRequest(String DriverServiceShopId){
		Map<String, Object> params = new HashMap<>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("DeviceId", CommonSharedPrefer.getDeviceID(mContext));
		params.put("DriverServiceShopId", DriverServiceShopId);	
		// The model is built with this control, which lets it deliver a result through
		// onDriverResult.
		mDaiJiaDriverModel.doDriverRequest("http://www.transit-portal.example:8070/portal/services/DaijiaWebService/getdriverinfo", params);
	}
	
	/**
	 * 代驾司机信息返回
	 * @param mDaiJiaDriver
	 */
	public void onDriverResult(DaiJiaDriver mDaiJiaDriver){
		mIDaiJiaDriverActivtiy.onDriverResult(mDaiJiaDriver);
	}
	
	@Override
	public void onDestroy() {
		// Releases the model before the view and context; the null check keeps a second call from
		// touching the model again.
		if(mDaiJiaDriverModel != null){
			mDaiJiaDriverModel.onDestroy();
			mDaiJiaDriverModel = null;
		}
		mIDaiJiaDriverActivtiy = null;
		super.onDestroy();
	}
}
