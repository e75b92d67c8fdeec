/*
 * Stand-in for the app's backend (not the real service): plant identification of the stand-in
 * server. No recognition happens: the answer picks plants from the data by the SHA-256 of the
 * uploaded image bytes (first 4 bytes mod the number of plants gives the first pick, the next
 * plants in the table follow) with scores derived from the same hash, so the same photo always
 * gets the same answer (how many: the setting recognizeResults; with none to give it answers that
 * recognition failed). The photo is kept and logged as a classify log (shown on the nearby map
 * when it carries a position and the user shares to the map). Also the user's pick of a result,
 * corrections and the share-to-map setting.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class IdentifyApi extends Api {

    IdentifyApi(Context ctx) {
        super(ctx);
    }

    void routes(Router r) {
        r.post("classify/recognize", this::recognize);
        r.post("classify/select", this::select);
        r.post("corrections", this::correction);
        r.get("classify-config", this::getConfig);
        r.post("classify-config", this::setConfig);
    }

    private Reply recognize(Req req) throws Exception {
        JsonObject body = req.json();
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(Json.str(body, "image", ""));
        } catch (IllegalArgumentException e) {
            return Reply.fail(Reply.BUSINESS_ERROR, "图片数据无效");
        }
        if (image.length == 0) {
            return Reply.fail(Reply.BUSINESS_ERROR, "图片数据无效");
        }
        List<JsonObject> plants = store().table("plants");
        int count = Math.min(Json.num(store().settings, "recognizeResults", 3), plants.size());
        if (count < 1) {
            return Reply.fail(Reply.BUSINESS_ERROR, "识别失败");
        }
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(image);
        long pick = ((hash[0] & 0xffL) << 24 | (hash[1] & 0xffL) << 16 | (hash[2] & 0xffL) << 8 | (hash[3] & 0xffL));
        double top = 60 + (hash[4] & 0xff) % 38 + (hash[5] & 0xff) % 10 / 10.0;
        String uuid = UUID.nameUUIDFromBytes(hash).toString();

        String type = Media.imageType(image, "image/jpeg");
        long fileNo = store().nextId("files");
        String path = "/files/classify/" + fileNo + Media.extension(type);
        int[] size = Media.imageSize(image);
        store().files.put(path, new Store.FileEntry(image, type, size[0], size[1]));

        List<JsonObject> picks = new ArrayList<>();
        JsonArray results = new JsonArray();
        double score = top;
        for (int i = 0; i < count; i++) {
            JsonObject plant = plants.get((int) ((pick + i) % plants.size()));
            picks.add(plant);
            results.add(Json.obj("plantId", Json.lng(plant, "id", 0), "name", Json.str(plant, "name"),
                    "score", round1(score)));
            score = score * (0.35 + (hash[6 + i] & 0xff) % 30 / 100.0);
        }

        JsonObject log = Json.obj("userId", req.me(), "plant", Json.str(picks.get(0), "name"),
                "plantId", Json.lng(picks.get(0), "id", 0), "score", round1(top), "picture", path,
                "uuid", uuid, "deviceId", Json.str(body, "deviceid"), "results", results,
                "imageOrigin", Json.num(body, "imageOrigin", 0));
        double[] at = lngLat(Json.str(body, "position"));
        if (at == null) {
            at = lngLat(Json.str(body, "photoLocation"));
        }
        if (at != null) {
            log.addProperty("lng", at[0]);
            log.addProperty("lat", at[1]);
        }
        String poiId = Json.str(body, "poiId");
        if (poiId != null && poiId.matches("\\d+") && store().find("pois", Long.parseLong(poiId)) != null) {
            log.addProperty("poiId", Long.parseLong(poiId));
        }
        JsonObject owner = req.userId == null ? null : store().find("users", req.userId);
        log.addProperty("shared", at != null && (owner == null || !Json.bool(owner, "shareDisabled", false)));
        store().insert("classifylogs", log);
        long logId = Json.lng(log, "id", 0);

        JsonArray list = new JsonArray();
        for (int i = 0; i < picks.size(); i++) {
            list.add(req.views.flowerInfo(picks.get(i), i, Json.dbl(results.get(i).getAsJsonObject(), "score", 0), uuid));
        }
        return ok(Json.obj("currentPage", 0, "totalPages", 1, "totalItems", list.size(), "maxId", logId,
                "id", logId, "uuid", uuid, "is_plant", "1", "image", req.views.url(path), "list", list));
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** "lng,lat" as the app sends positions; null when absent or not a position. */
    static double[] lngLat(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double lng = Double.parseDouble(parts[0].trim()), lat = Double.parseDouble(parts[1].trim());
            if (lng == 0 && lat == 0 || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new double[]{lng, lat};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Reply select(Req req) {
        JsonObject body = req.json();
        JsonObject log = store().find("classifylogs", Json.lng(body, "id", 0));
        if (log == null) {
            return Reply.fail(Reply.BUSINESS_ERROR, "识别记录不存在");
        }
        log.addProperty("userSelect", Json.str(body, "userSelect"));
        return ok();
    }

    private Reply correction(Req req) {
        JsonObject body = req.json();
        if (Json.str(body, "correctionName", "").trim().isEmpty()) {
            return Reply.fail(Reply.BUSINESS_ERROR, "请填写正确的名称");
        }
        body.addProperty("userId", req.me());
        store().record("corrections", body);
        return ok();
    }

    private Reply getConfig(Req req) {
        long me = req.requireUser();
        JsonObject u = store().find("users", me);
        return ok(Json.obj("userId", me, "shareDisabled", Json.bool(u, "shareDisabled", false)));
    }

    private Reply setConfig(Req req) {
        long me = req.requireUser();
        store().find("users", me).addProperty("shareDisabled", Json.bool(req.json(), "shareDisabled", false));
        return ok();
    }
}
