/*
 * Retrofit declaration fetching a user's home page by user id and parsing the body as a User.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.nest.User;

import retrofit.http.GET;
import retrofit.http.Path;

import dorrenex.http.retrofit.AutoLoginCall;

/**
 * 用户主页相关
 */
public interface HomePageService {

    @GET("homePage/{userId}")
    AutoLoginCall<Response<User>> getHomePage(@Path("userId") long userId);
}
