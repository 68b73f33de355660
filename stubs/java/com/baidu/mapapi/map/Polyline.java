// Stand-in for the Baidu SDK class Polyline, written from the callers (the overlayutil route overlays).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import java.util.List;

/** A line added through {@link PolylineOptions}. */
public final class Polyline extends Overlay {
    List<LatLng> points;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
