/*
 * Binds an article row with a strip of thumbnails drawn by ArticleMultiImagesView, plus the title,
 * the column title and a formatted view count. Two click targets open different screens: the
 * view_cover child opens ArticleActivity, and the fl_root layout opens ArticleActivity2. When the
 * adapter has enabled deletion, a long press on the item runs the same menu, confirmation, remote
 * delete and EventBus sequence as the other picture rows.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.MyColletionArticleBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Article;
import zenvavik.bean.nest.PictureInfo;

import ptr.ptrview.HFRecyclerView;

public class ArticleVHThreePictures extends HFRecyclerView.HFViewHolder {
    private TextView descView;
    private TextView authorView;
    private TextView viewCountView;
    private RecyclerView imagesRecycler;
    private Context context;
    private FrameLayout rootLayout;
    private Article article;
    /**
     * Given by ArticleAdapter when the holder is created and checked only when a long press
     * arrives.
     */
    private boolean deleteEnabled;

    private ArticleMultiImagesView imagesView;

    public ArticleVHThreePictures(View itemView) {
        super(itemView);
        context = itemView.getContext();
        initViews();
    }

    private void initViews() {
        descView = (TextView) itemView.findViewById(R.id.tv_article_desc);
        authorView = (TextView) itemView.findViewById(R.id.tv_article_author);
        viewCountView = (TextView) itemView.findViewById(R.id.tv_article_time);
        imagesRecycler = (RecyclerView) itemView.findViewById(R.id.rv_article);
        rootLayout = (FrameLayout) itemView.findViewById(R.id.fl_root);
        imagesView = (ArticleMultiImagesView) itemView.findViewById(R.id.imageViews);
    }


    /**
     * The first click listener passed reports false and the second reports true. The dismiss
     * listener reports nothing, so no delete runs on that path.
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
     * The special column and the thumbnail list must be non-null, as must each thumbnail used. An
     * empty list leaves the strip without images.
     */
    public void bind(final Article article) {
        this.article = article;
        descView.setText(article.getTitle());
        authorView.setText(article.getSpecialColumn().getTitle());
        viewCountView.setText(NumFormatUtils.formatCount(article.getViewCount()));
        // Opens ArticleActivity, unlike the root layout below, which opens ArticleActivity2; both
        // closures use this bind's article.
        itemView.findViewById(R.id.view_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity.start(context, article.getId());
            }
        });
        // 最多取前三张缩略图
        List<String> list = new ArrayList<>();
        // Example: five thumbnails are cut to three URLs, while two thumbnails give two URLs, and
        // then only the second image gets margins.
        int size = article.getThumbnailPictureInfos().size();
        if (size > 3) {
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            PictureInfo pictureInfo = article.getThumbnailPictureInfos().get(i);
            list.add(pictureInfo.getMediumUrl());
        }

        // setImages also clears its children, so the strip is rebuilt from this article's URLs on
        // every bind.
        imagesView.removeAllViews();
        if (imagesView.getChildCount() == 0) {
            imagesView.setImages(list);
        }

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleActivity2.start(context, article.getId());
            }
        });

        // Attached to itemView rather than to either click target, and replaced on each rebind.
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
                            // Matches by the entry's text, so this label must equal the one added
                            // just above.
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
                                                        // Flips the followed flag on the shared Article
                                                        // first, so subscribers to the posted event see it
                                                        // as no longer followed.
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
                // The long press is consumed only when the delete menu is offered, so the item's
                // click does not also fire when the finger lifts.
                return deleteEnabled;
            }
        });
    }
}
