/*
 * Carries one punish record in a result object; the record is created eagerly, so the field starts
 * non-null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class IllegalPayReceiveInfoBean extends BaseResult {

	private static final long serialVersionUID = -2496700724208503204L;
	public PunishInfoBean punishInfo=new PunishInfoBean();
	
}
