// Stand-in for the Baidu SDK class GeoCodeOption, written from the app's callers.
package com.baidu.mapapi.search.geocode;

/** Address to look up; the city is accepted and ignored (the table is all Ningbo). */
public class GeoCodeOption {
    String address;

    public GeoCodeOption city(String city) {
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
