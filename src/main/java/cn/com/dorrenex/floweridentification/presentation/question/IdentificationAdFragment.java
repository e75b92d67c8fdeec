/*
 * Shows the advertisement attached to one question and opens that advertisement when it is tapped.
 * newInstance stores the question in the fragment arguments, and onCreate reads it back.
 * onCreateView then finds the views and wires their clicks, and onViewCreated fills in the image,
 * description and tag. The back icon finishes the hosting activity; a tap on the container or
 * image jumps to the ad, but only if one is present.
 */
package cn.com.dorrenex.floweridentification.presentation.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.BaseFragment;
import cn.com.dorrenex.floweridentification.utils.AdJumpUtil;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import zenvavik.bean.Question;
import zenvavik.bean.post.Advertising;

public class IdentificationAdFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout adContainer;
    private ImageView adImage;
    private TextView adDescView;
    private TextView adTitleView;

    /**
     * Comes from the arguments; bindAdContent and onClick both do nothing ad-related when it or
     * its advertising is null.
     */
    private Question question;

    private void bindAdContent() {
        if (question == null || question.getAdvertising() == null) {
            return;
        }
        Advertising ad = question.getAdvertising();
        // Loads only the first thumbnail's large URL, so the advertising must carry at least one
        // thumbnail entry.
        NbzGlide.withContext(context).load(ad.getThumbnailPictureInfos().get(0).getLargeUrl())
                .into(adImage);
        // The ad's title goes into the description view and its tag into the title view.
        // TextUtils.isEmpty treats null as empty, so a missing title hides the description.
        adDescView.setVisibility(TextUtils.isEmpty(ad.getTitle()) ? View.GONE : View.VISIBLE);
        adDescView.setText(ad.getTitle());
        adTitleView.setText(ad.getTag());
    }

    private void initViews(View root) {
        adContainer = (RelativeLayout) root.findViewById(R.id.rl_ad_container);
        adImage = (ImageView) root.findViewById(R.id.iv_ad);
        adDescView = (TextView) root.findViewById(R.id.tv_ad_desc);
        adTitleView = (TextView) root.findViewById(R.id.tv_title);
        adContainer.setOnClickListener(this);
        adImage.setOnClickListener(this);
        root.findViewById(R.id.iv_back).setOnClickListener(this);
        adImage.setTranslationY(0);
    }

    public static IdentificationAdFragment newInstance(Question question) {
        IdentificationAdFragment adFragment = new IdentificationAdFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putParcelable("question", question);
        adFragment.setArguments(bundle);
        return adFragment;
    }

    public Question getQuestion() {
        return question;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes the whole hosting activity, not just this page.
        if (R.id.iv_back == id) {
            getActivity().finish();
        } else if (question != null && question.getAdvertising() != null){
            AdJumpUtil.getInstance().jumpToAd(context, question.getAdvertising().getId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by newInstance, so creating the fragment any other way leaves
        // getArguments null here.
        question = getArguments().getParcelable("question");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_identification_ad, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views found in initViews are available.
        bindAdContent();
    }
}
