// Stand-in for the Baidu SDK class DrivingRoutePlanOption, written from the app's callers.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/** From and to nodes and way points passed in order. */
public class DrivingRoutePlanOption {
    PlanNode from, to;
    List<PlanNode> passBy = new ArrayList<PlanNode>();

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    /** Copied now, so later changes to the list do not alter this option. */
    public DrivingRoutePlanOption passBy(List<PlanNode> nodes) {
        this.passBy = nodes == null ? new ArrayList<PlanNode>() : new ArrayList<PlanNode>(nodes);
        return this;
    }
}
