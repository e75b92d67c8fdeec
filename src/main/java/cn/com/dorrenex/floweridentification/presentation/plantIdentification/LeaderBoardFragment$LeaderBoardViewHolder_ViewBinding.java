/*
 * Binds the seven views of one leaderboard list row to the fields of a
 * `LeaderBoardFragment.LeaderBoardViewHolder`, and clears them again later. The constructor looks
 * up each view by id inside `source` and stores it in the matching holder field. `unbind` sets the
 * stored target and every bound field back to null, and it may run only once per binding.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

public class LeaderBoardFragment$LeaderBoardViewHolder_ViewBinding implements Unbinder {
  private LeaderBoardFragment.LeaderBoardViewHolder target;

  @UiThread
  public LeaderBoardFragment$LeaderBoardViewHolder_ViewBinding(LeaderBoardFragment.LeaderBoardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from `source` or the view has a
    // different type. The quoted text names the field in that failure message.
    target.leaderBoardNum = Utils.findRequiredViewAsType(source, R.id.leader_board_num, "field 'leaderBoardNum'", TextView.class);
    target.leaderBoardAvatar = Utils.findRequiredViewAsType(source, R.id.leader_board_avatar, "field 'leaderBoardAvatar'", CircleImageView.class);
    target.leaderBoardName = Utils.findRequiredViewAsType(source, R.id.leader_board_name, "field 'leaderBoardName'", TextView.class);
    target.leaderBoardCorrectText = Utils.findRequiredViewAsType(source, R.id.leader_board_correct_text, "field 'leaderBoardCorrectText'", TextView.class);
    target.leaderBoardCorrect = Utils.findRequiredViewAsType(source, R.id.leader_board_correct, "field 'leaderBoardCorrect'", TextView.class);
    target.leaderBoardTotalText = Utils.findRequiredViewAsType(source, R.id.leader_board_total_text, "field 'leaderBoardTotalText'", TextView.class);
    target.leaderBoardTotal = Utils.findRequiredViewAsType(source, R.id.leader_board_total, "field 'leaderBoardTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderBoardFragment.LeaderBoardViewHolder target = this.target;
    // A second `unbind` finds `target` already null and throws, so repeated unbinding is reported
    // rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the null check above catches a second
    // call even though the holder's fields are nulled afterwards.
    this.target = null;

    target.leaderBoardNum = null;
    target.leaderBoardAvatar = null;
    target.leaderBoardName = null;
    target.leaderBoardCorrectText = null;
    target.leaderBoardCorrect = null;
    target.leaderBoardTotalText = null;
    target.leaderBoardTotal = null;
  }
}
