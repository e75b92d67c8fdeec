/*
 * A GridView that ignores the height limit from its parent and measures with a very large AT_MOST
 * height, so it reports the full height of all its rows.
 */
package cn.com.dorrenex.floweridentification.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NestGridView extends GridView{


	public NestGridView(Context context) {
		super(context);
	}



	public NestGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	 // Let the grid take its full height inside scrolling parents
	 @Override
	 public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  // Shifting by two keeps the size inside the bits MeasureSpec reserves for size, because the
	  // top two bits hold the mode.
	  int widthAndHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	  super.onMeasure(widthMeasureSpec, widthAndHeightSpec);
	 }
}
