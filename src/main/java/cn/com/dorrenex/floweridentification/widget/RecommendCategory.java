/*
 * Shows a vertical list of category labels, keeps track of one selected label and reports clicks
 * to a listener. setItems rebuilds the labels from strings and tags each with its index. A click
 * reads that tag, moves the selected state to the clicked label and passes the index to the
 * listener.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import java.util.List;

public class RecommendCategory extends LinearLayout implements View.OnClickListener {
    private RecommendCategoryClickListener clickListener;
    /**
     * Maps each index to its label, matching the tag set on that label; setItems rebuilds it.
     */
    private SparseArray<TextView> itemViews = new SparseArray<>();
    private View selectedView;

    public RecommendCategory(Context context) {
        this(context, null);
    }

    public RecommendCategory(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendCategory(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // Until a listener is set, clicks do nothing, and the selection does not change either.
        if (clickListener != null) {
            int currentItem = (int) v.getTag();
            // set selected
            setSelectedItem(currentItem);
            clickListener.onItemSelected(currentItem);
        }
    }

    public void setClickListener(RecommendCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<String> items) {
        removeAllViews();
        itemViews.clear();

        if(null == items || items.size() == 0) {
            return;
        }
        TextView itemView;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            // Inflating without a root returns the layout's root view, which must be a TextView
            // for the cast to work.
            itemView = (TextView) inflate(getContext(), R.layout.recommend_category_textview, null);
            itemView.setText(items.get(i));
            itemView.setTag(i);
            itemView.setOnClickListener(this);
            itemViews.put(i, itemView);
            // The first label is only remembered here, not marked selected. setItems does not
            // reset selectedView, so a value from an earlier call is kept.
            if (selectedView == null) {
                // first item becomes the current selection
                selectedView = itemView;
            }

            addView(itemView);
            itemView.setPadding(0, ScreenUtil.dp2px(getContext(), 6), 0, 0);
        }
    }

    public void setSelectedItem(int position) {
        // Ignored before any items are set. For labels a, b, c, position 1 deselects the current
        // label and selects b. An unknown position only clears the old label's selected state and
        // leaves selectedView on it.
        if(selectedView == null)
            return;

        selectedView.setSelected(false);
        TextView itemView = itemViews.get(position);
        if(itemView != null) {
            itemView.setSelected(true);
            selectedView = itemView;
        }
    }

    public interface RecommendCategoryClickListener {
        void onItemSelected(int position);
    }
}
