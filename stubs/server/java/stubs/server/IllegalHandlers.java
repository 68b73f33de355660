package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JfkWebService (violation web accounts, SMS codes) and JfkWebServiceGZIP (violation records,
 * decisions, fines). Billing rule: paymoney only creates an order; a fine becomes paid only through
 * {@link State#markFinePaid(String)}.
 */
final class IllegalHandlers {
    private IllegalHandlers() {
    }

    static void register(Map<String, Handler> m) {
        String a = "JfkWebService/", g = "JfkWebServiceGZIP/";
        m.put(a + "getlogin", IllegalHandlers::getlogin);
        m.put(a + "forget", IllegalHandlers::forget);
        m.put(a + "getregisterconfirm", r -> register(r, false));
        m.put(a + "getregister", r -> register(r, true));
        m.put(a + "getalterconfirm", r -> alter(r, false));
        m.put(a + "getalter", r -> alter(r, true));
        m.put(a + "updatePwd", IllegalHandlers::updatePwd);
        m.put(a + "getidentify", IllegalHandlers::getidentify);
        m.put(a + "getidentifycheck", IllegalHandlers::getidentifycheck);
        m.put(g + "queryunmanaged", IllegalHandlers::queryunmanaged);
        m.put(g + "foremanage", IllegalHandlers::foremanage);
        m.put(g + "getDriverInfo", IllegalHandlers::getDriverInfo);
        m.put(g + "manageillegalrecord", IllegalHandlers::manageillegalrecord);
        m.put(g + "queryunmanagedbypunishid", IllegalHandlers::queryunmanagedbypunishid);
        m.put(g + "paymoney", IllegalHandlers::paymoney);
        m.put(g + "postpayresult", IllegalHandlers::postpayresult);
    }

    // ------------------------------------------------------------------ accounts

    static JsonObject account(Req r) {
        JsonObject a = r.st.jfkAccounts.get(r.need("Account", "账号"));
        if (a == null) throw new Bad("账号不存在");
        return a;
    }

    static JsonObject driver(State st, String id) {
        return J.first(st.drivers, d -> J.s(d, "PunishedID").equalsIgnoreCase(id));
    }

    static JsonObject getlogin(Req r) {
        JsonObject a = account(r);
        if (!J.s(a, "Password").equals(r.need("Password", "密码"))) throw new Bad("密码错误");
        return J.o("ReturnMessage", "登录成功", "AccountNo", J.s(a, "AccountNo"), "Driverdocumentid", J.s(a, "DriverDocumentId"),
                "Tel", J.s(a, "Tel"), "DriverId", J.s(a, "DriverId"), "Name", J.s(a, "Name"), "CashCardId", J.s(a, "CashCardId"));
    }

    static JsonObject forget(Req r) {
        JsonObject a = account(r);
        String pwd = r.st.digits(6);
        a.addProperty("Password", pwd);
        r.st.sms(J.s(a, "Tel"), "您的交通违法处理账号" + J.s(a, "Account") + "的新密码为" + pwd + "。", "forget");
        return J.o("ReturnMessage", "新密码已发到注册手机");
    }

    /** Checks shared by register/alter: name, phone, licence (18) and file number; the licence must fit the name. */
    static void checkPerson(Req r, String phoneKey, String licenceKey, String fileKey) {
        String name = r.need("Name", "姓名");
        if (!J.isPhone(r.need(phoneKey, "手机号码"))) throw new Bad("手机号码格式不正确");
        String lic = r.need(licenceKey, "驾驶证号");
        if (lic.length() != 18) throw new Bad("驾驶证号应为18位");
        r.need(fileKey, "驾驶证档案编号");
        JsonObject d = driver(r.st, lic);
        if (d != null && !J.s(d, "PunishedName").equals(name)) throw new Bad("姓名与驾驶证信息不符");
    }

    static JsonObject register(Req r, boolean commit) {
        String acc = r.need("Account", "账号");
        if (acc.length() < 6) throw new Bad("账号长度不能少于6位");
        if (r.st.jfkAccounts.containsKey(acc)) throw new Bad("该账号已被注册");
        String lic = commit ? "DriverId" : "Driverid", file = commit ? "DriverDocumentId" : "Driverdocumentid";
        checkPerson(r, "Tel", lic, file);
        for (JsonObject a : r.st.jfkAccounts.values()) {
            if (J.s(a, "DriverId").equalsIgnoreCase(r.s(lic))) throw new Bad("该驾驶证已绑定其他账号");
        }
        if (!commit) return J.o("ReturnMessage", "信息校验通过");
        BaseDataHandlers.checkCode(r, r.s("Tel"), "PhoneIdentifyNumber");
        String pwd = r.need("Password", "密码");
        if (pwd.length() < 6) throw new Bad("密码长度不能少于6位");
        String accNo = r.has("AccountNo") ? r.s("AccountNo") : r.st.nextId("62220000");
        r.st.jfkAccounts.put(acc, J.o("Account", acc, "Password", pwd, "Name", r.s("Name"), "Tel", r.s("Tel"), "DriverId", r.s(lic),
                "DriverDocumentId", r.s(file), "AccountNo", accNo, "CashCardId", r.s("CashCardId")));
        if (driver(r.st, r.s(lic)) == null) {
            r.st.drivers.add(J.o("PunishedID", r.s(lic), "PunishedName", r.s("Name"), "Sjhm", r.s("Tel"), "ArchivesNo", r.s(file),
                    "TotalScore", "0", "Status", "正常", "LinkAddress", "", "LinkPhone", r.s("Tel"), "DrivingType", "C1",
                    "CertificateOrg", "浙江省宁波市公安局交通警察局"));
        }
        return J.o("ReturnMessage", "注册成功，请使用账号" + acc + "登录", "AccountNo", accNo);
    }

    static JsonObject alter(Req r, boolean commit) {
        JsonObject a = account(r);
        String lic = "DriverId", file = commit ? "DriverDocumentId" : "DriverDocumentid";
        checkPerson(r, "LinkPhone", lic, file);
        for (JsonObject o : r.st.jfkAccounts.values()) {
            if (o != a && J.s(o, "DriverId").equalsIgnoreCase(r.s(lic))) throw new Bad("该驾驶证已绑定其他账号");
        }
        if (!commit) return J.o("ReturnMessage", "信息校验通过");
        String code = r.need("PhoneIdentifyNumber", "验证码");
        if (!r.st.codeOk(r.s("LinkPhone"), code) && !r.st.codeOk(J.s(a, "Tel"), code)) throw new Bad("验证码错误或已失效");
        a.addProperty("Tel", r.s("LinkPhone"));
        a.addProperty("Name", r.s("Name"));
        a.addProperty("DriverId", r.s(lic));
        a.addProperty("DriverDocumentId", r.s(file));
        if (r.has("CashcardId")) a.addProperty("CashCardId", r.s("CashcardId"));
        JsonObject d = driver(r.st, r.s(lic));
        if (d != null) {
            d.addProperty("Sjhm", r.s("LinkPhone"));
            d.addProperty("LinkPhone", r.s("LinkPhone"));
        }
        return J.o("ReturnMessage", "个人信息修改成功");
    }

    static JsonObject updatePwd(Req r) {
        JsonObject a = account(r);
        if (!J.s(a, "Password").equals(r.need("Password", "原密码"))) throw new Bad("原密码错误");
        String n = r.need("NewPwd", "新密码");
        if (n.length() < 6) throw new Bad("新密码长度不能少于6位");
        a.addProperty("Password", n);
        return J.o("ReturnMessage", "密码修改成功");
    }

    static JsonObject getidentify(Req r) {
        String phone = r.need("PhoneNumber", "手机号码");
        if (!J.isPhone(phone)) throw new Bad("手机号码格式不正确");
        r.st.issueCode(phone, "jfk");
        return J.o("ReturnMessage", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
    }

    static JsonObject getidentifycheck(Req r) {
        String phone = r.need("Phonenumber", "手机号码");
        if (!r.st.codeOk(phone, r.need("Phoneidentifynumber", "验证码"))) throw new Bad("验证码错误或已失效");
        return J.o("ReturnMessage", "验证通过");
    }

    // ------------------------------------------------------------------ records and fines

    static JsonObject violations(State st) {
        return J.obj(st.data, "violations");
    }

    static boolean paid(State st, JsonObject record) {
        return st.paidSheets.contains(J.s(record, "_sheet"));
    }

    static JsonObject record(Req r) {
        JsonObject rec = J.byKey(J.objs(violations(r.st), "records"), "SerialNo", r.need("Serialno", "违法记录编号"));
        if (rec == null) throw new Bad("违法记录不存在");
        if (paid(r.st, rec)) throw new Bad("该违法记录已处理并缴款");
        return rec;
    }

    static JsonObject needDriver(Req r) {
        JsonObject d = driver(r.st, r.need("PunishedID", "驾驶证号"));
        if (d == null) throw new Bad("未查询到该驾驶证信息");
        return d;
    }

    static JsonObject queryunmanaged(Req r) {
        State st = r.st;
        String card = r.need("CardNo", "号牌号码").toUpperCase();
        JsonObject v = J.first(J.objs(violations(st), "vehicles"), x -> J.s(x, "CardNo").equalsIgnoreCase(card));
        if (v == null) throw new Bad("未查询到该车辆信息");
        String vin = r.need("Vin", "车辆识别代号");
        if (vin.length() != 6 || !J.s(v, "Vin").toUpperCase().endsWith(vin.toUpperCase())) throw new Bad("车辆识别代号后六位与车辆信息不符");
        if (r.has("CardType") && !r.s("CardType").equals(J.s(v, "CardType"))) throw new Bad("号牌种类与车辆信息不符");
        List<JsonObject> recs = J.filter(J.objs(violations(st), "records"), x -> J.s(x, "CardNo").equalsIgnoreCase(card) && !paid(st, x));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject x : J.page(recs, r.i("PageNum", 1), J.i(violations(st), "pageSize"))) {
            items.add(J.o("SerialNo", J.s(x, "SerialNo"), "CardNo", J.s(x, "CardNo"), "CardType", J.s(x, "CardType"),
                    "IllegalTime", J.s(x, "IllegalTime"), "ProofUrl", J.s(x, "ProofUrl"), "IllegalAddress", J.s(x, "IllegalAddress"),
                    "PunishContent", J.s(x, "PunishContent"), "PunishCode", J.s(x, "PunishCode"), "PunishScore", J.s(x, "PunishScore"),
                    "PunishMoney", J.s(x, "PunishMoney"), "FoundOrg", J.s(x, "FoundOrg")));
        }
        return J.o("ReturnMessage", recs.isEmpty() ? "暂无违章记录" : "成功", "TotalCount", recs.size(),
                "vehicleInfo", J.o("CardNo", J.s(v, "CardNo"), "Owner", J.s(v, "Owner"), "CardType", J.s(v, "CardType"),
                        "Brand", J.s(v, "Brand"), "Status", J.s(v, "Status"), "Color", J.s(v, "Color")), "items", items);
    }

    /** Full PunishInfo of a record for a driver (all strings). */
    static JsonObject punishInfo(JsonObject rec, JsonObject d, String sheetNo) {
        int score = J.i(rec, "PunishScore");
        JsonObject o = new JsonObject();
        String[][] kv = {{"PunishSheetNo", sheetNo}, {"PunishContent", J.s(rec, "PunishContent")}, {"CardType", J.s(rec, "CardType")},
                {"IllegalTime", J.s(rec, "IllegalTime")}, {"ReviewOrg", "宁波市公安局交通警察局"}, {"PunishMoney", J.s(rec, "PunishMoney")},
                {"LinkPhone", J.s(d, "LinkPhone")}, {"ArchivesNo", J.s(d, "ArchivesNo")}, {"PunishedID", J.s(d, "PunishedID")},
                {"CertificateOrg", J.s(d, "CertificateOrg")}, {"IllegalLaws", J.s(rec, "IllegalLaws")}, {"others1", ""}, {"others2", ""},
                {"others3", ""}, {"PunishedName", J.s(d, "PunishedName")}, {"PunishCode", J.s(rec, "PunishCode")},
                {"PunishScore", J.s(rec, "PunishScore")}, {"PunishLaws", J.s(rec, "PunishLaws")}, {"PunishSheetClass", score > 0 ? "3" : "4"},
                {"LinkAddress", J.s(d, "LinkAddress")}, {"DrivingType", J.s(d, "DrivingType")}, {"FoundOrg", J.s(rec, "FoundOrg")},
                {"TransportMode", "1"}, {"CardNo", J.s(rec, "CardNo")}, {"SuitOrg", "宁波市人民政府"}, {"IllegalAddress", J.s(rec, "IllegalAddress")}};
        for (String[] e : kv) o.addProperty(e[0], e[1]);
        return o;
    }

    static JsonObject driverInfo(JsonObject d, boolean full) {
        JsonObject o = J.o("PunishedID", J.s(d, "PunishedID"), "PunishedName", J.s(d, "PunishedName"), "Status", J.s(d, "Status"),
                "TotalScore", J.s(d, "TotalScore"));
        if (full) {
            for (String k : new String[]{"Sjhm", "ArchivesNo", "LinkAddress", "LinkPhone", "DrivingType"}) o.addProperty(k, J.s(d, k));
        }
        return o;
    }

    static JsonObject foremanage(Req r) {
        JsonObject rec = record(r), d = needDriver(r);
        if (rec.has("_sheet") && !J.s(rec, "_by").equalsIgnoreCase(J.s(d, "PunishedID"))) throw new Bad("该违法记录已由他人处理");
        if (!rec.has("_sheet") && J.i(d, "TotalScore") + J.i(rec, "PunishScore") >= 12) throw new Bad("驾驶证累计记分将满12分，请到窗口办理");
        return J.o("ReturnMessage", "成功", "punishInfo", punishInfo(rec, d, J.s(rec, "_sheet")), "driverInfo", driverInfo(d, false));
    }

    static JsonObject getDriverInfo(Req r) {
        return J.o("ReturnMessage", "成功", "driverInfo", driverInfo(needDriver(r), true));
    }

    static JsonObject manageillegalrecord(Req r) {
        State st = r.st;
        JsonObject rec = record(r), d = needDriver(r);
        if (rec.has("_sheet")) {
            if (!J.s(rec, "_by").equalsIgnoreCase(J.s(d, "PunishedID"))) throw new Bad("该违法记录已由他人处理");
            return J.o("ReturnMessage", "该违法记录已处理，请缴纳罚款", "punishInfo", J.pub(st.punishSheets.get(J.s(rec, "_sheet"))));
        }
        if (J.i(d, "TotalScore") + J.i(rec, "PunishScore") >= 12) throw new Bad("驾驶证累计记分将满12分，请到窗口办理");
        String no = String.format("3302%012d", Long.parseLong(st.nextId("")));
        JsonObject sheet = punishInfo(rec, d, no);
        sheet.addProperty("PunishDate", J.today());
        sheet.addProperty("_serial", J.s(rec, "SerialNo"));
        st.punishSheets.put(no, sheet);
        rec.addProperty("_sheet", no);
        rec.addProperty("_by", J.s(d, "PunishedID"));
        d.addProperty("TotalScore", String.valueOf(J.i(d, "TotalScore") + J.i(rec, "PunishScore")));
        st.sms(J.s(d, "Sjhm"), "您的交通违法记录已处理，决定书编号" + no + "，请在15日内缴纳罚款。", "decision");
        JsonObject out = J.pub(sheet);
        out.remove("PunishDate");
        return J.o("ReturnMessage", "处理成功", "punishInfo", out);
    }

    static JsonObject sheet(Req r, String key) {
        String no = r.need(key, "决定书编号");
        JsonObject s = r.st.punishSheets.get(no);
        if (s == null) throw new Bad("未查询到该决定书信息");
        if (r.st.paidSheets.contains(no)) throw new Bad("该决定书罚款已缴纳");
        return s;
    }

    /** Late fee in fen: 3% of the fine per day after the 15th day, at most the fine itself. */
    static long lateFee(JsonObject sheet) {
        long money = Long.parseLong(J.s(sheet, "PunishMoney"));
        long days = ChronoUnit.DAYS.between(LocalDate.parse(J.s(sheet, "PunishDate")), LocalDate.now()) - 15;
        return days <= 0 ? 0 : Math.min(money, Math.round(money * 0.03 * days));
    }

    static JsonObject queryunmanagedbypunishid(Req r) {
        JsonObject s = sheet(r, "PunishSheetNo");
        return J.o("ReturnMessage", "成功", "punishInfo", J.o("PunishSheetNo", J.s(s, "PunishSheetNo"), "PunishMoney", J.s(s, "PunishMoney"),
                "LateFee", String.valueOf(lateFee(s)), "PunishedID", J.s(s, "PunishedID"), "PunishDate", J.s(s, "PunishDate"),
                "PunishedName", J.s(s, "PunishedName")));
    }

    static JsonObject paymoney(Req r) {
        State st = r.st;
        JsonObject s = sheet(r, "PunishSheetNo");
        if (!J.s(s, "PunishedID").equalsIgnoreCase(r.need("PunishedID", "驾驶证号"))) throw new Bad("当事人信息与决定书不符");
        String phone = r.need("PhoneNo", "手机号码");
        if (!J.isPhone(phone)) throw new Bad("手机号码格式不正确");
        String amount = String.valueOf(Long.parseLong(J.s(s, "PunishMoney")) + lateFee(s));
        String orderId = st.nextId("JF"), partnerOrder = st.nextId("NBJJ");
        JsonObject info = J.o("PartnerId", "NBJJ0574", "PunishSheetNo", J.s(s, "PunishSheetNo"), "PhoneNo", phone, "OrderId", orderId,
                "PartnerorderId", partnerOrder, "PartnerName", "宁波市公安局交通警察局", "GoodsName", "交通违法罚款", "GoodsCount", "1",
                "Txnamount", amount, "Rating", "0", "Sig", sha1(orderId + "|" + partnerOrder + "|" + amount));
        JsonObject order = info.deepCopy();
        order.addProperty("_status", "UNPAID");
        order.addProperty("_time", J.now());
        st.payOrders.add(order);
        return J.o("ReturnMessage", "订单已生成，请完成支付", "OrderInfo", info);
    }

    static JsonObject postpayresult(Req r) {
        // Recorded only: a reported result never marks a fine paid.
        r.st.payReports.add(J.o("kind", "postpayresult", "params", J.G.toJsonTree(r.p), "time", J.now()));
        return J.o("ReturnMessage", "支付结果已记录，缴款状态以交警系统为准");
    }

    static String sha1(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
