// Stand-in for the Baidu overlayutil class BusLineOverlay (demo source, not in the SDK jar), written from the app's callers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import java.util.ArrayList;
import java.util.List;

/** Draws a bus line: a polyline through its stations and one marker (titled) per station. */
public class BusLineOverlay extends OverlayManager {
    private BusLineResult result;

    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BusLineResult result) {
        this.result = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (result == null || result.getStations() == null) return options;
        List<LatLng> path = new ArrayList<LatLng>();
        for (BusLineResult.BusStation s : result.getStations()) addPoint(path, s.getLocation());
        if (path.size() >= 2) options.add(new PolylineOptions().points(path));
        for (BusLineResult.BusStation s : result.getStations()) {
            options.add(new MarkerOptions().position(s.getLocation()).title(s.getTitle()).zIndex(10));
        }
        return options;
    }
}
