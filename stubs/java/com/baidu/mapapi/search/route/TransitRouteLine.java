// Stand-in for the Baidu SDK class TransitRouteLine, written from the app's callers.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;
import java.util.List;

/** A transit plan: walking steps and one bus step; getTitle() is the bus line's name. */
public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    public static class TransitStep extends RouteStep {
        /** WAKLING is spelled as in the SDK. */
        public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

        private final TransitRouteStepType stepType;
        private final VehicleInfo vehicleInfo;

        public TransitStep(RouteNode entrance, RouteNode exit, String instructions,
                TransitRouteStepType stepType, VehicleInfo vehicleInfo) {
            super(entrance, exit, instructions);
            this.stepType = stepType;
            this.vehicleInfo = vehicleInfo;
        }

        public TransitRouteStepType getStepType() {
            return stepType;
        }

        /** The line ridden; null for walking steps. */
        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }
    }

    public TransitRouteLine(String title, RouteNode starting, RouteNode terminal, List<TransitStep> steps) {
        super(title, starting, terminal, steps);
    }
}
