// Stand-in for the Baidu SDK interface OnGetRoutePlanResultListener, written from the app's callers.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    /** Never called by the stand-in (no caller asks for walking routes). */
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);
}
