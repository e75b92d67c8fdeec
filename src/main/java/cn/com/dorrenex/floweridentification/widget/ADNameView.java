package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 广告名称：单行，放不下时以跑马灯滚动，离开页面时暂停
 */
public class ADNameView extends AppCompatTextView {

    public ADNameView(Context context) {
        this(context, null);
    }

    public ADNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        // The marquee runs only while the view is selected.
        setSelected(true);
    }

    /**
     * Stops the marquee; the text stays where it is.
     */
    public void pause() {
        setSelected(false);
    }
}
