// Stand-in for the Baidu SDK class DrivingRouteLine, written from the app's callers.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import java.util.List;

/** A driving plan: one step per leg between start, way points and terminal. */
public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    public static class DrivingStep extends RouteStep {
        public DrivingStep(RouteNode entrance, RouteNode exit, String instructions) {
            super(entrance, exit, instructions);
        }
    }

    public DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(null, starting, terminal, steps);
    }
}
