package cn.com.dorrenex.floweridentification.widget.deform;

/**
 * Told when a PhotoImageView animation starts and when it ends. Both do nothing here, so a
 * listener overrides only what it needs.
 */
public abstract class OnAnimListener {
    public void onAnimStart() {
    }

    public void onAnimEnd() {
    }
}
