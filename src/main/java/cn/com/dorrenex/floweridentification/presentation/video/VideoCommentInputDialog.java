/*
 * Bottom-anchored, full-width comment input dialog built around the video_input_dialog layout. All
 * setup runs in the constructor: the window animation, the content view with its comment field
 * focused, and a window set to show the soft keyboard.
 */
package cn.com.dorrenex.floweridentification.presentation.video;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;

import cn.com.dorrenex.floweridentification.R;

public class VideoCommentInputDialog extends AppCompatDialog {

    private final Context context;

    public VideoCommentInputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        getWindow().setWindowAnimations(R.style.BottomShowAnimation);
        initContentView();
        configureWindow();
    }

    private void initContentView() {
        setContentView(R.layout.video_input_dialog);
        EditText editText = (EditText) findViewById(R.id.input_comment);
        // Focus is requested here so that SOFT_INPUT_STATE_VISIBLE has a field to open the
        // keyboard for.
        editText.requestFocus();
    }

    private void configureWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Full screen width, with height following the content.
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        setCancelable(true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
