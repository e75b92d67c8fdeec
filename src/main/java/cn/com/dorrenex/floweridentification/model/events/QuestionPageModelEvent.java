/*
 * Question-typed page event posted by QuestionModel, with one constructor for a page of results
 * and one for an error.
 */
package cn.com.dorrenex.floweridentification.model.events;

import compat.http.InvocationError;

import java.util.List;

import zenvavik.bean.Question;

public class QuestionPageModelEvent extends PageModelEvent<Question> {
    public QuestionPageModelEvent(int modelId, List<Question> items, int currentPage, int totalPages, boolean firstPage) {
        super(modelId, items, currentPage, totalPages, firstPage);
    }

    public QuestionPageModelEvent(int modelId, InvocationError error) {
        super(modelId, error);
    }
}
