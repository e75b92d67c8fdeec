/*
 * Retrofit endpoints for special columns: a paged list whose latestArticle flag is always sent as
 * a query parameter, and a single column fetched by the id in its path.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.SpecialColumn;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface SpecialColumnService {

    @GET("features")
    AutoLoginCall<Response<Page<SpecialColumn>>> getSpecialColumnList(@Query("latestArticle") boolean latestArticle, @Query("currentPage") int currentPage
            , @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    @GET("features/{id}")
    AutoLoginCall<Response<SpecialColumn>> getSpecialColumn(@Path("id") long id);

}
