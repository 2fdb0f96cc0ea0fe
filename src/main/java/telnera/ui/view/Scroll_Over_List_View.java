/*
 * ListView that keeps the platform's single scroll slot and single item-long-click slot for
 * itself, then fans each event out to listeners held in fields. Scroll events go first to a
 * package-private listener, then to the one set through the public setter. A row long-press goes
 * first to the user's item listener, whose result is returned, and then to a LongListener.
 */
package telnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 下拉列表中的 ListView：滚动监听可以同时有两个（列表自己的和使用者设的，如图片加载），
 * 长按行时通知 LongListener
 */
public class Scroll_Over_List_View extends ListView {

	public interface LongListener {
		void LongClick();
	}

	private LongListener longListener;
	private AbsListView.OnScrollListener userScroll, ownScroll;
	private AdapterView.OnItemLongClickListener userLong;

	public Scroll_Over_List_View(Context context) {
		this(context, null);
	}

	public Scroll_Over_List_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The dispatcher is installed through super, because the overridden setter below only
		// fills the user slot and would never reach the platform.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (ownScroll != null)
					ownScroll.onScrollStateChanged(view, scrollState);
				if (userScroll != null)
					userScroll.onScrollStateChanged(view, scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (ownScroll != null)
					ownScroll.onScroll(view, first, visible, total);
				if (userScroll != null)
					userScroll.onScroll(view, first, visible, total);
			}
		});
		super.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The LongListener is called on every long-press, whether or not the user's
				// listener handled it.
				boolean handled = userLong != null && userLong.onItemLongClick(parent, view, position, id);
				if (longListener != null)
					longListener.LongClick();
				return handled;
			}
		});
	}

	/**
	 * Sets the LongListener notified on each row long-press.
	 */
	public void setOnPullDownListener(LongListener listener) {
		longListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Overridden so that callers cannot replace the internal dispatcher; only the user slot
		// changes, and null clears it.
		userScroll = l;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		userLong = l;
	}

	/**
	 * Package-private slot for code in this package; it runs before the user listener.
	 */
	void setOwnScrollListener(AbsListView.OnScrollListener l) {
		ownScroll = l;
	}
}
