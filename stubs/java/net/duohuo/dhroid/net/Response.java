// Stand-in for dhroid's Response, a replacement written from the app's callers.
package net.duohuo.dhroid.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A reply body; code/msg are the top-level "code"/"msg" of a JSON object body, if present. */
public class Response {

    public String code;
    public String msg;

    private final String plain;
    private final boolean cache;

    Response(String plain, boolean cache) {
        this.plain = plain;
        this.cache = cache;
        try {
            JsonElement e = JsonParser.parseString(plain);
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                code = text(o.get("code"));
                msg = text(o.get("msg"));
            }
        } catch (RuntimeException notJson) {
            // plain text body: no code/msg
        }
    }

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The body as text ("" after a transport failure). */
    public String plain() {
        return plain;
    }

    /** True when the reply was served from the cache. */
    public boolean isCache() {
        return cache;
    }
}
