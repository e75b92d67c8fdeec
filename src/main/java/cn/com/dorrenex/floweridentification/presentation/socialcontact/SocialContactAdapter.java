/*
 * Binds one row per followed user or fan, showing the avatar, nickname, signature and a
 * follow-state button. Tapping the row opens that user's home page. Tapping the button unfollows
 * or follows through UserAttetionUtil and, on success, posts a SocialContactBean carrying the new
 * state. The adapter does not change its own items. SocialContactListFragment receives that event,
 * updates the matching item's follow flag in the list and asks for a redraw.
 */
package cn.com.dorrenex.floweridentification.presentation.socialcontact;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.SocialContactBean;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.UserAttetionUtil;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import de.greenrobot.event.EventBus;

import java.util.List;

import zenvavik.bean.FollowsOrFensiBean;
import zenvavik.utils.RequestConstants;

public class SocialContactAdapter extends RecyclerView.Adapter<SocialContactAdapter.SocialContactViewHolder> {
    private List<FollowsOrFensiBean> contacts;
    private RequestConstants.SOCIAL_CONTACT contactType;

    /**
     * The list is kept by reference, so items changed by the owning fragment appear at the next
     * bind.
     */
    public SocialContactAdapter(List<FollowsOrFensiBean> contacts, RequestConstants.SOCIAL_CONTACT contactType, Context context) {
        this.contacts = contacts;
        this.contactType = contactType;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if(contacts!=null&&contacts.size()>0){
            return  contacts.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final SocialContactViewHolder holder, final int position) {
        final FollowsOrFensiBean item = contacts.get(position);
        if(item.getUserInfo()!=null){
            NbzGlide.withContext(holder.attentionText.getContext()).clearView(holder.avatarView);
            NbzGlide.withContext(holder.attentionText.getContext()).load(item.getUserInfo().getAvatar()).into(holder.avatarView);
        }

        // Missing user info or nickname gives an empty name, so a recycled row does not keep
        // showing the previous user's name.
        if(item.getUserInfo()!=null&&item.getUserInfo().getNickname()!=null){
            holder.nameView.setText(item.getUserInfo().getNickname());
        }else{
            holder.nameView.setText("");
        }
        // Without a signature, a fixed placeholder line is shown instead.
        if(item.getUserInfo()!=null&&item.getUserInfo().getSignature()!=null){
            holder.contentView.setText(item.getUserInfo().getSignature());
        }else{
            holder.contentView.setText("落花时节又逢君......");
        }
        // The four checks cover each combination of the two flags once, so exactly one runs and
        // resets icon, label and colour on a recycled row: following only shows the followed
        // label, both flags the mutual label, and follower only or neither the follow label in the
        // darker colour.
        if(item.isRelationFollow()&&!item.isRelationFollower()){
            holder.statusIcon.setImageResource(R.drawable.attention_left_one);
            holder.attentionText.setText("已关注");
            holder.attentionText.setTextColor(Color.parseColor("#9b9b9b"));

        }
        if(item.isRelationFollower()&&item.isRelationFollow()){
            holder.statusIcon.setImageResource(R.drawable.attention_left_two);
            holder.attentionText.setText("互相关注");
            holder.attentionText.setTextColor(Color.parseColor("#9b9b9b"));
        }
        if(item.isRelationFollower()&&!item.isRelationFollow()){
            holder.statusIcon.setImageResource(R.drawable.attention_left_image);
            holder.attentionText.setText("关注TA");
            holder.attentionText.setTextColor(Color.parseColor("#4a4a4a"));
        }
        if((!item.isRelationFollower())&&(!item.isRelationFollow())){
            holder.statusIcon.setImageResource(R.drawable.attention_left_image);
            holder.attentionText.setText("关注TA");
            holder.attentionText.setTextColor(Color.parseColor("#4a4a4a"));
        }

        // Listeners are replaced on every bind so they capture the item now at this position, not
        // one from an earlier bind of this recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomePageActivity1.start(holder.attentionText.getContext(),item.getUserInfo().getId());
            }
        });
        holder.attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current flag chooses the request: a followed user is unfollowed, and anyone
                // else is followed.
                if(item.isRelationFollow()){
                    UserAttetionUtil.removeAttention(item.getUserInfo().getId(), new UserAttetionUtil.OnAttentionListner() {
                        @Override
                        public void onSuccess() {
                            // Reports the user as no longer followed; the row is redrawn only
                            // after the list fragment handles this event.
                            EventBus.getDefault().post(new SocialContactBean(item.getUserInfo().getId(),false));

                        }

                        // On failure no event is posted and the row keeps its current state.
                        @Override
                        public void onFailure() {

                        }
                    });
                }else{
                    UserAttetionUtil.addAttention(item.getUserInfo().getId(), new UserAttetionUtil.OnAttentionListner() {
                        @Override
                        public void onSuccess() {
                            // Reports the user as now followed, so a fan's row shows the mutual
                            // label once redrawn.
                            EventBus.getDefault().post(new SocialContactBean(item.getUserInfo().getId(),true));

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
            }
        });
    }

    @Override
    public SocialContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_contact_item
                        , parent, false);
        return  new SocialContactViewHolder(view);
    }



    /**
     * Looks up the row's views once per inflated row, so binding does not search the layout again.
     */
    static class SocialContactViewHolder extends RecyclerView.ViewHolder{
        RoundRectImageView avatarView;//头像
        ImageView statusIcon;//关注左图标
        TextView nameView;
        TextView contentView;
        TextView attentionText;
        LinearLayout attentionLayout;//关注按钮布局

        public SocialContactViewHolder(View itemView) {
            super(itemView);
            avatarView = (RoundRectImageView) itemView.findViewById(R.id.social_contact_image);
            statusIcon = (ImageView) itemView.findViewById(R.id.social_contact_attention_status);
            attentionText = (TextView) itemView.findViewById(R.id.social_contact_attention_text);
            nameView = (TextView) itemView.findViewById(R.id.social_contact_name);
            contentView = (TextView) itemView.findViewById(R.id.social_contact_content);
            attentionLayout = (LinearLayout) itemView.findViewById(R.id.attention_status_ly);
        }
    }


}
