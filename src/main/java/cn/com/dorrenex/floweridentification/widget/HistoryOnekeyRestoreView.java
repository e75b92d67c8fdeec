/*
 * Shows a restore counter as "current/max" text and a progress bar, both in a layout inflated into
 * this frame. setTotal must run first: it sets the maximum, resets the count to zero and refreshes
 * both views. Each call to increment then advances the label and the bar by one.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;

public class HistoryOnekeyRestoreView extends FrameLayout {

    @BindView(R.id.tv_count)
    TextView mTvCount;
    @BindView(R.id.pb_restore)
    ProgressBar mPbRestore;
    private int maxCount;
    private int currentCount;

    public HistoryOnekeyRestoreView(Context context) {
        super(context);
        init();
    }

    public HistoryOnekeyRestoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistoryOnekeyRestoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With a null parent the XML root's layout attributes are not applied, and addView below
        // gives the content default frame parameters.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_onkey_restore_history, null);
        // Binds against the inflated content so both fields are set before any setter runs.
        ButterKnife.bind(this, contentView);
        // Swallow clicks so they don't reach the views underneath
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.addView(contentView);
    }

    public void setTotal(int count) {
        maxCount = count;
        currentCount = 0;
        mPbRestore.setMax(maxCount);
        mTvCount.setText(currentCount + "/" + maxCount);
        mPbRestore.setProgress(currentCount);
    }

    /**
     * The count has no upper bound: with max 5 a sixth call shows "6/5", while the progress bar
     * itself caps its progress at its max.
     */
    public void increment() {
        currentCount++;
        mTvCount.setText(currentCount + "/" + maxCount);
        mPbRestore.setProgress(currentCount);
    }
}
