/*
 * Overlay that shows one of three inflated panels (a spinning loading image, an error message with
 * a reload button, or a tip with an image and text) according to its TYPE, and hides itself
 * entirely for NONE. setType and setTypeWithTip switch the panel visibility and start or stop the
 * spin, and tapping reload switches to LOADING before calling the OnReloadListener. While the view
 * is disabled, type changes, tips, error text and reloads are all ignored. The view starts in
 * LOADING.
 */
package common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.robu.common.R;

import common.ui.inter.OnReloadListener;

public class LoadStateView extends FrameLayout {

    /**
     * NONE hides the whole view; TIP and EMPTY share the tip panel, and EMPTY fills it with a
     * default image and text.
     */
    public enum TYPE{
        NONE,LOADING,ERROR,TIP,EMPTY
    }

    private TYPE type = TYPE.NONE;
    /**
     * Returned by the root touch listener: true consumes touches on this view, and false leaves
     * them to normal touch handling.
     */
    private boolean touchable=false;
    private View rootView;
    private LinearLayout backLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;
    private LinearLayout tipLayout;
    private ImageView loadingImage;
    private TextView errorTipText;
    private TextView reloadText;
    private ImageView tipImage;
    private TextView tipText;

    private RotateAnimation rotateAnimation;
    private OnReloadListener reloadListener;

    public LoadStateView(Context context) {
        this(context, null);
    }

    public LoadStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initAnimation() {
        rotateAnimation = new RotateAnimation(0, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // Repeats forever; each full turn takes 1.8 seconds.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1800);
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout and returns this view itself.
        rootView = FrameLayout.inflate(getContext(), R.layout.view_load_state, this);
        backLayout = (LinearLayout) rootView.findViewById(R.id.back_back_ll);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.back_error_ll);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.back_loading_ll);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.back_tip_ll);

        loadingImage = (ImageView) rootView.findViewById(R.id.loading_iv);

        initAnimation();
        loadingImage.clearAnimation();
        loadingImage.startAnimation(rotateAnimation);

        errorTipText = (TextView) errorLayout.findViewById(R.id.back_error_tip_tv);
        reloadText = (TextView) errorLayout.findViewById(R.id.back_reload_tv);
        tipImage = (ImageView) tipLayout.findViewById(R.id.back_tip_iv);
        tipText = (TextView) tipLayout.findViewById(R.id.back_tip_tv);

        reloadText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(!isEnabled()) return;
                if (reloadListener != null) {
                    // LOADING is set before the callback so a listener that fails or finishes
                    // synchronously can switch straight to another type.
                    setType(TYPE.LOADING);
                    reloadListener.onReload();
                }
            }
        });

        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchable;
            }
        });

        setType(TYPE.LOADING);
    }

    public TYPE getType() {
        return type;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void showTip(int res,String tipMsg){
        showTipWithColor(res, tipMsg,getResources().getColor(R.color.font_color_gray_dark));
    }

    public void showTipWithColor(int res,String tipMsg,int tipMsgColor){
        if(!isEnabled()) return;
        // A resource id above 0 shows the image; 0 or a negative id hides it.
        if(res>0){
            tipImage.setVisibility(VISIBLE);
            tipImage.setImageResource(res);
        }else {
            tipImage.setVisibility(GONE);
        }

        tipText.setTextColor(tipMsgColor);
        tipText.setText(tipMsg);
    }

    public void setType(final TYPE type) {
        if(!isEnabled()) return;

        this.type = type;
        setVisibility(this.type == TYPE.NONE ? View.GONE : View.VISIBLE);

        loadingLayout.setVisibility(this.type == TYPE.LOADING ? View.VISIBLE : View.GONE);
        // The animation is cleared on every change so the spin runs only while LOADING is shown.
        loadingImage.clearAnimation();

        if(this.type == TYPE.LOADING) loadingImage.startAnimation(rotateAnimation);
        errorLayout.setVisibility(this.type == TYPE.ERROR ? View.VISIBLE : View.GONE);
        tipLayout.setVisibility(this.type == TYPE.TIP || this.type == TYPE.EMPTY ? View.VISIBLE : View.GONE);

        // EMPTY always resets the tip to the default image and no-data text; TIP keeps whatever
        // showTip set last.
        if(this.type == TYPE.EMPTY) showTip(R.drawable.empty_image,getResources().getString(R.string.no_data));

    }

    /**
     * Works like setType, except that EMPTY uses the given image, text and color; for other types
     * the tip arguments are ignored.
     */
    public void setTypeWithTip(final TYPE type,int res,String tipMsg,int tipMsgColor) {
        if(!isEnabled()) return;

        this.type = type;
        setVisibility(this.type == TYPE.NONE ? View.GONE : View.VISIBLE);

        loadingLayout.setVisibility(this.type == TYPE.LOADING ? View.VISIBLE : View.GONE);
        loadingImage.clearAnimation();

        if(this.type == TYPE.LOADING) loadingImage.startAnimation(rotateAnimation);
        errorLayout.setVisibility(this.type == TYPE.ERROR ? View.VISIBLE : View.GONE);
        tipLayout.setVisibility(this.type == TYPE.TIP || this.type == TYPE.EMPTY ? View.VISIBLE : View.GONE);

        if(this.type == TYPE.EMPTY) showTipWithColor(res,tipMsg, tipMsgColor);
    }

    public void setBackgroudColor(@ColorInt int color){
        // The color is applied to the back panel and the tip panel only.
        backLayout.setBackgroundColor(color);
        tipLayout.setBackgroundColor(color);
    }

    public void setErrorTip(String error){
        if(!isEnabled()) return;

        errorTipText.setText(error);
    }

    public void setOnReloadListener(OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }


}
