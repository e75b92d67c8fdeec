/*
 * Connects the activity's central discern button to its two handlers. The constructor finds the
 * required view under the given root and installs a debounced click listener that calls
 * onDiscernBtnClick and a touch listener that returns onDiscernBtnTouch's result. unbind removes
 * both listeners and may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

/****************************************************
 * 主要功能：
 *   首页的绑定界面，绑定首页的按钮，实现了按钮的点击和触摸监听
 *********************************************************/
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  private View discernButton;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity) {
    // Uses the window's decor view as root so any view in the activity layout can be found.
    this(activity, activity.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MainActivity_ViewBinding(final MainActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws if the id is missing; the quoted text names both handlers in that
    // error.
    view = Utils.findRequiredView(source, R.id.main_showDiscernView, "method 'onDiscernBtnClick' and method 'onDiscernBtnTouch'");
    discernButton = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
    // opens one discern screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onDiscernBtnClick();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return activity.onDiscernBtnTouch(event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    // A second call throws, since the first call nulled activity.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    discernButton.setOnClickListener(null);
    discernButton.setOnTouchListener(null);
    discernButton = null;
  }
}
