/*
 * Vertical index strip of 28 labels ('!' drawn as an arrow, A–Z and '#'), each drawn in an equal
 * slice of the view height. A down or move event picks the slice under the finger, highlights it
 * and shows its label in the attached TextView. If the ListView's adapter is a SectionIndexer, the
 * list jumps to the position the adapter returns for that character. Any other action clears the
 * highlight and hides the TextView. The TextView and the ListView are both optional.
 */
package telnera.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 成员列表右侧的字母索引：触摸字母时显示该字母，列表跳到以它开头的第一行（'!' 为顶部）
 */
public class SideBar extends View {

	private static final char[] SECTIONS = "!ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView textView;
	private ListView listView;
	private int touched = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	private static String label(char c) {
		return c == '!' ? "↑" : String.valueOf(c);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (touched >= 0)
			canvas.drawColor(0x40000000);
		float h = getHeight() / (float) SECTIONS.length;
		// The text is 80% of the slice height or of the width, whichever is smaller.
		paint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < SECTIONS.length; i++) {
			paint.setColor(i == touched ? Color.BLUE : Color.DKGRAY);
			canvas.drawText(label(SECTIONS[i]), getWidth() / 2f, h * i + h * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a slice: on a 560 px bar, y = 100 gives 100 / 560 * 28 = 5, which is 'E'. The
		// clamp keeps drags above or below the view on the first or last label.
		int i = (int) (event.getY() / getHeight() * SECTIONS.length);
		i = Math.max(0, Math.min(SECTIONS.length - 1, i));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			touched = i;
			if (textView != null) {
				textView.setText(label(SECTIONS[i]));
				textView.setVisibility(View.VISIBLE);
			}
			ListAdapter adapter = listView == null ? null : listView.getAdapter();
			if (adapter instanceof SectionIndexer) {
				// The character is passed as the section number; -1 means no row, and the list
				// stays where it is.
				int position = ((SectionIndexer) adapter).getPositionForSection(SECTIONS[i]);
				if (position != -1)
					listView.setSelection(position);
			}
			break;
		// UP, CANCEL and every other action end the highlight.
		default:
			touched = -1;
			if (textView != null)
				textView.setVisibility(View.INVISIBLE);
			break;
		}
		invalidate();
		// The method always returns true so the view keeps receiving the rest of the gesture.
		return true;
	}
}
