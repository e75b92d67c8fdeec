/*
 * Binds the four view fields of SearchBarFragment under the given root, and gives the close and
 * back buttons debounced listeners that both call onCloseClicked. The back button has no field in
 * the fragment, so this binding keeps both clickable views itself. unbind uses them to drop the
 * listeners after nulling the fragment's fields. The first unbind clears target, so a second one
 * throws.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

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

public class SearchBarFragment_ViewBinding implements Unbinder {
  private SearchBarFragment target;

  private View viewSearchCloseBtn;

  private View viewSearchBackBtn;

  @UiThread
  public SearchBarFragment_ViewBinding(final SearchBarFragment target, View source) {
    this.target = target;

    View view;
    target.searchHint = Utils.findRequiredViewAsType(source, R.id.search_hint, "field 'searchHint'", TextView.class);
    // The close button is both a field and a click target, so it is found once as a plain View and
    // then cast, reusing that one lookup.
    view = Utils.findRequiredView(source, R.id.search_close_btn, "field 'searchCloseBtn' and method 'onCloseClicked'");
    target.searchCloseBtn = Utils.castView(view, R.id.search_close_btn, "field 'searchCloseBtn'", ImageView.class);
    viewSearchCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    target.searchCurrentLayout = Utils.findRequiredViewAsType(source, R.id.search_current_layout, "field 'searchCurrentLayout'", LinearLayout.class);
    target.searchCurrentScenic = Utils.findRequiredViewAsType(source, R.id.search_current_scenic, "field 'searchCurrentScenic'", TextView.class);
    // The description names only the method because no fragment field holds this view.
    view = Utils.findRequiredView(source, R.id.search_back_btn, "method 'onCloseClicked'");
    viewSearchBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchBarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchHint = null;
    target.searchCloseBtn = null;
    target.searchCurrentLayout = null;
    target.searchCurrentScenic = null;

    // Removing the listeners leaves the views with no click handler that refers to the fragment.
    viewSearchCloseBtn.setOnClickListener(null);
    viewSearchCloseBtn = null;
    viewSearchBackBtn.setOnClickListener(null);
    viewSearchBackBtn = null;
  }
}
