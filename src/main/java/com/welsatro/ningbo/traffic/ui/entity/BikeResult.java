/*
 * Response listing bike stations, with a count string and one entry per station.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.ArrayList;

public class BikeResult extends BaseResult {
    private static final long serialVersionUID = 2682449296226657731L;

    /**
     * Coordinates are doubles, but the counts and the distance are strings and must be parsed
     * before any arithmetic.
     */
    public class BikeBean extends BaseInfo {
        public String BikeId;

        public String Name;

        /** 经度 */
        public double Lon;

        /** 纬度 */
        public double Lat;

        public String Location;

        public String TotleCount;

        public String CurrentCount;

        public String CurrentStake;

        /** 距离 */
        public String Distance;
    }

    public String Count;

    public ArrayList<BikeBean> items;
}
