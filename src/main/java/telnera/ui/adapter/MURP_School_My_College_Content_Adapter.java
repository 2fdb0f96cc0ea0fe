/*
 * Shows each map in alls as a two-column row, extend1 on the left and extend2 on the right.
 * addMoreData appends and DelAllData clears, and each then refreshes the list.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

public class MURP_School_My_College_Content_Adapter extends BaseAdapter
{
	
	private Context context;
	
	public List<HashMap<String,Object>> alls;
	
	public MURP_School_My_College_Content_Adapter(Context _context,List<HashMap<String,Object>> list)
	{
		this.context = _context;
		// This is the caller's list rather than a copy, so addMoreData and DelAllData change it.
		alls = list;
	}
	
	@Override
	public int getCount() 
	{
		return alls.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return alls.get(position);
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	public void addMoreData(List<HashMap<String,Object>> moreStatus)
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
		// A recycled view is reused only if it contains a groupName view; otherwise a new row is
		// inflated.
		if(convertView != null && convertView.findViewById(R.id.groupName) != null)
		{
			statusView = convertView;
		}
		else
		{
			statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_content_adapter, null);
		}
		
		ViewHolder holder = new ViewHolder();
		
		if(getCount() > 0)
		{
			holder.news_title_item = (TextView)statusView.findViewById(R.id.schoolcontent_left_item);
			holder.news_content_item = (TextView)statusView.findViewById(R.id.schoolcontent_right_item);

			// Every map must hold non-null extend1 and extend2 values, or toString throws.
			holder.news_title_item.setText(alls.get(position).get("extend1").toString());
			holder.news_content_item.setText(alls.get(position).get("extend2").toString());
		}
		return statusView;
	}
	private static class ViewHolder 
	{
		TextView news_title_item;
		TextView news_content_item;
	}
}
