/*
 * Identification tab of the home page: builds its question model from the page's user id and shows
 * labels.
 */
package cn.com.dorrenex.floweridentification.presentation.homepage;

import cn.com.dorrenex.floweridentification.model.IdentifiedIdentificationModel;
import cn.com.dorrenex.floweridentification.model.QuestionModel;

public class IdentificationFragment extends ImagesFragment  {
    @Override
    protected QuestionModel createQuestionModel(){
        // Requires HomePageActivity1 as host; any other activity throws ClassCastException.
        long userId = ((HomePageActivity1) getActivity()).getPageUserId();
        return new IdentifiedIdentificationModel(userId, false);
    }

    @Override
    protected boolean showLabel(){
        return true;
    }
}
