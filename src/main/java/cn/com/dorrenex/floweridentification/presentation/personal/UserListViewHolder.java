/*
 * Holds one row's avatar, name and signature views and fills them from a UserDetailInfo. The views
 * are bound once in the constructor, and bind runs each time the row is shown for a new position.
 */
package cn.com.dorrenex.floweridentification.presentation.personal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import emoji.widget.EmojiTextView;

import zenvavik.bean.UserDetailInfo;

class UserListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_user_avatar)
    CircleImageView mAvatar;
    @BindView(R.id.tv_user_name)
    EmojiTextView mName;
    @BindView(R.id.tv_user_signature)
    TextView mSignature;

    /**
     * Taken from the item view and used as the context for the avatar image loads.
     */
    private Context context;

    public UserListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void bind(UserDetailInfo info){
        NbzGlide.withContext(context)
                .load(info.getAvatar())
                .into(mAvatar);

        // The signature is set as given, so an empty one leaves the line blank, unlike the
        // placeholder text used in PersonalInfoActivity.
        mName.setText(info.getNickname());
        mSignature.setText(info.getSignature());
    }
}
