/*
 * Wires a PicturesViewHolder to its item layout. The constructor finds the image, favorite icon
 * and favorite text views under the source view and stores them in the holder's fields. It then
 * attaches click listeners to the favorite layout and the image root, and these call the holder's
 * onFavoriteClick and onImageClick. The two clickable views are kept in fields so that unbind can
 * detach their listeners. unbind clears the holder reference first, so a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ScenicPicturesFragment$PicturesViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind treats null as the
   * already-cleared marker.
   */
  private ScenicPicturesFragment.PicturesViewHolder viewHolder;

  private View favoriteLayout;

  private View imageRoot;

  @UiThread
  public ScenicPicturesFragment$PicturesViewHolder_ViewBinding(
      final ScenicPicturesFragment.PicturesViewHolder viewHolder, View source) {
    this.viewHolder = viewHolder;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the member in that error.
    viewHolder.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    viewHolder.favoriteIcon = Utils.findRequiredViewAsType(source, R.id.favorite_icon, "field 'favoriteIcon'", ImageView.class);
    viewHolder.favoriteText = Utils.findRequiredViewAsType(source, R.id.favorite_text, "field 'favoriteText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.favorite_layout, "method 'onFavoriteClick'");
    favoriteLayout = view;
    // The listener captures the final constructor parameter rather than the field, so it still
    // reaches the holder until unbind removes the listener itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        viewHolder.onFavoriteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_root, "method 'onImageClick'");
    imageRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        viewHolder.onImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicPicturesFragment.PicturesViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    viewHolder.imageView = null;
    viewHolder.favoriteIcon = null;
    viewHolder.favoriteText = null;

    // Detaching the listeners drops the anonymous classes that hold the holder, so the views no
    // longer reach it.
    favoriteLayout.setOnClickListener(null);
    favoriteLayout = null;
    imageRoot.setOnClickListener(null);
    imageRoot = null;
  }
}
