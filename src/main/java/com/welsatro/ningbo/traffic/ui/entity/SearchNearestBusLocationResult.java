package com.welsatro.ningbo.traffic.ui.entity;

/** 
 * @description  查询最近公交实时信息列表实体
 */
public class SearchNearestBusLocationResult extends BaseResult {

    private static final long serialVersionUID = -8642216044337183231L;

    /**
     * BusID is an int here but a String in SearchBusLocationInfo.
     */
    public int BusID;  //公交设备编码 

    public String LineName;  //线路名称 

    public int NextStationNo; //下一站点序号

    public String UpDownLink;  //上下行 

    public double BusLon; //公交车经度 

    public double BusLat;   //公交车纬度 

    public String ArriveNextDistance;   //距下一站距离 

    public String Speed;  //公交车速度 

    public String ArriveNextTime; //距下一站点时间 

}
