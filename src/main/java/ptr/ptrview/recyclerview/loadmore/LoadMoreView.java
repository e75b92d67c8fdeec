/*
 * Builds a centered row in code with a small progress bar and a text label, and shows or hides
 * them for each load-more state. A tap after a failure becomes a retry. The retry goes through
 * setLoadMoreState(LOADING), which redraws the row and notifies the base class's listener.
 */
package ptr.ptrview.recyclerview.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.robu.listviewlib.R;

/**
 * A spinner with "loading" while more is loading, "load failed" (a tap tries again) after a
 * failure, and nothing otherwise.
 */
public class LoadMoreView extends BaseLoadMoreView implements View.OnClickListener {
    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted to pixels: at density 2.0 the padding is 24 px and
        // the spinner is 40 px square.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        // The base constructor never calls showState, so DEFAULT is applied here to hide both
        // children from the start.
        showState(LOAD_MORE_STATE.DEFAULT);
    }

    @Override
    protected void showState(LOAD_MORE_STATE state) {
        progressBar.setVisibility(state == LOAD_MORE_STATE.LOADING ? VISIBLE : GONE);
        // DEFAULT shows nothing, LOADING shows the spinner and text, and LOAD_FAIL shows the text
        // only; the text is left unchanged for DEFAULT because it is hidden.
        textView.setVisibility(state == LOAD_MORE_STATE.DEFAULT ? GONE : VISIBLE);
        if (state == LOAD_MORE_STATE.LOADING) {
            textView.setText(R.string.loading);
        } else if (state == LOAD_MORE_STATE.LOAD_FAIL) {
            textView.setText(R.string.load_failed);
        }
    }

    @Override
    public void onClick(View v) {
        // A failed load is tried again on a tap.
        if (getLoadMoreState() == LOAD_MORE_STATE.LOAD_FAIL) {
            setLoadMoreState(LOAD_MORE_STATE.LOADING);
        }
    }
}
