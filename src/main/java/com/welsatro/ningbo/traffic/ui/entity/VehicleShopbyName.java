/*
 * Holds shops found by a name search, with the counts as strings, and prints itself together with
 * its inherited return code and message for logging.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleShopbyName extends BaseResult {
	private static final long serialVersionUID = 4781179007389521244L;
	public String SumCount;
	public String Count;
	 public ArrayList<VehicleShopbyNameInfo> items;
	public class VehicleShopbyNameInfo  implements Serializable {
	private static final long serialVersionUID = 5507660053773035474L;
		public String ServiceTypeId;
		public String ServiceShopName;
		public String ServiceShopId;
		public String ServiceShopLon;
		public String ServiceShopLat;
		public String ServiceShopTel;
		public String ServiceShopCityId;
		public String ServiceShopAddress;
		public String ServiceShopScore;
		}
	/**
	 * Items print through ArrayList.toString. The item class has no toString, so each item shows
	 * as its class name and hash. A null list or field prints as "null".
	 */
	@Override
	public String toString() {
		return "VehicleShopbyName [SumCount=" + SumCount + ", Count=" + Count
				+ ",mVehicleShopbyName=" + items
				+ ", mReturnCode=" 
				+ ReturnCode + ", mReturnMessage=" + ReturnMessage + "]";
	}
	
	
}
