/*
 * Fills the picker's six view fields from the layout and wires the folder and preview clicks to
 * clickFolder and clickPreview, then nulls the fields and removes both listeners on unbind.
 */
package cn.com.dorrenex.floweridentification.presentation.imagegrid;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.dorrenex.floweridentification.R;

public class ChooseImageActivity_ViewBinding implements Unbinder {
  private ChooseImageActivity target;

  private View folderView;

  private View previewView;

  @UiThread
  public ChooseImageActivity_ViewBinding(ChooseImageActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set, as
    // ChooseImageActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseImageActivity_ViewBinding(final ChooseImageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.chooseImage_gv, "field 'mGridView'", GridView.class);
    target.mChooseImageBackTv = Utils.findRequiredViewAsType(source, R.id.chooseImage_back_tv, "field 'mChooseImageBackTv'", TextView.class);
    target.mChooseImageFolderLv = Utils.findRequiredViewAsType(source, R.id.chooseImage_folder_lv, "field 'mChooseImageFolderLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.chooseImage_folder_tv, "field 'mChooseImageFolderTv' and method 'clickFolder'");
    target.mChooseImageFolderTv = Utils.castView(view, R.id.chooseImage_folder_tv, "field 'mChooseImageFolderTv'", TextView.class);
    folderView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseImage_preview_tv, "field 'mChooseImagePreviewTv' and method 'clickPreview'");
    target.mChooseImagePreviewTv = Utils.castView(view, R.id.chooseImage_preview_tv, "field 'mChooseImagePreviewTv'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreview();
      }
    });
    target.mChooseImageFolderBackView = Utils.findRequiredView(source, R.id.chooseImage_folder_backView, "field 'mChooseImageFolderBackView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseImageActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null here, which is why its animation listeners and
    // getCurrentFolderName check them.
    target.mGridView = null;
    target.mChooseImageBackTv = null;
    target.mChooseImageFolderLv = null;
    target.mChooseImageFolderTv = null;
    target.mChooseImagePreviewTv = null;
    target.mChooseImageFolderBackView = null;

    // The stored views drop their listeners so they no longer call into the activity.
    folderView.setOnClickListener(null);
    folderView = null;
    previewView.setOnClickListener(null);
    previewView = null;
  }
}
