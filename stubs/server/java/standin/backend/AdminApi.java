/*
 * Stand-in for the app's backend (not the real service): the stand-in server's own endpoints —
 * the files it holds (/files/...: uploads, generated pictures for the seeded data, the React
 * Native bundle zip, uploaded videos), simple web pages for the app's web views (/m/...), the
 * video upload endpoint behind the VOD upload stand-in (POST /stub/vod/upload), and a few
 * test-only endpoints: GET /stub/state (row counts), GET /stub/state/{name} (a table's rows, or
 * the records "feedbacks", "reports", "shares", "corrections", "closings", or "tokens", "sms"),
 * POST /stub/expire-tokens (every access token, or ?userId= one user's, answers 401 from then on),
 * POST /stub/reset (reload the data file), POST /stub/settings/{name} (the JSON body replaces that
 * setting until the next reset), POST /stub/users/{id}/vip (makes that user a vip).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class AdminApi extends Api {

    AdminApi(Context ctx) {
        super(ctx);
    }

    void routes(Router plain) {
        plain.get("stub/state", req -> {
            JsonObject tables = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> e : store().tables().entrySet()) {
                tables.addProperty(e.getKey(), e.getValue().size());
            }
            JsonObject records = new JsonObject();
            for (Map.Entry<String, List<JsonObject>> e : store().records.entrySet()) {
                records.addProperty(e.getKey(), e.getValue().size());
            }
            return ok(Json.obj("tables", tables, "records", records, "files", store().files.size(),
                    "accessTokens", store().accessTokens.size()));
        });
        plain.get("stub/state/{name}", this::state);
        plain.post("stub/expire-tokens", req -> {
            long userId = req.qLong("userId", 0);
            int n = 0;
            for (Store.Token t : store().accessTokens.values()) {
                // Tokens already expired are skipped, so the reply counts only newly expired ones;
                // userId 0 selects every user's tokens.
                if (!t.expired && (userId == 0 || t.userId == userId)) {
                    t.expired = true;
                    n++;
                }
            }
            return ok(n);
        });
        plain.post("stub/reset", req -> {
            ctx.server.reset();
            return ok();
        });
        plain.post("stub/settings/{name}", req -> {
            store().settings.add(req.var("name"), Json.parse(req.bodyText()));
            return ok();
        });
        plain.post("stub/users/{id}/vip", req -> {
            require("users", req.longVar("id"), "用户").addProperty("vip", 1);
            return ok();
        });
        plain.post("stub/vod/upload", this::vodUpload);
    }

    private Reply state(Req req) {
        String name = req.var("name");
        if ("tokens".equals(name)) {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Store.Token> e : store().accessTokens.entrySet()) {
                out.add(Json.obj("token", e.getKey(), "userId", e.getValue().userId,
                        "loginType", e.getValue().loginType, "expired", e.getValue().expired));
            }
            return ok(out);
        }
        if ("sms".equals(name)) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, Store.SmsCode> e : store().smsCodes.entrySet()) {
                out.add(e.getKey(), Json.obj("code", e.getValue().code, "rnd", e.getValue().rnd));
            }
            return ok(out);
        }
        if (store().records.containsKey(name)) {
            return ok(store().records.get(name));
        }
        if (store().tables().containsKey(name)) {
            return ok(store().table(name));
        }
        return ok(new JsonArray());
    }

    /** The video file for an upload authorised by videos/uploadVideo (raw body or part "file"). */
    private Reply vodUpload(Req req) {
        String videoId = req.q("videoId", "");
        JsonObject upload = store().first("vodUploads", u -> videoId.equals(Json.str(u, "videoId")));
        if (upload == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "上传地址无效");
        }
        String auth = req.q("uploadAuth", req.header("authorization"));
        if (auth != null && !auth.isEmpty() && !auth.equals(Json.str(upload, "uploadAuth"))) {
            return Reply.fail(Reply.BUSINESS_ERROR, "上传凭证无效");
        }
        byte[] bytes = req.body;
        String type = req.header("content-type");
        for (Media.Part part : req.parts()) {
            if (part.filename != null || "file".equals(part.name)) {
                bytes = part.bytes;
                type = part.contentType;
            }
        }
        if (bytes.length == 0) {
            return Reply.fail(Reply.BUSINESS_ERROR, "没有收到文件");
        }
        String path = "/files/vod/" + videoId + ".mp4";
        store().files.put(path, new Store.FileEntry(bytes, type == null || type.startsWith("multipart") ? "video/mp4" : type, 0, 0));
        upload.addProperty("uploaded", true);
        upload.addProperty("path", path);
        upload.addProperty("size", bytes.length);
        return ok(Json.obj("videoId", videoId, "url", req.views.url(path)));
    }

    /** Builds the React Native bundle zips named in the data file's versions (at start). */
    static void installBundles(Store store) {
        JsonObject versions = Json.child(store.settings, "versions");
        if (versions == null) {
            return;
        }
        for (Map.Entry<String, JsonElement> e : versions.entrySet()) {
            JsonObject v = e.getValue().getAsJsonObject();
            JsonObject bundle = Json.child(v, "bundle");
            String path = Json.str(v, "updateUrl");
            if (bundle != null && path != null && path.startsWith("/files/")) {
                byte[] zip = Media.bundleZip(Json.num(v, "latestVersion", 1), Json.str(v, "versionName", ""),
                        Json.str(bundle, "text", ""));
                store.files.put(path, new Store.FileEntry(zip, "application/zip", 0, 0));
            }
        }
    }

    /** A held or generated file, or a web page; null when the path is neither. */
    static Reply fileOrPage(Store store, Req req) {
        if (!"GET".equals(req.method) && !"HEAD".equals(req.method)) {
            return null;
        }
        if (req.path.startsWith("/files/")) {
            Store.FileEntry f = store.files.get(req.path);
            // A missing seeded PNG is built by Media.seedPng from the name between /files/seed/
            // and .png and kept in the file map, so later requests reuse it. For example,
            // /files/seed/rose.png passes "rose", since 12 is the length of "/files/seed/".
            if (f == null && req.path.startsWith("/files/seed/") && req.path.endsWith(".png")) {
                String name = req.path.substring(12, req.path.length() - 4);
                f = new Store.FileEntry(Media.seedPng(name, Media.SEED_WIDTH, Media.SEED_HEIGHT), "image/png",
                        Media.SEED_WIDTH, Media.SEED_HEIGHT);
                store.files.put(req.path, f);
            } else if (f == null && req.path.startsWith("/files/seed/") && req.path.endsWith(".mp4")) {
                // Seeded videos have no footage: an empty MP4 (just its file-type box).
                f = new Store.FileEntry(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                        'i', 's', 'o', 'm', 'm', 'p', '4', '1'}, "video/mp4", 0, 0);
                store.files.put(req.path, f);
            }
            return f == null ? null : Reply.bytes(f.contentType, f.bytes);
        }
        if (req.path.startsWith("/m/") || req.path.equals("/m")) {
            return Reply.text("text/html; charset=utf-8", page(store, req));
        }
        return null;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    /** Plain pages for the web views: plants (/m/wiki/{id}), articles, themes, videos, others. */
    private static String page(Store store, Req req) {
        String[] seg = Router.split(req.path);
        Views v = req.views;
        long id = -1;
        if (seg.length >= 3) {
            try {
                id = Long.parseLong(seg[2]);
            } catch (NumberFormatException e) {
                id = -1;
            }
        }
        String kind = seg.length >= 2 ? seg[1] : "";
        if ("wiki".equals(kind) && store.find("plants", id) != null) {
            JsonObject p = store.find("plants", id);
            StringBuilder b = new StringBuilder();
            b.append("<p><i>").append(esc(Json.str(p, "latinName"))).append("</i></p>");
            b.append("<p>").append(esc(Json.str(p, "family"))).append(" · ").append(esc(Json.str(p, "genus"))).append("</p>");
            for (String pic : Json.strings(p, "pictures")) {
                b.append("<img src=\"").append(esc(v.url(Views.filePath(pic)))).append("\" width=\"100%\">");
            }
            b.append("<p>").append(esc(Json.str(p, "description", ""))).append("</p>");
            for (String[] f : new String[][]{{"分布", "distributeArea"}, {"光照", "light"}, {"温度", "temperature"},
                    {"浇水", "watering"}, {"土壤", "soil"}, {"花语", "implication"}}) {
                if (Json.has(p, f[1])) {
                    b.append("<p><b>").append(f[0]).append("：</b>").append(esc(Json.str(p, f[1]))).append("</p>");
                }
            }
            return html(Json.str(p, "name"), b.toString());
        }
        if ("articles".equals(kind) && store.find("articles", id) != null) {
            JsonObject a = store.find("articles", id);
            return html(Json.str(a, "title"), Json.str(a, "contents", ""));
        }
        if ("themes".equals(kind) && store.find("themes", id) != null) {
            JsonObject t = store.find("themes", id);
            return html(Json.str(t, "title"), "<p>" + esc(Json.str(t, "introduction", "")) + "</p>");
        }
        if ("videos".equals(kind) && store.find("videos", id) != null) {
            JsonObject t = store.find("videos", id);
            return html(Json.str(t, "title"), "<video controls width=\"100%\" src=\"" + esc(v.url(Json.str(t, "file")))
                    + "\"></video><p>" + esc(Json.str(t, "description", "")) + "</p>");
        }
        return html("植物百科", "<p>" + esc(req.path) + "</p>");
    }
}
