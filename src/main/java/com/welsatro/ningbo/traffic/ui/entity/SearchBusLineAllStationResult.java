/*
 * Lists the stations of a bus line, each with name, string coordinates, a sequence number, a
 * property and an id, plus a nested list of further stations whose coordinates are doubles.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * @description  查询公交线路站点列表实体
 */
public class SearchBusLineAllStationResult extends BaseResult {

    private static final long serialVersionUID = 6940025220260713568L;

    public int Count;
    public ArrayList<SearchBusLineAllStationInfo> items;

    public class SearchBusLineAllStationInfo extends BaseInfo {
        private static final long serialVersionUID = 7043232245127659727L;

        public String RailWay;//站点名称

        /**
         * Coordinates here are strings, while RailWayStationInfo uses doubles, so converting
         * between them needs parsing.
         */
        public String StationLon; //站点 经度

        public String StationLat; //站点纬度

        public int NoID; //站点序列号

        public String StationProperty;//站点属性 可能为NULL，对于公交换乘站点该值为"换乘"

        public String StationID;//站点编码
        
        public String StationName;

        public String Count; // 站点数量 

        public ArrayList<RailWayStationInfo> secondItems;  //其余徐意站点  

        /**
         * Inner class of an inner class, so creating one needs an enclosing
         * SearchBusLineAllStationInfo instance.
         */
        public class RailWayStationInfo implements Serializable {
            private static final long serialVersionUID = -3675373292478984097L;

            public String RailWayStation;
            public double Lat;
            public double Lon;

        }
    }

    

}
