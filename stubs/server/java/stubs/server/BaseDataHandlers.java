package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** BaseDataService, AdvertisementService, WeatherService and StatisticsService. */
final class BaseDataHandlers {
    private BaseDataHandlers() {
    }

    static void register(Map<String, Handler> m) {
        String b = "BaseDataService/";
        m.put(b + "login", BaseDataHandlers::login);
        m.put(b + "getallvideo", BaseDataHandlers::getallvideo);
        m.put(b + "getservicetype", BaseDataHandlers::getservicetype);
        m.put(b + "getroadidentify", BaseDataHandlers::getroadidentify);
        m.put(b + "getmassege", BaseDataHandlers::getmassege);
        m.put(b + "updatemassege", BaseDataHandlers::updatemassege);
        m.put(b + "deletemassege", BaseDataHandlers::deletemassege);
        m.put(b + "sendmessage", BaseDataHandlers::sendmessage);
        m.put(b + "memberRegist", BaseDataHandlers::memberRegist);
        m.put(b + "memberCancel", BaseDataHandlers::memberCancel);
        m.put(b + "postregisterinfo", BaseDataHandlers::postregisterinfo);
        m.put(b + "cancelorder", BaseDataHandlers::cancelorder);
        m.put(b + "postmoduleaction", BaseDataHandlers::postmoduleaction);
        m.put(b + "postuseraction", BaseDataHandlers::postuseraction);
        m.put("AdvertisementService/getadvertisement", BaseDataHandlers::getadvertisement);
        m.put("AdvertisementService/clickadvertisement", BaseDataHandlers::clickadvertisement);
        m.put("WeatherService/getweatherforecast", BaseDataHandlers::getweatherforecast);
        for (String s : new String[]{"postbuslinequery", "postbusstationfavorites", "postservicenodescan", "postpay"}) {
            m.put("StatisticsService/" + s, BaseDataHandlers::statistics);
        }
    }

    // ------------------------------------------------------------------ login and members

    /** "V2.13" → 213-like comparable number; -1 if unparsable. */
    static long versionNo(String v) {
        String[] parts = v.replaceAll("[^0-9.]", "").split("\\.");
        long n = 0;
        int used = 0;
        for (String p : parts) {
            if (p.isEmpty()) continue;
            n = n * 1000 + Long.parseLong(p);
            used++;
        }
        if (used == 0) return -1;
        for (; used < 4; used++) n *= 1000;
        return n;
    }

    static JsonObject login(Req r) {
        State st = r.st;
        JsonObject app = J.obj(st.data, "app");
        if (r.imsi().isEmpty() && r.s("DeviceId").isEmpty()) {
            return J.o("ReturnCode", 1, "ReturnMessage", "缺少设备标识", "LoginStatue", 1, "VersonStatue", 0);
        }
        long cur = versionNo(r.s("CurrentVerson")), latest = versionNo(J.s(app, "version")), min = versionNo(J.s(app, "minVersion"));
        int verson = cur < 0 || cur >= latest ? 0 : cur < min ? 2 : 1;
        JsonObject mem = st.members.get(r.imsi());
        String phone = mem == null ? "" : J.s(mem, "Tel");
        return J.o("ReturnCode", 0, "ReturnMessage", "登录成功", "LoginStatue", 0, "VersonStatue", verson,
                "DownloadAdd", verson == 0 ? "" : J.s(app, "downloadAdd"),
                "Updateconten", verson == 0 ? "" : J.s(app, "updateContent"),
                "LoginName", mem == null ? "" : J.s(mem, "UserName"), "LoginId", r.imsi(),
                "LoginLogo", J.s(app, "loginLogo"), "PackageId", "", "Password", "", "DocumentId", "",
                "PhoneNumber", phone, "PhoneNumberContact", phone, "Rank", mem == null ? "0" : J.s(mem, "Level"),
                "DisplayContent", J.s(app, "displayContent"), "RecommandContent", J.s(app, "recommandContent"),
                "CityCount", String.valueOf(J.objs(app, "cities").size()), "items", app.get("cities"),
                "IdentityCard", "", "OwnCity", "21", "TwoDimensionCodeAdd", J.s(app, "twoDimensionCode"),
                "Hphm", "", "Fdjh", "", "Hpzl", "", "RollbackAdd", "");
    }

    static String checkPhone(Req r, String key) {
        String p = r.need(key, "手机号码");
        if (!J.isPhone(p)) throw new Bad("手机号码格式不正确");
        return p;
    }

    static void checkCode(Req r, String phone, String key) {
        String code = r.need(key, "验证码");
        if (!r.st.codeOk(phone, code)) throw new Bad("验证码错误或已失效");
    }

    static JsonObject memberByTel(State st, String tel) {
        for (Map.Entry<String, JsonObject> e : st.members.entrySet()) if (J.s(e.getValue(), "Tel").equals(tel)) return e.getValue();
        return null;
    }

    static JsonObject sendmessage(Req r) {
        String phone = checkPhone(r, "PhoneNumber");
        String type = r.s("BusnessType");
        JsonObject mine = r.st.members.get(r.imsi());
        if (type.equals("2") && (mine == null || !J.s(mine, "Tel").equals(phone))) throw new Bad("该号码不是本机注册的会员号码");
        JsonObject other = memberByTel(r.st, phone);
        if (type.equals("1") && other != null && other != mine) throw new Bad("该手机号码已注册会员");
        r.st.issueCode(phone, "member" + type);
        return J.o("ReturnMessage", "验证码已发送");
    }

    private static JsonObject saveMember(Req r, String name, String tel) {
        JsonObject other = memberByTel(r.st, tel);
        JsonObject mine = r.st.members.get(r.imsi());
        if (other != null && other != mine) throw new Bad("该手机号码已被其他设备注册");
        JsonObject m = mine != null ? mine : J.o("Level", "1", "RegisterTime", J.now(), "_imsi", r.imsi());
        m.addProperty("UserName", name);
        m.addProperty("Tel", tel);
        r.st.members.put(r.imsi(), m);
        return m;
    }

    static JsonObject memberRegist(Req r) {
        String name = r.need("UserName", "昵称");
        String tel = checkPhone(r, "Tel");
        checkCode(r, tel, "IdentifyNumber");
        boolean modify = r.s("Flag").equals("1");
        JsonObject mine = r.st.members.get(r.imsi());
        if (!modify && mine != null) throw new Bad("本机已注册会员，请勿重复注册");
        if (modify && mine == null) throw new Bad("本机尚未注册会员");
        JsonObject m = saveMember(r, name, tel);
        if (!modify) r.st.addMessage(r.imsi(), "尊敬的" + name + "，您已成功注册成为天翼看交通会员。", "3");
        return J.o("ReturnMessage", modify ? "会员信息修改成功" : "会员注册成功", "Level", J.s(m, "Level"));
    }

    static JsonObject memberCancel(Req r) {
        String tel = checkPhone(r, "Tel");
        checkCode(r, tel, "IdentifyNumber");
        JsonObject mine = r.st.members.get(r.imsi());
        if (mine == null || !J.s(mine, "Tel").equals(tel)) throw new Bad("该号码不是本机注册的会员号码");
        r.st.members.remove(r.imsi());
        r.st.smsCodes.remove(tel);
        return J.o("ReturnMessage", "会员注销成功");
    }

    static JsonObject postregisterinfo(Req r) {
        String name = r.need("UserName", "姓名");
        String tel = checkPhone(r, "Tel");
        checkCode(r, tel, "IdentifyNumber");
        saveMember(r, name, tel);
        return J.o("ReturnMessage", "手机号码登记成功");
    }

    // ------------------------------------------------------------------ messages

    static JsonObject getmassege(Req r) {
        String type = r.s("MessageType");
        if (!type.equals("0") && !type.equals("1")) throw new Bad("消息类型错误");
        Set<String> read = r.st.setOf(r.st.readMessages, r.imsi()), del = r.st.setOf(r.st.deletedMessages, r.imsi());
        List<JsonObject> items = new ArrayList<>();
        if (type.equals("0")) {
            for (JsonObject m : r.st.messages) {
                if (J.s(m, "_imsi").equals(r.imsi())) items.add(J.pub(m));
            }
        } else {
            for (JsonObject m : r.st.list("systemMessages")) {
                if (del.contains(J.s(m, "MessageId"))) continue;
                JsonObject c = J.pub(m);
                c.addProperty("BeRead", read.contains(J.s(m, "MessageId")) ? "1" : "0");
                items.add(c);
            }
        }
        items.sort(Comparator.comparing((JsonObject o) -> J.s(o, "MessageDate")).reversed());
        JsonObject o = J.list("Count", items, false);
        o.addProperty("ReturnMessage", items.isEmpty() ? "暂无消息" : "成功");
        return o;
    }

    static JsonObject updatemassege(Req r) {
        String id = r.need("MessageId", "消息编号");
        JsonObject mine = J.first(r.st.messages, m -> J.s(m, "MessageId").equals(id) && J.s(m, "_imsi").equals(r.imsi()));
        if (mine != null) mine.addProperty("BeRead", r.s("BeRead").isEmpty() ? "1" : r.s("BeRead"));
        else if (J.byKey(r.st.list("systemMessages"), "MessageId", id) != null) r.st.setOf(r.st.readMessages, r.imsi()).add(id);
        else throw new Bad("消息不存在");
        return J.o("ReturnMessage", "成功");
    }

    static JsonObject deletemassege(Req r) {
        String id = r.need("MessageId", "消息编号");
        Set<String> del = r.st.setOf(r.st.deletedMessages, r.imsi());
        if (id.equals("0")) {
            r.st.messages.removeIf(m -> J.s(m, "_imsi").equals(r.imsi()));
            for (JsonObject m : r.st.list("systemMessages")) del.add(J.s(m, "MessageId"));
            return J.o("ReturnMessage", "消息已全部删除");
        }
        boolean removed = r.st.messages.removeIf(m -> J.s(m, "MessageId").equals(id) && J.s(m, "_imsi").equals(r.imsi()));
        if (!removed) {
            if (J.byKey(r.st.list("systemMessages"), "MessageId", id) == null || !del.add(id)) throw new Bad("消息不存在");
        }
        return J.o("ReturnMessage", "删除成功");
    }

    // ------------------------------------------------------------------ orders and statistics

    static JsonObject cancelorder(Req r) {
        String id = r.need("OrderId", "订单编号");
        boolean driver = r.s("Type").equals("0");
        if (!driver && !r.s("Type").equals("1")) throw new Bad("订单类型错误");
        List<JsonObject> list = driver ? r.st.driverOrders : r.st.vehicleOrders;
        JsonObject o = J.first(list, x -> J.s(x, "OrderId").equals(id) && J.s(x, "_imsi").equals(r.imsi()));
        if (o == null) throw new Bad("订单不存在");
        String s = J.s(o, "Statue");
        if (!s.equals("0") && !(driver && s.equals("1"))) throw new Bad("该订单当前状态不能取消");
        o.addProperty("Statue", "5");
        r.st.addMessage(r.imsi(), "您的" + (driver ? "代驾" : "车辆养护") + "预约（订单号" + J.s(o, "OrderCode") + "）已取消。", driver ? "2" : "1");
        return J.o("ReturnMessage", "取消预约成功", "OrderId", id);
    }

    static JsonObject postmoduleaction(Req r) {
        int t = r.i("ModuleType", -1);
        if (t < 1 || t > 15) throw new Bad("模块类型错误");
        return J.o("ReturnMessage", "成功");
    }

    static JsonObject postuseraction(Req r) {
        int t = r.i("ActionType", -1);
        if (t < 0 || t > 5) throw new Bad("行为类型错误");
        if (t == 1) {
            JsonObject cam = J.byKey(r.st.cameras, "VideoId", r.s("UserContent"));
            if (cam == null) throw new Bad("监控点不存在");
            cam.addProperty("ViewTimes", J.i(cam, "ViewTimes") + 1);
        }
        return J.o("ReturnMessage", "成功");
    }

    static JsonObject statistics(Req r) {
        if (r.method.equals("postpay")) {
            // Recorded only: a payment report never marks a fine paid.
            r.st.payReports.add(J.o("kind", "postpay", "params", J.G.toJsonTree(r.p), "time", J.now()));
        }
        return J.o("ReturnMessage", "成功");
    }

    // ------------------------------------------------------------------ cameras and hubs

    /** Hub ids (";"-joined) whose centre is within the hub radius of p. */
    static String hubsAt(State st, double[] p) {
        StringBuilder sb = new StringBuilder();
        double rad = J.d(st.data, "hubRadius");
        List<JsonObject> hubs = st.list("hubs");
        hubs.sort(Comparator.comparingDouble(h -> State.dist(p, st.at(h))));
        for (JsonObject h : hubs) {
            if (State.dist(p, st.at(h)) <= rad) sb.append(sb.length() > 0 ? ";" : "").append(J.s(h, "RoadId"));
        }
        return sb.toString();
    }

    static JsonObject videoItem(State st, JsonObject cam) {
        double[] p = st.at(cam);
        JsonObject county = st.county(p);
        String hubs = hubsAt(st, p);
        String id = J.s(cam, "VideoId");
        return J.o("VideoId", id, "VideoName", J.s(cam, "VideoName"), "VideoLat", J.fmt(p[0], 6), "VideoLon", J.fmt(p[1], 6),
                "VideoOnlineFlg", J.i(cam, "VideoOnlineFlg"), "VideoDirection", J.s(cam, "VideoDirection"),
                "VideoInRoadId", hubs.contains(";") ? hubs.substring(0, hubs.indexOf(';')) : hubs, "VideoInCityid", "21",
                "VideoInCountyId", county == null ? 0 : J.i(county, "CountyId"),
                "VideoHttpAdd", "http://www.transit-portal.example:8070/nbkjt3/img/video_" + id + ".png",
                "VideoRtspAdd", "rtsp://video.transit-portal.example:554/live/" + id + ".sdp",
                "puid_ChinaelNo", "PU" + id + "-1", "countyname", county == null ? "" : J.s(county, "CountyName"),
                "categoryid", 0, "collectmonitorypointId", Integer.parseInt(id), "ViewTimes", J.i(cam, "ViewTimes"));
    }

    static JsonObject videoReply(List<JsonObject> items, String emptyMsg) {
        JsonObject o = J.list("VideoCount", items, false);
        o.addProperty("ReturnMessage", items.isEmpty() ? emptyMsg : "成功");
        return o;
    }

    static JsonObject getallvideo(Req r) {
        State st = r.st;
        int type = r.i("GetType", -1);
        String q = r.s("QueryContent");
        List<JsonObject> cams = new ArrayList<>(st.cameras);
        switch (type) {
            case 0:
                if (!q.isEmpty() && !q.equals("21")) cams.clear();
                break;
            case 1:
                cams = J.filter(cams, c -> J.s(c, "VideoId").equals(q));
                break;
            case 2:
                cams = J.filter(cams, c -> String.valueOf(st.countyId(c)).equals(q));
                break;
            case 3: {
                JsonObject hub = J.byKey(st.list("hubs"), "RoadId", q);
                double rad = J.d(st.data, "hubRadius");
                cams = hub == null ? new ArrayList<>() : J.filter(cams, c -> State.dist(st.at(c), st.at(hub)) <= rad);
                break;
            }
            case 4: {
                String[] ll = q.split(";");
                double[] p;
                try {
                    p = new double[]{Double.parseDouble(ll[1].trim()), Double.parseDouble(ll[0].trim())};
                } catch (RuntimeException e) {
                    throw new Bad("位置参数格式错误，应为\"经度;纬度\"");
                }
                double rad = J.d(st.data, "nearbyVideoRadius");
                cams = J.filter(cams, c -> State.dist(st.at(c), p) <= rad);
                cams.sort(Comparator.comparingDouble(c -> State.dist(st.at(c), p)));
                break;
            }
            case 5:
                cams.sort(Comparator.comparingInt((JsonObject c) -> J.i(c, "ViewTimes")).reversed());
                cams = cams.subList(0, Math.min(10, cams.size()));
                break;
            default:
                throw new Bad("查询类型错误");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject c : cams) items.add(videoItem(st, c));
        return videoReply(items, "该区域暂无监控点");
    }

    static JsonObject getroadidentify(Req r) {
        State st = r.st;
        double rad = J.d(st.data, "hubRadius");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject h : st.list("hubs")) {
            double[] p = st.at(h);
            items.add(J.o("RoadName", J.s(h, "RoadName"), "Cityid", "21", "PicAdd", J.s(h, "PicAdd"), "RoadId", J.s(h, "RoadId"),
                    "RoadGasStationCount", J.filter(st.list("gasStations"), g -> State.dist(st.at(g), p) <= rad).size(),
                    "RoadParkCont", J.filter(st.list("parks"), g -> State.dist(st.at(g), p) <= rad).size(),
                    "RoadVideoCount", J.filter(st.cameras, g -> State.dist(st.at(g), p) <= rad).size()));
        }
        return J.list("Count", items, false);
    }

    // ------------------------------------------------------------------ service types, ads, weather

    static JsonObject getservicetype(Req r) {
        String q = r.s("QueryContent");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject t : r.st.list("serviceTypes")) {
            if (!q.isEmpty() && !J.s(t, "ServiceTypeId").equals(q)) continue;
            JsonObject c = J.pub(t);
            c.addProperty("ChildServiceCount", String.valueOf(J.objs(t, "secondItems").size()));
            items.add(c);
        }
        return J.list("Count", items, true);
    }

    static JsonObject getadvertisement(Req r) {
        String pos = r.need("AdPosition", "广告位置");
        String content = r.s("AdContent");
        List<JsonObject> matched = new ArrayList<>(), generic = new ArrayList<>();
        for (JsonObject a : r.st.list("ads")) {
            if (!J.s(a, "AdPosition").equals(pos)) continue;
            String kw = J.s(a, "_keyword");
            if (kw.isEmpty()) generic.add(J.o("AdId", J.s(a, "AdId"), "PicAdd", J.s(a, "PicAdd"), "PicContent", J.s(a, "PicContent")));
            else if (!content.isEmpty() && (content.equals(kw) || (kw.length() >= 4 && content.contains(kw)))) {
                matched.add(J.o("AdId", J.s(a, "AdId"), "PicAdd", J.s(a, "PicAdd"), "PicContent", J.s(a, "PicContent")));
            }
        }
        matched.addAll(generic);
        JsonObject o = J.list("Count", matched, true);
        o.addProperty("ReturnMessage", matched.isEmpty() ? "暂无广告" : "成功");
        return o;
    }

    static JsonObject clickadvertisement(Req r) {
        String id = r.need("AdId", "广告编号");
        if (J.byKey(r.st.list("ads"), "AdId", id) == null) throw new Bad("广告不存在");
        r.st.adClicks.merge(id, 1, Integer::sum);
        return J.o("ReturnMessage", "成功");
    }

    static JsonObject getweatherforecast(Req r) {
        String city = r.s("CityId");
        if (!city.isEmpty() && !city.equals("21")) throw new Bad("暂无该城市天气信息");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject w : r.st.list("weather")) {
            JsonObject c = J.pub(w);
            c.addProperty("Date", LocalDate.now().plusDays(J.i(w, "_day")).format(J.DAY));
            items.add(c);
        }
        return J.list("Count", items, true);
    }
}
