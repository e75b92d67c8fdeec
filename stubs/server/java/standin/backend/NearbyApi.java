/*
 * Stand-in for the app's backend (not the real service): nearby calls of the stand-in server —
 * places (POIs) and the identified plants logged around them, regions with their codes, scenic
 * spots; plus the stand-ins for ipinfo.io (/ipinfo/ip) and the AMap REST IP lookup
 * (/amap/v3/ip) and live weather (/amap/v3/weather/weatherInfo, from the settings), and the POI list behind the AMap search stand-in (/stub/pois).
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

final class NearbyApi extends Api {

    private final CommunityApi comments;

    NearbyApi(Context ctx) {
        super(ctx);
        comments = new CommunityApi(ctx);
    }

    void routes(Router r, Router plain) {
        r.get("pois/around", this::poisAround);
        r.get("pois/typecodes", req -> ok(Json.str(store().settings, "poiTypeCodes", "")));
        r.get("pois/{id}", req -> ok(req.views.poi(require("pois", req.longVar("id"), "地点"), null, null)));
        r.get("pois/{poiId}/plants/hot", req -> {
            long poiId = req.longVar("poiId");
            require("pois", poiId, "地点");
            return ok(plantsByCount(req, store().where("classifylogs", l -> Json.lng(l, "poiId", -1) == poiId)));
        });
        r.get("pois/{poiId}/plants", req -> {
            long poiId = req.longVar("poiId");
            require("pois", poiId, "地点");
            List<JsonObject> plants = new ArrayList<>();
            for (JsonObject l : store().where("classifylogs", l -> Json.lng(l, "poiId", -1) == poiId)) {
                JsonObject p = store().find("plants", Json.lng(l, "plantId", 0));
                if (p != null && !plants.contains(p)) {
                    plants.add(p);
                }
            }
            return ok(req.views.page(plants, req, req.views::plant));
        });
        r.get("pois/{scenicId}/classifylogs", req -> {
            long id = req.longVar("scenicId");
            require("pois", id, "地点");
            return ok(req.views.page(Views.newestFirst(store().where("classifylogs", l -> Json.lng(l, "poiId", -1) == id)),
                    req, req.views::classifyLog));
        });
        r.get("classifylogs", this::classifyLogs);
        r.delete("classifylogs/{classifyId}", this::deleteClassifyLog);
        r.get("classifylogs/plants/hot", req -> ok(plantsByCount(req,
                store().where("classifylogs", l -> shared(l) && inBox(req, l)))));
        r.get("regions", this::regions);
        r.get("regions/{city}/{district}", this::regionCode);
        // scenic spots (the places, seen as spots with pictures and comments)
        r.get("sceneries", this::sceneries);
        r.get("sceneries/{id}", req -> {
            JsonObject p = require("pois", req.longVar("id"), "景区");
            return ok(Json.obj("id", Json.lng(p, "id", 0), "name", Json.str(p, "name"),
                    "synopsis", Json.str(p, "description", ""), "pictureInfo", req.views.picture(Json.str(p, "picture"))));
        });
        r.get("sceneries/{id}/pictures", req -> {
            long id = req.longVar("id");
            require("pois", id, "景区");
            List<JsonObject> logs = Views.newestFirst(store().where("classifylogs", l -> Json.lng(l, "poiId", -1) == id));
            return ok(req.views.page(logs, req, l -> Json.obj("id", Json.lng(l, "id", 0),
                    "pictureInfo", req.views.picture(Json.str(l, "picture")), "vote", req.views.vote(l, 0, 0))));
        });
        r.post("pictureScenery/{id}/vote/up", req -> {
            setVote(require("classifylogs", req.longVar("id"), "图片"), req.requireUser(), true);
            return ok();
        });
        r.post("pictureScenery/{id}/vote/delete", req -> {
            setVote(require("classifylogs", req.longVar("id"), "图片"), req.requireUser(), false);
            return ok();
        });
        r.get("sceneries/{id}/comments", req -> comments.comments(req, Views.C_SCENERY, require("pois", req.longVar("id"), "景区")));
        r.post("sceneries/{id}/comment", req -> comments.comment(req, Views.C_SCENERY, require("pois", req.longVar("id"), "景区")));

        // ipinfo.io's /ip answers the caller's public address as plain text; this stub echoes the
        // address the socket saw, which may be a local one, and sends an empty body when that
        // address is unknown.
        plain.get("ipinfo/ip", req -> Reply.text("text/plain; charset=utf-8", req.remote == null ? "" : req.remote));
        plain.get("amap/v3/ip", this::ipLocation);
        plain.get("amap/v3/weather/weatherInfo", this::weather);
        plain.get("stub/pois", this::stubPois);
        r.get("stub/pois", this::stubPois);
    }

    // ---- places and identified plants -------------------------------------------------------

    /** Whether the row's lat/lng lies in the request's box (no box: everywhere). */
    private static boolean inBox(Req req, JsonObject row) {
        double maxLat = req.qDouble("maxLat", 0), minLat = req.qDouble("minLat", 0);
        double maxLng = req.qDouble("maxLng", 0), minLng = req.qDouble("minLng", 0);
        if (maxLat == 0 && minLat == 0 && maxLng == 0 && minLng == 0) {
            return true;
        }
        double lat = Json.dbl(row, "lat", 0), lng = Json.dbl(row, "lng", 0);
        return lat >= Math.min(maxLat, minLat) && lat <= Math.max(maxLat, minLat)
                && lng >= Math.min(maxLng, minLng) && lng <= Math.max(maxLng, minLng);
    }

    private static boolean shared(JsonObject log) {
        return Json.bool(log, "shared", true) && Json.has(log, "lat") && Json.has(log, "lng");
    }

    private Reply poisAround(Req req) {
        Double lat = req.query.containsKey("lat") ? req.qDouble("lat", 0) : null;
        Double lng = req.query.containsKey("lng") ? req.qDouble("lng", 0) : null;
        List<JsonObject> rows = store().where("pois", p -> inBox(req, p));
        if (lat != null && lng != null) {
            rows.sort(Comparator.comparingDouble(p -> Views.distanceMeters(lat, lng, Json.dbl(p, "lat", 0), Json.dbl(p, "lng", 0))));
        }
        return ok(req.views.page(rows, req, p -> req.views.poi(p, lat, lng)));
    }

    private Reply classifyLogs(Req req) {
        String plantName = req.q("plantName", "").trim();
        List<JsonObject> rows = Views.newestFirst(store().where("classifylogs", l -> shared(l) && inBox(req, l)
                && (plantName.isEmpty() || plantName.equals(Json.str(l, "plant")))));
        return ok(req.views.page(rows, req, req.views::classifyLog));
    }

    private Reply deleteClassifyLog(Req req) {
        long me = req.requireUser();
        JsonObject l = requireOwn("classifylogs", req.longVar("classifyId"), "识别记录", me, "只能删除自己的记录");
        store().remove("classifylogs", Json.lng(l, "id", 0));
        return ok();
    }

    /** The plants of these logs, most logged first. */
    private List<JsonElement> plantsByCount(Req req, List<JsonObject> logs) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (JsonObject l : logs) {
            counts.merge(Json.lng(l, "plantId", 0), 1, Integer::sum);
        }
        List<Map.Entry<Long, Integer>> entries = new ArrayList<>(counts.entrySet());
        entries.sort((x, y) -> y.getValue() - x.getValue());
        List<JsonElement> out = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : entries) {
            JsonObject p = store().find("plants", e.getKey());
            if (p != null) {
                JsonObject view = req.views.plant(p);
                view.addProperty("count", e.getValue());
                out.add(view);
            }
        }
        return out;
    }

    // ---- regions ----------------------------------------------------------------------------

    /** A region as listed under its parent: the app itself puts the province in front of a city's name. */
    private JsonObject region(JsonObject o) {
        return Json.obj("id", Json.lng(o, "id", 0), "code", Json.str(o, "code"), "name", Json.str(o, "name"),
                "fullName", Json.str(o, "name"), "parentCode", Json.lng(o, "parentCode", 0),
                "lat", Json.dbl(o, "lat", 0), "lng", Json.dbl(o, "lng", 0));
    }

    private Reply regions(Req req) {
        String parent = req.q("parentCode");
        long parentCode = parent == null || parent.isEmpty() ? 0 : Long.parseLong(parent);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject o : store().where("regions", x -> Json.lng(x, "parentCode", 0) == parentCode)) {
            out.add(region(o));
        }
        return ok(out);
    }

    private static boolean sameName(String a, String b) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
            return false;
        }
        return a.equals(b) || a.startsWith(b) || b.startsWith(a);
    }

    /** The code of the second named region inside the first (or of the first alone). */
    private Reply regionCode(Req req) {
        String first = req.var("city"), second = req.var("district");
        JsonObject outer = store().first("regions", o -> sameName(Json.str(o, "name"), first));
        if (outer != null) {
            JsonObject inner = descendant(Json.lng(outer, "code", 0), second);
            return ok(Json.str(inner != null ? inner : outer, "code"));
        }
        JsonObject only = store().first("regions", o -> sameName(Json.str(o, "name"), second));
        if (only != null) {
            return ok(Json.str(only, "code"));
        }
        return Reply.fail(Reply.BUSINESS_ERROR, "地区不存在");
    }

    /** The region with the name below the one with the code, nearest level first. */
    private JsonObject descendant(long code, String name) {
        List<JsonObject> level = store().where("regions", o -> Json.lng(o, "parentCode", 0) == code);
        while (!level.isEmpty()) {
            for (JsonObject o : level) {
                if (sameName(Json.str(o, "name"), name)) {
                    return o;
                }
            }
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject o : level) {
                long c = Json.lng(o, "code", 0);
                next.addAll(store().where("regions", x -> Json.lng(x, "parentCode", 0) == c));
            }
            level = next;
        }
        return null;
    }

    // ---- scenic spots -----------------------------------------------------------------------

    private Reply sceneries(Req req) {
        String filter = req.q("filter", "").trim();
        double[] at = IdentifyApi.lngLat(req.q("position"));
        List<JsonObject> rows = store().where("pois", p -> filter.isEmpty()
                || store().first("classifylogs", l -> Json.lng(l, "poiId", -1) == Json.lng(p, "id", 0)
                && filter.equals(Json.str(l, "plant"))) != null || Json.str(p, "name", "").contains(filter));
        return ok(req.views.page(rows, req, p -> {
            long id = Json.lng(p, "id", 0);
            int pictures = store().where("classifylogs", l -> Json.lng(l, "poiId", -1) == id).size();
            return Json.obj("id", id, "name", Json.str(p, "name"), "pictureInfo", req.views.picture(Json.str(p, "picture")),
                    "heat", Math.min(100, pictures * 20), "pictureCount", pictures,
                    "commentCount", req.views.commentCount(Views.C_SCENERY, id),
                    "distance", at == null ? 0 : (int) Views.distanceMeters(at[1], at[0], Json.dbl(p, "lat", 0), Json.dbl(p, "lng", 0)));
        }));
    }

    // ---- outside services -------------------------------------------------------------------

    /** The AMap REST IP lookup answer (IPLocResponse), from the data file's ipLocation. */
    private Reply ipLocation(Req req) {
        JsonObject loc = Json.child(store().settings, "ipLocation");
        // The status is always success and no key is checked, unlike the AMap REST API, which
        // requires a key parameter and answers status "0" when the key is missing or invalid. The
        // ip parameter is also ignored, so every caller gets the same settings entry, whereas the
        // real lookup locates the given or calling address.
        JsonObject o = Json.obj("status", "1", "info", "OK", "infocode", "10000");
        if (loc != null) {
            for (Map.Entry<String, JsonElement> e : loc.entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return Reply.json(200, o);
    }

    /** The AMap REST live weather of the city the request names, from the settings' "weather". */
    private Reply weather(Req req) {
        JsonObject cities = Json.child(store().settings, "weather");
        // The extensions parameter is ignored. The real AMap weather call answers with "forecasts"
        // instead of "lives" for extensions=all, but this stub always gives "lives", holding one
        // entry or none.
        JsonObject live = cities == null ? null : Json.child(cities, req.q("city", ""));
        JsonArray lives = new JsonArray();
        if (live != null) {
            lives.add(live);
        }
        JsonObject o = Json.obj("status", "1", "info", "OK", "infocode", "10000");
        o.add("lives", lives);
        return Reply.json(200, o);
    }

    /** POIs for the AMap search stand-in: keywords, and a circle around lat/lng when given. */
    private Reply stubPois(Req req) {
        String keywords = req.q("keywords", "").trim().toLowerCase(Locale.ROOT);
        boolean near = req.query.containsKey("lat") && req.query.containsKey("lng");
        double lat = req.qDouble("lat", 0), lng = req.qDouble("lng", 0), radius = req.qDouble("radius", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : store().table("pois")) {
            String text = (Json.str(p, "name", "") + " " + Json.str(p, "address", "") + " " + Json.str(p, "tag", "")
                    + " " + Json.str(p, "typeCode", "")).toLowerCase(Locale.ROOT);
            if (!keywords.isEmpty() && !text.contains(keywords)) {
                continue;
            }
            double d = near ? Views.distanceMeters(lat, lng, Json.dbl(p, "lat", 0), Json.dbl(p, "lng", 0)) : 0;
            if (near && radius > 0 && d > radius) {
                continue;
            }
            rows.add(Json.obj("id", String.valueOf(Json.lng(p, "id", 0)), "name", Json.str(p, "name"),
                    "address", Json.str(p, "address", ""), "lat", Json.dbl(p, "lat", 0), "lng", Json.dbl(p, "lng", 0),
                    "typeCode", Json.str(p, "typeCode", ""), "cityName", Json.str(p, "cityName", ""),
                    "adName", Json.str(p, "adName", ""), "distance", (int) d));
        }
        if (near) {
            rows.sort(Comparator.comparingInt(o -> Json.num(o, "distance", 0)));
        }
        return ok(rows);
    }
}
