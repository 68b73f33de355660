// Stand-in for the Baidu SDK class RouteLine, written from the app's callers.
package com.baidu.mapapi.search.core;

import java.util.List;

/** A planned route: start, terminal and its steps in travel order. */
public class RouteLine<T extends RouteStep> {
    private final String title;
    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<T> steps;

    protected RouteLine(String title, RouteNode starting, RouteNode terminal, List<T> steps) {
        this.title = title;
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
    }

    public String getTitle() {
        return title;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
