// Stand-in for the Baidu SDK class RoutePlanSearch, written from the app's callers.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Route planning in straight legs. Nodes given by location are used as they are (untitled); nodes
 * given by place name are resolved through {@link PlaceTable} (titled with the place name); any
 * node that cannot be resolved gives RESULT_NOT_FOUND.
 * Transit: one plan = [walk to the table place nearest the start] + one BUSLINE step titled
 * {@link #TRANSIT_LINE} between the places nearest start and end (both titled) + [walk to the end];
 * walks shorter than 1 m are left out; RESULT_NOT_FOUND when both ends share the nearest place.
 * Driving: one plan with a step per leg, from, each pass-by node in order, to.
 */
public class RoutePlanSearch {
    public static final String TRANSIT_LINE = "1路";
    private static final double BUS_METRES_PER_STOP = 800;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        if (destroyed || option == null) return false;
        final TransitRouteResult result = new TransitRouteResult(transit(resolve(option.from), resolve(option.to)));
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        List<RouteNode> nodes = new ArrayList<RouteNode>();
        nodes.add(resolve(option.from));
        for (PlanNode n : option.passBy) nodes.add(resolve(n));
        nodes.add(resolve(option.to));
        final DrivingRouteResult result = new DrivingRouteResult(driving(nodes));
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private static RouteNode resolve(PlanNode node) {
        if (node == null) return null;
        if (node.location != null) return new RouteNode(null, node.location);
        PlaceTable.Place p = PlaceTable.find(node.placeName);
        return p == null ? null : new RouteNode(p.name, p.location);
    }

    private static List<TransitRouteLine> transit(RouteNode from, RouteNode to) {
        if (from == null || to == null) return null;
        PlaceTable.Place board = PlaceTable.nearest(from.getLocation());
        PlaceTable.Place alight = PlaceTable.nearest(to.getLocation());
        if (board == alight) return null;
        RouteNode boardNode = new RouteNode(board.name, board.location);
        RouteNode alightNode = new RouteNode(alight.name, alight.location);
        List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
        addWalk(steps, from, boardNode, board.name);
        int stops = (int) Math.max(1, Math.round(metres(board.location, alight.location) / BUS_METRES_PER_STOP));
        steps.add(new TransitRouteLine.TransitStep(boardNode, alightNode,
                "乘坐" + TRANSIT_LINE + ",经过" + stops + "站,到达" + alight.name,
                TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE, new VehicleInfo(TRANSIT_LINE)));
        addWalk(steps, alightNode, to, "终点");
        return Collections.singletonList(new TransitRouteLine(TRANSIT_LINE, from, to, steps));
    }

    private static void addWalk(List<TransitRouteLine.TransitStep> steps, RouteNode a, RouteNode b, String target) {
        double d = metres(a.getLocation(), b.getLocation());
        if (d < 1) return;
        // Walking legs keep their ends untitled, as the SDK does for points that are not stations.
        steps.add(new TransitRouteLine.TransitStep(new RouteNode(null, a.getLocation()), new RouteNode(null, b.getLocation()),
                "步行约" + Math.round(d) + "米,到达" + target,
                TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING, null));
    }

    private static List<DrivingRouteLine> driving(List<RouteNode> nodes) {
        if (nodes.contains(null)) return null;
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        for (int i = 1; i < nodes.size(); i++) {
            RouteNode a = nodes.get(i - 1), b = nodes.get(i);
            steps.add(new DrivingRouteLine.DrivingStep(a, b,
                    "行驶约" + formatDistance(metres(a.getLocation(), b.getLocation())) + ",到达" + label(b)));
        }
        return Collections.singletonList(new DrivingRouteLine(nodes.get(0), nodes.get(nodes.size() - 1), steps));
    }

    /** The node's title, else the nearest table place ("…附近" when more than 100 m away). */
    private static String label(RouteNode node) {
        if (node.getTitle() != null) return node.getTitle();
        PlaceTable.Place p = PlaceTable.nearest(node.getLocation());
        return metres(node.getLocation(), p.location) > 100 ? p.name + "附近" : p.name;
    }

    private static String formatDistance(double m) {
        return m < 1000 ? Math.round(m) + "米" : String.format(java.util.Locale.ROOT, "%.1f公里", m / 1000);
    }

    private static double metres(LatLng a, LatLng b) {
        return DistanceUtil.getDistance(a, b);
    }
}
