/*
 * Fills one question row in a header-and-footer recycler list, and handles its photo tap,
 * long-press menu and topic links. The constructor looks up the child views once. bind(question)
 * stores the question, tags the item view with its id, and fills user, date, location, photos and
 * counts. bindContent, bindPhotoClick and setItemLongClick read the stored question, so they do
 * nothing until bind has received a non-null one. A Glide listener records whether the first
 * thumbnail loaded, and the photo tap checks that flag; the delete callback checks the view tag
 * against the deleted id.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.answer.TopicActivity;
import cn.com.dorrenex.floweridentification.presentation.showphoto.ShowPhotosAnimActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.LinkTouchTextView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.RoundRectBgTextView;
import cn.com.dorrenex.floweridentification.widget.deform.ImageViewInfo;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoUtil;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBean;
import cn.com.dorrenex.floweridentification.widget.deform.PictureBeanUtil;
import cn.com.dorrenex.floweridentification.widget.spannable.LinkTouchMovementMethod;
import cn.com.dorrenex.floweridentification.widget.spannable.TouchableSpan;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import common.tool.SystemTools;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Collection;
import zenvavik.bean.Question;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;
import zenvavik.bean.post.Report;

import ptr.ptrview.HFRecyclerView;

/**
 * One instance is reused across many questions as the list recycles rows, so every bind step must
 * overwrite or hide what the previous question left behind.
 */
public class QuestionViewHolder extends HFRecyclerView.HFViewHolder {
    // 头像
    private CircleImageView hostPhoto;
    // 姓名
    private TextView hostName;
    // 时间
    private TextView dateText;
    // 内容
    private LinkTouchTextView contentText;
    // 示意图
    private ImageView firstPhotoView;
    // 更多图
    private ImageView morePhotosView;

    // 专属、等级、type
    private RoundRectBgTextView userTypeText;
    private RoundRectBgTextView honorText;

    // 评论数
    private TextView answerCountText;
    // 观看数
    private TextView viewCountText;

    // 地名
    private TextView locationText;
    private LinearLayout locationLayout;

    /**
     * Null until bind gets a non-null question. The click listeners read this field when they
     * fire, not when they are set, so after a rebind they act on the newly bound question.
     */
    Question question;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        hostPhoto = (CircleImageView) itemView.findViewById(R.id.question_host_photo_civ);
        hostName = (TextView) itemView.findViewById(R.id.question_host_name_tv);
        dateText = (TextView) itemView.findViewById(R.id.question_date_tv);
        contentText = (LinkTouchTextView) itemView.findViewById(R.id.question_content_tv);
        userTypeText = (RoundRectBgTextView) itemView.findViewById(R.id.question_user_type_tv);
        honorText = (RoundRectBgTextView) itemView.findViewById(R.id.question_user_honor_tv);
        firstPhotoView = (ImageView) itemView.findViewById(R.id.question_first_photo_iv);
        morePhotosView = (ImageView) itemView.findViewById(R.id.question_more_photos_iv);

        answerCountText = (TextView) itemView.findViewById(R.id.question_answer_number_tv);
        viewCountText = (TextView) itemView.findViewById(R.id.question_view_number_tv);

        locationText = (TextView) itemView.findViewById(R.id.question_location_tv);
        locationLayout = (LinearLayout) itemView.findViewById(R.id.question_location_ll);
    }

    /**
     * Returns true only when topic equals an entry of excludeTopics; a null or empty array gives
     * false. topic must be non-null because equals is called on it; split results never are.
     */
    private boolean containsTopic(String topic, @Nullable String[] excludeTopics) {
        boolean contain =  false;
        if (excludeTopics != null && excludeTopics.length > 0) {
            for (String excludeTopic : excludeTopics) {
                if (topic.equals(excludeTopic)) {
                    contain = true;
                    break;
                }
            }
        }
        return contain;
    }

    private void setAvatar(String remoteUrl, long userId) {
        // The user id is passed along with the URL so the avatar is bound together with a link to
        // that user's home page.
        UserUtils.bindAvatarWithHomeLink(hostPhoto, remoteUrl, userId);
    }

    private void setName(String name, long userId) {
        UserUtils.bindTextWithHomeLink(hostName, name, userId);
    }

    /**
     * Visibility follows the boolean returned by UserUtils.showHonorLabel.
     */
    private void showHonor(Integer honor) {
        if (UserUtils.showHonorLabel(honorText, honor)) {
            honorText.setVisibility(View.VISIBLE);
        } else {
            honorText.setVisibility(View.GONE);
        }
    }

    private void showUserType(int type) {
        // Only type 2 shows the label; every other value hides it.
        if (type == 2) {
            userTypeText.setVisibility(View.VISIBLE);
            UserUtils.showUserTypeLabel(userTypeText, type);
        } else {
            userTypeText.setVisibility(View.GONE);
        }
    }

    private void bindAnswerCount() {
        int answerCount = question.getAnswerCount();
        answerCountText.setText(NumFormatUtils.formatCount(answerCount));
    }

    private void bindDate() {
        long questionTime = question.getCreationTime();
        // The relative text is computed against the clock at bind time and stays as it is until
        // the row is bound again.
        String date = TimeFormatUtils.formatRelativeTime(questionTime, System.currentTimeMillis());
        dateText.setText(date);
    }

    private void bindLocation() {
        String location = question.getRegionFullName();
        // A null or empty region hides the whole location layout, not just its text.
        if (TextUtils.isEmpty(location)) {
            locationLayout.setVisibility(View.GONE);
        }  else {
            locationLayout.setVisibility(View.VISIBLE);
            locationText.setText(location);
        }
    }

    /**
     * Reset by bind and set by the Glide listener below; bindPhotoClick reads it to decide whether
     * a tap may open the viewer.
     */
    private boolean firstPhotoLoaded = false;
    private void bindPhotos() {
        List<PictureInfo> photoInfos = question.getPictureInfos();

        if (photoInfos != null && photoInfos.size() > 0) {
            firstPhotoView.setVisibility(View.VISIBLE);
            // The view is cleared first because a recycled holder may still show, or be loading,
            // the previous question's picture.
            NbzGlide.withContext(itemView.getContext()).clearView(firstPhotoView);
            NbzGlide.withContext(itemView.getContext())
                    .load(photoInfos.get(0).getSmallUrl())
                    .placeholder(R.drawable.default_image)
                    .noAnimation()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onResourceReady(Bitmap resource,
                                         Object model,
                                         Target<Bitmap> target,
                                         DataSource dataSource,
                                         boolean isFirstResource) {
                            firstPhotoLoaded = true;
                            // Returning false leaves Glide to do its normal work of putting the
                            // bitmap into the view; the listener only records the outcome.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                         Object model,
                                         Target<Bitmap> target,
                                         boolean isFirstResource) {
                            firstPhotoLoaded = false;
                            // A failed load leaves the flag false, so taps on the placeholder are
                            // ignored.
                            return false;
                        }
                    })
                    .into(firstPhotoView);

            // Every PictureInfo of the question gets its small URL as the thumbnail loading URL,
            // before the list is handed to PictureBeanUtil on a tap. This changes objects owned by
            // the Question itself.
            for (PictureInfo pictureInfo : photoInfos) {
                pictureInfo.setThumbnailLoadingUrl(pictureInfo.getSmallUrl());
            }

            // The extra icon only signals that there is more than one picture; for example, three
            // pictures show it and a single picture hides it.
            if (photoInfos.size() > 1) {
                morePhotosView.setVisibility(View.VISIBLE);
            } else {
                morePhotosView.setVisibility(View.GONE);
            }

        } else {
            // A null or empty picture list hides both image views.
            firstPhotoView.setVisibility(View.GONE);
            morePhotosView.setVisibility(View.GONE);
        }
    }

    private void bindUser() {
        User user = question.getUser();
        // A null user leaves the avatar, name and labels untouched, so they keep whatever an
        // earlier bind put there.
        if (user != null) {
            setAvatar(user.getAvatar(), user.getId());
            showUserType(user.getType());
            showHonor(user.getHonor());
            setName(user.getNickname(), user.getId());
        }
    }

    private void bindViewCount() {
        int viewCount = question.getViewCount();
        viewCountText.setText(NumFormatUtils.formatCount(viewCount));
    }

    /* ================================= external methods  =========================================*/
    public void releaseImages() {
        // Clears the two image views this holder loads into, so their requests and bitmaps are
        // released when the row is no longer shown.
        NbzGlide.withContext(hostPhoto.getContext()).clearView(hostPhoto);
        NbzGlide.withContext(firstPhotoView.getContext()).clearView(firstPhotoView);
    }

    public void bindPhotoClick() {
        // With no bound question the listener is not set at all.
        if (question == null) {
            return;
        }

        firstPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the first thumbnail has loaded for the current bind.
                if (!firstPhotoLoaded) {
                    return;
                } else {
                    List<PictureInfo> srcList = question.getPictureInfos();
                    ImageView imageView = (ImageView) v;
                    // The tapped view's on-screen info is captured as the origin for the beans
                    // built from the full picture list.
                    ImageViewInfo origin = PhotoUtil.fromImageView(imageView);
                    List<PictureBean> pictureBeanList = PictureBeanUtil.createWithType(srcList, origin, PictureBean.HANDLE_TYPE.ALL);
                    // The cast requires createWithType to return an ArrayList.
                    ShowPhotosAnimActivity.launchWithIndex(itemView.getContext(), (ArrayList<PictureBean>) pictureBeanList, -1, -1);
                }
            }
        });
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setItemLongClick(final OnDataSetChangeCallback callback) {
        // Without a bound question, no long-press listener is set.
        if (question == null) {
            return;
        }

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean result = false;
                // 如果没有登陆，不处理
                if (!UserUtils.isLogin()) {
                    // Returning false when logged out leaves the long press unconsumed.
                    return result;
                }
                final Context context = v.getContext();
                MenuListDialog menuListDialog = null;
                // The delete entry is added only when the question has a user and that user is the
                // one logged in.
                if (question.getUser() != null && UserUtils.isCurrentUser(question.getUser().getId())) {
                    menuListDialog = DialogUtils.createMenuListDialogWithItems(context,
                            context.getString(R.string.report),
                            context.getString(R.string.collect),
                            context.getString(R.string.copy),
                            context.getString(R.string.delete));
                } else {
                    menuListDialog = DialogUtils.createMenuListDialogWithItems(context,
                            context.getString(R.string.report),
                            context.getString(R.string.collect),
                            context.getString(R.string.copy));
                }

                menuListDialog.setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onMenuItemClick(int id) {
                        // Ids follow the order of the strings passed to createMenuListDialogWithItems. Id 3
                        // exists only in the menu built for the current user's own question.
                        if (id == 0) { // 举报
                            RemoteModule.openReport(context,Report.TYPE_QUESTION, question.getId());
                        } else if (id == 1) { // 收藏
                            RemoteModule.collect(context, Collection.TYPE_QUESTION, question.getId());
                        } else if (id == 2) { // 复制
                            SystemTools.copyToClipboard(MainApplication.getInstance(),
                                    question.getDescription());
                        } else if (id == 3) { // 删除
                            // The id is copied before the request, because a rebind can replace
                            // the question field before the response arrives.
                            final long questionId = question.getId();
                            RemoteModule.deleteQuestion(question.getId(), new RemoteModule.OnRequestResultListener() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        // 删除完成时该条目可能已被复用，需确认仍是同一问题
                                        Long tag = (Long) itemView.getTag();
                                        // bind sets the tag to the question id each time. If the
                                        // row was rebound to another question, the tag differs
                                        // from the copied id and no removal is reported.
                                        // adapterPosition() gives the row's position at callback
                                        // time.
                                        if (callback != null && tag == questionId) {
                                            callback.onItemRemoved(adapterPosition());
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                menuListDialog.show();
                // Returning true consumes the long press, so the item's click listener does not
                // also fire.
                result = true;
                return result;
            }
        });
    }

    public void bind(Question question) {
        if (question == null) {
            return;
        }

        // Cleared before the new photo load starts, so a tap while the new question's picture is
        // still loading is ignored.
        firstPhotoLoaded = false;
        // The delete callback in setItemLongClick compares this tag with the id it deleted.
        itemView.setTag(question.getId());
        // Must be assigned before the bind steps below, since each of them reads the field.
        this.question = question;
        bindUser();
        bindDate();
        bindLocation();
        bindPhotos();
        bindAnswerCount();
        bindViewCount();
    }

    /**
     * 绑定内容以及话题
     * @param allowClickTopic 是否显示话题
     */
    public void bindContent(boolean allowClickTopic, String... excludeTopics) {
        if (question == null) {
            return;
        }

        // When allowClickTopic is false the topic string is empty, and only the plain description
        // is shown.
        String topicContent = allowClickTopic ? question.getTopics() : "";
        String description = question.getDescription();
        if (TextUtils.isEmpty(topicContent)) {
            contentText.setText(description);
        } else {
            // The string is split on a literal pipe and the loop starts at index 1, so the first
            // piece is always skipped. For example, "|rose|lily" splits to "", "rose", "lily", and
            // only rose and lily are candidates.
            String[] topics = topicContent.split("\\|");
            String oldStr = "";
            List<String> need = new ArrayList<>();
            for (int i = 1; i < topics.length; i++) {
                String topic = topics[i];
                if (!containsTopic(topic, excludeTopics)) {
                    // Each kept topic adds "#topic " to the prefix, in order. With "|rose|lily"
                    // and lily excluded, the prefix is "#rose " and need holds only rose.
                    oldStr += "#" + topic + " ";
                    need.add(topic);
                }
            }
            // The spans index into this combined text, so the prefix must be built exactly as the
            // offsets below expect.
            SpannableString spannableString = new SpannableString(oldStr + description);
            int oldEndIndex = 0;
            int oldIndex = 0;
            int topicInde = 0;
            for (final String topic : need) {
                // Each prefix takes topic length plus 2 characters, but its span covers only
                // "#topic". For every topic after the first, the start moves one past the previous
                // end to skip the space. For "#rose #lily ", the spans are 0 to 5 and 6 to 11.
                if (topicInde != 0) {
                    oldIndex += 1;
                }
                oldEndIndex = oldIndex + topic.length() + 1;
                TouchableSpan touchableSpan = new TouchableSpan(itemView.getResources().getColor(R.color.font_color_blue),
                        itemView.getResources().getColor(R.color.font_color_blue),
                        itemView.getResources().getColor(R.color.pressed_gray_background)) {
                    @Override
                    public void onClick(View widget) {
                        // The topic is captured per span, so each link opens its own topic.
                        TopicActivity.start(itemView.getContext(), topic);
                    }
                } ;
                spannableString.setSpan(touchableSpan, oldIndex, oldEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                topicInde++;
                oldIndex = oldEndIndex;
            }

            contentText.setText(spannableString);
            // The movement method is set only on this branch; the plain-text branch leaves it
            // unchanged, so a recycled view keeps the one from an earlier bind.
            contentText.setMovementMethod(new LinkTouchMovementMethod());
        }
    }
}
