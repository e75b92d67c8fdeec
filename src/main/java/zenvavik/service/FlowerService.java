/*
 * Retrofit declarations for image recognition and for reporting a choice. Recognition adds the
 * fixed header from RequestConstants.SIGN_HEAD and a random query value to the ImageBody upload.
 * The Select call reads a bare Object with no Response wrapper.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.FlowerInfo;
import zenvavik.bean.Page;
import zenvavik.bean.post.ImageBody;
import zenvavik.bean.post.Select;
import zenvavik.utils.RequestConstants;

import retrofit.http.Body;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface FlowerService {

    @POST("classify/recognize")
    @Headers(RequestConstants.SIGN_HEAD)
    AutoLoginCall<Response<Page<FlowerInfo>>> getImageInfo(@Query("random") String random, @Body ImageBody file);

    @POST("classify/select")
    AutoLoginCall<Object> postSelect(@Body Select select);
}
