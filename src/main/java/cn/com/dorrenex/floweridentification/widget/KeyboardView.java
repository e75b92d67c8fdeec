/*
 * Builds an input bar with an emoji edit box, an emoji toggle button and a send button, and below
 * it an emoji pane whose height follows the stored keyboard height. On creation it inflates the
 * layout, attaches an EmojiFragment to the pane when hosted in a FragmentActivity, starts with the
 * pane collapsed and wires its listeners. Toggling needs a SystemKeyBoardCallBack set by the host:
 * a tap hides the system keyboard if it is shown, otherwise collapses the pane if it is shown,
 * otherwise opens the pane and asks InputMethodBaseController to adjust a parent
 * KeyBoardFrameLayout. Picked emojis arrive through onEmojiPicked and go to the OnEmojiListener,
 * and pane changes go to the expand and state listeners.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.utils.controller.InputMethodBaseController;

import emoji.fragment.EmojiFragment;
import emoji.fragment.OnEmojiListener;
import emoji.fragment.OnHostCallBack;
import emoji.widget.EmojiEditText;

/**
 * 包含一个emoji编辑框{@link EmojiEditText}的输入面板
 */
public class KeyboardView extends LinearLayout implements OnHostCallBack {
    private EmojiEditText emojiEt;
    private ImageView emojiBtn;
    private TextView sendTv;
    private LinearLayout inputContainer;
    private LinearLayout emojiPane;
    private FrameLayout keyboardPanel;
    private View inputPanelView;
    private View cover;
    /**
     * Each listener and the callback is a single slot: setting a new one replaces the old one, and
     * null is allowed because every use checks for it first.
     */
    private OnKeyBoardExpandListener keyBoardExpandListener;
    private OnEmojiListener emojiListener;
    private OnKeyboardStateListener keyboardStateListener;
    private SystemKeyBoardCallBack systemKeyBoardCallBack;
    /**
     * Holds the last value passed to setShowCurcor.
     */
    private boolean showCursor;

    /**
     * All three constructors run initView, so the child views exist as soon as construction
     * returns.
     */
    public KeyboardView(Context context) {
        super(context);
        initView();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Because this view is passed as the root, inflate attaches the layout as children and
        // returns this view, so the lookups below search the inflated children.
        inputPanelView = inflate(getContext(), R.layout.view_input_panel, this);
        emojiEt = inputPanelView.findViewById(R.id.input_panel_editText);
        emojiBtn = inputPanelView.findViewById(R.id.input_panel_emoji);
        sendTv = inputPanelView.findViewById(R.id.input_panel_sendBtn);
        inputContainer = inputPanelView.findViewById(R.id.input_penalContainer);
        emojiPane = inputPanelView.findViewById(R.id.emoji_pane_ll);
        keyboardPanel = inputPanelView.findViewById(R.id.fl_keybord_panel);
        cover = inputPanelView.findViewById(R.id.view_cover);

        Context context = getContext();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//安卓 4.4 之前将输入框背景设为白色
            emojiEt.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The fragment is looked up by the pane's container id first, so one that the manager has
        // already placed there is reused instead of a second one being added.
        if (context instanceof FragmentActivity) {//如果context是FragmentActivity
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            Fragment emojiFragment = fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.emoji_pane_ll);
            if (emojiFragment == null) {//如果emojiPane里面没有fragment
                emojiFragment = new EmojiFragment();
                // commit is asynchronous, so the fragment's view joins the pane on a later pass,
                // not before initView returns.
                fragmentActivity.getSupportFragmentManager().beginTransaction().add(R.id.emoji_pane_ll,emojiFragment).commit();
            }
            // The host callback is set on both a new fragment and a found one, so picks are routed
            // to this view; any other fragment type in that container gets no callback.
            if (emojiFragment instanceof EmojiFragment) {
                ((EmojiFragment) emojiFragment).setHostCallBack(this);
            }
        }
        // Starts collapsed, with height 0, the pane gone and the cursor hidden. Listeners are null
        // during construction, so none are notified yet.
        updateEmojiPanel(0, false);
        bindListeners();
    }

    /**
     * Setting empty text also fires the text watcher, which deselects and disables the send
     * button.
     */
    public void clearInput() {
        emojiEt.setText("");
    }

    public boolean isEmojiPaneShown() {
        return emojiPane.getVisibility() == VISIBLE;
    }

    public void setEmojiBtnSelected(boolean selected) {
        if (emojiBtn != null) {
            emojiBtn.setSelected(selected);
        }
    }

    /**
     * Wires both toggle clicks and the send-button state. It is called once from initView, after
     * the pane has been collapsed.
     */
    private void bindListeners() {
        /*点击外层容器的效果和点击的是emojiBtn是一样的*/
        inputContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a host callback the tap does nothing, because the system keyboard state
                // can only be read through it.
                if (systemKeyBoardCallBack == null) {
                    return;
                }
                int keyBoardHeight = getKeyBoardHeight();
                int bottomBarHeight = getBarHeight();
                if (systemKeyBoardCallBack.isSystemKeyBoardShown()) {/*如果系统键盘已经弹出，则收起*/
                    systemKeyBoardCallBack.hideSystemKeyBoard();
                } else {
                    if (isEmojiPaneShown()) {/*如果emoji键盘已经展示，则收起*/
                        systemKeyBoardCallBack.collapseEmojiPanel();
                    } else {/*如果emoji键盘没展示，则展示*/
                        updateEmojiPanel(keyBoardHeight, true);
                        setEmojiBtnSelected(true);
                        // The layout is adjusted only when the direct parent is a
                        // KeyBoardFrameLayout; under any other parent the pane still opens, but
                        // nothing else is moved.
                        View firstView = (View) getParent();
                        if (firstView instanceof KeyBoardFrameLayout) {
                            InputMethodBaseController.adjustLayoutForKeyboardState((KeyBoardFrameLayout) firstView, keyBoardHeight, bottomBarHeight, false, true, true);
                        }
                    }
                }
            }
        });
        // Repeats the container's three-way toggle step for step, so a change to one branch must
        // be mirrored in the other listener.
        emojiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemKeyBoardCallBack == null) {
                    return;
                }
                int keyBoardHeight = getKeyBoardHeight();
                int bottomBarHeight = getBarHeight();
                if (systemKeyBoardCallBack.isSystemKeyBoardShown()) {/*如果系统键盘已经弹出，则收起*/
                    systemKeyBoardCallBack.hideSystemKeyBoard();
                } else {
                    if (isEmojiPaneShown()) {/*如果emoji键盘已经展示，则收起*/
                        systemKeyBoardCallBack.collapseEmojiPanel();
                    } else {/*如果emoji键盘没展示，则展示*/
                        updateEmojiPanel(keyBoardHeight, true);
                        setEmojiBtnSelected(true);
                        View firstView = (View) getParent();
                        if (firstView instanceof KeyBoardFrameLayout) {
                            InputMethodBaseController.adjustLayoutForKeyboardState((KeyBoardFrameLayout) firstView, keyBoardHeight, bottomBarHeight, false, true, true);
                        }
                    }
                }
            }
        });
        emojiEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed text decides the send state. For example, "  " trims to "" and disables
                // send, while "a " enables it.
                sendTv.setSelected(!TextUtils.isEmpty(charSequence.toString().trim()));
                sendTv.setEnabled(!TextUtils.isEmpty(charSequence.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * getDimension returns pixels as a float, and the cast truncates, e.g. 48.75 px becomes 48.
     */
    public int getBarHeight() {
        return (int) getResources().getDimension(R.dimen.input_send_bar);
    }

    public View getCover() {
        return cover;
    }

    public EmojiEditText getEmojiEt() {
        return emojiEt;
    }

    /**
     * A stored height of 0 is replaced by the default_keyboard_height dimension; any nonzero
     * stored value is returned as is.
     */
    public int getKeyBoardHeight() {
        int height = DataCenter.getInstance().getKeyboardHeight();
        return height == 0 ? (int) getResources().getDimension(R.dimen.default_keyboard_height) : height;
    }

    public TextView getSendTv() {
        return sendTv;
    }

    /**
     * 根据模式，设置输入状态
     *
     * @param mode
     */
    public void setInputMode(LATER_TYPE mode) {
        // A null mode throws at equals. Any mode other than ONLY_EMOJI takes the else branch.
        if (mode.equals(LATER_TYPE.ONLY_EMOJI)) {/*只展示emoji*/
            emojiEt.setVisibility(GONE);/*输入框*/
            emojiBtn.setVisibility(VISIBLE);/*emoji按钮*/
            sendTv.setVisibility(GONE);/*发送按钮*/
        } else {
            emojiEt.setVisibility(VISIBLE);
            emojiBtn.setVisibility(VISIBLE);
            sendTv.setVisibility(VISIBLE);
            emojiEt.requestFocus();
        }
    }
    /**
     * 收起emoji面板
     */
    public void collapsePanels() {
        // Does nothing until a SystemKeyBoardCallBack is set; the pane itself is not changed here.
        if (systemKeyBoardCallBack != null) {
            systemKeyBoardCallBack.collapseEmojiPanel();
        }
    }

    /**
     * Cursor visibility and the panel's selected state follow show, and the pane gets its height
     * before its visibility changes, so it appears at that size. Both listeners hear the state on
     * every call, even when it has not changed.
     */
    public void updateEmojiPanel(int height, boolean show) {
        if(emojiPane == null){
            return;
        }
        /**
         * 展示或者隐藏自定义emotionPanel的同时，显示或者隐藏光标
         */
        emojiEt.setCursorVisible(show);
        keyboardPanel.setSelected(show);
        /**
         * 设置emotionPanel的高度
         */
        LayoutParams layoutParams = (LayoutParams) emojiPane.getLayoutParams();
        layoutParams.height = height;
        emojiPane.setLayoutParams(layoutParams);
        emojiPane.setVisibility(show ? VISIBLE : GONE);
        if (keyBoardExpandListener != null) {
            keyBoardExpandListener.onExpandChanged(show);
        }
        if (keyboardStateListener != null) {
            keyboardStateListener.onStateChanged(show);
        }
    }

    /**
     * 由{@link #initView()}中添加的EmojiFragment回调，选中表情时调用
     *
     * @param tag
     */
    @Override
    public void onEmojiPicked(String tag) {
        // A pick is dropped when no OnEmojiListener is set, and the edit box is not changed here.
        if (emojiListener != null) {
            emojiListener.onEmojiSelected(tag);
        }
    }

    public void setCoverVisible(boolean b){
        cover.setVisibility(b?VISIBLE:GONE);
    }

    /**
     * Hiding the emoji button also disables the outer container, so neither control can open the
     * pane; passing true restores both.
     */
    public void setEmojiIvVisible(boolean b){
        emojiBtn.setVisibility(b?VISIBLE:GONE);
        inputContainer.setEnabled(b);
    }

    /**
     * Changes visibility only. Unlike updateEmojiPanel, it leaves the height, the cursor and the
     * listeners alone.
     */
    public void setEmojiPanelVisible(boolean b){
        emojiPane.setVisibility(b?VISIBLE:GONE);
    }

    public void setOnEmojiListener(OnEmojiListener listener) {
        emojiListener = listener;
    }

    public void setOnKeyBoardExpandListener(OnKeyBoardExpandListener listener) {
        keyBoardExpandListener = listener;
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        keyboardStateListener = listener;
    }

    public void setSendBackground(int res) {
        // -1 clears the background and lets the send button wrap its text; any other value is used
        // as a drawable resource id.
        if (res == -1) {
            sendTv.setBackground(null);
            sendTv.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        } else {
            sendTv.setBackgroundResource(res);
        }
    }

    public void setSendText(String text) {
        sendTv.setText(text);
    }

    public void setSendTextColor(int color) {
        sendTv.setTextColor(color);
    }

    /**
     * The value is read in scaled pixels, as TextView.setTextSize(float) does.
     */
    public void setSendTextSize(int size) {
        sendTv.setTextSize(size);
    }

    /**
     * Sets the cursor directly; a later updateEmojiPanel call overrides it with its show flag.
     */
    public void setShowCurcor(boolean show) {
        this.showCursor = show;
        emojiEt.setCursorVisible(show);
    }

    /**
     * 设置系统键盘回调
     *
     * @param systemKeyBoardCallBack
     */
    public void setSystemKeyBoardCallBack(SystemKeyBoardCallBack systemKeyBoardCallBack) {
        this.systemKeyBoardCallBack = systemKeyBoardCallBack;
    }

    /**
     * ONLY_EMOJI hides text entry and the send button, while DEFAULT shows all controls and
     * focuses the edit box.
     */
    public enum LATER_TYPE {
        ONLY_EMOJI,
        DEFAULT
    }

    /**
     * Called from updateEmojiPanel with its show flag, at the same point as
     * OnKeyboardStateListener.
     */
    public interface OnKeyBoardExpandListener {
        /**
         * 弹出或者收起键盘
         *
         * @param expanded
         */
        void onExpandChanged(boolean expanded);
    }

    /**
     * 当emoji键盘状态改变时，onStateChanged 用做回调
     * expanded 布尔，结果表示当前的emoji键盘状态
     */
    public interface OnKeyboardStateListener {
        void onStateChanged(boolean expanded);
    }

    /**
     * Implemented by the host. The toggle clicks call isSystemKeyBoardShown and then
     * hideSystemKeyBoard or collapseEmojiPanel, while opening the pane is done in this view
     * through updateEmojiPanel.
     */
    public interface SystemKeyBoardCallBack {
        boolean isSystemKeyBoardShown();

        void hideSystemKeyBoard();

        void collapseEmojiPanel();
    }
}
