/*
 * Binds one ad cell from the Advertising carried inside a Question: it fills in the title, the
 * provider's title and the tag, then sizes the first thumbnail to the column width and loads its
 * medium picture through NbzGlide. A question with no advertising leaves the cell as it was. The
 * tap listener captures the bound ad, so it opens that ad by id.
 */
package cn.com.dorrenex.floweridentification.presentation.plantIdentification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.AdJumpUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.post.Advertising;

import ptr.ptrview.HFRecyclerView;

/**
 * Ad cell of the plant identification grid: the ad picture at column width, its title, provider
 * and tag. A tap opens the ad.
 */
public class AdPlantIdentificationViewHolder extends HFRecyclerView.HFViewHolder {

    private Context context;

    private ImageView pictureView;
    private TextView descText;
    private TextView providerText;
    private TextView tagText;

    public AdPlantIdentificationViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        pictureView = (ImageView) itemView.findViewById(R.id.iv_ad_picture_big);
        descText = (TextView) itemView.findViewById(R.id.tv_ad_desc);
        providerText = (TextView) itemView.findViewById(R.id.tv_ad_provider);
        tagText = (TextView) itemView.findViewById(R.id.tv_ad_tag);
    }

    /**
     * maxWidth is the column width. Without an advertising nothing is bound.
     */
    public void bindQuestion(Question question, int maxWidth) {
        // question itself must not be null; only its advertising may be missing.
        final Advertising advertising = question.getAdvertising();
        if (advertising == null) {
            return;
        }
        descText.setText(advertising.getTitle());
        // A missing provider leaves the provider text empty.
        providerText.setText(advertising.getProvider() != null ? advertising.getProvider().getTitle() : null);
        tagText.setText(advertising.getTag());

        List<PictureInfo> pictureInfos = advertising.getThumbnailPictureInfos();
        // Only the first thumbnail is shown; an empty list or a null first entry hides the
        // picture.
        if (pictureInfos != null && pictureInfos.size() > 0 && pictureInfos.get(0) != null) {
            PictureInfo pictureInfo = pictureInfos.get(0);
            pictureView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = pictureView.getLayoutParams();
            params.width = maxWidth;
            // Keeps the picture's aspect ratio at column width; a picture without a size is square.
            params.height = pictureInfo.getWidth() > 0 ? maxWidth * pictureInfo.getHeight() / pictureInfo.getWidth() : maxWidth;
            pictureView.setLayoutParams(params);
            NbzGlide.withContext(context).loadDefault(pictureInfo.getMediumUrl()).into(pictureView);
        } else {
            // Clearing the drawable keeps a recycled cell from showing the previous ad's picture.
            pictureView.setImageDrawable(null);
            pictureView.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // advertising is final so that the listener can use the ad bound here.
                AdJumpUtil.getInstance().jumpToAd(context, advertising.getId());
            }
        });
    }
}
