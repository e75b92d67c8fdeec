/*
 * Adds horizontal spacing only at the ends of an edit strip. It judges the last item by the item
 * count given at construction, not by the adapter's current count.
 */
package cn.com.dorrenex.floweridentification.presentation.videocut;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EditSpacingItemDecoration extends RecyclerView.ItemDecoration {
	private int spacing;
	private int itemCount;

	//首个 item 左侧留间距，超过 10 个时最后一个 item 右侧留间距
	public EditSpacingItemDecoration(int spacing,int itemCount) {
		this.spacing = spacing;
		this.itemCount = itemCount;
	}

	@Override  //获取 item 的偏移量
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		// A view that is being removed can report NO_POSITION (-1); it falls to the else branch
		// and gets no offset.
		int position = parent.getChildAdapterPosition(view);

		if (position == 0){
			outRect.left = spacing;
			outRect.right = 0;
		}else if (itemCount > 10 && position == itemCount - 1){
			outRect.left = 0;

			outRect.right = spacing;
		}else{
			outRect.left = 0;
			outRect.right = 0;
		}
	}

}
