/*
 * Shows a fixed list of items under a title row. Position 0 shows boxTitle, and positions 1 to n
 * show alls 0 to n-1 with name, description and price. getSumCh totals the ch values.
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

public class MURP_School_My_College_BM_OK_Adapter extends BaseAdapter
{
	
	private Context context;
	private String boxTitle;
	private List<HashMap<String,Object>> alls;
	
	public MURP_School_My_College_BM_OK_Adapter(Context con,List<HashMap<String,Object>> list,String box)
	{
		this.alls = list;
		this.context = con;
		this.boxTitle = box;
	}
	
	@Override
	public int getCount() 
	{
		// One extra row for the title, so an empty list still shows the title.
		return alls.size() + 1;
	}
	
	@Override
	public long getItemId(int index) 
	{
		return index;
	}
	
	public Double getSumCh()
	{
		Double sumCh = 0.0;
		for(int lCount = 0 ; lCount < alls.size() ; lCount++)
		{
			// Adds every item, with no selection filter; each ch must parse as a number.
			sumCh = sumCh + Double.parseDouble(alls.get(lCount).get("ch").toString());
		}	
		return sumCh;
	}
	
	@Override
	public Object getItem(int position) 
	{
		// Null for the title row; other positions are shifted down by one, matching getView.
		return position == 0 ? null : alls.get(position - 1);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		if(position == 0)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.custom_list_item_top, null);
			TextView tv = (TextView) view.findViewById(R.id.grouptitle);
			tv.setText(boxTitle);
			return view;
		}
		
		View statusView = null;

		// The title layout lacks obmname, so a title view is never reused for a data row.
		if(convertView != null && convertView.findViewById(R.id.obmname) != null)
		{
			statusView = convertView;
		}
		else
		{
			statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_bm_ok, null);
		}
		
		ViewHolderBMOK holder = new ViewHolderBMOK();
		
		if(alls.size() > 0)
		{
			
			holder.lname = (TextView)statusView.findViewById(R.id.obmname);
			holder.describe = (TextView)statusView.findViewById(R.id.obmdescribe);
			holder.och = (TextView)statusView.findViewById(R.id.obmpay);
			
			holder.lname.setText(alls.get(position - 1).get("lname").toString());
			holder.describe.setText(alls.get(position - 1).get("describe").toString());
			if(Float.compare(Float.parseFloat(alls.get(position - 1).get("ch").toString()),0) == 0)
			{
				holder.och.setText("");
			}
			else
			{
				holder.och.setText(alls.get(position - 1).get("ch").toString() + "元");
			}
		}
		
		return statusView;
	}
	private static class ViewHolderBMOK
	{
		TextView lname;
		TextView describe;
		TextView och;
	}
}
