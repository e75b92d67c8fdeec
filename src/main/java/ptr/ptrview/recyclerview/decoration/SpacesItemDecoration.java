package ptr.ptrview.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ptr.ptrview.recyclerview.RecyclerViewConstants;

/**
 * Leaves the same space left, right and below every item; header and footer views tagged
 * RecyclerViewConstants.tagInvalidDecoration get none.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (RecyclerViewConstants.tagInvalidDecoration.equals(view.getTag())) {
            return;
        }
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
    }
}
