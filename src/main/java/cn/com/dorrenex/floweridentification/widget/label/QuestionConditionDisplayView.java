/*
 * Turns condition codes into display names and shows them as plain text labels. setConditions
 * looks up each code in the list that XmlUtils.loadQuestionConditions returns. It collects the
 * matched names in code order and passes them to setLabels. bindLabelView only sets the text, and
 * each label gets 8dp by 2dp padding and 6dp right and bottom margins.
 */
package cn.com.dorrenex.floweridentification.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.QuestionConditionBean;
import cn.com.dorrenex.floweridentification.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions of a question (its tag codes) as labels with their names from
 * res/xml/question_condition_display.
 */
public class QuestionConditionDisplayView extends BaseLabelView<String> {

    public QuestionConditionDisplayView(Context context) {
        super(context);
    }

    public QuestionConditionDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the names of the given codes in the order of the codes; unknown codes are left out.
     */
    public void setConditions(List<String> codes) {
        // The list is never null, so a null codes list still calls setLabels, with no names.
        List<String> names = new ArrayList<>();
        if (codes != null) {
            // Loaded once per call, before the loop; each code then scans it from the start.
            List<QuestionConditionBean> conditions = XmlUtils.loadQuestionConditions();
            for (String code : codes) {
                for (QuestionConditionBean condition : conditions) {
                    // A null code matches nothing and adds no label.
                    if (code != null && code.equals(condition.getCode())) {
                        names.add(condition.getName());
                        // Only the first matching condition counts; a code given twice adds its
                        // name twice.
                        break;
                    }
                }
            }
        }
        setLabels(names);
    }

    @Override
    protected View createLabelView() {
        TextView labelView = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        int horizontal = (int) (8 * density);
        // At density 2 this is 16 px sideways and 4 px above and below.
        int vertical = (int) (2 * density);
        labelView.setPadding(horizontal, vertical, horizontal, vertical);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setTextColor(getResources().getColor(R.color.main_text_selected_color));
        labelView.setBackgroundResource(R.drawable.search_label_baike);
        return labelView;
    }

    @Override
    protected MarginLayoutParams createLayoutParams() {
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        return params;
    }

    @Override
    protected void bindLabelView(View labelView, String name) {
        ((TextView) labelView).setText(name);
    }
}
