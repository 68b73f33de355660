// Stand-in for the Baidu SDK class WalkingRouteResult, written from the app's callers.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Only a listener parameter type: no caller asks for walking routes. */
public class WalkingRouteResult extends SearchResult {
}
