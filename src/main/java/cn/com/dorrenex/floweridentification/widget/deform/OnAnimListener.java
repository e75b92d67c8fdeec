package cn.com.dorrenex.floweridentification.widget.deform;

/**
 * Told when a PhotoImageView animation starts and when it ends.
 */
public interface OnAnimListener {
    void onAnimStart();

    void onAnimEnd();
}
