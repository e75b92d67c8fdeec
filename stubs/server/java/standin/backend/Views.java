/*
 * Stand-in for the app's backend (not the real service): turns the stand-in server's stored rows
 * into the JSON shapes the app's beans read (field names = the beans' Gson keys), for the user
 * who asks (voted / followed flags) and with absolute URLs on the address the app used.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

final class Views {

    // Follow (collection) target types, as the app sends them to follows/{type}/{id}.
    static final int F_QUESTION = 1;
    static final int F_DIARY = 2;
    static final int F_ARTICLE = 3;
    static final int F_PLANT = 4;
    static final int F_VIDEO = 5;

    // Comment target types.
    static final int C_DIARY = 3;
    static final int C_COMMENT = 4;
    static final int C_VIDEO = 5;
    static final int C_SCENERY = 6;
    static final int C_ARTICLE = 7;

    final Store store;
    final String base;
    final long me;

    Views(Store store, String base, Long me) {
        this.store = store;
        this.base = base;
        this.me = me == null ? 0 : me;
    }

    // ---- addresses and pictures -------------------------------------------------------------

    String url(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    /** A seeded picture name ("rose-1") or a stored path ("/files/...") as a served path. */
    static String filePath(String picture) {
        if (picture == null || picture.isEmpty()) {
            return null;
        }
        if (picture.startsWith("/") || picture.startsWith("http")) {
            return picture;
        }
        return "/files/seed/" + picture + ".png";
    }

    JsonObject picture(String picture) {
        String path = filePath(picture);
        if (path == null) {
            return null;
        }
        String u = url(path);
        int w = Media.SEED_WIDTH, h = Media.SEED_HEIGHT;
        Store.FileEntry f = store.files.get(path);
        if (f != null && f.width > 0) {
            w = f.width;
            h = f.height;
        }
        JsonObject o = Json.obj("url", u, "sourceUrl", u, "thumbnailUrl", u, "thumbnailLoadingUrl", u,
                "extraSmallUrl", u, "smallUrl", u, "mediumUrl", u, "largeUrl", u, "extraLargeUrl", u,
                "width", w, "height", h,
                "pic_small", u, "pic_big", u, "picSmall", u, "picBig", u);
        o.add("identificationInfo", new JsonArray());
        return o;
    }

    JsonArray pictures(List<String> pictures) {
        JsonArray a = new JsonArray();
        for (String p : pictures) {
            JsonObject info = picture(p);
            if (info != null) {
                a.add(info);
            }
        }
        return a;
    }

    List<String> urls(List<String> pictures) {
        List<String> out = new ArrayList<>();
        for (String p : pictures) {
            String u = url(filePath(p));
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    // ---- paging -----------------------------------------------------------------------------

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparingLong((JsonObject o) -> Json.lng(o, "id", 0)).reversed());
        return sorted;
    }

    /**
     * The app's Page: currentPage counts from 0; maxId 0 asks for the newest rows and the answer's
     * maxId then holds the list still to later pages (rows added afterwards stay out of them).
     */
    JsonObject page(List<JsonObject> rows, Req r, Function<JsonObject, JsonElement> render) {
        int currentPage = Math.max(0, r.qInt("currentPage", 0));
        int pageSize = r.qInt("pageSize", 20);
        if (pageSize <= 0) {
            pageSize = 20;
        }
        // The "maxPageSize" setting caps the size the app asks for, as a server's own limit does.
        int cap = Json.num(store.settings, "maxPageSize", 0);
        if (cap > 0) {
            pageSize = Math.min(pageSize, cap);
        }
        long maxId = r.qLong("maxId", 0);
        List<JsonObject> visible = new ArrayList<>();
        long newest = 0;
        for (JsonObject row : rows) {
            long id = Json.lng(row, "id", 0);
            if (maxId <= 0 || id <= maxId) {
                visible.add(row);
                newest = Math.max(newest, id);
            }
        }
        int total = visible.size();
        int totalPages = (total + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = currentPage * pageSize; i < Math.min(total, (currentPage + 1) * pageSize); i++) {
            list.add(render.apply(visible.get(i)));
        }
        return Json.obj("currentPage", currentPage, "totalPages", totalPages, "totalItems", total,
                "maxId", maxId > 0 ? maxId : newest, "list", list);
    }

    // ---- users ------------------------------------------------------------------------------

    JsonObject userRow(long id) {
        return store.find("users", id);
    }

    boolean follows(long userId, long targetUserId) {
        return userId != 0 && store.first("relations", o -> Json.lng(o, "userId", 0) == userId
                && Json.lng(o, "targetUserId", 0) == targetUserId) != null;
    }

    int followCount(long userId) {
        return store.where("relations", o -> Json.lng(o, "userId", 0) == userId).size();
    }

    int followerCount(long userId) {
        return store.where("relations", o -> Json.lng(o, "targetUserId", 0) == userId).size();
    }

    int[] identificationCounts(long userId) {
        int total = 0, correct = 0;
        for (JsonObject q : store.table("questions")) {
            for (JsonElement e : Json.list(q, "options")) {
                JsonObject option = e.getAsJsonObject();
                if (Json.containsLong(Json.list(option, "userIds"), userId)) {
                    total++;
                    if (Json.bool(option, "correct", false)) {
                        correct++;
                    }
                }
            }
        }
        return new int[]{correct, total};
    }

    /** zenvavik.bean.nest.User */
    JsonElement user(long id) {
        JsonObject u = userRow(id);
        if (u == null) {
            return JsonNull.INSTANCE;
        }
        int[] counts = identificationCounts(id);
        return Json.obj("id", id, "nickname", Json.str(u, "nickname"), "avatar", url(filePath(Json.str(u, "avatar"))),
                "gender", Json.num(u, "gender", 0), "type", Json.num(u, "type", 0), "honor", Json.num(u, "honor", 0),
                "vip", Json.num(u, "vip", 0), "signature", Json.str(u, "signature", ""),
                "regionFullName", Json.str(u, "regionFullName", ""),
                "relationFollow", follows(me, id), "relationFollower", follows(id, me),
                "relationFollowCount", followCount(id), "relationFollowerCount", followerCount(id),
                "correctIdentificationCount", counts[0], "totalIdentificationCount", counts[1]);
    }

    /** zenvavik.bean.UserDetailInfo */
    JsonElement userDetail(long id) {
        JsonObject u = userRow(id);
        if (u == null) {
            return JsonNull.INSTANCE;
        }
        long adopted = 0;
        for (JsonObject a : store.where("answers", o -> Json.lng(o, "userId", 0) == id)) {
            JsonObject q = store.find("questions", Json.lng(a, "questionId", 0));
            if (q != null && Json.lng(q, "adoptedAnswerId", -1) == Json.lng(a, "id", 0)) {
                adopted++;
            }
        }
        return Json.obj("id", id, "mobile", Json.str(u, "mobile"), "nickname", Json.str(u, "nickname"),
                "avatar", url(filePath(Json.str(u, "avatar"))), "lookAvatar", url(filePath(Json.str(u, "avatar"))),
                "gender", Json.num(u, "gender", 0), "regionCode", Json.str(u, "regionCode"),
                "regionFullName", Json.str(u, "regionFullName"), "signature", Json.str(u, "signature", ""),
                "questionCount", store.where("questions", o -> Json.lng(o, "userId", 0) == id).size(),
                "answerCount", store.where("answers", o -> Json.lng(o, "userId", 0) == id).size(),
                "adoptedCount", adopted,
                "diaryCount", store.where("diaries", o -> Json.lng(o, "userId", 0) == id).size(),
                "timelineCount", store.where("videos", o -> Json.lng(o, "userId", 0) == id).size(),
                "type", Json.num(u, "type", 0), "honor", Json.num(u, "honor", 0), "locked", false,
                "creationTime", Json.lng(u, "creationTime", 0), "lastModifiedTime", Json.lng(u, "creationTime", 0),
                "lastLoginTime", Json.lng(u, "lastLoginTime", 0), "expertStatus", Json.num(u, "expertStatus", 0),
                "expertDescription", Json.str(u, "expertDescription", ""),
                "avatarOrNickNameChanged", Json.bool(u, "avatarOrNickNameChanged", false),
                "vip", Json.num(u, "vip", 0), "followCount", followCount(id),
                "relationFollow", follows(me, id), "relationFollower", follows(id, me), "state", 0,
                "relationFollowCount", followCount(id), "relationFollowerCount", followerCount(id));
    }

    List<JsonElement> users(List<Long> ids, int max) {
        List<JsonElement> out = new ArrayList<>();
        for (Long id : ids) {
            if (out.size() >= max) {
                break;
            }
            JsonElement u = user(id);
            if (!u.isJsonNull()) {
                out.add(u);
            }
        }
        return out;
    }

    // ---- votes and follows ------------------------------------------------------------------

    JsonObject followRecord(long userId, int type, long targetId) {
        return store.first("follows", o -> Json.lng(o, "userId", 0) == userId
                && Json.num(o, "targetType", 0) == type && Json.lng(o, "targetId", 0) == targetId);
    }

    boolean followed(int type, long targetId) {
        return me != 0 && followRecord(me, type, targetId) != null;
    }

    int commentCount(int targetType, long targetId) {
        return store.where("comments", o -> Json.num(o, "targetType", 0) == targetType
                && Json.lng(o, "targetId", 0) == targetId).size();
    }

    /** zenvavik.bean.nest.Vote */
    JsonObject vote(JsonObject row, int followType, int comments) {
        JsonArray voters = Json.list(row, "voterIds");
        return Json.obj("voted", me != 0 && Json.containsLong(voters, me),
                "followed", followType > 0 && followed(followType, Json.lng(row, "id", 0)),
                "totalPoints", voters.size(), "totalCommentsNum", comments);
    }

    // ---- comments ---------------------------------------------------------------------------

    JsonObject comment(JsonObject c, boolean withTarget) {
        long id = Json.lng(c, "id", 0);
        JsonObject o = Json.obj("id", id, "userId", Json.lng(c, "userId", 0), "targetId", Json.lng(c, "targetId", 0),
                "targetType", Json.num(c, "targetType", 0),
                "targetCommentId", Json.has(c, "targetCommentId") ? Json.lng(c, "targetCommentId", 0) : null,
                "contents", Json.str(c, "contents", ""), "regionCode", Json.str(c, "regionCode"),
                "regionFullName", Json.str(c, "regionFullName"), "creationTime", Json.lng(c, "creationTime", 0),
                "deleted", 0, "user", user(Json.lng(c, "userId", 0)),
                "vote", vote(c, 0, store.where("comments", x -> Json.lng(x, "targetCommentId", -1) == id).size()),
                "isTopic", false);
        if (withTarget && Json.has(c, "targetCommentId")) {
            JsonObject target = store.find("comments", Json.lng(c, "targetCommentId", 0));
            o.add("targetComment", target == null ? JsonNull.INSTANCE : comment(target, false));
        }
        return o;
    }

    List<JsonObject> commentsOf(int targetType, long targetId) {
        return newestFirst(store.where("comments", o -> Json.num(o, "targetType", 0) == targetType
                && Json.lng(o, "targetId", 0) == targetId));
    }

    // ---- questions and answers --------------------------------------------------------------

    JsonArray options(JsonObject q) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Json.list(q, "options")) {
            JsonObject option = e.getAsJsonObject();
            List<Long> voters = Json.longs(option, "userIds");
            JsonArray users = new JsonArray();
            for (Long uid : voters) {
                JsonElement d = userDetail(uid);
                if (!d.isJsonNull()) {
                    users.add(d);
                }
            }
            boolean mine = me != 0 && voters.contains(me);
            out.add(Json.obj("id", Json.lng(option, "id", 0), "name", Json.str(option, "name"),
                    "votes", voters.size(), "vote", mine, "publishBefore", mine,
                    "authority", Json.bool(option, "authority", false), "users", users,
                    "flag", Json.bool(option, "correct", false) ? 2 : 1));
        }
        return out;
    }

    JsonObject question(JsonObject q) {
        long id = Json.lng(q, "id", 0);
        List<String> pics = Json.strings(q, "pictures");
        int answers = store.where("answers", a -> Json.lng(a, "questionId", 0) == id).size();
        JsonObject o = Json.obj("id", id, "userId", Json.lng(q, "userId", 0), "type", Json.num(q, "type", 1),
                "description", Json.str(q, "description", ""), "creationTime", Json.lng(q, "creationTime", 0),
                "lastAnswerTime", Json.lng(q, "lastAnswerTime", Json.lng(q, "creationTime", 0)),
                "answerCount", answers, "viewCount", Json.num(q, "viewCount", 0),
                "adoptedAnswerId", Json.has(q, "adoptedAnswerId") ? Json.lng(q, "adoptedAnswerId", 0) : null,
                "regionCode", Json.str(q, "regionCode"), "regionFullName", Json.str(q, "regionFullName"),
                "topics", Json.str(q, "topics", ""), "tags", Json.str(q, "tags", ""), "linkUrl", Json.str(q, "linkUrl"),
                "topTime", Json.has(q, "topTime") ? Json.lng(q, "topTime", 0) : null,
                "pictureInfos", pictures(pics), "pictures", urls(pics), "thumbnails", urls(pics),
                "user", user(Json.lng(q, "userId", 0)), "vote", vote(q, F_QUESTION, answers),
                "voteUsers", users(Json.longs(q, "voterIds"), 10), "links", new JsonArray(),
                "plantIdentificationOptions", options(q), "publishContent", Json.str(q, "description", ""),
                "publishTime", Json.lng(q, "creationTime", 0), "state", 0,
                "longitude", Json.has(q, "lng") ? Json.dbl(q, "lng", 0) : null,
                "latitude", Json.has(q, "lat") ? Json.dbl(q, "lat", 0) : null,
                "comments", new JsonArray(), "commentsCurrentPage", 0, "showAdvertising", false);
        return o;
    }

    JsonObject answer(JsonObject a) {
        long id = Json.lng(a, "id", 0);
        List<String> pics = Json.strings(a, "pictures");
        JsonObject q = store.find("questions", Json.lng(a, "questionId", 0));
        JsonElement targetUser = JsonNull.INSTANCE;
        if (Json.has(a, "targetAnswerId")) {
            JsonObject target = store.find("answers", Json.lng(a, "targetAnswerId", 0));
            if (target != null) {
                targetUser = user(Json.lng(target, "userId", 0));
            }
        }
        int replies = store.where("answers", x -> Json.lng(x, "targetAnswerId", -1) == id).size();
        return Json.obj("id", id, "questionId", Json.lng(a, "questionId", 0), "userId", Json.lng(a, "userId", 0),
                "description", Json.str(a, "description", ""), "creationTime", Json.lng(a, "creationTime", 0),
                "targetAnswerId", Json.has(a, "targetAnswerId") ? Json.lng(a, "targetAnswerId", 0) : null,
                "targetUser", targetUser, "regionCode", Json.str(a, "regionCode"),
                "regionFullName", Json.str(a, "regionFullName"), "pictureInfos", pictures(pics),
                "pictures", urls(pics), "thumbnails", urls(pics),
                "adopted", q != null && Json.lng(q, "adoptedAnswerId", -1) == id,
                "user", user(Json.lng(a, "userId", 0)), "vote", vote(a, 0, replies),
                "links", new JsonArray(), "visible", true);
    }

    // ---- diaries and themes -----------------------------------------------------------------

    JsonElement theme(long id) {
        JsonObject t = store.find("themes", id);
        if (t == null) {
            return JsonNull.INSTANCE;
        }
        List<JsonObject> diaries = store.where("diaries", d -> Json.lng(d, "themeId", -1) == id);
        Set<Long> participants = new LinkedHashSet<>();
        for (JsonObject d : diaries) {
            participants.add(Json.lng(d, "userId", 0));
        }
        String cover = Json.str(t, "cover");
        return Json.obj("id", id, "title", Json.str(t, "title"), "introduction", Json.str(t, "introduction", ""),
                "cover", url(filePath(cover)), "coverUrl", url(filePath(cover)), "coverInfo", picture(cover),
                "creationTime", Json.lng(t, "creationTime", 0), "deleted", 0,
                "shareImage", url(filePath(cover)), "status", 1, "typeName", Json.str(t, "typeName", ""),
                "user", user(Json.lng(t, "userId", 0)), "url", url("/m/themes/" + id),
                "viewCount", Json.num(t, "viewCount", 0), "participantCount", participants.size(),
                "textCount", diaries.size());
    }

    JsonObject diary(JsonObject d) {
        long id = Json.lng(d, "id", 0);
        List<String> pics = Json.strings(d, "pictures");
        List<JsonObject> comments = commentsOf(C_DIARY, id);
        JsonArray firstComments = new JsonArray();
        for (int i = 0; i < Math.min(3, comments.size()); i++) {
            firstComments.add(comment(comments.get(i), true));
        }
        long themeId = Json.lng(d, "themeId", 0);
        JsonObject t = themeId > 0 ? store.find("themes", themeId) : null;
        return Json.obj("id", id, "userId", Json.lng(d, "userId", 0), "contents", Json.str(d, "contents", ""),
                "creationTime", Json.lng(d, "creationTime", 0), "regionCode", Json.str(d, "regionCode"),
                "regionFullName", Json.str(d, "regionFullName"), "themeId", themeId,
                "themeTitle", t == null ? Json.str(d, "themeTitle") : Json.str(t, "title"),
                "typeName", t == null ? null : Json.str(t, "typeName"),
                "user", user(Json.lng(d, "userId", 0)), "vote", vote(d, F_DIARY, comments.size()),
                "voteUsers", users(Json.longs(d, "voterIds"), 10), "pictureInfos", pictures(pics),
                "videosList", new JsonArray(), "comments", firstComments, "commentsCurrentPage", 0,
                "viewCount", Json.num(d, "viewCount", 0), "theme", t == null ? null : theme(themeId),
                "showAdvertising", false);
    }

    // ---- articles and features --------------------------------------------------------------

    JsonElement feature(long id, boolean withLatest) {
        JsonObject f = store.find("features", id);
        if (f == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject o = Json.obj("id", id, "title", Json.str(f, "title"), "summary", Json.str(f, "summary", ""),
                "pictureInfo", picture(Json.str(f, "picture")));
        if (withLatest) {
            List<JsonObject> articles = newestFirst(store.where("articles", a -> Json.lng(a, "featureId", -1) == id));
            o.add("latestArticle", articles.isEmpty() ? JsonNull.INSTANCE : article(articles.get(0), false));
        }
        return o;
    }

    JsonObject article(JsonObject a, boolean withFeature) {
        long id = Json.lng(a, "id", 0);
        List<String> pics = Json.strings(a, "pictures");
        String first = pics.isEmpty() ? null : pics.get(0);
        return Json.obj("id", id, "title", Json.str(a, "title"), "summary", Json.str(a, "summary", ""),
                "contents", Json.str(a, "contents", ""), "thumbnail", url(filePath(first)),
                "thumbnailMedium", url(filePath(first)), "thumbnailPictureInfos", pictures(pics),
                "thumbnailPictureInfo", picture(first), "deleted", 0,
                "creationTime", Json.lng(a, "creationTime", 0), "lastModifiedTime", Json.lng(a, "creationTime", 0),
                "online", 1, "viewCount", Json.num(a, "viewCount", 0), "lineStyle", Json.num(a, "lineStyle", 1),
                "type", Json.num(a, "type", 1), "vote", vote(a, F_ARTICLE, commentCount(C_ARTICLE, id)),
                "feature", withFeature && Json.has(a, "featureId") ? feature(Json.lng(a, "featureId", 0), false) : null,
                "showAdvertising", false, "url", url("/m/articles/" + id));
    }

    // ---- videos -----------------------------------------------------------------------------

    /** zenvavik.bean.MineVideoBottomBean */
    JsonObject video(JsonObject v) {
        long id = Json.lng(v, "id", 0);
        long userId = Json.lng(v, "userId", 0);
        JsonObject u = userRow(userId);
        JsonObject user = u == null ? null : Json.obj("id", userId, "nickname", Json.str(u, "nickname"),
                "avatar", url(filePath(Json.str(u, "avatar"))), "relationFollow", follows(me, userId));
        JsonArray voters = Json.list(v, "voterIds");
        return Json.obj("id", id, "userId", userId, "title", Json.str(v, "title", ""),
                "description", Json.str(v, "description", ""), "url", url(Json.str(v, "file")),
                "shareUrl", url("/m/videos/" + id), "creationTime", Json.lng(v, "creationTime", 0),
                "viewCount", Json.num(v, "viewCount", 0), "shareCount", Json.num(v, "shareCount", 0),
                "user", user,
                "voteInfo", Json.obj("voted", me != 0 && Json.containsLong(voters, me), "followed", followed(F_VIDEO, id),
                        "totalPoints", voters.size(), "totalCommentsNum", commentCount(C_VIDEO, id)),
                "coverPictureInfo", picture(Json.str(v, "cover")));
    }

    // ---- plants -----------------------------------------------------------------------------

    String wikiUrl(JsonObject p) {
        return url("/m/wiki/" + Json.lng(p, "id", 0));
    }

    JsonObject plant(JsonObject p) {
        List<String> pics = Json.strings(p, "pictures");
        String first = pics.isEmpty() ? null : pics.get(0);
        return Json.obj("id", Json.lng(p, "id", 0), "name", Json.str(p, "name"), "alias", Json.str(p, "alias", ""),
                "category", Json.str(p, "category", ""), "scientificName", Json.str(p, "latinName"),
                "nameEn", Json.str(p, "nameEn", ""), "latinName", Json.str(p, "latinName"),
                "family", Json.str(p, "family"), "genus", Json.str(p, "genus"),
                "latinFamily", Json.str(p, "latinFamily"), "latinGenus", Json.str(p, "latinGenus"),
                "pictureFile", filePath(first), "pictureUrl", url(filePath(first)),
                "distributeArea", Json.str(p, "distributeArea", ""), "light", Json.str(p, "light", ""),
                "temperature", Json.str(p, "temperature", ""), "watering", Json.str(p, "watering", ""),
                "soil", Json.str(p, "soil", ""), "implication", Json.str(p, "implication", ""),
                "description", Json.str(p, "description", ""), "wikiUrl", wikiUrl(p), "deleted", 0,
                "creationTime", Json.lng(p, "creationTime", 0), "lastModifiedTime", Json.lng(p, "creationTime", 0),
                "pictures", pictures(pics), "check", false, "pictureCount", pics.size());
    }

    /** zenvavik.bean.FlowerInfo as the identification answer carries it (snake_case keys). */
    JsonObject flowerInfo(JsonObject p, int index, double score, String uuid) {
        List<String> pics = Json.strings(p, "pictures");
        String desc = Json.str(p, "description", "");
        String html = "<html><body><h3>" + Json.str(p, "name") + "</h3><p>" + desc + "</p></body></html>";
        return Json.obj("index", index, "name", Json.str(p, "name"), "latin", Json.str(p, "latinName"),
                "family", Json.str(p, "family"), "family_latin", Json.str(p, "latinFamily"),
                "genus", Json.str(p, "genus"), "genus_latin", Json.str(p, "latinGenus"),
                "alias", Json.str(p, "alias", ""), "score", score,
                "short_description", Json.str(p, "shortDescription", ""), "description", desc,
                "html_desc_h", html, "html_desc_v", html, "reference_url", wikiUrl(p),
                "sample_pic_urls", pictures(pics), "pinyin", Json.str(p, "pinyin", ""),
                "protectLevel", Json.str(p, "protectLevel", ""), "toxicityInfo", Json.str(p, "toxicityInfo", ""),
                "invasiveInfo", Json.str(p, "invasiveInfo", ""), "uuid", uuid);
    }

    /** zenvavik.bean.CollectionPlant */
    JsonObject collectionPlant(JsonObject p, JsonObject follow) {
        List<String> pics = Json.strings(p, "pictures");
        return Json.obj("id", Json.lng(p, "id", 0), "creationTime", Json.lng(follow, "creationTime", 0),
                "familyCn", Json.str(p, "family"), "genusCn", Json.str(p, "genus"), "infoUrl", wikiUrl(p),
                "nameLt", Json.str(p, "latinName"), "nameStd", Json.str(p, "name"),
                "imageUrl", pics.isEmpty() ? null : url(filePath(pics.get(0))), "alias", Json.str(p, "alias", ""));
    }

    JsonObject plantByWikiUrl(String infoUrl) {
        if (infoUrl == null) {
            return null;
        }
        int at = infoUrl.lastIndexOf("/m/wiki/");
        if (at < 0) {
            return null;
        }
        try {
            return store.find("plants", Long.parseLong(infoUrl.substring(at + 8).replaceAll("[^0-9].*$", "")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonObject plantByName(String name) {
        if (name == null) {
            return null;
        }
        return store.first("plants", p -> name.equals(Json.str(p, "name")));
    }

    // ---- places -----------------------------------------------------------------------------

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    JsonObject poiDetail(JsonObject p) {
        return Json.obj("id", Json.lng(p, "id", 0), "poiId", Json.lng(p, "id", 0), "alias", Json.str(p, "alias", ""),
                "tag", Json.str(p, "tag", ""), "tagCode", Json.str(p, "typeCode", ""),
                "entrLat", Json.dbl(p, "lat", 0), "entrLng", Json.dbl(p, "lng", 0),
                "address", Json.str(p, "address", ""), "areaName", Json.str(p, "adName", ""),
                "adCode", Json.str(p, "adCode", ""), "border", "", "description", Json.str(p, "description", ""),
                "rating", Json.str(p, "rating", ""), "star", Json.str(p, "star", ""), "website", "",
                "tel", Json.str(p, "tel", ""), "picCover", url(filePath(Json.str(p, "picture"))),
                "area", Json.str(p, "area", ""), "openTime", Json.str(p, "openTime", ""),
                "price", Json.str(p, "price", ""), "mainPoi", Json.str(p, "name"));
    }

    /** zenvavik.bean.POIAmap */
    JsonObject poi(JsonObject p, Double fromLat, Double fromLng) {
        long id = Json.lng(p, "id", 0);
        List<JsonObject> logs = store.where("classifylogs", l -> Json.lng(l, "poiId", -1) == id);
        Set<String> plants = new LinkedHashSet<>();
        for (JsonObject l : logs) {
            plants.add(Json.str(l, "plant"));
        }
        Double distance = fromLat == null ? null
                : distanceMeters(fromLat, fromLng, Json.dbl(p, "lat", 0), Json.dbl(p, "lng", 0));
        return Json.obj("id", id, "name", Json.str(p, "name"), "lat", Json.dbl(p, "lat", 0),
                "lng", Json.dbl(p, "lng", 0), "distance", distance, "logCount", logs.size(),
                "plantCount", plants.size(), "detail", poiDetail(p));
    }

    /** zenvavik.bean.ClassifyLogPoi */
    JsonObject classifyLog(JsonObject l) {
        long created = Json.lng(l, "creationTime", 0);
        return Json.obj("id", Json.lng(l, "id", 0), "classifyLogId", Json.lng(l, "id", 0),
                "poiId", Json.has(l, "poiId") ? Json.lng(l, "poiId", 0) : null, "plant", Json.str(l, "plant"),
                "userId", Json.lng(l, "userId", 0), "creationTime", created, "creationDate", created,
                "lat", Json.dbl(l, "lat", 0), "lng", Json.dbl(l, "lng", 0), "score", Json.dbl(l, "score", 0),
                "picture", url(filePath(Json.str(l, "picture"))), "pictureInfo", picture(Json.str(l, "picture")));
    }

    // ---- paintings --------------------------------------------------------------------------

    JsonObject painting(JsonObject g) {
        long painterId = Json.lng(g, "painterId", 0);
        JsonObject painter = store.find("painters", painterId);
        String pic = Json.str(g, "picture");
        Store.FileEntry f = store.files.get(filePath(pic));
        return Json.obj("id", Json.lng(g, "id", 0), "creationTime", Json.lng(g, "creationTime", 0),
                "lastModifiedTime", Json.lng(g, "creationTime", 0), "downloadCount", Json.lng(g, "downloadCount", 0),
                "width", f == null ? Media.SEED_WIDTH : f.width, "height", f == null ? Media.SEED_HEIGHT : f.height,
                "online", 1, "pictureId", Json.lng(g, "id", 0), "pictureInfo", picture(pic),
                "originalPictureInfo", picture(pic), "painterId", painterId,
                "painter", painter == null ? null : Json.obj("id", painterId, "name", Json.str(painter, "name"),
                        "style", Json.str(painter, "style", ""), "pictureName", Json.str(g, "title", ""),
                        "pictureInfo", picture(Json.str(painter, "picture")), "deleted", 0),
                "status", Json.num(g, "state", 1), "type", Json.num(g, "type", 1),
                "userId", Json.lng(g, "userId", 0), "user", user(Json.lng(g, "userId", 0)),
                "vote", vote(g, 0, 0));
    }
}
