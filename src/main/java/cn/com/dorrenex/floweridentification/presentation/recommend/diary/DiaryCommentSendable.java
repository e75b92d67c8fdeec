/*
 * Lets a screen hand out the comment input widget it owns.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import cn.com.dorrenex.floweridentification.widget.SendDiaryComment;

public interface DiaryCommentSendable {

    SendDiaryComment getCommentWidget();

}
