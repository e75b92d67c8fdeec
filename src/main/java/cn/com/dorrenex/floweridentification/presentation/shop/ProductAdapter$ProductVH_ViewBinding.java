/*
 * Connects a ProductAdapter.ProductVH to its item view. The constructor finds the image, title,
 * price and volume views by id in the given item view and assigns them to the holder's fields.
 * unbind() sets those fields back to null.
 */
package cn.com.dorrenex.floweridentification.presentation.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ProductAdapter$ProductVH_ViewBinding implements Unbinder {
  private ProductAdapter.ProductVH target;

  @UiThread
  public ProductAdapter$ProductVH_ViewBinding(ProductAdapter.ProductVH target, View source) {
    // No listeners are attached, so the holder's four fields are all that unbind() has to clear.
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'imageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.productTitleTextView, "field 'titleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.productPriceTextView, "field 'priceTextView'", TextView.class);
    target.volumeTextView = Utils.findRequiredViewAsType(source, R.id.productVolumeTextView, "field 'volumeTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAdapter.ProductVH target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.titleTextView = null;
    target.priceTextView = null;
    target.volumeTextView = null;
  }
}
