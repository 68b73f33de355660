/*
 * Stores one planned route: endpoints as names and coordinates, a coordinate string, step texts,
 * waypoints, and the parks and videos along the way, plus which park is currently selected.
 */
package com.welsatro.ningbo.traffic.ui.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class LineBook implements Serializable {

    private static final long serialVersionUID = 2294753379159927750L;
    public String start;

    public String end;

    public double start_lon;

    public double start_lat;

    public double end_lon;

    public double end_lat;

    public String lonlat_items;

    public LinkedList<String> steps;

    public LinkedList<WayPoint> wayPoints;

    public LinkedList<ParkResultBean.ParkInfo> parkInfos;

    public LinkedList<VedioResult.VideoItem> videoItems;

    /**
     * Defaults to 0, the first entry of parkInfos; curParkId and curParkName are separate fields
     * and are not updated from this index here.
     */
    public int curParkIndex = 0;

    public String curParkId;

    public String curParkName;

    /**
     * Inner class holding a single longitude and latitude pair.
     */
    public class WayPoint implements Serializable {
        private static final long serialVersionUID = 322229999552441214L;

        public double lon;

        public double lat;
    }
}
