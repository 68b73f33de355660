package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stand-in server knows: the data file (read-only reference data) and what earlier
 * calls stored. All fields are public so tests can read and alter them; records are JsonObjects
 * whose public keys are the reply field names (keys starting with "_" are internal and never sent).
 */
public final class State {
    public static final String RESOURCE = "stubs/server/data.json";

    /** The parsed data file. */
    public final JsonObject data;

    // ---- SMS ----
    /** Last SMS code issued per phone number (BaseDataService/sendmessage and JfkWebService/getidentify). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every SMS "sent": {phone, text, code, purpose, time}. */
    public final List<JsonObject> smsLog = new CopyOnWriteArrayList<>();

    // ---- members (BaseDataService) ----
    /** Member per Imsi: {UserName, Tel, Level, RegisterTime}. */
    public final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    /** Personal messages: MessageResult items plus _imsi. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    /** Per Imsi: ids of messages read / deleted (system messages are shared, so kept per device). */
    public final Map<String, Set<String>> readMessages = new ConcurrentHashMap<>();
    public final Map<String, Set<String>> deletedMessages = new ConcurrentHashMap<>();

    // ---- bus ----
    /** Arrival reminders (BusArrTiXing items plus _imsi, _open). */
    public final List<JsonObject> reminders = new CopyOnWriteArrayList<>();

    // ---- cameras ----
    /** Cameras (live objects of the data file; ViewTimes grows with postuseraction ActionType 1). */
    public final List<JsonObject> cameras = new CopyOnWriteArrayList<>();

    // ---- designated driver and maintenance ----
    public final List<JsonObject> driverOrders = new CopyOnWriteArrayList<>();
    public final List<JsonObject> vehicleOrders = new CopyOnWriteArrayList<>();
    /** Ratings given: {kind "driver"/"vehicle", OrderId, ShopId, DriverId, Score, AppraiseId}. */
    public final List<JsonObject> ratings = new CopyOnWriteArrayList<>();
    public final List<JsonObject> safetyAccounts = new CopyOnWriteArrayList<>();
    public final List<JsonObject> locations = new CopyOnWriteArrayList<>();

    // ---- violations ----
    /** Violation web accounts by Account: {Account, Password, Name, Tel, DriverId, DriverDocumentId, AccountNo, CashCardId}. */
    public final Map<String, JsonObject> jfkAccounts = new ConcurrentHashMap<>();
    /** Driver licences (live objects; TotalScore grows when a record is processed). */
    public final List<JsonObject> drivers = new CopyOnWriteArrayList<>();
    /** Decision sheets by PunishSheetNo (PunishInfo fields plus LateFee/PunishDate and _serial). */
    public final Map<String, JsonObject> punishSheets = new ConcurrentHashMap<>();
    /** PunishSheetNo of the fines paid; only markFinePaid adds to it. */
    public final Set<String> paidSheets = ConcurrentHashMap.newKeySet();
    /** Orders created by paymoney (OrderInfo fields plus _status "UNPAID"). */
    public final List<JsonObject> payOrders = new CopyOnWriteArrayList<>();
    /** Reports sent to postpayresult / postpay (recorded only, they never mark a fine paid). */
    public final List<JsonObject> payReports = new CopyOnWriteArrayList<>();

    // ---- vehicle office and driving test ----
    public final List<JsonObject> examBookings = new CopyOnWriteArrayList<>();
    public final List<JsonObject> vehicleApplications = new CopyOnWriteArrayList<>();

    // ---- statistics ----
    /** Every service call received: {service, method, params, time}. */
    public final List<JsonObject> calls = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> adClicks = new ConcurrentHashMap<>();

    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    private final List<String> placeNames = new ArrayList<>();

    State(JsonObject data) {
        this.data = data;
        for (Map.Entry<String, JsonElement> e : J.obj(data, "places").entrySet()) placeNames.add(e.getKey());
        cameras.addAll(J.objs(data, "cameras"));
        JsonObject v = J.obj(data, "violations");
        drivers.addAll(J.objs(v, "drivers"));
        for (JsonObject a : J.objs(v, "accounts")) jfkAccounts.put(J.s(a, "Account"), a.deepCopy());
        for (JsonObject s : J.objs(v, "sheets")) {
            JsonObject c = s.deepCopy();
            c.addProperty("PunishDate", LocalDate.now().minusDays(J.i(s, "_daysAgo")).format(J.DAY));
            punishSheets.put(J.s(c, "PunishSheetNo"), c);
        }
    }

    /** Loads the data file from the class path (resource stubs/server/data.json), else from the file. */
    public static State load() {
        try (InputStream in = open()) {
            JsonObject d = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new State(d);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = State.class.getResourceAsStream("/" + RESOURCE);
        if (in == null && Thread.currentThread().getContextClassLoader() != null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(RESOURCE);
        }
        if (in != null) return in;
        String prop = System.getProperty("stubs.server.data");
        List<Path> tries = new ArrayList<>();
        if (prop != null) tries.add(Paths.get(prop));
        tries.add(Paths.get("stubs/server/data", RESOURCE));
        tries.add(Paths.get("/work/main/stubs/server/data", RESOURCE));
        for (Path p : tries) if (Files.isRegularFile(p)) return Files.newInputStream(p);
        throw new IOException(RESOURCE + " not found on the class path nor at " + tries);
    }

    // ------------------------------------------------------------------ public helpers for tests

    /** The last SMS code sent to this phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The only way a fine becomes paid. */
    public synchronized void markFinePaid(String punishSheetNo) {
        paidSheets.add(punishSheetNo);
        for (JsonObject o : payOrders) {
            if (J.s(o, "PunishSheetNo").equals(punishSheetNo)) o.addProperty("_status", "PAID");
        }
    }

    public boolean isFinePaid(String punishSheetNo) {
        return paidSheets.contains(punishSheetNo);
    }

    /** Calls received for "Service/method". */
    public List<JsonObject> callsTo(String serviceMethod) {
        return J.filter(calls, c -> (J.s(c, "service") + "/" + J.s(c, "method")).equals(serviceMethod));
    }

    /** A list of the data file, e.g. "parks" (live objects). */
    public List<JsonObject> list(String key) {
        return J.objs(data, key);
    }

    // ------------------------------------------------------------------ internal helpers

    String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    synchronized String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(i == 0 ? 1 + random.nextInt(9) : random.nextInt(10));
        return sb.toString();
    }

    /** Issues a fresh 6-digit code for the phone and logs the SMS. */
    synchronized String issueCode(String phone, String purpose) {
        String code = digits(6);
        smsCodes.put(phone, code);
        smsLog.add(J.o("phone", phone, "code", code, "purpose", purpose, "text", "您的验证码是" + code + "，请勿泄露。", "time", J.now()));
        return code;
    }

    boolean codeOk(String phone, String code) {
        String c = smsCodes.get(phone);
        return c != null && !code.isEmpty() && c.equals(code.trim());
    }

    void sms(String phone, String text, String purpose) {
        smsLog.add(J.o("phone", phone, "text", text, "purpose", purpose, "time", J.now()));
    }

    void addMessage(String imsi, String content, String contentType) {
        messages.add(J.o("MessageId", nextId("M"), "MessageContent", content, "MessageDate", J.now(),
                "BeRead", "0", "ContentType", contentType, "_imsi", imsi));
    }

    Set<String> setOf(Map<String, Set<String>> m, String imsi) {
        return m.computeIfAbsent(imsi, k -> ConcurrentHashMap.newKeySet());
    }

    // ---- places and geometry ----

    /** {lat, lon} (BD09) of a place of the table, or null. */
    double[] place(String name) {
        JsonElement e = J.obj(data, "places").get(name);
        if (e == null || !e.isJsonArray()) return null;
        JsonArray a = e.getAsJsonArray();
        return new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()};
    }

    /** {lat, lon} of an item: its "place" in the table (plus optional _dLat/_dLon), else its Lat/Lon fields. */
    double[] at(JsonObject item) {
        double[] p = place(J.s(item, "place"));
        if (p == null) return new double[]{J.d(item, "Lat"), J.d(item, "Lon")};
        return new double[]{p[0] + J.d(item, "_dLat"), p[1] + J.d(item, "_dLon")};
    }

    /** Stable station id of a place. */
    String stationId(String placeName) {
        int i = placeNames.indexOf(placeName);
        return String.valueOf(3001 + Math.max(i, 0));
    }

    List<String> placeNames() {
        return placeNames;
    }

    /** Nearest county (data "counties") to a point. */
    JsonObject county(double[] p) {
        JsonObject best = null;
        double bd = Double.MAX_VALUE;
        for (JsonObject c : list("counties")) {
            double d = dist(p, at(c));
            if (d < bd) {
                bd = d;
                best = c;
            }
        }
        return best;
    }

    int countyId(JsonObject item) {
        JsonObject c = county(at(item));
        return c == null ? 0 : J.i(c, "CountyId");
    }

    /** Metres between two {lat, lon} points. */
    static double dist(double[] a, double[] b) {
        double r = 6371000, la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
        double dla = la2 - la1, dlo = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** BD09 → WGS84 (GPS), {lat, lon}. */
    static double[] bdToGps(double[] bd) {
        double x = bd[1] - 0.0065, y = bd[0] - 0.006, pi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double th = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double gLon = z * Math.cos(th), gLat = z * Math.sin(th);
        double a = 6378245.0, ee = 0.00669342162296594323;
        double dLat = tLat(gLon - 105.0, gLat - 35.0), dLon = tLon(gLon - 105.0, gLat - 35.0);
        double rad = gLat / 180.0 * Math.PI, m = Math.sin(rad);
        m = 1 - ee * m * m;
        double sm = Math.sqrt(m);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (m * sm) * Math.PI);
        dLon = (dLon * 180.0) / (a / sm * Math.cos(rad) * Math.PI);
        return new double[]{gLat - dLat, gLon - dLon};
    }

    private static double tLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double tLon(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
