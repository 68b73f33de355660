/*
 * Submits a driving-test appointment and returns the server's BaseResult to the
 * IMotorDepartmentSubjectThreeActivity listener. The constructor casts that listener to a Context,
 * so it must be an Android Context. The shared BaseResultModel performs the request and calls
 * onSubmitAppointment, which forwards the result. onDestroy releases the model first and the
 * listener after it.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IMotorDepartmentSubjectThreeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交预约 control
 */
public class SubmitAppointmentControl extends BaseControl {

	private IMotorDepartmentSubjectThreeActivity mIMotorDepartmentSubjectThreeActivity;
	private BaseResultModel mBaseResultModel;

	public SubmitAppointmentControl(IMotorDepartmentSubjectThreeActivity mIMotorDepartmentSubjectThreeActivity) {
		this.mIMotorDepartmentSubjectThreeActivity = mIMotorDepartmentSubjectThreeActivity;
		// The cast throws ClassCastException if the listener is not a Context.
		this.mContext = (Context) mIMotorDepartmentSubjectThreeActivity;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}

	/***
	 * 提交预约
	 */
	public void doSubmitAppointment(String CityId, String UserName, String PhoneNumber, String IDNumber,
			String ExaminationID, String ExaminationRoom, String Address, String AppointmentDate,
			String AppointmentTime, String AppointmentDetail) {
		// All ten caller arguments go into the map as given, with no null or format checks. The
		// only values added here are PhoneType 0 and the device IMSI, which is read from
		// CommonSharedPrefer at call time.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("UserName", UserName);
		params.put("PhoneNumber", PhoneNumber);
		params.put("IDNumber", IDNumber);
		params.put("ExaminationID", ExaminationID);
		params.put("ExaminationRoom", ExaminationRoom);
		params.put("Address", Address);
		params.put("AppointmentDate", AppointmentDate);
		params.put("AppointmentTime", AppointmentTime);
		params.put("AppointmentDetail", AppointmentDetail);
		// The same generic model serves other controls; only the endpoint and map differ, and the
		// reply comes back through onSubmitAppointment.
		mBaseResultModel.doBaseRequest(
				"http://www.traffic.example:8070/svc3/services/DrivingTestService/SubmitAppointment", params);
	}

	/***
	 * 预约结果
	 * 
	 * @param result
	 */
	public void onSubmitAppointment(BaseResult result) {
		// Must run before onDestroy, which sets this listener to null.
		mIMotorDepartmentSubjectThreeActivity.onSubmitAppointment(result);
	}

	@Override
	public void onDestroy() {

		// The null check means a second onDestroy skips the model teardown.
		if (mBaseResultModel != null) {
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mIMotorDepartmentSubjectThreeActivity = null;
		super.onDestroy();
	}
}
