/*
 * Two-option text switch: a left and a right TextView from widget_text_toggle whose backgrounds
 * and text colours swap to mark the selected side. The selection is numbered 1 for left and 2 for
 * right, both in currentSelect and in the index passed to OnToggleClickListener. Only the
 * two-argument constructor inflates the layout and selects the left side. setCurrentSelect changes
 * the look without notifying the listener, while a click does both.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;

public class TextToggleWidget extends LinearLayout implements View.OnClickListener {
    public static interface OnToggleClickListener {
        void onToggle(int index);
    }

    private TextView rightButton;
    private TextView leftButton;
    /**
     * 1 means left and 2 means right; the two-argument constructor sets 1 again by calling
     * selectLeft.
     */
    private int currentSelect = 1;
    private OnToggleClickListener toggleListener;

    public int getCurrentSelect() {
        return currentSelect;
    }

    @Override
    public void onClick(View v) {
        // Any click that is not on the left button counts as the right one. The listener is told
        // after the look changes, even if that side was already selected.
        if (v.getId() == R.id.text_toggle_0) {
            selectLeft();
            if (toggleListener != null) {
                toggleListener.onToggle(1);
            }
        } else {
            selectRight();
            if (toggleListener != null) {
                toggleListener.onToggle(2);
            }
        }
    }

    public TextToggleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_text_toggle, this);
        leftButton = (TextView) findViewById(R.id.text_toggle_0);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.text_toggle_1);
        rightButton.setOnClickListener(this);

        // default selected left
        selectLeft();
    }

    public TextToggleWidget(Context context) {
        super(context);
    }

    /**
     * Any value other than 1, such as 0 or 3, selects the right side.
     */
    public void setCurrentSelect(int currentSelect) {
        if (currentSelect == 1) {
            selectLeft();
        } else {
            selectRight();
        }
    }

    /**
     * Left gets the selected background and white text, and right gets the unselected background
     * and the switcher colour.
     */
    private void selectLeft() {
        Drawable selectedBG = getResources().getDrawable(R.drawable.text_toggle_widget_left_bg_selected);
        Drawable unSelectedBG = getResources().getDrawable(R.drawable.text_toggle_widget_right_bg_unselected);

        rightButton.setTextColor(getResources().getColor(R.color.special_column_switcher));
        leftButton.setBackground(selectedBG);
        rightButton.setBackground(unSelectedBG);
        leftButton.setTextColor(Color.WHITE);

        currentSelect = 1;
    }

    /**
     * Mirrors selectLeft with the sides swapped and sets currentSelect to 2.
     */
    private void selectRight() {
        Drawable selectedBG = getResources().getDrawable(R.drawable.text_toggle_widget_right_bg_selected);
        Drawable unSelectedBG = getResources().getDrawable(R.drawable.text_toggle_widget_left_bg_unselected);

        leftButton.setTextColor(getResources().getColor(R.color.special_column_switcher));
        rightButton.setBackground(selectedBG);
        leftButton.setBackground(unSelectedBG);
        rightButton.setTextColor(Color.WHITE);

        currentSelect = 2;
    }

    public void setToggleClickListner(OnToggleClickListener listener) {
        toggleListener = listener;
    }
}
