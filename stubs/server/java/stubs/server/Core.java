package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** One service method: computes the reply object from the request. */
@FunctionalInterface
interface Handler {
    JsonObject handle(Req r);
}

/** A refused request: answered as {"ReturnCode":code,"ReturnMessage":msg}. */
final class Bad extends RuntimeException {
    final int code;

    Bad(int code, String msg) {
        super(msg);
        this.code = code;
    }

    Bad(String msg) {
        this(1, msg);
    }
}

/** One parsed request: service, method, decoded query parameters and the server state. */
final class Req {
    final String service, method;
    final Map<String, String> p;
    final State st;

    Req(String service, String method, Map<String, String> p, State st) {
        this.service = service;
        this.method = method;
        this.p = p;
        this.st = st;
    }

    /** The parameter, trimmed; "" when absent. */
    String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    boolean has(String k) {
        return !s(k).isEmpty();
    }

    /** A parameter that must be present and non-empty. */
    String need(String k, String label) {
        String v = s(k);
        if (v.isEmpty()) throw new Bad(label + "不能为空");
        return v;
    }

    int i(String k, int def) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k, double def) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String imsi() {
        return s("Imsi");
    }
}

/** Small JSON and list helpers. */
final class J {
    static final Gson G = new Gson();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MIN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private J() {
    }

    /** Object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], t(kv[i + 1]));
        }
        return o;
    }

    static JsonElement t(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return ((JsonElement) v).deepCopy();
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(t(x));
            return a;
        }
        return G.toJsonTree(v);
    }

    static JsonArray arr(Collection<?> c) {
        return (JsonArray) t(c);
    }

    /** Reply with a list under "items" and its size under the given count key (int). */
    static JsonObject list(String countKey, List<JsonObject> items, boolean countAsString) {
        JsonObject o = new JsonObject();
        if (countKey != null) {
            if (countAsString) o.addProperty(countKey, String.valueOf(items.size()));
            else o.addProperty(countKey, items.size());
        }
        o.add("items", arr(items));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> r = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) r.add(x.getAsString());
        return r;
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> r = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) r.add(x.getAsJsonObject());
        return r;
    }

    /** Copy without the internal keys (those starting with "_"). */
    static JsonObject pub(JsonObject src) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (!e.getKey().startsWith("_")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o;
    }

    static List<JsonObject> pub(Collection<JsonObject> src) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : src) r.add(pub(o));
        return r;
    }

    static <T> List<T> filter(Collection<T> c, Predicate<T> p) {
        List<T> r = new ArrayList<>();
        for (T x : c) if (p.test(x)) r.add(x);
        return r;
    }

    static <T> T first(Collection<T> c, Predicate<T> p) {
        for (T x : c) if (p.test(x)) return x;
        return null;
    }

    static JsonObject byKey(Collection<JsonObject> c, String k, String v) {
        return first(c, o -> s(o, k).equals(v));
    }

    /** Page (from 1) of a list. */
    static <T> List<T> page(List<T> all, int pageNo, int size) {
        if (size <= 0) size = 20;
        if (pageNo <= 0) pageNo = 1;
        int from = (pageNo - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Comparator<JsonObject> byNum(String k) {
        return Comparator.comparingDouble(o -> d(o, k));
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String now() {
        return LocalDateTime.now().format(TS);
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static String fmt(double v, int decimals) {
        return String.format(java.util.Locale.ROOT, "%." + decimals + "f", v);
    }
}
