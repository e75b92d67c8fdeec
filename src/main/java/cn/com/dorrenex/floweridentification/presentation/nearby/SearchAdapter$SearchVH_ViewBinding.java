/*
 * Fills the five view fields of a SearchAdapter.SearchVH by looking each id up under the item
 * view. A missing id throws an IllegalStateException that names the field, and so does a view of
 * the wrong class for the typed fields. unbind nulls the fields and refuses a second call.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class SearchAdapter$SearchVH_ViewBinding implements Unbinder {
  private SearchAdapter.SearchVH target;

  @UiThread
  public SearchAdapter$SearchVH_ViewBinding(SearchAdapter.SearchVH target, View source) {
    this.target = target;

    // imageViewContainer and markView are plain Views, so no class check is made for them.
    target.imageViewContainer = Utils.findRequiredView(source, R.id.is_imageContainer, "field 'imageViewContainer'");
    target.imageView = Utils.findRequiredViewAsType(source, R.id.is_imageView, "field 'imageView'", ImageView.class);
    target.markView = Utils.findRequiredView(source, R.id.is_markImage, "field 'markView'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.is_textView, "field 'textView'", TextView.class);
    target.typeView = Utils.findRequiredViewAsType(source, R.id.is_type, "field 'typeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAdapter.SearchVH target = this.target;
    // A null target means the holder was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewContainer = null;
    target.imageView = null;
    target.markView = null;
    target.textView = null;
    target.typeView = null;
  }
}
