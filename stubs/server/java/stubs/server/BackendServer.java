package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a local HTTP server that the app reaches as an HTTP proxy
 * (see {@link #useAsProxy()}). Requests {@code http://<host>:8070/<prefix>/services/<Service>/<method>?...}
 * are routed on {@code <Service>/<method>}; every reply is one JSON object computed from the
 * request, the data file and the in-memory {@link State}.
 */
public final class BackendServer {
    private static final Gson OUT = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        BaseDataHandlers.register(ROUTES);
        BusHandlers.register(ROUTES);
        TrafficHandlers.register(ROUTES);
        ServiceHandlers.register(ROUTES);
        IllegalHandlers.register(ROUTES);
        VehicleHandlers.register(ROUTES);
    }

    /** The server's state: tests may read and alter it. */
    public final State state;
    private final HttpServer http;
    private final ExecutorService pool;

    private BackendServer(State state) throws IOException {
        this.state = state;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1 on a free port, with a fresh state loaded from the data file. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer(State.load());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in backend", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public State state() {
        return state;
    }

    /** Sends every plain-HTTP request of this JVM (HttpURLConnection) to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The only way a fine becomes paid (payment itself never pays it). */
    public void markFinePaid(String punishSheetNo) {
        state.markFinePaid(punishSheetNo);
    }

    /** Whether a "Service/method" is routed. */
    public static boolean handles(String serviceMethod) {
        return ROUTES.containsKey(serviceMethod);
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            String[] seg = path.split("/");
            int si = -1;
            for (int i = 0; i < seg.length; i++) if (seg[i].equals("services")) si = i;
            if (si >= 0 && seg.length >= 2) {
                Map<String, String> params = parse(uri.getRawQuery());
                if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                    params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                }
                String service = decode(seg[seg.length - 2]), method = decode(seg[seg.length - 1]);
                json(ex, call(service, method, params));
            } else {
                staticPage(ex, uri, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, J.o("ReturnCode", 1, "ReturnMessage", "服务器内部错误: " + e));
        } finally {
            ex.close();
        }
    }

    /** Answers one service call (also usable without HTTP). */
    public JsonObject call(String service, String method, Map<String, String> params) {
        JsonObject reply;
        synchronized (state) {
            state.calls.add(J.o("service", service, "method", method, "params", J.G.toJsonTree(params), "time", J.now()));
            Handler h = ROUTES.get(service + "/" + method);
            try {
                if (h == null) throw new Bad("未知的服务接口: " + service + "/" + method);
                reply = h.handle(new Req(service, method, params, state));
                if (reply == null) reply = new JsonObject();
            } catch (Bad b) {
                reply = J.o("ReturnCode", b.code, "ReturnMessage", b.getMessage());
            }
        }
        if (!reply.has("ReturnCode")) reply.addProperty("ReturnCode", 0);
        if (!reply.has("ReturnMessage")) reply.addProperty("ReturnMessage", "成功");
        reply.remove("success");
        reply.remove("code");
        reply.remove("msg");
        return reply;
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = decode(eq < 0 ? kv : kv.substring(0, eq));
            String v = eq < 0 ? "" : decode(kv.substring(eq + 1));
            m.put(k, v);
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void json(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", OUT.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        send(ex, status, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void staticPage(HttpExchange ex, URI uri, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                : ex.getRequestHeaders().getFirst("Host");
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".gif")) {
            send(ex, 200, "image/png", png(name));
        } else if (name.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", ("stand-in package " + name).getBytes(StandardCharsets.UTF_8));
        } else if (path.contains("/pay/")) {
            if (name.equals("yizhifupayerror.jsp") || name.equals("error.jsp")) {
                String q = uri.getRawQuery() == null ? "" : parse(uri.getRawQuery()).getOrDefault("transMsg", "");
                html(ex, 200, "支付未完成", "<p id=\"result\">payerror: 订单未支付，罚款仍为未缴状态。" + q + "</p>");
            } else {
                String prefix = path.substring(0, path.indexOf("/pay/"));
                String to = "http://" + host + prefix + "/pay/yizhifupayerror.jsp";
                ex.getResponseHeaders().set("Location", to);
                html(ex, 302, "支付未完成", "<p>支付未完成。<a href=\"" + to + "\">yizhifupayerror.jsp</a></p>");
            }
        } else if (name.equals("advertiment.jsp")) {
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject a : state.list("ads")) sb.append("<li>").append(J.s(a, "_title")).append("</li>");
            html(ex, 200, "活动专区", sb.append("</ul>").toString());
        } else if (name.equals("appshare")) {
            html(ex, 200, "天翼看交通", "<p>" + J.s(J.obj(state.data, "app"), "recommandContent") + "</p><a href=\""
                    + J.s(J.obj(state.data, "app"), "downloadAdd") + "\">下载</a>");
        } else if (name.equals("safetylogin.jsp")) {
            html(ex, 200, "安全宝登录", "<form><input name=\"Account\"/><input name=\"Password\" type=\"password\"/></form>");
        } else if (name.isEmpty() || name.equals("favicon.ico")) {
            html(ex, 404, "Not Found", "");
        } else {
            html(ex, 200, name, "<p>" + path + "</p>");
        }
    }

    private static final Map<String, byte[]> PNGS = new HashMap<>();

    /** A tiny valid PNG (2x2, one colour derived from the name). */
    static synchronized byte[] png(String name) {
        return PNGS.computeIfAbsent(name, n -> {
            try {
                BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
                Color c = new Color(0x336699 ^ (n.hashCode() & 0xFFFFFF));
                for (int x = 0; x < 2; x++) for (int y = 0; y < 2; y++) img.setRGB(x, y, c.getRGB());
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bo);
                return bo.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
