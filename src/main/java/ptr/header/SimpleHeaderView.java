/*
 * Makes a pull-to-refresh header whose inflated content layout grows with the drag distance, up to
 * maxDistance. The header rotates its image as it is dragged and switches its text between READY
 * and CAN_LOAD around refreshDistance. While LOADING it spins the image with an endless animation.
 * initView builds the views and the animation, starts the header at zero height and sets the
 * threshold to the default height.
 */
package ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.robu.listviewlib.R;

public class SimpleHeaderView extends BaseHeaderView {
    private TextView loadingText;
    private ImageView loadingImage;
    private LinearLayout contentLayout;
    private RotateAnimation rotateAnimation;
    private LOAD_TYPE loadType;

    @Override
    public void onMove(int move, final boolean isDefaultHeight) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();
        if (move < 0) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = move > maxDistance ? (int) maxDistance : move;
        }
        contentLayout.setLayoutParams(layoutParams);
        if (!isDefaultHeight) {
            // The rotation uses the raw move, not the clamped height, so it keeps turning past
            // maxDistance.
            ViewCompat.setRotation(loadingImage, -move);
            // If the threshold is the default height, say 60 px, a move of 59 stays READY and a
            // move of 60 becomes CAN_LOAD.
            if (move < refreshDistance) {
                setState(LOAD_TYPE.READY);
            } else {
                setState(LOAD_TYPE.CAN_LOAD);
            }
        }
    }

    @Override
    public float getDefaultHeight() {
        return getResources().getDimension(R.dimen.text_header_height);
    }

    @Override
    public int getVisibleHeight() {
        return ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).height;
    }

    public SimpleHeaderView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadType == LOAD_TYPE.LOADING) {
            loadingImage.clearAnimation();
            loadingImage.startAnimation(rotateAnimation);
        }
    }

    private void initView() {
        // Zero height keeps the header collapsed until the first onMove.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_text_header, null);
        addView(contentLayout, layoutParams);
        loadingImage = (ImageView) contentLayout.findViewById(R.id.loading_iv);
        loadingText = (TextView) contentLayout.findViewById(R.id.loading_tv);
        // The image turns a full circle about its own centre at a steady speed, once every 1800
        // ms, and repeats without end.
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1800);

        // This must come after the views exist, because setState writes to loadingText and
        // loadingImage.
        refreshDistance = getDefaultHeight();
        setState(LOAD_TYPE.READY);
    }

    public void setHeaderBackgroundColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    @Override
    public void setState(LOAD_TYPE type) {
        loadingImage.clearAnimation();
        switch (type) {
            case READY:
                loadingText.setText(R.string.pull_down_refresh);
                break;
            case CAN_LOAD:
                loadingText.setText(R.string.release_refresh);
                break;
            case LOADING:
                loadingText.setText(R.string.refreshing);
                loadingImage.startAnimation(rotateAnimation);
                break;
            case FAIL:
                loadingText.setText(R.string.refresh_fail);
                break;
            case SUCCESS:
                loadingText.setText(R.string.refresh_success);
                break;
            default:
                break;
        }
        loadType = type;
    }

    /**
     * The one-argument constructor delegates here, so initView runs for both constructors.
     */
    public SimpleHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}
