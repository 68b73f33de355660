/*
 * Result of posting a location; it adds an IfContinue flag that stays at -1 until a value is set.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class DaiJiaLocationPostResult extends BaseResult {
	private static final long serialVersionUID = 7428055067053628419L;
	
	public int IfContinue = -1;

}
