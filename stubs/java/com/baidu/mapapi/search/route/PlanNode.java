// Stand-in for the Baidu SDK class PlanNode, written from the app's callers.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/** A route end or way point: a location, or a place name (resolved through the place table; city ignored). */
public class PlanNode {
    final LatLng location;
    final String placeName;

    private PlanNode(LatLng location, String placeName) {
        this.location = location;
        this.placeName = placeName;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location, null);
    }

    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        return new PlanNode(null, placeName);
    }
}
