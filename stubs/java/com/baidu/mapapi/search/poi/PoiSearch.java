// Stand-in for the Baidu SDK class PoiSearch, written from the app's callers.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * POI search over {@link PlaceTable}. Nearby: places matching the keyword (empty = all; a keyword with
 * 公交 also matches bus stations) within the radius, nearest first, in pages of {@link #PAGE_CAPACITY}.
 * In city: a line name ("1路", see PlaceTable.isLineName) gives its two line POIs (BUS_LINE or
 * SUBWAY_LINE), followed by places whose name contains the keyword. Nothing found: RESULT_NOT_FOUND.
 */
public class PoiSearch {
    public static final int PAGE_CAPACITY = 10;

    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (destroyed || option == null) return false;
        List<PlaceTable.Place> found = new ArrayList<PlaceTable.Place>();
        if (option.location != null) {
            for (PlaceTable.Place p : PlaceTable.all()) {
                if (PlaceTable.matches(p, option.keyword)
                        && DistanceUtil.getDistance(option.location, p.location) <= option.radius) found.add(p);
            }
            Collections.sort(found, new Comparator<PlaceTable.Place>() {
                @Override
                public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                    return Double.compare(DistanceUtil.getDistance(option.location, a.location),
                            DistanceUtil.getDistance(option.location, b.location));
                }
            });
        }
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        for (int i = option.pageNum * PAGE_CAPACITY; i >= 0 && i < found.size() && page.size() < PAGE_CAPACITY; i++) {
            page.add(found.get(i).toPoi());
        }
        deliver(new PoiResult(page));
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) return false;
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        String k = option.keyword == null ? "" : option.keyword.trim();
        if (!k.isEmpty()) {
            if (PlaceTable.isLineName(k)) found.addAll(PlaceTable.linePois(k));
            for (PlaceTable.Place p : PlaceTable.all()) if (p.name.contains(k)) found.add(p.toPoi());
        }
        deliver(new PoiResult(found));
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private void deliver(final PoiResult result) {
        PlaceTable.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetPoiResult(result);
            }
        });
    }
}
