/*
 * Copies the publish screen's views into fields of PublishActivityV2 and connects three click
 * handlers, then reverses all of it in unbind. The constructor looks up each view by id under the
 * given root, and a view that is missing or of the wrong type throws at bind time. The location
 * row and the two shop-link buttons are also kept in fields of this binder so that unbind can
 * detach their listeners. unbind may run only once: it clears the activity reference first, so a
 * second call throws.
 */
package cn.com.dorrenex.floweridentification.presentation.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;
import cn.com.dorrenex.floweridentification.widget.NestGridView;
import cn.com.dorrenex.floweridentification.widget.PasteFormatEditText;
import cn.com.dorrenex.floweridentification.widget.QuestionConditionSelectView;

public class PublishActivityV2_ViewBinding implements Unbinder {
  /**
   * Target whose fields get filled; unbind sets it to null, which also marks the binding as
   * cleared.
   */
  private PublishActivityV2 activity;

  /**
   * Held only so unbind can remove the click listener; the same holds for the two view fields
   * below.
   */
  private View locationView;

  private View shopLinkDeleteView;

  private View shopLinkPreviewView;

  /**
   * Searches from the window's decor view, so every bound id must be inside the activity's own
   * view tree.
   */
  @UiThread
  public PublishActivityV2_ViewBinding(PublishActivityV2 activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivityV2_ViewBinding(final PublishActivityV2 activity, View source) {
    this.activity = activity;

    // Reused for each view that needs both a field and a click handler.
    View view;
    activity.mPublishContentEt = Utils.findRequiredViewAsType(source, R.id.publish_content_et, "field 'mPublishContentEt'", PasteFormatEditText.class);
    activity.mPublishImagesGv = Utils.findRequiredViewAsType(source, R.id.publish_images_gv, "field 'mPublishImagesGv'", NestGridView.class);
    // The description names both the field and the method, so an error for a missing view mentions
    // both.
    view = Utils.findRequiredView(source, R.id.publish_location_ll, "field 'mPublishLocationLl' and method 'toLocation'");
    activity.mPublishLocationLl = Utils.castView(view, R.id.publish_location_ll, "field 'mPublishLocationLl'", LinearLayout.class);
    locationView = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so a double tap calls toLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.toLocation();
      }
    });
    activity.mShopLinkLl = Utils.findRequiredViewAsType(source, R.id.publish_shop_link_Ll, "field 'mShopLinkLl'", LinearLayout.class);
    activity.mShopLinkEt = Utils.findRequiredViewAsType(source, R.id.publish_shop_link_et, "field 'mShopLinkEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.publish_shop_link_delete, "field 'mShopLinkDeleteTv' and method 'toDeleteShopLink'");
    activity.mShopLinkDeleteTv = Utils.castView(view, R.id.publish_shop_link_delete, "field 'mShopLinkDeleteTv'", TextView.class);
    shopLinkDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.toDeleteShopLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_shop_link_preview, "field 'mShopLinkPreviewTv' and method 'toPreviewShopLink'");
    activity.mShopLinkPreviewTv = Utils.castView(view, R.id.publish_shop_link_preview, "field 'mShopLinkPreviewTv'", TextView.class);
    shopLinkPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.toPreviewShopLink();
      }
    });
    activity.mShareLocation = Utils.findRequiredViewAsType(source, R.id.tv_share_location, "field 'mShareLocation'", TextView.class);
    activity.tvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'tvTopicTitle'", TextView.class);
    // No type is given here, so mPublishLine gets a plain View with no cast check.
    activity.mPublishLine = Utils.findRequiredView(source, R.id.publish_question_line, "field 'mPublishLine'");
    activity.mQuestionConditionView = Utils.findRequiredViewAsType(source, R.id.question_condition_view, "field 'mQuestionConditionView'", QuestionConditionSelectView.class);
    activity.mKeyBoardFrameLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_root, "field 'mKeyBoardFrameLayout'", KeyBoardFrameLayout.class);
    activity.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.keyboard_keyBoardView, "field 'mKeyboardView'", KeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.activity has been set to null.
    PublishActivityV2 activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a repeated unbind fails at the check above rather than
    // touching released views.
    this.activity = null;

    activity.mPublishContentEt = null;
    activity.mPublishImagesGv = null;
    activity.mPublishLocationLl = null;
    activity.mShopLinkLl = null;
    activity.mShopLinkEt = null;
    activity.mShopLinkDeleteTv = null;
    activity.mShopLinkPreviewTv = null;
    activity.mShareLocation = null;
    activity.tvTopicTitle = null;
    activity.mPublishLine = null;
    activity.mQuestionConditionView = null;
    activity.mKeyBoardFrameLayout = null;
    activity.mKeyboardView = null;

    // Removing the listeners drops the anonymous handlers, which reference the activity.
    locationView.setOnClickListener(null);
    locationView = null;
    shopLinkDeleteView.setOnClickListener(null);
    shopLinkDeleteView = null;
    shopLinkPreviewView.setOnClickListener(null);
    shopLinkPreviewView = null;
  }
}
