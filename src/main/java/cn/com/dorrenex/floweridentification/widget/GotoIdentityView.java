/*
 * A panel that shows an upload's progress as one of three mutually exclusive views (loading,
 * failed or succeeded) and offers a link to see the result. Every constructor inflates the same
 * layout, binds its views with ButterKnife and adds it as the only child. Tapping the link opens
 * MainActivity at index 1 before notifying the optional GotoSeeListener.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.presentation.MainActivity;

public class GotoIdentityView extends LinearLayout {
    @BindView(R.id.tv_loading)
    TextView mTvLoading;
    @BindView(R.id.tv_upload_fail)
    TextView mTvUploadFail;
    @BindView(R.id.ll_upload_sucess)
    LinearLayout mLlUploadSucess;
    @BindView(R.id.tv_to_see)
    TextView mTvToSee;
    private GotoSeeListener seeListener;


    public interface GotoSeeListener{
        void onClick();
    }

    public GotoIdentityView(Context context) {
        super(context);
        initView();

    }

    private void initView() {
        // Inflating with no parent drops the root's layout attributes, so addView gives it this
        // layout's default parameters.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.view_goto_identity, null);
        // The Unbinder returned here is not kept, so the bindings are never cleared.
        ButterKnife.bind(this, mView);
        mTvToSee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.startMainAtIndex(getContext(), 1);
                if(seeListener != null){
                    seeListener.onClick();
                }
            }
        });
        addView(mView);
    }

    public GotoIdentityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GotoIdentityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    enum UPLOADTYPE{
        LOADING,
        FAIL,
        SUCESS
    }

    /**
     * This also makes the panel itself visible, so any show method reveals a hidden panel. Exactly
     * one of the three children is visible afterwards.
     */
    private void setUploadState(UPLOADTYPE type){
        setVisibility(VISIBLE);
        mTvLoading.setVisibility(type == UPLOADTYPE.LOADING ? VISIBLE : GONE);
        mTvUploadFail.setVisibility(type == UPLOADTYPE.FAIL ? VISIBLE : GONE);
        mLlUploadSucess.setVisibility(type == UPLOADTYPE.SUCESS ? VISIBLE : GONE);
    }
    public void showFail(){
        setUploadState(UPLOADTYPE.FAIL);
    }
    public void showSuccess(){
        setUploadState(UPLOADTYPE.SUCESS);
    }
    public void showLoading(){
        setUploadState(UPLOADTYPE.LOADING);
    }
    public void setGotoSeeListener(GotoSeeListener listener){
        seeListener = listener;
    }
}
