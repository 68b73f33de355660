/*
 * Looks up information around one metro station and returns the SubwayStationRoundInfoResult to
 * the listener, which must also be a Context. SubwayStationRoundInfoResultModel sends the request
 * and calls onSubRailInfoResult. No onDestroy override is defined.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.SubwayStationRoundInfoResult;
import com.welsatro.ningbo.traffic.ui.model.SubwayStationRoundInfoResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayStationRoundInfoResult;

import java.util.HashMap;
import java.util.Map;

public class SubwayStationRoundInfoResultControl extends BaseControl {

	private SubwayStationRoundInfoResultModel mSubwayStationRoundInfoResultModel;
	private ISubwayStationRoundInfoResult mISubwayStationRoundInfoResult;

	public SubwayStationRoundInfoResultControl(ISubwayStationRoundInfoResult mInfoResult) {
		// The cast throws ClassCastException unless the listener is a Context.
		this.mContext = (Context) mInfoResult;
		this.mISubwayStationRoundInfoResult = mInfoResult;
		mSubwayStationRoundInfoResultModel = new SubwayStationRoundInfoResultModel(this, mContext);
	}

	/***
	 * 车站周边信息
	 * 
	 */
	public void doSubwayStationRoundInfoRequest(String CityId, String StationId) {
		// The map carries the city and station IDs as Strings, together with PhoneType and the
		// IMSI read at call time.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("StationId", StationId);
		// The model entry point is called doSubwayRailInfoRequest, but the endpoint passed here is
		// the station-info one, so the URL decides which service is reached.
		mSubwayStationRoundInfoResultModel.doSubwayRailInfoRequest(
				"http://www.traffic.example:8070/svc3/services/MetroService/getstationinfo", params);
	}

	/***
	 * 车站周边信息
	 * 
	 * @param result
	 */
	public void onSubRailInfoResult(SubwayStationRoundInfoResult result) {
		// The callback shares its name with SubwayRailInfoControl's but takes this station result
		// type; it forwards to onSubwayStationRoundInfoResult.
		mISubwayStationRoundInfoResult.onSubwayStationRoundInfoResult(result);
	}
}
