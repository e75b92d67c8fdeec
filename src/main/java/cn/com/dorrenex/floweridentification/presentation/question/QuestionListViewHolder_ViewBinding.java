/*
 * Fills the view fields of a QuestionListViewHolder from its item layout and clears them again.
 * The constructor finds each of sixteen views by resource id in the source view and assigns it to
 * the matching holder field. QuestionListViewHolder's constructors reach this through
 * ButterKnife.bind before setupCommentList uses commentList. unbind reverses the work once: it
 * sets the same fields and the held target to null, and a repeated call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.VotePoraitList;

public class QuestionListViewHolder_ViewBinding implements Unbinder {
  private QuestionListViewHolder target;

  @UiThread
  public QuestionListViewHolder_ViewBinding(QuestionListViewHolder target, View source) {
    this.target = target;

    // The string argument names the field only for the exception thrown when the id is missing
    // from source, and the class argument makes the lookup fail if the view has a different type.
    target.userPortraitImageView = Utils.findRequiredViewAsType(source, R.id.civ_diary_avatar, "field 'userPortraitImageView'", CircleImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.etv_diary_user_name, "field 'usernameTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.etv_diary_content, "field 'contentTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_diary_time, "field 'timeTextView'", TextView.class);
    // The containers use findRequiredView and stay plain View, so only their presence is checked,
    // not their type.
    target.votePointerContainer = Utils.findRequiredView(source, R.id.ll_vote_count_container, "field 'votePointerContainer'");
    target.voteImage = Utils.findRequiredViewAsType(source, R.id.iv_diary_vote, "field 'voteImage'", ImageView.class);
    target.voteCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_diary_vote_count, "field 'voteCountTextView'", TextView.class);
    target.commentViewContainer = Utils.findRequiredView(source, R.id.ll_comment_count_container, "field 'commentViewContainer'");
    target.seeCountViewContainer = Utils.findRequiredView(source, R.id.ll_see_count_container, "field 'seeCountViewContainer'");
    target.commentCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_diary_comment_count, "field 'commentCountTextView'", TextView.class);
    target.flowerPhotos = Utils.findRequiredViewAsType(source, R.id.pw_diary, "field 'flowerPhotos'", PhotosWidget.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.rv_recommend_diary, "field 'commentList'", RecyclerView.class);
    target.seeCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_diary_see_count, "field 'seeCountTextView'", TextView.class);
    target.votePoraitList = Utils.findRequiredViewAsType(source, R.id.vpl_vote, "field 'votePoraitList'", VotePoraitList.class);
    target.llDiaryRecommendReply = Utils.findRequiredViewAsType(source, R.id.ll_diary_recommend_reply, "field 'llDiaryRecommendReply'", LinearLayout.class);
    target.tvDiaryLocation = Utils.findRequiredViewAsType(source, R.id.tv_diary_location, "field 'tvDiaryLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a later call fails at the null check instead
    // of reaching the holder again.
    this.target = null;

    target.userPortraitImageView = null;
    target.usernameTextView = null;
    target.contentTextView = null;
    target.timeTextView = null;
    target.votePointerContainer = null;
    target.voteImage = null;
    target.voteCountTextView = null;
    target.commentViewContainer = null;
    target.seeCountViewContainer = null;
    target.commentCountTextView = null;
    target.flowerPhotos = null;
    target.commentList = null;
    target.seeCountTextView = null;
    target.votePoraitList = null;
    target.llDiaryRecommendReply = null;
    target.tvDiaryLocation = null;
  }
}
