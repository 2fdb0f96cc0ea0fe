/*
 * Shows a read-only list of indicators. Each row puts the pjzbbh value in the name view and the
 * pjzbmc value in the display view, and hides the code view. addMoreData and DelAllData change the
 * list passed to the constructor in place and then refresh it.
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

import telnera.util.custom.Custom_Inspection_Jppjzb;

public class MURP_School_My_College_Evaluation_OK_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the caller's own list, held by reference, so changes made here are visible to the
	 * caller.
	 */
	public List<Custom_Inspection_Jppjzb> alls;

	public MURP_School_My_College_Evaluation_OK_Adapter(Context _context,
			List<Custom_Inspection_Jppjzb> list) {
		context = _context;
		alls = list;
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addMoreData(List<Custom_Inspection_Jppjzb> moreStatus) {
		// Appends the new items to the caller's list, then notifies the list so the rows are drawn
		// again.
		alls.addAll(moreStatus);
		notifyDataSetChanged();
	}

	public void DelAllData() {
		alls.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View statusView;
		// A recycled view is reused only if it contains this layout's name view. Any other view is
		// replaced by a fresh inflation.
		if (convertView != null
				&& convertView
						.findViewById(R.id.murp_school_my_college_inspection_ok_evaluate_name) != null) {
			statusView = convertView;
		} else {
			statusView = LayoutInflater.from(context).inflate(
					R.layout.murp_school_my_college_inspection_ok_evaluate_adapter, null);
		}
		// The holder is local to this call and never stored as a tag, so the three view lookups
		// run on every call.
		final MURP_School_My_College_Evaluation_OK_Adapter.ViewHolder holder = new MURP_School_My_College_Evaluation_OK_Adapter.ViewHolder();
		if (getCount() > 0) {
			holder.murp_school_my_college_inspection_ok_evaluate_name = (TextView) statusView
					.findViewById(R.id.murp_school_my_college_inspection_ok_evaluate_name);
			holder.murp_school_my_college_inspection_ok_evaluate_code = (TextView) statusView
					.findViewById(R.id.murp_school_my_college_inspection_ok_evaluate_code);
			holder.murp_school_my_college_inspection_ok_evaluate_display = (TextView) statusView
					.findViewById(R.id.murp_school_my_college_inspection_ok_evaluate_display);
			// The name view gets pjzbbh and the display view gets pjzbmc. The Evaluation list
			// adapter puts pjzbmc in its name view instead.
			holder.murp_school_my_college_inspection_ok_evaluate_name.setText(alls.get(position).getPjzbbh());
			holder.murp_school_my_college_inspection_ok_evaluate_code
					.setVisibility(View.GONE);
			holder.murp_school_my_college_inspection_ok_evaluate_display.setText(alls.get(position).getPjzbmc());
		}
		return statusView;

	}

	private static class ViewHolder {
		TextView murp_school_my_college_inspection_ok_evaluate_name;
		TextView murp_school_my_college_inspection_ok_evaluate_code;
		TextView murp_school_my_college_inspection_ok_evaluate_display;
	}
}
