/*
 * Connects a DiaryViewHolder to the views in its item layout. The constructor finds each view by
 * resource id under the given root and stores it in the matching holder field. unbind later nulls
 * those same fields. The holder's view fields are only usable between construction and unbind, and
 * a second unbind is refused rather than ignored.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.LikeButton;
import cn.com.dorrenex.floweridentification.widget.PhotosWidget;
import cn.com.dorrenex.floweridentification.widget.VotePoraitList;

public class DiaryViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private DiaryViewHolder target;

  /**
   * Each lookup uses ButterKnife's required-view helpers, which throw if the id is absent under
   * source; the quoted field name only feeds that error message. The typed variant also casts, so
   * a layout element of another type fails here at bind time rather than later inside the holder.
   */
  @UiThread
  public DiaryViewHolder_ViewBinding(DiaryViewHolder target, View source) {
    this.target = target;

    target.userPortraitImageView = Utils.findRequiredViewAsType(source, R.id.civ_diary_avatar, "field 'userPortraitImageView'", CircleImageView.class);
    target.usernameTextView = Utils.findRequiredViewAsType(source, R.id.etv_diary_user_name, "field 'usernameTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.etv_diary_content, "field 'contentTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_diary_time, "field 'timeTextView'", TextView.class);
    // The three count containers are stored as plain View with no cast, so any view type is
    // accepted for these ids.
    target.votePointerContainer = Utils.findRequiredView(source, R.id.ll_vote_count_container, "field 'votePointerContainer'");
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'likeButton'", LikeButton.class);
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
    target.ll_count_rec = Utils.findRequiredViewAsType(source, R.id.ll_count_rec, "field 'll_count_rec'", LinearLayout.class);
    target.ll_diary_content_root = Utils.findRequiredViewAsType(source, R.id.ll_diary_content_root, "field 'll_diary_content_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is nulled, so a
    // second call reaches the null check and throws IllegalStateException.
    DiaryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the item views. Each field assigned in
    // the constructor is cleared here, so a new binding must be added to both places.
    target.userPortraitImageView = null;
    target.usernameTextView = null;
    target.contentTextView = null;
    target.timeTextView = null;
    target.votePointerContainer = null;
    target.likeButton = null;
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
    target.ll_count_rec = null;
    target.ll_diary_content_root = null;
  }
}
