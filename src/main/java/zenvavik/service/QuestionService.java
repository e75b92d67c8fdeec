/*
 * Retrofit endpoint declarations for the question-and-answer and plant-identification community.
 * They cover publishing questions, trades and photo questions, and paged question and answer
 * lists. They also cover answering and replying, adopting answers, voting, identifying, topics and
 * deletion. Paged calls carry currentPage, pageSize and maxId, but their argument order differs
 * from method to method, so callers must match each signature position by position. Request bodies
 * come from the zenvavik.bean.post package, while typed responses use zenvavik.bean types.
 */
package zenvavik.service;

import compat.json.Response;

import zenvavik.bean.Answer;
import zenvavik.bean.Page;
import zenvavik.bean.PlantIdentification;
import zenvavik.bean.Question;
import zenvavik.bean.QuestionTopic;
import zenvavik.bean.Voter;
import zenvavik.bean.post.QuestionPublish;
import zenvavik.bean.post.TransactionPublish;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import dorrenex.http.retrofit.AutoLoginCall;

public interface QuestionService {

    /**
     * Returns a String rather than a Question; photoFlower posts the same QuestionPublish body to
     * questions/photo.
     */
    @POST("questions")
    AutoLoginCall<Response<String>> publishQuestion(@Body QuestionPublish question);

    /**
     * type is an int placed in the path, while include and sort are strings; a null for either
     * string omits that parameter.
     */
    @GET("questions/type/{type}")
    AutoLoginCall<Response<Page<Question>>> getQuestionList(@Path("type") int type, @Query("include") String include, @Query("sort") String sort, @Query("maxId") long maxId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("questions/plant-identification?verifyPersonalInfo=true")
    AutoLoginCall<Response<Page<Question>>> getPlantIdentificationList(@Query("maxId") long maxId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize,@Query("showAdvertising") boolean showAdvertising);

    /**
     * Same URL as getPlantIdentificationList but without showAdvertising, and the result is parsed
     * as PlantIdentification pages instead of Question pages.
     */
    @GET("questions/plant-identification?verifyPersonalInfo=true")
    AutoLoginCall<Response<Page<PlantIdentification>>> getPlantIdentificationList2(@Query("maxId") long maxId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


    /**
     * type here is a String query parameter, not the int path segment that getQuestionList uses.
     */
    @GET("search/question")
    AutoLoginCall<Response<Page<Question>>> getIdentifyListByKeyword(@Query("query") String query, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId, @Query("type") String type,@Query("showAdvertising") boolean showAdvertising);

    /**
     * The posted Answer bean is fully qualified because zenvavik.bean.Answer is already imported
     * for responses.
     */
    @POST("answers/{answerId}/answer")
    AutoLoginCall<Response<String>> replyAnswer(@Path("answerId") long answerId, @Body zenvavik.bean.post.Answer answer);

    /**
     * Same post Answer body as replyAnswer, but aimed at a question id instead of an answer id.
     */
    @POST("questions/{questionId}/answer")
    AutoLoginCall<Response<String>> submitAnswerOfQuestion(@Path("questionId") long questionId, @Body zenvavik.bean.post.Answer answer);

    /**
     * Deletes with POST to a delete sub-path, as deleteAnswer does, not with HTTP DELETE.
     */
    @POST("questions/{questionId}/delete")
    AutoLoginCall<Response<Object>> deleteQuestion(@Path("questionId") long questionId);

    @GET("questions/{questionId}")
    AutoLoginCall<Response<Question>> getQuestionById(@Path("questionId") long questionId);

    @GET("answers/user/{userId}")
    AutoLoginCall<Response<Page<Answer>>> getMyAnswerList(@Path("userId") long userId, @Query("maxId") long maxId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @GET("questions/user/{userId}")
    AutoLoginCall<Response<Page<Question>>> getMyQuestionList(@Path("userId") long userId, @Query("maxId") long maxId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    /**
     * Both user identification lists take currentPage before maxId, the reverse of getMyAnswerList
     * and getMyQuestionList.
     */
    @GET("questions/identification/user/{userId}/identified")
    AutoLoginCall<Response<Page<Question>>> getMyIdentifyList(@Path("userId") long userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId,@Query("showAdvertising") boolean showAdvertising);

    @GET("questions/identification/user/{userId}")
    AutoLoginCall<Response<Page<Question>>> getMyPublishIdentifyList(@Path("userId") long userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId,@Query("showAdvertising") boolean showAdvertising);

    @GET("questions/{questionId}/answers")
    AutoLoginCall<Response<Page<Answer>>> getAnswerOfQuestion(@Path("questionId") long questionId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * topic is matched as a string on the plain questions path; a null topic leaves the parameter
     * off.
     */
    @GET("questions")
    AutoLoginCall<Response<Page<Question>>> getQuestionsOfTopic(@Query("topic") String topic, @Query("maxId") long maxId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);


    @GET("questions/all-communication")
    AutoLoginCall<Response<Page<Question>>> getAllQuestionList(@Query("maxId") long maxId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);

    @POST("answers/{answerId}/adopt")
    AutoLoginCall<Response<String>> adoptAnswer(@Path("answerId") long answerId);

    /**
     * Looks a topic up by word, while getQuestionTopicIntroduce uses a numeric id in the path.
     */
    @GET("topics")
    AutoLoginCall<Response<QuestionTopic>> getQuestionTopicDetail(@Query("word") String word);

    @GET("topics/topic/{id}")
    AutoLoginCall<Response<String>> getQuestionTopicIntroduce(@Path("id") long id);

    @POST("questions/photo")
    AutoLoginCall<Response<String>> photoFlower(@Body QuestionPublish question);

    @GET("questions/{id}/votes")
    AutoLoginCall<Response<Page<Voter>>> getQuestionVoters(@Path("id") long id, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("maxId") long maxId);

    /**
     * Cancelling needs only the identification option id, whereas identifyFlower also needs the
     * question id.
     */
    @POST("questions/identify/{identificationOptionId}/cancel")
    AutoLoginCall<Response<Object>> cancelIdentifyFlower(@Path("identificationOptionId") long identificationOptionId);

    @POST("questions/{id}/identify/{identificationOptionId}")
    AutoLoginCall<Response<Object>> identifyFlower(@Path("id") long id, @Path("identificationOptionId") long identificationOptionId);

    @POST("questions/{questionId}/top")
    AutoLoginCall<Response<Object>> ownTopQuestion(@Path("questionId") long questionId);

    @GET("questions/checkAddableTrade")
    AutoLoginCall<Response<Object>> checkAddableTrade();

    @GET("questions/trade/introduce")
    AutoLoginCall<Response<String>> getTransactionIntroduce();

    @POST("questions/trade")
    AutoLoginCall<Response<String>> publishTransaction(@Body TransactionPublish question);

    @POST("topics/{id}/focus")
    AutoLoginCall<Response<Object>> addTopicAttention(@Path("id") long id);

    @POST("topics/{id}/focusCancel")
    AutoLoginCall<Response<Object>> removeTopicAttention(@Path("id") long id);

    /**
     * Voting comes in pairs: vote/up adds and vote/delete removes, for questions here and for
     * answers below, each keyed only by the id in the path.
     */
    @POST("questions/{questionId}/vote/up")
    AutoLoginCall<Response<String>> questionVoteUp(@Path("questionId") long questionId);

    @POST("questions/{questionId}/vote/delete")
    AutoLoginCall<Response<String>> questionVoteDelete(@Path("questionId") long questionId);

    @POST("answers/{answerId}/vote/up")
    AutoLoginCall<Response<String>> answerVoteUp(@Path("answerId") long answerId);

    @POST("answers/{answerId}/vote/delete")
    AutoLoginCall<Response<String>> answerVoteDelete(@Path("answerId") long answerId);

    @POST("answers/{answerId}/delete")
    AutoLoginCall<Response<Object>> deleteAnswer(@Path("answerId") long answerId);
}
