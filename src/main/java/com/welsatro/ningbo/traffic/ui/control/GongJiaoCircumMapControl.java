/*
 * Runs two bus station queries, a keyword search and a per-station line lookup, each on its own
 * model, and forwards each result to the IGongJiaoCircumMapActivity view. The view must be a
 * Context because the constructor casts it to build both models. The two request methods share no
 * state and can be called in any order.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusStationAllLineResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusStationResult;
import com.welsatro.ningbo.traffic.ui.model.SearchBusStationAllLineModel;
import com.welsatro.ningbo.traffic.ui.model.SearchBusStationModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IGongJiaoCircumMapActivity;

import java.util.HashMap;
import java.util.Map;

public class GongJiaoCircumMapControl extends BaseControl {

	private IGongJiaoCircumMapActivity mIGongJiaoCircumMapActivity;
	private SearchBusStationModel mSearchBusStationModel;
	private SearchBusStationAllLineModel mSearchBusStationAllLineModel;

	public GongJiaoCircumMapControl(
			IGongJiaoCircumMapActivity mIGongJiaoCircumMapActivity) {
		this.mIGongJiaoCircumMapActivity = mIGongJiaoCircumMapActivity;
		mContext = (Context) mIGongJiaoCircumMapActivity;
		mSearchBusStationModel = new SearchBusStationModel(this, mContext);
		mSearchBusStationAllLineModel = new SearchBusStationAllLineModel(this,
				mContext);
	}

	/**
	 * 站点查询接口
	 * 
	 * @param CityId
	 *            城市 ID
	 * @param SearchStationNameKey
	 *            站点名称关键字
	 */
	public void doSearchBusStation(String CityId, String SearchStationNameKey) {
		// The map holds PhoneType 0, the IMSI from CommonSharedPrefer (stored as null if absent)
		// and the two arguments.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("SearchStationNameKey", SearchStationNameKey);
		mSearchBusStationModel.doSearchBusStation(
				"http://traffic.example:8070/app3/services/BusService/SearchBusStation", params);
	}

	/**
	 * Passes the search result to the view without change.
	 */
	public void onSearchBusStation(SearchBusStationResult mSearchBusStationResult) {
		mIGongJiaoCircumMapActivity.onSearchBusStation(mSearchBusStationResult);
	}

	/**
	 * 站点弹出框接口
	 * 
	 * @param CityId
	 *            城市 ID
	 * @param StationName
	 *            站点名称
	 * @param UpDownLink
	 *            上下行
	 */
	public void doSearchBusStationAllLine(String CityId, String StationName, String UpDownLink) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		// The station name is sent under the same key the keyword search uses,
		// SearchStationNameKey, not under a key of its own.
		params.put("SearchStationNameKey", StationName);
		// The direction string goes through as given; the keyword search above sends no direction.
		params.put("UpDownLink", UpDownLink);
		mSearchBusStationAllLineModel.doSearchBusStationAllLine(
				"http://traffic.example:8070/app3/services/BusService/SearchBusStationAllLine", params);
	}

	/**
	 * Passes the per-station line result to the view without change.
	 */
	public void onSearchBusStationAllLine(
			SearchBusStationAllLineResult mSearchBusStationAllLineResult) {
		mIGongJiaoCircumMapActivity.onSearchBusStationAllLine(mSearchBusStationAllLineResult);
	}
}
