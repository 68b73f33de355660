// Stand-in for the Baidu overlayutil class OverlayManager (demo source, not in the SDK jar), written from the app's callers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays put on and taken off a {@link BaiduMap} together. As a marker-click listener it
 * ignores taps (returns false) unless a subclass says otherwise.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    /** Pixels the span should fit in when zooming (the map view's size is not known here). */
    private static final double SPAN_PIXELS = 400;

    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The overlays this group draws. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** Replaces whatever this group drew before with {@link #getOverlayOptions()}. */
    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions o : getOverlayOptions()) overlays.add(baiduMap.addOverlay(o));
    }

    public final void removeFromMap() {
        for (Overlay o : overlays) o.remove();
        overlays.clear();
    }

    /** Centres the map on this group's overlays at a zoom level that fits them. */
    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        int count = 0;
        for (Overlay o : overlays) {
            List<LatLng> points = new ArrayList<LatLng>();
            if (o instanceof Marker) points.add(((Marker) o).getPosition());
            if (o instanceof Polyline) points.addAll(((Polyline) o).getPoints());
            for (LatLng p : points) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLon = Math.min(minLon, p.longitude);
                maxLon = Math.max(maxLon, p.longitude);
                count++;
            }
        }
        if (count == 0) return;
        LatLng centre = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
        double span = Math.max(maxLat - minLat, maxLon - minLon);
        if (span <= 0) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(centre));
            return;
        }
        float zoom = (float) Math.floor(Math.log(360 * SPAN_PIXELS / (256 * span)) / Math.log(2));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, Math.min(19f, zoom)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /** True when the overlay was added by this group and is still on the map. */
    protected final boolean owns(Overlay overlay) {
        return overlays.contains(overlay) && baiduMap.getOverlays().contains(overlay);
    }

    /** Start and terminal markers plus one polyline along the steps. */
    static List<OverlayOptions> routeOptions(RouteLine<? extends RouteStep> line, BitmapDescriptor start, BitmapDescriptor end) {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (line == null) return options;
        List<LatLng> path = new ArrayList<LatLng>();
        if (line.getAllStep() != null) {
            for (RouteStep step : line.getAllStep()) {
                addPoint(path, step.getEntrace() == null ? null : step.getEntrace().getLocation());
                addPoint(path, step.getExit() == null ? null : step.getExit().getLocation());
            }
        }
        if (path.size() >= 2) options.add(new PolylineOptions().points(path));
        if (line.getStarting() != null) options.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(start).zIndex(10));
        if (line.getTerminal() != null) options.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(end).zIndex(10));
        return options;
    }

    static void addPoint(List<LatLng> path, LatLng p) {
        if (p != null && (path.isEmpty() || !path.get(path.size() - 1).equals(p))) path.add(p);
    }
}
