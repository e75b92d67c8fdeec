/*
 * Plugs users into BaseLabelView: it supplies an inflated item layout and wrap-content layout
 * parameters for each label, and sets each item's text to the user's nickname. The setLabels
 * override only adds a debug log after the base call.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.widget.label.BaseLabelView;

import java.util.List;

import zenvavik.bean.UserDetailInfo;

public class IdentificationUserView extends BaseLabelView<UserDetailInfo> {
    private static final String TAG = "IdentificationUserView";

    public IdentificationUserView(Context context) {
        super(context);
    }

    public IdentificationUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createLabelView() {
        // The root of this layout must be a TextView, because bindLabelView casts the item to
        // TextView.
        return View.inflate(getContext(), R.layout.layout_identification_user, null);
    }

    @Override
    protected LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void bindLabelView(View labelView, UserDetailInfo data) {
        // Logs before binding; a null data here would fail on the getNickname call below.
        Log.d(TAG, "initLabelView: " + labelView + " data=" + data);
        ((TextView) labelView).setText(data.getNickname());
    }

    @Override
    public void setLabels(List<UserDetailInfo> labels) {
        super.setLabels(labels);
        // Logged after super, so the labels have already been handed to the base class.
        Log.d(TAG, "setLabels: " + labels);
    }
}
