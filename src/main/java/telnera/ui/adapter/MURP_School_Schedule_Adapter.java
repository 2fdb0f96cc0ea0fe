/*
 * Pages over a fixed list of views. instantiateItem adds the view for a position to the pager and
 * returns that view as the page key. destroyItem removes it, and isViewFromObject compares by
 * identity.
 */
package telnera.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager 的页面适配器：每页是给定的一个视图
 */
public class MURP_School_Schedule_Adapter extends PagerAdapter {

	private final List<View> views;

	public MURP_School_Schedule_Adapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
