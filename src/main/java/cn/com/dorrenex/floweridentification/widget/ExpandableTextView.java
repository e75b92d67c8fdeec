package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.text.Layout;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;

/**
 * A text that shows at most COLLAPSED_LINES lines, with a toggle under it to show all of it or
 * fold it again. The toggle shows only when the text is longer than that.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 5;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean expanded;
    private OnExpandStateChangeListener onExpandStateChangeListener;

    public interface OnExpandStateChangeListener {
        /**
         * Called when the user taps the toggle, with the text view and the new state.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(getResources().getColor(R.color.main_text_normal_color));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(getResources().getColor(R.color.link_color));
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        updateState();
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
        // The line count is known only after layout, so the toggle is decided then.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                updateToggle();
            }
        });
    }

    public void setMovementMethod(MovementMethod movementMethod) {
        contentView.setMovementMethod(movementMethod);
    }

    /**
     * Sets the state without notifying the listener, e.g. when a recycled row is bound.
     */
    public void setExpand(boolean expand) {
        expanded = expand;
        updateState();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        onExpandStateChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        updateState();
        if (onExpandStateChangeListener != null) {
            onExpandStateChangeListener.onExpandStateChanged(contentView, expanded);
        }
    }

    private void updateState() {
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(expanded ? R.string.expandable_text_collapse : R.string.expandable_text_expand);
        updateToggle();
    }

    /**
     * The toggle is needed once the text takes more than the collapsed lines. Without an
     * ellipsize the text layout keeps every line, so the count is the same in both states.
     */
    private void updateToggle() {
        Layout layout = contentView.getLayout();
        if (layout == null) {
            return;
        }
        toggleView.setVisibility(layout.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
    }
}
