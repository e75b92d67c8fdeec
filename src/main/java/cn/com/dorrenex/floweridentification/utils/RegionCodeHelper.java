/*
 * Resolves a city and district to a region code through a blocking server call and caches
 * successful answers in memory for the rest of the process.
 */
package cn.com.dorrenex.floweridentification.utils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zenvavik.service.Services;

import retrofit.Call;
import retrofit.Response;

/**
 * 根据地址名称获取对应地区编码
 */
public class RegionCodeHelper {
    private static final RegionCodeHelper INSTANCE = new RegionCodeHelper();

    /**
     * Grows without bound and is never cleared; only non-null codes are stored.
     */
    private Map<String, String> codeCache = new HashMap<>();

    private RegionCodeHelper() {
    }

    public static RegionCodeHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 缓存key，用做HashMap的key
     *
     * @param city
     * @param district
     * @return
     */
    @NonNull
    private String cacheKey(String city, String district) {
        // Example: "A" and "B" give "A-B"; null parts appear as "null".
        return city + "-" + district;
    }

    /**
     * 获取地区编码
     *
     * @param city
     * @param district
     * @return
     */
    public String getRegionCode(String city, String district) {
        String cacheKey = cacheKey(city, district);
        if (codeCache.containsKey(cacheKey)) {
            return codeCache.get(cacheKey);
        } else {
            Call<compat.json.Response<String>> addressCodeCall = Services.addressService.getAddressCode(city, district);
            try {
                // execute blocks the calling thread until the response arrives.
                Response<compat.json.Response<String>> response = addressCodeCall.execute();
                if (response.isSuccess()) {
                    compat.json.Response<String> body = response.body();
                    if (body != null) {
                        String code = body.getPayload();
                        if (code != null) {
                            codeCache.put(cacheKey, code);
                            return code;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Returned on I/O failure, an unsuccessful HTTP status, a null body or a null payload;
        // none of these is cached, so the next call tries again.
        return null;
    }
}
