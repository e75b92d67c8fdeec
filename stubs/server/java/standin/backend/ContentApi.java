/*
 * Stand-in for the app's backend (not the real service): content calls of the stand-in server —
 * articles and special columns (features), videos (with the upload authorisation for the VOD
 * upload stand-in), the plant encyclopedia (wiki), paintings, recommended apps, ads and
 * banners, the product list, search and plant cards.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class ContentApi extends Api {

    private final CommunityApi comments;

    ContentApi(Context ctx) {
        super(ctx);
        comments = new CommunityApi(ctx);
    }

    void routes(Router r) {
        // articles and features
        r.get("articles/today", this::today);
        r.get("articles/{id}", req -> article(req, req.longVar("id")));
        r.get("articles/{type}/{id}", req -> article(req, req.longVar("id")));
        r.get("articles/{id}/comments", req -> comments.comments(req, Views.C_ARTICLE, require("articles", req.longVar("id"), "文章")));
        r.get("articles/{type}/{id}/comments", req -> comments.comments(req, Views.C_ARTICLE, require("articles", req.longVar("id"), "文章")));
        r.post("articles/{id}/comment", req -> comments.comment(req, Views.C_ARTICLE, require("articles", req.longVar("id"), "文章")));
        r.post("articles/{type}/{id}/comment", req -> comments.comment(req, Views.C_ARTICLE, require("articles", req.longVar("id"), "文章")));
        r.get("features/articles", req -> articlePage(req, a -> true));
        r.get("features/{id}/articles", req -> {
            long id = req.longVar("id");
            require("features", id, "专栏");
            return articlePage(req, a -> Json.lng(a, "featureId", -1) == id);
        });
        r.get("search/article", req -> {
            if (req.q("type") != null) { // the cited-article search asks for search results
                req.vars.put("filterType", "article");
                return search(req);
            }
            String query = req.q("query", "").trim();
            return articlePage(req, a -> Json.str(a, "title", "").contains(query) || Json.str(a, "summary", "").contains(query));
        });
        r.get("features", req -> ok(req.views.page(Views.newestFirst(store().table("features")), req,
                f -> req.views.feature(Json.lng(f, "id", 0), req.qBool("latestArticle")))));
        r.get("features/{id}", req -> {
            require("features", req.longVar("id"), "专栏");
            return ok(req.views.feature(req.longVar("id"), true));
        });
        // videos
        r.get("videos", req -> videoPage(req, v -> true));
        r.get("videos/followed", req -> {
            long me = req.requireUser();
            return videoPage(req, v -> req.views.follows(me, Json.lng(v, "userId", 0)));
        });
        r.get("videos/my", req -> {
            long me = req.requireUser();
            return videoPage(req, v -> Json.lng(v, "userId", 0) == me);
        });
        r.get("videos/home", req -> {
            List<JsonObject> rows = Views.newestFirst(store().where("videos", v -> Json.bool(v, "home", false)));
            if (rows.isEmpty()) {
                rows = Views.newestFirst(store().table("videos"));
            }
            return ok(req.views.page(rows, req, req.views::video));
        });
        r.get("videos/{id}", req -> {
            JsonObject v = require("videos", req.longVar("id"), "视频");
            v.addProperty("viewCount", Json.num(v, "viewCount", 0) + 1);
            return ok(req.views.video(v));
        });
        r.get("videos/{id}/comments", req -> comments.comments(req, Views.C_VIDEO, require("videos", req.longVar("id"), "视频")));
        r.post("videos/{id}/comment", req -> comments.comment(req, Views.C_VIDEO, require("videos", req.longVar("id"), "视频")));
        r.post("videos/{id}/vote/up", req -> {
            long me = req.requireUser();
            JsonObject v = require("videos", req.longVar("id"), "视频");
            setVote(v, me, true);
            return ok(Json.list(v, "voterIds").size());
        });
        r.delete("videos/{id}", this::deleteVideo);
        r.post("videos/uploadVideo", this::uploadAuth);
        r.post("videos", this::saveVideo);
        // wiki
        r.get("wiki", this::wiki);
        r.get("wiki/species", req -> {
            long genus = req.qLong("genus", 0);
            return plantPage(req, p -> Json.lng(p, "genusId", -1) == genus);
        });
        r.get("wiki/images", this::plantPhotos);
        r.get("wiki/hotplants", this::hotPlants);
        r.post("wiki/view/{id}", req -> {
            JsonObject photo = require("plantPhotos", req.longVar("id"), "图片");
            photo.addProperty("viewCount", Json.num(photo, "viewCount", 0) + 1);
            return ok();
        });
        r.post("wiki/pictures/new", this::contributePhotos);
        r.get("wiki/search", req -> {
            String filter = req.q("filter", "").trim().toLowerCase(Locale.ROOT);
            return plantPage(req, p -> matchesPlant(p, filter));
        });
        // paintings
        r.get("paintings", this::paintings);
        r.post("paintings/{id}/download", req -> {
            JsonObject g = require("paintings", req.longVar("id"), "画作");
            g.addProperty("downloadCount", Json.lng(g, "downloadCount", 0) + 1);
            return ok();
        });
        r.post("paintings/{id}/vote/up", req -> {
            setVote(require("paintings", req.longVar("id"), "画作"), req.requireUser(), true);
            return ok();
        });
        // recommended apps
        r.get("applications", req -> ok(apps(req, store().table("applications"))));
        r.get("applications/{id}/view", req -> {
            JsonObject app = require("applications", req.longVar("id"), "应用");
            app.addProperty("viewCount", Json.num(app, "viewCount", 0) + 1);
            List<JsonObject> one = new ArrayList<>();
            one.add(app);
            return ok(apps(req, one));
        });
        // ads
        r.get("ad/splash/option", this::splash);
        r.get("ad/banners", this::banners);
        r.get("ad/advertising/{id}", req -> ok(advertising(req, require("advertisings", req.longVar("id"), "广告"))));
        // shop
        r.get("taobao/products", req -> ok(req.views.page(store().table("products"), req, p -> {
            JsonObject o = p.deepCopy();
            o.addProperty("pictUrl", req.views.url(Views.filePath(Json.str(p, "picture"))));
            o.remove("picture");
            return o;
        })));
        // search
        r.get("search/hots", this::hotSearches);
        r.get("search/{filterType}", this::search);
        // plant cards
        r.post("plantCard/plants", this::cardPlants);
        r.post("plantCard", this::createCard);
        r.post("plantCard/sample", this::cardSample);
        r.get("plantCard", this::cards);
        r.get("plantCard/template", req -> ok(req.views.page(store().table("cardTemplates"), req, t -> Json.obj(
                "id", Json.lng(t, "id", 0), "name", Json.str(t, "name"), "width", Json.num(t, "width", 0),
                "height", Json.num(t, "height", 0), "borderRadius", Json.num(t, "borderRadius", 0),
                "exampleInfo", req.views.picture(Json.str(t, "example")),
                "orgExampleInfo", req.views.picture(Json.str(t, "orgExample")), "check", false))));
        r.delete("plantCard/detail/{id}", this::deleteCardDetail);
    }

    // ---- articles ---------------------------------------------------------------------------

    private Reply article(Req req, long id) {
        JsonObject a = require("articles", id, "文章");
        a.addProperty("viewCount", Json.num(a, "viewCount", 0) + 1);
        return ok(req.views.article(a, true));
    }

    private Reply today(Req req) {
        JsonObject a = store().first("articles", o -> Json.bool(o, "today", false));
        if (a == null) {
            List<JsonObject> all = Views.newestFirst(store().table("articles"));
            a = all.isEmpty() ? null : all.get(0);
        }
        return ok(a == null ? null : req.views.article(a, false));
    }

    private Reply articlePage(Req req, Predicate<JsonObject> test) {
        return ok(req.views.page(Views.newestFirst(store().where("articles", test)), req, a -> req.views.article(a, true)));
    }

    // ---- videos -----------------------------------------------------------------------------

    private Reply videoPage(Req req, Predicate<JsonObject> test) {
        return ok(req.views.page(Views.newestFirst(store().where("videos", test)), req, req.views::video));
    }

    private Reply deleteVideo(Req req) {
        long me = req.requireUser();
        long id = req.longVar("id");
        requireOwn("videos", id, "视频", me, "只能删除自己的视频");
        store().remove("videos", id);
        store().removeWhere("comments", c -> Json.num(c, "targetType", 0) == Views.C_VIDEO && Json.lng(c, "targetId", 0) == id);
        store().removeWhere("follows", f -> Json.num(f, "targetType", 0) == Views.F_VIDEO && Json.lng(f, "targetId", 0) == id);
        return ok();
    }

    /**
     * Upload authorisation for a video: uploadAddress is the stand-in's own upload endpoint
     * (POST it the file, raw or as multipart part "file"), uploadAuth the token that goes with it.
     */
    private Reply uploadAuth(Req req) {
        long me = req.requireUser();
        JsonObject body = req.json();
        String videoId = "V" + store().nextId("vodUploads") + UUID.randomUUID().toString().substring(0, 8);
        String auth = UUID.randomUUID().toString().replace("-", "");
        store().table("vodUploads").add(Json.obj("videoId", videoId, "uploadAuth", auth, "userId", me,
                "title", Json.str(body, "title"), "uploaded", false));
        return ok(Json.obj("videoId", videoId, "uploadAuth", auth,
                "uploadAddress", req.base + "/stub/vod/upload?videoId=" + videoId + "&uploadAuth=" + auth,
                "requestId", UUID.randomUUID().toString()));
    }

    private Reply saveVideo(Req req) {
        long me = req.requireUser();
        JsonObject body = req.json();
        String videoId = Json.str(body, "aliVideoId");
        JsonObject upload = videoId == null ? null
                : store().first("vodUploads", u -> videoId.equals(Json.str(u, "videoId")));
        if (upload == null || !Json.bool(upload, "uploaded", false)) {
            return Reply.fail(Reply.BUSINESS_ERROR, "视频尚未上传完成");
        }
        String title = Json.str(body, "title", "").trim();
        if (title.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请填写视频标题");
        }
        JsonObject v = Json.obj("userId", me, "title", title, "description", Json.str(body, "description", ""),
                "file", Json.str(upload, "path"), "cover", storedPath(Json.str(body, "cover")),
                "aliVideoId", videoId, "viewCount", 0, "shareCount", 0);
        store().insert("videos", v);
        return ok(Json.lng(v, "id", 0));
    }

    // ---- wiki -------------------------------------------------------------------------------

    private static boolean matchesPlant(JsonObject p, String filter) {
        if (filter.isEmpty()) {
            return true;
        }
        for (String key : new String[]{"name", "alias", "latinName", "family", "genus", "pinyin"}) {
            if (Json.str(p, key, "").toLowerCase(Locale.ROOT).contains(filter)) {
                return true;
            }
        }
        return false;
    }

    private Reply plantPage(Req req, Predicate<JsonObject> test) {
        return ok(req.views.page(store().where("plants", test), req, req.views::plant));
    }

    private Reply wiki(Req req) {
        JsonObject p = req.views.plantByName(req.q("plantName"));
        if (p == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "暂无该植物的百科");
        }
        return ok(req.views.wikiUrl(p));
    }

    private Reply plantPhotos(Req req) {
        String name = req.q("name", "");
        List<JsonObject> rows = Views.newestFirst(store().where("plantPhotos", o -> name.equals(Json.str(o, "plantName"))
                && Json.num(o, "status", 1) == 2));
        return ok(req.views.page(rows, req, o -> {
            long uid = Json.lng(o, "userId", 0);
            JsonObject u = store().find("users", uid);
            JsonObject pic = req.views.picture(Json.str(o, "picture"));
            return Json.obj("id", Json.lng(o, "id", 0), "original_path", Json.str(pic, "url"),
                    "normal_path", Json.str(pic, "mediumUrl"), "thumbnail_path", Json.str(pic, "smallUrl"),
                    "userName", u == null ? "" : Json.str(u, "nickname"),
                    "userAvatar", u == null ? null : req.views.url(Views.filePath(Json.str(u, "avatar"))),
                    "shootTime", Json.lng(o, "shootTime", 0), "shootLocation", Json.str(o, "shootLocation", ""),
                    "width", Json.num(pic, "width", 0), "height", Json.num(pic, "height", 0));
        }));
    }

    /** Plants by popularity: the seeded "hot" value plus how often they were identified. */
    private Reply hotPlants(Req req) {
        int max = req.qInt("max", 10);
        List<JsonObject> rows = new ArrayList<>(store().table("plants"));
        Map<Long, Integer> score = new LinkedHashMap<>();
        for (JsonObject p : rows) {
            long id = Json.lng(p, "id", 0);
            score.put(id, Json.num(p, "hot", 0)
                    + store().where("classifylogs", l -> Json.lng(l, "plantId", -1) == id).size());
        }
        rows.sort(Comparator.comparingInt((JsonObject p) -> -score.get(Json.lng(p, "id", 0))));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : rows.subList(0, Math.min(Math.max(max, 0), rows.size()))) {
            out.add(req.views.plant(p));
        }
        return ok(out);
    }

    private Reply contributePhotos(Req req) {
        long me = req.requireUser();
        JsonObject body = req.json();
        String plantName = Json.str(body, "plantName", "").trim();
        if (plantName.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请选择植物");
        }
        JsonArray list = Json.list(body, "pictureList");
        if (list.size() == 0) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请选择图片");
        }
        for (JsonElement e : list) {
            String fileName = e.isJsonObject() ? Json.str(e.getAsJsonObject(), "fileName") : e.getAsString();
            store().insert("plantPhotos", Json.obj("userId", me, "plantName", plantName, "picture", storedPath(fileName),
                    "shootLocation", Json.str(body, "shootPosition", ""), "shootTime", parseTime(Json.str(body, "shootTime")),
                    "lat", Json.dbl(body, "lat", 0), "lng", Json.dbl(body, "lng", 0),
                    "uploadType", Json.str(body, "uploadType"), "status", 1, "remark", ""));
        }
        return ok();
    }

    private static long parseTime(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- paintings, apps, ads ---------------------------------------------------------------

    private Reply paintings(Req req) {
        // The list's "type" asks for the one kind of list there is; a row's "type" is the app's row kind (0 = a painting card).
        int state = req.qInt("state", 0);
        List<JsonObject> rows = Views.newestFirst(store().where("paintings", g -> state <= 0 || Json.num(g, "state", 1) == state));
        return ok(req.views.page(rows, req, req.views::painting));
    }

    private List<JsonElement> apps(Req req, List<JsonObject> rows) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject a : rows) {
            out.add(Json.obj("id", Json.lng(a, "id", 0), "name", Json.str(a, "name"), "remark", Json.str(a, "remark", ""),
                    "logoInfo", req.views.picture(Json.str(a, "logo")), "type", Json.num(a, "type", 2),
                    "packageName", Json.str(a, "packageName"), "url", req.views.url(Json.str(a, "url")),
                    "viewCount", Json.num(a, "viewCount", 0)));
        }
        return out;
    }

    /** The goods, its source page's path made a full address. */
    private static JsonObject goods(Req req, JsonObject g) {
        if (g == null) {
            return null;
        }
        JsonObject o = g.deepCopy();
        o.addProperty("sourceUrl", req.views.url(Json.str(g, "sourceUrl")));
        return o;
    }

    private Reply splash(Req req) {
        JsonObject s = Json.child(store().settings, "splash");
        if (s == null) {
            return ok();
        }
        JsonObject o = s.deepCopy();
        o.addProperty("imageUrl", req.views.url(Views.filePath(Json.str(s, "image"))));
        o.addProperty("shareImage", req.views.url(Views.filePath(Json.str(s, "image"))));
        o.addProperty("pageUrl", req.views.url(Json.str(s, "pageUrl")));
        o.remove("image");
        o.add("goods", goods(req, Json.child(s, "goods")));
        return ok(o);
    }

    private Reply banners(Req req) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject b : store().table("banners")) {
            long themeId = Json.lng(b, "themeId", 0);
            JsonArray pics = new JsonArray();
            JsonObject pic = req.views.picture(Json.str(b, "picture"));
            if (pic != null) {
                pics.add(pic);
            }
            // An ad banner carries its advertising's id (the app opens ad/advertising/{id} with it); a topic banner none.
            out.add(Json.obj("id", Json.lng(b, "advertisingId", 0), "type", Json.num(b, "type", 2), "tag", Json.str(b, "tag", ""),
                    "thumbnailPictureInfos", pics, "theme", themeId > 0 ? req.views.theme(themeId) : null));
        }
        return ok(out);
    }

    static JsonObject advertising(Req req, JsonObject a) {
        JsonObject provider = Json.child(a, "provider");
        return Json.obj("id", Json.lng(a, "id", 0), "title", Json.str(a, "title"), "summary", Json.str(a, "summary", ""),
                "contents", Json.str(a, "contents", ""), "tag", Json.str(a, "tag", ""), "type", Json.num(a, "type", 1),
                "url", req.views.url(Json.str(a, "url")), "creationTime", Json.lng(a, "creationTime", 0),
                "lastModifiedTime", Json.lng(a, "creationTime", 0), "deleted", 0, "online", 1,
                "goods", goods(req, Json.child(a, "goods")), "goodsId", Json.num(a, "goodsId", 0),
                "provider", provider == null ? null : Json.obj("id", Json.lng(provider, "id", 0),
                        "title", Json.str(provider, "title"), "summary", Json.str(provider, "summary", ""),
                        "pictureInfo", req.views.picture(Json.str(provider, "picture")), "deleted", 0, "online", 1),
                "providerId", provider == null ? 0 : Json.lng(provider, "id", 0), "separated", false,
                "thumbnailPictureInfos", req.views.pictures(Json.strings(a, "pictures")),
                "userId", 0, "viewCount", Json.num(a, "viewCount", 0));
    }

    // ---- search -----------------------------------------------------------------------------

    private Reply hotSearches(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        long id = 1;
        for (String word : Json.strings(store().settings, "hotSearches")) {
            rows.add(Json.obj("id", id++, "keyword", word, "content", word, "type", 0));
        }
        String query = req.q("query", "").trim();
        if (!query.isEmpty()) {
            rows.removeIf(o -> !Json.str(o, "keyword").contains(query));
        }
        return ok(req.views.page(rows, req, o -> o));
    }

    /** zenvavik.bean.SearchInfo rows for one kind (plant, diary, question, article) or all. */
    private Reply search(Req req) {
        String kind = req.var("filterType");
        String query = req.q("query", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> rows = new ArrayList<>();
        boolean all = !("plant".equals(kind) || "diary".equals(kind) || "question".equals(kind)
                || "article".equals(kind) || "sick".equals(kind) || "sickClassify".equals(kind));
        if (all || "article".equals(kind)) {
            for (JsonObject a : Views.newestFirst(store().table("articles"))) {
                String text = Json.str(a, "title", "") + Json.str(a, "summary", "");
                if (text.toLowerCase(Locale.ROOT).contains(query)) {
                    rows.add(searchInfo(req, 3, a, Json.str(a, "title"), "/m/articles/" + Json.lng(a, "id", 0), Json.strings(a, "pictures")));
                }
            }
        }
        if (all || "plant".equals(kind) || "sick".equals(kind)) {
            for (JsonObject p : store().table("plants")) {
                if (matchesPlant(p, query)) {
                    rows.add(searchInfo(req, 9, p, Json.str(p, "name"), "/m/wiki/" + Json.lng(p, "id", 0), Json.strings(p, "pictures")));
                }
            }
        }
        if (all || "diary".equals(kind)) {
            for (JsonObject d : Views.newestFirst(store().table("diaries"))) {
                if (Json.str(d, "contents", "").toLowerCase(Locale.ROOT).contains(query)) {
                    rows.add(searchInfo(req, 3, d, Json.str(d, "contents"), "/m/diaries/" + Json.lng(d, "id", 0), Json.strings(d, "pictures")));
                }
            }
        }
        if (all || "question".equals(kind) || "sickClassify".equals(kind)) {
            for (JsonObject q : Views.newestFirst(store().table("questions"))) {
                if (Json.str(q, "description", "").toLowerCase(Locale.ROOT).contains(query)) {
                    rows.add(searchInfo(req, Json.num(q, "type", CommunityApi.Q_QUESTION) == CommunityApi.Q_IDENTIFICATION ? 10 : 1, q, Json.str(q, "description"),
                            "/m/questions/" + Json.lng(q, "id", 0), Json.strings(q, "pictures")));
                }
            }
        }
        // Rows of different kinds may share ids, so the page must not cut them by maxId.
        req.query.remove("maxId");
        return ok(req.views.page(rows, req, o -> o));
    }

    private JsonObject searchInfo(Req req, int type, JsonObject row, String content, String path, List<String> pictures) {
        return Json.obj("id", Json.lng(row, "id", 0), "type", type, "content", content, "keyword", content,
                "url", req.views.url(path), "pictureInfo", req.views.pictures(pictures));
    }

    // ---- plant cards ------------------------------------------------------------------------

    private Reply cardPlants(Req req) {
        String text = Json.str(req.json(), "name", "");
        Map<String, List<JsonElement>> found = new LinkedHashMap<>();
        for (String word : text.split("[。，,\\s\u3000]+")) {
            if (word.isEmpty() || found.containsKey(word)) {
                continue;
            }
            List<JsonElement> plants = new ArrayList<>();
            for (JsonObject p : store().table("plants")) {
                if (word.equals(Json.str(p, "name")) || Json.str(p, "alias", "").contains(word)) {
                    plants.add(req.views.plant(p));
                }
            }
            if (!plants.isEmpty()) {
                found.put(word, plants);
            }
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, List<JsonElement>> e : found.entrySet()) {
            out.add(e.getKey(), array(e.getValue()));
        }
        return ok(out);
    }

    private JsonObject cardDetail(Req req, JsonObject card, JsonObject d) {
        JsonObject plant = req.views.plantByName(Json.str(d, "name"));
        JsonObject pic = req.views.picture(Json.str(d, "picture"));
        return Json.obj("id", Json.lng(d, "id", 0), "plantCardId", Json.lng(card, "id", 0), "name", Json.str(d, "name"),
                "nameStd", Json.str(d, "name"), "nameLat", plant == null ? "" : Json.str(plant, "latinName"),
                "familyCn", plant == null ? "" : Json.str(plant, "family"), "genusCn", plant == null ? "" : Json.str(plant, "genus"),
                "description", plant == null ? "" : Json.str(plant, "shortDescription", ""),
                "infoUrl", plant == null ? null : req.views.wikiUrl(plant), "deleted", 0,
                "picture", Json.str(pic, "url"), "pictureInfo", pic, "orgName", Json.str(card, "orgName"),
                "orgLogo", req.views.url(storedPath(Json.str(card, "orgLogo"))), "orgLogoFile", Json.str(card, "orgLogo"),
                "userId", Json.lng(card, "userId", 0), "templateId", Json.num(card, "templateId", 0),
                "creationTime", Json.lng(d, "creationTime", 0), "updateTime", Json.lng(d, "creationTime", 0));
    }

    private Reply createCard(Req req) {
        long me = req.requireUser();
        JsonObject body = req.json();
        JsonArray details = Json.list(body, "details");
        if (details.size() == 0) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请选择植物");
        }
        JsonObject card = Json.has(body, "id") ? store().find("plantCards", Json.lng(body, "id", 0)) : null;
        if (card != null && Json.lng(card, "userId", 0) != me) {
            card = null;
        }
        if (card == null) {
            card = store().insert("plantCards", Json.obj("userId", me, "orgName", Json.str(body, "orgName", ""),
                    "orgLogo", Json.str(body, "orgLogo"), "templateId", Json.num(body, "templateId", 0)));
        }
        JsonArray created = new JsonArray();
        for (JsonElement e : details) {
            String name = Json.str(e.getAsJsonObject(), "name", "").trim();
            long id = store().nextId("cardDetails");
            JsonObject d = Json.obj("id", id, "name", name, "picture", "card-" + Json.num(card, "templateId", 0) + "-" + id,
                    "creationTime", System.currentTimeMillis());
            Json.list(card, "details").add(d);
            created.add(cardDetail(req, card, d));
        }
        return ok(Json.obj("id", Json.lng(card, "id", 0), "userId", me, "orgName", Json.str(card, "orgName"),
                "orgLogo", req.views.url(storedPath(Json.str(card, "orgLogo"))), "templateId", Json.num(card, "templateId", 0),
                "deleted", 0, "details", created));
    }

    private Reply cardSample(Req req) {
        req.requireUser();
        JsonObject body = req.json();
        return ok(Json.obj("picture", req.views.picture("card-sample-" + Json.num(body, "templateId", 0) + "-"
                + Integer.toHexString(Json.str(body, "orgName", "").hashCode())),
                "orgName", Json.str(body, "orgName"), "templateId", Json.num(body, "templateId", 0)));
    }

    private Reply cards(Req req) {
        long me = req.requireUser();
        List<JsonObject> rows = Views.newestFirst(store().where("plantCards", c -> Json.lng(c, "userId", 0) == me));
        return ok(req.views.page(rows, req, c -> {
            JsonArray details = new JsonArray();
            for (JsonElement e : Json.list(c, "details")) {
                details.add(cardDetail(req, c, e.getAsJsonObject()));
            }
            return Json.obj("id", Json.lng(c, "id", 0), "userId", me, "orgName", Json.str(c, "orgName"),
                    "orgLogo", req.views.url(storedPath(Json.str(c, "orgLogo"))), "templateId", Json.num(c, "templateId", 0),
                    "creationTime", Json.lng(c, "creationTime", 0), "deleted", 0, "details", details);
        }));
    }

    private Reply deleteCardDetail(Req req) {
        long me = req.requireUser();
        long id = req.longVar("id");
        for (JsonObject card : store().where("plantCards", c -> Json.lng(c, "userId", 0) == me)) {
            JsonArray details = Json.list(card, "details");
            for (int i = 0; i < details.size(); i++) {
                if (Json.lng(details.get(i).getAsJsonObject(), "id", 0) == id) {
                    details.remove(i);
                    return ok();
                }
            }
        }
        return Reply.fail(Reply.BUSINESS_ERROR, "名片不存在");
    }
}
