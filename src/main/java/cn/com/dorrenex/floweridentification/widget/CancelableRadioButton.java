package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A radio button that a second tap unchecks again, so its group can be left with no choice.
 */
public class CancelableRadioButton extends AppCompatRadioButton {

    public CancelableRadioButton(Context context) {
        super(context);
    }

    public CancelableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
        } else if (getParent() instanceof RadioGroup) {
            // Cleared through the group, so getCheckedRadioButtonId then reports -1.
            ((RadioGroup) getParent()).clearCheck();
        } else {
            setChecked(false);
        }
    }
}
