// Stand-in for the Baidu SDK class LocationClient, written from the app's callers.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * A location device. start() and requestLocation() (while started) each deliver ONE fix to the
 * registered listeners, posted to the main thread; the scan span does not repeat it. The fix is read,
 * at delivery time, from the system properties {@code baidu.location.lat} / {@code baidu.location.lon}
 * (bd09ll degrees; default 29.8683, 121.5440, Ningbo) with a radius of 30 m.
 */
public class LocationClient {
    public static final String PROP_LAT = "baidu.location.lat";
    public static final String PROP_LON = "baidu.location.lon";
    static final double DEFAULT_LAT = 29.8683, DEFAULT_LON = 121.5440;
    static final float RADIUS = 30f;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Accepted and ignored (see {@link LocationClientOption}). */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        postFix();
    }

    public void stop() {
        started = false;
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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation fix = new BDLocation();
                fix.setLatitude(property(PROP_LAT, DEFAULT_LAT));
                fix.setLongitude(property(PROP_LON, DEFAULT_LON));
                fix.setRadius(RADIUS);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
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
