/*
 * Stand-in for the app's backend (not the real service): one HTTP answer of the stand-in server,
 * usually the app's envelope {"code":0,"description":"...","payload":...}
 * (code 0 success, -1 server error, -2 business error, 2001 sign-in required; the app shows the
 * description of any other code, such as a wrong SMS code's).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Reply {

    static final int OK = 0;
    static final int SERVER_ERROR = -1;
    static final int BUSINESS_ERROR = -2;
    static final int AUTH_REQUIRED = 2001;
    static final int WRONG_SMS_CODE = 1002;

    final int status;
    final String contentType;
    final byte[] body;

    Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply envelope(int status, int code, String description, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("description", description);
        o.add("payload", Json.tree(payload));
        return json(status, o);
    }

    static Reply ok(Object payload) {
        return envelope(200, OK, "成功", payload);
    }

    static Reply fail(int code, String description) {
        return envelope(200, code, description, null);
    }

    static Reply json(int status, JsonElement element) {
        return new Reply(status, "application/json; charset=utf-8",
                Json.GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    static Reply text(String contentType, String text) {
        return new Reply(200, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes);
    }
}
