// Stands in for android-wheel's kankan.wheel.widget.adapters.ArrayWheelAdapter: the items a WheelView shows.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// An index out of range throws here; android-wheel returns null.
		return String.valueOf(items[index]);
	}
}
