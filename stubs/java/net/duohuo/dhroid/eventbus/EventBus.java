// Stand-in for dhroid's EventBus, a replacement written from the app's callers.
package net.duohuo.dhroid.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners per event name and tag, called on the main thread. An event fired while a tag that
 * has registered for it is unregistered is kept for that tag and delivered when it registers
 * again; an event nobody has registered for yet is kept for the first tag that registers.
 */
public class EventBus {

    /** event -> tag -> listener; a null listener marks a tag that registered before and left. */
    private final Map<String, Map<String, OnEventListener>> listeners =
            new HashMap<String, Map<String, OnEventListener>>();
    /** event + '\0' + tag (tag "" = anybody) -> events waiting. */
    private final Map<String, List<Event>> pending = new HashMap<String, List<Event>>();

    public synchronized void registerListener(String event, String tag, OnEventListener listener) {
        Map<String, OnEventListener> tags = listeners.get(event);
        if (tags == null) {
            tags = new LinkedHashMap<String, OnEventListener>();
            listeners.put(event, tags);
        }
        tags.put(tag, listener);
        for (String key : new String[] {key(event, tag), key(event, "")}) {
            List<Event> due = pending.remove(key);
            if (due != null) {
                for (Event e : due) {
                    post(listener, e);
                }
            }
        }
    }

    public synchronized void unregisterListener(String event, String tag) {
        Map<String, OnEventListener> tags = listeners.get(event);
        if (tags != null && tags.containsKey(tag)) {
            tags.put(tag, null);
        }
    }

    public synchronized void fireEvent(String event, Object... params) {
        Event e = new Event(params == null ? new Object[0] : params);
        Map<String, OnEventListener> tags = listeners.get(event);
        if (tags == null || tags.isEmpty()) {
            keep(key(event, ""), e);
            return;
        }
        for (Map.Entry<String, OnEventListener> t : tags.entrySet()) {
            if (t.getValue() != null) {
                post(t.getValue(), e);
            } else {
                keep(key(event, t.getKey()), e);
            }
        }
    }

    private void keep(String key, Event e) {
        List<Event> list = pending.get(key);
        if (list == null) {
            list = new ArrayList<Event>();
            pending.put(key, list);
        }
        list.add(e);
    }

    private static String key(String event, String tag) {
        return event + '\0' + tag;
    }

    private static void post(final OnEventListener l, final Event e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.doInUI(e);
            }
        });
    }
}
