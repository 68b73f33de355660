/*
 * Groups a vehicle record, a total count and a list of punish entries into one query result.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.LinkedList;

public class IllegalPayQueryResultBean extends BaseResult {
	private static final long serialVersionUID = -2712471048226620279L;
	public VehicleinfoBean vehicleInfo = new VehicleinfoBean();
	public int TotalCount;
	/**
	 * Starts as null, unlike vehicleInfo, so callers must check it before iterating.
	 */
	public LinkedList<IllegalQueryPunishInfoBean> items=null;
}
