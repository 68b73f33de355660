// Stand-in helper for the Baidu search SDK (not an SDK class): the one table of Ningbo places, written from the app's callers.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every stand-in search answers from this table of Ningbo places (bd09ll; uids "p1".."p20"; names
 * containing 站 count as bus stations), and from the bus lines derived from it: a line name such as
 * "1路" has two line POIs, uid "line:1路:0" and "line:1路:1" (reverse direction), each running
 * through six consecutive places of {@link #LINE_PATH}.
 */
public final class PlaceTable {
    public static final class Place {
        public final String uid;
        public final String name;
        public final LatLng location;

        Place(String uid, String name, double lat, double lon) {
            this.uid = uid;
            this.name = name;
            this.location = new LatLng(lat, lon);
        }

        public boolean isBusStation() {
            return name.contains("站");
        }

        public PoiInfo toPoi() {
            PoiInfo p = new PoiInfo();
            p.uid = uid;
            p.name = name;
            p.location = location;
            p.type = isBusStation() ? PoiInfo.POITYPE.BUS_STATION : PoiInfo.POITYPE.POINT;
            return p;
        }
    }

    private static final Object[][] DATA = {
            {"宁波火车站", 29.8636, 121.5553}, {"天一广场", 29.8721, 121.5590}, {"鼓楼", 29.8758, 121.5500},
            {"东门口", 29.8737, 121.5621}, {"宁波大学", 29.9125, 121.6300}, {"宁波市政府", 29.8683, 121.5440},
            {"高塘桥", 29.8520, 121.5150}, {"江东", 29.8690, 121.5820}, {"东环南路", 29.8598, 121.5861},
            {"世纪大道", 29.8641, 121.6101}, {"宁波东站", 29.8665, 121.6295}, {"鄞州万达广场", 29.8214, 121.5573},
            {"南部商务区", 29.8190, 121.5520}, {"宁波栎社机场", 29.8266, 121.4619}, {"北仑", 29.9000, 121.8450},
            {"镇海", 29.9510, 121.7160}, {"慈城", 29.9650, 121.4440}, {"宁波博物馆", 29.8127, 121.5436},
            {"老外滩", 29.8844, 121.5622}, {"月湖公园", 29.8695, 121.5441},
    };

    private static final List<Place> PLACES;

    static {
        List<Place> list = new ArrayList<Place>();
        for (int i = 0; i < DATA.length; i++) {
            list.add(new Place("p" + (i + 1), (String) DATA[i][0], (Double) DATA[i][1], (Double) DATA[i][2]));
        }
        PLACES = Collections.unmodifiableList(list);
    }

    /** West-to-east path through the centre that bus lines follow. */
    private static final String[] LINE_PATH = {"高塘桥", "宁波火车站", "月湖公园", "宁波市政府", "鼓楼", "天一广场",
            "东门口", "老外滩", "江东", "东环南路", "世纪大道", "宁波东站"};
    private static final int STOPS_PER_LINE = 6;

    private PlaceTable() {
    }

    public static List<Place> all() {
        return PLACES;
    }

    /** By name: exact, else the first name containing the text, else the longest name the text contains. */
    public static Place find(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String t = text.trim();
        for (Place p : PLACES) if (p.name.equals(t)) return p;
        for (Place p : PLACES) if (p.name.contains(t)) return p;
        Place best = null;
        for (Place p : PLACES) if (t.contains(p.name) && (best == null || p.name.length() > best.name.length())) best = p;
        return best;
    }

    public static Place nearest(LatLng point) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : PLACES) {
            double d = DistanceUtil.getDistance(point, p.location);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Keyword match for POI searches: empty matches all; a keyword with 公交 also matches bus stations. */
    public static boolean matches(Place p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        String k = keyword.trim();
        return p.name.contains(k) || (k.contains("公交") && p.isBusStation());
    }

    // ---- bus lines ----

    /** A line name has a digit and 路 or 线 ("1路", "378路夜", "1号线"), or names the metro (地铁). */
    public static boolean isLineName(String keyword) {
        if (keyword == null) return false;
        String k = keyword.trim();
        return k.contains("地铁") || (k.matches(".*\\d.*") && (k.contains("路") || k.contains("线")));
    }

    /** The two line POIs (both directions) for a line name. */
    public static List<PoiInfo> linePois(String lineName) {
        String name = lineName.trim();
        boolean subway = name.contains("地铁") || name.contains("号线");
        List<PoiInfo> result = new ArrayList<PoiInfo>();
        for (int direction = 0; direction < 2; direction++) {
            List<Place> stops = lineStations(name, direction);
            PoiInfo p = new PoiInfo();
            p.uid = "line:" + name + ":" + direction;
            p.name = lineTitle(name, stops);
            p.type = subway ? PoiInfo.POITYPE.SUBWAY_LINE : PoiInfo.POITYPE.BUS_LINE;
            result.add(p);
        }
        return result;
    }

    /** Line name of a uid "line:NAME[:0|:1]", or null for other uids. */
    public static String lineNameOf(String uid) {
        if (uid == null || !uid.startsWith("line:")) return null;
        String rest = uid.substring(5);
        if (rest.endsWith(":0") || rest.endsWith(":1")) rest = rest.substring(0, rest.length() - 2);
        return rest.isEmpty() ? null : rest;
    }

    /** Direction of a line uid: 1 for a uid ending ":1", else 0. */
    public static int lineDirectionOf(String uid) {
        return uid != null && uid.endsWith(":1") ? 1 : 0;
    }

    /** The stops of a line in travel order: six consecutive places of the path, chosen by the name. */
    public static List<Place> lineStations(String lineName, int direction) {
        int offset = Math.floorMod(lineName.hashCode(), LINE_PATH.length - STOPS_PER_LINE + 1);
        List<Place> stops = new ArrayList<Place>();
        for (int i = 0; i < STOPS_PER_LINE; i++) stops.add(find(LINE_PATH[offset + i]));
        if (direction == 1) Collections.reverse(stops);
        return stops;
    }

    public static String lineTitle(String lineName, List<Place> stops) {
        return lineName + "(" + stops.get(0).name + "-" + stops.get(stops.size() - 1).name + ")";
    }

    /** Runs the delivery of a search result on the main thread, as the SDK does. */
    public static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
