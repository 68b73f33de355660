// Stand-in for the Baidu SDK class InfoWindow, written from the app's callers.
package com.baidu.mapapi.map;

import android.view.View;
import com.baidu.mapapi.model.LatLng;

/** A pop-up shown at a point by {@link BaiduMap#showInfoWindow}; a tap calls its listener. */
public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final View view;
    private final BitmapDescriptor bitmapDescriptor;
    private final LatLng position;
    final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
        this.view = view;
        this.bitmapDescriptor = null;
        this.position = position;
        this.listener = listener;
    }

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, OnInfoWindowClickListener listener) {
        this.view = null;
        this.bitmapDescriptor = bitmapDescriptor;
        this.position = position;
        this.listener = listener;
    }

    /** The view given to the View constructor, else null. */
    public View getView() {
        return view;
    }

    /** The icon given to the BitmapDescriptor constructor, else null. */
    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public LatLng getPosition() {
        return position;
    }
}
