/*
 * Callback whose single method receives a PayMoneyResultBean.
 */
package com.welsatro.ningbo.traffic.ui.view.inf;

import com.welsatro.ningbo.traffic.ui.entity.PayMoneyResultBean;

/**
 * 缴费回调接口
 *
 */
public interface IllegalPay {
	public void onPayResult(PayMoneyResultBean result);
}
