// Stand-in for the Baidu SDK interface OnGetBusLineSearchResultListener, written from the app's callers.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
