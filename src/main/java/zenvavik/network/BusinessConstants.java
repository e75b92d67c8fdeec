/*
 * Holds network settings and builds request metadata. setBaseURL derives the REST and share
 * addresses from one base address, and getBusinessHeaders assembles the header map for business
 * requests. setting resolves the two IP-lookup addresses from a system property or manifest
 * meta-data while the class initializes. The non-final statics are process-wide state that stays
 * null until something assigns it.
 */
package zenvavik.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import dorrenex.http.RobuHttp;

/**
 *   业务相关常量
 */

public class BusinessConstants {


    public static final String LANGUAGE_KEY = "language_type";
    public static final String API_VERSION_KEY = "api_version";
    public static final String HMAC_KEY = "YOUR_HMAC_KEY";

    public static boolean IS_RELEASE;
    // 后台地址
    public static String HOST;
    /**
     * Null until setBaseURL runs; it and SHARE_URL are always rewritten together.
     */
    public static String FLOWER_BASE_URL;

    public static String SHARE_URL;
    //高德地图 key
    public static final String GAODE_KEY="YOUR_AMAP_KEY";
    public static final String APPLICATION_TYPE = "application_type";
    /**
     * Appends fixed suffixes with no separator handling: a base of B yields B/rest and B/m, so a
     * base ending in a slash gives a doubled slash.
     */
    public static void setBaseURL(String baseURL) {
        FLOWER_BASE_URL = mergerUrl(baseURL,"/rest");
        SHARE_URL = mergerUrl(baseURL,"/m");
    }
    /**
     * Plain concatenation in argument order. No arguments give an empty string, and a null
     * argument is appended as the text null.
     */
    public static String mergerUrl(String...params){
        StringBuilder stringBuilder = new StringBuilder();
        for (String param:params)
        {
            stringBuilder.append(param);
        }
        return stringBuilder.toString();
    }


    public static Map<String, String> getBusinessHeaders(String token, String language, String applicationType) {
        Map<String, String> headers = new HashMap<>();

        // The token header is left out when the token is null or empty. Language and application
        // type are always put, even when null.
        if (!TextUtils.isEmpty(token)) {
            headers.put(HEADER_TOKEN, token);
        }
        headers.put("Content-Type", "application/json");
        headers.put(API_VERSION_KEY, API_VERSION);
        headers.put(LANGUAGE_KEY, language);
        headers.put(APPLICATION_TYPE, applicationType);
        return headers;
    }

    public static final String API_VERSION = "23";
    // The ipinfo and AMap REST IP lookups' addresses: settings (manifest meta-data; the system
    // property of the same name overrides it).
    public static final String KEY_IP_CHECK_URL = "flower.ip.check.url";
    public static final String KEY_IP_LOC_URL = "flower.ip.loc.url";
    /**
     * Both are resolved once, during class initialization, so later changes to the property or
     * meta-data are not seen.
     */
    public static final String IP_CHECK_URL = setting(KEY_IP_CHECK_URL);
    public static final String IP_LOC_URL = setting(KEY_IP_LOC_URL);

    /**
     * A setting: the system property of that name, else the application's manifest meta-data of
     * that name (read through RobuHttp's context, so RobuHttp.init must have run); null when
     * neither is there.
     */
    public static String setting(String name) {
        String value = System.getProperty(name);
        if (value != null) {
            return value;
        }
        Context context = RobuHttp.getContext();
        try {
            // Bundle.getString yields null when the entry is absent or is not a string.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static final int ERROR_CODE_OK = 0; // 后台响应成功时，服务器定义的错误标志，后台响应成功时返回的code正式此值
    public static final int ERROR_CODE_SERVER_ERROR = -1; // 服务器错误
    public static final int ERROR_CODE_BUSINESS_ERROR = -2; // 业务错误，逻辑异常等
    private static final String HEADER_TOKEN = "token";

}
