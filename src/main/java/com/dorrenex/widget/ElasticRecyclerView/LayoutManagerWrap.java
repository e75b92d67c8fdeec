/*
 * Declares a LayoutManager that also implements ItemTouchHelper's drop handler and the
 * smooth-scroll vector provider, holding a wrappedLayoutManager reference. Each shown override
 * returns null or does nothing.
 */
package com.dorrenex.widget.ElasticRecyclerView;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

final class LayoutManagerWrap extends RecyclerView.LayoutManager implements ItemTouchHelper.ViewDropHandler, RecyclerView.SmoothScroller.ScrollVectorProvider {

    private RecyclerView.LayoutManager wrappedLayoutManager;

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public void prepareForDrop(View view, View target, int x, int y) {

    }
}
