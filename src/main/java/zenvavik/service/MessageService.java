/*
 * Retrofit endpoint declarations for notifications: paged comment, vote and system message lists,
 * deletion, unviewed counts, and marking messages viewed. The push and classify settings are read
 * with GET and written with POST on the same path. Services builds the implementation on the
 * flower server, so each relative path here is used with that base URL.
 */
package zenvavik.service;

import compat.json.Response;

import java.util.List;

import zenvavik.bean.ClassifyBean;
import zenvavik.bean.NotificationMessage;
import zenvavik.bean.Page;
import zenvavik.bean.PushsBean;
import zenvavik.bean.post.MessageIds;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface MessageService {

    /**
     * 消息列表
     */
    @GET("messages/comment")
    AutoLoginCall<Response<Page<NotificationMessage>>> getNotificationComment(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * 消息列表
     */
    @GET("messages/vote")
    AutoLoginCall<Response<Page<NotificationMessage>>> getNotificationLaud(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    @GET("messages/system")
    AutoLoginCall<Response<Page<NotificationMessage>>> getNotificationSystem(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    @POST("messages/delete")
    AutoLoginCall<Response<Object>> deleteNoifies(@Body MessageIds ids);

    /**
     * Same path as getUnViewedMessageCount but sends no query; the other overload always sends
     * type and minId, since a primitive long can never be left out.
     */
    @GET("messages/fetchUnViewedCount")
    AutoLoginCall<Response<Long>> getAllUnViewedMessageCount();

    @GET("messages/fetchUnViewedCount")
    AutoLoginCall<Response<Long>> getUnViewedMessageCount(@Query("type") String type, @Query("minId") long minId);

    /**
     * Sends one minId per message kind in a single request and receives a list of counts; which
     * list position holds which kind is not fixed here.
     */
    @GET("messages/all/fetchUnViewedCount")
    AutoLoginCall<Response<List<Long>>> getAllUnViewedMessageCount(@Query("commentMinId") long commentMinId, @Query("voteMinId") long voteMinId, @Query("sysMinId") long sysMinId);

    @POST("messages/viewed")
    AutoLoginCall<Response<Integer>> notifyServerViewed(@Body MessageIds ids, @Query("fetchUnViewedCount") boolean fetchUnViewedCount);

    /**
     * Only a type and a maxId go out, with no id list in a body, unlike notifyServerViewed.
     */
    @POST("messages/viewedAll")
    AutoLoginCall<Response<Object>> notifyServerViewedAll(@Query("type") String type, @Query("maxId") long maxId);

    @GET("pushs/config")
    AutoLoginCall<Response<PushsBean>> getPushBean();

    @POST("pushs/config")
    AutoLoginCall<Response<Object>> settingPush(@Body PushsBean pushsBean);

    @GET("classify-config")
    AutoLoginCall<Response<ClassifyBean>> getClassifyBean();

    @POST("classify-config")
    AutoLoginCall<Response<Object>> settingClassify(@Body ClassifyBean classifyBean);
}
