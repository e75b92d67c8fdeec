/*
 * Binds the paging of Question items to QuestionPageModelEvent, so subscribers take success and
 * error events for every question model through one event type and tell them apart by model id.
 */
package cn.com.dorrenex.floweridentification.model;

import cn.com.dorrenex.floweridentification.model.events.QuestionPageModelEvent;

import compat.http.InvocationError;

import java.util.List;

import zenvavik.bean.Question;

public abstract class QuestionModel extends PageableModel<Question> {
    @Override
    public Object createErrorEvent(int modelId, InvocationError error) {
        return new QuestionPageModelEvent(modelId, error);
    }

    @Override
    protected Object createPageEvent(int modelId, List items, int currentPage, int totalPages, boolean isFirstPage) {
        return new QuestionPageModelEvent(modelId, items, currentPage, totalPages, isFirstPage);
    }
}
