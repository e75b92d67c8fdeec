/*
 * Retrofit endpoints for sceneries: a paged list, detail, keyword lookup, paged pictures and
 * comments, votes and posting a comment, all bound to the flower server by Services.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.Comment;
import zenvavik.bean.Page;
import zenvavik.bean.Scenic;
import zenvavik.bean.ScenicDetail;
import zenvavik.bean.ScenicKeyword;
import zenvavik.bean.ScenicPicture;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface ScenicService {

    /**
     * plantName is sent under the query name filter; position and deviceType are strings, so null
     * ones are left off.
     */
    @GET("sceneries")
    AutoLoginCall<Response<Page<Scenic>>> getScenicList(@Query("position") String position, @Query("filter") String plantName, @Query("deviceType") String deviceType,
                                                        @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    @GET("sceneries/{id}")
    AutoLoginCall<Response<ScenicDetail>> getScenicDetail(@Path("id") long id);

    @GET("sceneries/filter/keywords")
    AutoLoginCall<Response<List<ScenicKeyword>>> queryScenic(@Query("filter") String plantName);

    @GET("sceneries/{id}/pictures")
    AutoLoginCall<Response<Page<ScenicPicture>>> getPictures(@Path("id") long id, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * The vote pair uses the pictureScenery prefix rather than sceneries, with up to add a vote
     * and delete to remove it.
     */
    @POST("pictureScenery/{id}/vote/up")
    AutoLoginCall<Response<Object>> upVote(@Path("id") long id);

    @POST("pictureScenery/{id}/vote/delete")
    AutoLoginCall<Response<Object>> deleteVote(@Path("id") long id);

    @GET("sceneries/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getScenicComments(@Path("id") long id, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * The same Comment type that getScenicComments returns is serialized as the request body.
     */
    @POST("sceneries/{id}/comment")
    AutoLoginCall<Response<Object>> postComment(@Path("id") long id, @Body Comment commentBody);
}
