/*
 * Wires the question card's views and its topic-label click to a NearbyQAViewHolder, on top of the
 * image-group bindings of the parent class. The constructor lets the parent bind first, then fills
 * this holder's fields. unbind clears them, detaches the label listener and calls the parent last,
 * so each level cleans up what it set.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class NearbyItemFragment$NearbyQAViewHolder_ViewBinding extends ImageGroupViewHolder_ViewBinding {
  private NearbyItemFragment.NearbyQAViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the label view after the holder field has
   * been nulled.
   */
  private View labelView;

  @UiThread
  public NearbyItemFragment$NearbyQAViewHolder_ViewBinding(
      final NearbyItemFragment.NearbyQAViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.nearbyQaAvatar = Utils.findRequiredViewAsType(source, R.id.nearby_qa_avatar, "field 'nearbyQaAvatar'", ImageView.class);
    target.nearbyQaUsername = Utils.findRequiredViewAsType(source, R.id.nearby_qa_username, "field 'nearbyQaUsername'", TextView.class);
    target.nearbyQaDate = Utils.findRequiredViewAsType(source, R.id.nearby_qa_date, "field 'nearbyQaDate'", TextView.class);
    target.nearbyQaTitle = Utils.findRequiredViewAsType(source, R.id.nearby_qa_title, "field 'nearbyQaTitle'", TextView.class);
    // The label is looked up once and used twice: it is cast into the holder field and given a
    // click listener.
    View view = Utils.findRequiredView(source, R.id.nearby_qa_label, "field 'nearbyQaLabel' and method 'onLabelClick'");
    target.nearbyQaLabel = Utils.castView(view, R.id.nearby_qa_label, "field 'nearbyQaLabel'", TextView.class);
    labelView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onLabelClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLabelClick();
      }
    });
    target.nearbyQaViewCount = Utils.findRequiredViewAsType(source, R.id.nearby_qa_viewCount, "field 'nearbyQaViewCount'", TextView.class);
    target.nearbyQaCommentCount = Utils.findRequiredViewAsType(source, R.id.nearby_qa_commentCount, "field 'nearbyQaCommentCount'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.nearby_qa_location, "field 'location'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyItemFragment.NearbyQAViewHolder target = this.target;
    // A second unbind throws here, before the parent's unbind can run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nearbyQaAvatar = null;
    target.nearbyQaUsername = null;
    target.nearbyQaDate = null;
    target.nearbyQaTitle = null;
    target.nearbyQaLabel = null;
    target.nearbyQaViewCount = null;
    target.nearbyQaCommentCount = null;
    target.location = null;

    labelView.setOnClickListener(null);
    labelView = null;

    super.unbind();
  }
}
