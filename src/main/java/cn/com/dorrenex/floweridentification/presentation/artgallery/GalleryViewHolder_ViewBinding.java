/*
 * Looks up the seven row views by id and stores them in GalleryViewHolder's fields; unbind sets
 * those fields back to null. findRequiredViewAsType fails when an id is missing or a view has
 * another type, so the layout and the field types must match.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class GalleryViewHolder_ViewBinding implements Unbinder {
  private GalleryViewHolder target;

  /**
   * The views are searched under source, which should be the row's root view that holds all seven
   * ids.
   */
  @UiThread
  public GalleryViewHolder_ViewBinding(GalleryViewHolder target, View source) {
    this.target = target;

    target.mEffectIv = Utils.findRequiredViewAsType(source, R.id.gallery_effect_iv, "field 'mEffectIv'", ImageView.class);
    target.mOriginIv = Utils.findRequiredViewAsType(source, R.id.gallery_origin_iv, "field 'mOriginIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.gallery_title_tv, "field 'mTitleTv'", TextView.class);
    target.mLaudLl = Utils.findRequiredViewAsType(source, R.id.gallery_laud_ll, "field 'mLaudLl'", LinearLayout.class);
    target.mLaudCountTv = Utils.findRequiredViewAsType(source, R.id.gallery_laud_count_tv, "field 'mLaudCountTv'", TextView.class);
    target.mDownloadLl = Utils.findRequiredViewAsType(source, R.id.gallery_download_ll, "field 'mDownloadLl'", LinearLayout.class);
    target.mDownloadCountTv = Utils.findRequiredViewAsType(source, R.id.gallery_download_count_tv, "field 'mDownloadCountTv'", TextView.class);
  }

  /**
   * Works only once: target is cleared first, so a second call throws IllegalStateException
   * instead of nulling the fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    GalleryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEffectIv = null;
    target.mOriginIv = null;
    target.mTitleTv = null;
    target.mLaudLl = null;
    target.mLaudCountTv = null;
    target.mDownloadLl = null;
    target.mDownloadCountTv = null;
  }
}
