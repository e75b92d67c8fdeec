/*
 * Shows a full-width popup with a title and a message at the top of an Activity's window as soon
 * as it is constructed, with no animation; dismiss hides it if it is still showing.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;

public class TopPopupWindow {

    PopupWindow popup;

    /**
     * context must be an Activity, since its decor view anchors the popup and the cast throws for
     * any other Context.
     */
    public TopPopupWindow(Context context, String content, String title) {
        popup = new PopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.top_dialog_layout2, null);
        final TextView titleTV = (TextView) v.findViewById(R.id.top_dialog_title);
        final TextView contentTV = (TextView) v.findViewById(R.id.top_dialog_content);
        titleTV.setText(title);
        contentTV.setText(content);
        popup.setContentView(v);
        // Outside touches do not dismiss the popup, so the caller closes it through dismiss.
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A style of 0 turns off the enter and exit animation.
        popup.setAnimationStyle(0);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void dismiss() {
        // Calls made after the popup is hidden do nothing.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
