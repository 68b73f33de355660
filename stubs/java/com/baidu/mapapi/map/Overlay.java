// Stand-in for the Baidu SDK class Overlay, written from the app's callers.
package com.baidu.mapapi.map;

import android.os.Bundle;

/** Something drawn on a {@link BaiduMap}; {@link #remove()} takes it off again. */
public abstract class Overlay {
    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    public int getZIndex() {
        return zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
