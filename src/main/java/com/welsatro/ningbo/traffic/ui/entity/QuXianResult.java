/*
 * Holds a count and a list of county entries, each with names and ids, integer counts of parks,
 * videos and gas stations, and coordinates as doubles.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QuXianResult extends BaseResult {
	private static final long serialVersionUID = 7031611984567481818L;
	/**
	 * Set independently of items and not checked against its size here.
	 */
	public int Count;
	public ArrayList<QuxianItem> items;

	public class QuxianItem implements Serializable {
		private static final long serialVersionUID = -6942228188193183472L;
		public String CountyName;
		public String Cityid;
		public int CountyId;
		public int CountyParkCont;
		public int CountyVideoCount;
		public int CountyGasStationCount;
		public double Countylon;
		public double Countylat;
	}

}
