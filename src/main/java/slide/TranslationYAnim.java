/*
 * An animation that moves a view's translationY from a start to an end value, following
 * interpolated time. prepare must be called before the animation starts, or each frame does
 * nothing.
 */
package slide;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.core.view.ViewCompat;

public class TranslationYAnim extends Animation {
    private View targetView;
    private float fromY;
    private float toY;

    public void prepare(View targetView, float fromY, float toY) {
        this.targetView = targetView;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (targetView != null) {
            // From 150 to 0, an interpolated time of 0.4 gives 150 + (0 - 150) × 0.4 = 90.
            ViewCompat.setTranslationY(targetView, fromY + (toY - fromY) * interpolatedTime);
        }
    }

}
