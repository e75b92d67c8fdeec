/*
 * Retrofit declarations for advertising: one call fetches an advertisement by its id, the other
 * the splash options, each wrapped in Response.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.ADInfo;
import zenvavik.bean.post.Advertising;

import retrofit.http.GET;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 广告相关接口
 */
public interface ADService {

    @GET("ad/advertising/{id}")
    AutoLoginCall<Response<Advertising>> getAdDetails(@Path("id") long id);

    @GET("ad/splash/option")
    AutoLoginCall<Response<ADInfo>> getADOptions();
}
