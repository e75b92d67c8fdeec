/*
 * Binds the scenic detail activity's views and click handlers. The constructor looks up each
 * required view under the given root, which is the decor view by default, and stores it in the
 * activity's fields. It attaches debounced click listeners: the submit button calls the
 * no-argument onViewClicked, and both tab layouts call onViewClicked(View). unbind undoes all of
 * this by nulling the fields and removing the listeners.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.RefreshRotateImageView;
import cn.com.dorrenex.floweridentification.widget.Toolbar;
import cn.com.dorrenex.floweridentification.widget.scrollablelayout.ScrollableLayout;

import common.ui.widget.LoadStateView;

public class ScenicDetailActivity_ViewBinding implements Unbinder {
  private ScenicDetailActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View messagesSubmitView;
  private View picturesTabView;
  private View messagesTabView;

  @UiThread
  public ScenicDetailActivity_ViewBinding(ScenicDetailActivity target) {
    // Searching from the window's decor view only works after setContentView, which is why
    // onCreate binds right after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScenicDetailActivity_ViewBinding(final ScenicDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name is used in that error message.
    target.scenicToolbar = Utils.findRequiredViewAsType(source, R.id.scenic_toolbar, "field 'scenicToolbar'", Toolbar.class);
    target.scenicTabPictures = Utils.findRequiredViewAsType(source, R.id.scenic_tab_pictures, "field 'scenicTabPictures'", TextView.class);
    target.scenicTabMessages = Utils.findRequiredViewAsType(source, R.id.scenic_tab_messages, "field 'scenicTabMessages'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.scenicToolbarWhite = Utils.findRequiredViewAsType(source, R.id.scenic_toolbar_white, "field 'scenicToolbarWhite'", Toolbar.class);
    target.scenicDetailName = Utils.findRequiredViewAsType(source, R.id.scenic_detail_name, "field 'scenicDetailName'", TextView.class);
    target.scenicDetailBrief = Utils.findRequiredViewAsType(source, R.id.scenic_detail_brief, "field 'scenicDetailBrief'", TextView.class);
    target.scenicDetailImage = Utils.findRequiredViewAsType(source, R.id.scenic_detail_image, "field 'scenicDetailImage'", ImageView.class);
    target.scenicDetailScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scenic_detail_scrollableLayout, "field 'scenicDetailScrollableLayout'", ScrollableLayout.class);
    target.scenicDetailHeader = Utils.findRequiredView(source, R.id.scenic_detail_header, "field 'scenicDetailHeader'");
    target.messageBottom = Utils.findRequiredView(source, R.id.scenic_message_bottom, "field 'messageBottom'");
    target.scenicMessagesInput = Utils.findRequiredViewAsType(source, R.id.scenic_messages_input, "field 'scenicMessagesInput'", EditText.class);
    // The submit view is both stored in a field and given a listener, so it is looked up once and
    // then cast to TextView separately.
    view = Utils.findRequiredView(source, R.id.scenic_messages_submit, "field 'scenicMessagesSubmit' and method 'onViewClicked'");
    target.scenicMessagesSubmit = Utils.castView(view, R.id.scenic_messages_submit, "field 'scenicMessagesSubmit'", TextView.class);
    messagesSubmitView = view;
    // The debouncing listener ignores a click that follows too closely on the previous one, so one
    // tap posts one comment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.scenicDetailLoadstateview = Utils.findRequiredViewAsType(source, R.id.scenic_detail_loadstateview, "field 'scenicDetailLoadstateview'", LoadStateView.class);
    target.refreshRotateImageView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshRotateImageView'", RefreshRotateImageView.class);
    // The tab layouts get a listener but no field. Both pass the clicked view, whose id tells
    // onViewClicked which tab to select.
    view = Utils.findRequiredView(source, R.id.scenic_tab_pictures_layout, "method 'onViewClicked'");
    picturesTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.scenic_tab_messages_layout, "method 'onViewClicked'");
    messagesTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicDetailActivity target = this.target;
    // The target field also serves as the bound flag, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenicToolbar = null;
    target.scenicTabPictures = null;
    target.scenicTabMessages = null;
    target.viewpager = null;
    target.scenicToolbarWhite = null;
    target.scenicDetailName = null;
    target.scenicDetailBrief = null;
    target.scenicDetailImage = null;
    target.scenicDetailScrollableLayout = null;
    target.scenicDetailHeader = null;
    target.messageBottom = null;
    target.scenicMessagesInput = null;
    target.scenicMessagesSubmit = null;
    target.scenicDetailLoadstateview = null;
    target.refreshRotateImageView = null;

    // Removing the listeners stops the views from holding on to the activity after unbinding.
    messagesSubmitView.setOnClickListener(null);
    messagesSubmitView = null;
    picturesTabView.setOnClickListener(null);
    picturesTabView = null;
    messagesTabView.setOnClickListener(null);
    messagesTabView = null;
  }
}
