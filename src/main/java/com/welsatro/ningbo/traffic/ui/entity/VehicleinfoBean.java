/*
 * Plain holder for a vehicle's color, owner, card type and number, brand and status.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class VehicleinfoBean {

	public String Color;
	public String Owner;
	public String CardType;
	public String CardNo;
	public String Brand;
	public String Status;

}
