/*
 * Callback with one method that delivers an ExamAddressResult to the implementing class.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.ExamAddressResult;

public interface IExamAddress {
	public void onExamAddress(ExamAddressResult result);
}
