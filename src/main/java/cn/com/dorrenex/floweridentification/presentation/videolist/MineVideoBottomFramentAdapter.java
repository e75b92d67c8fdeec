/*
 * Binds each video bean to a card showing its cover, title, author, view count, avatar and
 * relative date. A tap opens VideoPlayActivity with the whole list and the tapped position. A long
 * press shows a one-entry Delete menu, then a confirm dialog, then a remote delete call. A
 * successful delete does not edit this adapter's list; it posts a DeleteVideoBean by id on
 * EventBus so a subscriber can remove the row. The context field is set by the view holder
 * constructor, so it is available before any bind runs.
 */
package cn.com.dorrenex.floweridentification.presentation.videolist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.DeleteVideoBean;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.video.VideoPlayActivity;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.widget.CircleImageView;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.MineVideoBottomBean;

public class MineVideoBottomFramentAdapter extends RecyclerView.Adapter<MineVideoBottomFramentAdapter.MineVideoBottomFramentViewHolder> {
    /**
     * The list passed to the constructor is stored as is, so changes made to that list by its
     * owner are what this adapter displays.
     */
    private List<MineVideoBottomBean> beans;
    private int itemWidth;
    /**
     * Filled from the first item view in the holder constructor, and used for image loading, dp
     * conversion and the confirm dialog.
     */
    private Context context;

    public MineVideoBottomFramentAdapter(List<MineVideoBottomBean> videos, int itemWidth) {
        this.beans = videos;
        this.itemWidth = itemWidth;
    }

    @Override
    public MineVideoBottomFramentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_base_item, parent, false);
        return new MineVideoBottomFramentViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final MineVideoBottomFramentViewHolder holder, final int position) {
        // Null entries are skipped entirely, so a recycled holder keeps whatever it showed before.
        if (beans.get(position) != null) {
            // Only the last item gets a 15 dp bottom margin. Every other item is given fresh
            // margin-free params, because a recycled holder could otherwise keep the last item's
            // margin.
            if (position == beans.size() - 1) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, ScreenUtil.dp2px(context, 15.0F));
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(layoutParams);

            }
            final MineVideoBottomBean bean = beans.get(position);
            if (!TextUtils.isEmpty(bean.getTitle()))
                holder.titleView.setText(bean.getTitle());
            else
                holder.titleView.setText("");
            // A cover is requested only when the bean has cover info with a large URL. Otherwise
            // the recycled image view is left untouched.
            if (bean.getCoverPictureInfo() != null && bean.getCoverPictureInfo().getLargeUrl() != null) {
                loadCover(itemWidth, bean, holder.coverImage);
            }

            if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getNickname())) {
                holder.authorView.setText(bean.getUser().getNickname());
            } else {
                holder.authorView.setText("");
            }
            holder.viewsView.setText(NumFormatUtils.formatCount(bean.getViewCount()));
            if (bean.getUser() != null) {
                NbzGlide.withContext(context).loadDefault(bean.getUser().getAvatar()).noAnimation().into(holder.avatarView);
            }

            holder.dateView.setText(TimeFormatUtils.formatRelativeTime(bean.getCreationTime(), System.currentTimeMillis()));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player with the full list and the position captured at bind time.
                    VideoPlayActivity.start(holder.itemView.getContext(), beans, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final ArrayList<String> list = new ArrayList<>();
                    list.add(v.getContext().getString(R.string.delete));
                    DialogUtils.createMenuListDialog(v.getContext(), list).setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onMenuItemClick(int menuPosition) {
                            // The menu holds only the Delete string, so this comparison matches
                            // its single entry.
                            if ((list.get(menuPosition).equals(v.getContext().getString(R.string.delete)))) {
                                confirmDelete(bean, position);
                            }
                        }
                    }).show();
                    return true;
                }
            });
        }
    }

    private void loadCover(int itemWidth, MineVideoBottomBean bean, ImageView coverImage) {
        MineVideoBottomBean.CoverPictureInfoBean coverPictureInfo = bean.getCoverPictureInfo();
        if (coverPictureInfo != null) {
            // Scales the cover's aspect ratio to the column width, multiplying before dividing to
            // keep integer precision. For example, 525 * 900 / 600 gives a height of 787. A width
            // of 0 in the cover info would make this division throw an ArithmeticException.
            int height = itemWidth * coverPictureInfo.getHeight() / coverPictureInfo.getWidth();
            coverImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            NbzGlide.releaseView(coverImage);
            NbzGlide.withContext(context).loadDefault(coverPictureInfo.getMediumUrl()).noAnimation().into(coverImage);
        }
    }

    final void confirmDelete(final MineVideoBottomBean bean, final int position) {
        // Only the second click listener acts, calling deleteVideo. The first does nothing beyond
        // the dialog's own dismissal.
        DialogUtils.showConfirmDialogWithDismiss(context, "", "是否删除该条视频", context.getResources().getString(R.string.dialog_ok)
                , context.getResources().getString(R.string.dialog_cancel), R.color.button_color,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteVideo(bean, position);
                    }
                }, null);
    }

    private void deleteVideo(final MineVideoBottomBean bean, final int position) {
        // On success, only the video id is posted on EventBus. A failed delete posts nothing, so
        // the card stays in place.
        RemoteModule.deleteVideo(bean.getId(), new RemoteModule.OnRequestResultListener() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    EventBus.getDefault().post(new DeleteVideoBean(bean.getId()));

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items.
        if (beans != null && beans.size() > 0) {
            return beans.size();
        }
        return 0;
    }

    public class MineVideoBottomFramentViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView authorView;
        TextView viewsView, likeView, commentsView, dateView;
        CircleImageView avatarView;

        public MineVideoBottomFramentViewHolder(View itemView) {
            super(itemView);
            // Writes the outer adapter's shared context field from the inflated item view.
            context = itemView.getContext();
            coverImage = (ImageView) itemView.findViewById(R.id.video_layout_img);
            titleView = (TextView) itemView.findViewById(R.id.video_layout_title);
            authorView = (TextView) itemView.findViewById(R.id.video_layout_author);
            viewsView = (TextView) itemView.findViewById(R.id.video_layout_looks);
            likeView = (TextView) itemView.findViewById(R.id.video_layout_like);
            commentsView = (TextView) itemView.findViewById(R.id.video_layout_commons);
            avatarView = (CircleImageView) itemView.findViewById(R.id.plant_identification_user_avatar);
            dateView = (TextView) itemView.findViewById(R.id.plant_identification_date);
        }
    }
}
