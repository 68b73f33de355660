// Stand-in for the Baidu SDK class TransitRoutePlanOption, written from the app's callers.
package com.baidu.mapapi.search.route;

/** From and to nodes; the city is accepted and ignored. */
public class TransitRoutePlanOption {
    PlanNode from, to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public TransitRoutePlanOption city(String city) {
        return this;
    }
}
