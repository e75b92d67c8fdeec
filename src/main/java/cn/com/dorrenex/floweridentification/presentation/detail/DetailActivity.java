/*
 * Shows saved identification records as swipeable pages, one DetailFragmentV2 per record, and
 * shares the page on screen. start passes the chosen FlowerInfo as an intent extra. onCreate loads
 * all records from the repository, keeps those with both a title and a crop URL, gives the pages
 * to the adapter and jumps to the chosen record. The share button reads the record back from the
 * current page's fragment, which has it only after that fragment's own load has finished.
 */
package cn.com.dorrenex.floweridentification.presentation.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.data.source.remote.FlowersRemoteDataSource;
import cn.com.dorrenex.floweridentification.presentation.TitledActivityV2;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import com.fenmenix.umsocialize.SaveShareUtil;
import com.fenmenix.umsocialize.ShareInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import zenvavik.bean.FlowerInfo;

public class DetailActivity extends TitledActivityV2 {
    /**
     * Built in onCreate from the shared local and remote data sources, and used only for the
     * initial load.
     */
    FlowersRepository repository;
    @BindView(R.id.viewPager) ViewPager mViewPager;
    private MyPagerAdapter pagerAdapter;

    /**
     *
     * @param context 上下文
     * @param flowerInfo 花卉信息
     */
    public static void start(Context context, FlowerInfo flowerInfo) {
        // The record goes into the intent under "flowerInfo"; onCreate reads the same key back
        // with getSerializableExtra to pick the starting page.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("flowerInfo", flowerInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("识别详情页");
        setContentView(R.layout.activity_detail);
        showRightImage(R.drawable.share_black, R.drawable.share_black);
        setTitleLineVisibility(View.GONE);
        ButterKnife.bind(this);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(pagerAdapter);

        repository = FlowersRepository.getInstance(FlowersLocalDataSource.getInstance(), FlowersRemoteDataSource.getInstance());
        repository.loadFlowers(new FlowersDataSource.LoadFlowersCallback() {
            @Override
            public void onFlowersLoaded(List<FlowerInfo> flowerInfoList) {
                // The two lists grow together, so an index in flowerInfos is also the page index
                // of the fragment built from that record; records missing a title or a crop URL
                // get no page at all.
                List<DetailFragmentV2> fragmentList = new ArrayList<>();
                List<FlowerInfo> flowerInfos = new ArrayList<>();

                for (FlowerInfo flowerInfo : flowerInfoList) {
                    if(!TextUtils.isEmpty(flowerInfo.getTitle()) && !TextUtils.isEmpty(flowerInfo.getCropUrl())){
                        fragmentList.add(DetailFragmentV2.newInstance(flowerInfo.getLocalId()));
                        flowerInfos.add(flowerInfo);
                    }

                }

                pagerAdapter.setFragments(fragmentList);
                // indexOf compares the extra with each kept record through FlowerInfo.equals; when
                // no kept record matches, it yields -1, and that value is passed to
                // setCurrentItem.
                int current = flowerInfos.indexOf((FlowerInfo) getIntent().getSerializableExtra("flowerInfo"));

                // Passing false moves straight to the page without a scroll animation.
                mViewPager.setCurrentItem(current, false);
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onDataNotAvailable() {

            }
        });
    }

    /**
     * The page list starts empty, so the pager shows no pages until the load callback hands over
     * fragments.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        List<DetailFragmentV2> fragments = new ArrayList<>();

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public DetailFragmentV2 getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Replaces the whole list and tells the pager that the page count changed.
         */
        void setFragments(List<DetailFragmentV2> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override public int getTitleResId() {
        return R.string.discern_detail;
    }

    @Override public void onRightClick() {
        super.onRightClick();

        // Sharing is skipped while there are no pages, or while the current fragment has no record
        // yet, because DetailFragmentV2 fills its record only when its load callback runs.
        if(pagerAdapter.getCount() == 0){
            return;
        }
        DetailFragmentV2 fragment = pagerAdapter.getItem(mViewPager.getCurrentItem());
        if(fragment == null){
            return;
        }
        FlowerInfo flowerInfo = fragment.getFlowerInfo();
        if(flowerInfo==null){
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("位置", "202新版历史详情");
        MobclickAgent.onEvent(this, UmOnEvent.SHARE, params);

        // decodeFile reads the crop URL as a local file path and returns null when the file cannot
        // be decoded; in that case the generic app share text is used instead of the photo text
        // that carries the flower title.
        Bitmap shareBitmap = BitmapFactory.decodeFile(flowerInfo.getCropUrl());

        // These static fields on SaveShareUtil are set before the dialog opens, so the share code
        // sees this record's flower id along with the type value.
        SaveShareUtil.saveType = 7;
        SaveShareUtil.saveUserId = flowerInfo.getFlowerId();
        String shareMessage;
        if (shareBitmap == null) {
            shareMessage = getString(R.string.share_app);
        } else {
            shareMessage = String.format(Locale.CHINA, getString(R.string.share_photo), flowerInfo.getTitle());
        }
        DialogUtils.share(this, new ShareInfo(shareBitmap, String.valueOf(flowerInfo.getFlowerId()), flowerInfo.getUuid(), shareMessage, LanguageUtil.getLanguageParams()));
    }
}
