// Stand-in for dhroid's IocContainer, a replacement written from the app's callers.
package net.duohuo.dhroid.ioc;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/** Process-wide holder of one instance per class, plus the application context. */
public class IocContainer {

    private static final IocContainer SHARE = new IocContainer();

    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();
    private volatile Context appContext;

    public static IocContainer getShare() {
        return SHARE;
    }

    /** Called by the Application's onCreate. */
    public void initApplication(Application app) {
        appContext = app;
    }

    public Context getApplicationContext() {
        return appContext;
    }

    /** The shared instance of {@code type}, created once with its no-arg constructor. */
    public synchronized <T> T get(Class<T> type) {
        Object o = instances.get(type);
        if (o == null) {
            try {
                Constructor<T> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                o = c.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + type.getName(), e);
            }
            instances.put(type, o);
        }
        return type.cast(o);
    }
}
