/*
 * Fetches the metro fare between two stations and delivers the SubwayPriceResult to the
 * ISubwayPriceResult listener, which is also cast to the Context. SubwayPriceModel sends the
 * request and calls onSubPriceResult. The class defines no onDestroy override of its own.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.SubwayPriceResult;
import com.welsatro.ningbo.traffic.ui.model.SubwayPriceModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ISubwayPriceResult;

import java.util.HashMap;
import java.util.Map;

public class SubwayPriceControl extends BaseControl {

	private SubwayPriceModel mSubwayPriceModel;
	private ISubwayPriceResult mISubwayPriceResult;

	public SubwayPriceControl(ISubwayPriceResult mInfoResult) {
		// Throws ClassCastException unless the listener is a Context.
		this.mContext = (Context) mInfoResult;
		this.mISubwayPriceResult = mInfoResult;
		mSubwayPriceModel = new SubwayPriceModel(this, mContext);
	}

	/**
	 * The station IDs are passed through as Strings unchanged. This request carries the IMSI but
	 * no DeviceId entry.
	 */
	public void doSubwayPriceRequest(String CityId, String StartStationId, String EndStationId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("StartStationId", StartStationId);
		params.put("EndStationId", EndStationId);
		mSubwayPriceModel.doSubwayPriceRequest(
				"http://www.traffic.example:8070/svc3/services/MetroService/getrailprice", params);
	}

	/**
	 * Bridges naming: the model reports through onSubPriceResult, and the listener receives
	 * onSubwayPrice.
	 */
	public void onSubPriceResult(SubwayPriceResult result) {
		mISubwayPriceResult.onSubwayPrice(result);
	}
}
