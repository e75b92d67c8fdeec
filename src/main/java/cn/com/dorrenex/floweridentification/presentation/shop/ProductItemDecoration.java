/*
 * Adds horizontal gaps between the two columns of the product grid, using the item_space dimension
 * read once in the constructor.
 */
package cn.com.dorrenex.floweridentification.presentation.shop;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.dorrenex.floweridentification.R;

class ProductItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    ProductItemDecoration(@NonNull Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.item_space);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Two columns: left-column items get space on the right, right-column items on the left
        int position = parent.getChildAdapterPosition(view);
        // Example: positions 0, 2 and 4 get spacing on their right and positions 1, 3 and 5 on
        // their left, so each gap between the columns totals twice the spacing.
        if (position % 2 == 0) {
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
        }
    }
}
