/*
 * Shows one saved identification record. It asks the repository for the record named by the
 * argument id, and once it arrives, showFlower fills in the images, names, confidence, place,
 * time, family and genus, and the optional tags. DetailActivity reads the record through
 * getFlowerInfo for sharing, so that call returns null until the load callback has run with a
 * record. The encyclopedia button opens a page for the record's name.
 */
package cn.com.dorrenex.floweridentification.presentation.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.data.source.FlowersDataSource;
import cn.com.dorrenex.floweridentification.data.source.FlowersRepository;
import cn.com.dorrenex.floweridentification.data.source.local.FlowersLocalDataSource;
import cn.com.dorrenex.floweridentification.data.source.remote.FlowersRemoteDataSource;
import cn.com.dorrenex.floweridentification.presentation.baike.BaikeDetailActivity;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ScreenUtil;
import cn.com.dorrenex.floweridentification.utils.TimeFormatUtils;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import java.util.AbstractMap;
import java.util.Date;
import java.util.Locale;

import zenvavik.bean.FlowerInfo;

public class DetailFragmentV2 extends Fragment {
    FlowersRepository repository;
    /**
     * Null until onFlowerLoaded stores a record, and it stays null when the repository reports
     * failure.
     */
    FlowerInfo flowerInfo;
    private static final String ARG_FLOWER_ID = "flowerId";
    Unbinder unbinder;
    private static final String TAG = DetailFragmentV2.class.getSimpleName();
    @BindView(R.id.iv_original) ImageView mIvOriginal;
    @BindView(R.id.iv_result) ImageView mIvResult;
    @BindView(R.id.dri_alias) TextView mTvAlias;
    @BindView(R.id.dri_confident) TextView mTvConfident;
    @BindView(R.id.dri_latin) TextView mTvLatin;
    @BindView(R.id.tv_address) TextView mTvAddress;
    @BindView(R.id.tv_time) TextView mTvTime;
    @BindView(R.id.dri_genus) TextView mTvGenus;
    @BindView(R.id.dri_name) TextView mTvName;
    @BindView(R.id.dri_short_des) TextView mTvShortDes;
    @BindView(R.id.tv_pinyin) TextView mTvPinyin;
    @BindView(R.id.tv_poison) TextView mTvPoison;
    @BindView(R.id.tv_protect_level) TextView mTvProtectLevel;

    /**
     * The id is stored in the arguments bundle and read back in onCreateView, so it survives
     * recreation by the framework.
     */
    public static DetailFragmentV2 newInstance(String flowerId) {
        Bundle args = new Bundle();
        args.putString(ARG_FLOWER_ID, flowerId);

        DetailFragmentV2 fragment = new DetailFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null until loading succeeds; DetailActivity checks for that before sharing.
     */
    public FlowerInfo getFlowerInfo() {
        return flowerInfo;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_v2, container, false);
        unbinder = ButterKnife.bind(this, view);
        repository =
                FlowersRepository.getInstance(FlowersLocalDataSource.getInstance(), FlowersRemoteDataSource.getInstance());

        Bundle args = getArguments();
        // A missing id becomes the empty string before the repository is queried.
        String flowerId = args.getString(ARG_FLOWER_ID, "");

        repository.getFlower(flowerId, new FlowersDataSource.GetFlowerCallback() {
            @Override
            public void onFlowerNotAvailable() {
                // On failure only a toast is shown; no view is filled and flowerInfo stays null.
                ToastUtils.showShortToastNoCheck(getString(R.string.net_fail));
            }

            @Override
            public void onFlowerLoaded(FlowerInfo flowerInfo) {
                DetailFragmentV2.this.flowerInfo = flowerInfo;
                // showFlower dereferences both the record and the bound views, so it runs only for
                // a non-null record, and the callback has to arrive while the views are still
                // bound.
                if (flowerInfo != null)
                    showFlower();
            }
        });
        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Unbinding nulls every bound view field when the fragment is destroyed.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.tv_baike) void onReferenceClick() {
        // The click does nothing until flowerInfo is loaded. The URL is only tested for being non-empty,
        // and the encyclopedia page is opened by name.
        if (flowerInfo != null && !TextUtils.isEmpty(flowerInfo.getReferenceUrl())) {
            // An analytics event is logged before the encyclopedia page opens.
            UmOnEvent.onEventWithEntries(UmOnEvent.FLOWER_DETAIL_EVENT, new AbstractMap.SimpleEntry<>(UmOnEvent.FLOWER_DETAIL_CLICK_KEY, "由历史详情进入植物详情"));
            BaikeDetailActivity.start(getContext(), flowerInfo.getName());
        }
    }

    private void showFlower() {
        // The original image is made a square whose side is the screen width minus 60 dp; for
        // example, a 1080 px wide screen where dp2px returns 180 gives a 900 by 900 image.
        int screenWidth = ScreenUtil.getScreenRect().width();
        int outWidth = screenWidth - ScreenUtil.dp2px(getActivity(), 60);

        // The cast assumes the image's parent is a LinearLayout, since the parent's layout
        // parameter type decides the class.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvOriginal.getLayoutParams();
        params.width = outWidth;
        params.height = outWidth;
        mIvOriginal.setLayoutParams(params);

        NbzGlide.withSupportFragment(DetailFragmentV2.this).load(flowerInfo.cropUrl).into(mIvOriginal); // 主识别图
        NbzGlide.withSupportFragment(DetailFragmentV2.this).load(flowerInfo.smallPicUrl).into(mIvResult);// 识别结果图
        // The setText calls right after this one replace any text it put into the name, alias and
        // Latin views.
        LanguageUtil.updateFlowerNameViews(mTvName, mTvAlias, mTvLatin, flowerInfo);
        mTvName.setText(flowerInfo.getTitle()); // 名
        if (!TextUtils.isEmpty(flowerInfo.getAlias()))
            mTvAlias.setText(String.format(Locale.CHINA, "(%s)", flowerInfo.getAlias()));
        else
            mTvAlias.setText("");

        // The score and a literal "%" are the format arguments of the credibility string.
        mTvConfident.setText(String.format(Locale.CHINA, getString(R.string.credibility_text), flowerInfo.getScore(), "%"));
        mTvLatin.setText(flowerInfo.getLatin());
        // 位置,时间
        if (TextUtils.isEmpty(flowerInfo.getLocation()))
            mTvAddress.setText(MainApplication.getInstance().getString(R.string.unknown_chinese));
        else
            mTvAddress.setText(flowerInfo.getLocation());
        // savedTime is used as milliseconds since the epoch for Date, then formatted with the
        // shared DATE_FORMAT.
        mTvTime.setText(TimeFormatUtils.DATE_FORMAT.format(new Date(flowerInfo.getSavedTime())));
        // Family and genus are joined by one space; String.format prints "null" for a null value.
        mTvGenus.setText(String.format(Locale.CHINA, "%s %s", flowerInfo.getFamily(), flowerInfo.getGenus()));
        // A non-empty short description gets a "| " prefix; an empty one clears the view.
        mTvShortDes.setText(TextUtils.isEmpty(flowerInfo.getShortDescription()) ? "" : "| " + flowerInfo.getShortDescription());
        // Each optional tag (pinyin, toxicity, protection level) is hidden when its text is empty
        // and shown otherwise; its text is set afterwards either way.
        mTvPinyin.setVisibility(TextUtils.isEmpty(flowerInfo.getPinyin()) ? View.GONE : View.VISIBLE);
        mTvPoison.setVisibility(TextUtils.isEmpty(flowerInfo.getToxicityInfo()) ? View.GONE : View.VISIBLE);
        mTvProtectLevel.setVisibility(TextUtils.isEmpty(flowerInfo.getProtectLevel()) ? View.GONE : View.VISIBLE);
        mTvPinyin.setText(flowerInfo.getPinyin());
        mTvPoison.setText(flowerInfo.getToxicityInfo());
        mTvProtectLevel.setText(flowerInfo.getProtectLevel());
    }
}
