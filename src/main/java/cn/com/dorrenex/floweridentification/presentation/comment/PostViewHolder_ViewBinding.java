/*
 * Finds each view of a post row by id inside a given root view and stores it in the matching field
 * of a PostViewHolder, and unbind clears those fields again. The constructor has to run before the
 * holder uses any of its views, and each binding object may be unbound only once.
 */
package cn.com.dorrenex.floweridentification.presentation.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

public class PostViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder; the first unbind sets it to null, and that null is
   * how a second call is detected.
   */
  private PostViewHolder holder;

  @UiThread
  public PostViewHolder_ViewBinding(PostViewHolder target, View source) {
    this.holder = target;

    // Each lookup searches source by id, and the quoted field name labels the error raised when a
    // required view is absent; the typed variants also cast the found view to the given class,
    // while the three containers are stored as plain View.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.comment_avatarImageView, "field 'avatarImageView'", CircleImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.comment_userNameTextView, "field 'userNameTextView'", TextView.class);
    target.typeContainer = Utils.findRequiredView(source, R.id.comment_userTypeContainer, "field 'typeContainer'");
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.comment_typeTextView, "field 'typeTextView'", TextView.class);
    target.honorContainer = Utils.findRequiredView(source, R.id.comment_userHonorContainer, "field 'honorContainer'");
    target.honorTextView = Utils.findRequiredViewAsType(source, R.id.comment_honorTextView, "field 'honorTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.comment_timeTextView, "field 'timeTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.comment_contentTextView, "field 'contentTextView'", TextView.class);
    target.locationContainer = Utils.findRequiredView(source, R.id.comment_locationContainer, "field 'locationContainer'");
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.comment_locationTextView, "field 'locationTextView'", TextView.class);
    target.mBelaudContainer = Utils.findRequiredView(source, R.id.comment_belaudContainer, "field 'mBelaudContainer'");
    target.belaudImageView = Utils.findRequiredViewAsType(source, R.id.comment_belaudImageView, "field 'belaudImageView'", ImageView.class);
    target.belaudCountTextView = Utils.findRequiredViewAsType(source, R.id.comment_belaudCountTextView, "field 'belaudCountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read and cleared before any field is touched, so a repeated call finds null
    // and throws IllegalStateException instead of doing nothing.
    PostViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // Nulling every field drops the holder's references to this row's views, so the holder must
    // not use them after unbind.
    target.avatarImageView = null;
    target.userNameTextView = null;
    target.typeContainer = null;
    target.typeTextView = null;
    target.honorContainer = null;
    target.honorTextView = null;
    target.timeTextView = null;
    target.contentTextView = null;
    target.locationContainer = null;
    target.locationTextView = null;
    target.mBelaudContainer = null;
    target.belaudImageView = null;
    target.belaudCountTextView = null;
  }
}
