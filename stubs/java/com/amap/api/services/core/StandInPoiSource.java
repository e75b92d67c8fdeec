// Part of the AMap search stand-in (not an SDK class): reads the POI list of the backend stand-in server.
//   GET <FLOWER_BASE_URL>/stub/pois?keywords=&city=&lat=&lng=&radius=&types=   (each parameter only when set)
//   -> {"code":0,"payload":[{"id","name","address","lat","lng","typeCode","cityName","adName"}, ...]}
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import zenvavik.network.BusinessConstants;

public final class StandInPoiSource {
    /** The result code the search listeners treat as success. */
    public static final int CODE_SUCCESS = 1000;
    /** Any other code is a failure; this one means the stand-in server could not be read. */
    public static final int CODE_FAILED = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInPoiSource() {
    }

    /** Runs the work off the main thread. */
    public static void runInBackground(Runnable work) {
        new Thread(work, "amap-stand-in-search").start();
    }

    public static void postToMain(Runnable work) {
        MAIN.post(work);
    }

    /**
     * The POIs matching the given filters, as the server orders them (nearest first when a point
     * is given). Null or empty filters are left out of the request.
     */
    public static List<PoiItem> query(String keywords, String city, LatLonPoint center, Float radius, String types)
            throws IOException, JSONException {
        StringBuilder url = new StringBuilder(BusinessConstants.FLOWER_BASE_URL).append("/stub/pois");
        char sep = '?';
        sep = append(url, sep, "keywords", keywords);
        sep = append(url, sep, "city", city);
        if (center != null) {
            sep = append(url, sep, "lat", String.valueOf(center.getLatitude()));
            sep = append(url, sep, "lng", String.valueOf(center.getLongitude()));
        }
        sep = append(url, sep, "radius", radius != null ? String.valueOf(radius) : null);
        append(url, sep, "types", types);

        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            JSONObject body = new JSONObject(read(connection.getInputStream()));
            if (body.optInt("code", -1) != BusinessConstants.ERROR_CODE_OK) {
                throw new IOException("code " + body.optInt("code", -1) + ": " + body.optString("description"));
            }
            JSONArray payload = body.optJSONArray("payload");
            List<PoiItem> items = new ArrayList<>();
            for (int i = 0; payload != null && i < payload.length(); i++) {
                JSONObject poi = payload.getJSONObject(i);
                items.add(new PoiItem(poi.optString("id"),
                        new LatLonPoint(poi.optDouble("lat"), poi.optDouble("lng")),
                        poi.optString("name"), poi.optString("address"), poi.optString("cityName")));
            }
            return items;
        } finally {
            connection.disconnect();
        }
    }

    private static char append(StringBuilder url, char sep, String name, String value) throws IOException {
        if (value == null || value.isEmpty()) {
            return sep;
        }
        url.append(sep).append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        return '&';
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
