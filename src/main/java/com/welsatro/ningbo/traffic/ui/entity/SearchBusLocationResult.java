/*
 * Holds a count and a list of live bus positions; both the result and each entry override toString
 * to print a few chosen fields.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

/** 
 * @description  公交车位置查询实体
 */
public class SearchBusLocationResult extends BaseResult {

    private static final long serialVersionUID = 7917941416466638132L;

    public int Count;

    public ArrayList<SearchBusLocationInfo> items;

    /**
     * Reads ReturnCode and ReturnMessage inherited from BaseResult but prints them under the
     * labels mReturnCode and mReturnMessage; for Count 2 the output begins
     * "SearchBusLocationResult [Count=2, mReturnCode=". Items are not printed.
     */
    @Override
    public String toString() {
        return "SearchBusLocationResult [Count=" + Count + ", mReturnCode=" + ReturnCode
                + ", mReturnMessage=" + ReturnMessage + "]";
    }

    public class SearchBusLocationInfo extends BaseInfo {
        private static final long serialVersionUID = -6449813008911073132L;

        public String BusID;  //公交设备编码 

        public String LineName;  //线路名称 

        public int NextStationNo; //下一站点序列号 

        public String UpDownLink;  //上下行 

        public double BusLon; //公交车经度 

        public double BusLat;   //公交车纬度 

        /**
         * An int here, while the same-named value is a String in SearchNextBusLocationBean and
         * SearchNearestBusLocationResult.
         */
        public int ArriveNextDistance;   //距下一站距离 

        public String Speed;  //公交车速度 

        public String ArriveNextTime; //距下一站点时间 

        /**
         * Prints only id, line name, next station number and distance; NextStationNo 5 and
         * ArriveNextDistance 300 end the text with ", NextStationNo=5, ArriveNextDistance=300]".
         */
        @Override
        public String toString() {
            return "SearchBusLocationInfo [BusID=" + BusID + ", LineName=" + LineName
                    + ", NextStationNo=" + NextStationNo + ", ArriveNextDistance="
                    + ArriveNextDistance + "]";
        }
        
    }

}
