// Stand-in for the Baidu SDK class BusLineSearchOption, written from the app's callers.
package com.baidu.mapapi.search.busline;

/** The uid of a line POI from PoiSearch.searchInCity; the city is accepted and ignored. */
public class BusLineSearchOption {
    String uid;

    public BusLineSearchOption city(String city) {
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        this.uid = uid;
        return this;
    }
}
