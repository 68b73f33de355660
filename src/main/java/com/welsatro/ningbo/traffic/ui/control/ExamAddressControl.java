/*
 * Requests exam locations for a city and area through an ExamAddressModel and passes the
 * ExamAddressResult back to the IExamAddress view. The view must be a Context because the
 * constructor casts it to build the model. onDestroy releases the model and the view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.ExamAddressResult;
import com.welsatro.ningbo.traffic.ui.model.ExamAddressModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IExamAddress;

import java.util.HashMap;
import java.util.Map;

public class ExamAddressControl extends BaseControl {

	private IExamAddress mIExamAddress;
	private ExamAddressModel mExamAddressModel;

	public ExamAddressControl(IExamAddress mIExamAddress) {
		this.mIExamAddress = mIExamAddress;
		mContext = (Context) mIExamAddress;
		mExamAddressModel = new ExamAddressModel(this, mContext);
	}

	/**
	 * 获取考试地点
	 * 
	 * @param CityId
	 *            城市ID
	 * @param CensusArea
	 *            所属区域
	 */
	public void doExamAddres(String CityId, String CensusArea) {
		// The map has only four keys: PhoneType 0, the IMSI read from CommonSharedPrefer, CityId
		// and CensusArea. A null IMSI is stored as null.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("CensusArea", CensusArea);
		mExamAddressModel.doExamAddres("http://traffic.example:8070/app3/services/DrivingTestService/getExamAddress", params);
	}

	public void onExamAddres(ExamAddressResult mExamAddressResult) {
		mIExamAddress.onExamAddress(mExamAddressResult);
	}

	@Override
	public void onDestroy() {
		if (mExamAddressModel != null) {
			mExamAddressModel.onDestroy();
			mExamAddressModel = null;
		}
		mIExamAddress = null;
		super.onDestroy();
	}

}
