/*
 * Builds a vertical form of single-choice condition sections from the definitions returned by
 * XmlUtils.loadQuestionConditionSelects, and reports which condition codes are picked. Each
 * section becomes a horizontal row holding a title and a wrapping RadioGroup of buttons whose tags
 * carry the condition codes. The sections are created in onFinishInflate, so setConditions and
 * state restore can only check buttons that exist after inflation. selectedConditions is a shared
 * scratch list: getConditions rebuilds it from the groups, while setConditions and
 * onRestoreInstanceState fill it and then check the matching buttons. Saved state stores the codes
 * as one string, formatted and parsed by QuestionConditionController.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.controller.QuestionConditionController;
import cn.com.dorrenex.floweridentification.data.QuestionConditionBean;
import cn.com.dorrenex.floweridentification.data.QuestionConditionSelectBean;
import cn.com.dorrenex.floweridentification.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionConditionSelectView extends LinearLayout {

    private static final String TAG = QuestionConditionSelectView.class.getName();
    /**
     * Holds one group per section that has items, in section order; getConditions walks these to
     * collect the checked codes.
     */
    private List<RadioGroup> radioGroups = new ArrayList<>();
    private List<String> selectedConditions = new ArrayList<>();

    /**
     * Instantiates a new Question condition select view.
     *
     * @param context the context
     */
    public QuestionConditionSelectView(final Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Question condition select view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public QuestionConditionSelectView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setVertical();

    }

    private void addConditionButton(final RadioGroup radioGroup, final QuestionConditionBean conditionBean) {

        // The tag carries the condition code, which getConditions reads back and
        // checkSelectedButtons searches for.
        RadioButton button = new CancelableRadioButton(getContext());
        button.setTag(conditionBean.getCode());
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.question_condition_selector);
        // State sets are matched in order, so the checked entry must come before the empty
        // catch-all: checked labels are white, and all others use main_text_selected_color.
        ColorStateList stateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{},
        }, new int[]{
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.main_text_selected_color),
        });
        button.setTextColor(stateList);
        button.setTextSize(14f);
        button.setText(conditionBean.getName());

        // A transparent button drawable hides the radio circle, leaving the background selector as
        // the only check indicator.
        button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.question_condition_select_label_height));
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginLeft);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginRight);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginTop);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginBottom);
        radioGroup.addView(button, layoutParams);
    }

    private void addConditionGroup(final List<QuestionConditionBean> conditionBeanList, final LinearLayout row) {
        // A section without items gets no group and adds nothing to radioGroups, though its row
        // and title are still shown.
        if (conditionBeanList == null || conditionBeanList.size() == 0) {
            return;
        }
        final RadioGroup radioGroup = new AutoNextLineRadioGroup(getContext());
        radioGroup.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        row.addView(radioGroup, layoutParams);
        radioGroups.add(radioGroup);
        for (QuestionConditionBean conditionBean : conditionBeanList) {
            addConditionButton(radioGroup, conditionBean);
        }
    }

    private void addTitleView(final String s, final LinearLayout row) {
        TextView titleView = new TextView(getContext());
        titleView.setText(s);
        titleView.setTextColor(getResources().getColor(R.color.main_text_selected_color));
        titleView.setTextSize(15f);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) getResources().getDimension(R.dimen.question_condition_select_label_height)
        );
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.question_condition_select_title_marginTop);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.question_condition_select_title_marginRight);
        row.addView(titleView, layoutParams);
    }

    private void setVertical() {
        setOrientation(VERTICAL);
    }

    private void addConditionSections() {

        // Section definitions are read each time this runs, which is once per inflation, from
        // onFinishInflate.
        List<QuestionConditionSelectBean> questionConditionSelectBeans = XmlUtils.loadQuestionConditionSelects();

        if (questionConditionSelectBeans == null || questionConditionSelectBeans.size() == 0) {
            return;
        }

        for (QuestionConditionSelectBean selectBean : questionConditionSelectBeans) {

            final LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = (int)getResources().getDimension(R.dimen.question_condition_select_bar_marginTop);
            rowParams.bottomMargin = (int)getResources().getDimension(R.dimen.question_condition_select_bar_marginBottom);

            // The row is attached before its children are added; within the row the title comes
            // first, then the group.
            addView(row, rowParams);

            addTitleView(selectBean.getName(), row);
            addConditionGroup(selectBean.getItems(), row);

        }
    }

    private void checkSelectedButtons() {

        // findViewWithTag searches the whole subtree and returns the first match, so a code shared
        // by two sections checks only the first button. Checking a button in a RadioGroup unchecks
        // its siblings, so if two codes belong to one section, the later one stays checked.
        // Unknown codes are skipped.
        for (String condition : selectedConditions) {
            View view = findViewWithTag(condition);
            if (view != null && view instanceof  RadioButton) {
                ((RadioButton) view).setChecked(true);
            }
        }

    }
    /**
     * Returns the internal list itself. The next getConditions, setConditions or restore clears
     * and refills it, so callers that keep the result will see it change.
     */
    public List<String> getConditions() {

        selectedConditions.clear();
        for (RadioGroup group : radioGroups) {

            int checkedId = group.getCheckedRadioButtonId();
            // NO_ID means nothing is checked in this group.
            if (checkedId != View.NO_ID) {
                RadioButton item = group.findViewById(checkedId);
                String s = (String) item.getTag();
                // Buttons with a null or empty tag are left out of the result.
                if (!TextUtils.isEmpty(s)) {
                    selectedConditions.add(s);
                }
            }
        }

        return selectedConditions;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        addConditionSections();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState below; the superclass state is
        // unwrapped and handed on before the codes are applied.
        SavedState savedState = ((SavedState) state);
        super.onRestoreInstanceState(savedState.getSuperState());

        if (selectedConditions == null) {
            selectedConditions = new ArrayList<>();
        }
        selectedConditions.clear();
        // The restored codes are applied through checkSelectedButtons, which relies on the buttons
        // already built in onFinishInflate.
        selectedConditions.addAll(QuestionConditionController.parseConditions(savedState.conditions));
        checkSelectedButtons();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);

        // Refreshes selectedConditions from the groups so the saved string reflects what is
        // checked at this moment.
        getConditions();
        if (selectedConditions != null) {
            savedState.conditions = QuestionConditionController.formatConditions(selectedConditions);
        }

        return savedState;
    }

    public void setConditions(List<String> conditions) {
        // Null or empty input is ignored, so this cannot clear the checks. Codes are only added:
        // buttons already checked in other groups stay checked.
        if (conditions == null || conditions.size() <= 0) {
            return;
        }

        selectedConditions.clear();
        selectedConditions.addAll(conditions);
        checkSelectedButtons();
    }

    /**
     * Carries the selected codes across recreation as a single string alongside the parent view
     * state.
     */
    static class SavedState extends View.BaseSavedState {

        String conditions;

        /**
         * Constructor called from {@link View#onSaveInstanceState()}
         *
         * @param superState The state of the superclass of this view
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in, ClassLoader classLoader) {
            super(in);
            // Read order must match writeToParcel: parent state first, then the conditions string.
            conditions = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(conditions);
        }

        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                // The plain variant delegates with a null class loader, and the constructor does
                // not use the loader.
                return createFromParcel(source, null);
            }

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source,loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
