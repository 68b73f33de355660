/*
 * Holds a count and a list of road entries, each with names, ids, a picture address and integer
 * counts of gas stations, parks and videos.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShuNiuResult extends BaseResult {

	private static final long serialVersionUID = 8179851412754593573L;
	/**
	 * Separate from items, so it is not kept in step with the list size here.
	 */
	public int Count;
	public ArrayList<ShuNiuItem> items;

	public class ShuNiuItem implements Serializable{
		private static final long serialVersionUID = 4908132908967294453L;
		public String RoadName;
		public String Cityid;
		public String PicAdd;
		public String RoadId;
		public int RoadGasStationCount;
		public int RoadParkCont;
		public int RoadVideoCount;
	}

}
