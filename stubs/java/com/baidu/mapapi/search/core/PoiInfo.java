// Stand-in for the Baidu SDK class PoiInfo, written from the app's callers.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One POI of a POI search. Line POIs (BUS_LINE, SUBWAY_LINE) have no location; their uid feeds BusLineSearch. */
public class PoiInfo {
    public enum POITYPE { POINT, BUS_STATION, BUS_LINE, SUBWAY_LINE }

    public String name;
    public String uid;
    public POITYPE type;
    public LatLng location;
}
