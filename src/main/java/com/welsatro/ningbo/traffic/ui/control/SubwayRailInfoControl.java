/*
 * Retrieves metro line information and passes the SubwayRailInfoResult to the listener, which also
 * serves as the Context. SubwayRailInfoModel performs the call and reports back through
 * onSubRailInfoResult. The class adds no onDestroy override.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.SubwayRailInfoResult;
import com.welsatro.ningbo.traffic.ui.model.SubwayRailInfoModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayRailInfoResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 轨道交通 线路获取 control
 */
public class SubwayRailInfoControl extends BaseControl {

	private SubwayRailInfoModel mSubwayRailInfoModel;
	private ISubwayRailInfoResult mISubwayRailInfoResult;

	public SubwayRailInfoControl(ISubwayRailInfoResult mInfoResult) {
		// The cast requires the listener to be a Context; otherwise ClassCastException is thrown.
		this.mContext = (Context) mInfoResult;
		this.mISubwayRailInfoResult = mInfoResult;
		mSubwayRailInfoModel = new SubwayRailInfoModel(this, mContext);
	}

	/***
	 * 线路获取
	 * 
	 */
	public void doSubwayRailInfoRequest(String CityId, String LineNo,int StationProperty) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("LineNo", LineNo);
		// Concatenation turns the int into decimal text, so 3 is stored as the String "3", unlike
		// PhoneType, which stays an Integer.
		params.put("StationProperty", StationProperty+"");
		mSubwayRailInfoModel.doSubwayRailInfoRequest(
				"http://www.traffic.example:8070/svc3/services/MetroService/getrailinfo", params);
	}

	/***
	 * 线路获取结果
	 * 
	 * @param result
	 */
	public void onSubRailInfoResult(SubwayRailInfoResult result) {
		// Forwards the model's result to the listener's onSubwayRailInfo unchanged.
		mISubwayRailInfoResult.onSubwayRailInfo(result);
	}
}
