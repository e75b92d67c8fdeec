/*
 * Supplies only the request for one user's identify list; paging state, events and cancellation
 * come from PageableModel and QuestionModel.
 */
package cn.com.dorrenex.floweridentification.model;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.service.Services;

import retrofit.Call;

/**
 * Pages the identify list of one user; showAdvertising goes unchanged into every page request.
 */
public class IdentifiedIdentificationModel extends QuestionModel {
    private boolean showAdvertising;
    private long userId;

    public IdentifiedIdentificationModel(long userId, boolean showAdvertising) {
        this.userId = userId;
        this.showAdvertising = showAdvertising;
    }

    @Override
    public Call<Response<Page<Question>>> createCall(int page, int size, long maxId) {
        // Gets page 0 with maxId 0 on refresh, then on loadMore the next page with the maxId from
        // the last response.
        return Services.questionService.getMyIdentifyList(this.userId, page, size, maxId, this.showAdvertising);
    }
}
