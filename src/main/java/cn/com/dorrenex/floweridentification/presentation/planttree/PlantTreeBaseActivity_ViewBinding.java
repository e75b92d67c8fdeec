/*
 * Connects PlantTreeBaseActivity, and so each level screen built on it, to its layout: the crumb
 * and content recyclers and the search bar frame go into its fields, and a tap on the search
 * button calls search. unbind clears the fields and the listener and refuses a second call.
 */
package cn.com.dorrenex.floweridentification.presentation.planttree;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantTreeBaseActivity_ViewBinding implements Unbinder {
  private PlantTreeBaseActivity target;

  private View searchButton;

  @UiThread
  public PlantTreeBaseActivity_ViewBinding(PlantTreeBaseActivity target) {
    // Views come from the window's decor view when no source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantTreeBaseActivity_ViewBinding(final PlantTreeBaseActivity target, View source) {
    this.target = target;

    View view;
    target.mRvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'mRvTitle'", RecyclerView.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.baiKeSearchLy = Utils.findRequiredViewAsType(source, R.id.bai_ke_search_ly, "field 'baiKeSearchLy'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.baike_search, "method 'search'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantTreeBaseActivity target = this.target;
    // The reference is nulled first, so a repeated unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTitle = null;
    target.mRvContent = null;
    target.baiKeSearchLy = null;

    // Removing the listener releases the activity from the button, since the listener calls
    // target.search.
    searchButton.setOnClickListener(null);
    searchButton = null;
  }
}
