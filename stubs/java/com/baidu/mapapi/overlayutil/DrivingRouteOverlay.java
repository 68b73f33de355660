// Stand-in for the Baidu overlayutil class DrivingRouteOverlay (demo source, not in the SDK jar), written from the app's callers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import java.util.List;

/** Draws a driving plan: a polyline along its steps, start and terminal markers. */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return routeOptions(routeLine, getStartMarker(), getTerminalMarker());
    }

    /** Icon of the start marker; null (the default) leaves the marker without an icon. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Icon of the terminal marker; null (the default) leaves the marker without an icon. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
