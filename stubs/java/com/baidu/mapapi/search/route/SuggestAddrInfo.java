// Stand-in for the Baidu SDK class SuggestAddrInfo, written from the app's callers.
package com.baidu.mapapi.search.route;

/** Only the return type of TransitRouteResult.getSuggestAddrInfo(), which the stand-in leaves null. */
public class SuggestAddrInfo {
}
