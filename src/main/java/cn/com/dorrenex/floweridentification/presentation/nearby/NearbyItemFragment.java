/*
 * Shows one detail card at a time inside the fragment's root view: either a question card or a
 * nearby-item card, chosen by the type of the object passed to showItem. Each card's holder is
 * inflated on first use, appended to the root view and kept, so later calls only toggle visibility
 * and rebind data. showItem must run after onCreateView, because both card paths read getView()
 * and cast it to a ViewGroup. The question holder fills its views from a Question, while the
 * nearby holder is only made visible.
 */
package cn.com.dorrenex.floweridentification.presentation.nearby;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.nest.User;

public class NearbyItemFragment extends Fragment {
    /**
     * Both holders start null, are created on first use and are then reused by every later
     * showItem call.
     */
    private NearViewHolder nearViewHolder;
    private NearbyQAViewHolder qaViewHolder;

    public static final String TYPE_PLANT = "010";
    public static final String TYPE_QUESTION = "001";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_nearby_item, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Any Question goes to the question card; every other value, null included, shows the nearby
     * card without reading the argument.
     */
    public void showItem(Parcelable parcelableExtra) {
        if (parcelableExtra instanceof Question) {
            showQuestionItem((Question)parcelableExtra);
        } else {
            showNearItem();
        }
    }



    /**
     * Hides both cards first, so only the nearby card ends up visible.
     */
    private void showNearItem() {
        hideNearItem();
        if (qaViewHolder != null) {
            qaViewHolder.itemView.setVisibility(View.GONE);
        }
        if (nearViewHolder == null) {
            // Inflated with the root as parent for layout params but with attachToRoot false, so
            // it is added explicitly just below, and only once.
            nearViewHolder = new NearViewHolder(LayoutInflater.from(getView().getContext())
                    .inflate(R.layout.map_item_detail_layout, (ViewGroup) getView(), false));
            ViewGroup root = (ViewGroup) getView();
            root.addView(nearViewHolder.itemView);
        }
        nearViewHolder.show();
    }

    private void hideNearItem() {
        if (nearViewHolder != null) {
            nearViewHolder.itemView.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the nearby card; bindQuestion makes the question card visible itself.
     */
    private void showQuestionItem(Question question) {
        hideNearItem();

        if (qaViewHolder == null) {
            qaViewHolder = new NearbyQAViewHolder(LayoutInflater.from(getView().getContext())
                    .inflate(R.layout.item_nearby_qa, (ViewGroup) getView(), false));
            ViewGroup root = (ViewGroup) getView();
            root.addView(qaViewHolder.itemView);
        }
        qaViewHolder.bindQuestion(question);
    }


    /**
     * Plain holder for the nearby card; it extends RecyclerView.ViewHolder only to reuse itemView
     * and is not given any data here.
     */
    public static class NearViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView iv_pic;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;

        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_loc)
        TextView tv_loc;

        public NearViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }

        public void show() {
            this.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Question card holder; the whole card reacts to click and long click, and the topic label has
     * its own click.
     */
    public static class NearbyQAViewHolder extends ImageGroupViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private Question question;

        @BindView(R.id.nearby_qa_avatar)
        ImageView nearbyQaAvatar;
        @BindView(R.id.nearby_qa_username)
        TextView nearbyQaUsername;
        @BindView(R.id.nearby_qa_date)
        TextView nearbyQaDate;
        @BindView(R.id.nearby_qa_title)
        TextView nearbyQaTitle;
        @BindView(R.id.nearby_qa_label)
        TextView nearbyQaLabel;
        @BindView(R.id.nearby_qa_viewCount)
        TextView nearbyQaViewCount;
        @BindView(R.id.nearby_qa_commentCount)
        TextView nearbyQaCommentCount;
        @BindView(R.id.nearby_qa_location)
        TextView location;



        public NearbyQAViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        /**
         * Sets each of this holder's views from the question on every call, so a reused holder
         * shows nothing from the previous question; question must be non-null.
         */
        public void bindQuestion(Question question) {
            this.question = question;
            this.itemView.setVisibility(View.VISIBLE);

            bindPictures(question.getPictureInfos());

            User user = question.getUser();
            nearbyQaCommentCount.setText(String.valueOf(question.getAnswerCount()));
            nearbyQaDate.setText(TimeFormatUtils.formatRelativeTime(question.getCreationTime(), System.currentTimeMillis()));

            // Only the first non-empty topic is shown. Topics are split on a literal '|', which is
            // escaped because split takes a regex. For example "|roses||care" gives ["", "roses",
            // "", "care"]; the empties are dropped and the label reads "roses". A string made only
            // of separators leaves no topic, so the label is hidden.
            if(TextUtils.isEmpty(question.getTopics())){
                nearbyQaLabel.setVisibility(View.GONE);
            }else{
                String topics = question.getTopics();
                String[] parts = topics.split("\\|");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < parts.length; i++) {
                    String topic = parts[i];
                    if(!TextUtils.isEmpty(topic)){
                        list.add(topic);
                    }
                }
                if (list.isEmpty()) {
                    nearbyQaLabel.setVisibility(View.GONE);
                } else {
                    nearbyQaLabel.setVisibility(View.VISIBLE);
                    nearbyQaLabel.setText(list.get(0));
                }
            }
            nearbyQaTitle.setText(question.getDescription());
            location.setText(question.getRegionFullName());
            nearbyQaViewCount.setText(String.valueOf(question.getViewCount()));


            // With no user, a default avatar and the unknown-name string take the place of the
            // linked avatar and nickname.
            if (user != null){
                UserUtils.bindAvatarWithHomeLink(nearbyQaAvatar, user.getAvatar(), question.getUserId());
                UserUtils.bindTextWithHomeLink(nearbyQaUsername, user.getNickname(), question.getUserId());
            }else{
                nearbyQaAvatar.setImageResource(R.drawable.avatar);
                nearbyQaUsername.setText(R.string.unknown);
            }
        }


        @Override
        public void onClick(View v) {
        }

        @OnClick(R.id.nearby_qa_label)
        public void onLabelClick() {
        }


        /**
         * Returning true consumes the long press, so no click follows it.
         */
        @Override
        public boolean onLongClick(View v) {

            return true;
        }

    }
}
