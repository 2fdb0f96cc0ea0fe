/*
 * ListView that measures itself tall enough for every row, so it can sit inside a ScrollView.
 */
package telnera.util.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中的 ListView：展开为全部行的高度
 */
public class Custom_ListViewForScrollView extends ListView {

	public Custom_ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a very large height makes ListView measure all rows. The >> 2 keeps the
		// size out of the top two bits, which MeasureSpec uses for the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
