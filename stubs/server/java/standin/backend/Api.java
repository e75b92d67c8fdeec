/*
 * Stand-in for the app's backend (not the real service): base of the stand-in server's handler
 * groups (one per area of the app's jobs), with the helpers they share.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

abstract class Api {

    /** What the handlers reach through: the running server, its current data and signer. */
    static final class Context {
        final BackendServer server;

        Context(BackendServer server) {
            this.server = server;
        }

        Store store() {
            return server.store();
        }

        Signer signer() {
            return server.signer();
        }
    }

    final Context ctx;

    Api(Context ctx) {
        this.ctx = ctx;
    }

    Store store() {
        return ctx.store();
    }

    static Reply ok(Object payload) {
        return Reply.ok(payload);
    }

    static Reply ok() {
        return Reply.ok(null);
    }

    JsonObject require(String table, long id, String what) {
        JsonObject row = store().find(table, id);
        if (row == null) {
            throw ApiError.notFound(what);
        }
        return row;
    }

    /** The row with the id, which must be the user's own: another's is refused with the message. */
    JsonObject requireOwn(String table, long id, String what, long me, String notOwn) {
        JsonObject row = require(table, id, what);
        if (Json.lng(row, "userId", 0) != me) {
            throw ApiError.business(notOwn);
        }
        return row;
    }

    /** Adds or removes the user in the row's voterIds; true when the vote now stands. */
    static boolean setVote(JsonObject row, long userId, boolean up) {
        JsonArray voters = Json.list(row, "voterIds");
        JsonObject times = Json.child(row, "voteTimes");
        if (times == null) {
            times = new JsonObject();
            row.add("voteTimes", times);
        }
        if (up) {
            if (Json.addLong(voters, userId)) {
                times.addProperty(String.valueOf(userId), System.currentTimeMillis());
            }
        } else {
            Json.removeLong(voters, userId);
            times.remove(String.valueOf(userId));
        }
        return up;
    }

    /** zenvavik.bean.Voter rows of the row's voters, newest vote first, paged. */
    static JsonObject voters(Req req, JsonObject row, int targetType) {
        JsonObject times = Json.child(row, "voteTimes");
        List<JsonObject> rows = new ArrayList<>();
        List<Long> ids = Json.longs(row, "voterIds");
        for (int i = ids.size() - 1; i >= 0; i--) {
            long uid = ids.get(i);
            rows.add(Json.obj("id", uid, "userId", uid, "targetType", targetType,
                    "createTime", times == null ? 0 : Json.lng(times, String.valueOf(uid), 0)));
        }
        return req.views.page(rows, req, v -> {
            v.add("user", req.views.user(Json.lng(v, "userId", 0)));
            return v;
        });
    }

    /** Stored picture names from an app body's "pictures" (file names given by the upload). */
    List<String> uploadedPictures(JsonObject body) {
        List<String> out = new ArrayList<>();
        for (String name : Json.strings(body, "pictures")) {
            out.add(storedPath(name));
        }
        if (out.isEmpty()) {
            for (String token : Json.strings(body, "pictureFileTokens")) {
                JsonObject upload = store().first("uploads", u -> token.equals(Json.str(u, "fileToken")));
                if (upload != null) {
                    out.add(Json.str(upload, "path"));
                }
            }
        }
        return out;
    }

    /** The served path of an uploaded file name or URL (a seeded name stays as it is). */
    String storedPath(String nameOrUrl) {
        if (nameOrUrl == null) {
            return null;
        }
        int at = nameOrUrl.indexOf("/files/");
        if (at >= 0) {
            return nameOrUrl.substring(at);
        }
        JsonObject upload = store().first("uploads", u -> nameOrUrl.equals(Json.str(u, "fileName")));
        return upload != null ? Json.str(upload, "path") : nameOrUrl;
    }

    /** A notification for the owner of something the user acted on (not for own actions). */
    void notify(long toUserId, long fromUserId, String type, String content, int targetType, long targetId) {
        if (toUserId == 0 || toUserId == fromUserId) {
            return;
        }
        store().insert("messages", Json.obj("userId", toUserId, "fromUserId", fromUserId, "type", type,
                "content", content, "targetType", targetType, "targetId", targetId, "viewed", false));
    }

    /** The region full name for a region code, from the regions table. */
    String regionName(String code) {
        if (code == null) {
            return null;
        }
        JsonObject region = store().first("regions", o -> code.equals(Json.str(o, "code")));
        return region == null ? null : Json.str(region, "fullName", Json.str(region, "name"));
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
