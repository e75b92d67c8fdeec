/*
 * Binds the picker's views by id into its fields and connects the folder and preview labels to
 * clickFolder and clickPreview, and unbind undoes both. Each lookup is required, so a missing id
 * or a view of the wrong type fails when the binding is built.
 */
package cn.com.dorrenex.floweridentification.presentation.chooseimage;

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

public class ChooseImageActivityV2_ViewBinding implements Unbinder {
  private ChooseImageActivityV2 target;

  private View folderClickView;

  private View previewClickView;

  /**
   * Uses the window's decor view as the root for the lookups, so it must run after setContentView.
   */
  @UiThread
  public ChooseImageActivityV2_ViewBinding(ChooseImageActivityV2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseImageActivityV2_ViewBinding(final ChooseImageActivityV2 target, View source) {
    this.target = target;

    View view;
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.chooseImage_gv, "field 'mGridView'", GridView.class);
    target.mChooseImageBackTv = Utils.findRequiredViewAsType(source, R.id.chooseImage_back_tv, "field 'mChooseImageBackTv'", TextView.class);
    target.mChooseImageFolderLv = Utils.findRequiredViewAsType(source, R.id.chooseImage_folder_lv, "field 'mChooseImageFolderLv'", ListView.class);
    // The folder and preview views are kept in fields so that unbind can remove their click
    // listeners.
    view = Utils.findRequiredView(source, R.id.chooseImage_folder_tv, "field 'mChooseImageFolderTv' and method 'clickFolder'");
    target.mChooseImageFolderTv = Utils.castView(view, R.id.chooseImage_folder_tv, "field 'mChooseImageFolderTv'", TextView.class);
    folderClickView = view;
    // The debouncing listener drops clicks that arrive right after another, so a quick double tap
    // toggles the folder list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseImage_preview_tv, "field 'mChooseImagePreviewTv' and method 'clickPreview'");
    target.mChooseImagePreviewTv = Utils.castView(view, R.id.chooseImage_preview_tv, "field 'mChooseImagePreviewTv'", TextView.class);
    previewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreview();
      }
    });
    target.mChooseImageFolderBackView = Utils.findRequiredView(source, R.id.chooseImage_folder_backView, "field 'mChooseImageFolderBackView'");
  }

  /**
   * Clears the target's view fields and the two click listeners; a second call throws, because the
   * first call clears the target reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChooseImageActivityV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
    target.mChooseImageBackTv = null;
    target.mChooseImageFolderLv = null;
    target.mChooseImageFolderTv = null;
    target.mChooseImagePreviewTv = null;
    target.mChooseImageFolderBackView = null;

    folderClickView.setOnClickListener(null);
    folderClickView = null;
    previewClickView.setOnClickListener(null);
    previewClickView = null;
  }
}
