/*
 * Binds one advertisement into a list row that shows a single large picture. bindArticle and
 * bindDiary each take the Advertising from their bean. When it is null they return without
 * touching the views, so whatever an earlier bind left stays on screen. Otherwise they hand it to
 * bindAdvertising, which fills the four text views, sizes and loads the picture, and makes a row
 * tap open the ad by its id. The constructor looks the views up once, and every later bind reuses
 * those references.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.AdJumpUtil;
import cn.com.dorrenex.floweridentification.utils.NumFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import zenvavik.bean.Article;
import zenvavik.bean.Diary;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.post.Advertising;

import ptr.ptrview.HFRecyclerView;

/**
 * 推荐Ad广告 单张大图布局ViewHolder
 */
public class AdOnePictureBigViewHolder extends HFRecyclerView.HFViewHolder  {

    /**
     * Taken from the item view; used for the dp conversion, Glide loading and the ad jump.
     */
    private Context context;

    private TextView descText;
    private TextView providerText;
    private TextView viewCountText;
    private TextView tagText;
    private RoundRectImageView pictureView;

    public AdOnePictureBigViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        initViews();
    }

    private void initViews() {
        descText = (TextView) itemView.findViewById(R.id.tv_ad_desc);
        providerText = (TextView) itemView.findViewById(R.id.tv_ad_provider);
        viewCountText = (TextView) itemView.findViewById(R.id.tv_ad_view_count);
        tagText = (TextView) itemView.findViewById(R.id.tv_ad_tag);
        pictureView = (RoundRectImageView) itemView.findViewById(R.id.iv_ad_picture_big);
    }

    /**
     * Sets every text, the picture and the click listener on each call, so a reused holder shows
     * nothing from its previous ad.
     */
    private void bindAdvertising(final Advertising advertising) {
        descText.setText(advertising.getTitle());
        providerText.setText(advertising.getProvider().getTitle());
        viewCountText.setText(NumFormatUtils.formatCount(advertising.getViewCount()));
        tagText.setText(advertising.getTag());

        List<PictureInfo> thumbnailPictureInfos = advertising.getThumbnailPictureInfos();
        // Only the first thumbnail is shown, and get(0) is called without a size check, so the
        // list must hold at least one entry.
        PictureInfo pictureInfo = thumbnailPictureInfos.get(0);
        // When the first thumbnail is null, the picture is cleared and hidden, so nothing from an
        // earlier bind stays.
        if (pictureInfo != null) {
            pictureView.setVisibility(View.VISIBLE);
            // The picture is as wide as the screen less 30dp in pixels; for example, if 30dp
            // converts to 90px on a 1080px-wide screen, the width is 990px.
            int width = ScreenUtil.getScreenRect().width() - ScreenUtil.dp2px(context, 30f);
            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            layoutParams.width = width;
            // Height is width divided by 1.5681819, truncated to int: 990px wide gives (int)(990 /
            // 1.5681819) = 631px tall.
            layoutParams.height = (int) (width / 1.5681819f);
            pictureView.setLayoutParams(layoutParams);
            Glide.with(context).load(pictureInfo.getLargeUrl()).into(pictureView);
        } else {
            pictureView.setImageDrawable(null);
            pictureView.setVisibility(View.GONE);
        }

        // The listener captures this advertising and replaces the one from the last bind, so a tap
        // always opens the ad most recently bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdJumpUtil.getInstance().jumpToAd(context, advertising.getId());
            }
        });

    }

    /**
     * Entry point for article rows; the ad is nested inside the article bean.
     */
    public void bindArticle(Article article) {
        Advertising advertising = article.getAdvertising();
        if (advertising == null) {
            return;
        }
        bindAdvertising(advertising);
    }

    /**
     * Entry point for diary rows, with the same null handling as bindArticle.
     */
    public void bindDiary(Diary diary) {
        Advertising advertising = diary.getAdvertising();
        if (advertising == null) {
            return;
        }
        bindAdvertising(advertising);
    }
}
