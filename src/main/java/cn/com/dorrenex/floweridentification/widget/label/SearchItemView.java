/*
 * Shows keyword strings as single-line text labels. createLabelView builds a text view with 12dp
 * by 6dp padding, centred 13sp text and a background drawable. createLayoutParams adds 10dp right
 * and bottom margins, and bindLabelView sets the keyword as the text.
 */
package cn.com.dorrenex.floweridentification.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;

/**
 * Search keywords (records or hot searches) as tappable labels.
 */
public class SearchItemView extends BaseLabelView<String> {

    public SearchItemView(Context context) {
        super(context);
    }

    public SearchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLabelView() {
        TextView labelView = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        int horizontal = (int) (12 * density);
        int vertical = (int) (6 * density);
        labelView.setPadding(horizontal, vertical, horizontal, vertical);
        labelView.setGravity(Gravity.CENTER);
        // A long keyword stays on one line instead of wrapping, so each label stays one text line
        // tall.
        labelView.setSingleLine(true);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        labelView.setTextColor(getResources().getColor(R.color.main_text_normal_color));
        labelView.setBackgroundResource(R.drawable.bg_recommend_search);
        return labelView;
    }

    @Override
    protected MarginLayoutParams createLayoutParams() {
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // At density 3 this is 30 px between labels and between rows.
        int margin = (int) (10 * getResources().getDisplayMetrics().density);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        return params;
    }

    @Override
    protected void bindLabelView(View labelView, String keyword) {
        ((TextView) labelView).setText(keyword);
    }
}
