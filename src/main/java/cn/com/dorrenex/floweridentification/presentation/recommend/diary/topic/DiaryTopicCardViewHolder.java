/*
 * Binds one DiaryTopic into a card row. The first line shows the type name, two spaces and the
 * title, with the type part colored and bold. Below it come the author's avatar and name linked to
 * their home page, the creation time, the introduction, and one line of view and participant
 * counts.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;

import emoji.widget.EmojiTextView;

import zenvavik.bean.DiaryTopic;

import ptr.ptrview.HFRecyclerView;

/**
 * 话题专辑-话题内容卡片！
 */
public class DiaryTopicCardViewHolder extends HFRecyclerView.HFViewHolder {
    private Context context;
    private CircleImageView avatarImage;
    private EmojiTextView userNameText;
    private EmojiTextView contentText;
    private TextView timeText, viewCountText, topicContentText;

    public DiaryTopicCardViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        avatarImage = itemView.findViewById(R.id.civ_diary_avatar);
        userNameText = itemView.findViewById(R.id.etv_diary_user_name);
        contentText = itemView.findViewById(R.id.etv_diary_content);
        timeText = itemView.findViewById(R.id.tv_diary_time);
        viewCountText = itemView.findViewById(R.id.tv_diary_viewCount);
        topicContentText = itemView.findViewById(R.id.tv_topic_content);
        itemView.setBackground(null);
    }

    public void bindTopic(DiaryTopic topic) {
        // A null topic leaves the whole card as it was last bound.
        if (topic == null) {
            return;
        }
        String topicType = topic.getTypeName();
        String prefix = topicType + "  ";
        // For type name "Daily" and title "Roses" the text is "Daily  Roses", and both spans cover
        // indices 0 to 7: the five letters plus the two spaces.
        String content = prefix + topic.getTitle();
        SpannableString spannableString = new SpannableString(content);
        // highlight the type name together with the two separating spaces
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.main_text_selected_color)), 0, topicType.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same range as the color span, so only the prefix is bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, topicType.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        topicContentText.setText(spannableString);

        // Without a user the method stops after the title, so the avatar, name, time, introduction
        // and counts keep the values from the row's previous bind.
        if (topic.getUser() == null) {
            return;
        }

        UserUtils.bindAvatarWithHomeLink(avatarImage, topic.getUser().getAvatar(), topic.getUser().getId());
        UserUtils.bindTextWithHomeLink(userNameText, topic.getUser().getNickname(), topic.getUser().getId());
        timeText.setText(TimeFormatUtils.formatTime(topic.getCreationTime()));
        String introduction = topic.getIntroduction();
        contentText.setText(introduction);
        // Both counts share one label, separated by two spaces.
        viewCountText.setText(topic.getViewCount() + "人已浏览  " + topic.getParticipantCount() + "人已参与话题");
    }
}
