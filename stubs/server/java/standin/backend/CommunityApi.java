/*
 * Stand-in for the app's backend (not the real service): community calls of the stand-in server —
 * questions and plant-identification requests (with name options to vote on), answers, topics,
 * flower diaries and their themes, comments, votes and follows (collections).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Registers the community handlers on the REST router. Each handler reads or changes rows of the
 * store's tables and answers through ok or Reply.fail. A missing row or a refused owner check from
 * require or requireOwn throws ApiError, which BackendServer.handle turns into the error envelope.
 * BackendServer.dispatch runs every REST handler while holding the store's monitor, so the
 * handlers here do their read-modify-write steps without locking of their own.
 */
final class CommunityApi extends Api {

    /**
     * Values of a question row's "type" field; type() reads a row without that field as
     * Q_QUESTION.
     */
    static final int Q_QUESTION = 1;
    static final int Q_IDENTIFICATION = 2;
    static final int Q_TRADE = 3;

    CommunityApi(Context ctx) {
        super(ctx);
    }

    void routes(Router r) {
        // questions
        r.post("questions", req -> publishQuestion(req, Q_QUESTION));
        // Photo and trade posts go through the same publish handler as plain questions and differ
        // only in the stored type.
        r.post("questions/photo", req -> publishQuestion(req, Q_IDENTIFICATION));
        r.post("questions/trade", req -> publishQuestion(req, Q_TRADE));
        // The identification feed may start with ads from the "identificationFeedAds" setting (see
        // withAds). The all-communication list is every other type, which means questions and
        // trades together.
        r.get("questions/plant-identification", req -> ok(withAds(req, questions(req, q -> type(q) == Q_IDENTIFICATION), "identificationFeedAds")));
        r.get("questions/all-communication", req -> questionPage(req, q -> type(q) != Q_IDENTIFICATION));
        r.get("search/question", this::searchQuestions);
        r.get("questions/identification/user/{userId}", req -> {
            long uid = req.longVar("userId");
            return questionPage(req, q -> type(q) == Q_IDENTIFICATION && Json.lng(q, "userId", 0) == uid);
        });
        // Lists the identification requests on which this user has backed a name option, whoever
        // asked them.
        r.get("questions/identification/user/{userId}/identified", req -> {
            long uid = req.longVar("userId");
            return questionPage(req, q -> type(q) == Q_IDENTIFICATION && votedOption(q, uid) != null);
        });
        r.get("questions", req -> {
            String topic = req.q("topic", "");
            // This is a substring test on the stored strings. A topic of "rose" also matches
            // "roses", and the default empty topic matches every question.
            return questionPage(req, q -> Json.str(q, "topics", "").contains(topic)
                    || Json.str(q, "tags", "").contains(topic));
        });
        r.get("questions/{questionId}", this::question);
        r.get("questions/{questionId}/answers", this::answers);
        r.post("questions/{questionId}/answer", req -> answer(req, req.longVar("questionId"), null));
        // A reply to an answer is stored under that answer's question, and the answer row becomes
        // the target that sets targetAnswerId and decides who is notified.
        r.post("answers/{answerId}/answer", req -> {
            JsonObject target = require("answers", req.longVar("answerId"), "回答");
            return answer(req, Json.lng(target, "questionId", 0), target);
        });
        r.post("questions/{questionId}/delete", this::deleteQuestion);
        r.post("answers/{answerId}/delete", this::deleteAnswer);
        r.post("answers/{answerId}/adopt", this::adopt);
        r.post("questions/{questionId}/vote/up", req -> voteUp(req, "questions", req.longVar("questionId"), "问题"));
        r.post("answers/{answerId}/vote/up", req -> voteUp(req, "answers", req.longVar("answerId"), "回答"));
        r.get("questions/{id}/votes", req -> ok(voters(req, require("questions", req.longVar("id"), "问题"), 1)));
        r.post("questions/{questionId}/top", this::top);
        r.post("questions/{id}/identify/{identificationOptionId}", this::identify);
        r.post("questions/identify/{identificationOptionId}/cancel", this::cancelIdentify);
        // topics
        r.get("topics", this::topic);
        // Answers the bare introduction string, or an empty string when the topic has none.
        r.get("topics/topic/{id}", req -> ok(Json.str(require("topics", req.longVar("id"), "话题"), "introduction", "")));
        r.post("topics/{id}/focus", req -> focus(req, true));
        r.post("topics/{id}/focusCancel", req -> focus(req, false));
        // diaries and themes
        r.get("diaries", this::diaryFeed);
        r.get("diaries/user/{userId}", req -> {
            long uid = req.longVar("userId");
            return diaryPage(req, d -> Json.lng(d, "userId", 0) == uid);
        });
        r.get("diaries/theme/{themeId}", req -> {
            long tid = req.longVar("themeId");
            // A diary row with no themeId reads as -1 and never matches. A diary published without
            // a theme stores 0 (see publishDiary), so it matches a request for theme 0.
            return diaryPage(req, d -> Json.lng(d, "themeId", -1) == tid);
        });
        r.get("search/diary", req -> {
            String query = req.q("query", "").trim();
            return diaryPage(req, d -> Json.str(d, "contents", "").contains(query));
        });
        r.get("diaries/{diaryId}", this::diary);
        r.get("diaries/{id}/votes", req -> ok(voters(req, require("diaries", req.longVar("id"), "花记"), 3)));
        r.get("diaries/{id}/comments", req -> comments(req, Views.C_DIARY, require("diaries", req.longVar("id"), "花记")));
        r.post("diaries/{id}/vote/up", req -> voteUp(req, "diaries", req.longVar("id"), "花记"));
        r.post("diaries/{id}/comment", req -> comment(req, Views.C_DIARY, require("diaries", req.longVar("id"), "花记")));
        r.post("diaries/{id}/delete", this::deleteDiary);
        r.post("diaries", this::publishDiary);
        r.get("themes/{id}", req -> {
            JsonObject t = require("themes", req.longVar("id"), "话题");
            // Each read of a theme adds one to viewCount on the row that require returned, before
            // the view is built.
            t.addProperty("viewCount", Json.num(t, "viewCount", 0) + 1);
            return ok(req.views.theme(req.longVar("id")));
        });
        // comments
        r.post("comments/{id}/vote/up", req -> voteUp(req, "comments", req.longVar("id"), "评论"));
        r.post("comments/{id}/comment", this::reply);
        r.post("comments/{id}/delete", this::deleteComment);
        // follows (collections)
        r.get("follows", this::follows);
        r.post("follows/{type}/{id}", this::collect);
        r.post("follows/{type}/{id}/delete", this::uncollect);
        r.post("follows/{id}/delete", this::deleteFollow);
        r.post("follows/wiki", req -> wikiFollow(req, true));
        r.post("follows/wiki/delete", req -> wikiFollow(req, false));
        r.post("follows/wiki/followed", this::wikiFollowed);
    }

    private static int type(JsonObject q) {
        return Json.num(q, "type", Q_QUESTION);
    }

    // ---- questions --------------------------------------------------------------------------

    private Reply questionPage(Req req, Predicate<JsonObject> test) {
        return ok(questions(req, test));
    }

    /** Pinned questions first, then the newest. */
    private JsonObject questions(Req req, Predicate<JsonObject> test) {
        // Sorting by the negated topTime puts the most recently pinned question first. For
        // example, topTimes 5, 0 and 9 sort as 9, 5, 0. Unpinned rows all get key 0, so this
        // stable sort keeps their newest-first order from newestFirst.
        List<JsonObject> rows = Views.newestFirst(store().where("questions", test));
        rows.sort(Comparator.comparingLong((JsonObject q) -> -Json.lng(q, "topTime", 0)));
        return req.views.page(rows, req, req.views::question);
    }

    private Reply searchQuestions(Req req) {
        // The query is lowercased with Locale.ROOT and matched as a substring, so an empty query
        // matches every question that passes the type filter.
        String query = req.q("query", "").trim().toLowerCase(Locale.ROOT);
        String kind = req.q("type", "");
        return questionPage(req, q -> {
            // Because && binds tighter than ||, this reads as (sickClassify or photo, and not an
            // identification) or (sick and an identification). Any other kind, including an empty
            // one, filters nothing by type.
            if (("sickClassify".equals(kind) || "photo".equals(kind)) && type(q) != Q_IDENTIFICATION
                    || "sick".equals(kind) && type(q) == Q_IDENTIFICATION) {
                return false;
            }
            // The searched text is the description, tags, topics and the names of any
            // identification options, joined with spaces.
            StringBuilder text = new StringBuilder(Json.str(q, "description", "")).append(' ')
                    .append(Json.str(q, "tags", "")).append(' ').append(Json.str(q, "topics", ""));
            for (JsonElement e : Json.list(q, "options")) {
                text.append(' ').append(Json.str(e.getAsJsonObject(), "name", ""));
            }
            return text.toString().toLowerCase(Locale.ROOT).contains(query);
        });
    }

    /**
     * Needs a signed-in user. Pictures come from the body's uploads, and the picture of a classify
     * log is used only when no upload was given. Identification requests also take their position
     * and name options from that log.
     */
    private Reply publishQuestion(Req req, int type) {
        long me = req.requireUser();
        JsonObject body = req.json();
        String description = Json.str(body, "description", "").trim();
        List<String> pictures = uploadedPictures(body);
        JsonObject log = null;
        long logId = Json.lng(body, "classifyLogId", 0);
        if (logId > 0) {
            // A classifyLogId that names no log is ignored without an error. The question then
            // gets neither its picture nor classifyLogId.
            log = store().find("classifylogs", logId);
            if (pictures.isEmpty() && log != null) {
                pictures.add(Json.str(log, "picture"));
            }
        }
        if (description.isEmpty() && pictures.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "内容不能为空");
        }
        if (type == Q_IDENTIFICATION && pictures.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请上传植物照片");
        }
        String regionCode = Json.str(body, "regionCode");
        // The body's tags fill both "tags" and "topics", so the topic filters and the topic
        // question count, which read "topics", see the tags.
        JsonObject q = Json.obj("type", type, "userId", me, "description", description, "pictures", pictures,
                "tags", Json.str(body, "tags", ""), "topics", Json.str(body, "tags", ""),
                "regionCode", regionCode, "regionFullName", regionName(regionCode),
                "linkUrl", Json.str(body, "linkUrl"), "viewCount", 0);
        if (type == Q_IDENTIFICATION) {
            List<JsonObject> options = new ArrayList<>();
            if (log != null) {
                q.addProperty("classifyLogId", logId);
                if (Json.has(log, "lat")) {
                    q.addProperty("lat", Json.dbl(log, "lat", 0));
                    q.addProperty("lng", Json.dbl(log, "lng", 0));
                }
                for (JsonElement e : Json.list(log, "results")) {
                    // Each result of the classify log becomes an option with an id from the
                    // "options" sequence and no supporters yet. Without a log, the identification
                    // starts with an empty option list.
                    options.add(Json.obj("id", store().nextId("options"), "name", Json.str(e.getAsJsonObject(), "name"),
                            "authority", false, "userIds", new ArrayList<>()));
                }
            }
            q.add("options", Json.arr(options));
        }
        store().insert("questions", q);
        // The new id is read back from q after insert and returned as a string.
        return ok(String.valueOf(Json.lng(q, "id", 0)));
    }

    private Reply question(Req req) {
        JsonObject q = require("questions", req.longVar("questionId"), "问题");
        // Every fetch of a question adds one to its viewCount before the view is built.
        q.addProperty("viewCount", Json.num(q, "viewCount", 0) + 1);
        return ok(req.views.question(q));
    }

    /** Adopted answer first, then in the order given. */
    private Reply answers(Req req) {
        JsonObject q = require("questions", req.longVar("questionId"), "问题");
        long qid = Json.lng(q, "id", 0);
        long adopted = Json.lng(q, "adoptedAnswerId", -1);
        List<JsonObject> rows = store().where("answers", a -> Json.lng(a, "questionId", 0) == qid);
        // The adopted answer gets key 0 and all others get 1, with ties broken by ascending id.
        // For example, ids 3, 5 and 7 with answer 5 adopted come back as 5, 3, 7. With no
        // adoption, the default -1 matches no id.
        rows.sort(Comparator.comparingInt((JsonObject a) -> Json.lng(a, "id", 0) == adopted ? 0 : 1)
                .thenComparingLong(a -> Json.lng(a, "id", 0)));
        return ok(req.views.page(rows, req, req.views::answer));
    }

    private Reply answer(Req req, long questionId, JsonObject target) {
        long me = req.requireUser();
        JsonObject q = require("questions", questionId, "问题");
        JsonObject body = req.json();
        String description = Json.str(body, "description", "").trim();
        List<String> pictures = uploadedPictures(body);
        if (description.isEmpty() && pictures.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "回答内容不能为空");
        }
        String regionCode = Json.str(body, "regionCode");
        JsonObject a = Json.obj("questionId", questionId, "userId", me, "description", description,
                "pictures", pictures, "regionCode", regionCode, "regionFullName", regionName(regionCode));
        if (target != null) {
            a.addProperty("targetAnswerId", Json.lng(target, "id", 0));
        }
        store().insert("answers", a);
        // The question's lastAnswerTime is copied from the creationTime read back from the new
        // answer row after insert.
        q.addProperty("lastAnswerTime", Json.lng(a, "creationTime", 0));
        // A reply notifies the author of the answer it targets, and a direct answer notifies the
        // asker. notify skips the user's own content.
        long notifyUser = target != null ? Json.lng(target, "userId", 0) : Json.lng(q, "userId", 0);
        notify(notifyUser, me, "comment", (target != null ? "回复了你的回答：" : "回答了你的问题：") + description,
                target != null ? 2 : 1, questionId);
        return ok(String.valueOf(Json.lng(a, "id", 0)));
    }

    private Reply deleteQuestion(Req req) {
        long me = req.requireUser();
        long id = req.longVar("questionId");
        // Only the author may delete. The question's answers and the follows that point at it are
        // removed with it.
        requireOwn("questions", id, "问题", me, "只能删除自己发布的内容");
        store().remove("questions", id);
        store().removeWhere("answers", a -> Json.lng(a, "questionId", 0) == id);
        store().removeWhere("follows", f -> Json.num(f, "targetType", 0) == Views.F_QUESTION && Json.lng(f, "targetId", 0) == id);
        return ok();
    }

    private Reply deleteAnswer(Req req) {
        long me = req.requireUser();
        long id = req.longVar("answerId");
        JsonObject a = requireOwn("answers", id, "回答", me, "只能删除自己的回答");
        store().remove("answers", id);
        // Only answers whose targetAnswerId is this answer are removed with it. Replies to those
        // replies are left in place.
        store().removeWhere("answers", x -> Json.lng(x, "targetAnswerId", -1) == id);
        JsonObject q = store().find("questions", Json.lng(a, "questionId", 0));
        // If the deleted answer was the adopted one, the question becomes adoptable again.
        if (q != null && Json.lng(q, "adoptedAnswerId", -1) == id) {
            q.remove("adoptedAnswerId");
        }
        return ok();
    }

    private Reply adopt(Req req) {
        long me = req.requireUser();
        JsonObject a = require("answers", req.longVar("answerId"), "回答");
        // The owner check runs on the answer's own question, so only its asker may adopt, and only
        // once per question.
        JsonObject q = requireOwn("questions", Json.lng(a, "questionId", 0), "问题", me, "只有提问者可以采纳");
        if (Json.has(q, "adoptedAnswerId")) {
            return Reply.fail(Reply.BUSINESS_ERROR, "已经采纳过回答");
        }
        q.addProperty("adoptedAnswerId", Json.lng(a, "id", 0));
        notify(Json.lng(a, "userId", 0), me, "system", "你的回答被采纳了", 2, Json.lng(q, "id", 0));
        return ok(String.valueOf(Json.lng(a, "id", 0)));
    }

    private Reply top(Req req) {
        long me = req.requireUser();
        JsonObject q = requireOwn("questions", req.longVar("questionId"), "问题", me, "只能置顶自己的问题");
        // There is no unpin call. Pinning again only moves the question ahead of the questions
        // pinned earlier.
        q.addProperty("topTime", System.currentTimeMillis());
        return ok();
    }

    /**
     * Returns the first option whose userIds hold the user. identify keeps each user on at most
     * one option.
     */
    private static JsonObject votedOption(JsonObject q, long userId) {
        for (JsonElement e : Json.list(q, "options")) {
            if (Json.containsLong(Json.list(e.getAsJsonObject(), "userIds"), userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply identify(Req req) {
        long me = req.requireUser();
        JsonObject q = require("questions", req.longVar("id"), "鉴定");
        long optionId = req.longVar("identificationOptionId");
        JsonObject chosen = null;
        // When option ids repeat, the last match wins. The question id is used only to find the
        // question.
        for (JsonElement e : Json.list(q, "options")) {
            if (Json.lng(e.getAsJsonObject(), "id", 0) == optionId) {
                chosen = e.getAsJsonObject();
            }
        }
        if (chosen == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "鉴定选项不存在");
        }
        // The user is taken off every option first, so a vote moves the user's support rather than
        // adding to it.
        for (JsonElement e : Json.list(q, "options")) {
            Json.removeLong(Json.list(e.getAsJsonObject(), "userIds"), me);
        }
        Json.addLong(Json.list(chosen, "userIds"), me);
        // The asker is notified on every call, including a repeated vote for the same option.
        notify(Json.lng(q, "userId", 0), me, "vote", "鉴定为" + Json.str(chosen, "name"), 10, Json.lng(q, "id", 0));
        return ok();
    }

    /** The path id is the option id, as every caller in the app sends it, or else a request (question) id. */
    private Reply cancelIdentify(Req req) {
        long me = req.requireUser();
        long id = req.longVar("identificationOptionId");
        // Option ids and question ids come from separate sequences and can be equal. An option
        // match anywhere wins, and it clears only that option.
        for (JsonObject question : store().table("questions")) {
            for (JsonElement e : Json.list(question, "options")) {
                if (Json.lng(e.getAsJsonObject(), "id", 0) == id) {
                    Json.removeLong(Json.list(e.getAsJsonObject(), "userIds"), me);
                    return ok();
                }
            }
        }
        // When no option has this id, it is treated as a question id and the user is cleared from
        // all of that question's options.
        JsonObject q = store().find("questions", id);
        if (q != null) {
            for (JsonElement e : Json.list(q, "options")) {
                Json.removeLong(Json.list(e.getAsJsonObject(), "userIds"), me);
            }
            return ok();
        }
        return Reply.fail(Reply.BUSINESS_ERROR, "鉴定不存在");
    }

    // ---- votes ------------------------------------------------------------------------------

    private Reply voteUp(Req req, String table, long id, String what) {
        long me = req.requireUser();
        JsonObject row = require(table, id, what);
        // This is checked before setVote adds the user, so the owner is notified only on a user's
        // first vote.
        boolean fresh = !Json.containsLong(Json.list(row, "voterIds"), me);
        setVote(row, me, true);
        if (fresh) {
            notify(Json.lng(row, "userId", 0), me, "vote", "赞了你的" + what, 0, id);
        }
        // Answers the number of voters after the vote.
        return ok(Json.list(row, "voterIds").size());
    }

    // ---- topics -----------------------------------------------------------------------------

    private Reply topic(Req req) {
        String word = req.q("word", "").trim();
        // A topic matches by its exact name or by any entry of its "words" list.
        JsonObject t = store().first("topics", o -> word.equals(Json.str(o, "name"))
                || Json.strings(o, "words").contains(word));
        if (t == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "话题不存在");
        }
        String name = Json.str(t, "name");
        // The question count uses the same substring test on "topics" as the topic filter of the
        // questions list.
        long count = store().where("questions", q -> Json.str(q, "topics", "").contains(name)).size();
        return ok(Json.obj("id", Json.lng(t, "id", 0), "name", name, "thumbnail", req.views.url(Views.filePath(Json.str(t, "thumbnail"))),
                "words", String.join(",", Json.strings(t, "words")), "type", Json.num(t, "type", 1),
                "questionCount", count, "focus", req.userId != null && Json.containsLong(Json.list(t, "focusUserIds"), req.userId),
                "showIntroduce", Json.has(t, "introduction")));
    }

    private Reply focus(Req req, boolean on) {
        long me = req.requireUser();
        JsonObject t = require("topics", req.longVar("id"), "话题");
        if (on) {
            // Only the focusUserIds array on the topic row changes, and nothing else records the
            // follow.
            Json.addLong(Json.list(t, "focusUserIds"), me);
        } else {
            Json.removeLong(Json.list(t, "focusUserIds"), me);
        }
        return ok();
    }

    // ---- diaries ----------------------------------------------------------------------------

    private Reply diaryPage(Req req, Predicate<JsonObject> test) {
        return ok(req.views.page(Views.newestFirst(store().where("diaries", test)), req, req.views::diary));
    }

    /** The diary feed, with the ads of the setting "diaryFeedAds". */
    private Reply diaryFeed(Req req) {
        return ok(withAds(req, req.views.page(Views.newestFirst(store().table("diaries")), req, req.views::diary), "diaryFeedAds"));
    }

    /**
     * Asked with showAdvertising=true, a list's first page starts with an ad entry for each
     * advertising id in the setting (none unless set).
     */
    private JsonObject withAds(Req req, JsonObject page, String setting) {
        // Only an exact "true" and the first page qualify, and a missing currentPage counts as
        // page 0. For example, a setting of [4, 9] gives the list ad 4, ad 9, and then the page's
        // own items. An advertising id with no row makes require throw, so the whole list call
        // fails.
        if ("true".equals(req.q("showAdvertising", "false")) && req.qInt("currentPage", 0) == 0) {
            JsonArray list = new JsonArray();
            for (Long id : Json.longs(store().settings, setting)) {
                JsonObject ad = require("advertisings", id, "广告");
                list.add(Json.obj("id", id, "showAdvertising", true, "advertising", ContentApi.advertising(req, ad)));
            }
            list.addAll(Json.list(page, "list"));
            // The page object keeps its other fields, and only its "list" is replaced by the list
            // with the ads in front.
            page.add("list", list);
        }
        return page;
    }

    private Reply diary(Req req) {
        JsonObject d = require("diaries", req.longVar("diaryId"), "花记");
        // Every fetch adds one to the diary's viewCount.
        d.addProperty("viewCount", Json.num(d, "viewCount", 0) + 1);
        return ok(req.views.diary(d));
    }

    private Reply publishDiary(Req req) {
        long me = req.requireUser();
        JsonObject body = req.json();
        String contents = Json.str(body, "contents", "").trim();
        List<String> pictures = uploadedPictures(body);
        if (contents.isEmpty() && pictures.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "内容不能为空");
        }
        long themeId = Json.lng(body, "themeId", 0);
        // A positive themeId must name an existing theme. The stored themeTitle is taken from the
        // body and is not read from that theme.
        if (themeId > 0) {
            require("themes", themeId, "话题");
        }
        String regionCode = Json.str(body, "regionCode");
        JsonObject d = Json.obj("userId", me, "contents", contents, "pictures", pictures, "themeId", themeId,
                "themeTitle", Json.str(body, "themeTitle"), "regionCode", regionCode,
                "regionFullName", regionName(regionCode), "viewCount", 0);
        store().insert("diaries", d);
        return ok(String.valueOf(Json.lng(d, "id", 0)));
    }

    private Reply deleteDiary(Req req) {
        long me = req.requireUser();
        long id = req.longVar("id");
        requireOwn("diaries", id, "花记", me, "只能删除自己发布的内容");
        store().remove("diaries", id);
        // Replies copy their parent's targetType and targetId (see reply), so replies under this
        // diary's comments are removed here too.
        store().removeWhere("comments", c -> Json.num(c, "targetType", 0) == Views.C_DIARY && Json.lng(c, "targetId", 0) == id);
        store().removeWhere("follows", f -> Json.num(f, "targetType", 0) == Views.F_DIARY && Json.lng(f, "targetId", 0) == id);
        return ok();
    }

    // ---- comments (shared by diaries, articles, videos and places) --------------------------

    Reply comments(Req req, int targetType, JsonObject target) {
        // The target is passed in as a row, and only its id is used to look up comments of the
        // given target type.
        return ok(req.views.page(req.views.commentsOf(targetType, Json.lng(target, "id", 0)), req,
                c -> req.views.comment(c, true)));
    }

    Reply comment(Req req, int targetType, JsonObject target) {
        long me = req.requireUser();
        JsonObject body = req.json();
        String contents = Json.str(body, "contents", "").trim();
        // A comment needs text and, unlike questions and diaries, cannot consist of pictures
        // alone.
        if (contents.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "评论内容不能为空");
        }
        String regionCode = Json.str(body, "regionCode");
        JsonObject c = Json.obj("userId", me, "targetType", targetType, "targetId", Json.lng(target, "id", 0),
                "contents", contents, "regionCode", regionCode, "regionFullName", regionName(regionCode));
        store().insert("comments", c);
        notify(Json.lng(target, "userId", 0), me, "comment", "评论：" + contents, targetType, Json.lng(target, "id", 0));
        // Unlike the publish calls, this answers the new id as a number and not as a string.
        return ok(Json.lng(c, "id", 0));
    }

    private Reply reply(Req req) {
        long me = req.requireUser();
        JsonObject parent = require("comments", req.longVar("id"), "评论");
        String contents = Json.str(req.json(), "contents", "").trim();
        if (contents.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "回复内容不能为空");
        }
        // The reply copies the parent's target, so it is listed under the same diary or other item
        // and is deleted with it. targetCommentId links it to the parent. No region is stored.
        JsonObject c = Json.obj("userId", me, "targetType", Json.num(parent, "targetType", 0),
                "targetId", Json.lng(parent, "targetId", 0), "targetCommentId", Json.lng(parent, "id", 0),
                "contents", contents);
        store().insert("comments", c);
        notify(Json.lng(parent, "userId", 0), me, "comment", "回复：" + contents, Views.C_COMMENT, Json.lng(parent, "id", 0));
        return ok(Json.lng(c, "id", 0));
    }

    private Reply deleteComment(Req req) {
        long me = req.requireUser();
        long id = req.longVar("id");
        requireOwn("comments", id, "评论", me, "只能删除自己的评论");
        store().remove("comments", id);
        // Only direct replies, whose targetCommentId is this comment, are removed with it.
        store().removeWhere("comments", x -> Json.lng(x, "targetCommentId", -1) == id);
        return ok();
    }

    // ---- follows (collections) --------------------------------------------------------------

    private JsonElement followTarget(Req req, int type, long id, JsonObject follow) {
        // Answers null for an unknown type or a target row that no longer exists. Such follows are
        // still listed, with a null targetInfo. The plant view also receives the follow row.
        switch (type) {
            case Views.F_QUESTION: {
                JsonObject q = store().find("questions", id);
                return q == null ? null : req.views.question(q);
            }
            case Views.F_DIARY: {
                JsonObject d = store().find("diaries", id);
                return d == null ? null : req.views.diary(d);
            }
            case Views.F_ARTICLE: {
                JsonObject a = store().find("articles", id);
                return a == null ? null : req.views.article(a, true);
            }
            case Views.F_PLANT: {
                JsonObject p = store().find("plants", id);
                return p == null ? null : req.views.collectionPlant(p, follow);
            }
            case Views.F_VIDEO: {
                JsonObject v = store().find("videos", id);
                return v == null ? null : req.views.video(v);
            }
            default:
                return null;
        }
    }

    private Reply follows(Req req) {
        long me = req.requireUser();
        // A type of 0, which is also the default, lists follows of every type.
        int type = req.qInt("type", 0);
        List<JsonObject> rows = Views.newestFirst(store().where("follows", f -> Json.lng(f, "userId", 0) == me
                && (type == 0 || Json.num(f, "targetType", 0) == type)));
        return ok(req.views.page(rows, req, f -> Json.obj("id", Json.lng(f, "id", 0),
                "targetId", Json.lng(f, "targetId", 0), "targetType", Json.num(f, "targetType", 0),
                "creationTime", Json.lng(f, "creationTime", 0),
                "targetInfo", followTarget(req, Json.num(f, "targetType", 0), Json.lng(f, "targetId", 0), f))));
    }

    /**
     * collect indexes this array by the follow type from the path, so its positions must line up
     * with the Views.F_* codes that followTarget switches on. Index 0 is unused, so the types that
     * pass the check are 1 to 5.
     */
    private static final String[] TARGET_TABLES = {null, "questions", "diaries", "articles", "plants", "videos"};

    private Reply collect(Req req) {
        long me = req.requireUser();
        int type = (int) req.longVar("type");
        long id = req.longVar("id");
        if (type < 1 || type >= TARGET_TABLES.length) {
            return Reply.fail(Reply.BUSINESS_ERROR, "不支持的收藏类型");
        }
        // The target must exist before it can be collected. A repeated collect returns the id of
        // the existing follow row instead of adding a second one.
        require(TARGET_TABLES[type], id, "收藏对象");
        JsonObject existing = req.views.followRecord(me, type, id);
        if (existing == null) {
            existing = store().insert("follows", Json.obj("userId", me, "targetType", type, "targetId", id));
        }
        return ok(String.valueOf(Json.lng(existing, "id", 0)));
    }

    private Reply uncollect(Req req) {
        long me = req.requireUser();
        int type = (int) req.longVar("type");
        long id = req.longVar("id");
        // Neither the type nor the target is checked here, and removing a follow that does not
        // exist still answers ok.
        store().removeWhere("follows", f -> Json.lng(f, "userId", 0) == me && Json.num(f, "targetType", 0) == type
                && Json.lng(f, "targetId", 0) == id);
        return ok();
    }

    private Reply deleteFollow(Req req) {
        long me = req.requireUser();
        long id = req.longVar("id");
        // This removes a follow by its own row id, and only its owner may remove it.
        requireOwn("follows", id, "收藏", me, "只能删除自己的收藏");
        store().remove("follows", id);
        return ok();
    }

    private Reply wikiFollow(Req req, boolean on) {
        long me = req.requireUser();
        // The plant is found by its wiki URL. Following adds a plant follow only when none exists,
        // and unfollowing removes every matching row.
        JsonObject plant = req.views.plantByWikiUrl(Json.str(req.json(), "infoUrl"));
        if (plant == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "植物不存在");
        }
        long id = Json.lng(plant, "id", 0);
        if (on) {
            if (req.views.followRecord(me, Views.F_PLANT, id) == null) {
                store().insert("follows", Json.obj("userId", me, "targetType", Views.F_PLANT, "targetId", id));
            }
        } else {
            store().removeWhere("follows", f -> Json.lng(f, "userId", 0) == me
                    && Json.num(f, "targetType", 0) == Views.F_PLANT && Json.lng(f, "targetId", 0) == id);
        }
        return ok();
    }

    private Reply wikiFollowed(Req req) {
        long me = req.requireUser();
        JsonObject plant = req.views.plantByWikiUrl(Json.str(req.json(), "infoUrl"));
        // An unknown wiki URL answers false here, while wikiFollow refuses it as a business error.
        return ok(plant != null && req.views.followRecord(me, Views.F_PLANT, Json.lng(plant, "id", 0)) != null);
    }
}
