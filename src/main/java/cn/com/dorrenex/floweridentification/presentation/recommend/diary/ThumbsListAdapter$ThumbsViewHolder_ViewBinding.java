/*
 * Finds the four views a ThumbsListAdapter.ThumbsViewHolder shows and stores them in its fields,
 * then sets those fields back to null on unbind. The constructor must run before unbind, and
 * unbind may run only once.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

public class ThumbsListAdapter$ThumbsViewHolder_ViewBinding implements Unbinder {
  private ThumbsListAdapter.ThumbsViewHolder holder;

  @UiThread
  public ThumbsListAdapter$ThumbsViewHolder_ViewBinding(ThumbsListAdapter.ThumbsViewHolder holder,
      View source) {
    this.holder = holder;

    // The description string names the field in the error raised when the view cannot be found or
    // has the wrong type.
    holder.avatar = Utils.findRequiredViewAsType(source, R.id.thumbs_avatarImageView, "field 'avatar'", CircleImageView.class);
    holder.name = Utils.findRequiredViewAsType(source, R.id.thumbs_nameTextView, "field 'name'", TextView.class);
    holder.signature = Utils.findRequiredViewAsType(source, R.id.thumbs_signatureTextView, "field 'signature'", TextView.class);
    // line stays a plain View, so no type check applies to it.
    holder.line = Utils.findRequiredView(source, R.id.thumbs_list_line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThumbsListAdapter.ThumbsViewHolder holder = this.holder;
    // A second unbind fails here because the holder reference is cleared just below.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.avatar = null;
    holder.name = null;
    holder.signature = null;
    holder.line = null;
  }
}
