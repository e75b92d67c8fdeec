/*
 * Keeps a custom emoji panel and the content above it in step with the system soft keyboard inside
 * a KeyBoardFrameLayout. Two layout helpers look up the content container and the KeyboardView by
 * id. They size the container and set the panel's top margin to the container's new bottom,
 * returning 0 when either view is missing. createInputMethodController attaches an
 * InputMethodController to the activity and stores each positive keyboard height in DataCenter. It
 * reruns adjustLayoutForKeyboardState when the system keyboard shows or hides, and routes the
 * panel's keyboard requests and emoji picks to the focused view.
 */
package cn.com.dorrenex.floweridentification.utils.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;

import emoji.fragment.OnEmojiListener;
import emoji.widget.EmojiEditText;

public class InputMethodBaseController {

    /**
     * 根据键盘高度调整内容区域的高度以及键盘面板的位置
     * @param isShow 是否显示键盘面板
     * @return 调整后的高度，视图缺失时为 0
     */
    public static int adjustLayoutForKeyboard(KeyBoardFrameLayout view, int keyboardHeight, int barHeight, boolean isShow) {

        if(view == null) {
            return 0;
        }
        KeyboardView keyboardView = view.findViewById(R.id.keyboard_keyBoardView);

        LinearLayout llContentContainer = view.findViewById(R.id.keyboard_contentContainerLl);

        if(llContentContainer == null || keyboardView == null) {
            return 0;
        }
        keyboardView.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // When hiding, the bar height is added too, so the container also takes the bar's space.
        // Example: container 1200, keyboard 600, bar 100 and isShow false give 1200 + 700 = 1900.
        if(!isShow) {
            keyboardHeight = keyboardHeight + barHeight;
        }

        // The amount is added to the container's current height, so each call builds on the height
        // left by the previous one. The panel's top margin gets the same value so the panel starts
        // right below the container.
        int tempHeight = llContentContainer.getHeight() + keyboardHeight;
        // Both views must carry FrameLayout.LayoutParams; any other params type makes these casts
        // throw ClassCastException.
        FrameLayout.LayoutParams llContentContainerParams = (FrameLayout.LayoutParams) llContentContainer.getLayoutParams();
        llContentContainerParams.height = tempHeight;
        llContentContainer.setLayoutParams(llContentContainerParams);

        FrameLayout.LayoutParams keyboardParams = (FrameLayout.LayoutParams) keyboardView.getLayoutParams();
        keyboardParams.topMargin = tempHeight;
        keyboardView.setLayoutParams(keyboardParams);

        return tempHeight;
    }

    /**
     * 根据容器高度、键盘高度和面板栏高度重新计算内容区域的高度与键盘面板的位置
     * @return 键盘面板的顶部位置，无法计算时为 0
     */
    public static int adjustLayoutForKeyboardState(KeyBoardFrameLayout view, int keyboardHeight,
                                                   int barHeight, boolean isScrollMsgList, boolean isShow, boolean isKeyboardShow) {

        if(view == null) {
            return 0;
        }
        KeyboardView keyboardView = view.findViewById(R.id.keyboard_keyBoardView);

        LinearLayout llContentContainer = view.findViewById(R.id.keyboard_contentContainerLl);

        if(llContentContainer == null || keyboardView == null) {
            return 0;
        }
        keyboardView.setVisibility(isKeyboardShow ? View.VISIBLE : View.GONE);

        int tempHeight = 0;

        // getHeight() is 0 before the frame is laid out; then nothing is resized and 0 is
        // returned.
        int frameHeight = view.getHeight();
        // With the panel hidden, its bar takes no space.
        if(!isKeyboardShow) {
            barHeight = 0;
        }

        if(frameHeight > 0)
        {
            // When isScrollMsgList is true, the keyboard height is never subtracted. Example
            // otherwise: frame 2000, bar 120, keyboard 700, with isShow and isKeyboardShow true,
            // gives 2000 - 120 - 700 = 1180.
            if (isScrollMsgList) {
                tempHeight = frameHeight - barHeight;
            } else {
                tempHeight = !isShow ? (frameHeight - barHeight)
                        : (frameHeight - barHeight - keyboardHeight);
            }

            FrameLayout.LayoutParams llContentContainerParams = (FrameLayout.LayoutParams) llContentContainer.getLayoutParams();
            // Subtracting the container's own top margin puts its bottom edge exactly at
            // tempHeight, where the panel begins. With a top margin of 80 in the example above,
            // the container height is 1100.
            llContentContainerParams.height = tempHeight - llContentContainerParams.topMargin;
            llContentContainer.setLayoutParams(llContentContainerParams);

            FrameLayout.LayoutParams keyboardParams = (FrameLayout.LayoutParams) keyboardView.getLayoutParams();
            keyboardParams.topMargin = tempHeight;
            keyboardView.setLayoutParams(keyboardParams);
        }

        return tempHeight;
    }

    /**
     * 创建键盘处理的回调
     */
    public static InputMethodController createInputMethodController(final Activity activity, final KeyBoardFrameLayout view) {
        final InputMethodController controller = new InputMethodController();
        // Attached before the null check, so a caller without a frame still gets an attached
        // controller, only without the layout listener and panel callbacks.
        controller.attach(activity);
        if(view == null){
            return controller;
        }
        final KeyboardView keyboardView = view.findViewById(R.id.keyboard_keyBoardView);

        controller.setOnKeyBoardChangeListener(new InputMethodController.OnKeyBoardChangeListener()
        {
            @Override
            public void onKeyBoardChanged(InputMethodController.KEY_BOARD_STATE state, final int height, final boolean isShow) {

                // A zero height is not stored, so DataCenter keeps the last known keyboard height.
                if(height > 0){
                    DataCenter.getInstance().setKeyboardHeight(height);
                }

                // States other than these two leave the layout unchanged.
                switch (state){
                    case SYSTEM_SHOWED:
                        if(keyboardView != null){
                            // With the system keyboard up, isScrollMsgList true removes only the
                            // bar height from the frame, not the keyboard height.
                            adjustLayoutForKeyboardState(view, height, keyboardView.getBarHeight(), true, true, true);
                            keyboardView.setEmojiBtnSelected(false);
                            keyboardView.updateEmojiPanel(height, true);
                        }
                        break;
                    case SYSTEM_HIDED:
                        if(keyboardView != null) {
                            // isShow decides whether the emoji panel remains after the system
                            // keyboard hides. If true, the content is frame - bar - height and the
                            // emoji button stays selected. If false, the bar is zeroed and the
                            // scroll branch applies, so a 2000 frame gives 2000 and the panel is
                            // gone.
                            adjustLayoutForKeyboardState(view, height, keyboardView.getBarHeight(), !isShow, isShow, isShow);
                            keyboardView.setEmojiBtnSelected(isShow);
                            keyboardView.updateEmojiPanel(height, isShow);
                        }
                        break;
                }
            }
        });

        if(keyboardView != null) {
            keyboardView.setInputMode(KeyboardView.LATER_TYPE.ONLY_EMOJI); // 设置为显示表情还是显示语音功能
            // The panel calls these to query or switch the system keyboard. Each acts on whatever
            // view has focus at that moment and does nothing when no view has focus.
            keyboardView.setSystemKeyBoardCallBack(new KeyboardView.SystemKeyBoardCallBack() {
                @Override
                public boolean isSystemKeyBoardShown() {
                    return controller != null && controller.isPanelShown();
                }

                @Override
                public void hideSystemKeyBoard() {
                    View focusView = activity.getCurrentFocus();
                    if(controller != null && focusView != null) {
                        controller.hideSystemKeyBoard(focusView, true);
                    }
                }

                @Override
                public void collapseEmojiPanel() {
                    // Collapsing the emoji panel is done by showing the system keyboard on the
                    // focused view.
                    View focusView = activity.getCurrentFocus();
                    if(controller != null && focusView != null) {
                        controller.showKeyBoard(focusView);
                    }
                }
            });
            keyboardView.setOnEmojiListener(new OnEmojiListener() {
                @Override
                public void onEmojiSelected(String pEmoji) {

                    View currentFocusView = activity.getCurrentFocus();
                    if(currentFocusView != null && currentFocusView instanceof EmojiEditText) {
                        // An empty emoji string is treated as a delete request and calls
                        // deleteBackward. Focused views that are not EmojiEditText are left alone.
                        if (TextUtils.isEmpty(pEmoji)) {
                            ((EmojiEditText)currentFocusView).deleteBackward();
                        } else {
                            ((EmojiEditText)currentFocusView).insertEmoji(pEmoji);
                        }
                    }
                }
            });
        }

        return controller;
    }

}
