/*
 * Stand-in for the app's backend (not the real service): one request as the stand-in server's
 * handlers see it (path variables, decoded query, body, signed-in user, views).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    final String method;
    /** Raw (still encoded) path, as the signature covers it. */
    final String rawPath;
    /** Decoded path. */
    final String path;
    /** Decoded query pairs in their order. */
    final List<String[]> queryPairs = new ArrayList<>();
    /** Decoded query; a repeated name keeps its last value. */
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> headers;
    final byte[] body;
    /** The address the app used to reach the server, e.g. http://localhost:8089. */
    final String base;
    final Map<String, String> vars = new LinkedHashMap<>();
    Long userId;
    /** The caller's address as the server saw it. */
    String remote;
    Views views;
    private JsonObject json;

    Req(String method, String rawPath, String rawQuery, Map<String, String> headers, byte[] body, String base) {
        this.method = method;
        this.rawPath = rawPath;
        this.path = decode(rawPath);
        this.headers = headers;
        this.body = body;
        this.base = base;
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                queryPairs.add(new String[]{name, value});
                query.put(name, value);
            }
        }
    }

    static String decode(String s) {
        try {
            // Percent-decoding only: the app's HTTP client leaves a literal '+' as '+' in paths
            // and query values (spaces go out as %20), and the signature covers the '+'.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    String var(String name) {
        return vars.get(name);
    }

    long longVar(String name) {
        try {
            return Long.parseLong(vars.get(name));
        } catch (NumberFormatException e) {
            throw ApiError.business("参数错误: " + name);
        }
    }

    String q(String name) {
        return query.get(name);
    }

    String q(String name, String def) {
        String v = query.get(name);
        return v == null ? def : v;
    }

    long qLong(String name, long def) {
        try {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int qInt(String name, int def) {
        return (int) qLong(name, def);
    }

    double qDouble(String name, double def) {
        try {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean qBool(String name) {
        return "true".equalsIgnoreCase(query.get(name));
    }

    String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body as an object (empty when there is none). */
    JsonObject json() {
        if (json == null) {
            JsonElement e;
            try {
                e = Json.parse(bodyText());
            } catch (RuntimeException ex) {
                throw ApiError.business("请求体不是JSON");
            }
            json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
        return json;
    }

    long requireUser() {
        if (userId == null) {
            throw new ApiError(Reply.AUTH_REQUIRED, "请先登录");
        }
        return userId;
    }

    long me() {
        return userId == null ? 0 : userId;
    }

    List<Media.Part> parts() {
        return Media.parseMultipart(header("content-type"), body);
    }
}
