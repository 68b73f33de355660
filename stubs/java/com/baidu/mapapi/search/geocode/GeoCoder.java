// Stand-in for the Baidu SDK class GeoCoder, written from the app's callers.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceTable;

/**
 * Geocoding over {@link PlaceTable}: an address matching a place name (exact, else contains either
 * way) gives that place, else RESULT_NOT_FOUND; a point gives the nearest place's name. Results reach
 * the listener on the main thread.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) return false;
        PlaceTable.Place p = PlaceTable.find(option.address);
        final GeoCodeResult result = new GeoCodeResult(option.address, p == null ? null : p.location);
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) return false;
        PlaceTable.Place p = option.location == null ? null : PlaceTable.nearest(option.location);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p == null ? null : p.name, option.location);
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
