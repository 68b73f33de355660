// Stand-in for the Baidu SDK class LocationClient, written from the app's callers.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * A location device. start() and requestLocation() (while started) each deliver a fix to the
 * registered listeners, posted to the main thread; while started with a scan span of 1000 ms or
 * more, the fix is delivered again every scan span until stop(). The fix is read,
 * at delivery time, from the system properties {@code baidu.location.lat} / {@code baidu.location.lon}
 * (bd09ll degrees; default 29.8683, 121.5440, Ningbo) with a radius of 30 m.
 */
public class LocationClient {
    public static final String PROP_LAT = "baidu.location.lat";
    public static final String PROP_LON = "baidu.location.lon";
    static final double DEFAULT_LAT = 29.8683, DEFAULT_LON = 121.5440;
    static final float RADIUS = 30f;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            deliver();
            handler.postDelayed(this, scanSpan);
        }
    };
    private boolean started;
    private int scanSpan;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Takes the scan span; the other options are accepted and ignored. */
    public void setLocOption(LocationClientOption option) {
        scanSpan = option.scanSpan;
    }

    public void start() {
        started = true;
        postFix();
        handler.removeCallbacks(repeat);
        if (scanSpan >= 1000) handler.postDelayed(repeat, scanSpan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(repeat);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0 when a fix was posted, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        postFix();
        return 0;
    }

    private void postFix() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        if (!started) return;
        BDLocation fix = new BDLocation();
        fix.setLatitude(property(PROP_LAT, DEFAULT_LAT));
        fix.setLongitude(property(PROP_LON, DEFAULT_LON));
        fix.setRadius(RADIUS);
        for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
            l.onReceiveLocation(fix);
        }
    }

    private static double property(String name, double fallback) {
        String v = System.getProperty(name);
        if (v == null) return fallback;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
