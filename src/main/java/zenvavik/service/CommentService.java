/*
 * Retrofit declarations for deleting a comment and for adding or removing an up-vote. Each action
 * is a POST to a path under the comment id, and the two vote calls are typed Long.
 */
package zenvavik.service;

import compat.json.Response;

import retrofit.http.POST;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 评论相关接口
 */
public interface CommentService {

    @POST("comments/{id}/delete")
    AutoLoginCall<Response<Object>> deleteComments(@Path("id") long id);

    @POST("comments/{id}/vote/delete")
    AutoLoginCall<Response<Long>> publishCommentVoteDelete(@Path("id") long id);

    @POST("comments/{id}/vote/up")
    AutoLoginCall<Response<Long>> publishCommentVoteUp(@Path("id") long id);
}
