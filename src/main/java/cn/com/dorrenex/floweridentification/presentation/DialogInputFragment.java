package cn.com.dorrenex.floweridentification.presentation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;

import emoji.fragment.EmojiFragment;
import emoji.fragment.OnHostCallBack;
import emoji.widget.EmojiEditText;

/**
 * 底部输入框：a dialog at the bottom of the screen with an emoji edit box, an emoji button and a
 * send button. The emoji button switches between the system keyboard and the emoji pane. Hint,
 * pending text and the emoji setting may be set right after show(), before the view exists; they
 * are applied once it does. Each show builds a new view, so text is kept across shows only
 * through setPendingText.
 */
public class DialogInputFragment extends DialogFragment implements OnHostCallBack {

    public interface OnSendClickListener {
        void onSend(String content);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private EmojiEditText inputEditText;
    private FrameLayout emojiPane;

    private String hintText;
    private String pendingText;
    private boolean autoOpenEmoji;

    /**
     * Id of the comment or answer being replied to.
     */
    private long targetId;

    private OnSendClickListener onSendClickListener;
    private OnDismissListener onDismissListener;

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        if (inputEditText != null) {
            inputEditText.setHint(hintText);
        }
    }

    /**
     * Text to put into the edit box when it opens, such as a draft kept by the caller.
     */
    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
        if (inputEditText != null) {
            showPendingText();
        }
    }

    /**
     * True opens the emoji pane instead of the system keyboard.
     */
    public void setAutoOpenEmoji(boolean autoOpenEmoji) {
        this.autoOpenEmoji = autoOpenEmoji;
    }

    /**
     * @param name the name being replied to; callers show it through the hint
     * @param targetId the id being replied to, read back with getTargetId
     */
    public void setTarget(String name, long targetId) {
        this.targetId = targetId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getInputText() {
        return inputEditText == null ? "" : inputEditText.getText().toString();
    }

    public void clearInput() {
        pendingText = null;
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    private void showPendingText() {
        inputEditText.setText(pendingText);
        if (pendingText != null) {
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    private int getEmojiPaneHeight() {
        // A stored keyboard height of 0 means none is known yet, so the default is used.
        int height = DataCenter.getInstance().getKeyboardHeight();
        return height == 0 ? (int) getResources().getDimension(R.dimen.default_keyboard_height) : height;
    }

    private void showKeyboard() {
        emojiPane.setVisibility(View.GONE);
        inputEditText.requestFocus();
        inputEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEditText, 0);
            }
        });
    }

    private void showEmojiPane() {
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        inputEditText.requestFocus();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emojiPane.getLayoutParams();
        params.height = getEmojiPaneHeight();
        emojiPane.setLayoutParams(params);
        emojiPane.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the emoji pages with the picked emoji, or with null for delete.
     */
    @Override
    public void onEmojiPicked(String code) {
        if (inputEditText == null) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            inputEditText.deleteBackward();
        } else {
            inputEditText.insertEmoji(code);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_fragment, container, false);
        inputEditText = (EmojiEditText) view.findViewById(R.id.dialog_input_editText);
        emojiPane = (FrameLayout) view.findViewById(R.id.dialog_input_emojiPane);
        ImageView emojiButton = (ImageView) view.findViewById(R.id.dialog_input_emoji);
        TextView sendButton = (TextView) view.findViewById(R.id.dialog_input_send);

        inputEditText.setHint(hintText);
        showPendingText();

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiPane.getVisibility() == View.VISIBLE) {
                    showKeyboard();
                } else {
                    showEmojiPane();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSendClickListener != null) {
                    onSendClickListener.onSend(getInputText());
                }
            }
        });

        // The pane's pages call back here. The child fragment manager ties them to this dialog.
        EmojiFragment emojiFragment = (EmojiFragment) getChildFragmentManager().findFragmentById(R.id.dialog_input_emojiPane);
        if (emojiFragment == null) {
            emojiFragment = new EmojiFragment();
            getChildFragmentManager().beginTransaction().add(R.id.dialog_input_emojiPane, emojiFragment).commit();
        }
        emojiFragment.setHostCallBack(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (autoOpenEmoji) {
            showEmojiPane();
        } else {
            showKeyboard();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
