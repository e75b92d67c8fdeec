/*
 * Stand-in for the app's backend (not the real service): the remaining calls of the stand-in
 * server — notifications (messages) and push settings, feedback, reports, shares, the version
 * checks (app and React Native bundle), and the picture uploads (multipart; the stored bytes are
 * served back under /files/up/).
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

final class MiscApi extends Api {

    private static final List<String> MESSAGE_TYPES = Arrays.asList("comment", "vote", "system");

    MiscApi(Context ctx) {
        super(ctx);
    }

    void routes(Router r) {
        r.get("messages/comment", req -> messages(req, "comment"));
        r.get("messages/vote", req -> messages(req, "vote"));
        r.get("messages/system", req -> messages(req, "system"));
        r.post("messages/delete", this::deleteMessages);
        r.get("messages/fetchUnViewedCount", req -> {
            long me = req.requireUser();
            return ok((long) store().where("messages", m -> mine(m, me) && !Json.bool(m, "viewed", false)).size());
        });
        r.get("messages/all/fetchUnViewedCount", this::unviewedCounts);
        r.post("messages/viewed", this::viewed);
        r.post("messages/viewedAll", this::viewedAll);
        r.get("pushs/config", req -> {
            long me = req.requireUser();
            return ok(Json.obj("userId", me, "disabled", Json.bool(store().find("users", me), "pushDisabled", false)));
        });
        r.post("pushs/config", req -> {
            long me = req.requireUser();
            store().find("users", me).addProperty("pushDisabled", Json.bool(req.json(), "disabled", false));
            return ok();
        });
        r.post("feedbacks", this::feedback);
        r.post("reports/{type}/{id}", this::report);
        r.post("shares", this::share);
        r.get("versionInfos/{type}/{versionCode}/check", this::versionCheck);
        r.post("resources/upload/image", this::upload);
        r.post("resources/reUpload/image", this::reUpload);
    }

    // ---- notifications ----------------------------------------------------------------------

    private static boolean mine(JsonObject m, long me) {
        return Json.lng(m, "userId", 0) == me;
    }

    private Reply messages(Req req, String type) {
        long me = req.requireUser();
        List<JsonObject> rows = Views.newestFirst(store().where("messages", m -> mine(m, me) && type.equals(Json.str(m, "type"))));
        return ok(req.views.page(rows, req, m -> {
            long from = Json.lng(m, "fromUserId", 0);
            return Json.obj("id", Json.lng(m, "id", 0), "type", type, "title", Json.str(m, "title", ""),
                    "content", Json.str(m, "content", ""), "creationTime", Json.lng(m, "creationTime", 0),
                    "viewed", Json.bool(m, "viewed", false), "userId", me, "fromUserId", from,
                    "user", from == 0 ? null : req.views.user(from), "targetType", Json.num(m, "targetType", 0),
                    "targetId", Json.lng(m, "targetId", 0), "url", Json.str(m, "url"));
        }));
    }

    private Reply deleteMessages(Req req) {
        long me = req.requireUser();
        List<Long> ids = Json.longs(req.json(), "ids");
        store().removeWhere("messages", m -> mine(m, me) && ids.contains(Json.lng(m, "id", 0)));
        return ok();
    }

    private int unviewed(long me, Predicate<JsonObject> test) {
        return store().where("messages", m -> mine(m, me) && !Json.bool(m, "viewed", false) && test.test(m)).size();
    }

    private Reply unviewedCounts(Req req) {
        long me = req.requireUser();
        List<Long> counts = new ArrayList<>();
        String[] params = {"commentMinId", "voteMinId", "sysMinId"};
        for (int i = 0; i < 3; i++) {
            String type = MESSAGE_TYPES.get(i);
            long minId = req.qLong(params[i], 0);
            counts.add((long) unviewed(me, m -> type.equals(Json.str(m, "type")) && Json.lng(m, "id", 0) > minId));
        }
        return ok(counts);
    }

    private Reply viewed(Req req) {
        long me = req.requireUser();
        List<Long> ids = Json.longs(req.json(), "ids");
        for (JsonObject m : store().where("messages", m -> mine(m, me) && ids.contains(Json.lng(m, "id", 0)))) {
            m.addProperty("viewed", true);
        }
        return ok(unviewed(me, m -> true));
    }

    private Reply viewedAll(Req req) {
        long me = req.requireUser();
        String type = req.q("type", "");
        long maxId = req.qLong("maxId", 0);
        for (JsonObject m : store().where("messages", m -> mine(m, me) && type.equals(Json.str(m, "type"))
                && (maxId <= 0 || Json.lng(m, "id", 0) <= maxId))) {
            m.addProperty("viewed", true);
        }
        return ok();
    }

    // ---- feedback, reports, shares ----------------------------------------------------------

    private Reply feedback(Req req) {
        JsonObject body = req.json();
        if (Json.str(body, "description", "").trim().isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请填写反馈内容");
        }
        body.addProperty("userId", req.me());
        store().record("feedbacks", body);
        return ok();
    }

    private Reply report(Req req) {
        long me = req.requireUser();
        String reason = Json.str(req.json(), "reason", "").trim();
        if (reason.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请选择举报原因");
        }
        store().record("reports", Json.obj("userId", me, "targetType", req.longVar("type"),
                "targetId", req.longVar("id"), "reason", reason));
        return ok("举报成功");
    }

    private Reply share(Req req) {
        JsonObject body = req.json();
        body.addProperty("userId", req.me());
        store().record("shares", body);
        if (Json.num(body, "targetType", 0) == Views.F_VIDEO) {
            JsonObject v = store().find("videos", Json.lng(body, "targetId", 0));
            if (v != null) {
                v.addProperty("shareCount", Json.num(v, "shareCount", 0) + 1);
            }
        }
        return ok();
    }

    // ---- versions ---------------------------------------------------------------------------

    /**
     * The newest version of the type in the data file's "versions"; status 1 (no update) unless
     * it is newer than the asker's version code, then the status the data gives (2 optional,
     * 3 forced). No entry for the type: no payload.
     */
    private Reply versionCheck(Req req) {
        String type = req.var("type");
        long code = req.longVar("versionCode");
        JsonObject versions = Json.child(store().settings, "versions");
        JsonObject v = versions == null ? null : Json.child(versions, type);
        if (v == null) {
            return ok();
        }
        int latest = Json.num(v, "latestVersion", 0);
        JsonObject o = Json.obj("id", Json.lng(v, "id", 1), "type", type, "latestVersion", latest,
                "versionName", Json.str(v, "versionName"), "forceUpdateMaxVersion", Json.num(v, "forceUpdateMaxVersion", 0),
                "updateUrl", req.views.url(Json.str(v, "updateUrl")), "description", Json.str(v, "description", ""),
                "creationTime", Json.lng(v, "creationTime", 0),
                "status", code < latest ? Json.num(v, "status", 2) : 1);
        return ok(o);
    }

    // ---- uploads ----------------------------------------------------------------------------

    /** Stores the bytes under /files/up/ and records the upload (file name and token). */
    JsonObject storeUpload(Req req, Media.Part part) {
        String type = Media.imageType(part.bytes, part.contentType);
        long no = store().nextId("files");
        String path = "/files/up/" + no + Media.extension(type);
        int[] size = Media.imageSize(part.bytes);
        store().files.put(path, new Store.FileEntry(part.bytes, type, size[0], size[1]));
        String fileName = "up" + no + Media.extension(type);
        String token = UUID.randomUUID().toString().replace("-", "");
        store().insert("uploads", Json.obj("userId", req.me(), "path", path, "fileName", fileName, "fileToken", token,
                "originalName", part.filename, "size", part.bytes.length));
        return Json.obj("fileName", fileName, "fileToken", token, "url", req.views.url(path));
    }

    /** Multipart upload; answers each part name with the list of its stored files. */
    private Reply upload(Req req) {
        req.requireUser();
        List<Media.Part> parts = req.parts();
        JsonObject out = new JsonObject();
        for (Media.Part part : parts) {
            if (part.filename == null || part.name == null) {
                continue;
            }
            Json.list(out, part.name).add(storeUpload(req, part));
        }
        if (out.size() == 0) {
            return Reply.fail(Reply.BUSINESS_ERROR, "没有收到文件");
        }
        return ok(out);
    }

    /** The original (large) picture for an earlier upload: replaces the stored bytes. */
    private Reply reUpload(Req req) {
        req.requireUser();
        String token = null, fileName = null;
        Media.Part file = null;
        for (Media.Part part : req.parts()) {
            if ("fileToken".equals(part.name)) {
                token = part.text();
            } else if ("fileName".equals(part.name)) {
                fileName = part.text();
            } else if (part.filename != null) {
                file = part;
            }
        }
        String t = token, n = fileName;
        JsonObject upload = store().first("uploads", u -> t != null && t.equals(Json.str(u, "fileToken"))
                && (n == null || n.equals(Json.str(u, "fileName"))));
        if (upload == null || file == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "原图上传失败");
        }
        String type = Media.imageType(file.bytes, file.contentType);
        int[] size = Media.imageSize(file.bytes);
        store().files.put(Json.str(upload, "path"), new Store.FileEntry(file.bytes, type, size[0], size[1]));
        upload.addProperty("original", true);
        return ok(true);
    }
}
