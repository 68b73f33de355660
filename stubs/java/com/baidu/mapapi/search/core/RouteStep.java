// Stand-in for the Baidu SDK class RouteStep, written from the app's callers.
package com.baidu.mapapi.search.core;

/** One straight leg of a route, from its entrance (getEntrace, spelled as in the SDK) to its exit. */
public class RouteStep {
    private final RouteNode entrance;
    private final RouteNode exit;
    private final String instructions;

    protected RouteStep(RouteNode entrance, RouteNode exit, String instructions) {
        this.entrance = entrance;
        this.exit = exit;
        this.instructions = instructions;
    }

    public RouteNode getEntrace() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public String getInstructions() {
        return instructions;
    }
}
