/*
 * Connects a LeaderBoardFragment to the views of its inflated layout, wires their click handlers,
 * and undoes both on unbind. The constructor looks up each id under the given source view and
 * stores the cast view in the fragment's field. For clickable views it also attaches a debouncing
 * listener that forwards to a fragment method. The four views of each ranked entry (image, name,
 * correct, total) share one handler per rank, and the self row calls onSelfClick. Views with
 * listeners are also kept here so unbind can detach them; the fragment must not read these fields
 * before the constructor runs, and unbind works only once.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import common.ui.widget.LoadStateView;

public class LeaderBoardFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; a null value marks the bindings as
   * already released.
   */
  private LeaderBoardFragment target;

  /**
   * Each View field below keeps a clickable view only so unbind can remove its listener; the
   * fragment holds its own typed reference to the same object.
   */
  private View leaderBoardImage2View;
  private View leaderBoardName2View;
  private View leaderBoardCorrect2View;
  private View leaderBoardTotal2View;
  private View leaderBoardImage1View;
  private View leaderBoardName1View;
  private View leaderBoardCorrect1View;
  private View leaderBoardTotal1View;
  private View leaderBoardImage3View;
  private View leaderBoardName3View;
  private View leaderBoardCorrect3View;
  private View leaderBoardTotal3View;
  /**
   * The self row is the one clickable view outside the three ranked groups.
   */
  private View leaderBoardSelfLayoutView;

  /**
   * Must run on the main thread. A missing id makes findRequiredView throw, with the quoted field
   * and method names in the message, so a layout that drops one of these ids fails here rather
   * than at first use.
   */
  @UiThread
  public LeaderBoardFragment_ViewBinding(final LeaderBoardFragment target, View source) {
    this.target = target;

    // Reused for every lookup: the same object is type-checked by castView, stored in the
    // fragment, kept in a View field and given its listener.
    View view;
    // Entry 2 is bound first; its image, name, correct and total views all route taps to
    // onLeaderBoard2Click.
    view = Utils.findRequiredView(source, R.id.leader_board_image2, "field 'leaderBoardImage2' and method 'onLeaderBoard2Click'");
    // castView throws if the view found under this id is not an ImageView, so the layout must keep
    // that widget type.
    target.leaderBoardImage2 = Utils.castView(view, R.id.leader_board_image2, "field 'leaderBoardImage2'", ImageView.class);
    leaderBoardImage2View = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after a handled one, so a
    // fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, so the handler can tell which of the four views in the group
        // fired.
        target.onLeaderBoard2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_name2, "field 'leaderBoardName2' and method 'onLeaderBoard2Click'");
    target.leaderBoardName2 = Utils.castView(view, R.id.leader_board_name2, "field 'leaderBoardName2'", TextView.class);
    leaderBoardName2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_correct2, "field 'leaderBoardCorrect2' and method 'onLeaderBoard2Click'");
    target.leaderBoardCorrect2 = Utils.castView(view, R.id.leader_board_correct2, "field 'leaderBoardCorrect2'", TextView.class);
    leaderBoardCorrect2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_total2, "field 'leaderBoardTotal2' and method 'onLeaderBoard2Click'");
    target.leaderBoardTotal2 = Utils.castView(view, R.id.leader_board_total2, "field 'leaderBoardTotal2'", TextView.class);
    leaderBoardTotal2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard2Click(p0);
      }
    });
    // Entry 1 follows the same pattern, with every view in the group calling onLeaderBoard1Click.
    view = Utils.findRequiredView(source, R.id.leader_board_image1, "field 'leaderBoardImage1' and method 'onLeaderBoard1Click'");
    target.leaderBoardImage1 = Utils.castView(view, R.id.leader_board_image1, "field 'leaderBoardImage1'", ImageView.class);
    leaderBoardImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_name1, "field 'leaderBoardName1' and method 'onLeaderBoard1Click'");
    target.leaderBoardName1 = Utils.castView(view, R.id.leader_board_name1, "field 'leaderBoardName1'", TextView.class);
    leaderBoardName1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_correct1, "field 'leaderBoardCorrect1' and method 'onLeaderBoard1Click'");
    target.leaderBoardCorrect1 = Utils.castView(view, R.id.leader_board_correct1, "field 'leaderBoardCorrect1'", TextView.class);
    leaderBoardCorrect1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_total1, "field 'leaderBoardTotal1' and method 'onLeaderBoard1Click'");
    target.leaderBoardTotal1 = Utils.castView(view, R.id.leader_board_total1, "field 'leaderBoardTotal1'", TextView.class);
    leaderBoardTotal1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard1Click(p0);
      }
    });
    // Entry 3 follows the same pattern, with every view in the group calling onLeaderBoard3Click.
    view = Utils.findRequiredView(source, R.id.leader_board_image3, "field 'leaderBoardImage3' and method 'onLeaderBoard3Click'");
    target.leaderBoardImage3 = Utils.castView(view, R.id.leader_board_image3, "field 'leaderBoardImage3'", ImageView.class);
    leaderBoardImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard3Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_name3, "field 'leaderBoardName3' and method 'onLeaderBoard3Click'");
    target.leaderBoardName3 = Utils.castView(view, R.id.leader_board_name3, "field 'leaderBoardName3'", TextView.class);
    leaderBoardName3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard3Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_correct3, "field 'leaderBoardCorrect3' and method 'onLeaderBoard3Click'");
    target.leaderBoardCorrect3 = Utils.castView(view, R.id.leader_board_correct3, "field 'leaderBoardCorrect3'", TextView.class);
    leaderBoardCorrect3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard3Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leader_board_total3, "field 'leaderBoardTotal3' and method 'onLeaderBoard3Click'");
    target.leaderBoardTotal3 = Utils.castView(view, R.id.leader_board_total3, "field 'leaderBoardTotal3'", TextView.class);
    leaderBoardTotal3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeaderBoard3Click(p0);
      }
    });
    // The self-row details and the list area have no listener, so each is looked up and cast in
    // one call, and no View field is kept for it.
    target.leaderBoardSelfNum = Utils.findRequiredViewAsType(source, R.id.leader_board_self_num, "field 'leaderBoardSelfNum'", TextView.class);
    target.leaderBoardSelfAvatar = Utils.findRequiredViewAsType(source, R.id.leader_board_self_avatar, "field 'leaderBoardSelfAvatar'", CircleImageView.class);
    target.leaderBoardSelfName = Utils.findRequiredViewAsType(source, R.id.leader_board_self_name, "field 'leaderBoardSelfName'", TextView.class);
    target.leaderBoardSelfNonum = Utils.findRequiredViewAsType(source, R.id.leader_board_self_nonum, "field 'leaderBoardSelfNonum'", TextView.class);
    target.leaderBoardSelfCorrect = Utils.findRequiredViewAsType(source, R.id.leader_board_self_correct, "field 'leaderBoardSelfCorrect'", TextView.class);
    // Bound as a plain View with no cast, so any widget type under this id is accepted.
    target.leaderBoardSelfCorrectLayout = Utils.findRequiredView(source, R.id.leader_board_self_correct_layout, "field 'leaderBoardSelfCorrectLayout'");
    target.leaderBoardSelfTotal = Utils.findRequiredViewAsType(source, R.id.leader_board_self_total, "field 'leaderBoardSelfTotal'", TextView.class);
    target.leaderBoardSelfTotalLayout = Utils.findRequiredView(source, R.id.leader_board_self_total_layout, "field 'leaderBoardSelfTotalLayout'");
    // The ranking list below the three top entries is bound here; the fragment gives it its
    // adapter and layout manager.
    target.leaderBoardRecyclerview = Utils.findRequiredViewAsType(source, R.id.leader_board_recyclerview, "field 'leaderBoardRecyclerview'", RecyclerView.class);
    target.leaderBoardLoadstateview = Utils.findRequiredViewAsType(source, R.id.leader_board_loadstateview, "field 'leaderBoardLoadstateview'", LoadStateView.class);
    // Bound after its child views; its handler takes no argument, so the tapped view is not passed
    // on.
    view = Utils.findRequiredView(source, R.id.leader_board_self_layout, "field 'leaderBoardSelfLayout' and method 'onSelfClick'");
    target.leaderBoardSelfLayout = Utils.castView(view, R.id.leader_board_self_layout, "field 'leaderBoardSelfLayout'", LinearLayout.class);
    leaderBoardSelfLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelfClick();
      }
    });
    // Also bound as a plain View with no listener, so unbind only nulls the fragment's field.
    target.viewSelfLine = Utils.findRequiredView(source, R.id.view_self_line, "field 'viewSelfLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderBoardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown, so the guard above rejects any later call even if a
    // step below throws.
    this.target = null;

    // Nulling every bound field lets the old view tree be collected while the fragment object
    // lives on; the fragment must rebind before using these fields again.
    target.leaderBoardImage2 = null;
    target.leaderBoardName2 = null;
    target.leaderBoardCorrect2 = null;
    target.leaderBoardTotal2 = null;
    target.leaderBoardImage1 = null;
    target.leaderBoardName1 = null;
    target.leaderBoardCorrect1 = null;
    target.leaderBoardTotal1 = null;
    target.leaderBoardImage3 = null;
    target.leaderBoardName3 = null;
    target.leaderBoardCorrect3 = null;
    target.leaderBoardTotal3 = null;
    target.leaderBoardSelfNum = null;
    target.leaderBoardSelfAvatar = null;
    target.leaderBoardSelfName = null;
    target.leaderBoardSelfNonum = null;
    target.leaderBoardSelfCorrect = null;
    target.leaderBoardSelfCorrectLayout = null;
    target.leaderBoardSelfTotal = null;
    target.leaderBoardSelfTotalLayout = null;
    target.leaderBoardRecyclerview = null;
    target.leaderBoardLoadstateview = null;
    target.leaderBoardSelfLayout = null;
    target.viewSelfLine = null;

    // Each listener captures the fragment through the final target parameter, so it is removed
    // from its view before the reference here is dropped.
    leaderBoardImage2View.setOnClickListener(null);
    leaderBoardImage2View = null;
    leaderBoardName2View.setOnClickListener(null);
    leaderBoardName2View = null;
    leaderBoardCorrect2View.setOnClickListener(null);
    leaderBoardCorrect2View = null;
    leaderBoardTotal2View.setOnClickListener(null);
    leaderBoardTotal2View = null;
    leaderBoardImage1View.setOnClickListener(null);
    leaderBoardImage1View = null;
    leaderBoardName1View.setOnClickListener(null);
    leaderBoardName1View = null;
    leaderBoardCorrect1View.setOnClickListener(null);
    leaderBoardCorrect1View = null;
    leaderBoardTotal1View.setOnClickListener(null);
    leaderBoardTotal1View = null;
    leaderBoardImage3View.setOnClickListener(null);
    leaderBoardImage3View = null;
    leaderBoardName3View.setOnClickListener(null);
    leaderBoardName3View = null;
    leaderBoardCorrect3View.setOnClickListener(null);
    leaderBoardCorrect3View = null;
    leaderBoardTotal3View.setOnClickListener(null);
    leaderBoardTotal3View = null;
    leaderBoardSelfLayoutView.setOnClickListener(null);
    leaderBoardSelfLayoutView = null;
  }
}
