// Stand-in for dhroid's InjectUtil, a replacement written from the app's callers.
package net.duohuo.dhroid.ioc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import net.duohuo.dhroid.ioc.annotation.Inject;
import net.duohuo.dhroid.ioc.annotation.InjectExtra;
import net.duohuo.dhroid.ioc.annotation.InjectView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fills the annotated fields (private included, up to the first android/java superclass) of an
 * Activity, a support Fragment (views from getView(), so call it in onActivityCreated) or any
 * other object (only @Inject applies there).
 */
public final class InjectUtil {

    private InjectUtil() {
    }

    public static void inject(final Object target) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        Activity act = target instanceof Activity ? (Activity) target
                : target instanceof Fragment ? ((Fragment) target).getActivity() : null;
        View root = target instanceof Fragment ? ((Fragment) target).getView() : null;

        // Pass 1: layouts (needed by inView fields), container objects, intent extras.
        for (Field f : fields) {
            f.setAccessible(true);
            InjectView iv = f.getAnnotation(InjectView.class);
            if (iv != null && iv.layout() != -1 && act != null) {
                set(f, target, LayoutInflater.from(act).inflate(iv.layout(), null));
            }
            if (f.isAnnotationPresent(Inject.class)) {
                set(f, target, IocContainer.getShare().get(f.getType()));
            }
            InjectExtra ex = f.getAnnotation(InjectExtra.class);
            if (ex != null && act != null) {
                Intent in = act.getIntent();
                Bundle b = in == null ? null : in.getExtras();
                String v = b == null ? null : b.getString(ex.name());
                set(f, target, v == null ? ex.def() : v);
            }
        }

        // Pass 2: views by id, with their listeners.
        for (Field f : fields) {
            InjectView iv = f.getAnnotation(InjectView.class);
            if (iv == null || iv.layout() != -1 || iv.id() == -1) {
                continue;
            }
            View v;
            if (iv.inView().length() > 0) {
                View parent = (View) valueOf(fields, target, iv.inView());
                v = parent == null ? null : parent.findViewById(iv.id());
            } else if (target instanceof Activity) {
                v = act.findViewById(iv.id());
            } else {
                v = root == null ? null : root.findViewById(iv.id());
            }
            if (v == null) {
                continue;
            }
            set(f, target, v);
            if (iv.click().length() > 0) {
                final Method m = findMethod(target.getClass(), iv.click(), View.class);
                if (m != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            call(m, target, view);
                        }
                    });
                }
            }
            if (iv.itemClick().length() > 0 && v instanceof AdapterView) {
                final Method m = findMethod(target.getClass(), iv.itemClick(),
                        AdapterView.class, View.class, int.class, long.class);
                if (m != null) {
                    ((AdapterView<?>) v).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            call(m, target, parent, view, pos, id);
                        }
                    });
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String n = c.getName();
        return n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.");
    }

    private static Object valueOf(List<Field> fields, Object target, String name) {
        for (Field f : fields) {
            if (f.getName().equals(name)) {
                try {
                    return f.get(target);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return null;
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The named method with these parameters, declared by the class or a superclass; null if none. */
    private static Method findMethod(Class<?> c, String name, Class<?>... params) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
                // try the superclass
            }
        }
        return null;
    }

    private static void call(Method m, Object target, Object... args) {
        try {
            m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException) throw (RuntimeException) c;
            if (c instanceof Error) throw (Error) c;
            throw new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
