// Part of the stand-in for the Baidu overlayutil classes: what DrivingRouteOverlay and TransitRouteOverlay share.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import java.util.List;

/** Draws a route plan: a polyline along its steps, start and terminal markers. */
abstract class RouteOverlay<L extends RouteLine<?>> extends OverlayManager {
    private L routeLine;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(L routeLine) {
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
