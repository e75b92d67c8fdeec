/*
 * Connects a ProductListActivity to its layout. The constructor finds the ElasticRecyclerView by
 * id and assigns it to mRecyclerView, and unbind() clears that field again. Calling unbind() a
 * second time throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import com.dorrenex.widget.ElasticRecyclerView.ElasticRecyclerView;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // Searches from the window decor view, so setContentView must have run first, as it does in
    // onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.elasticRecyclerView, "field 'mRecyclerView'", ElasticRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
