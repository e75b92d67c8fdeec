/*
 * Signs a request when its need_sign header equals "yes". It adds a timestamp and a sign query
 * parameter. The sign is MathUtils.sign over the URL path plus all query parameters and the
 * timestamp, sorted by name. A request that already has both parameters, or has no such header, is
 * returned unchanged.
 */
package cn.com.dorrenex.floweridentification.network.module;

import android.text.TextUtils;

import cn.com.dorrenex.floweridentification.utils.MathUtils;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;

import java.util.TreeMap;

import dorrenex.http.Signature;

public class ServiceSignature implements Signature {

    private static final String NEED_SIGN_KEY = "need_sign";
    private static final String YES_VALUE = "yes";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String SIGN_KEY = "sign";

    @Override
    public Request sign(Request request) {
        // Requests without the header pass through as they are.
        if (TextUtils.equals(YES_VALUE, request.header(NEED_SIGN_KEY))) {
            long timeStamp = System.currentTimeMillis();
            HttpUrl httpUrl = request.httpUrl();
            // A URL that already has both timestamp and sign is treated as already signed, so a
            // request is not signed twice.
            if (httpUrl.queryParameter(TIMESTAMP_KEY) != null && httpUrl.queryParameter(SIGN_KEY) != null) {
                return request;
            }
            HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
            int size = httpUrl.querySize();

            // The TreeMap sorts the names, so the signed string does not depend on the order of
            // the URL's parameters. If a name appears twice, only its last value is signed, while
            // the URL keeps both.
            TreeMap<String, String> treeMap = new TreeMap<>();
            for (int i = 0; i < size; i++) {
                String name = httpUrl.queryParameterName(i);
                String value = httpUrl.queryParameterValue(i);
                treeMap.put(name, value);
            }
            // This is the same timestamp that goes into the URL below, so the server can rebuild
            // the same string.
            treeMap.put(TIMESTAMP_KEY, String.valueOf(timeStamp));

            // Builds the path, then ?name=value pairs joined by & with timestamp included, and
            // drops the trailing &. For b=2 and a=1 this is the path followed by
            // ?a=1&b=2&timestamp=....
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(httpUrl.url().getPath()).append("?");
            for (String key : treeMap.keySet()) {
                stringBuilder.append(key)
                        .append("=")
                        .append(treeMap.get(key))
                        .append("&");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            String sign = MathUtils.sign(stringBuilder.toString());

            // The two new parameters are added after the original ones, which stay as they were.
            httpUrlBuilder.addQueryParameter(TIMESTAMP_KEY, String.valueOf(timeStamp));
            httpUrlBuilder.addQueryParameter(SIGN_KEY, sign);

            HttpUrl newHttpUrl = httpUrlBuilder.build();
            request = request.newBuilder()
                    .url(newHttpUrl)
                    .build();
        }
        return request;
    }

}
