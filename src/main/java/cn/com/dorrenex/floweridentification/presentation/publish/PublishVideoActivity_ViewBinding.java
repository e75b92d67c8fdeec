/*
 * Binds the publish-video screen's views into fields on the activity and sends clicks on four of
 * them to its single onViewClicked handler. The constructor looks up each required view under a
 * root view (by default the window's decor view), casts it, and stores it on the target. For each
 * clickable view it also keeps its own reference. unbind must come after construction and only
 * once: it clears the target's fields and detaches every listener, and a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.PasteFormatEditText;

public class PublishVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards is how a repeated unbind is detected.
   */
  private PublishVideoActivity target;

  /**
   * The four View fields below keep the clickable views, so unbind can still reach them to remove
   * listeners after it has already nulled the matching fields on the target.
   */
  private View ivDeleteView;

  private View ivPlayView;

  private View locationView;

  private View rootView;

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // Uses the decor view as the search root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    this.target = target;

    View view;
    target.publishVideoTitle = Utils.findRequiredViewAsType(source, R.id.publish_video_title, "field 'publishVideoTitle'", PasteFormatEditText.class);
    target.publishVideoDes = Utils.findRequiredViewAsType(source, R.id.publish_video_des, "field 'publishVideoDes'", PasteFormatEditText.class);
    target.publishVideoImage = Utils.findRequiredViewAsType(source, R.id.publish_video_image, "field 'publishVideoImage'", ImageView.class);
    // Butter Knife's findRequiredView throws if the id is not in the layout; the description
    // string only names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener ignores a click that arrives before the previously posted click has
    // been handled, so a fast double tap reaches onViewClicked once. All four views share one
    // handler, which has to branch on clickedView's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mShareLocation = Utils.findRequiredViewAsType(source, R.id.tv_share_location, "field 'mShareLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_location_ll, "field 'mPublishLocationLl' and method 'onViewClicked'");
    target.mPublishLocationLl = Utils.castView(view, R.id.publish_location_ll, "field 'mPublishLocationLl'", LinearLayout.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_root, "field 'llRoot' and method 'onViewClicked'");
    target.llRoot = Utils.castView(view, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishVideoActivity target = this.target;
    // A second unbind fails fast instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publishVideoTitle = null;
    target.publishVideoDes = null;
    target.publishVideoImage = null;
    target.ivDelete = null;
    target.ivPlay = null;
    target.mShareLocation = null;
    target.mPublishLocationLl = null;
    target.llRoot = null;

    // Listeners are removed so the views no longer hold anonymous listeners that reference the
    // activity.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
