/*
 * Shows identification options as checkable labels. createLabelView builds a checked text view
 * whose text turns white when checked, and createLayoutParams spaces the labels with right and
 * bottom margins. bindLabelView writes each option's text and its checked state. The finished flag
 * is read only when a label is bound, so it affects only labels bound after it is set.
 */
package cn.com.dorrenex.floweridentification.widget.label;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import cn.com.dorrenex.floweridentification.R;

import zenvavik.bean.nest.PlantIdentificationOption;

/**
 * The identification options of a question as labels: the plant name with its vote count, the
 * option the current user voted for checked. A finished question shows the names only.
 */
public class PlantIdentificationView extends BaseLabelView<PlantIdentificationOption> {

    private boolean finished;

    public PlantIdentificationView(Context context) {
        super(context);
    }

    public PlantIdentificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set before setLabels; labels shown already keep their text until refreshed.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Shows the option at index again after its vote changed.
     */
    public void refreshOption(int index) {
        refreshLabel(index);
    }

    @Override
    protected View createLabelView() {
        AppCompatCheckedTextView labelView = new AppCompatCheckedTextView(getContext());
        // At density 2.75 the side padding is 33 px and the minimum height 82 px, because 30 *
        // 2.75 = 82.5 is truncated.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        labelView.setPadding(padding, 0, padding, 0);
        labelView.setMinHeight((int) (30 * density));
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        labelView.setBackgroundResource(R.drawable.question_condition_selector);
        // States are matched in order and the empty set matches any state, so it must stay last;
        // otherwise checked labels would never get the white colour.
        labelView.setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{},
        }, new int[]{
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.main_text_selected_color),
        }));
        return labelView;
    }

    @Override
    protected MarginLayoutParams createLayoutParams() {
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        return params;
    }

    @Override
    protected void bindLabelView(View labelView, PlantIdentificationOption option) {
        AppCompatCheckedTextView textView = (AppCompatCheckedTextView) labelView;
        // An option named Rose with 5 votes reads "Rose 5" while the question is open and "Rose"
        // once it is finished.
        textView.setText(finished ? option.getName() : option.getName() + " " + option.getVotes());
        // Checked follows isVote, so the label of the current user's vote gets the checked text
        // colour.
        textView.setChecked(option.isVote());
    }
}
