/*
 * Stand-in for the app's backend (not the real service): account calls of the stand-in server —
 * SMS code and sign-in (the code it "sends" is kept per mobile number and printed to the log),
 * WeChat / QQ / device sign-in, binding, token refresh, profile, closing the account, following
 * users, home pages, contributed pictures and the identifiers' ranking.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Registers the account routes on a Router and answers each one from the shared in-memory Store
 * reached through store(). Sign-in handlers find or create a user row keyed by mobile, social id
 * or device id, skipping rows marked closed, and identity() then issues a fresh access and refresh
 * token pair. The SMS flow needs sendSmsCode first: it keeps a code and a random rnd per mobile,
 * and smsUser accepts that pair once, removing it on success. Bind variants attach the id to the
 * signed-in user and refuse an id another open account holds. Closing marks the row, drops its
 * links and deletes all its tokens, so a later sign-in with the same id creates a new user.
 */
final class AccountApi extends Api {

    private final SecureRandom random = new SecureRandom();

    AccountApi(Context ctx) {
        super(ctx);
    }

    void routes(Router r) {
        r.post("sms/verify", this::sendSmsCode);
        r.post("users/sms", req -> ok(identity(smsUser(req, false), 1)));
        r.post("users/sms/bind", req -> ok(identity(smsUser(req, true), 1)));
        r.post("users/wechat", req -> ok(identity(socialUser(req, "wechatId", "微信用户", false), 1)));
        r.post("users/qq", req -> ok(identity(socialUser(req, "qqId", "QQ用户", false), 1)));
        r.post("users/wechat/bind", req -> ok(identity(socialUser(req, "wechatId", null, true), 1)));
        r.post("users/qq/bind", req -> ok(identity(socialUser(req, "qqId", null, true), 1)));
        r.post("users/token", this::refresh);
        r.post("users/device", this::deviceLogin);
        r.post("users/update", this::update);
        r.get("users/info", req -> ok(req.views.userDetail(req.requireUser())));
        r.post("users/close", this::close);
        r.post("userRelations/{id}/add", req -> relation(req, true));
        r.post("userRelations/{id}/delete", req -> relation(req, false));
        r.get("userRelations/follows", req -> relations(req, true));
        r.get("userRelations/followers", req -> relations(req, false));
        r.get("homePage/{userId}", this::homePage);
        r.get("users/upload-pictures", this::myPictures);
        r.post("users/upload-pictures/{id}/records/delete", this::deleteMyPicture);
        r.get("userRank/{type}", this::rank);
    }

    // ---- sign-in ----------------------------------------------------------------------------

    private Reply sendSmsCode(Req req) {
        JsonObject body = req.json();
        String mobile = Json.str(body, "mobile");
        long timestamp = Json.lng(body, "timestamp", 0);
        if (!ctx.signer().matches(mobile + timestamp, Json.str(body, "sign"))) {
            return Reply.fail(Reply.SERVER_ERROR, "签名错误");
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.fail(Reply.BUSINESS_ERROR, "手机号格式不正确");
        }
        String fixed = Json.str(store().settings, "smsCode");
        // A smsCode setting, such as one posted to stub/settings/smsCode, replaces the random
        // code, so a test can sign in without reading the log. Otherwise nextInt(1000000) padded
        // by %06d gives a code from 000000 to 999999.
        String code = fixed != null ? fixed : String.format("%06d", random.nextInt(1000000));
        long rnd = 100000 + (random.nextLong() & 0x7fffffffL);
        store().smsCodes.put(mobile, new Store.SmsCode(code, rnd));
        ctx.server.log("[backend] 短信验证码 " + mobile + ": " + code);
        return ok(String.valueOf(rnd));
    }

    /** Checks the signed SMS sign-in body and returns the user it signs in (or binds to). */
    private long smsUser(Req req, boolean bind) {
        JsonObject body = req.json();
        String mobile = Json.str(body, "mobile");
        String code = Json.str(body, "code");
        long rnd = Json.lng(body, "rnd", 0);
        long timestamp = Json.lng(body, "timestamp", 0);
        if (!ctx.signer().matches(mobile + code + rnd + timestamp, Json.str(body, "sign"))) {
            throw new ApiError(Reply.SERVER_ERROR, "签名错误");
        }
        Store.SmsCode sent = store().smsCodes.get(mobile);
        if (sent == null || !sent.code.equals(code) || sent.rnd != rnd) {
            throw new ApiError(Reply.WRONG_SMS_CODE, "验证码错误");
        }
        store().smsCodes.remove(mobile);
        JsonObject owner = store().first("users", u -> mobile.equals(Json.str(u, "mobile")) && !closed(u));
        if (bind) {
            long me = req.requireUser();
            if (owner != null && Json.lng(owner, "id", 0) != me) {
                throw ApiError.business("该手机号已绑定其他账号");
            }
            store().find("users", me).addProperty("mobile", mobile);
            return me;
        }
        if (owner == null) {
            owner = newUser("用户" + mobile.substring(mobile.length() - 4));
            owner.addProperty("mobile", mobile);
        }
        return Json.lng(owner, "id", 0);
    }

    private long socialUser(Req req, String idField, String namePrefix, boolean bind) {
        JsonObject body = req.json();
        String socialId = Json.str(body, "unionId", Json.str(body, "openId", unionIdOf(Json.str(body, "code"))));
        if (socialId == null || socialId.isEmpty()) {
            throw ApiError.business("授权信息不完整");
        }
        JsonObject owner = store().first("users", u -> socialId.equals(Json.str(u, idField)) && !closed(u));
        if (bind) {
            long me = req.requireUser();
            if (owner != null && Json.lng(owner, "id", 0) != me) {
                throw ApiError.business("该账号已绑定其他用户");
            }
            store().find("users", me).addProperty(idField, socialId);
            return me;
        }
        if (owner == null) {
            owner = newUser(namePrefix + socialId.substring(Math.max(0, socialId.length() - 4)));
            owner.addProperty(idField, socialId);
        }
        return Json.lng(owner, "id", 0);
    }

    /**
     * The WeChat identity that an authorization code (a bind sends only the code) is exchanged for:
     * the sign-in stand-in's user with code "{name}_code" has unionid "{name}_unionid".
     */
    private static String unionIdOf(String code) {
        return code == null ? null : code.replaceFirst("_code$", "_unionid");
    }

    private Reply deviceLogin(Req req) {
        String deviceId = Json.str(req.json(), "deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "缺少设备号");
        }
        JsonObject owner = store().first("users", u -> deviceId.equals(Json.str(u, "deviceId")) && !closed(u));
        if (owner == null) {
            owner = newUser("游客" + Math.abs(deviceId.hashCode() % 10000));
            owner.addProperty("deviceId", deviceId);
        }
        return ok(identity(Json.lng(owner, "id", 0), 0));
    }

    private Reply refresh(Req req) {
        String refreshToken = Json.str(req.json(), "refreshToken");
        Long userId = refreshToken == null ? null : store().refreshTokens.get(refreshToken);
        if (userId == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "登录已失效，请重新登录");
        }
        String access = UUID.randomUUID().toString().replace("-", "");
        store().accessTokens.put(access, new Store.Token(userId, 1));
        return ok(Json.obj("id", userId, "accessToken", access, "refreshToken", refreshToken, "loginType", 1));
    }

    private JsonObject newUser(String nickname) {
        JsonObject u = Json.obj("nickname", nickname, "avatar", "avatar-new", "gender", 0, "signature", "",
                "type", 0, "honor", 0, "vip", 0);
        return store().insert("users", u);
    }

    private static boolean closed(JsonObject u) {
        return Json.bool(u, "closed", false);
    }

    /** zenvavik.bean.UserIdentityInfo with fresh tokens. */
    private JsonObject identity(long userId, int loginType) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        store().accessTokens.put(access, new Store.Token(userId, loginType));
        store().refreshTokens.put(refresh, userId);
        JsonObject u = store().find("users", userId);
        u.addProperty("lastLoginTime", System.currentTimeMillis());
        return Json.obj("id", userId, "accessToken", access, "refreshToken", refresh, "loginType", loginType);
    }

    // ---- profile ----------------------------------------------------------------------------

    private Reply update(Req req) {
        JsonObject u = store().find("users", req.requireUser());
        JsonObject body = req.json();
        String nickname = Json.str(body, "nickname");
        if (nickname != null) {
            if (nickname.trim().isEmpty()) {
                return Reply.fail(Reply.BUSINESS_ERROR, "昵称不能为空");
            }
            u.addProperty("nickname", nickname.trim());
            u.addProperty("avatarOrNickNameChanged", true);
        }
        String avatar = Json.str(body, "avatar");
        if (avatar != null && !avatar.isEmpty()) {
            u.addProperty("avatar", storedPath(avatar));
            u.addProperty("avatarOrNickNameChanged", true);
        }
        if (Json.has(body, "gender") && Json.num(body, "gender", 0) != 0) {
            u.addProperty("gender", Json.num(body, "gender", 0));
        }
        if (Json.has(body, "signature")) {
            u.addProperty("signature", Json.str(body, "signature"));
        }
        String regionCode = Json.str(body, "regionCode");
        if (regionCode != null && !regionCode.isEmpty()) {
            u.addProperty("regionCode", regionCode);
            String name = regionName(regionCode);
            if (name != null) {
                u.addProperty("regionFullName", name);
            }
        }
        return ok();
    }

    private Reply close(Req req) {
        long me = req.requireUser();
        JsonObject u = store().find("users", me);
        JsonObject body = req.json();
        store().record("closings", Json.obj("userId", me, "reason", Json.str(body, "reason"),
                "description", Json.str(body, "description")));
        u.addProperty("closed", true);
        for (String link : Arrays.asList("mobile", "wechatId", "qqId", "deviceId")) {
            u.remove(link);
        }
        store().accessTokens.values().removeIf(t -> t.userId == me);
        store().refreshTokens.values().removeIf(id -> id == me);
        return ok();
    }

    // ---- relations and home page ------------------------------------------------------------

    private Reply relation(Req req, boolean add) {
        long me = req.requireUser();
        long target = req.longVar("id");
        require("users", target, "用户");
        if (target == me) {
            return Reply.fail(Reply.BUSINESS_ERROR, "不能关注自己");
        }
        boolean exists = req.views.follows(me, target);
        if (add && !exists) {
            store().insert("relations", Json.obj("userId", me, "targetUserId", target));
            notify(target, me, "system", "关注了你", 0, me);
        } else if (!add) {
            store().removeWhere("relations", o -> Json.lng(o, "userId", 0) == me
                    && Json.lng(o, "targetUserId", 0) == target);
        }
        return ok();
    }

    private Reply relations(Req req, boolean following) {
        long me = req.requireUser();
        List<JsonObject> rows = Views.newestFirst(store().where("relations", o -> following
                ? Json.lng(o, "userId", 0) == me : Json.lng(o, "targetUserId", 0) == me));
        return ok(req.views.page(rows, req, o -> {
            long other = following ? Json.lng(o, "targetUserId", 0) : Json.lng(o, "userId", 0);
            JsonObject u = store().find("users", other);
            JsonObject info = u == null ? null : Json.obj("id", other, "nickname", Json.str(u, "nickname"),
                    "avatar", req.views.url(Views.filePath(Json.str(u, "avatar"))), "gender", Json.num(u, "gender", 0),
                    "type", Json.num(u, "type", 0), "signature", Json.str(u, "signature", ""));
            return Json.obj("id", Json.lng(o, "id", 0), "userId", Json.lng(o, "userId", 0),
                    "targetUserId", Json.lng(o, "targetUserId", 0), "creationTime", Json.lng(o, "creationTime", 0),
                    "relationFollow", req.views.follows(me, other), "relationFollower", req.views.follows(other, me),
                    "userInfo", info);
        }));
    }

    private Reply homePage(Req req) {
        long id = req.longVar("userId");
        JsonObject u = require("users", id, "用户");
        if (Json.bool(u, "closed", false)) {
            return Reply.fail(Reply.BUSINESS_ERROR, "该用户已注销");
        }
        return ok(req.views.user(id));
    }

    // ---- contributed pictures ---------------------------------------------------------------

    private Reply myPictures(Req req) {
        long me = req.requireUser();
        List<String> statuses = Arrays.asList(req.q("status", "1,2,3,4").split(","));
        List<JsonObject> rows = Views.newestFirst(store().where("plantPhotos", o -> Json.lng(o, "userId", 0) == me
                && statuses.contains(String.valueOf(Json.num(o, "status", 1)))));
        return ok(req.views.page(rows, req, o -> Json.obj("id", Json.lng(o, "id", 0),
                "pictureInfo", req.views.picture(Json.str(o, "picture")), "plantName", Json.str(o, "plantName"),
                "shootPosition", Json.str(o, "shootLocation", ""), "shootTime", Json.lng(o, "shootTime", 0),
                "creationTime", Json.lng(o, "creationTime", 0), "status", String.valueOf(Json.num(o, "status", 1)),
                "remark", Json.str(o, "remark", ""))));
    }

    private Reply deleteMyPicture(Req req) {
        long me = req.requireUser();
        requireOwn("plantPhotos", req.longVar("id"), "图片", me, "只能删除自己的图片");
        store().remove("plantPhotos", req.longVar("id"));
        return ok();
    }

    // ---- ranking ----------------------------------------------------------------------------

    private Reply rank(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : store().table("users")) {
            if (Json.bool(u, "closed", false)) {
                continue;
            }
            long id = Json.lng(u, "id", 0);
            int[] counts = req.views.identificationCounts(id);
            if (counts[1] > 0) {
                rows.add(Json.obj("correctNumber", counts[0], "totalNumber", counts[1], "userId", id));
            }
        }
        rows.sort((a, b) -> Json.num(b, "correctNumber", 0) != Json.num(a, "correctNumber", 0)
                ? Json.num(b, "correctNumber", 0) - Json.num(a, "correctNumber", 0)
                : Json.num(b, "totalNumber", 0) - Json.num(a, "totalNumber", 0));
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject row : rows.subList(0, Math.min(20, rows.size()))) {
            row.add("userInfo", req.views.user(Json.lng(row, "userId", 0)));
            out.add(row);
        }
        return ok(out);
    }
}
