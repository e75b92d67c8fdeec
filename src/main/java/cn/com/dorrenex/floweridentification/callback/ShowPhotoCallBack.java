package cn.com.dorrenex.floweridentification.callback;

import android.view.View;

/**
 * Implemented by the screens that show photo pages: a page reports taps on its photo and the
 * changes of its photo's state.
 */
public interface ShowPhotoCallBack {
    void onPhotoClick(View view);

    void onPhotoStateChanged(boolean enter, boolean isAnim);
}
