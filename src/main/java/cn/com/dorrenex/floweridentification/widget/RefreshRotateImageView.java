package cn.com.dorrenex.floweridentification.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Pull-to-refresh indicator: hidden at rest, it follows the pull down and turns with it, and
 * keeps spinning while a refresh runs. A ScrollableLayout (setRefreshView) feeds it the pull.
 */
public class RefreshRotateImageView extends AppCompatImageView {
    /**
     * Pull distance, in dp, at which letting go starts a refresh.
     */
    private static final int REFRESH_DISTANCE_DP = 80;
    private static final int ROTATE_DURATION = 800;

    private final int refreshDistance;
    private boolean refreshing;
    private ObjectAnimator rotateAnimator;
    private OnRefreshListener onRefreshListener;
    private OnPullListener onPullListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnPullListener {
        /**
         * progress runs from 0 to 100 as the pull reaches the refresh distance.
         */
        void onPullProgress(int progress);

        /**
         * The pull ended without starting a refresh.
         */
        void onPullReset();
    }

    public RefreshRotateImageView(Context context) {
        this(context, null);
    }

    public RefreshRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDistance = (int) (REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density);
        setAlpha(0f);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Follows a pull of the given distance in pixels; ignored while refreshing.
     */
    public void pull(int distance) {
        if (refreshing) {
            return;
        }
        int progress = Math.min(100, Math.max(0, distance) * 100 / refreshDistance);
        setAlpha(progress / 100f);
        setTranslationY(Math.min(distance, refreshDistance) / 2f);
        setRotation(distance);
        if (onPullListener != null) {
            onPullListener.onPullProgress(progress);
        }
    }

    /**
     * The pull ended after the given distance: far enough starts the refresh, otherwise the view
     * hides again.
     */
    public void release(int distance) {
        if (refreshing) {
            return;
        }
        if (distance >= refreshDistance) {
            startRefresh();
        } else {
            reset();
            if (onPullListener != null) {
                onPullListener.onPullReset();
            }
        }
    }

    /**
     * Ends the refresh animation and hides the view.
     */
    public void stopRefresh() {
        refreshing = false;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        reset();
    }

    private void startRefresh() {
        refreshing = true;
        setAlpha(1f);
        rotateAnimator = ObjectAnimator.ofFloat(this, "rotation", getRotation(), getRotation() + 360f);
        rotateAnimator.setDuration(ROTATE_DURATION);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void reset() {
        setAlpha(0f);
        setTranslationY(0f);
        setRotation(0f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }
}
