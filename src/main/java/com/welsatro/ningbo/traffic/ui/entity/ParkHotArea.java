/*
 * Lists areas, each with its own count, coordinates, description and a nested list of park entries
 * reused from ParkResultBean.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.util.LinkedList;

/** 
 * @description  附近停车区域
 */
public class ParkHotArea extends BaseResult {

    private static final long serialVersionUID = -3063193533554740541L;

    public int Count;

    public LinkedList<AreaInfo> items;

    public class AreaInfo extends BaseInfo {
        private static final long serialVersionUID = -2902595280815021743L;

        public String AreaId;

        public String AreaName;

        /**
         * This per-area Count is independent of the outer Count; neither is computed from a list
         * in this class.
         */
        public int Count;

        public double Lon;

        public double Lat;

        public String Describe;
        
        public LinkedList<ParkResultBean.ParkInfo> parkItems;
    }

}
