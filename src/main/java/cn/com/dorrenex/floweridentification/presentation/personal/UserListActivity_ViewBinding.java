/*
 * Binds UserListActivity's RecyclerView field to the rv_userlist view and sets it back to null on
 * unbind; a second unbind throws IllegalStateException.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class UserListActivity_ViewBinding implements Unbinder {
  private UserListActivity target;

  @UiThread
  public UserListActivity_ViewBinding(UserListActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserListActivity_ViewBinding(UserListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no rv_userlist view of type RecyclerView.
    target.mRvUserList = Utils.findRequiredViewAsType(source, R.id.rv_userlist, "field 'mRvUserList'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvUserList = null;
  }
}
