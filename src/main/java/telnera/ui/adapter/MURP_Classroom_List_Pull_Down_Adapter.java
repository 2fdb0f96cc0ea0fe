/*
 * Backs a dropdown with one row per string in the given list; each row shows its string in the
 * text1 view of myspinner_dropdown_items. The list is held by reference, so changes to it appear
 * after notifyDataSetChanged.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.List;

/**
 * 下拉选择框的列表：每行一个文字
 */
public class MURP_Classroom_List_Pull_Down_Adapter extends BaseAdapter {

	private final Context context;
	private final List<String> items;

	public MURP_Classroom_List_Pull_Down_Adapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, and only their text is reset.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.myspinner_dropdown_items, parent, false);
		((TextView) convertView.findViewById(R.id.text1)).setText(items.get(position));
		return convertView;
	}
}
