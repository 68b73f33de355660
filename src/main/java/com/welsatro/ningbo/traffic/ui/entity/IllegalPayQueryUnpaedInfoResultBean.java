/*
 * Wraps a single unpaid punish record, held in an inner serializable class, inside a result that
 * also carries the inherited BaseResult fields.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;

public class IllegalPayQueryUnpaedInfoResultBean extends BaseResult {

	private static final long serialVersionUID = -2063367671080010566L;
	public IllegalPayQueryUnpaedInfoBean punishInfo;
	/**
	 * This is a non-static inner class, so an instance can only be created through an enclosing
	 * result object; money, fee and date are kept as strings.
	 */
	public class IllegalPayQueryUnpaedInfoBean implements Serializable{
		private static final long serialVersionUID = -9101070474638821603L;
		public String PunishSheetNo;
		public String PunishMoney;
		public String LateFee;
		public String PunishedID;
		public String PunishDate;
		public String PunishedName;		
	}
}
