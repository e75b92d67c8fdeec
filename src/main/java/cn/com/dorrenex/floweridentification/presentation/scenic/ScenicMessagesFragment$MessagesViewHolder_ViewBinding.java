/*
 * Connects a comment row holder to its layout by finding four views by id and storing them in the
 * holder's fields. unbind clears those fields and this binding's reference, and may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.scenic;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

public class ScenicMessagesFragment$MessagesViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which also marks the binding as released.
   */
  private ScenicMessagesFragment.MessagesViewHolder target;

  @UiThread
  public ScenicMessagesFragment$MessagesViewHolder_ViewBinding(ScenicMessagesFragment.MessagesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has a
    // different type.
    target.itemScenicMessagesAvatar = Utils.findRequiredViewAsType(source, R.id.item_scenic_messages_avatar, "field 'itemScenicMessagesAvatar'", CircleImageView.class);
    target.itemScenicMessagesUsername = Utils.findRequiredViewAsType(source, R.id.item_scenic_messages_username, "field 'itemScenicMessagesUsername'", TextView.class);
    target.itemScenicMessagesTime = Utils.findRequiredViewAsType(source, R.id.item_scenic_messages_time, "field 'itemScenicMessagesTime'", TextView.class);
    target.itemScenicMessagesContent = Utils.findRequiredViewAsType(source, R.id.item_scenic_messages_content, "field 'itemScenicMessagesContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenicMessagesFragment.MessagesViewHolder target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemScenicMessagesAvatar = null;
    target.itemScenicMessagesUsername = null;
    target.itemScenicMessagesTime = null;
    target.itemScenicMessagesContent = null;
  }
}
