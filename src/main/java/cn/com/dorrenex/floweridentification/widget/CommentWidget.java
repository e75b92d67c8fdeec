/*
 * Shows one comment as text in an emoji text view, with the commenter's name and the replied-to
 * name made tappable. setComment prefixes the commenter's name and, when there is one, replyPrefix
 * plus the reply name. setCommentWithoutName prefixes only the reply part. Both rewrite
 * comment.content in place, set the spans and then call updateTextBounds to estimate where the
 * name boxes lie on the first line. onInterceptTouchEvent uses those boxes to pass taps on a name
 * through to the text view, whose spans report the user ID to the OnClickNameListener, and it
 * keeps every other touch for the layout itself.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import emoji.widget.EmojiTextView;

public final class CommentWidget extends RelativeLayout {
    /**
     * These are the pressed and background colours of the name links when the layout leaves those
     * attributes out.
     */
    private static final int defaultNameColor = 0xFF146001;
    private static final int defaultContentColor = 0xFF9C9C9C;

    private OnClickNameListener clickNameListener;
    private int linkColor;
    private int linkPressColor;
    private int linkBackgroundColor;

    /**
     * Its length is four characters, including the two trailing spaces, and that length sets the
     * span offsets below.
     */
    private String replyPrefix = "回复  ";

    private SimpleComment comment;
    private boolean showName = true;
    /**
     * Estimated hit boxes for the commenter's name and the reply name, in this layout's
     * coordinates. Both stay null until the first comment is set.
     */
    private RectF nameBounds;
    private RectF contentBounds;
    private EmojiTextView contentView;

    public CommentWidget(Context context) {
        this(context, null);
    }

    private boolean hasClickListener() {
        return clickNameListener != null;
    }

    /**
     * For userName "Ann", reply name "Bo" and content ":hi", the text becomes "Ann  回复  Bo:hi".
     * The first name span covers 0 to 3, and the reply span covers 3 + 2 + 4 = 9 to 11.
     */
    private void buildNameSpans() {
        boolean hasSubName;
        if (TextUtils.isEmpty(comment.replyUserName)) {
            hasSubName = false;
            // comment.content is overwritten, so the passed SimpleComment keeps the prefixed text
            // afterwards.
            comment.content = comment.userName + comment.content;
        } else {
            hasSubName = true;
            comment.content = comment.userName + "  " + replyPrefix + comment.replyUserName + comment.content;
        }
        SpannableString spannableString = new SpannableString(comment.content);
        int firstNameLength = comment.userName == null ? 0 : comment.userName.length();
        // The 2 covers the separator spaces between the names. Without a reply name, the reply
        // span starts and ends at firstNameLength and so is empty.
        int spanFrom2 = firstNameLength + (hasSubName ? 2 + replyPrefix.length() : 0);
        int spanTo2 = spanFrom2 + (comment.replyUserName == null ? 0 : comment.replyUserName.length());
        if (hasSubName)
            spannableString.setSpan(new TouchableSpan(getResources().getColor(R.color.main_text_normal_color), getResources().getColor(R.color.main_text_normal_color), getResources().getColor(R.color.white)) {
                @Override
                public void onClick(View widget) {

                }
            }, firstNameLength + 2, firstNameLength + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TouchableSpan(linkColor, linkPressColor, linkBackgroundColor) {
            @Override
            public void onClick(View widget) {
                if (clickNameListener != null) clickNameListener.onNameClick(comment.userId);
            }
        }, 0, firstNameLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TouchableSpan(linkColor, linkPressColor, linkBackgroundColor) {
            @Override
            public void onClick(View widget) {
                if (clickNameListener != null) clickNameListener.onNameClick(comment.replyUserId);
            }
        }, spanFrom2, spanTo2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        // The movement method is what routes taps on the text to the spans' onClick.
        contentView.setMovementMethod(new LinkTouchMovementMethod());
        updateTextBounds();
    }

    /**
     * With reply name "Bo" and content ":hi", the text becomes "回复  Bo:hi" and the reply span
     * covers 4 to 6. Without a reply name, the text is left as it is and carries no span.
     */
    private void buildContentSpans() {
        boolean hasSubName;
        if (!TextUtils.isEmpty(comment.replyUserName)) {
            hasSubName = true;
            comment.content = replyPrefix + comment.replyUserName + comment.content;
        } else {
            hasSubName = false;
        }
        SpannableString spannableString = new SpannableString(comment.content);
        int firstNameLength = replyPrefix.length();
        int spanTo = firstNameLength + (comment.replyUserName == null ? 0 : comment.replyUserName.length());
        if (hasSubName)
            spannableString.setSpan(new TouchableSpan(linkColor, linkPressColor, linkBackgroundColor) {
                @Override
                public void onClick(View widget) {
                    if (clickNameListener != null) clickNameListener.onNameClick(comment.replyUserId);
                }
            }, firstNameLength, spanTo, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spannableString);
        contentView.setMovementMethod(new LinkTouchMovementMethod());
        updateTextBounds();
    }

    /**
     * The boxes assume both names sit on the first text line. Each box is one font spacing tall
     * and is measured with the text view's paint.
     */
    private void updateTextBounds() {
        if (nameBounds == null) {
            nameBounds = new RectF();
            contentBounds = new RectF();
        }

        Paint paint = contentView.getPaint();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        int extraLeft = 0;
        int extraTop = 0;
        if (lp != null) {
            extraLeft = lp.leftMargin;
            extraTop = lp.topMargin;
        }
        // The left edge adds the text view's padding, this view's left margin and the scroll
        // offset. With padding 8, margin 4 and no scroll it is 12, and a name measured at 40
        // pixels then ends at 52.
        nameBounds.left = contentView.getPaddingLeft() + extraLeft + contentView.getScrollX();
        // When the name is hidden, the box has zero width, so isTouchingName never matches.
        nameBounds.right = nameBounds.left + (showName ? paint.measureText("" + comment.userName) : 0);
        nameBounds.top = contentView.getPaddingTop() + extraTop + contentView.getScrollY();
        nameBounds.bottom = nameBounds.top + paint.getFontSpacing();

        // The reply-name box starts after the commenter's name, when shown, plus the measured
        // width of the separator and replyPrefix.
        contentBounds.left = nameBounds.right + paint.measureText(showName ? "  " + replyPrefix : replyPrefix);
        contentBounds.right = contentBounds.left + paint.measureText("" + comment.replyUserName);
        contentBounds.top = nameBounds.top;
        contentBounds.bottom = nameBounds.bottom;
    }

    /**
     * The bounds are exclusive, so a touch exactly on an edge counts as outside.
     */
    private boolean isTouchingName(float x, float y) {
        return nameBounds != null
                && x > nameBounds.left
                && x < nameBounds.right
                && y > nameBounds.top
                && y < nameBounds.bottom;
    }

    private boolean isTouchingContent(float x, float y) {
        return contentBounds != null
                && x > contentBounds.left
                && x < contentBounds.right
                && y > contentBounds.top
                && y < contentBounds.bottom;
    }

    /**
     * Returning true takes the gesture away from the text view. Without a listener, every touch is
     * intercepted, so the links never fire. With a listener, only touches inside a name box reach
     * the text view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasClickListener()) return true;
        else {
            float x = ev.getX();
            float y = ev.getY();
            return !isTouchingName(x, y) && !isTouchingContent(x, y);
        }
    }

    /**
     * Each call prefixes comment.content again, so passing the same object twice repeats the
     * names.
     */
    public void setComment(SimpleComment comment) {
        this.comment = comment;
        showName = true;
        buildNameSpans();
    }

    public void setCommentWithoutName(SimpleComment comment) {
        this.comment = comment;
        showName = false;
        buildContentSpans();
    }

    /**
     * The listener is read when a span is tapped and when touches are intercepted, so it can be
     * set before or after the comment.
     */
    public void setOnClickNameListener(OnClickNameListener clickNameListener) {
        this.clickNameListener = clickNameListener;
    }

    public CommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // R.style.comment_widget supplies the defaults for any attribute the layout leaves out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommentWidget, 0, R.style.comment_widget);
        float fontSize;
        int fontColor;
        try {
            linkColor = ta.getColor(R.styleable.CommentWidget_cw_linkColor, getResources().getColor(R.color.font_color_main_green));
            linkPressColor = ta.getColor(R.styleable.CommentWidget_cw_linkPressColor, defaultNameColor);
            linkBackgroundColor = ta.getColor(R.styleable.CommentWidget_cw_linkBackgroundColor, defaultContentColor);
            fontSize = ta.getDimension(R.styleable.CommentWidget_cw_textSize, getResources().getDimension(R.dimen.font_size_diary_comment));
            fontColor = ta.getColor(R.styleable.CommentWidget_cw_fontColor, getResources().getColor(R.color.font_color_diary_comment));
        } finally {
            ta.recycle();
        }
        contentView = new EmojiTextView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Converting with COMPLEX_UNIT_PX returns the same pixel value, so emoji are drawn at the
        // text size.
        int emojiSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, fontSize, getResources().getDisplayMetrics());
        contentView.setEmojiconSize(emojiSize);
        contentView.setTextColor(fontColor);
        contentView.setLayoutParams(lp);

        addView(contentView);
    }

    /**
     * Holds the names, IDs and text of one comment. The widget changes content when it builds the
     * displayed text.
     */
    public static class SimpleComment {
        private String userName;
        private long userId;
        private String replyUserName;
        private long replyUserId;
        private String content;


        /**
         * A comment without a reply target: replyUserName stays null and replyUserId stays 0.
         */
        public SimpleComment(String name, long id, String content) {
            this.userId = id;
            this.userName = name;
            this.content = content;
        }

        public SimpleComment(String name, long id, String replyName, long replyId, String content) {
            this.userName = name;
            this.userId = id;
            this.replyUserName = replyName;
            this.replyUserId = replyId;
            this.content = content;
        }
    }

    public interface OnClickNameListener {
        void onNameClick(long userId);
    }

}
