/*
 * Retrofit declarations for the version check, which puts the type and the current version code
 * into the path, and for posting a Device as the request body.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.ApkVersion;
import zenvavik.bean.Device;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 应用版本相关
 */
public interface AppService {

    @GET("versionInfos/{type}/{versionCode}/check")
    AutoLoginCall<Response<ApkVersion>> getApkVersion(@Path("type") String type, @Path("versionCode") int versionCode);

    /**
     * The result is typed Object, so no payload shape is expected.
     */
    @POST("appVersions")
    AutoLoginCall<Response<Object>> postAppVersion(@Body Device device);

}
