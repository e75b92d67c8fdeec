/*
 * Binds a one-thumbnail article row: the title, the column title, a formatted view count and a
 * cover sized to a third of the screen width less 42dp. A tap opens ArticleActivity2 for the
 * article. When the adapter has enabled deletion, a long press opens a one-entry menu, then a
 * confirmation dialog, then a remote delete; if the delete succeeds, the article is marked
 * unfollowed and an event is posted. Both listeners are replaced on every bind because the holder
 * is reused for other articles.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.MyColletionArticleBean;
import cn.com.dorrenex.floweridentification.listener.DeleteCollectionListner;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;
import cn.com.dorrenex.floweridentification.presentation.article.ArticleActivity2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.widget.MenuListDialog;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Article;

import ptr.ptrview.HFRecyclerView;

public class ArticleVHOnePicture extends HFRecyclerView.HFViewHolder {
    private TextView descView;
    private TextView authorView;
    private TextView viewCountView;
    private RoundRectImageView coverImage;
    private RelativeLayout contentLayout;
    private Context context;
    private Article article;
    /**
     * Set by ArticleAdapter when the holder is created. It is read when the long press happens,
     * not at bind time, so a later setDeleteEnabled on this holder still takes effect.
     */
    private boolean deleteEnabled;


    public ArticleVHOnePicture(View itemView) {
        super(itemView);
        context = itemView.getContext();
        initViews();
    }

    private void initViews() {
        descView = (TextView) itemView.findViewById(R.id.tv_article_desc);
        authorView = (TextView) itemView.findViewById(R.id.tv_article_author);
        viewCountView = (TextView) itemView.findViewById(R.id.tv_article_time);
        coverImage = (RoundRectImageView) itemView.findViewById(R.id.iv_article);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_article_content);
    }

    /**
     * Reports the choice through the listener: the first click listener passed reports false and
     * the second reports true. The dismiss listener adds no report of its own, and callers act
     * only on true.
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
     * Needs a non-null special column and a non-empty thumbnail list, because both are
     * dereferenced without checks. Only the first thumbnail's medium URL is shown.
     */
    public void bind(final Article article) {
        this.article = article;
        descView.setText(article.getTitle());
        authorView.setText(article.getSpecialColumn().getTitle());
        viewCountView.setText(NumFormatUtils.formatCount(article.getViewCount()));
        ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
        // Example: 345px left after taking 42dp from the screen width gives a 115px wide cover,
        // and 115 * 80 / 115 = 80px tall.
        layoutParams.width = ScreenUtil.getScreenWidthMinusDp(context, 42) / 3;
        layoutParams.height = layoutParams.width * 80 / 115;
        coverImage.setLayoutParams(layoutParams);
        NbzGlide.withContext(context)
                .load(article.getThumbnailPictureInfos().get(0).getMediumUrl())
                .into(coverImage);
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
                            // Matches by the entry's text, so this label and the one passed to
                            // list.add must stay identical.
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
                                                        // Clears the followed flag on the Article object
                                                        // itself, so anything holding the same object sees
                                                        // the change, and then notifies EventBus
                                                        // subscribers.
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
