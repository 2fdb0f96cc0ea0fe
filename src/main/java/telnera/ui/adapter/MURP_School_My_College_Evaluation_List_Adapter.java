/*
 * Backs a list in which each row shows an indicator's pjzbmc name and one chosen entry from that
 * indicator's option list (mxlist), and the chosen entry is stepped by a plus and a minus button.
 * The int array plus runs parallel to alls and holds the chosen option index for each row. The
 * constructor, addMoreData and DelAllData keep plus the same length as alls. getView reads plus to
 * show the chosen entry, and the button handlers update plus in place. Because of this, the
 * choices outlive any single row view for as long as the adapter exists.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Arrays;
import java.util.List;

import telnera.util.custom.Custom_Inspection_Jppjzb;
import telnera.util.custom.Custom_Inspection_Jppjzbmx;

public class MURP_School_My_College_Evaluation_List_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * This is the caller's own list, held by reference, so addMoreData and DelAllData change it in
	 * place.
	 */
	public List<Custom_Inspection_Jppjzb> alls;
	/**
	 * Holds the chosen option index per row. After any button press the value lies between 0 and
	 * that row's option count minus one.
	 */
	public int[] plus;

	public MURP_School_My_College_Evaluation_List_Adapter(Context _context,
			List<Custom_Inspection_Jppjzb> list) {
		context = _context;
		alls = list;
		// Each row starts at its last option, so an item with three options starts at index 2.
		// Every item needs at least one option, because a start value of -1 would make getView's
		// list lookup throw.
		plus = new int[alls.size()];
		for (int i = 0; i < plus.length; i++) {
			plus[i] = alls.get(i).getMxlist().size()-1;
		}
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
		alls.addAll(moreStatus);
		// keep one selection index per item, new items start at their last option
		int oldLength = plus.length;
		// Arrays.copyOf keeps the existing indices and pads with zeros. The loop then overwrites
		// only the padded tail: for an old length of 3 and a new size of 5, it fills slots 3 and
		// 4.
		plus = Arrays.copyOf(plus, alls.size());
		for (int i = oldLength; i < plus.length; i++) {
			plus[i] = alls.get(i).getMxlist().size()-1;
		}
		notifyDataSetChanged();
	}

	public void DelAllData() {
		alls.clear();
		// Resetting the array to length 0 keeps it in step with the emptied list. If it kept its
		// old length, a later addMoreData would treat that stale length as the start of the new
		// items.
		plus = new int[0];
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View statusView;
		// A recycled view is reused only if it contains this layout's name view. Any other view is
		// replaced by a fresh inflation.
		if (convertView != null
				&& convertView
						.findViewById(R.id.murp_school_my_college_inspection_list_evaluate_name) != null) {
			statusView = convertView;
		} else {
			statusView = LayoutInflater.from(context).inflate(
					R.layout.murp_school_my_college_inspection_list_evaluate_adapter, null);
		}
		// A new holder is built on every call and never stored as a tag, so every lookup is
		// repeated each time.
		final MURP_School_My_College_Evaluation_List_Adapter.ViewHolder holder = new MURP_School_My_College_Evaluation_List_Adapter.ViewHolder();
		if (getCount() > 0) {
			holder.murp_school_my_college_inspection_list_evaluate_name = (TextView) statusView
					.findViewById(R.id.murp_school_my_college_inspection_list_evaluate_name);
			holder.murp_school_my_college_inspection_list_evaluate_code = (TextView) statusView
					.findViewById(R.id.murp_school_my_college_inspection_list_evaluate_code);
			holder.murp_school_my_college_inspection_list_evaluate_display = (TextView) statusView
					.findViewById(R.id.murp_school_my_college_inspection_list_evaluate_display);
			holder.murp_school_my_college_inspection_list_evaluate_plus = (Button) statusView
					.findViewById(R.id.murp_school_my_college_inspection_list_evaluate_plus);
			holder.murp_school_my_college_inspection_list_evaluate_minus = (Button) statusView
					.findViewById(R.id.murp_school_my_college_inspection_list_evaluate_minus);
			// Increments the index and clamps it at the last option, so with three options index 2
			// stays at 2. The display text is then updated directly on this row's views, with no
			// notifyDataSetChanged.
			holder.murp_school_my_college_inspection_list_evaluate_plus.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					plus[position]++;
					if(plus[position]>=alls.get(position).getMxlist().size()){
						plus[position] = alls.get(position).getMxlist().size()-1;
					}
					holder.murp_school_my_college_inspection_list_evaluate_display
					.setText(((Custom_Inspection_Jppjzbmx) alls.get(position).getMxlist().get(plus[position]))
							.getMc());
				}
			});
			// Decrements the index and clamps it at 0, so index 0 stays 0, then redraws the chosen
			// entry on this row.
			holder.murp_school_my_college_inspection_list_evaluate_minus.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					plus[position]--;
					if(plus[position]<0){
						plus[position]=0;
					}
					holder.murp_school_my_college_inspection_list_evaluate_display
					.setText(((Custom_Inspection_Jppjzbmx) alls.get(position).getMxlist().get(plus[position]))
							.getMc());
				}
			});
			holder.murp_school_my_college_inspection_list_evaluate_name.setText(alls
					.get(position).getPjzbmc());
			holder.murp_school_my_college_inspection_list_evaluate_code
					.setVisibility(View.GONE);
			// The display view shows the stored index rather than a default, so a row drawn again
			// keeps its earlier choice.
			holder.murp_school_my_college_inspection_list_evaluate_display
					.setText(((Custom_Inspection_Jppjzbmx) alls.get(position).getMxlist().get(plus[position]))
							.getMc());
		}
		return statusView;

	}

	private static class ViewHolder {
		TextView murp_school_my_college_inspection_list_evaluate_name;
		TextView murp_school_my_college_inspection_list_evaluate_code;
		TextView murp_school_my_college_inspection_list_evaluate_display;
		Button murp_school_my_college_inspection_list_evaluate_plus;
		Button murp_school_my_college_inspection_list_evaluate_minus;
	}
}
