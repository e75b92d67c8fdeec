/*
 * Shows voters as rows with avatar, nickname and signature, and a tap opens that voter's home
 * page. onCreateViewHolder inflates a row, and the holder binds its views through ButterKnife.
 * onBindViewHolder fills the row from the Voter at that position, attaches the click handlers and
 * shows the divider on every row except the last. The adapter keeps the caller's list rather than
 * a copy, so the row count and contents follow that list.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.homepage.HomePageActivity1;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import java.util.List;

import zenvavik.bean.Voter;
import zenvavik.bean.nest.User;

public class ThumbsListAdapter extends RecyclerView.Adapter<ThumbsListAdapter.ThumbsViewHolder> {
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    private List<Voter> voters;

    public ThumbsListAdapter(List<Voter> voters) {
        this.voters = voters;
    }

    @Override
    public int getItemCount() {
        return voters.size();
    }

    @Override
    public void onBindViewHolder(ThumbsViewHolder holder, int position) {
        Voter voter = voters.get(position);
        holder.bindVoter(voter);
        holder.bindUserClick(voter);

        // With three voters, positions 0 and 1 show the divider and position 2 hides it. Both
        // branches are needed because a recycled row keeps the visibility set for its earlier
        // position.
        if (position == voters.size() - 1) {
            holder.hideLine();
        } else {
            holder.showLine();
        }
    }

    @Override
    public ThumbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbs_list, parent, false);
        return new ThumbsViewHolder(v);
    }


    static class ThumbsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbs_avatarImageView)
        CircleImageView avatar;

        @BindView(R.id.thumbs_nameTextView)
        TextView name;

        @BindView(R.id.thumbs_signatureTextView)
        TextView signature;

        @BindView(R.id.thumbs_list_line)
        View line;


        public ThumbsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both the whole row and the avatar open the voter's page. The listeners capture this
         * voter and are replaced on every bind, so a recycled row opens the page of the voter it
         * now shows.
         */
        void bindUserClick(final Voter voter) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePageActivity1.start(v.getContext(), voter.getUserId());
                }
            });

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomePageActivity1.start(view.getContext(), voter.getUserId());
                }
            });
        }

        void hideLine() {
            line.setVisibility(View.GONE);
        }


        void bindVoter(Voter voter) {
            User user = voter.getUser();
            // With no nested user the method returns before setting any view, leaving whatever the
            // row showed before.
            if(user == null) {
                return;
            }

            NbzGlide.withContext(itemView.getContext()).load(user.getAvatar()).into(avatar);
            name.setText(user.getNickname());
            signature.setText(user.getSignature());
        }

        void showLine() {
            line.setVisibility(View.VISIBLE);
        }
    }
}
