/*
 * Shows a list of MineVideoBottomBean entries in a RecyclerView as video cards, plus a placeholder
 * row for entries whose item type is not 0. Each card fills in title, author, counts, avatar and a
 * relative date, and loads a cover whose height follows the picture's aspect ratio. A tap opens
 * the player on the whole list at that position. A long press opens a menu whose entries depend on
 * the list type and on whether the current user owns the video. Confirmed removals go to
 * RemoteModule, and a successful result is announced on the default EventBus rather than applied
 * to the list here.
 */
package cn.com.dorrenex.floweridentification.presentation.videolist;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.DeleteVideoBean;
import cn.com.dorrenex.floweridentification.events.MyCollectionVideoBean;
import cn.com.dorrenex.floweridentification.events.MyColletionVideoEmptyBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UserUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.MineVideoBottomBean;
import zenvavik.bean.post.Report;
import zenvavik.utils.RequestConstants;

public class VideoListBaseAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller and with VideoPlayActivity, which gets this same list on tap. The
     * adapter never adds or removes entries itself.
     */
    private List<MineVideoBottomBean> videoList;
    Context context;
    /**
     * Target cover width in pixels, from which loadCover derives each cover's height.
     */
    private int imageWidth;
    /**
     * Chooses the long-press menu: the collection type offers removal from the collection, and any
     * other type offers deleting the user's own video.
     */
    RequestConstants.VIDEO_LIST videoListType;

    public VideoListBaseAdapter(List<MineVideoBottomBean> videoList, RequestConstants.VIDEO_LIST videoListType, Context context, int imageWidth) {
        this.context = context;
        this.videoList = videoList;
        this.videoListType = videoListType;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give a count of 0, so the adapter can be built before
        // data arrives.
        return (videoList != null && videoList.size() > 0) ? videoList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry reports type 0, so it gets a card holder, which onBindViewHolder then
        // leaves unfilled.
        return videoList.get(position) != null ? videoList.get(position).getItemType() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (videoList.get(position) == null) {
            return;
        }
        final MineVideoBottomBean bean = videoList.get(position);
        // onCreateViewHolder picks the layout from the same itemType, so for a non-null bean this
        // cast and the one in the else branch match the holder that was created.
        if (bean.getItemType() == 0) {
            final VideoListBaseSocialContactViewHolder socialHolder = (VideoListBaseSocialContactViewHolder) holder;
            if (!TextUtils.isEmpty(bean.getTitle())) {
                socialHolder.titleView.setText(bean.getTitle());
            } else {
                // Empty strings are set explicitly because holders are recycled, and a previous
                // row's title or author would otherwise stay visible.
                socialHolder.titleView.setText("");
            }
            loadCover(imageWidth, bean, socialHolder.coverImage);
            if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getNickname())) {
                socialHolder.authorView.setText(bean.getUser().getNickname());
            } else {
                socialHolder.authorView.setText("");
            }
            socialHolder.looksView.setText(NumFormatUtils.formatCount(bean.getViewCount()));
            // The like and comment counts read getVoteInfo() without a null check, so every type-0
            // bean must carry vote info.
            socialHolder.likeView.setText(bean.getVoteInfo().getTotalPoints() + "");
            socialHolder.commentsView.setText(bean.getVoteInfo().getTotalCommentsNum() + "");
            if (bean.getUser() != null) {
                NbzGlide.withContext(context).loadAvatar(bean.getUser().getAvatar()).noAnimation().into(socialHolder.avatarView);
            } else {
                // Without a user, any pending avatar load is released and the image is cleared, so
                // a recycled card does not show another author's avatar.
                NbzGlide.releaseView(socialHolder.avatarView);
                socialHolder.avatarView.setImageDrawable(null);
            }
            // The relative date is computed against the clock at bind time and only changes when
            // the row is bound again.
            socialHolder.dateView.setText(TimeFormatUtils.formatRelativeTime(bean.getCreationTime(), System.currentTimeMillis()));
            socialHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole shared list and the position captured at bind time, so the
                    // player can start at this video within the same list.
                    VideoPlayActivity.start(socialHolder.itemView.getContext(), videoList, position);
                }
            });
            socialHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Both branches build the menu labels at press time. The click handler then
                    // matches the chosen label against the text, so the entries' order and count
                    // can vary safely.
                    if (videoListType == RequestConstants.VIDEO_LIST.collection) {
                        final ArrayList<String> list = new ArrayList<>();
                        // Reporting is offered when the video has no user or belongs to someone
                        // else, so the current user never sees it on their own video.
                        if (bean.getUser() == null || !UserUtils.isCurrentUser(bean.getUser().getId())) {
                            list.add(v.getContext().getString(R.string.report));
                        }
                        list.add("删除收藏");
                        DialogUtils.createMenuListDialog(v.getContext(), list).setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                            @Override
                            public void onMenuItemClick(int which) {
                                // `which` indexes into this press's own list, and the action is
                                // chosen by comparing label text rather than by index.
                                if (list.get(which).equals(context.getString(R.string.report))) {
                                    RemoteModule.openReport(context, Report.TYPE_VIDEO, bean.getId());
                                } else if (list.get(which).equals("删除收藏")) {
                                    confirmCancelCollection(new DeleteCollectionListner() {
                                        @Override
                                        public void onDeleteResult(boolean confirm) {
                                            if (confirm) {
                                                // The collection is removed with type 5 and the
                                                // bean's id. On success only the bean's followed
                                                // flag is changed and an event is posted, so
                                                // listeners of MyCollectionVideoBean must remove the
                                                // row themselves.
                                                RemoteModule.deleteCollectionByType(context, 5, bean.getId(),
                                                        new RemoteModule.OnRequestResultListener() {
                                                            @Override
                                                            public void onResult(boolean isSuccess) {
                                                                if (isSuccess) {
                                                                    bean.getVoteInfo().setFollowed(false);
                                                                    EventBus.getDefault().post(new MyCollectionVideoBean(bean));
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    });
                                }
                            }
                        }).show();
                    } else {
                        // The report and delete conditions are exact opposites, so this menu
                        // always holds exactly one entry: report for other users' or userless
                        // videos, and delete for the current user's own.
                        final ArrayList<String> list = new ArrayList<>();
                        if (bean.getUser() == null || !UserUtils.isCurrentUser(bean.getUser().getId())) {
                            list.add(v.getContext().getString(R.string.report));
                        }
                        if (bean.getUser() != null && UserUtils.isCurrentUser(bean.getUser().getId())) {
                            list.add(context.getString(R.string.delete));
                        }
                        DialogUtils.createMenuListDialog(v.getContext(), list).setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                            @Override
                            public void onMenuItemClick(int which) {
                                if (list.get(which).equals(context.getString(R.string.report))) {
                                    RemoteModule.openReport(context, Report.TYPE_VIDEO, bean.getId());
                                } else if (list.get(which).equals(context.getString(R.string.delete))) {
                                    // Deleting goes through a confirmation dialog first; see
                                    // confirmDelete.
                                    confirmDelete(bean, position);
                                }
                            }
                        }).show();
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                }
            });
        } else {
            VideoEmptyLayoutViewHolder viewVideoEmptyLayoutViewHolder = (VideoEmptyLayoutViewHolder) holder;
            viewVideoEmptyLayoutViewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast is shown as soon as the button is tapped, before the server
                    // replies, so it appears even if the request then fails.
                    ToastUtils.showShortToast("取消收藏");
                    RemoteModule.deleteCollectionById(bean.getId(), new RemoteModule.OnRequestResultListener() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                // Only a successful removal is announced. A failure leaves the
                                // placeholder row in place with no further message.
                                EventBus.getDefault().post(new MyColletionVideoEmptyBean(bean));
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the full video card, and every other type value falls through to the
        // placeholder layout.
        if (viewType == 0) {
            final View viewSocial = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_base_item, parent, false);
            final VideoListBaseSocialContactViewHolder videoListBaseSocialContactViewHolder = new VideoListBaseSocialContactViewHolder(viewSocial);
            return videoListBaseSocialContactViewHolder;
        } else {
            final View viewEmpty = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_empty_layout, parent, false);
            final VideoEmptyLayoutViewHolder viewVideoEmptyLayoutViewHolder = new VideoEmptyLayoutViewHolder(viewEmpty);
            return viewVideoEmptyLayoutViewHolder;
        }

    }


    /**
     * Holds the card's views, looked up once by id when the holder is created, so binding does not
     * search the layout again.
     */
    class VideoListBaseSocialContactViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleView;
        TextView authorView;
        TextView looksView;
        TextView likeView;
        TextView commentsView;
        CircleImageView avatarView;
        TextView dateView;

        Context context;

        public VideoListBaseSocialContactViewHolder(@NonNull View view) {
            super(view);
            context = view.getContext();
            coverImage = view.findViewById(R.id.video_layout_img);
            titleView = view.findViewById(R.id.video_layout_title);
            authorView = view.findViewById(R.id.video_layout_author);
            looksView = view.findViewById(R.id.video_layout_looks);
            likeView = view.findViewById(R.id.video_layout_like);
            commentsView = view.findViewById(R.id.video_layout_commons);
            avatarView = view.findViewById(R.id.plant_identification_user_avatar);
            dateView = view.findViewById(R.id.plant_identification_date);
        }
    }

    /**
     * Holds the views of the placeholder row shown for non-zero item types. Only cancelButton is
     * used when binding.
     */
    class VideoEmptyLayoutViewHolder extends RecyclerView.ViewHolder {
        LinearLayout emptyLayout;
        ImageView cancelButton;

        public VideoEmptyLayoutViewHolder(@NonNull View view) {
            super(view);
            emptyLayout = view.findViewById(R.id.video_empty_ly);
            cancelButton = view.findViewById(R.id.cancle_collection);
        }
    }

    /**
     * Without cover info nothing is changed, so the view keeps its current size and image. For a
     * 360 px width and a 1080×1920 cover, the integer height is 360 * 1920 / 1080 = 640.
     */
    private void loadCover(int videoListImageWidth, MineVideoBottomBean videoBean, ImageView coverImageView) {
        final MineVideoBottomBean.CoverPictureInfoBean coverPictureInfo = videoBean.getCoverPictureInfo();
        if (coverPictureInfo != null) {
            // Scale the cover height to the given width, keeping the picture's aspect ratio
            final int imageHeight = videoListImageWidth * coverPictureInfo.getHeight() / coverPictureInfo.getWidth();
            // The width fills the parent and only the height is fixed.
            coverImageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
            // The view is released before the new load starts, because a recycled holder may still
            // be tied to the cover of the row it showed before.
            NbzGlide.releaseView(coverImageView);
            NbzGlide.withContext(context).loadDefault(coverPictureInfo.getMediumUrl()).noAnimation().into(coverImageView);
        }
    }

    /**
     * Sends the delete request for this bean's id. Only on success is a DeleteVideoBean carrying
     * that id posted, leaving listeners to drop the video from their lists.
     */
    private void deleteVideo(final MineVideoBottomBean bean, final int position) {
        RemoteModule.deleteVideo(bean.getId(), new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean isSuccess) {
                // A failed delete keeps the video in the list, as it is still on the server.
                if (isSuccess) {
                    EventBus.getDefault().post(new DeleteVideoBean(bean.getId()));
                }
            }
        });
    }

    /**
     * Shows a confirm dialog with no title. Its cancel button does nothing, and its confirm button
     * starts deleteVideo for this bean.
     */
    final void confirmDelete(final MineVideoBottomBean bean, int position) {
        DialogUtils.showConfirmDialogWithDismiss(context, "", "是否删除该条视频"
                , context.getResources().getString(R.string.dialog_ok), context.getResources().getString(R.string.dialog_cancel)
                , R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteVideo(bean, position);
                    }
                }, null);

    }

    /**
     * Turns the confirm dialog's two buttons into a single boolean callback, so the caller decides
     * what to do with the answer.
     */
    final void confirmCancelCollection(final DeleteCollectionListner listener) {
        DialogUtils.showConfirmDialogWithDismiss(context, "", "确定取消收藏吗？"
                , context.getResources().getString(R.string.dialog_ok), context.getResources().getString(R.string.dialog_cancel)
                , R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling reports false, and the long-press handler then sends no
                        // request.
                        listener.onDeleteResult(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDeleteResult(true);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }
}
