/*
 * Callbacks a sliding layout drives during a vertical pull: touch down, drag start, incremental
 * moves, fling and release.
 */
package slide;

public interface OnPullListener{
    void onTouchDown();

    float getPullOffset();

    void onFling(float totalDragDistance);

    void moveBy(float deltaY);

    /**
     * 此时用户从滑动过程中松开手指了,如果匹配的话,开启刷新.
     * 如果不匹配的话,寻找默认位置
     * @param matched 匹配触发刷新的条件
     */
    void onRelease(boolean matched);

    void onDragStart(float deltaY);
}
