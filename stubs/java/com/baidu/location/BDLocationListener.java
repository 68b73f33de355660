// Stand-in for the Baidu SDK interface BDLocationListener, written from the app's callers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    /** Never called by the stand-in client (it has no POI fixes). */
    void onReceivePoi(BDLocation location);
}
