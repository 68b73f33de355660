// Stand-in for the Baidu overlayutil class PoiOverlay (demo source, not in the SDK jar), written from the app's callers.
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import java.util.ArrayList;
import java.util.List;

/** One marker per located POI of a result; tapping one calls {@link #onPoiClick(int)} with its index. */
public class PoiOverlay extends OverlayManager {
    private static final String INDEX = "index";
    private PoiResult result;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult result) {
        this.result = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (result == null || result.getAllPoi() == null) return options;
        List<PoiInfo> pois = result.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            if (pois.get(i).location == null) continue;
            Bundle extra = new Bundle();
            extra.putInt(INDEX, i);
            options.add(new MarkerOptions().position(pois.get(i).location).title(pois.get(i).name).extraInfo(extra));
        }
        return options;
    }

    /** Called with the index (in result.getAllPoi()) of a tapped POI marker; return true if handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!owns(marker) || marker.getExtraInfo() == null) return false;
        return onPoiClick(marker.getExtraInfo().getInt(INDEX));
    }
}
