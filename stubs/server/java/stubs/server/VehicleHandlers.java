package stubs.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** DrivingTestService (subject-3 exam booking) and VehicleWebService (vehicle office applications). */
final class VehicleHandlers {
    private VehicleHandlers() {
    }

    static void register(Map<String, Handler> m) {
        m.put("DrivingTestService/getExamAddress", VehicleHandlers::getExamAddress);
        m.put("DrivingTestService/DatetimeCheck", r -> slot(r, false));
        m.put("DrivingTestService/SubmitAppointment", r -> slot(r, true));
        for (String s : new String[]{"changeAllNo", "allPhoneChange", "replaceVNO", "lower", "vPhoneChanage", "okFlg"}) {
            m.put("VehicleWebService/" + s, VehicleHandlers::apply);
        }
    }

    // ------------------------------------------------------------------ exam booking

    static JsonObject getExamAddress(Req r) {
        String area = r.s("CensusArea");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject x : r.st.list("examRooms")) {
            if (!area.isEmpty() && !J.s(x, "county").equals(area)) continue;
            List<JsonObject> times = new ArrayList<>();
            for (String t : J.strs(x, "times")) times.add(J.o("TimeRange", t));
            JsonObject o = J.pub(x);
            o.remove("county");
            o.remove("times");
            o.remove("capacity");
            o.add("ItemDate", J.arr(times));
            items.add(o);
        }
        JsonObject o = J.list("Count", items, false);
        o.addProperty("ReturnMessage", items.isEmpty() ? "该区域暂无科目三考场" : "成功");
        return o;
    }

    static boolean active(JsonObject b) {
        return !LocalDate.parse(J.s(b, "AppointmentDate")).isBefore(LocalDate.now());
    }

    static String need5(Req r, String k, String label) {
        if (!r.has(k)) throw new Bad(5, label + "不能为空");
        return r.s(k);
    }

    /** DatetimeCheck (commit false) and SubmitAppointment (commit true): codes 1 booked, 2 phone, 3 time, 4 full. */
    static JsonObject slot(Req r, boolean commit) {
        State st = r.st;
        JsonObject room = J.byKey(st.list("examRooms"), "ID", need5(r, "ExaminationID", "考场"));
        if (room == null) throw new Bad(5, "考场不存在");
        LocalDate day;
        try {
            day = LocalDate.parse(need5(r, "AppointmentDate", "考试日期"));
        } catch (DateTimeParseException e) {
            throw new Bad(3, "考试日期格式错误");
        }
        String time = need5(r, "AppointmentTime", "考试时段");
        if (!day.isAfter(LocalDate.now())) throw new Bad(3, "考试日期须晚于今天");
        if (!J.strs(room, "times").contains(time)) throw new Bad(3, "所选时段不在该考场的考试时间范围内");
        String date = day.format(J.DAY);
        long taken = st.examBookings.stream().filter(b -> J.s(b, "ExaminationID").equals(J.s(room, "ID"))
                && J.s(b, "AppointmentDate").equals(date) && J.s(b, "AppointmentTime").equals(time)).count();
        if (!commit) {
            if (taken >= J.i(room, "capacity")) throw new Bad(4, "该考场此时段预约已满");
            return J.o("ReturnMessage", "该时段尚有" + (J.i(room, "capacity") - taken) + "个名额");
        }
        String name = need5(r, "UserName", "姓名"), id = need5(r, "IDNumber", "身份证号").toUpperCase();
        if (id.length() != 18) throw new Bad(5, "身份证号应为18位");
        if (J.first(st.examBookings, b -> J.s(b, "IDNumber").equals(id) && active(b)) != null) throw new Bad(1, "您已经预约过，不能重复预约");
        String phone = r.s("PhoneNumber");
        if (!J.isPhone(phone)) throw new Bad(2, "手机号码有误");
        if (taken >= J.i(room, "capacity")) throw new Bad(4, "该考场此时段预约已满");
        String no = st.nextId("KS");
        st.examBookings.add(J.o("BookingNo", no, "UserName", name, "PhoneNumber", phone, "IDNumber", id, "ExaminationID", J.s(room, "ID"),
                "ExaminationRoom", J.s(room, "ExamPlace"), "Address", J.s(room, "ExamAddress"), "AppointmentDate", date,
                "AppointmentTime", time, "AppointmentDetail", r.s("AppointmentDetail"), "time", J.now()));
        st.sms(phone, name + "，您已预约" + date + " " + time + "在" + J.s(room, "ExamPlace") + "参加科目三考试，预约号" + no + "。", "exam");
        return J.o("ReturnMessage", "预约成功，预约号" + no);
    }

    // ------------------------------------------------------------------ vehicle office

    static final Map<String, String[]> REQUIRED = Map.of(
            "changeAllNo", new String[]{"PlateNumber:号牌号码", "PlateType:号牌种类", "VIN:车辆识别代号", "Name:姓名", "IDNumber:证件号码",
                    "MailingAddress:邮寄地址", "PostalCode:邮政编码", "ApplyReason:申请原因"},
            "allPhoneChange", new String[]{"PlateNumber:号牌号码", "PlateType:号牌种类", "VIN:车辆识别代号", "Name:姓名", "IDNumber:证件号码"},
            "replaceVNO", new String[]{"Name:姓名", "PapersNumber:证件号码", "Phone:联系电话", "ApplyReason:申请原因"},
            "lower", new String[]{"FileNumber:档案编号", "Name:姓名", "PapersNumber:证件号码", "Phone:联系电话",
                    "CurDrivingTypeCode:现准驾车型", "ApplyDrivingTypeCode:申请准驾车型"},
            "vPhoneChanage", new String[]{"FileNumber:档案编号", "Name:姓名", "PapersNumber:证件号码"},
            "okFlg", new String[]{"PlateNumber:号牌号码", "PlateType:号牌种类", "VIN:车辆识别代号", "Name:姓名", "IDNumber:证件号码",
                    "InsuranceCompany:保险公司", "InsuranceDate:保险截止日期"});

    static String title(Req r) {
        boolean t1 = r.s("Type").equals("1");
        switch (r.method) {
            case "changeAllNo":
                return t1 ? "补换机动车行驶证" : "补换机动车号牌";
            case "allPhoneChange":
                return "机动车联系方式变更";
            case "replaceVNO":
                return t1 ? "驾驶证损毁换证" : "驾驶证遗失补证";
            case "lower":
                return "驾驶证降级换证";
            case "vPhoneChanage":
                return "驾驶证联系信息变更";
            default:
                return t1 ? "委托核发检验合格标志" : "补领检验合格标志";
        }
    }

    static boolean any(Req r, String... keys) {
        for (String k : keys) if (r.has(k)) return true;
        return false;
    }

    static JsonObject apply(Req r) {
        String m = r.method;
        if ((m.equals("changeAllNo") || m.equals("replaceVNO") || m.equals("okFlg")) && !r.s("Type").matches("[01]")) throw new Bad("业务类型错误");
        for (String f : REQUIRED.get(m)) {
            String[] kl = f.split(":");
            r.need(kl[0], kl[1]);
        }
        if ((m.equals("changeAllNo") || m.equals("okFlg")) && !any(r, "Phone", "MovTel")) throw new Bad("联系电话不能为空");
        if (m.equals("allPhoneChange") && !any(r, "ChangeMailingAddress", "ChangePostalCode", "ChangePhone", "ChangeMovTel", "ChangeEmail")) {
            throw new Bad("请至少填写一项变更内容");
        }
        if (m.equals("vPhoneChanage") && !any(r, "ChangeContent1", "ChangeContent2", "ChangeContent3")) throw new Bad("请至少填写一项变更内容");
        if (m.equals("lower") && r.s("CurDrivingTypeCode").equals(r.s("ApplyDrivingTypeCode"))) throw new Bad("申请准驾车型与现准驾车型相同");
        if (r.has("PostalCode") && !r.s("PostalCode").matches("\\d{6}")) throw new Bad("邮政编码应为6位数字");
        if (r.has("PermanentAddress") && !r.s("PermanentAddress").equals("01") && !(r.has("TemporaryNumber") && r.has("TemporaryAddress"))) {
            throw new Bad("非宁波户籍请填写暂住证号码及暂住地址");
        }
        String no = r.st.nextId("CGS");
        JsonObject app = J.o("ApplyNo", no, "Business", title(r), "method", m, "params", J.G.toJsonTree(r.p), "time", J.now(), "Status", "已受理");
        r.st.vehicleApplications.add(app);
        String phone = r.has("MovTel") ? r.s("MovTel") : r.s("Phone");
        if (J.isPhone(phone)) r.st.sms(phone, "您的" + title(r) + "申请已受理，受理编号" + no + "。", "vehicle");
        return J.o("ReturnMessage", "您的" + title(r) + "申请已提交，受理编号" + no + "，请留意短信通知");
    }
}
