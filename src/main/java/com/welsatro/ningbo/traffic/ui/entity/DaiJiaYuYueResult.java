/*
 * Result of placing a booking; it adds an OrderId that starts as an empty string rather than null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class DaiJiaYuYueResult extends BaseResult {
	private static final long serialVersionUID = -8636934226815157444L;
	
	/** 预约号 */
	public String OrderId = "";

}
