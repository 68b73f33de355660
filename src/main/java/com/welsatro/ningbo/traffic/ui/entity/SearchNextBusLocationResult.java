/*
 * Holds a count and a list of upcoming bus entries, each with line, distance, time, stop count,
 * next station, direction, speed and coordinates.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

/** 
 * @description  搜索下一路公交
 */
public class SearchNextBusLocationResult extends BaseResult {

    private static final long serialVersionUID = 7126421413857521888L;

    public int Count;
    public ArrayList<SearchNextBusLocationBean> items;

    /**
     * Neither extends BaseInfo nor implements Serializable itself, and as a non-static inner class
     * it needs an enclosing result to be created; the bus id is an int while distance and time are
     * strings.
     */
    public class SearchNextBusLocationBean {
        public int BusID;
        /** 线路名称 */
        public String LineName;
        /** 当前站点距离 */
        public String ArriveNextDistance;
        /** 到达该站需要时间 */
        public String ArriveNextTime;
        /** 离本站的站点数 */
        public String StopsCount;
        /** 下一站点序号 */
        public int NextStationNo;
        /** 上下行 */
        public String UpDownLink;
        /** 速度 */
        public String Speed;
        /** 经度 */
        public double BusLon;
        /** 纬度 */
        public double BusLat;
    }
}
