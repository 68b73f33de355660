package stubs.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** BusService, StationService (coach, bikes, third-party apps) and MetroService. */
final class BusHandlers {
    private BusHandlers() {
    }

    static void register(Map<String, Handler> m) {
        String b = "BusService/";
        m.put(b + "GetAllBusLine", BusHandlers::getAllBusLine);
        m.put(b + "ArroundBusStationAllLine", BusHandlers::arroundBusStationAllLine);
        m.put(b + "SearchBusLineDetail", BusHandlers::searchBusLineDetail);
        m.put(b + "SearchBusLineAllStation", BusHandlers::searchBusLineAllStation);
        m.put(b + "SearchBusLocation", BusHandlers::searchBusLocation);
        m.put(b + "SearchNearestBusLocation", BusHandlers::searchNearestBusLocation);
        m.put(b + "SearchNextBusLocation", BusHandlers::searchNextBusLocation);
        m.put(b + "PostRecommandAction", BusHandlers::postRecommandAction);
        m.put(b + "SearchBusRecommandInfo", BusHandlers::searchBusRecommandInfo);
        m.put(b + "DeleteRecommand", BusHandlers::deleteRecommand);
        m.put(b + "OffRecommand", BusHandlers::offRecommand);
        m.put(b + "ShutDownRecommand", BusHandlers::offRecommand);
        m.put(b + "ClearUninstallData", BusHandlers::clearUninstallData);
        m.put(b + "SearchBusInfo", BusHandlers::searchBusInfo);
        m.put(b + "SearchBusStation", BusHandlers::searchBusStation);
        m.put(b + "SearchBusStationAllLine", BusHandlers::searchBusStationAllLine);
        m.put("StationService/getLDBusStation", BusHandlers::getLDBusStation);
        m.put("StationService/getLDBusInfo", BusHandlers::getLDBusInfo);
        m.put("StationService/getArroundBike", BusHandlers::getArroundBike);
        m.put("StationService/getThirtyApp", BusHandlers::getThirtyApp);
        m.put("MetroService/getrailinfo", BusHandlers::getrailinfo);
        m.put("MetroService/getrailprice", BusHandlers::getrailprice);
        m.put("MetroService/getrailsence", BusHandlers::getrailsence);
        m.put("MetroService/getstationinfo", BusHandlers::getstationinfo);
    }

    // ------------------------------------------------------------------ lines

    static JsonObject lineByName(State st, String name) {
        for (JsonObject l : st.list("busLines")) {
            String n = J.s(l, "LineName");
            if (n.equals(name) || n.equals(name + "路")) return l;
        }
        return null;
    }

    static JsonObject lineById(State st, String id) {
        return J.byKey(st.list("busLines"), "LineID", id.replaceAll("\\.0$", ""));
    }

    static JsonObject needLine(Req r, String key, boolean byName) {
        String v = r.need(key, byName ? "线路名称" : "线路编号");
        JsonObject l = byName ? lineByName(r.st, v) : lineById(r.st, v);
        if (l == null) throw new Bad("暂无该线路信息");
        return l;
    }

    static String dir(Req r, String key) {
        String d = r.s(key);
        if (!d.equals("0") && !d.equals("1")) throw new Bad("上下行参数错误");
        return d;
    }

    /** Stops of a line in travel order: "0" as listed, "1" reversed. */
    static List<String> stops(JsonObject line, String upDown) {
        List<String> s = J.strs(line, "stations");
        if (upDown.equals("1")) Collections.reverse(s);
        return s;
    }

    static List<JsonObject> linesAt(State st, String place) {
        return J.filter(st.list("busLines"), l -> J.strs(l, "stations").contains(place));
    }

    static boolean isTransfer(State st, String place) {
        return linesAt(st, place).size() >= 2 || J.first(J.objs(J.obj(st.data, "metro"), "stations"), m -> J.s(m, "place").equals(place)) != null;
    }

    /** A place of the table matching a (POI) name. */
    static String placeFor(State st, String name) {
        String n = name.replaceAll("\\d+", "").trim();
        if (n.isEmpty()) return null;
        for (String p : st.placeNames()) if (p.equals(n)) return p;
        for (String p : st.placeNames()) if (n.contains(p) || (n.length() >= 2 && p.contains(n))) return p;
        return null;
    }

    static JsonObject getAllBusLine(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject l : r.st.list("busLines")) {
            List<String> s = J.strs(l, "stations");
            items.add(J.o("LineID", J.s(l, "LineID"), "LineName", J.s(l, "LineName"), "LineProperty", J.s(l, "LineProperty"),
                    "Direction", s.get(0) + "-" + s.get(s.size() - 1)));
        }
        return J.list("Count", items, true);
    }

    static JsonObject arroundBusStationAllLine(Req r) {
        State st = r.st;
        List<JsonObject> items = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String poi : r.need("StationName", "站点名称").split(";")) {
            String place = placeFor(st, poi);
            if (place == null) continue;
            String hubs = BaseDataHandlers.hubsAt(st, st.place(place));
            StringBuilder roadNames = new StringBuilder();
            for (String h : hubs.split(";")) {
                JsonObject hub = J.byKey(st.list("hubs"), "RoadId", h);
                if (hub != null) roadNames.append(roadNames.length() > 0 ? ";" : "").append(J.s(hub, "RoadName"));
            }
            for (JsonObject l : linesAt(st, place)) {
                if (!seen.add(poi.trim() + "|" + J.s(l, "LineID"))) continue;
                List<String> s = J.strs(l, "stations");
                items.add(J.o("LineID", J.s(l, "LineID"), "LineName", J.s(l, "LineName"), "RoadName", roadNames.toString(),
                        "RoadId", hubs, "FirstStation", s.get(0), "Direction", s.get(s.size() - 1), "StationName", poi.trim(),
                        "LineProperty", J.s(l, "LineProperty"), "StationProperty", isTransfer(st, place) ? "换乘" : ""));
            }
        }
        JsonObject o = J.list(null, items, false);
        o.addProperty("ReturnMessage", items.isEmpty() ? "周边暂无公交线路信息" : "成功");
        return o;
    }

    static JsonObject searchBusLineDetail(Req r) {
        JsonObject l = needLine(r, "LineName", true);
        List<String> s = J.strs(l, "stations");
        return J.o("LineID", J.i(l, "LineID"), "LineName", J.s(l, "LineName"), "LineAlias", J.s(l, "LineAlias"),
                "UpLinkFirstTime", J.s(l, "UpLinkFirstTime"), "UpLinkLastTime", J.s(l, "UpLinkLastTime"),
                "DownLinkFirstTime", J.s(l, "DownLinkFirstTime"), "DownLinkLastTime", J.s(l, "DownLinkLastTime"),
                "LineProperty", J.s(l, "LineProperty"), "UpLinkLastStation", s.get(s.size() - 1), "DownLinkLastStation", s.get(0));
    }

    static JsonObject searchBusLineAllStation(Req r) {
        JsonObject l = needLine(r, "LineName", true);
        List<String> s = stops(l, dir(r, "UpDownLink"));
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < s.size(); i++) {
            double[] p = r.st.place(s.get(i));
            items.add(J.o("NoID", i + 1, "StationID", r.st.stationId(s.get(i)), "StationName", s.get(i),
                    "StationLon", J.fmt(p[1], 6), "StationLat", J.fmt(p[0], 6),
                    "StationProperty", isTransfer(r.st, s.get(i)) ? "换乘" : null, "RailWay", "0", "Count", "0",
                    "secondItems", new ArrayList<>()));
        }
        return J.list("Count", items, false);
    }

    /** A bus of the data file placed on its line: GPS position and derived values. */
    static JsonObject busItem(State st, JsonObject line, JsonObject bus) {
        List<String> s = stops(line, J.s(bus, "UpDownLink"));
        int next = Math.max(1, Math.min(s.size(), J.i(bus, "NextStationNo")));
        double[] n = st.place(s.get(next - 1)), p = next > 1 ? st.place(s.get(next - 2)) : n;
        double seg = State.dist(p, n), dist = J.d(bus, "ArriveNextDistance");
        double f = seg <= 0 ? 0 : Math.min(1, dist / seg);
        double[] gps = State.bdToGps(new double[]{n[0] + (p[0] - n[0]) * f, n[1] + (p[1] - n[1]) * f});
        double speed = Math.max(1, J.d(bus, "Speed"));
        return J.o("BusID", J.s(bus, "BusID"), "LineName", J.s(line, "LineName"), "NextStationNo", next,
                "UpDownLink", J.s(bus, "UpDownLink"), "BusLon", gps[1], "BusLat", gps[0], "ArriveNextDistance", (int) dist,
                "Speed", J.s(bus, "Speed"), "ArriveNextTime", String.valueOf(Math.round(dist / (speed / 3.6))));
    }

    static JsonObject searchBusLocation(Req r) {
        JsonObject l = needLine(r, "LineID", false);
        int no = r.i("NoID", -100);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : J.objs(l, "buses")) {
            if (no == -100 || J.i(b, "NextStationNo") <= no) items.add(busItem(r.st, l, b));
        }
        JsonObject o = J.list("Count", items, false);
        o.addProperty("ReturnMessage", items.isEmpty() ? "暂无实时公交到站信息" : "成功");
        return o;
    }

    /** Buses of a direction still before stop NoID, nearest first. */
    static List<JsonObject> approaching(Req r) {
        JsonObject l = needLine(r, "LineID", false);
        String d = dir(r, "UpDownLink");
        int no = r.i("NoID", 0);
        if (no < 1 || no > J.strs(l, "stations").size()) throw new Bad("站点序号错误");
        List<JsonObject> bs = J.filter(J.objs(l, "buses"), b -> J.s(b, "UpDownLink").equals(d) && J.i(b, "NextStationNo") <= no);
        bs.sort(Comparator.comparingInt((JsonObject b) -> no - J.i(b, "NextStationNo")).thenComparingDouble(b -> J.d(b, "ArriveNextDistance")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bs) {
            JsonObject it = busItem(r.st, l, b);
            it.addProperty("BusID", J.i(b, "BusID"));
            it.addProperty("ArriveNextDistance", String.valueOf(J.i(b, "ArriveNextDistance")));
            it.addProperty("StopsCount", String.valueOf(no - J.i(b, "NextStationNo")));
            out.add(it);
        }
        return out;
    }

    static JsonObject searchNearestBusLocation(Req r) {
        List<JsonObject> bs = approaching(r);
        if (bs.isEmpty()) return J.o("ReturnCode", 0, "ReturnMessage", "暂无实时公交到站信息");
        JsonObject o = bs.get(0);
        o.remove("StopsCount");
        o.addProperty("ReturnMessage", "成功");
        return o;
    }

    static JsonObject searchNextBusLocation(Req r) {
        List<JsonObject> bs = approaching(r);
        JsonObject o = J.list("Count", bs, false);
        // the screen reads a null first entry as "no bus coming"
        if (bs.isEmpty()) o.getAsJsonArray("items").add(JsonNull.INSTANCE);
        o.addProperty("ReturnMessage", bs.isEmpty() ? "暂无实时公交到站信息" : "成功");
        return o;
    }

    // ------------------------------------------------------------------ arrival reminders

    static JsonObject reminder(Req r, String id) {
        JsonObject o = J.first(r.st.reminders, x -> J.s(x, "RecommandId").equals(id) && J.s(x, "_imsi").equals(r.imsi()));
        if (o == null) throw new Bad("该到站提醒不存在");
        return o;
    }

    static JsonObject postRecommandAction(Req r) {
        JsonObject l = needLine(r, "LineId", false);
        String d = dir(r, "Direction");
        List<String> s = stops(l, d);
        String sid = r.need("StationId", "站点");
        int no = -1;
        for (int i = 0; i < s.size(); i++) if (r.st.stationId(s.get(i)).equals(sid)) no = i + 1;
        if (no < 0 && sid.matches("\\d{1,3}") && Integer.parseInt(sid) >= 1 && Integer.parseInt(sid) <= s.size()) no = Integer.parseInt(sid);
        if (no < 0) throw new Bad("该线路没有此站点");
        String time = r.need("StartTime", "提醒时间");
        if (!time.matches("\\d{1,2}:\\d{1,2}")) throw new Bad("提醒时间格式错误");
        String period = r.need("PierodTime", "提醒周期");
        if (!period.matches("[1-7](;[1-7])*;?")) throw new Bad("提醒周期格式错误");
        int before = r.i("NumOfBefore", 0);
        if (before < 0 || before > 5) throw new Bad("提前站数应为0-5");
        String phone = r.s("PhoneNumber");
        if (!phone.isEmpty() && !J.isPhone(phone)) throw new Bad("手机号码格式不正确");
        String id = r.s("RecommandId");
        String known = id;
        JsonObject o = J.first(r.st.reminders, x -> J.s(x, "RecommandId").equals(known) && J.s(x, "_imsi").equals(r.imsi()));
        if (o == null) {
            // A new reminder (also when the device sends an id this server never issued).
            o = new JsonObject();
            id = r.st.nextId("R");
            r.st.reminders.add(o);
        }
        String place = s.get(no - 1);
        o.addProperty("RecommandId", id);
        o.addProperty("NoID", no);
        o.addProperty("LineId", J.i(l, "LineID"));
        o.addProperty("PhoneNumber", phone);
        o.addProperty("LineName", J.s(l, "LineName"));
        o.addProperty("DirectionStation", s.get(s.size() - 1));
        o.addProperty("Direction", d);
        o.addProperty("PierodTime", period);
        o.addProperty("StartTime", time);
        o.addProperty("StationId", r.st.stationId(place));
        o.addProperty("StationName", place);
        o.addProperty("FISREPEAT", r.s("FISREPEAT").isEmpty() ? "0" : r.s("FISREPEAT"));
        o.addProperty("IfOpen", "1");
        o.addProperty("IfLastOpen", r.s("IfLastOpen").isEmpty() ? "0" : r.s("IfLastOpen"));
        o.addProperty("NumOfBefore", String.valueOf(before));
        o.addProperty("_imsi", r.imsi());
        return J.o("ReturnMessage", "到站提醒设置成功", "RecommandId", id);
    }

    static JsonObject searchBusRecommandInfo(Req r) {
        List<JsonObject> items = J.pub(J.filter(r.st.reminders, x -> J.s(x, "_imsi").equals(r.imsi())));
        return J.list("Count", items, false);
    }

    static JsonObject deleteRecommand(Req r) {
        String id = r.need("DeleteRecommandId", "提醒编号");
        boolean gone = r.st.reminders.removeIf(x -> J.s(x, "RecommandId").equals(id) && J.s(x, "_imsi").equals(r.imsi()));
        return J.o("ReturnMessage", gone ? "删除成功" : "该提醒已删除");
    }

    static JsonObject offRecommand(Req r) {
        reminder(r, r.need("shutdownRecommandId", "提醒编号")).addProperty("IfOpen", "0");
        return J.o("ReturnMessage", "提醒已关闭");
    }

    static JsonObject clearUninstallData(Req r) {
        r.st.reminders.removeIf(x -> J.s(x, "_imsi").equals(r.imsi()));
        return J.o("ReturnMessage", "成功");
    }

    static JsonObject searchBusInfo(Req r) {
        List<JsonObject> all = J.pub(r.st.list("busNews"));
        all.sort(Comparator.comparing((JsonObject o) -> J.s(o, "BusInfoDate")).reversed());
        return J.list("Count", J.page(all, r.i("Page", 1), 10), false);
    }

    static List<String> stationsMatching(Req r) {
        String key = r.need("SearchStationNameKey", "站点关键字");
        return J.filter(r.st.placeNames(), p -> p.contains(key) && !linesAt(r.st, p).isEmpty());
    }

    static JsonObject searchBusStation(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (String p : stationsMatching(r)) {
            double[] c = r.st.place(p);
            StringBuilder lines = new StringBuilder();
            for (JsonObject l : linesAt(r.st, p)) lines.append(lines.length() > 0 ? "、" : "").append(J.s(l, "LineName"));
            items.add(J.o("StationName", p, "StationAlias", p + "站", "StationRemark", "途经" + lines, "StationLon", J.fmt(c[1], 6),
                    "StationLat", J.fmt(c[0], 6), "StationJianPin", "", "StationID", r.st.stationId(p)));
        }
        return J.list("Count", items, false);
    }

    static JsonObject searchBusStationAllLine(Req r) {
        List<JsonObject> items = new ArrayList<>();
        for (String p : stationsMatching(r)) {
            for (JsonObject l : linesAt(r.st, p)) {
                items.add(J.o("LineID", J.s(l, "LineID"), "LineName", J.s(l, "LineName"), "StationProperty", isTransfer(r.st, p) ? "换乘" : null,
                        "LineProperty", J.s(l, "LineProperty")));
            }
        }
        return J.list("Count", items, false);
    }

    // ------------------------------------------------------------------ coach

    static boolean destMatches(JsonObject trip, String dest) {
        String to = J.s(trip, "to");
        return !dest.isEmpty() && (to.contains(dest) || dest.contains(to) || J.s(trip, "BusStopStation").contains(dest));
    }

    static JsonObject getLDBusStation(Req r) {
        String dest = r.need("Destination", "目的地");
        JsonObject coach = J.obj(r.st.data, "coach");
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < J.i(coach, "days"); i++) {
            LocalDate d = LocalDate.now().plusDays(i);
            days.append(i > 0 ? ";" : "").append(d.getMonthValue()).append(':').append(d.getDayOfMonth());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : J.objs(coach, "stations")) {
            List<String> data = new ArrayList<>();
            for (JsonObject t : J.objs(coach, "trips")) {
                if (J.s(t, "from").equals(J.s(s, "LongDistanceBusName")) && destMatches(t, dest)) data.add(J.s(t, "BusTime") + " " + J.s(t, "to"));
            }
            if (data.isEmpty()) continue;
            JsonObject c = J.pub(s);
            c.remove("place");
            c.add("LongDistanceBusData", J.arr(data));
            items.add(c);
        }
        JsonObject o = J.list("Count", items, true);
        o.addProperty("TicketData", days.toString());
        o.addProperty("ReturnMessage", items.isEmpty() ? "暂无发往" + dest + "的班次" : "成功");
        return o;
    }

    static JsonObject getLDBusInfo(Req r) {
        String dest = r.need("Destination", "目的地"), from = r.s("Oriqin");
        JsonObject coach = J.obj(r.st.data, "coach");
        LocalDate day;
        try {
            day = LocalDate.parse(r.need("BusTime", "乘车日期"), DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (java.time.format.DateTimeParseException e) {
            throw new Bad("乘车日期格式错误");
        }
        List<JsonObject> trips = J.objs(coach, "trips");
        boolean fromKnown = !from.isEmpty() && J.first(trips, t -> J.s(t, "from").contains(from) || from.contains(J.s(t, "from"))) != null;
        List<JsonObject> items = new ArrayList<>();
        LocalDate today = LocalDate.now();
        if (!day.isBefore(today) && day.isBefore(today.plusDays(J.i(coach, "days")))) {
            for (JsonObject t : trips) {
                if (!destMatches(t, dest)) continue;
                if (fromKnown && !(J.s(t, "from").contains(from) || from.contains(J.s(t, "from")))) continue;
                if (day.equals(today) && LocalTime.parse(J.s(t, "BusTime")).isBefore(LocalTime.now())) continue;
                items.add(J.o("BusId", J.s(t, "BusId"), "BusName", J.s(t, "from") + "--" + J.s(t, "to"), "BusType", J.s(t, "BusType"),
                        "BusInfo", String.valueOf(J.i(t, "seats")), "BusPrice", J.s(t, "BusPrice"), "BusShape", J.s(t, "BusShape"),
                        "BusTime", J.s(t, "BusTime"), "BusStopStation", J.s(t, "BusStopStation")));
            }
        }
        JsonObject o = J.list("Count", items, true);
        o.addProperty("SumCount", String.valueOf(items.size()));
        o.addProperty("ReturnMessage", items.isEmpty() ? "该日暂无班次信息" : "成功");
        return o;
    }

    // ------------------------------------------------------------------ bikes and apps

    static double[] point(Req r) {
        double lon = r.d("Lon", Double.NaN), lat = r.d("Lat", Double.NaN);
        if (Double.isNaN(lon) || Double.isNaN(lat)) throw new Bad("位置参数错误");
        return new double[]{lat, lon};
    }

    static JsonObject getArroundBike(Req r) {
        double[] p = point(r);
        double rad = r.d("Radius", 500);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject b : r.st.list("bikes")) {
            double[] c = r.st.at(b);
            double d = State.dist(p, c);
            if (d > rad) continue;
            items.add(J.o("BikeId", J.s(b, "BikeId"), "Name", J.s(b, "Name"), "Lon", c[1], "Lat", c[0], "Location", J.s(b, "Location"),
                    "TotleCount", J.s(b, "TotleCount"), "CurrentCount", J.s(b, "CurrentCount"),
                    "CurrentStake", String.valueOf(J.i(b, "TotleCount") - J.i(b, "CurrentCount")), "Distance", String.valueOf(Math.round(d))));
        }
        items.sort(J.byNum("Distance"));
        JsonObject o = J.list("Count", items, true);
        o.addProperty("ReturnMessage", items.isEmpty() ? "周边暂无自行车租赁点" : "成功");
        return o;
    }

    static JsonObject getThirtyApp(Req r) {
        String t = r.need("Type", "类型");
        JsonObject a = J.byKey(J.objs(J.obj(r.st.data, "app"), "thirtyApps"), "Type", t);
        if (a == null) throw new Bad("暂无该应用");
        return J.o("ReturnMessage", "成功", "Url", J.s(a, "Url"), "Size", J.s(a, "Size"));
    }

    // ------------------------------------------------------------------ metro

    static JsonObject metro(Req r) {
        JsonObject m = J.obj(r.st.data, "metro");
        if (r.has("LineNo") && !r.s("LineNo").equals(J.s(m, "LineNo"))) throw new Bad("暂无该地铁线路信息");
        return m;
    }

    static String plusMin(String hhmm, int min) {
        return LocalTime.parse(hhmm).plusMinutes(min).toString();
    }

    static int metroIndex(JsonObject m, String id) {
        List<JsonObject> s = J.objs(m, "stations");
        for (int i = 0; i < s.size(); i++) if (J.s(s.get(i), "StationId").equals(id)) return i;
        throw new Bad("地铁站点不存在");
    }

    /** Metro station id nearest to a point. */
    static JsonObject nearestMetro(State st, JsonObject m, double[] p) {
        JsonObject best = null;
        for (JsonObject s : J.objs(m, "stations")) if (best == null || State.dist(st.at(s), p) < State.dist(st.at(best), p)) best = s;
        return best;
    }

    static List<JsonObject> enters(State st, JsonObject station) {
        double[] c = st.at(station);
        double[][] off = {{0.0008, -0.0008}, {0.0008, 0.0008}, {-0.0008, 0.0008}, {-0.0008, -0.0008}};
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < off.length; i++) {
            out.add(J.o("EnterName", (char) ('A' + i) + "口", "EnterLat", J.fmt(c[0] + off[i][0], 6), "EnterLon", J.fmt(c[1] + off[i][1], 6)));
        }
        return out;
    }

    static String nearestEnter(List<JsonObject> enters, double[] p) {
        JsonObject best = null;
        for (JsonObject e : enters) {
            double[] q = {J.d(e, "EnterLat"), J.d(e, "EnterLon")};
            if (best == null || State.dist(q, p) < State.dist(new double[]{J.d(best, "EnterLat"), J.d(best, "EnterLon")}, p)) best = e;
        }
        return best == null ? "" : J.s(best, "EnterName");
    }

    static JsonObject getrailinfo(Req r) {
        JsonObject m = metro(r);
        String d = r.s("StationProperty").isEmpty() ? "0" : dir(r, "StationProperty");
        List<JsonObject> st = J.objs(m, "stations");
        if (d.equals("1")) Collections.reverse(st);
        int per = J.i(m, "minutesPerStop");
        String first = d.equals("0") ? J.s(m, "UpDirectionStartTime") : J.s(m, "DownDirectionStartTime");
        String last = d.equals("0") ? J.s(m, "UpDirectionEndTime") : J.s(m, "DownDirectionEndTime");
        List<JsonObject> items = new ArrayList<>();
        for (int i = 0; i < st.size(); i++) {
            JsonObject s = st.get(i);
            double[] p = r.st.at(s);
            boolean sence = J.first(J.objs(m, "sceneries"), x -> J.s(nearestMetro(r.st, m, r.st.at(x)), "StationId").equals(J.s(s, "StationId"))) != null;
            items.add(J.o("StationId", J.s(s, "StationId"), "Station", J.s(s, "place"), "Lon", J.fmt(p[1], 6), "Lat", J.fmt(p[0], 6),
                    "SerionNo", String.valueOf(i + 1), "IfSence", sence ? "1" : "0",
                    "StarTime", plusMin(first, i * per), "EndTime", plusMin(last, i * per)));
        }
        List<JsonObject> all = J.objs(m, "stations");
        JsonObject o = J.list("Count", items, true);
        o.addProperty("UpDirectionStartStation1", J.s(all.get(0), "place"));
        o.addProperty("UpDirectionStartTime1", J.s(m, "UpDirectionStartTime"));
        o.addProperty("UpDirectionEndTime1", J.s(m, "UpDirectionEndTime"));
        o.addProperty("DownDirectionStartTime1", J.s(m, "DownDirectionStartTime"));
        o.addProperty("DownDirectionEndStation1", J.s(all.get(all.size() - 1), "place"));
        o.addProperty("DownDirectionEndTime1", J.s(m, "DownDirectionEndTime"));
        for (String k : new String[]{"UpDirectionStartStation2", "UpDirectionStartTime2", "UpDirectionEndTime2", "DownDirectionStartTime2",
                "DownDirectionEndStation2", "DownDirectiontEndTime2"}) o.addProperty(k, "");
        return o;
    }

    static JsonObject getrailprice(Req r) {
        JsonObject m = metro(r);
        int a = metroIndex(m, r.need("StartStationId", "起点站")), b = metroIndex(m, r.need("EndStationId", "终点站"));
        if (a == b) throw new Bad("起点站与终点站相同");
        int n = Math.abs(a - b);
        String price = "";
        for (com.google.gson.JsonElement f : m.getAsJsonArray("fares")) {
            if (n <= f.getAsJsonArray().get(0).getAsInt()) {
                price = f.getAsJsonArray().get(1).getAsString();
                break;
            }
        }
        return J.o("ReturnMessage", "成功", "Price", price);
    }

    static JsonObject sceneryItem(State st, JsonObject m, JsonObject x) {
        double[] p = st.at(x);
        JsonObject s = nearestMetro(st, m, p);
        String enter = nearestEnter(enters(st, s), p);
        return J.o("EnterNo", enter, "SenceId", J.s(x, "SenceId"), "SenceName", J.s(x, "SenceName"), "Lat", J.fmt(p[0], 6),
                "Lon", J.fmt(p[1], 6), "StationId", J.s(s, "StationId"), "Location", J.s(x, "Location"), "Url", J.s(x, "Url"),
                "SenceEnter", J.s(s, "place") + "站" + enter + "出，步行约" + Math.round(State.dist(st.at(s), p)) + "米");
    }

    static JsonObject getrailsence(Req r) {
        JsonObject m = metro(r);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject x : J.objs(m, "sceneries")) items.add(sceneryItem(r.st, m, x));
        return J.list("Count", items, true);
    }

    static JsonObject getstationinfo(Req r) {
        State st = r.st;
        JsonObject m = metro(r);
        int idx = metroIndex(m, r.need("StationId", "站点"));
        JsonObject s = J.objs(m, "stations").get(idx);
        int n = J.objs(m, "stations").size(), per = J.i(m, "minutesPerStop");
        double[] c = st.at(s);
        double rad = J.d(m, "aroundRadius");
        List<JsonObject> ent = enters(st, s), sences = new ArrayList<>(), buses = new ArrayList<>(), bikes = new ArrayList<>();
        for (JsonObject x : J.objs(m, "sceneries")) {
            JsonObject it = sceneryItem(st, m, x);
            if (!J.s(it, "StationId").equals(J.s(s, "StationId")) && State.dist(st.at(x), c) > rad) continue;
            sences.add(J.o("SenceId", J.s(it, "SenceId"), "SenceName", J.s(it, "SenceName"), "SenceLat", J.s(it, "Lat"),
                    "SenceLon", J.s(it, "Lon"), "EnterNo", J.s(it, "EnterNo"), "SenceLocation", J.s(it, "Location")));
        }
        for (JsonObject l : st.list("busLines")) {
            List<String> ls = J.strs(l, "stations");
            for (String p : ls) {
                double[] q = st.place(p);
                if (State.dist(q, c) > rad) continue;
                double[] g = State.bdToGps(q);
                buses.add(J.o("EnterNo", nearestEnter(ent, q), "LineID", J.s(l, "LineID"), "StationId", st.stationId(p),
                        "StartStationName", ls.get(0), "Direction", ls.get(ls.size() - 1), "StationLat", J.fmt(g[0], 6),
                        "StationLon", J.fmt(g[1], 6), "StationName", p, "LineName", J.s(l, "LineName"), "LineProperty", J.s(l, "LineProperty")));
            }
        }
        for (JsonObject b : st.list("bikes")) {
            double[] q = st.at(b);
            if (State.dist(q, c) > rad) continue;
            bikes.add(J.o("BikeId", J.s(b, "BikeId"), "Lat", J.fmt(q[0], 6), "Lon", J.fmt(q[1], 6), "Name", J.s(b, "Name"),
                    "Location", J.s(b, "Location"), "TotleCount", J.s(b, "TotleCount"), "EnterNo", nearestEnter(ent, q)));
        }
        return J.o("ReturnMessage", "成功", "SenceCount", String.valueOf(sences.size()),
                "UpDirectionStartTime", plusMin(J.s(m, "UpDirectionStartTime"), idx * per),
                "UpDirectionEndTime", plusMin(J.s(m, "UpDirectionEndTime"), idx * per),
                "DownDirectionStartTime", plusMin(J.s(m, "DownDirectionStartTime"), (n - 1 - idx) * per),
                "DownDirectionEndTime", plusMin(J.s(m, "DownDirectionEndTime"), (n - 1 - idx) * per),
                "BusCount", String.valueOf(buses.size()), "EnterCount", String.valueOf(ent.size()), "BikeCount", String.valueOf(bikes.size()),
                "SenceItems", sences, "BusItems", buses, "BikesiteItems", bikes, "EnterItems", ent);
    }
}
