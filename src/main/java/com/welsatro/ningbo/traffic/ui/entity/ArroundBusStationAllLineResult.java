/*
 * Response listing the lines at a nearby stop. Each entry combines line, road and station details,
 * and the result carries the inherited return code and message.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class ArroundBusStationAllLineResult extends BaseResult {

    private static final long serialVersionUID = 3408449843791574890L;

    /**
     * Non-static inner class, so creating an entry needs an enclosing result instance. Every field
     * is a string, ids included.
     */
    public class ArroundBusStationAllLineInfo extends BaseInfo {
        private static final long serialVersionUID = 8375362463661534911L;

        public String LineID;

        public String LineName;

        public String RoadName;

        public String RoadId;

        public String FirstStation;

        public String Direction;// 方向

        public String StationName;

        public String LineProperty;// 线路属性

        public String StationProperty;// 站点属性
    }

    /** 线路信息 */
    public ArrayList<ArroundBusStationAllLineInfo> items;
}
