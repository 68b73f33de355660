// Stand-in for the Baidu SDK class BusLineResult, written from the app's callers.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.List;

/** A bus line: its stations in travel order and one step between each pair of neighbours. */
public class BusLineResult extends SearchResult {
    public static class BusStation extends RouteNode {
        public BusStation(String title, LatLng location) {
            super(title, location);
        }
    }

    public static class BusStep extends RouteStep {
        public BusStep(BusStation from, BusStation to) {
            super(from, to, null);
        }
    }

    private final String busLineName;
    private final List<BusStation> stations;
    private final List<BusStep> steps;

    BusLineResult(String busLineName, List<BusStation> stations, List<BusStep> steps) {
        this.busLineName = busLineName;
        this.stations = stations;
        this.steps = steps;
        this.error = stations == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public List<BusStation> getStations() {
        return stations;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
