package cn.com.dorrenex.floweridentification.model;

import android.text.TextUtils;

import compat.json.Response;

import zenvavik.bean.Page;
import zenvavik.bean.Question;
import zenvavik.service.Services;

import retrofit.Call;

public class PlantIdentificationModel extends QuestionModel {
    private boolean includeAnswers;
    private String keyword;

    public PlantIdentificationModel(boolean includeAnswers) {
        this.includeAnswers = includeAnswers;
    }

    public PlantIdentificationModel(String keyword, boolean includeAnswers) {
        this.keyword = keyword;
        this.includeAnswers = includeAnswers;
    }

    @Override
    public Call<Response<Page<Question>>> createCall(int page, int size, long maxId) {
        // A non-empty keyword switches to the keyword search with the fixed type "photo";
        // otherwise the plain list is paged, and that call takes maxId first.
        if (!TextUtils.isEmpty(this.keyword)) {
            return Services.questionService.getIdentifyListByKeyword(this.keyword, page, size, maxId, "photo", this.includeAnswers);
        }
        return Services.questionService.getPlantIdentificationList(maxId, page, size, this.includeAnswers);
    }
}
