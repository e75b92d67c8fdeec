/*
 * Binds the views of one history row holder by resource id and releases them again. The
 * constructor looks up every view in the inflated row and assigns it to the holder's fields.
 * unbind sets those fields back to null. It can be called only once per binding, because the
 * target is cleared on the first call.
 */
package cn.com.dorrenex.floweridentification.presentation.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.SwipeLeftLayout;

public class HistoryAdapter$HistoryVH_ViewBinding implements Unbinder {
  /**
   * Holds the holder being bound until unbind clears it. A null value here marks the binding as
   * already released.
   */
  private HistoryAdapter.HistoryVH target;

  /**
   * Each lookup is a required one: ButterKnife throws if the id is missing from the row layout or,
   * for typed fields, if the view has a different class. The error message names the field.
   */
  @UiThread
  public HistoryAdapter$HistoryVH_ViewBinding(HistoryAdapter.HistoryVH target, View source) {
    this.target = target;

    // The swipe container is typed as SwipeLeftLayout so the adapter can register its swipe
    // listener on it.
    target.swipeLeftView = Utils.findRequiredViewAsType(source, R.id.ih_swipeLeftView, "field 'swipeLeftView'", SwipeLeftLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.ih_imageView, "field 'imgView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.ih_titleView, "field 'titleView'", TextView.class);
    target.titleView2 = Utils.findRequiredViewAsType(source, R.id.ih_titleView2, "field 'titleView2'", TextView.class);
    target.bottomTextView = Utils.findRequiredViewAsType(source, R.id.ih_imageBottomTextView, "field 'bottomTextView'", TextView.class);
    target.sNameView = Utils.findRequiredViewAsType(source, R.id.ih_sNameView, "field 'sNameView'", TextView.class);
    target.genus = Utils.findRequiredViewAsType(source, R.id.dri_genus, "field 'genus'", TextView.class);
    target.shortDes = Utils.findRequiredViewAsType(source, R.id.dri_short_des, "field 'shortDes'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.ih_locationView, "field 'locationView'", TextView.class);
    // The views from here on are looked up untyped, as plain View. They are used only for
    // visibility changes, click listeners and layout widths.
    target.contentView = Utils.findRequiredView(source, R.id.ih_contentContainer, "field 'contentView'");
    target.deleteView = Utils.findRequiredView(source, R.id.ih_deleteView, "field 'deleteView'");
    target.lineView = Utils.findRequiredView(source, R.id.ih_line, "field 'lineView'");
    target.messageContainer = Utils.findRequiredView(source, R.id.ih_messageContainer, "field 'messageContainer'");
    target.unrestoreContainer = Utils.findRequiredView(source, R.id.ih_unrestoreContainer, "field 'unrestoreContainer'");
    target.restoreButton = Utils.findRequiredView(source, R.id.ih_restoreView, "field 'restoreButton'");
    target.coverView = Utils.findRequiredView(source, R.id.ih_coverView, "field 'coverView'");
    target.deleteIcon = Utils.findRequiredView(source, R.id.ih_deleteIconView, "field 'deleteIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAdapter.HistoryVH target = this.target;
    // A second unbind throws instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.swipeLeftView = null;
    target.imgView = null;
    target.titleView = null;
    target.titleView2 = null;
    target.bottomTextView = null;
    target.sNameView = null;
    target.genus = null;
    target.shortDes = null;
    target.locationView = null;
    target.contentView = null;
    target.deleteView = null;
    target.lineView = null;
    target.messageContainer = null;
    target.unrestoreContainer = null;
    target.restoreButton = null;
    target.coverView = null;
    target.deleteIcon = null;
  }
}
