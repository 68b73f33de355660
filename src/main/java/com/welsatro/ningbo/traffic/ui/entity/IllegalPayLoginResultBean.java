/*
 * Carries account, driver, phone, name and card strings from a pay-login reply, added to the
 * result fields inherited from BaseResult.
 */
package com.welsatro.ningbo.traffic.ui.entity;

public class IllegalPayLoginResultBean extends BaseResult {
	
	private static final long serialVersionUID = 8339566671196983973L;
	public String AccountNo;
	public String Driverdocumentid;
	public String Tel;
	public String DriverId;
	public String Name;
	public String CashCardId;
}
