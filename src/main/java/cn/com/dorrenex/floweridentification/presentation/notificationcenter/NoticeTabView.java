package cn.com.dorrenex.floweridentification.presentation.notificationcenter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;

/**
 * Custom tab view: a name and a small dot that marks unread items. The dot starts hidden.
 */
public class NoticeTabView extends LinearLayout {

    private TextView tabNameView;
    private View dotView;

    /**
     * True while the dot is hidden. Kept apart from the view so callers can re-apply it after a
     * selection change.
     */
    private boolean dotTabGone = true;

    public NoticeTabView(Context context) {
        this(context, null);
    }

    public NoticeTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View include = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_notice, this);
        tabNameView = (TextView) include.findViewById(R.id.tv_notice_tab_name);
        dotView = include.findViewById(R.id.view_notice_tab_dot);
        setDotTabGone(true);
    }

    public void setTabName(String tabName) {
        tabNameView.setText(tabName);
    }

    public void setTabSelected(boolean selected) {
        tabNameView.setSelected(selected);
        tabNameView.setTypeface(Typeface.SANS_SERIF, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public boolean getDotTabGone() {
        return dotTabGone;
    }

    public void setDotTabGone(boolean gone) {
        dotTabGone = gone;
        dotView.setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * How far the indicator shifts to stay under the name: the dot's width plus its margin while
     * the dot shows, otherwise 0.
     */
    public int getOffset() {
        if (dotView.getVisibility() == VISIBLE) {
            LayoutParams params = (LayoutParams) dotView.getLayoutParams();
            return params.width + params.leftMargin;
        }
        return 0;
    }
}
