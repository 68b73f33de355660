// Stand-in for the Baidu SDK interface OnGetPoiSearchResultListener, written from the app's callers.
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    /** Never called by the stand-in (there is no detail search). */
    void onGetPoiDetailResult(PoiDetailResult result);
}
