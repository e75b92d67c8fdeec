/*
 * Declares Retrofit endpoints for plant wiki data: wiki text by plant name, species within a
 * genus, photos by name, hot plants, picture view updates, photo uploads and plant search. The
 * paged queries take currentPage, pageSize and maxId.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.bean.PlantPhoto;
import zenvavik.bean.UploadPicture;
import zenvavik.utils.RequestConstants;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Only getWiki, getPlantsFromShu, getPlantPhotos and getSearchPlants carry the SIGN_HEAD header.
 * The other three send none.
 */
public interface WikiService {

    /**
     * 获取wiki信息
     */
    @Headers(RequestConstants.SIGN_HEAD)
    @GET("wiki/")
    AutoLoginCall<Response<String>> getWiki(@Query("plantName") String plantName);

    /**
     * 获取属下的植物
     */
    @Headers(RequestConstants.SIGN_HEAD)
    @GET("wiki/species")
    AutoLoginCall<Response<Page<Plant>>> getPlantsFromShu(@Query("genus") long genusId, @Query("currentPage") int currentPage,
                                                          @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * Fetches the photos of a plant by name, one page at a time.
     */
    @Headers(RequestConstants.SIGN_HEAD)
    @GET("wiki/images")
    AutoLoginCall<Response<Page<PlantPhoto>>> getPlantPhotos(@Query("name") String name, @Query("currentPage") int currentPage,
                                                             @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 获取热门植物
     */
    @GET("wiki/hotplants")
    AutoLoginCall<Response<List<Plant>>> getHotPlant(@Query("max")int max);

    /**
     * 更新图片查看
     */
    @POST("wiki/view/{id}")
    AutoLoginCall<Response<Object>> updateCheckPicture(@Path("id") long id);

    /**
     * 上传植物图片
     */
    @POST("wiki/pictures/new")
    AutoLoginCall<Response<Object>> uploadPlantPhotos(@Body UploadPicture body);

    /**
     * 搜索植物
     */
    @Headers(RequestConstants.SIGN_HEAD)
    @GET("wiki/search")
    AutoLoginCall<Response<Page<Plant>>> getSearchPlants(
            @Query("filter") String filter, @Query("currentPage") int currentPage,
            @Query("pageSize") int pageSize, @Query("maxId") long maxId);

}
