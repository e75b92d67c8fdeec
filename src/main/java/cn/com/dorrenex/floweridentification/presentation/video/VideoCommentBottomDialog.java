/*
 * Bottom-anchored comment dialog for one MineVideoBottomBean. The constructor applies the
 * custom_dialog style and keeps the video. onCreate inflates dialog_video_comment and passes it to
 * setDialogView. That method makes outside taps cancel the dialog, pins the window to the bottom
 * with BottomShowAnimation for showing and hiding, sets the content view, and sizes its layout
 * params to the display width.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.DialogInputFragment;

import zenvavik.bean.MineVideoBottomBean;

public class VideoCommentBottomDialog extends AppCompatDialog {

    //固定高度
    private static final int FIXED_HEIGHT = 447;

    private MineVideoBottomBean video;

    public static final String EXTRA_VIDEO = "extra_video";

    private VideoCommentListFragment commentListFragment;
    protected DialogInputFragment inputFragment;

    private View headerView;
    private TextView titleView;
    private View footerView;
    private EditText inputEdit;

    private FrameLayout container;
    private int currentPage=0;

    public VideoCommentBottomDialog(Context context, MineVideoBottomBean video) {
        super(context, R.style.custom_dialog);
        this.video=video;
    }

    private void setDialogView(View dialogView) {
        setCanceledOnTouchOutside(true);
        // Needs the dialog's window, so it is called from onCreate after super.onCreate.
        Window window = getWindow();
        //弹窗显示在底部
        window.setGravity(Gravity.BOTTOM);
        //弹窗出现和结束的动画
        window.setWindowAnimations(R.style.BottomShowAnimation);
        setContentView(dialogView);
        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        // A view without layout params gets MATCH_PARENT by WRAP_CONTENT ones. Their width is then
        // set to the display width in pixels.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout_* attributes on the layout's root are not
        // applied.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_comment, null);
        setDialogView(dialogView);
    }

}
