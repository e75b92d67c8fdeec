/*
 * Retrofit endpoints for paged search returning pages of SearchInfo. search places filterType in
 * the path and sends query and type as query parameters, and searchHot uses the fixed search/hots
 * path.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.SearchInfo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface SearchService {

    @GET("search/{filterType}")
    AutoLoginCall<Response<Page<SearchInfo>>> search(@Path("filterType") String filterType, @Query("query") String query, @Query("type") String type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    @GET("search/hots")
    AutoLoginCall<Response<Page<SearchInfo>>> searchHot(@Query("query") String query, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);
}
