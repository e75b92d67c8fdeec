/*
 * Wraps an inflated HFRecyclerView with a tip bar layered in the same FrameLayout and shows a
 * short message there. showTip picks one of two entry animations, depending on whether the list is
 * refreshing with its first item visible, then schedules hideTipRunnable one second later. That
 * runnable either slides the tip up while collapsing the header in step, or just hides the tip
 * when the list is scrolled away. In both cases it calls the listener last passed to showTip.
 */
package ptr.ptrview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.robu.listviewlib.R;

import ptr.ptrview.recyclerview.RecyclerViewPositionUtil;

public class TipHFRecyclerViewFl extends FrameLayout {

    private static final long SHOW_DURATION = 300L;
    private static final long HIDE_DURATION = 300L;
    private static final long HIDE_DELAY = 1000L;
    private static final long SCROLL_DURATION = 300L;
    private LinearLayout tipLayout;
    private TextView tipText;
    private HFRecyclerView recyclerView;

    private Animation tipScaleAnim;
    private Animation pullDownAnim;
    private Animation hideAnim;
    private Runnable hideTipRunnable;

    /**
     * Translation for the next pullDownAnim frame; each frame applies the previous frame's value
     * and then stores -offset, so the tip lags one frame behind.
     */
    private int translationOffset;
    private OnHideTipCompleteListener hideListener;

    public interface OnHideTipCompleteListener{
        void onComplete();
    }

    public TipHFRecyclerViewFl(Context context) {
        this(context,null);
    }

    public TipHFRecyclerViewFl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initAnimations() {
        tipScaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tip_scale);
        // The duration from the resource is overridden to 300 ms.
        tipScaleAnim.setDuration(SHOW_DURATION);

        pullDownAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // offset grows from 0 to the tip height. For an 80 px tip at time 0.25, offset is
                // 20, the header is set to 60 and the next frame moves the tip up by 20.
                int offset = (int) (tipLayout.getHeight() * interpolatedTime);
                //收起header
                recyclerView.getPullDownView().onMove(tipLayout.getHeight() - offset, true);

                ViewCompat.setTranslationY(tipLayout,translationOffset);
                translationOffset = -offset;

            }
        };
        pullDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                recyclerView.getPullDownView().onMove(tipLayout.getHeight(), false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (hideListener != null)
                    hideListener.onComplete();
                // INVISIBLE keeps the tip's measured height, which later animations read through
                // getHeight.
                tipLayout.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pullDownAnim.setDuration(HIDE_DURATION);

        hideAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Moves the tip from one full height above its place down to its place; for an 80
                // px tip at time 0.5, the translation is -40.
                float hide = tipLayout.getHeight() * interpolatedTime;
                tipLayout.setTranslationY(-tipLayout.getHeight()+hide);
            }
        };
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the tip is in place, the header height is matched to the tip height.
                recyclerView.getPullDownView().onMove(tipLayout.getHeight(), false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideAnim.setDuration(HIDE_DURATION);
        hideTipRunnable = new Runnable() {
            @Override
            public void run() {
                int position = RecyclerViewPositionUtil.findFirstVisiblePosition(recyclerView.getLayoutManager());
                // Animates the collapse only when the list still shows its first item; otherwise
                // the tip is hidden at once.
                if (position == 0) {
                    tipLayout.clearAnimation();
                    // Restarts the lagging translation from 0 for the new run.
                    translationOffset = 0;
                    tipLayout.startAnimation(pullDownAnim);
                } else {
                    tipLayout.setVisibility(INVISIBLE);
                    if (hideListener != null)
                        hideListener.onComplete();
                }
            }
        };
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.tip_hf_recycler_view, this);
        // The layout must contain an HFRecyclerView with id ptr_content and a LinearLayout with id
        // tip_ll, or these casts throw.
        recyclerView = (HFRecyclerView) view.findViewById(R.id.ptr_content);
        tipLayout = (LinearLayout) view.findViewById(R.id.tip_ll);
        tipText = (TextView) view.findViewById(R.id.tip_tv);
        initAnimations();
    }

    public HFRecyclerView getHFRecyclerView() {
        return recyclerView;
    }

    public void showTip(String message, OnHideTipCompleteListener listener) {
        int fvp = RecyclerViewPositionUtil.findFirstVisiblePosition(recyclerView.getLayoutManager());
        // When refreshing with the first item showing, the tip slides in over the header;
        // otherwise it uses the scale animation.
        if (recyclerView.isRefreshing() && fvp == 0) {
            recyclerView.scrollToPosition(0);
            tipLayout.setTranslationY(0f);
            tipLayout.setVisibility(VISIBLE);
            tipText.setText(message);
            tipLayout.clearAnimation();
            tipLayout.startAnimation(hideAnim);
        } else {
            tipLayout.setTranslationY(0f);
            tipLayout.setVisibility(VISIBLE);
            tipText.setText(message);
            tipLayout.clearAnimation();
            tipLayout.startAnimation(tipScaleAnim);
        }
        // Drops any pending hide, so a repeated call restarts the 1000 ms delay.
        removeCallbacks(hideTipRunnable);
        postDelayed(hideTipRunnable, HIDE_DELAY);
        // Replaces the listener of any earlier showTip, so only the latest listener is called when
        // the tip hides.
        this.hideListener = listener;
    }
}
