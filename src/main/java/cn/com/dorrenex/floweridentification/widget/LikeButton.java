/*
 * Shows a like icon that, on startLikeAnimation, shrinks away and is replaced by a vote icon shown
 * with a burst view. The animation runs in three chained steps, each started from the end callback
 * of the one before: the like icon scales from 1 to 0 in 100 ms, the vote icon from 0 to 1.2 in
 * 100 ms, then the vote icon settles from 1.2 to 1 in 10 ms. voted becomes true only when the last
 * step ends, while setVote applies the final look at once without animating.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.dorrenex.floweridentification.R;

/**
 * item 中点赞效果
 */
public class LikeButton extends RelativeLayout {
    /**
     * likeIv is the unvoted icon, voteIv the voted one, and circleView the burst that is visible
     * only during the animation.
     */
    private ImageView likeIv;
    private ImageView voteIv;
    private LikeBottomCircleView circleView;

    /**
     * Set by setVote or when the animation finishes; the animation never clears it.
     */
    private boolean voted;

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public LikeButton(Context context) {
        this(context,null,0);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with this view as root, so the ids are found among this layout's children.
        View view = View.inflate(context,R.layout.like_button_layout,this);
        likeIv = view.findViewById(R.id.image);
        circleView = view.findViewById(R.id.she_xian);
        voteIv = view.findViewById(R.id.image_vote);
    }


    private void playLikeAnimation() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(likeIv, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(likeIv, "scaleY", 1f, 0f);

        set.setDuration(100);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The vote icon and the burst become visible once the like icon reaches scale 0.
                voteIv.setVisibility(View.VISIBLE);
                circleView.setVisibility(VISIBLE);
                AnimatorSet s = new AnimatorSet();
                ObjectAnimator bubbleX = ObjectAnimator.ofFloat(voteIv, "scaleX", 0f, 1.2f);
                ObjectAnimator bubbleY = ObjectAnimator.ofFloat(voteIv, "scaleY", 0f, 1.2f);
                ObjectAnimator circleViewX = ObjectAnimator.ofFloat(circleView, "scaleX", 0f, 1.2f);
                ObjectAnimator circleViewY = ObjectAnimator.ofFloat(circleView, "scaleY", 0f, 1.2f);
                s.setDuration(100);
                s.setInterpolator(new DecelerateInterpolator());
                s.play(bubbleX).with(bubbleY);
                s.start();
                s.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AnimatorSet s = new AnimatorSet();
                        ObjectAnimator bubbleX = ObjectAnimator.ofFloat(voteIv, "scaleX", 1.2f, 1f);
                        ObjectAnimator bubbleY = ObjectAnimator.ofFloat(voteIv, "scaleY", 1.2f, 1f);
                        // A 10 ms settle back to scale 1 ends the 1.2 overshoot almost at once.
                        s.setDuration(10);
                        s.setInterpolator(new DecelerateInterpolator());
                        s.play(bubbleX).with(bubbleY);
                        s.start();
                        s.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The final state matches setVote(true): the burst and like icon
                                // are gone, the vote icon is shown, and the flag is set.
                                voted = true;
                                circleView.setVisibility(GONE);
                                likeIv.setVisibility(GONE);
                                voteIv.setVisibility(VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean isVoted(){
        return voted;
    }

    /**
     * Applies the state without animating. The false branch also resets the like icon's scale,
     * because a played animation leaves it at 0.
     */
    public void setVote(boolean voted){
        this.voted = voted;
        if(voted){
            likeIv.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            voteIv.setVisibility(View.VISIBLE);
        }else {
            likeIv.setVisibility(View.VISIBLE);
            likeIv.setScaleX(1f);
            likeIv.setScaleY(1f);
            circleView.setVisibility(View.GONE);
            voteIv.setVisibility(View.GONE);
        }
    }

    /**
     * Does not check voted, so the caller decides whether to play the animation.
     */
    public void startLikeAnimation(){
        playLikeAnimation();
    }
}
