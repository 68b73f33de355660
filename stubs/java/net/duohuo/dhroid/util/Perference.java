// Stand-in for dhroid's Perference, a replacement written from the app's callers.
package net.duohuo.dhroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.duohuo.dhroid.ioc.IocContainer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's preference beans: all public non-static fields of the subclass are kept as
 * one JSON object (field name to value, Gson with the field's generic type) in SharedPreferences
 * of the IocContainer's application context, under the subclass's class name.
 */
public class Perference {

    private static final String PREFS = "dhroid_perference";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Replaces the fields with the stored values; fields with nothing stored keep their value. */
    public void load() {
        SharedPreferences sp = prefs();
        String json = sp == null ? null : sp.getString(getClass().getName(), null);
        if (json == null) {
            return;
        }
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        try {
            for (Field f : fields()) {
                if (o.has(f.getName())) {
                    f.set(this, GSON.fromJson(o.get(f.getName()), f.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Stores the current field values. */
    public void commit() {
        SharedPreferences sp = prefs();
        if (sp == null) {
            return;
        }
        JsonObject o = new JsonObject();
        try {
            for (Field f : fields()) {
                o.add(f.getName(), GSON.toJsonTree(f.get(this), f.getGenericType()));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        sp.edit().putString(getClass().getName(), GSON.toJson(o)).commit();
    }

    private List<Field> fields() {
        List<Field> list = new ArrayList<Field>();
        for (Field f : getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                list.add(f);
            }
        }
        return list;
    }

    private static SharedPreferences prefs() {
        Context c = IocContainer.getShare().getApplicationContext();
        return c == null ? null : c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
