/*
 * Queries bus positions for one line and returns the SearchBusLocationResult to the listener that
 * created the control. That listener also serves as the Context, so it must be an Android Context.
 * Requests go through SearchBusLocationModel, which calls back onSearchBusLocationResult, and
 * onDestroy releases both references.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.SearchBusLocationResult;
import com.welsatro.ningbo.traffic.ui.model.SearchBusLocationModel;
import com.welsatro.ningbo.traffic.ui.view.inf.ISearchBusLocationResult;

import java.util.HashMap;
import java.util.Map;

public class SearchBusLocationControl extends BaseControl {
	/**
	 * Every use of mContext inside this class resolves to this field, which the constructor fills
	 * from the listener.
	 */
	private Context mContext;
	private SearchBusLocationModel mSearchBusLocationModel;
	private ISearchBusLocationResult mISearchBusLocationResult;

	public SearchBusLocationControl(ISearchBusLocationResult mISearchBusLocationResult) {
		// The cast throws ClassCastException when the listener object is not a Context.
		this.mContext = (Context) mISearchBusLocationResult;
		this.mISearchBusLocationResult = mISearchBusLocationResult;
		mSearchBusLocationModel = new SearchBusLocationModel(this, mContext);
	}

	/**
	 * The map mixes value types: CityId is a String, while NoID and LineID are boxed as Integers.
	 */
	public void doSearchBusLocationResult(String CityId, int NoID, int LineID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("NoID", NoID);
		params.put("LineID", LineID);

		mSearchBusLocationModel.doSearchBusLocationResult(
				"http://www.traffic.example:8070/svc3/services/BusService/SearchBusLocation", params);
	}

	/**
	 * Forwards the model's result as is; this is only valid until onDestroy clears the listener.
	 */
	public void onSearchBusLocationResult(SearchBusLocationResult mSearchBusLocationResult) {
		mISearchBusLocationResult.onSearchBusLocationResult(mSearchBusLocationResult);
	}

	@Override
	public void onDestroy() {
		// The model is shut down before the listener is nulled, and a repeated call skips this
		// branch.
		if (mSearchBusLocationModel != null) {
			mSearchBusLocationModel.onDestroy();
			mSearchBusLocationModel = null;
		}
		mISearchBusLocationResult = null;
		super.onDestroy();
	}
}
