/*
 * Describes one punish entry in a query result list; every value, including score and money, is
 * held as a string and needs parsing for arithmetic.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;

public class IllegalQueryPunishInfoBean implements Serializable {
	/**
	 * Fixed serialization id; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 3367822734000859100L;
	public String SerialNo;
	public String CardNo;
	public String CardType;
	public String IllegalTime;
	public String ProofUrl;
	public String IllegalAddress;
	public String PunishContent;
	public String PunishCode;
	public String PunishScore; 
	public String PunishMoney;
	public String FoundOrg;

}
