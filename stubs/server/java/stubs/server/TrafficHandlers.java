package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** CityWebService and TrafficService (petrol stations, parks, roadside cameras). */
final class TrafficHandlers {
    private TrafficHandlers() {
    }

    static void register(Map<String, Handler> m) {
        m.put("CityWebService/getcountyidentify", TrafficHandlers::getcountyidentify);
        m.put("TrafficService/GetStation", TrafficHandlers::getStation);
        m.put("TrafficService/RoadSidePark", TrafficHandlers::roadSidePark);
        m.put("TrafficService/GetPark", TrafficHandlers::getPark);
        m.put("TrafficService/getareapark", TrafficHandlers::getareapark);
        m.put("TrafficService/RoadSideVideo", TrafficHandlers::roadSideVideo);
    }

    static void city(Req r) {
        if (r.has("CityId") && !r.s("CityId").equals("21")) throw new Bad("暂无该城市数据");
    }

    static JsonObject getcountyidentify(Req r) {
        city(r);
        State st = r.st;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : st.list("counties")) {
            int id = J.i(c, "CountyId");
            double[] p = st.at(c);
            items.add(J.o("CountyName", J.s(c, "CountyName"), "Cityid", "21", "CountyId", id,
                    "CountyParkCont", J.filter(st.list("parks"), x -> st.countyId(x) == id).size(),
                    "CountyVideoCount", J.filter(st.cameras, x -> st.countyId(x) == id).size(),
                    "CountyGasStationCount", J.filter(st.list("gasStations"), x -> st.countyId(x) == id).size(),
                    "Countylon", p[1], "Countylat", p[0]));
        }
        return J.list("Count", items, false);
    }

    /** Items of a data list within radius of the request point (Lon, Lat), nearest first. */
    static List<JsonObject> near(Req r, String key, String radiusKey) {
        double[] p = BusHandlers.point(r);
        double rad = J.d(r.st.data, radiusKey);
        List<JsonObject> l = J.filter(r.st.list(key), x -> State.dist(r.st.at(x), p) <= rad);
        l.sort(Comparator.comparingDouble(x -> State.dist(r.st.at(x), p)));
        return l;
    }

    static JsonObject getStation(Req r) {
        city(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject g : near(r, "gasStations", "gasRadius")) {
            double[] p = r.st.at(g);
            items.add(J.o("StationId", J.s(g, "StationId"), "StationName", J.s(g, "StationName"), "StationAdd", J.s(g, "StationAdd"),
                    "StationTel", J.s(g, "StationTel"), "StationPay", J.s(g, "StationPay"), "Lon", p[1], "Lat", p[0],
                    "Brand", J.i(g, "Brand"), "IfSurfing", J.i(g, "IfSurfing")));
        }
        JsonObject o = J.list("Count", items, false);
        o.addProperty("ReturnMessage", items.isEmpty() ? "附近暂无加油站" : "成功");
        return o;
    }

    static JsonObject parkInfo(State st, JsonObject p) {
        double[] c = st.at(p);
        String avail = String.valueOf(Math.max(0, Math.min(9999, Math.min(J.i(p, "ParkAvailLoad"), J.i(p, "ParkAccountLoad")))));
        return J.o("ParkId", J.s(p, "ParkId"), "ParkName", J.s(p, "ParkName"), "ParkAdd", J.s(p, "ParkAdd"), "ParkTel", J.s(p, "ParkTel"),
                "ParkPay", J.s(p, "ParkPay"), "Lon", c[1], "Lat", c[0], "IfHaveLoad", J.s(p, "IfHaveLoad"),
                "ParkAccountLoad", J.s(p, "ParkAccountLoad"), "ParkAvailLoad", avail);
    }

    static JsonObject roadSidePark(Req r) {
        city(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : near(r, "parks", "parkRadius")) items.add(parkInfo(r.st, p));
        JsonObject o = J.list("Count", items, false);
        o.addProperty("ReturnMessage", items.isEmpty() ? "周边暂无停车场" : "成功");
        return o;
    }

    static JsonObject getPark(Req r) {
        JsonObject p = J.byKey(r.st.list("parks"), "ParkId", r.need("ParkId", "停车场编号"));
        if (p == null) throw new Bad("停车场不存在");
        JsonObject o = parkInfo(r.st, p);
        o.addProperty("ReturnCode", 0);
        o.addProperty("ReturnMessage", "成功");
        return o;
    }

    static JsonObject getareapark(Req r) {
        city(r);
        String area = r.s("AreaId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject a : r.st.list("parkAreas")) {
            if (!area.isEmpty() && !J.s(a, "AreaId").equals(area)) continue;
            List<JsonObject> parks = new ArrayList<>();
            for (String id : J.strs(a, "parks")) {
                JsonObject p = J.byKey(r.st.list("parks"), "ParkId", id);
                if (p != null) parks.add(parkInfo(r.st, p));
            }
            double[] c = r.st.at(a);
            items.add(J.o("AreaId", J.s(a, "AreaId"), "AreaName", J.s(a, "AreaName"), "Count", parks.size(), "Lon", c[1], "Lat", c[0],
                    "Describe", J.s(a, "Describe"), "parkItems", parks));
        }
        if (!area.isEmpty() && items.isEmpty()) throw new Bad("热门区域不存在");
        return J.list("Count", items, false);
    }

    static JsonObject roadSideVideo(Req r) {
        State st = r.st;
        double rad = J.d(st.data, "routeVideoRadius");
        Set<JsonObject> found = new LinkedHashSet<>();
        for (String pt : r.need("LonLatItems", "路线坐标").split(";")) {
            if (pt.trim().isEmpty()) continue;
            String[] ll = pt.trim().split("_");
            double[] p;
            try {
                p = new double[]{Double.parseDouble(ll[1]), Double.parseDouble(ll[0])};
            } catch (RuntimeException e) {
                throw new Bad("路线坐标格式错误，应为\"经度_纬度;…\"");
            }
            List<JsonObject> close = J.filter(st.cameras, c -> State.dist(st.at(c), p) <= rad);
            close.sort(Comparator.comparingDouble(c -> State.dist(st.at(c), p)));
            found.addAll(close);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : found) items.add(BaseDataHandlers.videoItem(st, c));
        return BaseDataHandlers.videoReply(items, "沿途暂无监控点");
    }
}
