/*
 * Builds the pages of a banner carousel from a list of BannerBean. Each page inflates an item
 * layout and sizes its rounded image from the screen width at a 3:1 ratio. It then loads the first
 * thumbnail with Glide and shows the bean's tag as a type label.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topbanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.GlideUtils;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.widget.RoundRectImageView;

import com.bumptech.glide.Glide;
import com.github.wanglu1209.bannerlibrary.BannerPagerAdapter;

import java.util.List;

import zenvavik.bean.BannerBean;

/**
 * 专题页Banner
 */
public class DiaryTopBannerAdapter extends BannerPagerAdapter {
    /**
     * Stays null until setData runs, and setView reads it without a check, so setData must be
     * called before any page is built.
     */
    private List<BannerBean> bannerData;
    /**
     * Used both to inflate each page and as the context for Glide requests.
     */
    private Context context;
    public DiaryTopBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View setView(int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.diary_top_banner_adapter_item, null);
        RoundRectImageView imageView = view.findViewById(R.id.diary_top_banner_adapter_item_image);
        // Width is the screen width less ScreenUtil.dp2px of 30, and the height is a third of that
        // width; for example, 1080 px less 90 px gives a 990 x 330 image.
        int screenWidth = ScreenUtil.getScreenRect().width() - ScreenUtil.dp2px(view.getContext(), 30.0F);
        ViewGroup.LayoutParams params =  imageView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth / 3;
        imageView.setLayoutParams(params);
        TextView article_type = view.findViewById(R.id.diary_top_banner_adapter_item_type);

        // The image loads only when a first thumbnail exists and has a URL; otherwise the view
        // keeps what the layout shows.
        if (bannerData.get(position).getThumbnailPictureInfos() != null && bannerData.get(position).getThumbnailPictureInfos().size() > 0
                && bannerData.get(position).getThumbnailPictureInfos().get(0)!=null && bannerData.get(position).getThumbnailPictureInfos().get(0).getUrl()!=null)
            Glide.with(context)
                    .load(bannerData.get(position).getThumbnailPictureInfos().get(0).getUrl())
                    .apply(GlideUtils.createRequestOptions())
                    .into(imageView);

       // A null or empty tag leaves the type label with its layout text.
       if (!TextUtils.isEmpty(bannerData.get(position).getTag())){
            article_type.setText(bannerData.get(position).getTag());
       }


        return view;
    }

    @Override
    public void setData(List data) {
        // The list goes to the base adapter and is also kept in the typed field for setView; the
        // raw List is stored unchecked, so its elements must be BannerBean.
        super.setData(data);
        this.bannerData = data;
    }
}
