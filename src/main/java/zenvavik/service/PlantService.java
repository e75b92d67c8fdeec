/*
 * Retrofit endpoints for plant lookup: a paged keyword search and an unpaged keyword-suggestion
 * list. The search method's pageNo and objectId parameters go out under the query names
 * currentPage and maxId.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.Page;
import zenvavik.bean.Plant;

import retrofit.http.GET;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface PlantService {

    @GET("plants/search")
    AutoLoginCall<Response<Page<Plant>>> getSearchPlants(@Query("filter") String filter, @Query("currentPage") int pageNo, @Query("pageSize") int pageSize, @Query("maxId") long objectId);

    @GET("plants/suggest/keywords")
    AutoLoginCall<Response<List<Plant>>> getPlantKeywordSuggests(@Query("filter") String filter);
}
