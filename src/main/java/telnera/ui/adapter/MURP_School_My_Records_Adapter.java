/*
 * Shows a list of scores. Position 0 uses a header layout with a name and a score. Every other
 * position uses a detail layout with course code and name, ywm, type, credit, score and an
 * optional remark section. Each getView call inflates a new row. addMoreData and DelAllData change
 * the list handed to the constructor and then notify the list view to redraw.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

/**
 *全部成绩查询 课表查询页面适配器
 * 
 * <p>Expand list of <code>BaseAdapter</code></p>
 */
public class MURP_School_My_Records_Adapter extends BaseAdapter	{
	
	private Context context;
	
	/**
	 * Holds the caller's own list object, so later changes to it by either side show here after
	 * notifyDataSetChanged.
	 */
	public List<HashMap<String,Object>> alls;
	
	public MURP_School_My_Records_Adapter(Context _context,List<HashMap<String,Object>> list){
		
		context =_context;
		
		alls=list;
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
	
	/**
	 * 更在更多数据
	 * @param moreStatus
	 */
	public void addMoreData(List<HashMap<String,Object>> moreStatus){
		
		// Appends to the same shared list; the notify call makes the list view ask getView again
		// for the new count.
		alls.addAll(moreStatus);//添加成功数据
		
		this.notifyDataSetChanged();//更新适配器变化
	}
	
	/**
	 * 清空
	 */
	public void DelAllData() {
		
		// Clears the caller's list as well, since it is the same object.
		alls.clear();//清空数据
		
		this.notifyDataSetChanged();//更新适配器变化
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// convertView is not reused, so each row is inflated fresh and no recycled row can carry
		// another item's text.
		View statusView = null;
		
		ViewHolder holder = new ViewHolder();
		
		if(this.getCount()>0){
			
			// The first row is a header: its name and score go into the left and right fields of
			// murp_school_my_college_content_adapter.
			if(position == 0) {
				
				statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_content_adapter, null);
				
				holder.murp_interflow_records_class_name=(TextView)statusView.findViewById(R.id.schoolcontent_left_item);
				
				holder.murp_interflow_records_class_ywm=(TextView)statusView.findViewById(R.id.schoolcontent_right_item);
				
				holder.murp_interflow_records_class_name.setText(alls.get(position).get("name").toString());
				
				holder.murp_interflow_records_class_ywm.setText(alls.get(position).get("score").toString());
				
			} else {
				
				statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_records_adapter, null);
				
				holder.murp_interflow_records_class_name=(TextView)statusView.findViewById(R.id.murp_interflow_records_class_name);
				
				holder.murp_interflow_records_class_ywm=(TextView)statusView.findViewById(R.id.murp_interflow_records_class_ywm);
				
				holder.murp_interflow_records_class_xz=(TextView)statusView.findViewById(R.id.murp_interflow_records_xz);
				
				holder.murp_interflow_records_xf=(TextView)statusView.findViewById(R.id.murp_interflow_records_xf);
				
				holder.murp_interflow_records_score=(TextView)statusView.findViewById(R.id.murp_interflow_records_score);
				
				holder.murp_interflow_records_bz=(TextView)statusView.findViewById(R.id.murp_interflow_records_bz);
				
				// For example, kckh "CS101" and name "Math" give "(CS101)Math". Each key used here
				// must be present and non-null, or toString throws.
				holder.murp_interflow_records_class_name.setText("("+alls.get(position).get("kckh").toString()+")"+alls.get(position).get("name").toString());
				holder.murp_interflow_records_class_ywm.setText(alls.get(position).get("ywm").toString());
				holder.murp_interflow_records_class_xz.setText("类型:"+alls.get(position).get("xz").toString());
				holder.murp_interflow_records_xf.setText("学分:"+alls.get(position).get("xf").toString());
				holder.murp_interflow_records_score.setText(alls.get(position).get("score").toString());
				
				// The remark is optional, so a missing bz stays null instead of calling toString
				// on it.
				holder.bz = alls.get(position).get("bz") == null ? null : alls.get(position).get("bz").toString();
				
				LinearLayout lay=(LinearLayout)statusView.findViewById(R.id.murp_interflow_records_bz_layout);
				
				// A null or empty remark hides the remark layout with GONE so it takes no space. A
				// remark such as "retake" shows as "备注:retake".
				if(holder.bz != null && !holder.bz.equals("")) {
					
					lay.setVisibility(View.VISIBLE);
					
					holder.murp_interflow_records_bz.setText("备注:" + holder.bz);
					
				} else {
					
					lay.setVisibility(View.GONE);
				}
			}
		}
		
		return statusView;
	}
	
	/**
	 * Built fresh per call and not stored; it only groups the lookups for one row.
	 */
	private static class ViewHolder {
		
		TextView murp_interflow_records_class_name;
		
		TextView murp_interflow_records_class_ywm;
		
		TextView murp_interflow_records_class_xz;
		
		TextView murp_interflow_records_xf;
		
		TextView murp_interflow_records_score;
		
		TextView murp_interflow_records_bz;
		
		String bz;
	}
}
