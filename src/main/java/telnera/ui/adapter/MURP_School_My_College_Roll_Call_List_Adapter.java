/*
 * Lists one row per map, showing the lesson name, a line built from the week, weekday, period and
 * classroom values, and a status icon chosen from "state". getView inflates a new row on every
 * call and ignores convertView. clean empties the backing list.
 */
package telnera.ui.adapter;

import android.annotation.SuppressLint;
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

public class MURP_School_My_College_Roll_Call_List_Adapter extends BaseAdapter {
    
	private Context context;
    public List<HashMap<String, Object>> mModels;

    public MURP_School_My_College_Roll_Call_List_Adapter(Context con,List<HashMap<String, Object>> models) {
        this.context = con;
        this.mModels = models;
    }

    /** 
     * 清除ListView的资源. 
     */
    public void clean() {
        // Clears the caller's list object itself and then nulls the reference, so getCount and
        // getView must not run afterwards.
        if (mModels != null) {
            mModels.clear();
        }
        mModels = null;
    }

    public int getCount() {
        return mModels.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions at or past the count give null. Negative positions reach List.get
        // and throw.
        return position >= getCount() ? null : mModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * This annotation only silences the lint NewApi check for this method and has no effect at run
     * time.
     */
    @SuppressLint("NewApi")
	public View getView(final int po, View convertView, ViewGroup parent) {
    	ViewHolder vh = new ViewHolder();
		View statusView = LayoutInflater.from(context).inflate(
                R.layout.murp_interflow_semesterxk_public_ok, null);
		vh.murp_interflow_semesterxk_ok_lname = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_lname);
		vh.murp_interflow_semesterxk_ok_text = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_text);
		vh.murp_interflow_semesterxk_ok_credit = (TextView) statusView.findViewById(R.id.murp_interflow_semesterxk_ok_credit);
		vh.murp_interflow_semesterxk_public_ok_bj = (ImageView) statusView.findViewById(R.id.murp_interflow_semesterxk_public_ok_bj);
		vh.murp_interflow_semesterxk_ok_lname.setText(mModels.get(po).get("lesson").toString());
		// Each map needs non-null "weeknum", "week", "xiaoli_jieci" and "classroom" values. Values
		// 5, 3, 2 and "A101" give "第5周;星期3;第2节;教室：A101".
		vh.murp_interflow_semesterxk_ok_text.setText("第"+mModels.get(po).get("weeknum").toString()+"周"+";"+"星期"+mModels.get(po).get("week").toString()+";"+"第"+mModels.get(po).get("xiaoli_jieci").toString()+"节"+";"+"教室："+mModels.get(po).get("classroom").toString());
		// Only the exact string "0" selects item_arrowhead; any other state value selects item_ok.
		if (mModels.get(po).get("state").toString().equals("0")) {
			vh.murp_interflow_semesterxk_public_ok_bj.setBackgroundResource(R.drawable.item_arrowhead);
		} else {
			vh.murp_interflow_semesterxk_public_ok_bj.setBackgroundResource(R.drawable.item_ok);
		}
		// The row layout is shared with other lists, and its credit field stays hidden here.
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
