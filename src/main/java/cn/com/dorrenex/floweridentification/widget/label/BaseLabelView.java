package cn.com.dorrenex.floweridentification.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorrenex.floweridentification.widget.FlowLines;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one label view per item, left to right, wrapping to a new line when a label does not fit.
 * Subclasses make and fill the label views; a tap on a label reports its position.
 */
public abstract class BaseLabelView<T> extends ViewGroup {

    protected final List<T> labels = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseLabelView(Context context) {
        super(context);
    }

    public BaseLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new, empty label view.
     */
    protected abstract View createLabelView();

    /**
     * Layout params of each label; their margins space the labels.
     */
    protected abstract MarginLayoutParams createLayoutParams();

    /**
     * Shows one item in its label view.
     */
    protected abstract void bindLabelView(View labelView, T data);

    /**
     * Replaces every label; a null list clears them.
     */
    public void setLabels(List<T> labels) {
        this.labels.clear();
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (T label : labels) {
            addLabel(label);
        }
    }

    public void addLabel(T label) {
        labels.add(label);
        View labelView = createLabelView();
        bindLabelView(labelView, label);
        labelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time, so removals before it are accounted for.
                int position = indexOfChild(v);
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        addView(labelView, createLayoutParams());
    }

    public void removeLabel(int position) {
        if (position < 0 || position >= labels.size()) {
            return;
        }
        labels.remove(position);
        removeViewAt(position);
    }

    /**
     * Shows the item at position again after it changed.
     */
    protected void refreshLabel(int position) {
        if (position >= 0 && position < labels.size() && position < getChildCount()) {
            bindLabelView(getChildAt(position), labels.get(position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = FlowLines.measure(this, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        FlowLines.layout(this, r - l);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p)
                : new MarginLayoutParams(p);
    }
}
