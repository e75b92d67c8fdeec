/*
 * Binds a VideoViewHolder's single text view by id when constructed and nulls it on unbind; a
 * missing or wrongly typed view makes the constructor throw, and a second unbind throws
 * IllegalStateException because target is cleared first.
 */
package cn.com.dorrenex.floweridentification.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class VideoViewHolder_ViewBinding implements Unbinder {
  private VideoViewHolder target;

  @UiThread
  public VideoViewHolder_ViewBinding(VideoViewHolder target, View source) {
    this.target = target;

    target.videoText = Utils.findRequiredViewAsType(source, R.id.video_text, "field 'videoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoText = null;
  }
}
