/*
 * Makes HFAdapter's header and footer span the whole row: for a GridLayoutManager by wrapping its
 * span lookup, for a StaggeredGridLayoutManager by marking a view's layout params full-span.
 */
package ptr.ptrview.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class HFLayoutManager {
    public static void applySpanSizeLookup(final HFAdapter hfAdapter, RecyclerView.LayoutManager layoutManager) {
        // Any other layout manager type throws ClassCastException here.
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // The lookup in place at this moment is captured and asked about inner rows, so apply this
        // after any custom lookup is set.
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer take every span; e.g. with 3 spans and a header, position 4
                // gets the old lookup's size for position 3.
                if (hfAdapter.getItemViewType(position) == HFAdapter.headerViewType
                        || hfAdapter.getItemViewType(position) == HFAdapter.footerViewType)
                    return gridLayoutManager.getSpanCount();
                else
                    return hfAdapter.getHeaderView() != null ? spanSizeLookup.getSpanSize(position - 1) : spanSizeLookup.getSpanSize(position);
            }
        });
    }

    public static void setFullSpan(View v) {
        if (v != null) {
            // Views without params get MATCH_PARENT width and WRAP_CONTENT height; existing params
            // must already be staggered-grid params or the cast throws.
            if (v.getLayoutParams() == null) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                        StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                v.setLayoutParams(params);
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams()).setFullSpan(true);
            }
        }
    }
}
