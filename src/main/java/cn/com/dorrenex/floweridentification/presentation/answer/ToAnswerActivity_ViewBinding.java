/*
 * Binds the views of a ToAnswerActivity to its fields and connects four click handlers, then
 * undoes all of it in unbind. The two-argument constructor looks up each required view by id under
 * the given root and casts it where the field needs a type. It keeps the four clickable views in
 * private fields so that unbind can detach their listeners. The one-argument constructor uses the
 * activity window's decor view as the root. unbind may run only once, because it clears the target
 * reference first.
 */
package cn.com.dorrenex.floweridentification.presentation.answer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyPreImeEditText;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;
import cn.com.dorrenex.floweridentification.widget.NestGridView;

public class ToAnswerActivity_ViewBinding implements Unbinder {
  private ToAnswerActivity target;

  /**
   * These four clickable views are kept only so unbind can remove their listeners; the activity's
   * own fields are cleared separately.
   */
  private View location;

  private View visible;

  private View publication;

  private View addArticle;

  @UiThread
  public ToAnswerActivity_ViewBinding(ToAnswerActivity target) {
    // The lookup searches the whole window, so the activity's layout must already be set before
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToAnswerActivity_ViewBinding(final ToAnswerActivity target, View source) {
    this.target = target;

    // view is reused for each lookup that also needs a click listener, and each result is saved to
    // its own field before view is reassigned.
    View view;
    target.mContentEt = Utils.findRequiredViewAsType(source, R.id.answer_content_et, "field 'mContentEt'", KeyPreImeEditText.class);
    target.mImagesGv = Utils.findRequiredViewAsType(source, R.id.answer_images_gv, "field 'mImagesGv'", NestGridView.class);
    target.mArticleRecyclerView = Utils.findRequiredViewAsType(source, R.id.answer_article_recyclerView, "field 'mArticleRecyclerView'", RecyclerView.class);
    // The description names both the field and the method, so a failed lookup reports what
    // depended on this id; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.answer_location_ll, "field 'mLocationLl' and method 'toLocation'");
    target.mLocationLl = Utils.castView(view, R.id.answer_location_ll, "field 'mLocationLl'", LinearLayout.class);
    location = view;
    // The debouncing listener suppresses clicks that arrive in quick succession and forwards the
    // rest through doClick to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLocation();
      }
    });
    target.mLocationTv = Utils.findRequiredViewAsType(source, R.id.answer_location_tv, "field 'mLocationTv'", TextView.class);
    target.mVisibleRl = Utils.findRequiredViewAsType(source, R.id.answer_visible_rl, "field 'mVisibleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.answer_visible_iv, "field 'mVisibleIv' and method 'toVisible'");
    target.mVisibleIv = Utils.castView(view, R.id.answer_visible_iv, "field 'mVisibleIv'", ImageView.class);
    visible = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toVisible();
      }
    });
    target.mKeyBoardFrameLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_root, "field 'mKeyBoardFrameLayout'", KeyBoardFrameLayout.class);
    target.mAnswerLl = Utils.findRequiredViewAsType(source, R.id.keyboard_contentContainerLl, "field 'mAnswerLl'", LinearLayout.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_keyBoardView, "field 'mKeyboardView'", KeyboardView.class);
    // These two are bound as plain View with no cast, so any view type under these ids is
    // accepted.
    target.mAnswerBack = Utils.findRequiredView(source, R.id.answer_back, "field 'mAnswerBack'");
    target.mAnswerWhiteBack = Utils.findRequiredView(source, R.id.answer_white, "field 'mAnswerWhiteBack'");
    // The publish button and the add-article row have no field on the activity; they are looked up
    // only to attach listeners.
    view = Utils.findRequiredView(source, R.id.answer_publication_tv, "method 'toAnswer'");
    publication = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_add_article_ll, "method 'toAddArticle'");
    addArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toAddArticle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToAnswerActivity target = this.target;
    // Nulling target before anything else makes a second call throw here instead of repeating the
    // work on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentEt = null;
    target.mImagesGv = null;
    target.mArticleRecyclerView = null;
    target.mLocationLl = null;
    target.mLocationTv = null;
    target.mVisibleRl = null;
    target.mVisibleIv = null;
    target.mKeyBoardFrameLayout = null;
    target.mAnswerLl = null;
    target.mKeyboardView = null;
    target.mAnswerBack = null;
    target.mAnswerWhiteBack = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    location.setOnClickListener(null);
    location = null;
    visible.setOnClickListener(null);
    visible = null;
    publication.setOnClickListener(null);
    publication = null;
    addArticle.setOnClickListener(null);
    addArticle = null;
  }
}
