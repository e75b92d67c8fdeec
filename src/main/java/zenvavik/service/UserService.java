/*
 * Declares Retrofit endpoints for user accounts. They cover SMS, WeChat, QQ and device login;
 * binding a phone, WeChat or QQ account; SMS verification codes and token refresh; profile reads
 * and updates; following and unfollowing; paged follow and follower lists; and the user's uploaded
 * pictures. Each method returns a call object wrapping a Response<T>, and that call must be
 * executed or enqueued to send the request. The login, bind, SMS and token methods return plain
 * Call, and the rest return AutoLoginCall.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.FollowsOrFensiBean;
import zenvavik.bean.MyPlantPhoto;
import zenvavik.bean.Page;
import zenvavik.bean.UserBindStatus;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.UserIdentityInfo;
import zenvavik.bean.post.BaseUserInfo;
import zenvavik.bean.post.LoginDeviceId;
import zenvavik.bean.post.LoginQQ;
import zenvavik.bean.post.LoginSms;
import zenvavik.bean.post.LoginWX;
import zenvavik.bean.post.SendSms;
import zenvavik.bean.post.UserCloseBodyBean;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * Paged lists take currentPage and pageSize as query parameters, and the picture list also takes
 * status and maxId.
 */
public interface UserService {
    /**
     * bindPhone sends the same LoginSms body type to users/sms/bind.
     */
    @POST("users/sms")
    Call<Response<UserIdentityInfo>> loginBySms(@Body LoginSms loginSms);

    /**
     * 微信方式登录
     */
    @POST("users/wechat")
    Call<Response<UserIdentityInfo>> loginByWX(@Body LoginWX loginWX);

    /**
     * QQ登录
     */
    @POST("users/qq")
    Call<Response<UserIdentityInfo>> loginByQQ(@Body LoginQQ loginQQ);

    /**
     * 绑定手机号
     */
    @POST("users/sms/bind")
    Call<Response<UserIdentityInfo>> bindPhone(@Body LoginSms loginSms);

    /**
     * 绑定微信号
     */
    @POST("users/wechat/bind")
    Call<Response<UserIdentityInfo>> bindWX(@Body LoginWX loginWX);

    /**
     * 绑定qq
     */
    @POST("users/qq/bind")
    Call<Response<UserIdentityInfo>> bindQQ(@Body LoginQQ loginQQ);


    /**
     * The reply carries only a String payload, not identity info.
     */
    @POST("sms/verify")
    Call<Response<String>> getVerifyCode(@Body SendSms sendSms);

    /**
     * Sends the current UserIdentityInfo and receives a replacement of the same type.
     */
    @POST("users/token")
    Call<Response<UserIdentityInfo>> refreshLogin(@Body UserIdentityInfo userIdentityInfo);

    /**
     * This is the only login method that returns AutoLoginCall instead of plain Call.
     */
    @POST("users/device")
    AutoLoginCall<Response<UserIdentityInfo>> loginByDeviceId(@Body LoginDeviceId loginDeviceId);

    /**
     * 检查是否已经绑定手机号,微信,QQ
     */
    @GET("users/bind/status")
    AutoLoginCall<Response<UserBindStatus>> checkBindStatus();

    /**
     * 更新用户资料
     */
    @POST("users/update")
    AutoLoginCall<Response<Object>> updateUserInfo(@Body BaseUserInfo baseUserInfo);

    /**
     * 获取用户资料
     */
    @GET("users/info")
    AutoLoginCall<Response<UserDetailInfo>> getUserDetailInfo();

    /**
     * 获取其他用户的资料
     */
    @GET("users/{id}")
    AutoLoginCall<Response<UserDetailInfo>> getOtherUserInfo(@Path("id") long id);

    /**
     * 设置用户关注
     */
    @POST("userRelations/{id}/add")
    AutoLoginCall<Response<Object>> addUserAttention(@Path("id") long id);

    /**
     * 删除关注
     */
    @POST("userRelations/{id}/delete")
    AutoLoginCall<Response<Object>> removeUserAttention(@Path("id") long id);

    /**
     * 用户关闭
     */
    @POST("users/close")
    AutoLoginCall<Response> userClose(@Body UserCloseBodyBean body);

    /**
     * 用户关注列表
     */
    @GET("userRelations/follows")
    AutoLoginCall<Response<Page<FollowsOrFensiBean>>> getMyFollowsList(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * 用户粉丝列表
     */
    @GET("userRelations/followers")
    AutoLoginCall<Response<Page<FollowsOrFensiBean>>> getMyFenSiList(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


    /**
     * 获取我的发布
     */
    @GET("users/upload-pictures")
    AutoLoginCall<Response<Page<MyPlantPhoto>>> getMinePictures(@Query("status") String status,
                                                                @Query("currentPage") int currentPage,
                                                                @Query("pageSize") int pageSize,
                                                                @Query("maxId") long maxId);

    /**
     * 删除我的发送图片
     */
    @POST("users/upload-pictures/{id}/records/delete")
    AutoLoginCall<Response<Object>> deleteMyPic(@Path("id") long id);

}
