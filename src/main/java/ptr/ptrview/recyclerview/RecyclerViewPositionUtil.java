/*
 * Returns first or last visible, or completely visible, adapter positions for linear, grid and
 * staggered-grid layout managers alike. Grid and linear managers answer directly; a staggered grid
 * reports one position per span, so the first-position methods take the smallest of those and the
 * last-position methods the largest. Any other manager type, or null, gives -1.
 */
package ptr.ptrview.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewPositionUtil {
    /**
     * 这里获取 last item 只是大概位置
     */
    private static int maxOf(int[] positions) {
        // Reads positions[0], so the array must hold at least one entry; e.g. {4, 7, 6} gives 7.
        int max = positions[0];
        for (int p : positions) {
            if (p > max) {
                max = p;
            }
        }
        return max;
    }

    private static int minOf(int[] positions) {
        // A span with no matching item reports -1, so one such span makes the minimum -1; e.g. {3,
        // -1} gives -1.
        int min = positions[0];
        for (int p : positions) {
            if (p < min) {
                min = p;
            }
        }
        return min;
    }

    public static int findFirstCompletelyVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int pos = -1;

        // GridLayoutManager extends LinearLayoutManager, so the linear branch would also match it;
        // the grid test comes first.
        if (layoutManager instanceof GridLayoutManager) {
            pos = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One slot per span, filled in by the layout manager.
            int[] firstVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
            pos = minOf(firstVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        }

        // -1 when the manager is null or of another type, since instanceof fails on null.
        return pos;
    }

    public static int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        int pos = -1;

        if (layoutManager instanceof GridLayoutManager) {
            pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
            pos = minOf(firstVisibleItemPositions);
        } else if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        return pos;
    }

    public static int findLastCompletelyVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // Null is tested explicitly here; the result matches the first-position methods, -1.
        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] lastVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(lastVisibleItemPositions);
                // Largest per-span last position; e.g. spans ending at 8, 10 and 9 give 10.
                return maxOf(lastVisibleItemPositions);
            } else if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
        }

        return -1;
    }

    /**
     * Same dispatch as findLastCompletelyVisiblePosition, but partly visible rows count too.
     */
    public static int findLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null) {
            if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] lastVisibleItemPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
                return maxOf(lastVisibleItemPositions);
            } else if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }

        return -1;
    }
}
