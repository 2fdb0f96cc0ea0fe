/*
 * Horizontal pager in which every child is measured to the layout's full size and placed side by
 * side, with page i starting at x = i * width. The layout scrolls so that one page shows at a
 * time. A horizontal drag moves the scroll offset directly. On release it snaps to the next,
 * previous or same page using a Scroller animation that computeScroll advances frame by frame. The
 * chosen page number is sent to the Handler as the what of an empty message.
 */
package telnera.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动翻页的布局：每个子视图占一页；翻到一页后把页号（Message.what）发给 Handler
 */
public class MURP_School_My_Collegel_Layout extends ViewGroup {

	private final Scroller scroller;
	private final int touchSlop;
	private Handler handler;
	private int page = 0;
	private float downX, downY, lastX;
	private boolean dragging;

	public MURP_School_My_Collegel_Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		// While a snap is animating, the jump is skipped so a relayout does not cut the animation
		// short; otherwise the view re-aligns to the current page, for example after a width
		// change.
		if (!scroller.isFinished())
			return;
		scrollTo(page * w, 0);
	}

	private void snapTo(int p) {
		// Clamps to a valid page; with no children this gives max(0, min(-1, p)) = 0.
		p = Math.max(0, Math.min(getChildCount() - 1, p));
		int dx = p * getWidth() - getScrollX();
		// The duration grows with distance up to a cap: a 250 px move lasts 350 ms, and any move
		// of 300 px or more lasts 400 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(400, Math.abs(dx) + 100));
		invalidate();
		// The page and the Handler message change as soon as the animation starts, not when it
		// ends, and the message is sent even when the page stays the same.
		page = p;
		if (handler != null)
			handler.sendEmptyMessage(page);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX);
			// The layout takes the gesture only for a move past the touch slop that is wider than
			// it is tall, so children still receive taps and vertical scrolls.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
				// lastX is reset here so the first drag step in onTouchEvent starts from the point
				// of interception and does not jump by the slop.
				lastX = ev.getX();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running snap so the finger grabs the page where it currently is.
			if (!scroller.isFinished())
				scroller.abortAnimation();
			downX = lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			int max = (getChildCount() - 1) * getWidth();
			// The scroll follows the finger's change since the last event and is clamped between
			// the first and last page.
			int x = (int) Math.max(0, Math.min(max, getScrollX() + lastX - ev.getX()));
			scrollTo(x, 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float moved = ev.getX() - downX;
			// A release more than a quarter of the width from the down point turns the page: on a
			// 400 px layout, -120 px goes to page + 1 and +80 px stays put. CANCEL is treated like
			// UP.
			if (moved < -getWidth() / 4f)
				snapTo(page + 1);
			else if (moved > getWidth() / 4f)
				snapTo(page - 1);
			else
				snapTo(page);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
