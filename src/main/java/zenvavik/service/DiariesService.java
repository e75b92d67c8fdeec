/*
 * Retrofit declarations for most content features: diaries and their themes, votes and comments,
 * follows, wiki follow state, banners, videos, plant cards and app recommendations. Each method
 * maps to one endpoint relative to the service's base address. Most results are a Response
 * wrapper, often around a Page. Paged lists take currentPage and pageSize, and many also take
 * maxId. Several methods share an endpoint and differ only in name or declared result type, so the
 * choice between them changes only how the body is parsed.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;
import java.util.Map;

import zenvavik.bean.Article;
import zenvavik.bean.BannerBean;
import zenvavik.bean.CollectionPlant;
import zenvavik.bean.Comment;
import zenvavik.bean.CorrectionsBean;
import zenvavik.bean.CreatePlantBody;
import zenvavik.bean.CreatePlantResult;
import zenvavik.bean.Diary;
import zenvavik.bean.DiaryTopic;
import zenvavik.bean.HotPlantsBean;
import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.MyCollectionBean;
import zenvavik.bean.OneDayOneFlower;
import zenvavik.bean.Page;
import zenvavik.bean.Plant;
import zenvavik.bean.PlantCardHistoryBean;
import zenvavik.bean.PlantCardPlantsBean;
import zenvavik.bean.PlantFiveCreate;
import zenvavik.bean.PlantFiveCreateBody;
import zenvavik.bean.RecommedAppBean;
import zenvavik.bean.SaveSharesBody;
import zenvavik.bean.TemplateBean;
import zenvavik.bean.Voter;
import zenvavik.bean.WikiFollowedBean;
import zenvavik.bean.post.CommentContent;
import zenvavik.bean.post.DiaryPublish;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 日记相关
 */
public interface DiariesService {

    /**
     * showAdvertising is sent alongside the paging values; Retrofit writes a boolean as true or
     * false in the query.
     */
    @GET("diaries")
    AutoLoginCall<Response<Page<Diary>>> getDiaries(@Query(value = "currentPage") int currentPage,
                                                    @Query(value = "pageSize") int pageSize,
                                                    @Query(value = "maxId") long maxId,
                                                    @Query("showAdvertising") boolean showAdvertising);

    /**
     * Builds the same request as getUserDiaries below: diaries/user/{userId} with the same three
     * paging values.
     */
    @GET("diaries/user/{userId}")
    AutoLoginCall<Response<Page<Diary>>> getDiariesByUserId(@Path("userId") long userId,
                                                    @Query(value = "currentPage") int currentPage,
                                                    @Query(value = "pageSize") int pageSize,
                                                    @Query(value = "maxId") long maxId);

    @GET("themes")
    AutoLoginCall<Response<Page<DiaryTopic>>> getDiaryTopics(@Query(value = "currentPage") int currentPage,
                                                             @Query(value = "pageSize") int pageSize,
                                                             @Query(value = "maxId") long maxId);

    /**
     * A single diary, not wrapped in a Page.
     */
    @GET("diaries/{diaryId}")
    AutoLoginCall<Response<Diary>> getDiaryDetail(@Path("diaryId") long diaryId);

    @GET("diaries/{id}/votes")
    AutoLoginCall<Response<Page<Voter>>> getDiaryVoters(@Path("id") long diaryId, @Query(value = "currentPage") int currentPage,
                                                        @Query(value = "pageSize") int pageSize,
                                                        @Query(value = "maxId") long maxId);

    @GET("diaries/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getDiaryComments(@Path("id") long diaryId, @Query(value = "currentPage") int currentPage,
                                                            @Query(value = "pageSize") int pageSize,
                                                            @Query(value = "maxId") long maxId);
    /**
     * Keyword search sits under search/diary, not under diaries; Retrofit URL-encodes the query
     * text.
     */
    @GET("search/diary")
    AutoLoginCall<Response<Page<Diary>>> getDiariesByKeyword(@Query(value = "query") String query, @Query(value = "currentPage") int currentPage, @Query(value = "pageSize") int pageSize, @Query(value = "maxId") long maxId);

    @GET("diaries/user/{userId}")
    AutoLoginCall<Response<Page<Diary>>> getUserDiaries(@Path("userId") long userId, @Query(value = "currentPage") int currentPage, @Query(value = "pageSize") int pageSize, @Query(value = "maxId") long maxId);

    /**
     * Lists the diaries of one theme keyed by themeId. getTopicDetails below fetches the theme
     * itself from themes/{id}.
     */
    @GET("diaries/theme/{themeId}")
    AutoLoginCall<Response<Page<Diary>>> getTopicDiaries(@Path("themeId") long themeId, @Query(value = "currentPage") int currentPage, @Query(value = "pageSize") int pageSize, @Query(value = "maxId") long maxId);

    @GET("themes/{id}")
    AutoLoginCall<Response<DiaryTopic>> getTopicDetails(@Path("id") long id);

    /**
     * Served from the articles path although declared here; the result is a single
     * OneDayOneFlower.
     */
    @GET("articles/today")
    AutoLoginCall<Response<OneDayOneFlower>> getOneDayOneFlower();

    @POST("diaries/{id}/vote/up")
    AutoLoginCall<Response<String>> publishVoteToDiary(@Path("id") long id);

    /**
     * The diary id sits in the path and the CommentContent is the body.
     * publishDiaryCommentToComment below uses the same body type with a comment id instead.
     */
    @POST("diaries/{id}/comment")
    AutoLoginCall<Response<Long>> publishDiaryCommentToDiary(@Path("id") long id,@Body CommentContent commentContent);

    /**
     * Same endpoint as CommentService.publishCommentVoteUp, but the result is read as a String
     * instead of a Long.
     */
    @POST("comments/{id}/vote/up")
    AutoLoginCall<Response<String>> publishVoteToComments(@Path("id") long id);

    /**
     * Shares comments/{id}/comment with publishVideoCommentToComment, so replies to diary and
     * video comments are the same request.
     */
    @POST("comments/{id}/comment")
    AutoLoginCall<Response<Long>> publishDiaryCommentToComment(@Path("id") long id,@Body CommentContent commentContent);

    @POST("comments/{id}/vote/delete")
    AutoLoginCall<Response<String>> publishCancelVoteToComments(@Path("id") long id);

    @POST("diaries/{id}/delete")
    AutoLoginCall<Response<Object>> deleteDiary(@Path("id") long id);

    /**
     * Creates a diary from the DiaryPublish body; the response is typed String.
     */
    @POST("diaries")
    AutoLoginCall<Response<String>> publishDiary(@Body DiaryPublish diaryPublish);

    /**
     * max goes through as a query value; the result is a plain List, not a Page.
     */
    @GET("wiki/hotplants")
    AutoLoginCall<Response<List<HotPlantsBean>>> getHotPlantsBean(@Query("max") int max);

    @GET("ad/banners")
    AutoLoginCall<Response<List<BannerBean>>> getBanners();

    /**
     * The four getMyFollow methods hit the same follows path and differ only in the bean the body
     * is parsed into. Parsing follows the declared type alone, so the type value passed has to
     * describe the same kind of item as the method's bean.
     */
    @GET("follows")
    AutoLoginCall<Response<Page<MyCollectionBean<Diary>>>> getMyFollowDiary(@Query("type") int type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
    @GET("follows")
    AutoLoginCall<Response<Page<MyCollectionBean<CollectionPlant>>>> getMyFollowPlant(@Query("type") int type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
    @GET("follows")
    AutoLoginCall<Response<Page<MyCollectionBean<Article>>>> getMyFollowArticle(@Query("type") int type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
    @GET("follows")
    AutoLoginCall<Response<Page<MyCollectionBean<MineVideoBottomBean>>>> getMyFollowVideo(@Query("type") int type, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
    /**
     * wikiFollowed, wikiFollowedDelete and isWikiFollowed all send a WikiFollowedBean body to
     * follows/wiki, follows/wiki/delete and follows/wiki/followed; only the last yields a Boolean.
     */
    @POST("follows/wiki")
    AutoLoginCall<Response<Object>> wikiFollowed(@Body WikiFollowedBean wikiFollowedBean);

    /**
     * Recommended apps for one application id; getRecommondApp at the end reads the applications
     * list without an id.
     */
    @GET("applications/{id}/view")
    AutoLoginCall<Response<List<RecommedAppBean>>> appView(@Path("id") long id);

    @POST("follows/wiki/delete")
    AutoLoginCall<Response<Object>> wikiFollowedDelete(@Body WikiFollowedBean wikiFollowedBean);

    @POST("follows/wiki/followed")
    AutoLoginCall<Response<Boolean>> isWikiFollowed(@Body WikiFollowedBean wikiFollowedBean);

    @POST("shares")
    AutoLoginCall<Response<Object>> saveShares(@Body SaveSharesBody saveSharesBody);

    @POST("corrections")
    AutoLoginCall<Response<Object>> corrections(@Body CorrectionsBean correctionsBean);

    /**
     * Followed, all, home and own videos each return a Page of MineVideoBottomBean. getHomeVideos
     * sends no paging values at all.
     */
    @GET("videos/followed")
    AutoLoginCall<Response<Page<MineVideoBottomBean>>> getFollowedVideos(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("videos")
    AutoLoginCall<Response<Page<MineVideoBottomBean>>> getVideos(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("videos/{id}")
    AutoLoginCall<Response<MineVideoBottomBean>> getVideoDetail(@Path("id") long id);

    @GET("videos/{id}/comments")
    AutoLoginCall<Response<Page<Comment>>> getVideoComments(@Path("id") long id, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("videos/home")
    AutoLoginCall<Response<Page<MineVideoBottomBean>>> getHomeVideos();

    @POST("videos/{id}/vote/up")
    AutoLoginCall<Response<String>> publishVoteToVideo(@Path("id") long id);

    /**
     * One of two DELETE methods here; the other removals in this interface are POSTs to a path
     * ending in delete.
     */
    @DELETE("videos/{id}")
    AutoLoginCall<Response<Object>> deleteVideo(@Path("id") long id);

    @GET("videos/my")
    AutoLoginCall<Response<Page<MineVideoBottomBean>>> getMyVideos(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * Same shape as the diary comment calls: video id in the path, CommentContent as the body,
     * Long result.
     */
    @POST("videos/{id}/comment")
    AutoLoginCall<Response<Long>> publishVideoCommentToVideo(@Path("id") long id, @Body CommentContent articleComment);

    @POST("comments/{id}/comment")
    AutoLoginCall<Response<Long>> publishVideoCommentToComment(@Path("id") long id, @Body CommentContent articleComment);

    /**
     * Sends a PlantCardPlantsBean and receives a map from string keys to lists of Plant.
     */
    @POST("plantCard/plants")
    AutoLoginCall<Response<Map<String, List<Plant>>>> shiBie(@Body PlantCardPlantsBean plantCardPlantsBean);

    /**
     * Plant card calls: create from a CreatePlantBody, make a sample from a PlantFiveCreateBody,
     * page through history and templates, and delete by id.
     */
    @POST("plantCard")
    AutoLoginCall<Response<CreatePlantResult>> createPlantCard(@Body CreatePlantBody createPlantBody);

    @POST("plantCard/sample")
    AutoLoginCall<Response<PlantFiveCreate>> plantFiveCreate(@Body PlantFiveCreateBody plantFiveCreateBody);

    @GET("plantCard")
    AutoLoginCall<Response<Page<PlantCardHistoryBean>>> getPlantCardHistory(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("plantCard/template")
    AutoLoginCall<Response<Page<TemplateBean>>> getTemplate(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * Takes an int id, unlike the long ids used by the other calls in this interface.
     */
    @DELETE("plantCard/detail/{id}")
    AutoLoginCall<Response<Object>> deletePlantCard(@Path("id") int id);

    @GET("applications")
    AutoLoginCall<Response<List<RecommedAppBean>>> getRecommondApp();
}
