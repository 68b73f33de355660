/*
 * Pairs one punish record with one driver record; both are created when the object is built, so
 * neither field starts as null.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class IllegalPayPreprocessInfoBean extends BaseResult {
	private static final long serialVersionUID = 7582400517318776748L;
	public PunishInfoBean punishInfo=new PunishInfoBean();
	public DriverInfoBean driverInfo=new DriverInfoBean();
}
