// Stands in for android-wheel's kankan.wheel.widget.WheelView: a small vertical wheel that draws its visible
// items with the current one in a highlighted band, turns on a vertical drag or fling, picks a tapped item,
// and tells its listeners when the current item changes.
package kankan.wheel.widget;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	private ArrayWheelAdapter<?> adapter;
	private int current;
	private int visibleItems = 5;
	private float offset; // pixels dragged past the current item
	private final ArrayList<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float itemHeight;
	private final GestureDetector gestures;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		itemHeight = 40 * d;
		paint.setTextSize(18 * d);
		paint.setTextAlign(Paint.Align.CENTER);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				offset += dy;
				int steps = Math.round(offset / itemHeight);
				int old = current;
				setCurrentItem(current + steps);
				offset -= (current - old) * itemHeight;
				if (current == old && steps != 0) {
					offset = 0;
				}
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A fling jumps straight to the new item. android-wheel scrolls there with an
				// animation instead.
				setCurrentItem(current - Math.round(vy / (itemHeight * 10)));
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				setCurrentItem(current + Math.round((e.getY() - getHeight() / 2f) / itemHeight));
				return true;
			}
		});
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		// Setting an adapter here also moves the current item back to 0, and no listener is told.
		// android-wheel keeps the current item when the adapter changes.
		current = 0;
		offset = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// An index out of range is clamped to the first or last item and still applied. When the
		// wheel is not cyclic, android-wheel ignores such an index and leaves the current item as
		// it is.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != current) {
			int old = current;
			current = index;
			for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(listeners)) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(resolveSize((int) (itemHeight * 4), widthSpec),
				resolveSize((int) (itemHeight * visibleItems), heightSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			offset = 0;
			invalidate();
		}
		return handled || super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), cy = getHeight() / 2f;
		canvas.drawColor(0xFFFFFFFF);
		paint.setColor(0xFFCCE4F7);
		canvas.drawRect(0, cy - itemHeight / 2, w, cy + itemHeight / 2, paint);
		if (adapter == null) {
			return;
		}
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = Math.max(0, current - half); i <= Math.min(adapter.getItemsCount() - 1, current + half); i++) {
			paint.setColor(i == current ? 0xFF000000 : 0xFF777777);
			paint.setTypeface(i == current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			CharSequence t = adapter.getItemText(i);
			canvas.drawText(t, 0, t.length(), w / 2, cy + (i - current) * itemHeight - offset + baseline, paint);
		}
	}
}
