/*
 * Header for a question topic screen that collapses a large topic panel into a title bar as a
 * pull-to-refresh container reports progress through setProgress. Layout listeners on the refresh
 * icon and the topic title recompute the on-screen offsets between the topic title and its spot in
 * the title bar. setProgress then fades the photo, count and details, fades the refresh icon, and
 * slides the topic title by those offsets. The topic frame's top margin, set through
 * setTopicMarginTop, is what getCollapseType reads to report expanded, folded or in between.
 * bindTopic fills the texts and images from a QuestionTopic.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import cn.com.dorrenex.floweridentification.MainApplication;
import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.utils.BlurTransformation;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;

import zenvavik.bean.QuestionTopic;

import slide.COLLAPSE_STATE;
import slide.ptr.PTR_VIEW_TYPE;
import slide.ptr.PtrViewInterface;

public class QuestionTopicView extends LinearLayout implements PtrViewInterface {
    private View contentView;
    private RelativeLayout titleLayout;
    private LinearLayout topicLayout;
    private ImageView titleBackIcon;
    private TextView titleText;
    private LinearLayout titleRightLayout;
    private TextView attentionText;
    private ImageView refreshIcon;
    private ImageView backIcon;
    private ImageView photoIcon;
    private TextView topicTitleText;
    private TextView numberText;
    private LinearLayout detailLayout;
    private FrameLayout mTopicFl;

    /**
     * The distance the topic title moves toward the title bar; getDiff refreshes it after layouts,
     * and setProgress scales it by 1 - progress.
     */
    private int offsetX;
    private int offsetY;
    private int[] refreshLocation = new int[2];
    private int[] titleLocation = new int[2];
    private int[] topicFlLocation = new int[2];
    private COLLAPSE_STATE collapseState;
    private float topicHeight;
    private float titleBarHeight;

    public QuestionTopicView(Context context) {
        this(context, null);
    }

    public QuestionTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        contentView = LinearLayout.inflate(getContext(), R.layout.view_question_topic, this);
        titleLayout = (RelativeLayout) contentView.findViewById(R.id.question_topic_title_rl);
        topicLayout = contentView.findViewById(R.id.question_topic_ll);
        titleBackIcon = contentView.findViewById(R.id.topic_title_left_iv);
        titleText = (TextView) contentView.findViewById(R.id.topic_title_tv);
        titleRightLayout = (LinearLayout) contentView.findViewById(R.id.topic_title_right_Ll);
        attentionText = (TextView) contentView.findViewById(R.id.add_attention_tv);
        refreshIcon = contentView.findViewById(R.id.topic_title_refresh_iv);
        backIcon = contentView.findViewById(R.id.question_topic_back_iv);
        photoIcon = contentView.findViewById(R.id.question_topic_photo_iv);
        topicTitleText = (TextView) contentView.findViewById(R.id.question_topic_title_tv);
        numberText = (TextView) contentView.findViewById(R.id.question_topic_number_tv);
        detailLayout = contentView.findViewById(R.id.question_topic_detail_ll);
        mTopicFl = contentView.findViewById(R.id.question_topic_fl);

        // Screen positions change with every layout, so the slide offsets are recomputed whenever
        // the refresh icon or the topic title is laid out.
        topicTitleText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getDiff();
            }
        });
        refreshIcon.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                getDiff();
            }
        });

        // Starts expanded, with the refresh icon invisible and disabled, the same state
        // setProgress(1) produces.
        collapseState = COLLAPSE_STATE.EXPANDED;
        //隐藏刷新按钮
        ViewCompat.setAlpha(refreshIcon, 0);
        refreshIcon.setEnabled(false);
        // The hidden height returned by getHeightHideQuestionTopicView is the difference of these
        // two dimensions.
        topicHeight = getResources().getDimension(R.dimen.question_topic_height);
        titleBarHeight = getResources().getDimension(R.dimen.title_bar_height);
    }

    /**
     * Reads screen positions, so the offsets only make sense once the views have been laid out.
     */
    private void getDiff() {
        refreshIcon.getLocationOnScreen(refreshLocation);
        topicTitleText.getLocationOnScreen(titleLocation);
        mTopicFl.getLocationOnScreen(topicFlLocation);
        // Horizontal gap from the title's right edge to the refresh icon's left edge: a title at x
        // 40 with width 200 and an icon at x 600 give 600 - 40 - 200 = 360.
        offsetX = refreshLocation[0] - titleLocation[0] - topicTitleText.getWidth();
        // 话题标题折叠到标题栏时需要移动的y偏移
        offsetY = topicFlLocation[1] + mTopicFl.getHeight() -
                (titleLayout.getHeight() - titleText.getHeight()) / 2 - topicTitleText.getHeight() - titleLocation[1];
    }

    @Override
    public void setViewType(PTR_VIEW_TYPE type) {

    }

    @Override
    public void setProgress(float progress) {
        float alphaProgress;
        // At progress 1 the title sits at its laid-out spot and the refresh icon is hidden; at 0
        // the title is moved by the full offsets. Photo, count and details stay transparent up to
        // 0.4 and then fade in linearly: 0.7 gives (0.7 - 0.4) / 0.6 = 0.5.
        if (progress > 0.4f) {
            alphaProgress = (progress - 0.4f) / 0.6f;
        } else {
            alphaProgress = 0;
        }
        ViewCompat.setAlpha(photoIcon, alphaProgress);
        ViewCompat.setAlpha(numberText, alphaProgress);
        ViewCompat.setAlpha(detailLayout, alphaProgress);
        ViewCompat.setAlpha(refreshIcon, 1 - progress);
        // The refresh icon is clickable unless progress is exactly 1, where it is fully
        // transparent.
        refreshIcon.setEnabled(!(1 - progress == 0));
        // At progress 0.5 the title moves half of offsetX and half of offsetY.
        ViewCompat.setTranslationX(topicTitleText, offsetX * (1 - progress));
        ViewCompat.setTranslationY(topicTitleText, offsetY * (1 - progress));
    }

    /**
     * 设置话题marginTop
     *
     * @param topMargin 对应的值
     */
    public void setTopicMarginTop(int topMargin) {
        if (null != mTopicFl) {
            // The cast requires mTopicFl to have FrameLayout layout params, so its parent must be
            // a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTopicFl.getLayoutParams();
            lp.topMargin = topMargin;
            mTopicFl.setLayoutParams(lp);
        }
    }
    public void bindTopic(QuestionTopic topic) {
        if (contentView == null || topic == null) {
            return;
        }
        // The same thumbnail is loaded twice: sharp into the photo icon, and blurred through
        // BlurTransformation into the background image.
        NbzGlide.withContext(getContext())
                .load(topic.getThumbnail())
                .centerCrop()
                .into(photoIcon);
        NbzGlide.withContext(getContext())
                .load(topic.getThumbnail())
                .centerCrop()
                .transform(new BlurTransformation(getContext()))
                .into(backIcon);
        // Both title texts get the name prefixed with "#", or stay empty when there is no name.
        topicTitleText.setText(TextUtils.isEmpty(topic.getName()) ?
                "" :
                "#" + topic.getName());
        titleText.setText(TextUtils.isEmpty(topic.getName()) ?
                "" :
                "#" + topic.getName());
        numberText.setText(String.format(MainApplication.getInstance().getString(R.string.question_count),
                topic.getQuestionCount()));
        detailLayout.setVisibility(topic.isShowIntroduce() ?
                VISIBLE :
                GONE);
        setFocus(topic.isFocus());
    }

    public void setFocus(boolean isFocus) {
        if (titleRightLayout != null && attentionText != null) {
            titleRightLayout.setSelected(isFocus);
            attentionText.setText(isFocus ? R.string.attentioned : R.string.attention);
        }
    }

    public COLLAPSE_STATE getCollapseType() {
        // Compares the current top margin with exact values. A margin of 0 means expanded, and
        // minus the hidden height truncated to int means folded; for a 600 px panel under a 150 px
        // bar that is -450. Any other margin reports NONE, and the result is also stored in
        // collapseState.
        if (getTopicMarginTop() == 0) {
            //展开状态
            collapseState = COLLAPSE_STATE.EXPANDED;
        } else if (getTopicMarginTop() == -(int) getHeightHideQuestionTopicView()) {
            //折叠状态
            collapseState = COLLAPSE_STATE.FOLDED;
        } else {
            collapseState = COLLAPSE_STATE.NONE;
            //中间状态
        }
        return collapseState;
    }

    public float getHeightHideQuestionTopicView() {
        //topic需要隐藏的高度
        return topicHeight - titleBarHeight;
    }

    public View getTitleBack() {
        return titleBackIcon;
    }

    public View getTitleRefresh() {
        return refreshIcon;
    }

    public View getTitleRightLl() {
        return titleRightLayout;
    }

    public View getTopicLl() {
        return topicLayout;
    }

    /**
     * Returns 0 when the frame is missing, which getCollapseType then reads as expanded.
     */
    public int getTopicMarginTop() {
        int top = 0;
        if (null != mTopicFl) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTopicFl.getLayoutParams();
            top = lp.topMargin;
        }
        return top;
    }

    @Override
    public void reset() {

    }



}
