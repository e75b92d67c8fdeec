/*
 * ButterKnife binding for PlantCardFourActivity: the constructor looks up the three view fields
 * and wires the jump_next view to jumpNext. unbind reverses this by clearing the fields and the
 * click listener, and may be called only once.
 */
package cn.com.dorrenex.floweridentification.presentation.plantcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class PlantCardFourActivity_ViewBinding implements Unbinder {
  private PlantCardFourActivity target;

  private View viewJumpNext;

  @UiThread
  public PlantCardFourActivity_ViewBinding(PlantCardFourActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlantCardFourActivity_ViewBinding(final PlantCardFourActivity target, View source) {
    this.target = target;

    View view;
    target.topBigImage = Utils.findRequiredViewAsType(source, R.id.top_big_image, "field 'topBigImage'", ImageView.class);
    target.topDes = Utils.findRequiredViewAsType(source, R.id.top_des, "field 'topDes'", TextView.class);
    target.bottomMoBanRcy = Utils.findRequiredViewAsType(source, R.id.bottom_mo_ban_rcy, "field 'bottomMoBanRcy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.jump_next, "method 'jumpNext'");
    viewJumpNext = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start the next
    // screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.jumpNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantCardFourActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBigImage = null;
    target.topDes = null;
    target.bottomMoBanRcy = null;

    viewJumpNext.setOnClickListener(null);
    viewJumpNext = null;
  }
}
