/*
 * Vertical layout holding a header bar, a Scroll_Over_List_View and a footer bar, driven by a
 * small state machine with the states IDLE, PULLING, REFRESHING and MORE. Touch interception turns
 * a downward drag at the top of the list into PULLING. onTouchEvent then grows the header and, on
 * release past the threshold, enters REFRESHING and calls onRefresh. Scrolling near the end while
 * IDLE enters MORE, shows the footer and calls onMore. Any notifyDid call resets the view to IDLE
 * and hides the header and footer; until then no new pull or load-more can start.
 */
package telnera.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

/**
 * 下拉刷新、滚到底部自动加载更多的列表（各 *_Pull 列表共用）：
 * 头部（下拉时出现）、列表、底部（加载更多时出现），都在代码中建立。
 * 列表的行号不受头部和底部影响。
 */
public class MURP_Pull_Down_View extends LinearLayout {

	public interface OnPullListener {
		void onRefresh();

		void onMore();
	}

	private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, MORE = 3;

	protected OnPullListener listener;
	/**
	 * Clearing this stops automatic load-more while pull refresh keeps working.
	 */
	protected boolean loadMore = true;
	private final Scroll_Over_List_View list;
	private final LinearLayout header, footer;
	private int state = IDLE;
	private boolean autoFetch;
	/**
	 * The number of rows from the end that count as reaching the end; kept at 1 or more.
	 */
	private int fetchIndex = 1;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private float downY;
	private final int touchSlop, threshold;

	public MURP_Pull_Down_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 56 dp in pixels, which is 168 px at density 3.0; it is the header height needed to
		// trigger a refresh and also the footer's fixed height.
		threshold = (int) (56 * getResources().getDisplayMetrics().density);
		header = bar(context);
		// The header starts at height 0, so it takes no space until the user drags.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		list = new Scroll_Over_List_View(context);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footer = bar(context);
		// The footer spinner stays visible; the footer as a whole is shown only while in MORE.
		footer.getChildAt(0).setVisibility(View.VISIBLE);
		((TextView) footer.getChildAt(1)).setText(R.string.murp_semesterXK_pull_jzgdz);
		footer.setVisibility(View.GONE);
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
		list.setOwnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int s) {
				scrollState = s;
				// The check runs when scrolling stops and on each scroll callback during movement,
				// so a fling that ends near the bottom also triggers load-more.
				if (s == SCROLL_STATE_IDLE)
					checkMore();
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (scrollState != SCROLL_STATE_IDLE)
					checkMore();
			}
		});
	}

	private static LinearLayout bar(Context context) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		bar.addView(progress);
		TextView text = new TextView(context);
		text.setTextColor(Color.DKGRAY);
		text.setPadding(12, 0, 0, 0);
		bar.addView(text);
		return bar;
	}

	public ListView getListView() {
		return list;
	}

	/** 初始加载完成 */
	public void notifyDidLoad() {
		done();
	}

	/** 下拉刷新完成 */
	public void notifyDidRefresh() {
		done();
	}

	/** 加载更多完成 */
	public void notifyDidMore() {
		done();
	}

	private void done() {
		state = IDLE;
		setHeader(0, 0, false);
		footer.setVisibility(View.GONE);
	}

	/**
	 * enable: load more by itself once the list is scrolled to within index rows of its end.
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetch = enable;
		fetchIndex = Math.max(1, index);
	}

	/** 重新显示列表的行 */
	public void refresh() {
		list.invalidateViews();
		requestLayout();
	}

	private void checkMore() {
		int count = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		if (state == IDLE && autoFetch && loadMore && listener != null && count > 0
				&& list.getLastVisiblePosition() >= count - fetchIndex) {
			state = MORE;
			footer.setVisibility(View.VISIBLE);
			listener.onMore();
		}
	}

	private boolean atTop() {
		// An empty list counts as being at the top; otherwise the first row must sit at or below
		// the top padding.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private void setHeader(int height, int text, boolean loading) {
		header.getLayoutParams().height = height;
		header.getChildAt(0).setVisibility(loading ? View.VISIBLE : View.GONE);
		if (text != 0)
			((TextView) header.getChildAt(1)).setText(text);
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE && listener != null
				&& ev.getY() - downY > touchSlop && atTop()) {
			state = PULLING;
			// downY is reset so that header height is measured from where the pull was recognised,
			// not from the first touch.
			downY = ev.getY();
			return true;
		}
		// Returning false lets the list keep receiving normal touches until a pull is recognised.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != PULLING)
			return super.onTouchEvent(ev);
		// Header height is half the finger travel, clamped to 0..2×threshold. With a threshold of
		// 168, a 300 px drag gives 150, below the threshold, so the header shows the pull hint. A
		// 400 px drag gives 200, so release starts a refresh.
		int h = (int) Math.max(0, Math.min(2 * threshold, (ev.getY() - downY) / 2));
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			setHeader(h, h >= threshold ? R.string.murp_semesterXK_pull_sksx : R.string.murp_semesterXK_pull_xlsx, false);
			break;
		case MotionEvent.ACTION_UP:
			if (h >= threshold) {
				state = REFRESHING;
				setHeader(threshold, R.string.murp_semesterXK_pull_jzz, true);
				listener.onRefresh();
			} else {
				done();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			done();
			break;
		}
		// Every event is consumed while pulling, so the list does not scroll under the header.
		return true;
	}
}
