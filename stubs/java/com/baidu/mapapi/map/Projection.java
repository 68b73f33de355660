// Stand-in for the Baidu SDK class Projection, written from the app's callers.
package com.baidu.mapapi.map;

import android.graphics.Point;
import com.baidu.mapapi.model.LatLng;

/**
 * Linear projection around the map's current target, which sits at the centre of the MapView:
 * one pixel spans 360 / (256 * 2^zoom) degrees on both axes; screen y grows southwards.
 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double degreesPerPixel(float zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus s = map.getMapStatus();
        double dpp = degreesPerPixel(s.zoom);
        double x = map.viewWidth() / 2.0 + (point.longitude - s.target.longitude) / dpp;
        double y = map.viewHeight() / 2.0 - (point.latitude - s.target.latitude) / dpp;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.getMapStatus();
        double dpp = degreesPerPixel(s.zoom);
        double lon = s.target.longitude + (point.x - map.viewWidth() / 2.0) * dpp;
        double lat = s.target.latitude - (point.y - map.viewHeight() / 2.0) * dpp;
        return new LatLng(lat, lon);
    }
}
