/*
 * Expands a header from 0 to its refresh distance as the animation runs, reporting the header's
 * bottom to an optional pull-down listener on each frame. For example, at interpolated time 0.5
 * with a 120 px distance the header is set to 60 px.
 */
package ptr.ptrview;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import ptr.header.BaseHeaderView;

/**
 * 刷新动画：将 header 展开到刷新距离
 */

public class RefreshAnim extends Animation {
    private HFRecyclerView.OnPullDownListener pullDownListener;
    BaseHeaderView headerView;

    RefreshAnim(BaseHeaderView headerView) {
        this.headerView = headerView;
    }

    public void setPullDownListener(HFRecyclerView.OnPullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (headerView != null) {
            headerView.onMove((int) (headerView.getRefreshDistance() * interpolatedTime), true);
            if (pullDownListener != null) {
                pullDownListener.onPullDown(headerView.getBottom());
            }
        }
    }
}
