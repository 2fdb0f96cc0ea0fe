/*
 * Lists one row per map, reading the keys "lesson", "begintime", "classroom" and "state", and
 * picks a status icon from "state". getView inflates a new row on every call and ignores
 * convertView. clean empties the backing list.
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

public class MURP_School_My_College_Lecture_Check_List_Adapter extends BaseAdapter {
    
	private Context context;
    public List<HashMap<String, Object>> mModels;

    public MURP_School_My_College_Lecture_Check_List_Adapter(Context con,List<HashMap<String, Object>> models) {
        this.context = con;
        this.mModels = models;
    }

    /** 
     * 清除ListView的资源. 
     */
    public void clean() {
        // Clears the caller's list object itself and then nulls the reference. After this,
        // getCount and getView cannot run.
        if (mModels != null) {
            mModels.clear();
        }
        mModels = null;
    }

    public int getCount() {
        return mModels.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions at or past the count give null instead of throwing.
        return position >= getCount() ? null : mModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

	
	/**
	 * Every value is read with toString(), so each map needs non-null entries for all four keys or
	 * a NullPointerException follows.
	 */
	public View getView(final int po, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		View statusView = LayoutInflater.from(context).inflate(
                R.layout.murp_interflow_semesterxk_public_ok, null);
		vh.murp_interflow_semesterxk_ok_lname = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_lname);
		vh.murp_interflow_semesterxk_ok_text = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_text);
		vh.murp_interflow_semesterxk_ok_credit = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_credit);
		vh.murp_interflow_semesterxk_public_ok_bj = (ImageView) statusView.findViewById(R.id.murp_interflow_semesterxk_public_ok_bj);
		vh.murp_interflow_semesterxk_ok_lname.setText(mModels.get(po).get("lesson").toString());
		// Joins two fields with a semicolon: begintime "08:00" and classroom "101" give
		// "08:00;101".
		vh.murp_interflow_semesterxk_ok_text.setText(mModels.get(po).get("begintime").toString()+";"+mModels.get(po).get("classroom").toString());
		// Only the exact string "0" selects item_arrowhead; every other state value selects
		// item_ok.
		if (mModels.get(po).get("state").toString().equals("0")) {
			vh.murp_interflow_semesterxk_public_ok_bj.setBackgroundResource(R.drawable.item_arrowhead);
		} else {
			vh.murp_interflow_semesterxk_public_ok_bj.setBackgroundResource(R.drawable.item_ok);
		}
		// The shared row layout has a credit field that this list keeps hidden.
		vh.murp_interflow_semesterxk_ok_credit.setVisibility(View.GONE);
		return statusView;
	}

	private static class ViewHolder {
		ImageView murp_interflow_semesterxk_public_ok_bj;
		TextView murp_interflow_semesterxk_ok_lname;
		TextView murp_interflow_semesterxk_ok_text;
		TextView murp_interflow_semesterxk_ok_credit;
    }
}
