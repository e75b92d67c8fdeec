/*
 * Retrofit declarations for articles, their comments, feature lists and keyword search. Most calls
 * come in pairs: one places a type path segment before the id and one does not, and callers pick
 * the path shape by overload. List calls page with currentPage, pageSize and maxId query values
 * and return a Page.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Article;
import zenvavik.bean.Comment;
import zenvavik.bean.Page;
import zenvavik.bean.post.ArticleComment;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 文章相关接口
 */
public interface ArticleService {

    @GET("articles/{id}")
    AutoLoginCall<Response<Article>> getArticleDetail(@Path("id") Long id);

    /**
     * The extra String goes before the id, giving articles/{type}/{id} instead of articles/{id}.
     * The comment listing and publishing pairs below follow the same split.
     */
    @GET("articles/{type}/{id}")
    AutoLoginCall<Response<Article>> getArticleDetail(@Path("type") String type, @Path("id") Long id);

    @GET("articles/{type}/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getArticleCommentList(@Path("type") String type, @Path("id") long id, @Query("currentPage") int currentPage,
                                                                          @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    @GET("articles/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getArticleCommentList(@Path("id") long id, @Query("currentPage") int currentPage,
                                                                 @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * The ArticleComment travels as the request body while type and id sit in the path; the result
     * is typed Long.
     */
    @POST("articles/{type}/{id}/comment")
    AutoLoginCall<Response<Long>> publishArticleComment(@Path("type") String type, @Path("id") Long id, @Body ArticleComment articleComment);

    @POST("articles/{id}/comment")
    AutoLoginCall<Response<Long>> publishArticleComment(@Path("id") Long id, @Body ArticleComment articleComment);

    @GET("features/articles")
    AutoLoginCall<Response<Page<Article>>> getArticles(@Query(value = "showViewCount") boolean showViewCount, @Query(value = "currentPage") int currentPage, @Query(value = "pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * Overloads are told apart by the first parameter: a boolean selects the feature-wide list at
     * features/articles, and a long id selects one feature's list at features/{id}/articles.
     */
    @GET("features/{id}/articles")
    AutoLoginCall<Response<Page<Article>>> getArticles(@Path(value = "id") long id, @Query(value = "currentPage") int currentPage, @Query(value = "pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * Same path as the first getArticles, with showAdvertising sent as an extra query value.
     */
    @GET("features/articles")
    AutoLoginCall<Response<Page<Article>>> getArticles(@Query(value = "showViewCount") boolean showViewCount,
                                                       @Query(value = "showAdvertising") boolean showAdvertising,
                                                       @Query(value = "currentPage") int currentPage,
                                                       @Query(value = "pageSize") int pageSize,
                                                       @Query(value = "maxId") long maxId);

    /**
     * Search uses its own path with the keyword as a query value, which Retrofit URL-encodes.
     */
    @GET("search/article")
    AutoLoginCall<Response<Page<Article>>> getArticlesByKeyword(@Query(value = "query") String query, @Query(value = "currentPage") int currentPage, @Query(value = "pageSize") int pageSize, @Query(value = "maxId") long maxId);
}
