/*
 * Grid of the questions published by the user whose page is open, shown without vote labels.
 */
package cn.com.dorrenex.floweridentification.presentation.homepage;

import cn.com.dorrenex.floweridentification.model.PublishIdentificationModel;
import cn.com.dorrenex.floweridentification.model.QuestionModel;

/**
 * 我的提问
 */

public class PublishFragment extends ImagesFragment {

    @Override
    protected QuestionModel createQuestionModel() {
        // The host activity must be HomePageActivity1, or this cast throws.
        long id = ((HomePageActivity1) getActivity()).getPageUserId();
        return new PublishIdentificationModel(id, false);
    }

    @Override
    protected boolean showLabel() {
        // The label row is hidden for this grid.
        return false;
    }
}
