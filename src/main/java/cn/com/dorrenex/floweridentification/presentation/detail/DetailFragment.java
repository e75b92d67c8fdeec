/*
 * Older single-record detail screen. It loads one record by id into a field, and each onResume
 * fills a camera view's mask image, a small result image, a confidence line and an HTML
 * description from that record. Buttons open the about page or a reference web page, close the
 * activity, or share a snapshot. The load callback only stores the record, so the views show it on
 * the first onResume that runs after it arrives.
 */
package cn.com.dorrenex.floweridentification.presentation.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import cn.com.dorrenex.floweridentification.presentation.about.AboutActivity;
import cn.com.dorrenex.floweridentification.presentation.webview.WebActivity;
import cn.com.dorrenex.floweridentification.utils.BlurTransformation;
import cn.com.dorrenex.floweridentification.utils.DialogUtils;
import cn.com.dorrenex.floweridentification.utils.LanguageUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.utils.ToastUtils;
import cn.com.dorrenex.floweridentification.utils.UmOnEvent;

import com.fenmenix.iflowercamera.SimpleCamera;
import com.fenmenix.umsocialize.ShareInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

import zenvavik.bean.FlowerInfo;

public class DetailFragment extends Fragment {
    /**
     * Kept so that onDestroy can call clearContext on the most recent one; each onResume on API 17
     * and above replaces it.
     */
    BlurTransformation blurTransformation;
    FlowersRepository repository;
    FlowerInfo flowerInfo;
    private static final String ARG_FLOWER_ID = "flowerId";
    /**
     * True from onResume until the about, close or reference button is pressed; onPause pauses the
     * camera only while it is still true, so leaving through those buttons skips the pause.
     */
    boolean resumed;
    Unbinder unbinder;
    @BindView(R.id.responseConfidenceView) TextView mConfidenceView;
    @BindView(R.id.responseHtmlTextView) TextView mHtmlTextView;
    @BindView(R.id.invisibleView) View mShareHelperView;
    @BindView(R.id.fd_simpleCamera) SimpleCamera mSimpleCamera;
    @BindView(R.id.responseImgView) ImageView mSmallImageView;
    @BindView(R.id.responseInfoContainer) View msgView;
    @BindView(R.id.lis_mainTextView) TextView mShareContentTextView;
    @BindView(R.id.lis_pic) ImageView mSharePic;

    /**
     * The id travels in the arguments bundle, so it is still there when the framework recreates
     * the fragment.
     */
    public static DetailFragment newInstance(String flowerId) {
        Bundle args = new Bundle();
        args.putString(ARG_FLOWER_ID, flowerId);

        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.fd_about) void onAboutClick() {
        resumed = false;
        AboutActivity.start(getContext());
    }

    @OnClick(R.id.fd_close) void onCloseClick() {
        resumed = false;
        getActivity().finish();
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        repository =
                FlowersRepository.getInstance(FlowersLocalDataSource.getInstance(), FlowersRemoteDataSource.getInstance());

        Bundle args = getArguments();
        // A missing id turns into the empty string rather than null before the repository is
        // queried.
        String flowerId = args.getString(ARG_FLOWER_ID, "");

        // On failure only a toast appears and flowerInfo stays null, so onResume fills nothing and
        // the share button returns early.
        repository.getFlower(flowerId, new FlowersDataSource.GetFlowerCallback() {
            @Override
            public void onFlowerNotAvailable() {
                ToastUtils.showShortToastNoCheck(getString(R.string.net_fail));
            }

            @Override
            public void onFlowerLoaded(FlowerInfo flowerInfo) {
                DetailFragment.this.flowerInfo = flowerInfo;
            }
        });
        return view;
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Unbinding nulls the bound views, and clearContext is called on the last blur
        // transformation that was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (blurTransformation != null) {
            blurTransformation.clearContext();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (resumed) {
            mSimpleCamera.pause();
        }
    }

    @OnClick(R.id.fd_reference) void onReferenceClick() {
        resumed = false;
        if (flowerInfo != null && !TextUtils.isEmpty(flowerInfo.getReferenceUrl()))
            WebActivity.startWithUrl(getContext(), flowerInfo.getReferenceUrl());
    }

    @Override public void onResume() {
        super.onResume();
        resumed = true;

        if (flowerInfo != null) {
            // Below API 17 no blur is used: a non-empty local source path is set directly as the
            // mask, otherwise the crop URL is loaded with no transformation. From API 17 on, the
            // crop URL is loaded through a new BlurTransformation built with the value 10.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!TextUtils.isEmpty(flowerInfo.srcPath))
                    mSimpleCamera.setMaskImage(flowerInfo.srcPath);
                else
                    mSimpleCamera.loadMaskImage(flowerInfo.cropUrl, null);
            } else {
                blurTransformation = new BlurTransformation(getContext(), 10);
                mSimpleCamera.loadMaskImage(flowerInfo.cropUrl, blurTransformation);
            }

            NbzGlide.withContext(getContext()).load(flowerInfo.smallPicUrl).into(mSmallImageView);
            // The score and a literal "%" are passed as format arguments of the credibility
            // string, so the percent sign is not part of the resource pattern itself.
            mConfidenceView.setText(MainApplication.getInstance().getString(R.string.credibility_text, flowerInfo.getScore(), "%"));
            // The description view is written only when htmlV is non-empty; otherwise it keeps its
            // earlier text.
            if (!TextUtils.isEmpty(flowerInfo.htmlV))
                mHtmlTextView.setText(Html.fromHtml(flowerInfo.htmlV));
        }
    }

    @OnClick(R.id.fd_share) void onShareClick(){
        if (flowerInfo == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("位置", "详情页");
        MobclickAgent.onEvent(getContext(), UmOnEvent.SHARE, params);
        // Fills the hidden helper view with the title text and the decoded crop image, then builds
        // its drawing cache and shares that cached bitmap. Caching has to be enabled before
        // buildDrawingCache, or getDrawingCache has nothing to return.
        mShareHelperView.setDrawingCacheEnabled(true);
        mShareContentTextView.setText(String.format(getString(R.string.share_content_text), flowerInfo.title));
        mSharePic.setImageBitmap(BitmapFactory.decodeFile(flowerInfo.cropUrl));
        mShareHelperView.buildDrawingCache();
        Bitmap bitmap= mShareHelperView.getDrawingCache();

        // The share message takes the flower from getName, while the snapshot text above uses the
        // title field.
        String shareMessage = String.format(Locale.CHINA, getString(R.string.share_photo), flowerInfo.getName());
        DialogUtils.share(getActivity(), new ShareInfo(bitmap, String.valueOf(flowerInfo.getFlowerId()), flowerInfo.getUuid(), shareMessage, LanguageUtil.getLanguageParams()));
    }
}
