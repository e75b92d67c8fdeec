/*
 * Connects a SearchActivity to the views of its layout. Each required view is looked up by id,
 * stored into the activity's fields, and given listeners that forward editor actions, text changes
 * and debounced clicks to the activity's own methods. The views that carry listeners, and the text
 * watcher, are kept in fields so unbind can detach exactly those listeners and clear every
 * reference. After unbind the binding cannot be used again.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View viewSearchEdit;

  private TextWatcher searchEditTextWatcher;

  private View viewSearchClear;

  private View viewSearchCancel;

  /**
   * Uses the window's decor view as the search root, so the activity must already have its content
   * set when this runs.
   */
  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the IllegalStateException that findRequiredView throws
    // when the id is absent, naming what depended on that view.
    view = Utils.findRequiredView(source, R.id.title_search_edit, "field 'searchEdit', method 'onEditorAction', and method 'onTextChanged'");
    target.searchEdit = Utils.castView(view, R.id.title_search_edit, "field 'searchEdit'", EditText.class);
    // Kept so unbind can remove the editor-action listener and the watcher from this same view.
    viewSearchEdit = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the action id reaches the activity, and its boolean result tells the EditText
        // whether the action was consumed.
        return target.onEditorAction(actionId);
      }
    });
    // Held in a field because removeTextChangedListener needs the same instance that was added;
    // only onTextChanged forwards, and the other two callbacks do nothing.
    searchEditTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(searchEditTextWatcher);
    view = Utils.findRequiredView(source, R.id.title_search_clear, "field 'searchClear' and method 'clearSearch'");
    target.searchClear = view;
    viewSearchClear = view;
    // Debounced, so a quick double tap does not run clearSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearSearch();
      }
    });
    // The spinner gets no listener here, so unbind only nulls its field.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.search_spinner, "field 'spinner'", MaterialSpinner.class);
    // The cancel button has no field in the activity, so only this binding holds it, which lets
    // its listener be removed later.
    view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onViewClicked'");
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // target doubles as the bound flag: it is nulled on the first call, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEdit = null;
    target.searchClear = null;
    target.spinner = null;

    ((TextView) viewSearchEdit).setOnEditorActionListener(null);
    ((TextView) viewSearchEdit).removeTextChangedListener(searchEditTextWatcher);
    searchEditTextWatcher = null;
    viewSearchEdit = null;
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
