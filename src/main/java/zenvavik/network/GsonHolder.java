/*
 * Keeps one shared Gson, built eagerly when the class loads, whose Date adapter turns every Date
 * field into null whatever the JSON holds. Callers reach it through getInstance().getGson().
 */
package zenvavik.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class GsonHolder {

    private Gson gson;

    private static GsonHolder instance = new GsonHolder();

    private GsonHolder() {
        gson = createGson();
    }

    private Gson createGson() {
        GsonBuilder builder = new GsonBuilder();

        // 日期字段一律不解析
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {

            // The element is never read, so malformed or unexpected date values never raise a
            // parse error.
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return null;
            }
        });
        return builder.create();
    }

    public static GsonHolder getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
