/*
 * Requests scenery and travel information along one metro line and hands the
 * SubwayRailSceneryResult to the listener, which the constructor also casts to a Context.
 * SubwayRailSceneryResultModel makes the call and reports back through onSubRailSceneryResult. No
 * onDestroy override is defined here.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailSceneryResult;
import com.welsatro.ningbo.traffic.ui.model.SubwayRailSceneryResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayRailSceneryResult;

import java.util.HashMap;
import java.util.Map;

public class SubwayRailSceneryResultControl extends BaseControl {

	private SubwayRailSceneryResultModel mSubwayRailSceneryResultModel;
	private ISubwayRailSceneryResult mISubwayRailSceneryResult;

	public SubwayRailSceneryResultControl(ISubwayRailSceneryResult mInfoResult) {
		// Throws ClassCastException if the listener does not implement Context.
		this.mContext = (Context) mInfoResult;
		this.mISubwayRailSceneryResult = mInfoResult;
		mSubwayRailSceneryResultModel = new SubwayRailSceneryResultModel(this, mContext);
	}

	/***
	 * 获取线路沿线景色及旅游信息
	 * 
	 */
	public void doSubwayRailSceneryResultRequest(String CityId, String LineNo) {
		// Only the city and line are sent beside PhoneType and IMSI; both are passed as given.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("LineNo", LineNo);
		// The model's method is doSubwayRailSceneryRequest, not the longer name used by this
		// control.
		mSubwayRailSceneryResultModel.doSubwayRailSceneryRequest(
				"http://www.traffic.example:8070/svc3/services/MetroService/getrailsence", params);
	}

	/***
	 * 获取线路沿线景色及旅游信息结果
	 * 
	 * @param result
	 */
	public void onSubRailSceneryResult(SubwayRailSceneryResult result) {
		// Forwards unchanged to the listener's onSubwayRailSceneryResult.
		mISubwayRailSceneryResult.onSubwayRailSceneryResult(result);
	}
}
