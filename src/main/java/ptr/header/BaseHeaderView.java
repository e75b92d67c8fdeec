/*
 * Holds the two drag thresholds that a pull-to-refresh header shares with its subclasses, and
 * declares the hooks each subclass must supply: state changes, drag movement and its default and
 * visible heights. setDistances replaces both thresholds at once.
 */
package ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseHeaderView extends RelativeLayout {

    float refreshDistance;
    /**
     * Float.MAX_VALUE means no cap on the header height until setDistances supplies a real limit.
     */
    float maxDistance = Float.MAX_VALUE;


    public void setDistances(float refreshDistance, float maxDistance) {
        this.refreshDistance = refreshDistance;
        this.maxDistance = maxDistance;
    }

    public float getRefreshDistance() {
        return refreshDistance;
    }

    public abstract void setState(LOAD_TYPE load_type);

    public abstract void onMove(int move, boolean isDefaultHeight);

    public abstract float getDefaultHeight();

    public abstract int getVisibleHeight();

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHeaderView(Context context) {
        super(context);
    }
}
