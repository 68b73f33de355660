/*
 * Holds a subway line's response: first and last train times for two numbered direction sets, and
 * the line's stations in items, each an SStationInfo with coordinates, a transfer flag and its own
 * start and end times. All values, counts included, are kept as strings, so callers must parse
 * them before comparing or doing arithmetic.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class SubwayRailInfoResult extends BaseResult {
	
	private static final long serialVersionUID = 2708378219182612105L;
	
	public String Count;
	//上行首班车出发站名称
	public String UpDirectionStartStation1;
	//上行首班车发车时间
	public String UpDirectionStartTime1;
	//上行末班发车时间
	public String UpDirectionEndTime1;
    public String DownDirectionStartTime1;
    public String DownDirectionEndStation1;
    //下行末班车发车时间
    public String DownDirectionEndTime1;
    //上行首班车出发站名称
    public String UpDirectionStartStation2;
    //上行首班车发车时间
    public String UpDirectionStartTime2;
    //上行末班车发车时间
    public String UpDirectionEndTime2;
    public String DownDirectionStartTime2;
    public String DownDirectionEndStation2;
    //下行末班车发车时间
    public String DownDirectiontEndTime2;
   
	
	  public ArrayList<SStationInfo> items;
	  
	  /**
	   * Non-static inner class, so each station keeps a reference to its enclosing result and
	   * needs one to be created.
	   */
	  public class SStationInfo extends BaseInfo
	  {
		  private static final long serialVersionUID = 2708378219182612115L;
		  //站点id
		  public String StationId;
		  //站名
		  public String Station;
		  //经度
		  public String Lon;
		  //纬度
		  public String Lat;
		  //所属站次
		  public String SerionNo;
		  //是否为区间换乘点
		  public String IfSence;
		  public String EndTime;
		  //站点首末班车时间停靠列表
		  public String StarTime;
		  //是否被选中
		  public boolean isSelected = false;
		 
	  }


}
