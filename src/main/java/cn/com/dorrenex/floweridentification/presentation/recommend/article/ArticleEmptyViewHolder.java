/*
 * Shows the placeholder row for a collected article and removes that collection when its cancel
 * icon is tapped. ArticleAdapter supplies the article through setArticle during binding. A tap
 * sends a delete request with the article's id, and if the request succeeds it posts an event
 * carrying the article on the default EventBus.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.article;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.events.MyColletionArticleEmptyBean;
import cn.com.dorrenex.floweridentification.network.module.RemoteModule;

import de.greenrobot.event.EventBus;

import zenvavik.bean.Article;

import ptr.ptrview.HFRecyclerView;

public class ArticleEmptyViewHolder extends HFRecyclerView.HFViewHolder {

    public Context context;
    private ImageView cancelCollectionIcon;
    private Article article;

    public ArticleEmptyViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        initCancelButton();
    }

    private void initCancelButton() {
        cancelCollectionIcon = (ImageView) itemView.findViewById(R.id.cancle_collection);
        cancelCollectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taken at tap time so the event names the article that was tapped, even if the
                // holder is rebound before the request answers. setArticle must already have run,
                // or this is null.
                final Article clickedArticle = article;
                RemoteModule.deleteCollectionById(clickedArticle.getId(), new RemoteModule.OnRequestResultListener() {
                    @Override
                    public void onResult(boolean success) {
                        if(success){
                            EventBus.getDefault().post(new MyColletionArticleEmptyBean(clickedArticle));
                        }
                    }
                });
            }
        });
    }

    public void setArticle(Article article) {
        this.article = article;
    }
}
