/*
 * Base activity for screens that pair a content fragment with a bottom input bar offering the
 * system keyboard and an emoji panel. onCreate inflates a shared layout, finds the KeyboardView
 * and frame, creates an InputMethodController and adds the fragment the subclass supplies through
 * createContentFragment. Keyboard state changes reported by the controller drive the frame layout,
 * the emoji panel and a holder overlay; tapping that overlay closes the emoji panel. The flags
 * keyBoardVisible and inputAllowed are read inside onCreate, so they take effect there only if set
 * before super.onCreate. The controller is released in onDestroy.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.presentation.TitledActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.controller.InputMethodBaseController;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;

import emoji.fragment.OnEmojiListener;
import emoji.widget.EmojiEditText;

/**
 * 所有带键盘的Activity的父类
 */

public abstract class KeyBoardActivity extends TitledActivity implements OnEmojiListener, KeyboardView.SystemKeyBoardCallBack,
        KeyBoardFrameLayout.OnHideListener {

    protected KeyboardView keyboardView;

    protected KeyBoardFrameLayout keyBoardFrame;

    protected InputMethodController inputMethodController;

    /**
     * Passed to the frame's hide listener only once, in setupKeyBoard; the code here never reads
     * it again.
     */
    private boolean inputAllowed;

    protected LinearLayout keyboardContentContainer;

    /**
     * Decides whether the input bar stays shown when neither keyboard is up; read at creation, on
     * keyboard hide events and in onHide.
     */
    private boolean keyBoardVisible;

    /**
     * Overlay made visible while the system keyboard is shown; its own tap and every hide path set
     * it back to GONE.
     */
    private View holderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        keyBoardFrame = (KeyBoardFrameLayout) findViewById(R.id.keyboard_root);
        keyboardContentContainer = (LinearLayout) findViewById(R.id.keyboard_contentContainerLl);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_keyBoardView);
        holderView = findViewById(R.id.view_holder);
        // The starting bar visibility depends on keyBoardVisible having been set before this
        // point.
        keyboardView.setVisibility(keyBoardVisible ? View.VISIBLE : View.GONE);
        keyboardView.setOnEmojiListener(this);

        // Must run after the views are found, because it configures keyboardView and
        // keyBoardFrame.
        setupKeyBoard();
        bindHolderClick();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Reusing a fragment already in the container keeps a second copy from being added when
        // the fragment manager has restored one after recreation.
        Fragment fragment = fragmentManager.findFragmentById(R.id.keyboard_contentContainerLl);
        if (fragment == null) {
            fragment = createContentFragment();
            fragmentManager.beginTransaction().add(R.id.keyboard_contentContainerLl, fragment).commit();
        }
        // With the bar visible from the start, each layout pass lays out the frame for a keyboard
        // height of 0 plus the bar's height.
        if (keyBoardVisible) {
            keyBoardFrame.setOnLayoutListener(new KeyBoardFrameLayout.OnLayoutListener() {
                @Override
                public void onLayout() {
                    InputMethodBaseController.adjustLayoutForKeyboardState(keyBoardFrame, 0, keyboardView.getBarHeight(),
                            false, false, true);
                }
            });
        }

        // The cover over the input bar catches taps and shows the login dialog; onResume decides
        // whether the cover is shown.
        keyboardView.getCover().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoginRequiredDialog(KeyBoardActivity.this);
            }
        });
    }

    private void bindHolderClick() {
        holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.updateEmojiPanel(0, false);
                holderView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard so it is not left open while the activity is not in front.
        hideSoftInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume, so a login done on another screen removes the cover on
        // return.
        boolean isLogin = UserUtils.isLogin();
        keyboardView.getCover().setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    public abstract Fragment createContentFragment();

    private void setupKeyBoard() {
        inputMethodController = new InputMethodController();
        inputMethodController.attach(this);
        inputMethodController.setOnKeyBoardChangeListener(new InputMethodController.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardChanged(InputMethodController.KEY_BOARD_STATE newState, int keyboardHeight, boolean showEmojiPanel) {
                // Only a positive height is stored, so a hide event reporting 0 keeps the last
                // known keyboard height in DataCenter.
                if (keyboardHeight > 0) {
                    DataCenter.getInstance().setKeyboardHeight(keyboardHeight);
                }
                if (null == keyboardView) return;
                // Both hide states share one branch, while the shown state always keeps the bar,
                // deselects the emoji button, opens room for the panel and shows the holder
                // overlay.
                switch (newState) {
                    case INITIATIVE_CUSTOM_HIDING:
                    case SYSTEM_HIDED:
                        int visibility = keyBoardVisible ? View.VISIBLE : View.GONE;
                        // The bar stays visible if keyBoardVisible is set or the emoji panel
                        // replaces the keyboard; for example, keyBoardVisible false with
                        // showEmojiPanel true still gives VISIBLE.
                        visibility = (visibility == View.VISIBLE || showEmojiPanel) ? View.VISIBLE : View.GONE;
                        InputMethodBaseController.adjustLayoutForKeyboardState(keyBoardFrame, keyboardHeight, keyboardView.getBarHeight(), !showEmojiPanel, showEmojiPanel, visibility == View.VISIBLE);
                        keyboardView.setEmojiBtnSelected(showEmojiPanel);
                        keyboardView.updateEmojiPanel(keyboardHeight, showEmojiPanel);
                        holderView.setVisibility(View.GONE);
                        break;
                    case SYSTEM_SHOWED:
                        InputMethodBaseController.adjustLayoutForKeyboardState(keyBoardFrame
                                , keyboardHeight, keyboardView.getBarHeight(), true, true, true);
                        keyboardView.setEmojiBtnSelected(false);
                        keyboardView.updateEmojiPanel(keyboardHeight, true);
                        holderView.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });
        keyboardView.setInputMode(KeyboardView.LATER_TYPE.DEFAULT);
        keyboardView.setSystemKeyBoardCallBack(this);
        // inputAllowed is passed by value here, so a call to setInputAllowed after onCreate does
        // not reach the frame.
        keyBoardFrame.setOnHideListener(inputAllowed, this);
    }

    /**
     * Does nothing unless the controller and view exist and the panel is reported shown, so the
     * call from onPause has no effect when the keyboard is already closed.
     */
    protected void hideSoftInput() {
        if (null != inputMethodController && null != keyboardView && inputMethodController.isPanelShown()) {
            inputMethodController.hideSoftInput(keyboardView.getEmojiEt());
        }
    }

    protected Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.keyboard_contentContainerLl);
    }

    /**
     * Read in onCreate for the initial state and later on each hide, so a change after creation
     * affects only later hides.
     */
    protected void setKeyBoardVisible(boolean keyBoardVisible) {
        this.keyBoardVisible = keyBoardVisible;
    }

    @Override
    protected void onDestroy() {
        if (inputMethodController != null) {
            inputMethodController.release();
        }
        super.onDestroy();
    }

    public void setInputAllowed(boolean inputAllowed) {
        this.inputAllowed = inputAllowed;
    }

    ////////////////////////////////////////////////////以下是给子类扩展使用的PublicAPI////////////////////////////////////////////////////

    public void setEmojiIconVisible(boolean visible) {
        keyboardView.setEmojiIvVisible(visible);
    }

    public void setSendBackground(int resId) {
        keyboardView.setSendBackground(resId);
    }

    public void setSendText(String text) {
        keyboardView.setSendText(text);
    }

    public void setSendTextColor(int color) {
        keyboardView.setSendTextColor(color);
    }

    public void setSendTextSize(int sizeSp) {
        keyboardView.setSendTextSize(sizeSp);
    }


    /**
     * Reports false until setupKeyBoard has created the controller.
     */
    @Override
    public boolean isSystemKeyBoardShown() {
        if (inputMethodController != null) {
            return inputMethodController.isPanelShown();
        }
        return false;
    }

    /**
     * Runs when the frame reports a hide: an open system keyboard is hidden; otherwise an open
     * emoji panel is collapsed by hand, laying the frame out again for keyBoardVisible and
     * clearing the emoji button.
     */
    @Override
    public void onHide() {
        holderView.setVisibility(View.GONE);
        if (inputMethodController != null && inputMethodController.isPanelShown()) {
            hideSoftInput();
        } else if (keyboardView.isEmojiPaneShown()) {
            InputMethodBaseController.adjustLayoutForKeyboard(keyBoardFrame, keyboardView.getKeyBoardHeight(), keyboardView.getBarHeight(), keyBoardVisible);
            keyboardView.setEmojiBtnSelected(false);
            keyboardView.updateEmojiPanel(0, false);
        }
    }

    @Override
    public void hideSystemKeyBoard() {
        if (inputMethodController != null && keyboardView != null) {
            inputMethodController.hideSystemKeyBoard(keyboardView.getEmojiEt(), true);
        }
    }

    @Override
    public void collapseEmojiPanel() {
        if (inputMethodController != null && keyboardView != null) {
            inputMethodController.showKeyBoard(keyboardView.getEmojiEt());
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        // An empty or null key deletes backward, and any other key is inserted as an emoji; both
        // happen only while the edit field has focus.
        if (null == keyboardView) return;
        EmojiEditText et = keyboardView.getEmojiEt();
        if (et != null && et.isFocused()) {
            if (TextUtils.isEmpty(key)) {
                et.deleteBackward();
            } else {
                et.insertEmoji(key);
            }
        }
    }
}
