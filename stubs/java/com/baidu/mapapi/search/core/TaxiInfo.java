// Stand-in for the Baidu SDK class TaxiInfo, written from the app's callers.
package com.baidu.mapapi.search.core;

/** Only the return type of DrivingRouteResult.getTaxiInfo(), which the stand-in leaves null. */
public class TaxiInfo {
}
