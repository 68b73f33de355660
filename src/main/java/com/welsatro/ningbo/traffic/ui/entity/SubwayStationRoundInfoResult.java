/*
 * Describes what surrounds one subway station: first and last train times each way, and four item
 * lists for scenic spots, bus stops, bike sites and entrances, each paired with a count field.
 * Counts and coordinates arrive as strings. Nothing ties a count to its list's size, so loops
 * should be sized by the list. A list stays null until it is assigned, because no field here has
 * an initializer.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class SubwayStationRoundInfoResult extends BaseResult {
	
	private static final long serialVersionUID = 2708378219182612125L;
	//景区个数
	public String SenceCount;
	//上行首班车发车时间
	public String UpDirectionStartTime;
	//上行末班发车时间
	public String UpDirectionEndTime;
	//下行首班车发车时间
    public String DownDirectionStartTime;
    //下行末班车发车时间
    public String DownDirectionEndTime;
    //公交数量
    public String BusCount;
    //出入口个数
    public String EnterCount;
    //自行车个数
    public String BikeCount;
    //景区Items
     public ArrayList<SSceneryInfo> SenceItems;
    //公交items
     public ArrayList<SBusInfo> BusItems;
    //自行车items
     public ArrayList<SBikeInfo> BikesiteItems;
    //出入口items
     public ArrayList<SEnterInfo> EnterItems;
	  
	  /**
	   * Every inner class here is non-static, so each item holds a reference to the enclosing
	   * result.
	   */
	  public class SSceneryInfo extends BaseInfo
	  {
		  private static final long serialVersionUID = 2708378219182612165L;
		  //景区id
		  public String SenceId;
		  //景区名称
		  public String SenceName;
		  //景区纬度
		  public String SenceLat;
		  //景区经度
		  public String SenceLon;
		  //景区距选择站的步距
		  public String EnterNo;
		  //景区所在站名
		  public String SenceLocation;
	  }
	  
	  /**
	   * EnterNo links a bus stop to a station entrance by number, and LineProperty tells express
	   * lines from regular ones.
	   */
	  public class SBusInfo extends BaseInfo
	  {
		  private static final long serialVersionUID = 2708378219182612155L;
		  //距离几号口
		  public String EnterNo;
		  //线路Id
		  public String LineID;
		  //站点Id
		  public String StationId;
		  public String StartStationName;
		  //公交方向
		  public String Direction;
		  //站点纬度
		  public String StationLat;
		  //站点经度
		  public String StationLon;
		  //站点名称
		  public String StationName;
		  //线路名称
		  public String LineName;
		  //线路性质，快速or普通
		  public String LineProperty;
	  }
	  /**
	   * TotleCount is the site's total number of locks, kept as a string.
	   */
	  public class SBikeInfo extends BaseInfo
	  {
		  private static final long serialVersionUID = 2708378219182612145L;
		  //自行车编号
		  public String BikeId;
		  //纬度
		  public String Lat;
		  //经度
		  public String Lon;
		  //名称
		  public String Name;
		  //地址
		  public String Location;
		  //总锁数
		  public String TotleCount;
		  public String EnterNo;
	  }
	  
	  public class SEnterInfo extends BaseInfo
	  {
		  private static final long serialVersionUID = 2708378219182612135L;
		  //出入口名称
		  public String EnterName;
		  //纬度
		  public String EnterLat;
		  //经度
		  public String EnterLon;
	  }


}
