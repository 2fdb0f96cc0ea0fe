/*
 * Shows a list of row maps. Each row gets a lesson name and one line built from the extend2 and
 * begintime values with Chinese labels. The row's image is the arrow when state is "1" and item_ok
 * for any other state. Each row is inflated anew, and clean empties and drops the list, after
 * which getCount would throw on the null list.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

public class MURP_School_My_College_Examination_Papers_List_Adapter extends BaseAdapter {
	private Context context;
	public List<HashMap<String, Object>> mModels;

	public MURP_School_My_College_Examination_Papers_List_Adapter(Context con,List<HashMap<String, Object>> list) {
		context = con;
		mModels = list;
	}

	/**
	 * Clears the caller's list as well, because mModels is the same list that was passed in, and
	 * then releases the reference.
	 */
	public void clean() {
		if (mModels != null)
			mModels.clear();
		mModels = null;
	}

	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position at or past the end instead of throwing.
		return position >= getCount() ? null : mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MURP_School_My_College_Examination_Papers_List_Adapter.ViewHolder vh = new MURP_School_My_College_Examination_Papers_List_Adapter.ViewHolder();
		// Inflates a new row on every call without reusing convertView, and the holder stays local
		// to this call.
		View statusView = LayoutInflater.from(context).inflate(
				R.layout.murp_interflow_semesterxk_public_ok,null);
		vh.murp_interflow_semesterxk_ok_lname = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_lname);
		vh.murp_interflow_semesterxk_ok_text = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_text);
		vh.murp_interflow_semesterxk_ok_credit = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_credit);
		vh.murp_interflow_semesterxk_public_ok_bj = (ImageView) statusView.findViewById(R.id.murp_interflow_semesterxk_public_ok_bj);
		vh.murp_interflow_semesterxk_ok_lname.setText(mModels.get(position)
				.get("lesson").toString());
		// For extend2 "3" and begintime "09:00", the text is 章节：3；开始时间：09:00；. A missing value
		// makes toString throw.
		vh.murp_interflow_semesterxk_ok_text.setText("章节："
				+ mModels.get(position).get("extend2").toString()
				+ "；开始时间：" + mModels.get(position).get("begintime").toString()
				+ "；");
		
		// Compares the value's string form, so both the integer 1 and the string "1" select the
		// arrow. Any other value, "0" included, selects item_ok.
		if(mModels.get(position).get("state").toString().equals("1")){
			vh.murp_interflow_semesterxk_public_ok_bj
			.setBackgroundResource(R.drawable.item_arrowhead);
		}else{
			vh.murp_interflow_semesterxk_public_ok_bj
			.setBackgroundResource(R.drawable.item_ok);
		}
		// The credit view is always hidden in this list.
		vh.murp_interflow_semesterxk_ok_credit.setVisibility(View.GONE);
		return statusView;

	}

	private static class ViewHolder {
		TextView murp_interflow_semesterxk_ok_lname;
		TextView murp_interflow_semesterxk_ok_text;
		TextView murp_interflow_semesterxk_ok_credit;
		ImageView murp_interflow_semesterxk_public_ok_bj;
	}

}
