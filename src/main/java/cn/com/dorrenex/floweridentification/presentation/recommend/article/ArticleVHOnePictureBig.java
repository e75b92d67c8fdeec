/*
 * Binds an article row with one large cover, plus the title, the column title and a formatted view
 * count. The cover spans the screen width less 30dp, keeps a fixed width-to-height ratio and loads
 * the first thumbnail's large URL. A tap opens ArticleActivity2. When the adapter has enabled
 * deletion, a long press runs a sequence of menu, confirmation, remote delete and EventBus post
 * that marks the article unfollowed. Listeners are reset on every bind because the holder is
 * recycled.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.MyColletionArticleBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Article;
import zenvavik.bean.nest.PictureInfo;

import ptr.ptrview.HFRecyclerView;

public class ArticleVHOnePictureBig extends HFRecyclerView.HFViewHolder {
    private TextView descView;
    private TextView authorView;
    private TextView viewCountView;
    private RoundRectImageView coverImage;
    private Context context;
    private Article article;
    /**
     * Copied in by ArticleAdapter at creation and read inside the long-press handler, so its value
     * at press time decides whether the menu appears.
     */
    private boolean deleteEnabled;

    public ArticleVHOnePictureBig(View itemView) {
        super(itemView);
        context = itemView.getContext();
        initViews();
    }

    private void initViews() {
        descView = (TextView) itemView.findViewById(R.id.tv_article_desc);
        authorView = (TextView) itemView.findViewById(R.id.tv_article_author);
        viewCountView = (TextView) itemView.findViewById(R.id.tv_article_view_count);
        coverImage = (RoundRectImageView) itemView.findViewById(R.id.iv_article_picture_big);
    }


    /**
     * The first click listener passed reports false and the second reports true to the caller.
     * Dismissing adds nothing, so only a true report leads to a delete.
     */
    private void showDeleteDialog(DeleteCollectionListner listner) {
        DialogUtils.showConfirmDialogWithDismiss(context, "",
                "确定取消收藏吗？", context.getResources().getString(R.string.dialog_ok), context.getResources().getString(R.string.dialog_cancel),
                R.color.button_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listner.onDeleteResult(false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listner.onDeleteResult(true);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }

    public boolean getDeleteEnabled() {
        return deleteEnabled;
    }

    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    /**
     * The thumbnail list must be non-null and non-empty, because get(0) on an empty list throws
     * before the null check below. The special column must also be non-null.
     */
    public void bind(final Article article) {
        this.article = article;
        descView.setText(article.getTitle());
        authorView.setText(article.getSpecialColumn().getTitle());
        viewCountView.setText(NumFormatUtils.formatCount(article.getViewCount()));
        PictureInfo picInfo = article.getThumbnailPictureInfos().get(0);
        // A null first thumbnail skips sizing and clears the cover instead of loading.
        if (picInfo != null) {
            // The cover's width is the full screen width minus 30dp, in pixels.
            int imageWidth = ScreenUtil.getScreenRect().width() - ScreenUtil.dp2px(context, 30);
            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
            layoutParams.width = imageWidth;
            // The cast truncates toward zero: a 1050px width gives 669.56, which is stored as a
            // 669px height.
            int imageHeight = (int) (imageWidth / 1.5681819F);
            layoutParams.height = imageHeight;
            coverImage.setLayoutParams(layoutParams);
            // Looks up the first thumbnail again and takes its large URL, where the one-picture
            // and three-picture rows use medium URLs.
            Glide.with(context).load(article.getThumbnailPictureInfos().get(0).getLargeUrl()).into(coverImage);
        } else {
            // Sizing is skipped on this path, so a recycled cover keeps whatever size the previous
            // bind gave it.
            Glide.with(context).load((String) null).into(coverImage);
        }
        // Replaces the previous article's tap listener, and the closure opens the article passed
        // to this bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity2.start(context, article.getId());
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteEnabled) {
                    final List<String> list = new ArrayList<>();
                    list.add("删除收藏");
                    MenuListDialog menuListDialog = DialogUtils.createMenuListDialog(v.getContext(), list);
                    menuListDialog.setOnMenuItemClickListener(new MenuListDialog.OnClickMenuItemListener() {
                        @Override
                        public void onMenuItemClick(int position) {
                            // Matches by the entry's text, so the label here must equal the one
                            // added to the list.
                            if (list.get(position).equals("删除收藏")) {
                                showDeleteDialog(new DeleteCollectionListner() {
                                    @Override
                                    public void onDeleteResult(boolean ok) {
                                        if (ok) {
                                            // Uses the bind parameter rather than the field, so a
                                            // holder rebound meanwhile does not change the target.
                                            RemoteModule.deleteCollectionByType(context, 3, article.getId(), new RemoteModule.OnRequestResultListener() {
                                                @Override
                                                public void onResult(boolean success) {
                                                    if (success) {
                                                        // Marks the shared Article unfollowed before
                                                        // posting, so subscribers that receive the event see
                                                        // the updated flag.
                                                        article.getVote().setFollowed(false);
                                                        EventBus.getDefault().post(new MyColletionArticleBean(article));
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }).show();
                }
                // The long press is consumed only when delete is enabled; otherwise the item's
                // click may still fire when the finger lifts.
                return deleteEnabled;
            }
        });
    }
}
