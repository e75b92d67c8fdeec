/*
 * A clickable text span that opens UserProtocolActivity with its type when tapped; its look is
 * restyled after ClickableSpan's defaults.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.UserProtocolActivity;

public class MyClickText extends ClickableSpan {
    private Context context;
    private int type = 0;
    /**
     * The context is kept for both the click and the colour lookup.
     */
    public MyClickText(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void onClick(@NonNull View widget) {
       UserProtocolActivity.start(context, type);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first, so the lines below override the colour and underline it sets.
        super.updateDrawState(ds);
        // 设置文本的颜色
        ds.setColor(context.getResources().getColor(R.color.press_login_pdu_selector));
        // 不要下划线
        ds.setUnderlineText(false);
    }
}
