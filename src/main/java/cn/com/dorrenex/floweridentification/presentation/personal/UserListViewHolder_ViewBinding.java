/*
 * Binds UserListViewHolder's avatar, name and signature fields to views found under the given row
 * view, and unbind sets them back to null. Each lookup throws if its id is missing or has another
 * type, and a second unbind throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import emoji.widget.EmojiTextView;

public class UserListViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the binding as used up.
   */
  private UserListViewHolder holder;

  /**
   * Only the two-argument constructor exists because a holder has no window; the source is the
   * row's item view.
   */
  @UiThread
  public UserListViewHolder_ViewBinding(UserListViewHolder holder, View source) {
    this.holder = holder;

    holder.mAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mAvatar'", CircleImageView.class);
    holder.mName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mName'", EmojiTextView.class);
    holder.mSignature = Utils.findRequiredViewAsType(source, R.id.tv_user_signature, "field 'mSignature'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserListViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.mAvatar = null;
    target.mName = null;
    target.mSignature = null;
  }
}
