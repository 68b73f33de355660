// Stand-in for the Baidu SDK class MapStatusUpdate, written from the app's callers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** A change of centre and/or zoom; made by {@link MapStatusUpdateFactory}. */
public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 21f;

    private final LatLng target; // null: keep the centre
    private final Float zoom;    // null: keep the level (unless zoomBy is set)
    private final float zoomBy;

    MapStatusUpdate(LatLng target, Float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus s) {
        float z = zoom != null ? zoom : s.zoom + zoomBy;
        z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
        return new MapStatus(target != null ? target : s.target, z);
    }
}
