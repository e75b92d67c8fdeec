/*
 * Shows a horizontal row of up to three voter avatars followed by a short vote-count label.
 * bindUsers clears the row and rebuilds it on every call, so it can be called again on reuse. Each
 * avatar is bound with its user's id through UserUtils. Tapping the label opens ThumbsListActivity
 * for the given entity id and type.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.ThumbsListActivity;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import java.util.List;

import zenvavik.bean.nest.User;

public class VotePoraitList extends LinearLayout {

    private Context context;

    public VotePoraitList(Context context) {
        this(context, null);
        this.context = context;
    }


    public VotePoraitList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void bindUsers(final List<User> list, int total, final long entityId, final int entityType) {

        // Clearing comes before the empty check, so a null or empty list leaves the row blank with
        // no label.
        removeAllViews();
        if (list == null || list.isEmpty()) return;
        // Caps the avatars at three. Five users give three avatars.
        int count = list.size() > 3 ? 3 : list.size();
        for (int i = 0; i < count; i++) {
            User user = list.get(i);
            @SuppressLint("InflateParams")
            FrameLayout frameLayout = (FrameLayout) inflate(context, R.layout.user_avatar15, null);
            CircleImageView civ = frameLayout.findViewById(R.id.civ_15dp);
            // Passes the user's avatar and id to UserUtils.bindAvatarWithHomeLink for this circle
            // image.
            UserUtils.bindAvatarWithHomeLink(civ, user.getAvatar(), user.getId());
            addView(frameLayout);
        }

        TextView text = new TextView(context);
        // 2 dp of left padding, converted to pixels, separates the label from the last avatar.
        text.setPadding(ScreenUtil.dp2px(context, 2), 0, 0, 0);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // total above 3 is formatted into vote_more_than_three, for example a total of 8.
        // Otherwise vote_less_three is shown without any number.
        text.setText(total > 3 ? String.format(getResources().getString(R.string.vote_more_than_three), total) : getResources().getString(R.string.vote_less_three));
        text.setTextColor(getContext().getResources().getColor(R.color.main_text_normal_color));
        addView(text);

        // Only the label opens the list screen. Avatar taps are handled by whatever UserUtils
        // binds.
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThumbsListActivity.launch(context, entityId, entityType);
            }
        });
    }
}
