/*
 * Connects DiscoverMainFragment to its inflated layout. The constructor assigns the fragment's
 * three annotated view fields and attaches a click listener to each of seven views; each listener
 * calls the matching fragment method. Every clickable view is kept in its own field so unbind can
 * later detach its listener. unbind clears the fragment's fields and listeners and may run only
 * once per binding.
 */
package cn.com.dorrenex.floweridentification.presentation.discover;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class DiscoverMainFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there detects a second unbind.
   */
  private DiscoverMainFragment target;

  private View view2131297767;

  private View view2131297768;

  private View view2131297769;

  private View view2131296845;

  private View view2131297279;

  private View view2131297280;

  private View view2131298001;

  /**
   * Must run on the UI thread after the layout is inflated, with source as the fragment's root
   * view. A missing id or a view of the wrong type makes the lookup throw, naming the field or
   * method in the message.
   */
  @UiThread
  public DiscoverMainFragment_ViewBinding(final DiscoverMainFragment target, View source) {
    this.target = target;

    // Scratch reference for each clickable view, held only until the view is stored in its own
    // field.
    View view;
    target.mArtGallery = Utils.findRequiredViewAsType(source, R.id.find_art_gallery, "field 'mArtGallery'", TextView.class);
    target.recommendAppTitle = Utils.findRequiredViewAsType(source, R.id.recommend_app_title, "field 'recommendAppTitle'", TextView.class);
    target.commontAppRcy = Utils.findRequiredViewAsType(source, R.id.commont_app_rcy, "field 'commontAppRcy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_find_art_gallery, "method 'gotoArtGallery'");
    view2131297767 = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable has run, so
    // a rapid double tap calls gotoArtGallery once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoArtGallery();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_find_baike, "method 'gotoBaike'");
    view2131297768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoBaike();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_find_game_react, "method 'gotoGameReact'");
    view2131297769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoGameReact();
      }
    });
    view = Utils.findRequiredView(source, R.id.find_ming_pian, "method 'goMingPian'");
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMingPian();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find_huabangzhu, "method 'gotoHuabangzhuAppMarket'");
    view2131297279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoHuabangzhuAppMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find_zhibaojia, "method 'gotoZhiBaoJiaAppMarket'");
    view2131297280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoZhiBaoJiaAppMarket();
      }
    });
    view = Utils.findRequiredView(source, R.id.test_server_ip, "method 'onViewClicked'");
    view2131298001 = view;
    // Taps dropped by the debouncing never reach onViewClicked, so they do not count toward the
    // fragment's ten taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverMainFragment target = this.target;
    // A second unbind throws here instead of failing on the already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above catches any later call.
    this.target = null;

    target.mArtGallery = null;
    target.recommendAppTitle = null;
    target.commontAppRcy = null;

    // Removing each listener drops the anonymous listener's captured reference to the fragment
    // before the view field itself is cleared.
    view2131297767.setOnClickListener(null);
    view2131297767 = null;
    view2131297768.setOnClickListener(null);
    view2131297768 = null;
    view2131297769.setOnClickListener(null);
    view2131297769 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131297279.setOnClickListener(null);
    view2131297279 = null;
    view2131297280.setOnClickListener(null);
    view2131297280 = null;
    view2131298001.setOnClickListener(null);
    view2131298001 = null;
  }
}
