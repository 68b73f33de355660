// Stand-in for the Baidu SDK class VehicleInfo, written from the app's callers.
package com.baidu.mapapi.search.core;

/** The bus or metro line ridden in a transit step; the title is the line name, e.g. "1路". */
public class VehicleInfo {
    private final String title;

    public VehicleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
