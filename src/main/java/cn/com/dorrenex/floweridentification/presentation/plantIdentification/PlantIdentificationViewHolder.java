/*
 * Binds one Question to a list row that shows its first picture, its identification labels, the
 * poster's avatar and name, and a relative date. bindData stores the question and its position,
 * tags the item view with the question id, fills the image, label and user views, and sets the row
 * click. That click opens the detail screen with modelId and index, so setModelId must also be
 * called for each row. A label tap sends a vote or cancel request and updates the label view only
 * on success. A long click offers report or delete, and a confirmed delete removes the row through
 * the callback.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.OnDataSetChangeCallback;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.question.IdentificationDetailActivity2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.utils.controller.PlantIdentificationController;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.label.BaseLabelView;
import cn.com.dorrenex.floweridentification.widget.label.PlantIdentificationView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.PlantIdentificationOption;
import zenvavik.bean.nest.User;
import zenvavik.bean.post.Report;

import ptr.ptrview.HFRecyclerView;

/**
 * One holder is reused for many questions, so each bind overwrites every field and listener that
 * bindData sets.
 */
public class PlantIdentificationViewHolder extends HFRecyclerView.HFViewHolder {

    /**
     * Null until bindData runs; the row click and long-click handlers check it before acting.
     */
    Question question;
    /**
     * Only set through setModelId; it stays 0 if that is never called.
     */
    private int modelId;
    private int index;
    private static final String TAG = "PlantIdViewHolder";

    @BindView(R.id.plant_identification_iv)
    ImageView mImageView;

    @BindView(R.id.plant_identification_view)
    PlantIdentificationView mPlantIdentificationView;

    @BindView(R.id.plant_identification_user_avatar)
    ImageView mUserAvatarIv;

    @BindView(R.id.plant_identification_user_name)
    TextView mUserNameTv;

    @BindView(R.id.plant_identification_date)
    TextView mDateTv;

    @BindView(R.id.ll_identification_root)
    LinearLayout llRoot;


    /**
     * Taken from the item view and used for dialogs, strings and image loading.
     */
    Context context;


    public PlantIdentificationViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        // Fills the annotated view fields by their ids so the bind methods can use them.
        ButterKnife.bind(this, itemView);
    }


    /**
     * Only a successful request can remove the row; a failed request or a null callback leaves the
     * list unchanged.
     */
    private void deleteIdentification(final long id, final OnDataSetChangeCallback callback) {
        RemoteModule.deleteQuestion(id, new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    //由于View的复用机制，id是为了确保操作的view和删除的item是同一个
                    if (callback != null && (Long) itemView.getTag() ==
                            (id)) {
                        // The position is read when the response arrives, not when the delete was
                        // chosen.
                        callback.onItemRemoved(adapterPosition());
                    }
                }
            }
        });
    }

    /**
     * Registered again on every bind; modelId and index are read at click time, so the latest
     * values are used.
     */
    private void initClickListener() {
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question != null) {
                    IdentificationDetailActivity2.start(itemView.getContext(), modelId, index);
                    //此处的点击事件是该item的
                }

            }
        });
    }

    /**
     * data must be the same list that was given to setLabels, because the tapped position indexes
     * into it. State 3 is passed as isAddAnswer, together with whether the list already holds a
     * published vote.
     */
    private void setLabelClickListener(final List<PlantIdentificationOption> data) {
        mPlantIdentificationView.setOnItemClickListener(new BaseLabelView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                UmOnEvent.onEventWithEntries(UmOnEvent.IDENTIFY_LABEL_EVENT,
                        new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6", "\u5217\u8868\u9879\u7684\u6807\u7b7e"));
                PlantIdentificationOption labelData = data.get(position);
                if (labelData.isVote()) {
                    //取消标签
                    boolean isAddAnswer = question.getState() == 3;
                    boolean hasVoted = PlantIdentificationController.hasPublishedBefore(data);
                    // The cancel request needs only the option id.
                    PlantIdentificationController.cancelIdentify(isAddAnswer, hasVoted,
                            labelData.getId(),
                            new RemoteModule.OnRequestResultListener() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result) {
                                        //更新Label
                                        PlantIdentificationController.cancelVoteAt(mPlantIdentificationView, data,
                                                position);
                                    }
                                }
                            });
                } else {
                    //添加标签
                    boolean isAddAnswer = question.getState() == 3;
                    boolean hasVoted = PlantIdentificationController.hasPublishedBefore(data);
                    // Unlike the cancel request, a vote also sends the question id.
                    PlantIdentificationController.identify(isAddAnswer, hasVoted,
                            question.getId(), labelData.getId(), new RemoteModule.OnRequestResultListener() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result) {
                                        PlantIdentificationController.voteAt(mPlantIdentificationView, data,
                                                position);
                                    }
                                }
                            });
                }
            }
        });

    }

    /**
     * When options are missing or empty, the label view is hidden and no listener is set.
     */
    private void bindLabels() {
        List<PlantIdentificationOption> data = question.getPlantIdentificationOptions();
        if (data == null || data.isEmpty()) {
            mPlantIdentificationView.setVisibility(View.GONE);
            return;
        }
        List<PlantIdentificationOption> actualData;

        if (question.getState() != 3) {
            actualData = data;

        } else {
            // In state 3 only the first option is kept; with three options, state 3 shows one and
            // any other state shows all three.
            List<PlantIdentificationOption> noAnswerData = new ArrayList<>();
            noAnswerData.add(data.get(0));
            actualData = noAnswerData;
        }
        mPlantIdentificationView.setVisibility(View.VISIBLE);
        // The finished flag and the single-label list both come from state 3, so they always
        // agree.
        mPlantIdentificationView.setFinished(question.getState() == 3);
        mPlantIdentificationView.setLabels(actualData);
        // The listener gets actualData, so in state 3 any tap maps to the first option.
        setLabelClickListener(actualData);
    }

    /**
     * The image spans the full width and keeps the first picture's aspect ratio. For example,
     * maxWidth 1080 with an 800x600 picture gives 1080 * 600 / 800 = 810 pixels tall. With no
     * pictures, or a null first entry, the view is left as it was.
     */
    private void bindImage(int maxWidth) {
        List<PictureInfo> pictureInfos = question.getPictureInfos();
        if (pictureInfos != null && pictureInfos.size() > 0) {
            PictureInfo pictureInfo = pictureInfos.get(0);
            if (pictureInfo != null) {
                // The multiplication is done before the integer division, so the height keeps its
                // precision.
                int actualHeight = maxWidth * pictureInfo.getHeight() / pictureInfo.getWidth();
                //设置宽高

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actualHeight);
                mImageView.setLayoutParams(params);
                // The view is released first, the same way recycle does, before the new URL is
                // loaded.
                NbzGlide.releaseView(mImageView);
                NbzGlide.withContext(context).loadDefault
                        (pictureInfo.getMediumUrl()).noAnimation().into(mImageView);


            }
        }
    }

    /**
     * The date is computed against the clock at bind time, so it only changes when the row is
     * rebound.
     */
    private void bindUser() {
        User user = question.getUser();
        UserUtils.bindAvatarWithPlaceholder(mUserAvatarIv, user.getAvatar(), user.getId());
        UserUtils.bindTextWithHomeLink(mUserNameTv, user.getNickname(), user.getId());
        mDateTv.setText(TimeFormatUtils.formatRelativeTime(question.getCreationTime(), System.currentTimeMillis()));

    }

    /**
     * The confirm button is the only path to deleteIdentification; the cancel and dismiss handlers
     * do nothing.
     */
    final void showDeleteDialog(final long id, final OnDataSetChangeCallback callback) {
        DialogUtils.showConfirmDialogWithDismiss(context, "", context.getResources().getString(R.string.dialog_identify_delete_content),
                context.getString(R.string.dialog_ok), context.getString(R.string.dialog_cancel),
                R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //                    不要误删其他item
                        deleteIdentification(id, callback);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });

    }

    /**
     * Releases the row's image so the view holds nothing after it is recycled.
     */
    public void recycle() {
        NbzGlide.releaseView(mImageView);
    }


    /**
     * The menu is built on each long click from the question bound at that moment, so it follows
     * later rebinds.
     */
    public void bindLongClick(final OnDataSetChangeCallback callback) {
        llRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (question != null) {
                    final ArrayList<String> menu = new ArrayList<>();

                    // The two checks are opposites, so one call gets either report or delete,
                    // depending on whether the question belongs to the current user.
                    if (!UserUtils.isCurrentUser(question.getUserId())) {
                        menu.add(context.getString(R.string.report));
                    }
                    if (UserUtils.isCurrentUser(question.getUserId())) {
                        menu.add(context.getString(R.string.delete));
                    }

                    DialogUtils.createMenuListDialog(context, menu).setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            long questionId = question.getId();
                            // Entries are matched by their text, not their position, because which
                            // entries exist depends on ownership.
                            if (menu.get(position).equals(context.getString(R.string.report))) {
                                RemoteModule.openReport(context, Report.TYPE_QUESTION, questionId);
                            } else if (menu.get(position).equals(context.getString(R.string.delete))) {
                                showDeleteDialog(questionId, callback);
                            }
                        }
                    }).show();
                }
                // Returning true consumes the long press even when no question is bound, so no
                // normal click follows.
                return true;
            }
        });

    }


    @SuppressWarnings("unchecked")
    public void bindData(Question question, int position, int maxWidth) {
        this.question = question;
        // index is the position passed to bindData, while modelId comes from setModelId. The
        // detail screen receives both.
        this.index = position;
        // The root tag holds the position, while the item view tag holds the question id that
        // deleteIdentification reads back.
        llRoot.setTag(position);
        itemView.setTag(this.question.getId());
        bindImage(maxWidth);
        bindLabels();

        bindUser();
        initClickListener();
    }


    /**
     * Set separately from bindData; the row click passes it to the detail screen together with
     * index.
     */
    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
