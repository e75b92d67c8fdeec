/*
 * A settings-style row that inflates its own layout and fills its text, icon and divider from
 * MineItem XML attributes. It also shows an unread dot that can pulse. setDotVisible is the only
 * path that changes the dot: it shows or hides it from the event's unreadCount and starts the
 * pulse only when autoRefresh is set.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.NotificationCenterEvent;

public class MyItemView extends LinearLayout {
    /**
     * Loaded once in init and reused by every setDotVisible call; its repeat settings are set
     * again before each start.
     */
    private Animation dotAnimation;

    @BindView(R.id.tv_text)
    TextView mText;
    @BindView(R.id.iv_image)
    ImageView mImage;
    @BindView(R.id.view_line)
    View mLine;
    @BindView(R.id.cd_information)
    View mCdInformation;

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs once per instance; attrs is null when the
     * view is built from code.
     */
    public MyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout's children to this view, so the binding
        // finds tv_text and the other ids. Binding must come before the attribute reads below,
        // which write into the bound fields.
        View view = inflate(context, R.layout.view_mine_item, this);
        ButterKnife.bind(this, view);

        dotAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dot_scale);

        // With null attrs no values are found: text and drawable come back null and showLine is
        // false, so the divider is GONE.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineItem);
        try {
            mText.setText(ta.getString(R.styleable.MineItem_mi_text));
            mImage.setImageDrawable(ta.getDrawable(R.styleable.MineItem_mi_icon));
            mLine.setVisibility(ta.getBoolean(R.styleable.MineItem_mi_showLine, false) ? VISIBLE : GONE);
        } catch (Exception e) {

        } finally {
            // Recycled in finally so the TypedArray is returned even when a setter throws.
            ta.recycle();
        }

    }

    /**
     * An unreadCount of 0 or less hides the dot. A repeat count of 2 with RESTART plays the scale
     * animation three times in all.
     */
    public void setDotVisible(NotificationCenterEvent event) {
        boolean isNotice = event.unreadCount > 0;
        mCdInformation.setVisibility(isNotice ? VISIBLE : GONE);
        if (isNotice) {
            if (event.autoRefresh) {
                dotAnimation.setRepeatMode(Animation.RESTART);
                dotAnimation.setRepeatCount(2);
                mCdInformation.startAnimation(dotAnimation);
            }
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
