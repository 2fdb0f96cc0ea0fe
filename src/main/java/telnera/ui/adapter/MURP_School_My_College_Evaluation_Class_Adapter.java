/*
 * Lists Custom_Inspection_Jplb records, one per row, each with its kcmc value followed by labelled
 * lines for kch, skjs, zpf, pjpcmc and the span from kssj to jssj. The row's icon depends on its
 * yp value. addMoreData appends and DelAllData clears, and each then refreshes the list.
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

import java.util.List;

import telnera.util.custom.Custom_Inspection_Jplb;

public class MURP_School_My_College_Evaluation_Class_Adapter extends BaseAdapter
{
	private Context context;
	/**
	 * This is the caller's list rather than a copy, so addMoreData and DelAllData change it.
	 */
	public List<Custom_Inspection_Jplb> alls;
	
	public MURP_School_My_College_Evaluation_Class_Adapter(Context _context,List<Custom_Inspection_Jplb> list)
	{
		this.context = _context;
		this.alls = list;
	}
	
	@Override
	public int getCount() 
	{
		return alls.size();
	}
	
	@Override
	public Custom_Inspection_Jplb getItem(int position) 
	{
		return alls.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	public void addMoreData(List<Custom_Inspection_Jplb> moreStatus)
	{
		alls.addAll(moreStatus);
		notifyDataSetChanged();
	}
	
	public void DelAllData()
	{
		alls.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View statusView = null;
		// A recycled view is reused only if it contains search_class_adapter_name; otherwise a new
		// row is inflated.
		if(convertView != null && convertView.findViewById(R.id.search_class_adapter_name) != null)
		{
			statusView = convertView;
		}
		else
		{
			statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_inspection_list_search_class_adapter, null);
		}
		
		ViewHolder holder = new ViewHolder();
		
		if(getCount() > 0)
		{
			holder.search_class_adapter_name = (TextView)statusView.findViewById(R.id.search_class_adapter_name);
			holder.search_class_adapter_code = (TextView)statusView.findViewById(R.id.search_class_adapter_code);
			holder.search_class_adapter_teacher = (TextView)statusView.findViewById(R.id.search_class_adapter_teacher);
			holder.search_class_adapter_room = (TextView)statusView.findViewById(R.id.search_class_adapter_room);
			holder.search_class_adapter_section = (TextView)statusView.findViewById(R.id.search_class_adapter_section);
			holder.search_class_adapter_week = (TextView)statusView.findViewById(R.id.search_class_adapter_week);
			holder.search_class_adapter_arrowhead = (ImageView)statusView.findViewById(R.id.search_class_adapter_arrowhead);
			
			holder.search_class_adapter_name.setText(alls.get(position).getKcmc());
			// Each line is a string-resource label followed by the item's value; the time line
			// joins getKssj and getJssj with "~".
			holder.search_class_adapter_code.setText(context.getString(R.string.murp_college_Evaluation_kh) + alls.get(position).getKch());
			holder.search_class_adapter_teacher.setText(context.getString(R.string.murp_college_Evaluation_js) + alls.get(position).getSkjs());
			holder.search_class_adapter_room.setText(context.getString(R.string.murp_college_Evaluation_zpf) + alls.get(position).getZpf());
			holder.search_class_adapter_section.setText(context.getString(R.string.murp_college_Evaluation_lx) + alls.get(position).getPjpcmc());
			holder.search_class_adapter_week.setText(context.getString(R.string.murp_college_Evaluation_sj) + alls.get(position).getKssj() + "~" + alls.get(position).getJssj());
			
			// When getYp equals the murp_college_Evaluation_is string the row shows
			// search_bar_icon_normal, and otherwise item_arrowhead. getYp must not return null.
			if(alls.get(position).getYp().equals(context.getString(R.string.murp_college_Evaluation_is)))
			{
				holder.search_class_adapter_arrowhead.setBackgroundResource(R.drawable.search_bar_icon_normal);
			}
			else
			{
				holder.search_class_adapter_arrowhead.setBackgroundResource(R.drawable.item_arrowhead);
			}
		}
		return statusView;
	}
	
	private static class ViewHolder 
	{
		TextView search_class_adapter_name;
		TextView search_class_adapter_code;
		TextView search_class_adapter_teacher;
		TextView search_class_adapter_room;
		TextView search_class_adapter_section;
		TextView search_class_adapter_week;
		ImageView search_class_adapter_arrowhead;
	}
}
