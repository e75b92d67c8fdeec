/*
 * Binds the views and listeners of a NearbySearchFragment from an inflated layout, in the
 * ButterKnife pattern. The constructor looks up each required view by id, stores it in the
 * fragment's fields, and attaches listeners that forward edits and clicks to the fragment's
 * onTextChanged, onBackPressed and clearSearch methods. The binding keeps its own references to
 * the views that carry listeners, and to the text watcher, so that unbind can detach exactly what
 * it attached. unbind may run once after the constructor; a second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class NearbySearchFragment_ViewBinding implements Unbinder {
  private NearbySearchFragment target;

  /**
   * Kept only so unbind can remove the text watcher from the same view it was added to.
   */
  private View nearbySearchEditTextView;

  /**
   * The single watcher instance added in the constructor; removeTextChangedListener needs this
   * same object to detach it.
   */
  private TextWatcher searchTextWatcher;

  /**
   * Held so unbind can clear the click listener set on this view.
   */
  private View nearbySearchCancelView;

  /**
   * Held so unbind can clear the click listener set on this view.
   */
  private View titleSearchClearView;

  @UiThread
  public NearbySearchFragment_ViewBinding(final NearbySearchFragment target, View source) {
    this.target = target;

    target.nearbySpinner = Utils.findRequiredViewAsType(source, R.id.nearby_spinner, "field 'nearbySpinner'", MaterialSpinner.class);
    View view;
    // The error text names both the field and the method, so a missing view reports every binding
    // that depends on it; findRequiredView fails instead of returning null.
    view = Utils.findRequiredView(source, R.id.nearby_search_editText, "field 'nearbySearchEditText' and method 'onTextChanged'");
    target.nearbySearchEditText = Utils.castView(view, R.id.nearby_search_editText, "field 'nearbySearchEditText'", EditText.class);
    nearbySearchEditTextView = view;
    // Only onTextChanged forwards to the fragment; the other two callbacks are required by the
    // interface and do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.nearby_search_cancel, "field 'nearbySearchCancel' and method 'onBackPressed'");
    target.nearbySearchCancel = Utils.castView(view, R.id.nearby_search_cancel, "field 'nearbySearchCancel'", TextView.class);
    nearbySearchCancelView = view;
    // Clicks go through ButterKnife's debouncing listener, which ignores repeated clicks arriving
    // together, before reaching onBackPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackPressed();
      }
    });
    target.nearbySearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.nearby_search_recyclerView, "field 'nearbySearchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_search_clear, "field 'titleSearchClear' and method 'clearSearch'");
    target.titleSearchClear = Utils.castView(view, R.id.title_search_clear, "field 'titleSearchClear'", ImageView.class);
    titleSearchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearSearch();
      }
    });
    target.nearbySearchPlantResultContainer = Utils.findRequiredViewAsType(source, R.id.nearby_search_plant_result_container, "field 'nearbySearchPlantResultContainer'", FrameLayout.class);
    target.nearbySearchScenicResultContainer = Utils.findRequiredViewAsType(source, R.id.nearby_search_scenic_result_container, "field 'nearbySearchScenicResultContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbySearchFragment target = this.target;
    // Clearing target right after the check is what lets a second unbind detect that bindings are
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it holds no views once unbound.
    target.nearbySpinner = null;
    target.nearbySearchEditText = null;
    target.nearbySearchCancel = null;
    target.nearbySearchRecyclerView = null;
    target.titleSearchClear = null;
    target.nearbySearchPlantResultContainer = null;
    target.nearbySearchScenicResultContainer = null;

    ((TextView) nearbySearchEditTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    nearbySearchEditTextView = null;
    nearbySearchCancelView.setOnClickListener(null);
    nearbySearchCancelView = null;
    titleSearchClearView.setOnClickListener(null);
    titleSearchClearView = null;
  }
}
