/*
 * Sends a road-identification lookup for one city and returns the parsed ShuNiuResult to a
 * fragment-side listener. The constructor binds a new RoadShuniuModel to this control.
 * doShuniuRequest builds the parameter map and hands it to that model, and the model reports back
 * through onShuniuResult. onDestroy tears down the model before it drops the listener.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.ShuNiuResult;
import com.welsatro.ningbo.traffic.ui.model.RoadShuniuModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadShuniuFragment;

import java.util.HashMap;
import java.util.Map;

public class RoadShuniuControl extends BaseControl {

	private IRoadShuniuFragment mIRoadShuniuFragment;
	private RoadShuniuModel mShuniuModel;

	/**
	 * The listener is never cast to a Context here, so the caller must supply one separately; the
	 * model is built from that context.
	 */
	public RoadShuniuControl(IRoadShuniuFragment mIRoadShuniuFragment, Context context) {
		this.mIRoadShuniuFragment = mIRoadShuniuFragment;
		this.mContext = context;
		mShuniuModel = new RoadShuniuModel(this, mContext);
	}

	public void doShuniuRequest(String CityId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		mShuniuModel.doShuniuRequest("http://www.traffic.example:8070/svc3/services/BaseDataService/getroadidentify",
				params);
	}

	/**
	 * The model calls this and the result is forwarded unchanged, so it must arrive before
	 * onDestroy sets the listener to null.
	 */
	public void onShuniuResult(ShuNiuResult mShuNiuResult) {
		mIRoadShuniuFragment.onShuniuResult(mShuNiuResult);
	}

	@Override
	public void onDestroy() {
		if (mShuniuModel != null) {
			mShuniuModel.onDestroy();
			mShuniuModel = null;
		}
		mIRoadShuniuFragment = null;
		super.onDestroy();
	}
}
