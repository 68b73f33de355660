// Stand-in for dhroid's DhNet, a replacement written from the app's callers.
package net.duohuo.dhroid.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import net.duohuo.dhroid.ioc.IocContainer;
import net.duohuo.dhroid.net.cache.CachePolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One HTTP GET (HttpURLConnection, so the JVM proxy settings apply) with the params as a UTF-8
 * URL-encoded query (null values dropped). The body is read whatever the HTTP status; the task's
 * doInBackground runs on a worker thread, then doInUI on the main thread. onErray (main thread)
 * replaces both on a transport failure or when there is no network.
 */
public class DhNet {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "DhNet");
            t.setDaemon(true);
            return t;
        }
    });
    private static final String CACHE_PREFS = "dhroid_net_cache";

    private String url;
    private Map<String, Object> params;
    private CachePolicy cachePolicy;
    private String dialogMsg = "加载中...";
    private ProgressDialog dialog;
    private volatile boolean cancelled;

    public DhNet() {
    }

    public DhNet(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    /** true: same as POLICY_CACHE_ONLY; false: no cache. */
    public void useCache(boolean use) {
        cachePolicy = use ? CachePolicy.POLICY_CACHE_ONLY : null;
    }

    public void useCache(CachePolicy policy) {
        cachePolicy = policy;
    }

    /** Text of the progress dialog. */
    public void setDialogerMsg(String msg) {
        dialogMsg = msg;
    }

    /** No callback of this request runs after this. */
    public void cancel(boolean mayInterrupt) {
        cancelled = true;
        cancleDialog();
    }

    /** Dismisses this request's progress dialog, if shown. */
    public void cancleDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    public void doGet(NetTask task) {
        doGet(false, task);
    }

    public void doGetInDialog(NetTask task) {
        doGet(true, task);
    }

    public void doGet(boolean showDialog, final NetTask task) {
        final Handler ui = new Handler(Looper.getMainLooper());
        final String fullUrl = fullUrl();
        Context c = task.taskContext != null ? task.taskContext
                : IocContainer.getShare().getApplicationContext();
        if (showDialog) {
            showDialog(c);
        }
        Context app = c != null ? c.getApplicationContext() : null;
        final SharedPreferences cache = cachePolicy == null || app == null ? null
                : app.getSharedPreferences(CACHE_PREFS, Context.MODE_PRIVATE);
        final String cached = cache == null ? null : cache.getString(fullUrl, null);
        if (cached == null && !connected(c)) {
            failLater(ui, task, "no network");
            return;
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                final Response r;
                if (cached != null) {
                    r = new Response(cached, true);
                } else {
                    String body;
                    try {
                        body = get(fullUrl);
                    } catch (IOException e) {
                        failLater(ui, task, e.toString());
                        return;
                    }
                    if (cache != null) {
                        cache.edit().putString(fullUrl, body).commit();
                    }
                    r = new Response(body, false);
                }
                if (!cancelled) {
                    task.doInBackground(r);
                }
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        cancleDialog();
                        if (!cancelled) {
                            task.doInUI(r, 0);
                        }
                    }
                });
            }
        });
    }

    private void failLater(Handler ui, final NetTask task, String why) {
        final Response r = new Response("", false);
        r.msg = why;
        ui.post(new Runnable() {
            @Override
            public void run() {
                cancleDialog();
                if (!cancelled) {
                    task.onErray(r);
                }
            }
        });
    }

    private void showDialog(Context c) {
        if (!(c instanceof Activity) || ((Activity) c).isFinishing()
                || Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        cancleDialog();
        dialog = new ProgressDialog(c);
        dialog.setMessage(dialogMsg);
        dialog.show();
    }

    private static boolean connected(Context c) {
        if (c == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    private String fullUrl() {
        StringBuilder q = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() == null) continue;
                    q.append(q.length() == 0 ? "" : "&")
                            .append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        if (q.length() == 0) return url;
        return url + (url.indexOf('?') < 0 ? "?" : "&") + q;
    }

    private static String get(String address) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(address).openConnection();
        try {
            con.setRequestMethod("GET");
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            InputStream in;
            try {
                in = con.getInputStream();
            } catch (IOException e) {
                in = con.getErrorStream(); // HTTP status is ignored: read the error body too
                if (in == null) throw e;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            con.disconnect();
        }
    }
}
