/*
 * A tab item that inflates tab_item_recommend into itself and wraps a gradient text label, an icon
 * and a placeholder view. Selection switches the label between bold and normal and shows or hides
 * the icon. The ivTabGone flag makes the icon take no space instead of merely staying invisible.
 * getTabViewWidth and getOffset report sizes derived from these visibility flags, and
 * currentPosition is stored for callers to read back.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.GradientColorText;

/**
 * 首页tab
 */

public class RecommendTabView extends LinearLayout {

    public GradientColorText tabTextView;

    public ImageView tabIconView;

    private View viewHolder;

    /**
     * When true, setTabSelected keeps the icon GONE in the unselected state and never shows it
     * when selected, and getTabViewWidth leaves the icon out.
     */
    private boolean ivTabGone = false;

    /**
     * Mirrors the placeholder's visibility so that getOffset can read it without querying the
     * view.
     */
    private boolean viewHolderVisible = false;

    private int currentPosition;


    public RecommendTabView(Context context) {
        this(context, null);
    }

    public RecommendTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {

        // Inflating with this as the root attaches the layout's children to this view and returns
        // this, so the findViewById calls search those children.
        View include = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_recommend, this);
        tabTextView = (GradientColorText) include.findViewById(R.id.tv_tab);
        tabIconView = (ImageView) include.findViewById(R.id.iv_tab);
        viewHolder = include.findViewById(R.id.view_holder);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Returns the standard dimension in pixels only when the icon is VISIBLE and the placeholder
     * is hidden. For example, a selected tab without ivTabGone and without the placeholder gets
     * the offset, while an unselected tab, whose icon is INVISIBLE, gets 0.
     */
    public int getOffset() {
        if (tabIconView.getVisibility() == VISIBLE && !viewHolderVisible) {
            return getContext().getResources().getDimensionPixelOffset(R.dimen.standard);
        } else {
            return 0;
        }
    }

    /**
     * Uses measured widths, so the result is only meaningful after a measure pass; before that
     * both widths are 0. An INVISIBLE icon still counts, because it still occupies space.
     */
    public int getTabViewWidth() {
        int width;
        if (ivTabGone) {
            width = tabTextView.getMeasuredWidth();
        } else {
            width = tabTextView.getMeasuredWidth() + tabIconView.getMeasuredWidth();
        }
        return width;
    }


    public void setCurrentPosition(int mCurrentPosition) {
        this.currentPosition = mCurrentPosition;
    }

    public void setDirection(GradientColorText.Direction direction) {
        tabTextView.setDirection(direction);
    }

    public void setProgress(float progress) {
        tabTextView.setProgress(progress);
    }

    public void setTabName(String tabName) {
        tabTextView.setText(tabName);
    }

    public void setTabSelected(boolean selected) {
        if (selected) {
            tabTextView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            tabTextView.setSelected(true);
            if (!ivTabGone)
                this.tabIconView.setVisibility(VISIBLE);
        } else {
            tabTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            tabTextView.setSelected(false);
            // INVISIBLE keeps the icon's space, so the tab's width does not change between states.
            // GONE is used only when ivTabGone is set.
            this.tabIconView.setVisibility(ivTabGone ? GONE : INVISIBLE);
        }
    }

    public void setViewHolderVisible(boolean viewHolderVisible) {
        this.viewHolderVisible = viewHolderVisible;
        viewHolder.setVisibility(viewHolderVisible ? VISIBLE : GONE);
    }

    public void setmIvTabGone(boolean ivTabGone) {
        this.ivTabGone = ivTabGone;
        // The icon is hidden here at once; later setTabSelected calls decide its visibility from
        // the flag.
        this.tabIconView.setVisibility(GONE);
    }
}
