package com.welsatro.ningbo.traffic.ui.entity;

/** 
 * @description  公交线路返回信息查询实体
 */
public class SearchBusLineDetailResult extends BaseResult {

    private static final long serialVersionUID = -8691122758071815479L;

    /**
     * LineID is an int here, but a String in SearchBusStationAllLineInfo.
     */
    public int LineID; // 线路编码 

    public String LineName; // 线路名称 

    public String LineAlias;//线路别称

    public String DownLinkFirstTime;//下行起始时间 

    public String DownLinkLastTime;  //下行收车时间

    public String UpLinkFirstTime;  //上行起始时间

    public String UpLinkLastTime;  //上行收车时间  

    public String LineProperty;  //路线属性

    public String DownLinkLastStation; //下行到达站点

    public String UpLinkLastStation; //上行到达站点

}
