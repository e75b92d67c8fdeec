/*
 * Only the call differs from the other question models; paging, events and release come from
 * PageableModel through QuestionModel.
 */
package cn.com.dorrenex.floweridentification.model;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * Pages one user's identify list through getMyPublishIdentifyList; showAdvertising is passed
 * through unchanged.
 */
public class PublishIdentificationModel extends QuestionModel {
    private boolean showAdvertising;
    private long userId;

    public PublishIdentificationModel(long userId, boolean showAdvertising) {
        this.userId = userId;
        this.showAdvertising = showAdvertising;
    }

    @Override
    public Call<Response<Page<Question>>> createCall(int page, int size, long maxId) {
        // Receives page 0 and maxId 0 from refresh, and from loadMore the next page number with
        // the last stored maxId.
        return Services.questionService.getMyPublishIdentifyList(this.userId, page, size, maxId, this.showAdvertising);
    }
}
