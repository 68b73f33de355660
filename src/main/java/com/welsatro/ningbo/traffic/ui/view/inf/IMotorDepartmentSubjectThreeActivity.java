/*
 * Callback whose single method passes the appointment submission outcome as a BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.BaseResult;

public interface IMotorDepartmentSubjectThreeActivity {
	public void onSubmitAppointment(BaseResult result);
}
