/*
 * Holds the scenic spots along a subway line: items lists each spot with its coordinates, image
 * link, walking steps and the station it belongs to, and Count is kept as a string.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class SubwayRailSceneryResult extends BaseResult {
	
	private static final long serialVersionUID = 2708378219182612085L;
	
	public String Count;
	
	public ArrayList<ScenerySpot> items;
	
	public class ScenerySpot extends BaseInfo
	{
		private static final long serialVersionUID = 2708378219182612095L;
		public String EnterNo;
		public String SenceId;
		public String SenceName;
		public String Lat;
		public String Lon;
		public String StationId;
		//景区所属站点
		public String Location;
		//景区图片url
		public String Url;
		//到达此景区需要走的步数
		public String SenceEnter;
	}

}
