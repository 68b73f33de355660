package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** DaijiaWebService (designated driver) and MaintenanceService (vehicle maintenance booking). */
final class ServiceHandlers {
    private ServiceHandlers() {
    }

    static void register(Map<String, Handler> m) {
        String d = "DaijiaWebService/", v = "MaintenanceService/";
        m.put(d + "getdriverserviceshop", ServiceHandlers::getdriverserviceshop);
        m.put(d + "getdriverappraise", ServiceHandlers::getdriverappraise);
        m.put(d + "getdriverorderinfo_page", r -> orders(r, r.st.driverOrders));
        m.put(d + "driverpushscore", ServiceHandlers::driverpushscore);
        m.put(d + "getdriverinfo", ServiceHandlers::getdriverinfo);
        m.put(d + "driverorderservice", ServiceHandlers::driverorderservice);
        m.put(d + "postsafetyaccount", ServiceHandlers::postsafetyaccount);
        m.put(d + "postlocation", ServiceHandlers::postlocation);
        m.put(v + "getvehicleappraise", ServiceHandlers::getvehicleappraise);
        m.put(v + "getvehicleserviceshop", ServiceHandlers::getvehicleserviceshop);
        m.put(v + "getvehicleorderinfo_page", r -> orders(r, r.st.vehicleOrders));
        m.put(v + "vehiclepushscore", ServiceHandlers::vehiclepushscore);
        m.put(v + "vehicleorderservice", ServiceHandlers::vehicleorderservice);
    }

    // ------------------------------------------------------------------ shared

    static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("yyyy-M-d H:m");

    /** A booking time ("yyyy-MM-dd H:mm" or "yyyy-MM-dd_H:mm") that must not be in the past. */
    static LocalDateTime future(Req r, String key) {
        LocalDateTime t;
        try {
            t = LocalDateTime.parse(r.need(key, "预约时间").replace('_', ' ').trim(), WHEN);
        } catch (DateTimeParseException e) {
            throw new Bad("预约时间格式错误");
        }
        if (t.isBefore(LocalDateTime.now().minusMinutes(1))) throw new Bad("预约时间不能早于当前时间");
        return t;
    }

    static JsonObject serviceType(State st, String name) {
        return J.byKey(st.list("serviceTypes"), "ServiceTypeName", name);
    }

    static String childName(State st, String childId) {
        for (JsonObject t : st.list("serviceTypes")) {
            JsonObject c = J.byKey(J.objs(t, "secondItems"), "ChildServiceTypeId", childId);
            if (c != null) return J.s(c, "ChildServiceTypeName");
        }
        return "";
    }

    static List<JsonObject> ratingsOf(State st, String kind, String key, String id) {
        return J.filter(st.ratings, x -> J.s(x, "kind").equals(kind) && J.s(x, key).equals(id));
    }

    /** Score averaged over the data file's base ratings and the ratings given since. */
    static double score(JsonObject base, List<JsonObject> given) {
        double sum = J.d(base, "_score") * J.i(base, "_ratings");
        for (JsonObject g : given) sum += J.d(g, "Score");
        int n = J.i(base, "_ratings") + given.size();
        return n == 0 ? J.d(base, "_score") : sum / n;
    }

    /** Counts per appraisal tag among the given ratings. */
    static List<JsonObject> tagCounts(List<JsonObject> tags, List<JsonObject> given, String nameKey, boolean withId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : tags) {
            String id = J.s(t, "AppraiseId");
            int n = 0;
            for (JsonObject g : given) if (Arrays.asList(J.s(g, "AppraiseId").split(";")).contains(id)) n++;
            JsonObject o = J.o(nameKey, J.s(t, "AppraiseName"), "Count", String.valueOf(n));
            if (withId) o.addProperty("AppraiseId", id);
            out.add(o);
        }
        return out;
    }

    static String checkTags(Req r, List<JsonObject> tags) {
        String ids = r.s("AppraiseId");
        for (String id : ids.split(";")) {
            if (!id.isEmpty() && J.byKey(tags, "AppraiseId", id) == null) throw new Bad("评价标签不存在");
        }
        return ids;
    }

    static double checkScore(Req r) {
        double s = r.d("Score", -1);
        if (s < 1 || s > 5) throw new Bad("评分应为1-5分");
        return s;
    }

    static JsonObject myOrder(Req r, List<JsonObject> list) {
        String id = r.need("OrderId", "订单编号");
        JsonObject o = J.first(list, x -> J.s(x, "OrderId").equals(id) && J.s(x, "_imsi").equals(r.imsi()));
        if (o == null) throw new Bad("订单不存在");
        return o;
    }

    static JsonObject orders(Req r, List<JsonObject> list) {
        List<JsonObject> mine = J.filter(list, x -> J.s(x, "_imsi").equals(r.imsi()));
        mine.sort(Comparator.comparing((JsonObject x) -> J.s(x, "OrderCreateTime")).thenComparing(x -> J.s(x, "OrderId")).reversed());
        List<JsonObject> page = J.pub(J.page(mine, r.i("Currentrecordno", 1), r.i("Recordnum", 20)));
        JsonObject o = J.list("Count", page, true);
        o.addProperty("SumCount", String.valueOf(mine.size()));
        o.addProperty("ReturnMessage", mine.isEmpty() ? "暂无订单" : "成功");
        return o;
    }

    static String orderCode(Req r, String prefix) {
        return prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + r.st.nextId("");
    }

    static double[] userPoint(Req r) {
        double lon = r.d("UserLon", Double.NaN), lat = r.d("UserLat", Double.NaN);
        return Double.isNaN(lon) || Double.isNaN(lat) || (lon == 0 && lat == 0) ? null : new double[]{lat, lon};
    }

    // ------------------------------------------------------------------ designated driver

    static JsonObject daijia(State st) {
        return J.obj(st.data, "daijia");
    }

    static JsonObject shopItem(State st, JsonObject s, JsonObject type) {
        double[] p = st.at(s);
        String id = J.s(s, "DriverServiceShopId");
        List<JsonObject> given = ratingsOf(st, "driver", "ShopId", id);
        StringBuilder child = new StringBuilder();
        for (JsonObject c : J.objs(type, "secondItems")) child.append(child.length() > 0 ? ";" : "").append(J.s(c, "ChildServiceTypeId"));
        return J.o("DriverServiceShopId", id, "DriverServiceShopName", J.s(s, "DriverServiceShopName"),
                "DriverServiceShopAddress", J.s(s, "DriverServiceShopAddress"), "DriverServiceShopTel", J.s(s, "DriverServiceShopTel"),
                "DriverServiceShopScore", J.fmt(score(s, given), 1), "DriverServiceShopLon", J.fmt(p[1], 6), "DriverServiceShopLat", J.fmt(p[0], 6),
                "DriverServiceShopCityId", "21", "DriverCityId", "21", "ServiceTypeId", J.s(type, "ServiceTypeId"), "ChildServiceTypeId", child.toString(),
                "DriverCount", String.valueOf(J.filter(J.objs(daijia(st), "drivers"), x -> J.s(x, "_shop").equals(id)).size()),
                "PriceDescribe", J.s(s, "PriceDescribe"), "CallCenter", J.s(s, "CallCenter"), "PicAdd", J.s(s, "PicAdd"),
                "AppraiseCount", String.valueOf(J.i(s, "_ratings") + given.size()),
                "appraiseItems", tagCounts(J.objs(daijia(st), "appraise"), given, "AppraiseName", true));
    }

    static JsonObject getdriverserviceshop(Req r) {
        State st = r.st;
        JsonObject type = serviceType(st, "代驾");
        String tid = r.s("ServiceTypeId"), shopId = r.s("DriverServiceShopId");
        List<JsonObject> shops = new ArrayList<>(J.objs(daijia(st), "shops"));
        if (!tid.isEmpty() && !tid.equals(J.s(type, "ServiceTypeId"))) shops.clear();
        if (!shopId.isEmpty()) shops = J.filter(shops, s -> J.s(s, "DriverServiceShopId").equals(shopId));
        double[] me = userPoint(r);
        if (r.s("SortingType").equals("1") && me != null) {
            double rad = r.d("SortingContent", Double.MAX_VALUE);
            shops = J.filter(shops, s -> State.dist(st.at(s), me) <= rad);
            shops.sort(Comparator.comparingDouble(s -> State.dist(st.at(s), me)));
        } else if (r.s("SortingType").equals("2")) {
            shops.sort(Comparator.comparingDouble((JsonObject s) -> score(s, ratingsOf(st, "driver", "ShopId", J.s(s, "DriverServiceShopId")))).reversed());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : J.page(shops, r.i("Currentrecordno", 1), r.i("Recordnum", 20))) items.add(shopItem(st, s, type));
        JsonObject o = J.list("Count", items, true);
        o.addProperty("SumCount", String.valueOf(shops.size()));
        o.addProperty("ReturnMessage", shops.isEmpty() ? "暂无代驾公司" : "成功");
        return o;
    }

    static JsonObject getdriverappraise(Req r) {
        List<JsonObject> items = J.pub(J.objs(daijia(r.st), "appraise"));
        return J.o("ReturnMessage", "成功", "count", String.valueOf(items.size()), "items", items);
    }

    static JsonObject getdriverinfo(Req r) {
        State st = r.st;
        String shopId = r.need("DriverServiceShopId", "代驾公司");
        if (J.byKey(J.objs(daijia(st), "shops"), "DriverServiceShopId", shopId) == null) throw new Bad("代驾公司不存在");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject d : J.objs(daijia(st), "drivers")) {
            if (!J.s(d, "_shop").equals(shopId)) continue;
            List<JsonObject> given = ratingsOf(st, "driver", "DriverId", J.s(d, "DriverId"));
            JsonObject o = J.pub(d);
            o.addProperty("Score", J.fmt(score(J.o("_score", J.d(d, "_score"), "_ratings", 10), given), 1));
            o.addProperty("AppraiseCount", String.valueOf(given.size()));
            o.add("appraiseItems", J.arr(tagCounts(J.objs(daijia(st), "appraise"), given, "content", false)));
            items.add(o);
        }
        JsonObject o = J.list("Count", items, true);
        o.addProperty("ReturnMessage", items.isEmpty() ? "该公司暂无可预约司机" : "成功");
        return o;
    }

    static JsonObject driverorderservice(Req r) {
        State st = r.st;
        JsonObject shop = J.byKey(J.objs(daijia(st), "shops"), "DriverServiceShopId", r.need("DriverServceShopId", "代驾公司"));
        if (shop == null) throw new Bad("代驾公司不存在");
        String name = r.need("Name", "联系人");
        String tel = BaseDataHandlers.checkPhone(r, "Tel");
        LocalDateTime when = future(r, "Date");
        String from = r.need("OrderAdd", "出发地");
        JsonObject driver = null;
        if (r.has("DriverId")) {
            driver = J.first(J.objs(daijia(st), "drivers"), d -> J.s(d, "DriverId").equals(r.s("DriverId")) && J.s(d, "_shop").equals(J.s(shop, "DriverServiceShopId")));
            if (driver == null) throw new Bad("该司机不属于所选代驾公司");
        }
        JsonObject type = serviceType(st, "代驾");
        String id = st.nextId("");
        JsonObject o = J.o("OrderId", id, "OrderCode", orderCode(r, "DJ"), "OrderType", r.s("OrderType").isEmpty() ? "1" : r.s("OrderType"),
                "OrderTime", when.format(J.MIN), "OrderCreateTime", J.now(), "ShopId", J.s(shop, "DriverServiceShopId"),
                "ShopName", J.s(shop, "DriverServiceShopName"), "Pic", J.s(shop, "PicAdd").split(";")[0],
                "DriverId", driver == null ? "" : J.s(driver, "DriverId"), "DriverName", driver == null ? "" : J.s(driver, "DriverName"),
                "DriverAge", driver == null ? "" : J.s(driver, "DriverAge"), "ServiceTypeId", J.s(type, "ServiceTypeId"),
                "ServiceTypeName", J.s(type, "ServiceTypeName"), "OrderAddr", from, "TargAdd", r.s("TargAdd"), "UserTel", tel,
                "Statue", "0", "Score", "-1.0", "_name", name, "_imsi", r.imsi());
        st.driverOrders.add(o);
        st.addMessage(r.imsi(), "您已预约" + J.s(shop, "DriverServiceShopName") + "代驾服务，时间" + when.format(J.MIN) + "，订单号" + J.s(o, "OrderCode") + "。", "2");
        return J.o("ReturnMessage", "预约成功，请保持电话畅通", "OrderId", id);
    }

    static JsonObject driverpushscore(Req r) {
        JsonObject o = myOrder(r, r.st.driverOrders);
        if (!J.s(o, "Statue").equals("4")) throw new Bad("订单尚未完成，不能评价");
        if (!J.s(o, "Score").startsWith("-")) throw new Bad("该订单已评价");
        double s = checkScore(r);
        String tags = checkTags(r, J.objs(daijia(r.st), "appraise"));
        o.addProperty("Score", J.fmt(s, 1));
        r.st.ratings.add(J.o("kind", "driver", "OrderId", J.s(o, "OrderId"), "ShopId", J.s(o, "ShopId"),
                "DriverId", r.has("DriverId") ? r.s("DriverId") : J.s(o, "DriverId"), "Score", s, "AppraiseId", tags));
        return J.o("ReturnMessage", "评价成功");
    }

    static JsonObject postsafetyaccount(Req r) {
        JsonObject o = myOrder(r, r.st.driverOrders);
        List<String> phones = J.filter(Arrays.asList(r.s("SafetyPhone").split(",")), p -> !p.trim().isEmpty());
        if (phones.isEmpty()) throw new Bad("请至少设置一个安全联系人");
        for (String p : phones) if (!J.isPhone(p.trim())) throw new Bad("安全联系人号码格式不正确");
        String account = r.need("Account", "安全宝账号");
        r.need("Password", "安全宝密码");
        r.st.safetyAccounts.removeIf(x -> J.s(x, "OrderId").equals(J.s(o, "OrderId")));
        r.st.safetyAccounts.add(J.o("OrderId", J.s(o, "OrderId"), "SafetyPhone", r.s("SafetyPhone"), "Account", account, "_imsi", r.imsi()));
        for (String p : phones) {
            r.st.sms(p.trim(), "您的好友已通过安全宝预约代驾（" + J.s(o, "ShopName") + "，" + J.s(o, "OrderTime") + "），行程将实时共享。", "safety");
        }
        return J.o("ReturnMessage", "安全宝设置成功");
    }

    static JsonObject postlocation(Req r) {
        double[] p = BusHandlers.point(r);
        r.st.locations.add(J.o("Imsi", r.imsi(), "Lat", p[0], "Lon", p[1], "time", J.now()));
        boolean active = J.first(r.st.safetyAccounts, a -> J.s(a, "_imsi").equals(r.imsi()) && J.first(r.st.driverOrders,
                o -> J.s(o, "OrderId").equals(J.s(a, "OrderId")) && (J.s(o, "Statue").equals("0") || J.s(o, "Statue").equals("1"))) != null) != null;
        return J.o("ReturnMessage", "成功", "IfContinue", active ? 1 : 0);
    }

    // ------------------------------------------------------------------ maintenance

    static JsonObject maint(State st) {
        return J.obj(st.data, "maintenance");
    }

    static String childNames(State st, String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split(";")) sb.append(sb.length() > 0 ? ";" : "").append(childName(st, id));
        return sb.toString();
    }

    static JsonObject getvehicleappraise(Req r) {
        List<JsonObject> items = J.pub(J.objs(maint(r.st), "appraise"));
        return J.list("Count", items, true);
    }

    static JsonObject vehicleShopItem(State st, JsonObject s) {
        double[] p = st.at(s);
        List<JsonObject> given = ratingsOf(st, "vehicle", "ShopId", J.s(s, "ServiceShopId"));
        return J.o("ServiceShopId", J.s(s, "ServiceShopId"), "ServiceShopName", J.s(s, "ServiceShopName"),
                "ServiceShopAddress", J.s(s, "ServiceShopAddress"), "ServiceShopTel", J.s(s, "ServiceShopTel"),
                "ServiceShopLon", J.fmt(p[1], 6), "ServiceShopLat", J.fmt(p[0], 6), "ServiceShopCityId", "21",
                "ServiceShopScore", J.fmt(score(s, given), 1), "AppraiseCount", String.valueOf(J.i(s, "_ratings") + given.size()),
                "CallCenter", J.s(s, "CallCenter"), "ChildServiceTypeId", J.s(s, "ChildServiceTypeId"),
                "ChildServiceTypeName", childNames(st, J.s(s, "ChildServiceTypeId")), "CityId", "21", "ServiceTypeId", "1",
                "PicAdd", J.s(s, "PicAdd"), "secondItems", tagCounts(J.objs(maint(st), "appraise"), given, "AppraiseName", true));
    }

    static JsonObject getvehicleserviceshop(Req r) {
        State st = r.st;
        String child = r.s("ChildServiceTypeId"), shopId = r.s("ServiceShopId"), text = r.s("SearchContent"), area = r.s("AreaId"), tid = r.s("ServiceTypeId");
        List<JsonObject> shops = new ArrayList<>(J.objs(maint(st), "shops"));
        if (!tid.isEmpty() && !tid.equals("0") && !tid.equals("1")) shops.clear();
        if (!child.isEmpty()) shops = J.filter(shops, s -> Arrays.asList(J.s(s, "ChildServiceTypeId").split(";")).contains(child));
        if (!shopId.isEmpty()) shops = J.filter(shops, s -> J.s(s, "ServiceShopId").equals(shopId));
        if (!text.isEmpty()) shops = J.filter(shops, s -> J.s(s, "ServiceShopName").contains(text) || J.s(s, "ServiceShopAddress").contains(text));
        if (!area.isEmpty()) shops = J.filter(shops, s -> String.valueOf(st.countyId(s)).equals(area));
        String sort = r.s("SortingType");
        double[] me = userPoint(r);
        if (sort.equals("1")) {
            if (me == null) throw new Bad("暂时无法获取您的位置");
            double rad = r.d("SortingContent", Double.MAX_VALUE);
            shops = J.filter(shops, s -> State.dist(st.at(s), me) <= rad);
            shops.sort(Comparator.comparingDouble(s -> State.dist(st.at(s), me)));
        } else if (sort.equals("2")) {
            shops.sort(Comparator.comparingDouble((JsonObject s) -> score(s, ratingsOf(st, "vehicle", "ShopId", J.s(s, "ServiceShopId")))).reversed());
        } else if (sort.equals("3")) {
            shops.sort(J.byNum("_recommend"));
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : J.page(shops, r.i("Currentrecordno", 1), r.i("Recordnum", 20))) items.add(vehicleShopItem(st, s));
        JsonObject o = J.list("Count", items, true);
        o.addProperty("SumCount", String.valueOf(shops.size()));
        o.addProperty("ReturnMessage", shops.isEmpty() ? "暂无符合条件的服务网点" : "成功");
        return o;
    }

    static JsonObject vehicleorderservice(Req r) {
        State st = r.st;
        JsonObject shop = J.byKey(J.objs(maint(st), "shops"), "ServiceShopId", r.need("ServceShopId", "服务网点"));
        if (shop == null) throw new Bad("服务网点不存在");
        String phone = BaseDataHandlers.checkPhone(r, "PhoneNumber");
        String name = r.need("OrderPersonName", "联系人姓名");
        if (r.has("ServiceTypeId") && !r.s("ServiceTypeId").equals("1")) throw new Bad("服务类型错误");
        List<String> offered = Arrays.asList(J.s(shop, "ChildServiceTypeId").split(";"));
        List<JsonObject> chosen = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (String c : r.need("ChildServiceId", "服务项目").split(";")) {
            if (c.isEmpty()) continue;
            if (!offered.contains(c)) throw new Bad("该网点不提供所选服务项目");
            chosen.add(J.o("ServiceTypeId", c, "ServiceTypeName", childName(st, c)));
            names.append(names.length() > 0 ? ";" : "").append(childName(st, c));
        }
        if (chosen.isEmpty()) throw new Bad("服务项目不能为空");
        LocalDateTime when = future(r, "Date");
        JsonObject o = J.o("OrderId", st.nextId(""), "OrderCode", orderCode(r, "YY"), "OrderType", r.s("OrderType").isEmpty() ? "1" : r.s("OrderType"),
                "OrderTime", when.format(J.MIN), "OrderCreateTime", J.now(), "OrderPersonName", name, "UserTel", phone,
                "ServiceShopId", J.s(shop, "ServiceShopId"), "ServiceShopName", J.s(shop, "ServiceShopName"),
                "ServiceShopAddress", J.s(shop, "ServiceShopAddress"), "ChildServiceTypeId", J.s(shop, "ChildServiceTypeId"),
                "ChildServiceTypeName", childNames(st, J.s(shop, "ChildServiceTypeId")), "ServiceTypeContent", names.toString(),
                "Statue", "0", "Score", "-1", "Count", String.valueOf(chosen.size()), "secondItems", chosen, "_imsi", r.imsi());
        st.vehicleOrders.add(o);
        st.addMessage(r.imsi(), "您已预约" + J.s(shop, "ServiceShopName") + "的" + names + "服务，时间" + when.format(J.MIN) + "。", "1");
        return J.o("ReturnMessage", "预约成功，订单号" + J.s(o, "OrderCode"));
    }

    static JsonObject vehiclepushscore(Req r) {
        JsonObject o = myOrder(r, r.st.vehicleOrders);
        if (r.has("ShopId") && !r.s("ShopId").equals(J.s(o, "ServiceShopId"))) throw new Bad("订单与网点不符");
        if (!J.s(o, "Statue").equals("4")) throw new Bad("订单尚未完成，不能评价");
        if (!J.s(o, "Score").startsWith("-")) throw new Bad("该订单已评价");
        double s = checkScore(r);
        String tags = checkTags(r, J.objs(maint(r.st), "appraise"));
        o.addProperty("Score", J.fmt(s, 1));
        r.st.ratings.add(J.o("kind", "vehicle", "OrderId", J.s(o, "OrderId"), "ShopId", J.s(o, "ServiceShopId"), "Score", s, "AppraiseId", tags));
        return J.o("ReturnMessage", "评价成功");
    }
}
