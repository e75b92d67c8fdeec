/*
 * Retrofit declarations for listing, removing and adding follows, where numeric type and id path
 * segments pick the target.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Collection;
import zenvavik.bean.Page;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 关注相关接口
 */
public interface CollectionService {

    @GET("follows")
    AutoLoginCall<Response<Page<Collection>>> getCollections(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * deleteCollection and deleteCollectionById send the identical request to follows/{id}/delete.
     */
    @POST("follows/{id}/delete")
    AutoLoginCall<Response<Object>> deleteCollection(@Path("id") long id);

    @POST("follows/{id}/delete")
    AutoLoginCall<Response<Object>> deleteCollectionById(@Path("id") long id);

    /**
     * Puts the int type before the id in the path, matching the shape collect uses.
     */
    @POST("follows/{type}/{id}/delete")
    AutoLoginCall<Response<Object>> deleteCollectionByType(@Path("type") int type, @Path("id") long id);

    @POST("follows/{type}/{id}")
    AutoLoginCall<Response<String>> collect(@Path("type") int type, @Path("id") long id);
}
