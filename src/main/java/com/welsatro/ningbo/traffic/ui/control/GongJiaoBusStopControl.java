/*
 * Fetches all stations of a bus line and the line's detail through two separate models, and
 * forwards each result to the IGongJiaoBusStopActivity view. The two requests are independent,
 * each with its own builder method, model and callback, and they may run in either order.
 * onDestroy destroys both models and drops the view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineAllStationResult;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLineDetailResult;
import com.welsatro.ningbo.traffic.ui.model.SearchBusLineAllStationModel;
import com.welsatro.ningbo.traffic.ui.model.SearchBusLineDetailModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IGongJiaoBusStopActivity;

import java.util.HashMap;
import java.util.Map;

public class GongJiaoBusStopControl extends BaseControl {
	private IGongJiaoBusStopActivity mIBusStopActivity;
	private SearchBusLineAllStationModel mSearchBusLineAllStationModel;
	/**
	 * This private field hides the inherited mContext that the other controls assign. In this
	 * class the constructor and both request builders read and write only this field.
	 */
	private Context mContext;
	private SearchBusLineDetailModel mSearchBusLineDetailModel;

	/**
	 * The view must be a Context; otherwise the cast throws ClassCastException before either model
	 * is built.
	 */
	public GongJiaoBusStopControl(IGongJiaoBusStopActivity mIBusStopActivity) {
		this.mIBusStopActivity = mIBusStopActivity;
		mContext = (Context) mIBusStopActivity;
		mSearchBusLineAllStationModel = new SearchBusLineAllStationModel(this,
				mContext);
		mSearchBusLineDetailModel = new SearchBusLineDetailModel(this, mContext);
	}

	/**
	 * 获取某条线路所有站点接口
	 * 
	 * @param CityId
	 *            城市 ID
	 * @param LineName
	 *            线路名称
	 * @param UpDownLink
	 *            上下行
	 */
	public void doSearchBusLineAllStation(String CityId, String LineName,
			String UpDownLink) {
		// A null IMSI from CommonSharedPrefer is stored as a null value under Imsi rather than
		// replaced.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("LineName", LineName);
		// The direction value is passed through as given; the detail request below sends no
		// direction key.
		params.put("UpDownLink", UpDownLink);
		mSearchBusLineAllStationModel.doSearchBusLineAllStation(
				"http://traffic.example:8070/app3/services/BusService/SearchBusLineAllStation", params);
	}

	/**
	 * Forwards to the view unchanged, so it must not run after onDestroy clears the view.
	 */
	public void onSearchBusLineAllStation(
			SearchBusLineAllStationResult mSearchBusLineAllStationResult) {
		mIBusStopActivity
				.onSearchBusLineAllStation(mSearchBusLineAllStationResult);
	}

	/**
	 * 获取某条线路公交车实时位置接口
	 * 
	 * @param CityId
	 *            城市 ID
	 * @param LineName
	 *            线路名称
	 */
	public void doSearchBusLineDetail(String CityId, String LineName) {
		// Sends only city and line name, so the result covers the line as a whole rather than one
		// direction.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("LineName", LineName);
		mSearchBusLineDetailModel.doSearchBusLineDetail(
				"http://traffic.example:8070/app3/services/BusService/SearchBusLineDetail", params);
	}

	public void onSearchBusLineDetail(
			SearchBusLineDetailResult mSearchBusLineDetailResult) {
		mIBusStopActivity.onSearchBusLineDetail(mSearchBusLineDetailResult);
	}

	@Override
	public void onDestroy() {
		// The null checks let onDestroy run more than once without destroying a model twice.
		if (mSearchBusLineAllStationModel != null) {
			mSearchBusLineAllStationModel.onDestroy();
			mSearchBusLineAllStationModel = null;
		}
		if (mSearchBusLineDetailModel != null) {
			mSearchBusLineDetailModel.onDestroy();
			mSearchBusLineDetailModel = null;
		}
		mIBusStopActivity = null;
		super.onDestroy();
	}

}
