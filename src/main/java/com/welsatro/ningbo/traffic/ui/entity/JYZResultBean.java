/*
 * Holds a counted list of station entries, each with contact text, coordinates as doubles, and
 * integer brand and payment flags.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.LinkedList;

/** 
 * @description  加油站返回结果实体
 */
public class JYZResultBean extends BaseResult {
    private static final long serialVersionUID = -306673125938336225L;

    public LinkedList<JYZInfo> items;

    /**
     * Count is a separate field and is not derived from items in this class, so the two can
     * disagree.
     */
    public int Count;

    /**
     * Inner class, so each entry needs an enclosing result instance to be created.
     */
    public class JYZInfo implements Serializable {
        private static final long serialVersionUID = 2894807599223632843L;

        public String StationId;

        public String StationName;

        public String StationAdd;

        public String StationTel;

        public String StationPay;

        public double Lon;

        public double Lat;

        public int Brand;
        
        public int IfSurfing;//是否可以在线支付汽油费 0否，1是
    }
}
