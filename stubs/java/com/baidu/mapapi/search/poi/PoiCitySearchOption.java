// Stand-in for the Baidu SDK class PoiCitySearchOption, written from the app's callers.
package com.baidu.mapapi.search.poi;

/** Keyword search; the city is accepted and ignored (the table is all Ningbo). */
public class PoiCitySearchOption {
    String keyword;

    public PoiCitySearchOption city(String city) {
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
