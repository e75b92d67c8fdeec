/*
 * Hosts the banner carousel as a list row. The constructor sizes the Banner view to the same
 * screen-width-based 3:1 box that each page uses. setBannerData stores the beans, builds a fresh
 * DiaryTopBannerAdapter over them, attaches dots and a click handler, and starts auto play. A
 * click routes by the bean's type to either an ad jump or a topic poster screen.
 */
package cn.com.dorrenex.floweridentification.presentation.recommend.diary.topbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.recommend.diary.topic.DiaryTopicPosterTwoActivity;
import cn.com.dorrenex.floweridentification.utils.AdJumpUtil;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;

import com.github.wanglu1209.bannerlibrary.Banner;
import com.github.wanglu1209.bannerlibrary.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.BannerBean;

import ptr.ptrview.HFRecyclerView;

public class DiaryTopBannerViewHolder extends HFRecyclerView.HFViewHolder {
    private Banner bannerView;
    /**
     * Starts empty, so the field is not null before setBannerData; the click handler reads this
     * field at click time and sees the latest list.
     */
    private List<BannerBean> banners = new ArrayList<>();
    private Context context;

    private DiaryTopBannerAdapter bannerAdapter;

    public DiaryTopBannerViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        initBannerSize();
    }
    private void initBannerSize() {
        bannerView = itemView.findViewById(R.id.diary_top_banner);
        int screenWidth = ScreenUtil.getScreenRect().width() - ScreenUtil.dp2px(itemView.getContext(), 30.0F);
        ViewGroup.LayoutParams params =  bannerView.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth / 3;
        bannerView.setLayoutParams(params);
    }
    /**
     * Each call builds a new adapter and restarts auto play, so a second setBannerData replaces
     * the pages rather than appending to them.
     */
    private void setupBannerAdapter() {
        bannerAdapter = new DiaryTopBannerAdapter(context);
        bannerAdapter.setData(banners);
        bannerView.setDotGravity(1)
                .setDot(R.drawable.bga_banner_point_disabled, R.drawable.bga_banner_point_enabled)
                .setAdapter(bannerAdapter)
                .setOnItemClickListener(new BannerPagerAdapter.onItemClickListener() {
                    @Override
                    public void onClick(int pos) {
                        if (banners.get(pos) != null) {
                            // Types 1, 2 and 4 go through AdJumpUtil with the bean id; any other
                            // type opens the topic poster screen, and only when the bean has a
                            // theme.
                            if (banners.get(pos).getType() == 1 || banners.get(pos).getType() == 2 || banners.get(pos).getType() == 4) AdJumpUtil.getInstance().jumpToAd(context, banners.get(pos).getId());
                            else{
                                if (banners.get(pos).getTheme()!=null)
                                    DiaryTopicPosterTwoActivity.startWithTopic(context, banners.get(pos).getTheme());
                            }
                        }
                    }
                })
                .startAutoPlay();
    }

    public void setBannerData(List<BannerBean> data) {
        this.banners = data;
        setupBannerAdapter();
    }
}
