/*
 * Rebuilds one row of round avatar views from a user list. Each call removes all children, then
 * adds one image per user, placed to the right of the previous one, and loads that user's avatar
 * through NbzGlide. A click on any avatar calls the single registered listener, which is not told
 * which user was clicked.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import java.util.List;

import zenvavik.bean.UserDetailInfo;

public class IdentificationListLayout extends SingleLineRelativeLayout {
    /**
     * A pixel size, used for both the width and the height of each avatar.
     */
    private static final int DEFAULT_SIZE = 72;
    private int size = DEFAULT_SIZE;
    private static final float DEFAULT_RATIO = 0.3f;
    private float ratio = DEFAULT_RATIO;
    private Context context;

    public IdentificationListLayout(Context context) {
        this(context, null);
    }

    public IdentificationListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentificationListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setUsers(List<UserDetailInfo> users) {
        // Clearing comes before the null check, so a null or empty list leaves the row empty.
        removeAllViews();
        if (users == null || users.size() <= 0) {
            return;
        }
        int lastid = View.NO_ID;
        for (int i = 0; i < users.size(); i++) {
            final CircleImageView v = new CircleImageView(context);
            // Ids from 100 up serve as anchors for the RIGHT_OF rules; e.g. the avatar with id 102
            // is placed right of id 101.
            v.setId(100 + i);
            v.setBorderColor(context.getResources().getColor(R.color.identification_detail_avatar_border));
            v.setBorderWidth(5);
            // The local drawable stays shown until the Glide load replaces it.
            v.setImageResource(R.drawable.avatar);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.identify_option_head_margin), 0, 0, 0);
            // The first avatar gets no rule, so it sits at the start of the row with only its left
            // margin.
            if (lastid != View.NO_ID)
                lp.addRule(RelativeLayout.RIGHT_OF, lastid);
            lastid = v.getId();
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setUsers still receives
                    // clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick();
                    }
                }
            });
            addView(v, lp);
            NbzGlide.withContext(context).load(users.get(i).getAvatar()).into(v);
        }
    }

    public void setIdentificationOnclickListener(IdentificationOnclickListener listener) {
        onItemClickListener = listener;
    }

    private IdentificationOnclickListener onItemClickListener;

    public interface IdentificationOnclickListener {
        void onItemClick();
    }
}
