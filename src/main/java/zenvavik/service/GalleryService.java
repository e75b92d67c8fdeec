/*
 * Retrofit declarations for paintings: a paged list filtered by type and state, plus POST calls
 * that record a download and an up-vote for one painting by its id.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Gallery;
import zenvavik.bean.Page;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 画廊
 */
public interface GalleryService {

    @GET("paintings")
    AutoLoginCall<Response<Page<Gallery>>> getGalleryList(@Query("type") int type, @Query("state") int state, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * This call and voteUp return an untyped Object result.
     */
    @POST("paintings/{id}/download")
    AutoLoginCall<Response<Object>> countDownload(@Path("id") long id);

    @POST("paintings/{id}/vote/up")
    AutoLoginCall<Response<Object>> voteUp(@Path("id") long id);

}
