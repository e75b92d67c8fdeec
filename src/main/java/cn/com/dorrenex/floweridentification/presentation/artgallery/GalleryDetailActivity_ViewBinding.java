/*
 * Connects GalleryDetailActivity's annotated fields and click handlers to the views of its layout,
 * and releases them in unbind. The constructor looks up each view under the given root and throws
 * if a required one is missing. The two clickable views are kept so their listeners can be removed
 * later.
 */
package cn.com.dorrenex.floweridentification.presentation.artgallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class GalleryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the bindings as already released.
   */
  private GalleryDetailActivity target;

  private View voteView;

  private View downloadView;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  @UiThread
  public GalleryDetailActivity_ViewBinding(GalleryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryDetailActivity_ViewBinding(final GalleryDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view is of another type.
    target.mEffectIv = Utils.findRequiredViewAsType(source, R.id.gallery_detail_effect_iv, "field 'mEffectIv'", ImageView.class);
    target.mOriginIv = Utils.findRequiredViewAsType(source, R.id.gallery_detail_origin_iv, "field 'mOriginIv'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.gallery_detail_seekBar, "field 'mSeekBar'", SeekBar.class);
    target.mStyleTv = Utils.findRequiredViewAsType(source, R.id.gallery_detail_style_tv, "field 'mStyleTv'", TextView.class);
    target.mImageRl = Utils.findRequiredViewAsType(source, R.id.gallery_detail_photo_rl, "field 'mImageRl'", RelativeLayout.class);
    target.mImageFl = Utils.findRequiredViewAsType(source, R.id.gallery_detail_photo_fl, "field 'mImageFl'", FrameLayout.class);
    target.mImageScreenshot = Utils.findRequiredViewAsType(source, R.id.gallery_detail_photo_screenshot, "field 'mImageScreenshot'", FrameLayout.class);
    target.mImageHandlerLl = Utils.findRequiredViewAsType(source, R.id.gallery_detail_handler_Ll, "field 'mImageHandlerLl'", LinearLayout.class);
    // One view backs both mVoteIv and the voteUp handler.
    view = Utils.findRequiredView(source, R.id.gallery_detail_vote_iv, "field 'mVoteIv' and method 'voteUp'");
    target.mVoteIv = Utils.castView(view, R.id.gallery_detail_vote_iv, "field 'mVoteIv'", ImageView.class);
    voteView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a fast double tap calls voteUp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.voteUp();
      }
    });
    // Only a click handler is bound; no field holds the download view.
    view = Utils.findRequiredView(source, R.id.gallery_detail_download_iv, "method 'toDownload'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toDownload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryDetailActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets late callbacks detect released views, as voteUp's response does for
    // mVoteIv.
    target.mEffectIv = null;
    target.mOriginIv = null;
    target.mSeekBar = null;
    target.mStyleTv = null;
    target.mImageRl = null;
    target.mImageFl = null;
    target.mImageScreenshot = null;
    target.mImageHandlerLl = null;
    target.mVoteIv = null;

    // Removing the listeners means the views no longer hold references back to the activity.
    voteView.setOnClickListener(null);
    voteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
