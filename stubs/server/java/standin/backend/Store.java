/*
 * Stand-in for the app's backend (not the real service): the in-memory data of the stand-in
 * server. Seeded from the data file (tables of JSON rows plus "settings"); every create, vote,
 * follow and delete changes these rows. Also holds the uploaded files, the SMS codes it "sent"
 * and the issued tokens.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    /** An uploaded or generated file the server serves back under /files/. */
    static final class FileEntry {
        final byte[] bytes;
        final String contentType;
        final int width;
        final int height;

        FileEntry(byte[] bytes, String contentType, int width, int height) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.width = width;
            this.height = height;
        }
    }

    /** An access token and the user it belongs to; expired ones answer 401. */
    static final class Token {
        final long userId;
        final int loginType;
        boolean expired;

        Token(long userId, int loginType) {
            this.userId = userId;
            this.loginType = loginType;
        }
    }

    /** The code sent to a mobile number and the random value handed back with it. */
    static final class SmsCode {
        final String code;
        final long rnd;

        SmsCode(String code, long rnd) {
            this.code = code;
            this.rnd = rnd;
        }
    }

    final JsonObject settings;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> nextIds = new HashMap<>();
    final Map<String, FileEntry> files = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    /** Posted bodies that only get recorded (feedbacks, reports, shares, corrections, closings). */
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();

    private Store(JsonObject data) {
        JsonObject s = Json.child(data, "settings");
        settings = s == null ? new JsonObject() : s;
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                long max = 0;
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    if (row.isJsonObject()) {
                        JsonObject o = row.getAsJsonObject();
                        rows.add(o);
                        max = Math.max(max, Json.lng(o, "id", 0));
                    }
                }
                tables.put(e.getKey(), rows);
                nextIds.put(e.getKey(), max + 1);
            }
        }
    }

    static Store load(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement root = com.google.gson.JsonParser.parseReader(reader);
            return new Store(root.getAsJsonObject());
        }
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Map<String, List<JsonObject>> tables() {
        return tables;
    }

    JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (Json.lng(row, "id", Long.MIN_VALUE) == id) {
                return row;
            }
        }
        return null;
    }

    JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (test.test(row)) {
                out.add(row);
            }
        }
        return out;
    }

    long nextId(String table) {
        long id = nextIds.getOrDefault(table, 1L);
        nextIds.put(table, id + 1);
        return id;
    }

    /** Adds the row with a fresh id (and creationTime when absent) and returns it. */
    JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", nextId(table));
        if (!row.has("creationTime")) {
            row.addProperty("creationTime", System.currentTimeMillis());
        }
        table(table).add(row);
        return row;
    }

    boolean remove(String table, long id) {
        return table(table).removeIf(row -> Json.lng(row, "id", Long.MIN_VALUE) == id);
    }

    int removeWhere(String table, Predicate<JsonObject> test) {
        int before = table(table).size();
        table(table).removeIf(test);
        return before - table(table).size();
    }

    void record(String kind, JsonObject body) {
        body.addProperty("recordedAt", System.currentTimeMillis());
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(body);
    }
}
