/*
 * A borderless activity that shows only an input bar with the soft keyboard or an emoji panel, and
 * sends the typed text as an EventBus event. Callers launch it through start, which packs the
 * reply type, ids, nickname and page type into the intent. onCreate finds the views, wires the
 * InputMethodController and sets up the send button. onResume reads the extras and requests the
 * keyboard 100 ms later. Keyboard state changes resize the layout through
 * InputMethodBaseController. Tapping outside the bar, or collapsing it, finishes the activity.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.InputMethodController;
import cn.com.dorrenex.floweridentification.data.preference.center.DataCenter;
import cn.com.dorrenex.floweridentification.events.CommentToDiaryListEvent;
import cn.com.dorrenex.floweridentification.events.DiaryCommentToDiaryListEvent;
import cn.com.dorrenex.floweridentification.utils.controller.InputMethodBaseController;
import cn.com.dorrenex.floweridentification.widget.KeyBoardFrameLayout;
import cn.com.dorrenex.floweridentification.widget.KeyboardView;

import de.greenrobot.event.EventBus;

import emoji.fragment.OnEmojiListener;
import emoji.widget.EmojiEditText;

public class ReplyActivity extends AppCompatActivity implements OnEmojiListener, KeyboardView.SystemKeyBoardCallBack, KeyBoardFrameLayout.OnHideListener, View.OnClickListener {


    /**
     * Decides whether the input bar stays visible when the keyboard hides without initiative, and
     * is read by onHide.
     */
    private boolean barVisible = true;
    private boolean listenKeyboard = true;
    protected KeyboardView keyboardView;
    protected KeyBoardFrameLayout keyBoardFrameLayout;
    private LinearLayout contentContainer;
    protected InputMethodController inputMethodController;

    /**
     * Extra keys shared by start and the readers below. The two TYPE_ values are the only reply
     * types that sendByReplyType acts on.
     */
    public static final String DIARY_ID_EXTRA = "diary_id";
    public static final String COMMEND_ID_EXTRA = "commend_id";
    public static final String NICKNAME_EXTRA = "nickname";
    public static final String REPLY_TYPE_EXTRA = "replyType";
    public static final String PAGE_TYPE_EXTRA = "page_type";
    public final static String TYPE_DIARY_COMMENT_REPLY = "type_diary_comment_reply";
    public final static String TYPE_DIARY_COMMENT = "type_diary_comment";

    /**
     * diaryId and commendId fall back to -1 when the extra is absent, and a diaryId of -1 blocks
     * sending.
     */
    private long diaryId;
    private long commendId;
    private String nickname;
    private String replyType;
    private PageType pageType;

    /**
     * keyboardView must already be set, because the hint is applied here. This runs on every
     * resume, so the values are reloaded each time.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        diaryId = intent.getLongExtra(DIARY_ID_EXTRA, -1);
        commendId = intent.getLongExtra(COMMEND_ID_EXTRA, -1);
        nickname = intent.getStringExtra(NICKNAME_EXTRA);
        keyboardView.getEmojiEt().setHint(getResources().getString(R.string.comment));
    }

    private void loadIntentData() {
        if (getIntent() == null) return;
        replyType = getIntent().getStringExtra(REPLY_TYPE_EXTRA);
        // pageType is read back as a Serializable and cast, matching the Serializable extra that
        // start puts in.
        pageType = (PageType) getIntent().getSerializableExtra(PAGE_TYPE_EXTRA);
        readIntentExtras();
    }


    /**
     * Asks to hide the soft keyboard only when its panel is shown. The null checks matter because
     * onPause can reach this before the keyboard is set up.
     */
    private void hideInputMethod() {
        if (inputMethodController == null || keyboardView == null) return;
        if (inputMethodController.isPanelShown()) {
            inputMethodController.hideSoftInput(keyboardView.getEmojiEt());
        }
    }


    /**
     * Must run after keyBoardFrameLayout and keyboardView are found, because it configures both of
     * them.
     */
    private void initKeyboard() {
        inputMethodController = new InputMethodController();
        inputMethodController.attach(this);
        inputMethodController.setOnKeyBoardChangeListener(new InputMethodController.OnKeyBoardChangeListener() {
            @Override
            public void onKeyBoardChanged(InputMethodController.KEY_BOARD_STATE state, int keyBoardHeight, boolean initiative) {
                // Only positive heights are stored, so a hide event reporting 0 does not overwrite
                // the last real keyboard height.
                if (keyBoardHeight > 0) {
                    DataCenter.getInstance().setKeyboardHeight(keyBoardHeight);
                }
                if (keyboardView == null) return;
                switch (state) {
                    // When the system keyboard appears, the layout makes room for it and the emoji
                    // button is deselected.
                    case SYSTEM_SHOWED:
                        InputMethodBaseController.adjustLayoutForKeyboardState(keyBoardFrameLayout, keyBoardHeight, keyboardView.getBarHeight(), true, true, true);
                        keyboardView.setEmojiBtnSelected(false);
                        keyboardView.updateEmojiPanel(keyBoardHeight, true);
                        break;
                    case SYSTEM_HIDED:
                    // The bar stays VISIBLE if barVisible or initiative is true. For example,
                    // barVisible false and initiative false gives GONE, while initiative true
                    // gives VISIBLE either way. initiative also drives the emoji button state and
                    // the panel flag.
                    case INITIATIVE_CUSTOM_HIDING:
                        int visibility = View.GONE;
                        if (barVisible) {
                            visibility = View.VISIBLE;
                        }
                        if (initiative) {
                            visibility = View.VISIBLE;
                        }
                        InputMethodBaseController.adjustLayoutForKeyboardState(keyBoardFrameLayout, keyBoardHeight, keyboardView.getBarHeight(), !initiative, initiative, visibility == View.VISIBLE);
                        keyboardView.setEmojiBtnSelected(initiative);
                        keyboardView.updateEmojiPanel(keyBoardHeight, initiative);
                        break;
                }
            }

        });
        keyboardView.setInputMode(KeyboardView.LATER_TYPE.DEFAULT);
        keyboardView.setSystemKeyBoardCallBack(this);
        keyBoardFrameLayout.setOnHideListener(listenKeyboard, this);
        keyboardView.getEmojiEt().performClick();
    }


    /**
     * Static launcher. The values put here are read back in loadIntentData and readIntentExtras
     * when the activity resumes.
     */
    public static void start(Context context, String type, long diaryId, long commentId, String nickname, PageType pageType) {
        Intent starter = new Intent(context, ReplyActivity.class);
        starter.putExtra(REPLY_TYPE_EXTRA, type);
        starter.putExtra(DIARY_ID_EXTRA, diaryId);
        starter.putExtra(COMMEND_ID_EXTRA, commentId);
        starter.putExtra(NICKNAME_EXTRA, nickname);
        starter.putExtra(PAGE_TYPE_EXTRA, pageType);
        context.startActivity(starter);
    }

    private void sendDiaryComment() {
        String comment = keyboardView.getEmojiEt().getText().toString().trim();
        // Only diaryId is required. Text that is only whitespace is empty after trim() and is not
        // sent.
        if (TextUtils.isEmpty(comment) || diaryId == -1) {
            return;
        }
        // Posts the event first and then hides the keyboard. The send click clears the input
        // afterwards.
        EventBus.getDefault().post(new DiaryCommentToDiaryListEvent(diaryId, comment,pageType));
        hideInputMethod();
    }

    /**
     * Applies the same empty-text and diaryId checks as sendDiaryComment, but the event also
     * carries commendId.
     */
    private void sendComment() {
        String comment = keyboardView.getEmojiEt().getText().toString().trim();
        if (TextUtils.isEmpty(comment) || diaryId == -1) {
            return;
        }
        EventBus.getDefault().post(new CommentToDiaryListEvent(diaryId, commendId, comment,pageType));
        hideInputMethod();
    }

    /**
     * Any other replyType sends nothing, though the send click still clears the input.
     */
    private void sendByReplyType() {
        switch (replyType) {
            case TYPE_DIARY_COMMENT:
                sendDiaryComment();
                break;
            case TYPE_DIARY_COMMENT_REPLY:
                sendComment();
                break;
        }
    }


    @Override
    public boolean isSystemKeyBoardShown() {
        return inputMethodController != null && inputMethodController.isPanelShown();
    }

    /**
     * Releases the controller after super.finish. The zero transition removes the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        if (inputMethodController != null) {
            inputMethodController.release();
        }
        overridePendingTransition(0, 0);
    }

    /**
     * If the soft keyboard is up, it is hidden. Otherwise an open emoji panel is collapsed to 0
     * height and the layout is restored, with the bar shown according to barVisible.
     */
    @Override
    public void onHide() {
        if (inputMethodController != null && inputMethodController.isPanelShown()) {
            hideInputMethod();
        } else {
            if (keyboardView.isEmojiPaneShown()) {
                InputMethodBaseController.adjustLayoutForKeyboard(keyBoardFrameLayout, keyboardView.getKeyBoardHeight(), keyboardView.getBarHeight(), barVisible);
                keyboardView.setEmojiBtnSelected(false);
                keyboardView.updateEmojiPanel(0, false);
            }
        }
    }

    @Override
    public void hideSystemKeyBoard() {
        if (inputMethodController != null && keyboardView != null) {
            inputMethodController.hideSystemKeyBoard(keyboardView.getEmojiEt(), true);
        }
    }

    /**
     * Shows the system keyboard in place of the emoji panel.
     */
    @Override
    public void collapseEmojiPanel() {
        if (inputMethodController != null && keyboardView != null) {
            inputMethodController.showKeyBoard(keyboardView.getEmojiEt());
        }
    }


    /**
     * The content container is the area outside the input bar, so a tap there closes the activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.keyboard_contentContainerLl) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The zero transition removes the entry animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_keyboard);
        keyBoardFrameLayout = (KeyBoardFrameLayout) findViewById(R.id.keyboard_root);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_keyBoardView);
        contentContainer = (LinearLayout) findViewById(R.id.keyboard_contentContainerLl);
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setOnEmojiListener(this);
        keyboardView.setShowCurcor(true);
        contentContainer.setOnClickListener(this);
        // initKeyboard runs only after the three views are found, because it uses keyboardView and
        // keyBoardFrameLayout.
        initKeyboard();
        keyboardView.setEmojiIvVisible(false);
        keyboardView.setSendBackground(Color.WHITE);
        keyboardView.setSendText("发布");
        keyboardView.setSendTextSize(18);
        keyboardView.setSendTextColor(getResources().getColor(R.color.main_text_selected_color));
        keyboardView.updateEmojiPanel(keyboardView.getKeyBoardHeight(), false);
        // On each layout pass, the frame is laid out as if no keyboard were shown (height 0), with
        // the bar visible.
        keyBoardFrameLayout.setOnLayoutListener(() -> InputMethodBaseController.adjustLayoutForKeyboardState(keyBoardFrameLayout, 0, keyboardView.getBarHeight(), false, false, true));
        // Collapsing the bar closes the activity.
        keyboardView.setOnKeyBoardExpandListener(expanded -> {
            if (!expanded) finish();
        });
        keyboardView.getSendTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is cleared even when nothing was sent, for example because the text
                // was empty or diaryId was -1.
                sendByReplyType();
                keyboardView.clearInput();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Release happens before super.onDestroy, while the activity is still valid.
        if (inputMethodController != null) {
            inputMethodController.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over whatever comes to the front.
        hideInputMethod();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are loaded here rather than in onCreate, so they are read again on every resume.
        loadIntentData();
        // Showing the soft keyboard directly in onResume can be ignored before the window has
        // focus, so the request is posted 100 ms later on this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (inputMethodController != null) {
                    inputMethodController.showKeyBoard(keyboardView.getEmojiEt());
                }
            }
        }, 100L);
    }

    /**
     * An empty key means delete one character backward. Any input only reaches the text field
     * while it has focus.
     */
    @Override
    public void onEmojiSelected(String key) {
        if (keyboardView == null) {
            return;
        }
        EmojiEditText emojiEt = keyboardView.getEmojiEt();
        if (emojiEt != null && emojiEt.isFocused()) {
            if (TextUtils.isEmpty(key)) {
                emojiEt.deleteBackward();
            } else {
                emojiEt.insertEmoji(key);
            }
        }
    }



}
