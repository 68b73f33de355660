/*
 * Sends an exam appointment time check for one city, exam, date and time through a
 * BaseResultModel, and forwards the BaseResult to the IDatetimeCheck view through onDateTimeCheck.
 * onDestroy releases both the model and the view.
 */
package com.welsatro.ningbo.traffic.ui.control;

import android.content.Context;

import com.welsatro.ningbo.traffic.ui.config.CommonSharedPrefer;
import com.welsatro.ningbo.traffic.ui.entity.BaseResult;
import com.welsatro.ningbo.traffic.ui.model.BaseResultModel;
import com.welsatro.ningbo.traffic.ui.view.inf.IDatetimeCheck;

import java.util.HashMap;
import java.util.Map;

public class DateTimeCheckControl extends BaseControl {

	private IDatetimeCheck mIDatetimeCheck;
	private BaseResultModel mBaseResultModel;

	/**
	 * The view must be a Context; otherwise the cast throws ClassCastException.
	 */
	public DateTimeCheckControl(IDatetimeCheck mIDatetimeCheck) {
		this.mIDatetimeCheck = mIDatetimeCheck;
		mContext = (Context) mIDatetimeCheck;
		mBaseResultModel = new BaseResultModel(this, mContext);
	}

	/**
	 * 考试预约时间验证
	 * @param CityId	城市 Id
	 * @param ExaminationID	考试 Id
	 * @param AppointmentDate	预约考试的日期
	 * @param AppointmentTime	预约考试的时间
	 */
	public void doSubmitAppointment(String CityId,
			String ExaminationID, String AppointmentDate,
			String AppointmentTime) {
		// Unlike most request builders here, this map carries no DeviceId, only PhoneType 0, the
		// stored IMSI and the four arguments.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PhoneType", 0);
		params.put("Imsi", CommonSharedPrefer.getDeviceIMSI(mContext));
		params.put("CityId", CityId);
		params.put("ExaminationID", ExaminationID);
		params.put("AppointmentDate", AppointmentDate);
		params.put("AppointmentTime", AppointmentTime);
		mBaseResultModel.doBaseRequest("http://traffic.example:8070/app3/services/DrivingTestService/DatetimeCheck", params);
	}

	public void onDateTimeCheck(BaseResult result) {
		mIDatetimeCheck.onDatetimeCheck(result);
	}

	@Override
	public void onDestroy() {
		// The null check lets onDestroy run twice without destroying the model a second time.
		if (mBaseResultModel != null) {
			mBaseResultModel.onDestroy();
			mBaseResultModel = null;
		}
		mIDatetimeCheck = null;
		super.onDestroy();
	}
}
