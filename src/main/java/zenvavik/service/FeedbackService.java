/*
 * Retrofit declaration that posts a FeedbackBody to feedbacks and reads the result as a plain
 * Object.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.post.FeedbackBody;

import retrofit.http.Body;
import retrofit.http.POST;

import dorrenex.http.retrofit.AutoLoginCall;

public interface FeedbackService {

    @POST("feedbacks")
    AutoLoginCall<Response<Object>> postFeedbackMessage(@Body FeedbackBody feedbackBody);
}
