/*
 * Stand-in for the app's backend (not the real service): JSON helpers shared by the stand-in
 * server's store, views and handlers. Gson only.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class Json {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        return JsonParser.parseString(text);
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        if (value instanceof String) {
            return new JsonPrimitive((String) value);
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(tree(item));
            }
            return array;
        }
        return GSON.toJsonTree(value);
    }

    /** Builds an object from alternating keys and values. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        return (JsonArray) tree(items == null ? new ArrayList<>() : items);
    }

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        if (!has(o, key)) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null ? def : s;
    }

    static long lng(JsonObject o, String key, long def) {
        if (!has(o, key)) {
            return def;
        }
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            try {
                return (long) Double.parseDouble(o.get(key).getAsString());
            } catch (RuntimeException e2) {
                return def;
            }
        }
    }

    static int num(JsonObject o, String key, int def) {
        return (int) lng(o, key, def);
    }

    static double dbl(JsonObject o, String key, double def) {
        if (!has(o, key)) {
            return def;
        }
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        if (!has(o, key)) {
            return def;
        }
        try {
            return o.get(key).getAsBoolean();
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonObject child(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    /** The array under key; created and stored when absent. */
    static JsonArray list(JsonObject o, String key) {
        if (has(o, key) && o.get(key).isJsonArray()) {
            return o.getAsJsonArray(key);
        }
        JsonArray array = new JsonArray();
        o.add(key, array);
        return array;
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (has(o, key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (!e.isJsonNull()) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    static List<Long> longs(JsonObject o, String key) {
        List<Long> out = new ArrayList<>();
        if (has(o, key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                if (!e.isJsonNull()) {
                    out.add(e.getAsLong());
                }
            }
        }
        return out;
    }

    static boolean containsLong(JsonArray array, long value) {
        for (JsonElement e : array) {
            if (!e.isJsonNull() && e.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    /** Adds value unless present; true when added. */
    static boolean addLong(JsonArray array, long value) {
        if (containsLong(array, value)) {
            return false;
        }
        array.add(value);
        return true;
    }

    /** Removes value when present; true when removed. */
    static boolean removeLong(JsonArray array, long value) {
        for (int i = 0; i < array.size(); i++) {
            if (!array.get(i).isJsonNull() && array.get(i).getAsLong() == value) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }
}
