/*
 * Builds the question-page request, either as a keyword search or, with no keyword, as the general
 * plant identification list; PageableModel does the paging.
 */
package cn.com.dorrenex.floweridentification.model;

import android.text.TextUtils;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.service.Services;

import retrofit.Call;

public class PlantIdentificationModel extends QuestionModel {
    private boolean showAdvertising;
    private String keyword;

    public PlantIdentificationModel(boolean showAdvertising) {
        this.showAdvertising = showAdvertising;
    }

    public PlantIdentificationModel(String keyword, boolean showAdvertising) {
        this.keyword = keyword;
        this.showAdvertising = showAdvertising;
    }

    @Override
    public Call<Response<Page<Question>>> createCall(int page, int size, long maxId) {
        // TextUtils.isEmpty covers both a null keyword, as the one-argument constructor leaves it,
        // and an empty one.
        if (!TextUtils.isEmpty(this.keyword)) {
            return Services.questionService.getIdentifyListByKeyword(this.keyword, page, size, maxId, "photo", this.showAdvertising);
        }
        // This service call takes maxId first, before page and size.
        return Services.questionService.getPlantIdentificationList(maxId, page, size, this.showAdvertising);
    }
}
