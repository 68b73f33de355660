/*
 * Requests the county list for a city on behalf of an IRoadQuxianFragment and forwards the
 * QuXianResult through onQuxianResult. A RoadQuxianModel bound to this controller sends the
 * request. onDestroy releases the model and the fragment reference.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.QuXianResult;
import com.welsatro.ningbo.traffic.ui.model.RoadQuxianModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IRoadQuxianFragment;

import java.util.HashMap;
import java.util.Map;

public class RoadQuxianControl extends BaseControl {

	private IRoadQuxianFragment mIRoadQuxianFragment;
	private RoadQuxianModel mQuxianModel;

	public RoadQuxianControl(IRoadQuxianFragment mIRoadQuxianFragment,
			Context context) {
		super();
		this.mIRoadQuxianFragment = mIRoadQuxianFragment;
		// The Context is passed in, not cast from the view, because the view here is a fragment
		// interface and need not be a Context.
		this.mContext = context;
		mQuxianModel = new RoadQuxianModel(this, mContext);
	}

	public void doQuxianRequest(String CityId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		// Sends the common PhoneType and IMSI fields with the CityId. A null IMSI goes in
		// unchanged.
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		mQuxianModel.doQuxianRequest(
				"http://www.traffic-service.example:8070/service3/services/CityWebService/getcountyidentify", params);
	}

	public void onQuxianResult(QuXianResult mQuXianResult) {
		mIRoadQuxianFragment.onQuxianResult(mQuXianResult);
	}

	@Override
	public void onDestroy() {
		// Clearing mQuxianModel after destroying it keeps repeated calls from destroying it twice.
		if (mQuxianModel != null) {
			mQuxianModel.onDestroy();
			mQuxianModel = null;
		}
		mIRoadQuxianFragment = null;
		super.onDestroy();
	}
}
