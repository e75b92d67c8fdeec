/*
 * An abstract activity that places subclass content above a bottom input bar and opens a
 * DialogInputFragment for comments, replies or emoji. onCreate sets the layout, fixes the bar at
 * 50dp, lets the subclass build its content, wires the input controls, and optionally adds a
 * subclass fragment to the content container. Tapping the bar opens the dialog for a comment, the
 * emoji icon opens it with emoji input, and showReplyInput opens it for a reply. On send, empty
 * text gets a toast; otherwise onSendInput runs before the dialog is dismissed and cleared, so
 * subclasses can still read getInputContent and getInputType.
 */
package cn.com.dorrenex.floweridentification.presentation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

/**
 * 底部输入的activity
 */

public abstract class BottomInputActivity extends TitledActivityV2 {

    private LinearLayout commentLayout;

    private LinearLayout commentCoverLayout;

    private View inputCover;

    private RelativeLayout inputLayout;

    private FrameLayout commentContainer;

    private EditText inputEditText;

    /**
     * One dialog instance is created in initInputViews and reused for each show.
     */
    protected DialogInputFragment inputFragment;

    // 0：评论，1：回复
    private int inputType = 0;

    /**
     * 是否添加扩展fragment
     */
    protected abstract boolean isFragmentEnabled();

    /**
     * 返回扩展fragment
     */
    protected Fragment createInputFragment() {
        // Subclasses whose isFragmentEnabled returns true must override this to return a fragment.
        return null;
    }

    /**
     * 添加fragment
     */
    private void addInputFragment() {
        // The extra fragment goes into the same container that addContentLayout fills.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_dairy_details_container, createInputFragment()).commit();
    }

    /**
     * 初始化内容布局
     */
    protected abstract void initContentViews();

    /**
     * 初始化输入栏布局
     * 处理点击事件等
     */
    private void initInputViews() {
        inputFragment = new DialogInputFragment();

        inputEditText = (EditText) findViewById(R.id.et_input_dialog);
        // The bar's edit text never takes focus; taps land on the cover and open the dialog, where
        // typing happens.
        inputEditText.setFocusable(false);

        inputCover = findViewById(R.id.view_input_cover);
        inputCover.setVisibility(View.VISIBLE);
        inputCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentInput();
            }
        });

        findViewById(R.id.iv_emoji_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmojiInput();
            }
        });

        inputFragment.setOnSendClickListener(new DialogInputFragment.OnSendClickListener() {
            @Override
            public void onSend(String content) {
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(BottomInputActivity.this, getResources().getString(R.string.answer_not_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // Called before clearInput, so the dialog's text is still readable inside
                    // onSendInput.
                    onSendInput();
                    inputFragment.dismiss();
                    inputFragment.clearInput();
                }
            }
        });

        inputFragment.setOnDismissListener(new DialogInputFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                onInputDismissed();
            }
        });
    }

    /**
     * 添加内容区布局
     *
     * @param layoutResID 增加的布局ID
     */
    public void addContentLayout(int layoutResID) {
        // Inflated with no parent, so the layout root's XML layout params are not applied; the
        // container is found in onCreate before initContentViews runs, so subclasses may call this
        // from there.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        commentContainer.addView(view);
    }

    /**
     * 返回输入类型
     */
    protected int getInputType() {
        return inputType;
    }

    /**
     * 返回底部输入框layout
     */
    protected RelativeLayout getInputLayout() {
        return inputLayout;
    }

    protected String getInputContent() {
        // Reads the text held by the dialog, not by the bar's edit text.
        return inputFragment.getInputText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary_details2);

        inputLayout = (RelativeLayout) findViewById(R.id.input_layout);
        commentContainer = (FrameLayout) findViewById(R.id.fl_dairy_details_container);

        commentLayout = (LinearLayout)findViewById(R.id.ll_comment);
        commentCoverLayout = (LinearLayout)findViewById(R.id.ll_comment_cover);

        ViewGroup.LayoutParams params = inputLayout.getLayoutParams();
        // Fixes the bar at 50dp, converted to pixels for this screen.
        params.height = ScreenUtil.dp2px(this, 50.0F);
        inputLayout.setLayoutParams(params);

        // Content is built before the input views, so inputFragment is still null inside
        // initContentViews.
        initContentViews();
        initInputViews();

        if (isFragmentEnabled()) {
            addInputFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setInputLayoutVisible(boolean isVisibled){
        // Passing true does nothing; setInputVisibility can show the bar again.
        if (!isVisibled){
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置内容输入框是否可见
     *
     * @param visible 是否可见
     */
    protected void setInputVisibility(boolean visible) {
        inputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示评论输入框
     */
    public void showCommentInput() {
        // Returns early if the dialog is already added, so it is never shown twice.
        if (inputFragment.isAdded()) {
            return;
        }

        inputFragment.show(getSupportFragmentManager(), "");
        inputEditText.setCursorVisible(true);
        // Type 0 marks a comment and 1 a reply; getInputType exposes this to subclasses.
        inputType = 0;

        inputFragment.setHintText(getResources().getString(R.string.comment));
        inputFragment.setAutoOpenEmoji(false);

        onInputShown();
    }

    /**
     * 显示回复输入框
     *
     * @param commentId 被回复的评论id
     */
    public void showReplyInput(String name, long commentId) {
        if (inputFragment.isAdded()) {
            return;
        }

        inputFragment.show(getSupportFragmentManager(), "");
        inputType = 1;

        // Records the reply target in the dialog; the hint puts the name into the format_reply
        // string.
        inputFragment.setTarget(name, commentId);

        String hintText = String.format(getResources().getString(R.string.format_reply), name);
        inputFragment.setHintText(hintText);
        inputFragment.setAutoOpenEmoji(false);

        onInputShown();
    }

    /**
     * 显示表情输入框
     */
    public void showEmojiInput() {
        if (inputFragment.isAdded()) {
            return;
        }

        inputFragment.show(getSupportFragmentManager(), "");
        inputEditText.setCursorVisible(true);
        inputType = 0;

        inputFragment.setHintText(getResources().getString(R.string.comment));
        // Same as a comment, except the dialog opens its emoji panel automatically.
        inputFragment.setAutoOpenEmoji(true);

        onInputShown();
    }

    protected abstract void onSendInput();

    /**
     * Hook run after the dialog is shown and configured; empty by default.
     */
    protected void onInputShown() {
    }

    /**
     * Hook forwarded from the dialog's dismiss listener; empty by default.
     */
    protected void onInputDismissed() {
    }


}
