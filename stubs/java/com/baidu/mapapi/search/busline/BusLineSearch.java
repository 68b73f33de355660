// Stand-in for the Baidu SDK class BusLineSearch, written from the app's callers.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.PlaceTable;
import java.util.ArrayList;
import java.util.List;

/** Resolves a line uid "line:NAME:0|1" (see PlaceTable) to its stations; other uids: RESULT_NOT_FOUND. */
public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (destroyed || option == null) return false;
        String name = PlaceTable.lineNameOf(option.uid);
        final BusLineResult result;
        if (name == null) {
            result = new BusLineResult(null, null, null);
        } else {
            List<PlaceTable.Place> stops = PlaceTable.lineStations(name, PlaceTable.lineDirectionOf(option.uid));
            List<BusLineResult.BusStation> stations = new ArrayList<BusLineResult.BusStation>();
            for (PlaceTable.Place p : stops) stations.add(new BusLineResult.BusStation(p.name, p.location));
            List<BusLineResult.BusStep> steps = new ArrayList<BusLineResult.BusStep>();
            for (int i = 1; i < stations.size(); i++) steps.add(new BusLineResult.BusStep(stations.get(i - 1), stations.get(i)));
            result = new BusLineResult(PlaceTable.lineTitle(name, stops), stations, steps);
        }
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetBusLineResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
