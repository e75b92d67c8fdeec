/*
 * Retrofit declaration for the splash image version: AppService's versionInfos check path with the
 * type and version code fixed, the code being 0.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.ImageVersion;

import retrofit.http.GET;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 启动页图片
 */
public interface ImageService {

    @GET("versionInfos/hbl_splash/0/check")
    AutoLoginCall<Response<ImageVersion>> getImageUrl();

}
