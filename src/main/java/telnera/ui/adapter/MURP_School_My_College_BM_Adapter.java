/*
 * Shows selectable fee items between a title row and a "更多" footer, with a checkbox and price on
 * each data row. getSumPay totals the prices of the selected items, and delData swaps one item for
 * another and re-sorts the list by lid.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MURP_School_My_College_BM_Adapter extends BaseAdapter
{
	
	private Context context;
	private String boxTitle;
	/**
	 * This is the caller's list rather than a copy, so addMoreData and delData change it. Each map
	 * is read for lname, describe, ch, isSelect and lid.
	 */
	public List<HashMap<String,Object>> alls;
	
	public MURP_School_My_College_BM_Adapter(Context con,List<HashMap<String,Object>> list,String box)
	{
		this.alls = list;
		this.context = con;
		this.boxTitle = box;
	}
	
	@Override
	public int getCount() 
	{
		// Two rows are added for the header and the footer. For example, 3 items give a count of
		// 5: rows 1 to 3 show alls 0 to 2, and row 4 is the footer.
		return alls.size() + 2;
	}
	
	@Override
	public long getItemId(int index) 
	{
		// 0 for the header, the position itself for data rows, and -1 for the footer.
		if(index == 0)
		{
			return 0;
		}
		else if(index > 0 && index < getCount() -1)
		{
			return index;
		}
		return -1;
	}
	
	public Double getSumPay()
	{
		Double sumCh = 0.0;
		for(int lCount = 0 ; lCount < alls.size() ; lCount++)
		{
			// isSelect must be a non-null Boolean and ch must parse as a number, or this throws.
			boolean isSelect = (Boolean) alls.get(lCount).get("isSelect");
			if(isSelect == true)
			{
				sumCh = sumCh + Double.parseDouble(alls.get(lCount).get("ch").toString());
			}
		}	
		return sumCh;
	}
	
	public void addMoreData(List<HashMap<String,Object>> moreStatus)
	{
		alls.addAll(moreStatus);
		notifyDataSetChanged();
	}
	
	public void delData(int index , HashMap<String,Object> moreStatusOne)
	{
		alls.remove(index);
		alls.add(moreStatusOne);
		
		if(!alls.isEmpty())
		{
			// The replacement is appended and then placed by sorting on lid as a String, so the
			// order is lexicographic: lid "10" sorts before "9". Every lid must be a String.
			Collections.sort(alls,new Comparator<Map<String,Object>>()
			{
				@Override
				public int compare(Map<String, Object> object1,	Map<String, Object> object2) 
				{
					return ((String)object1.get("lid"))
							.compareTo((String)object2.get("lid"));
				}
			});	
		}
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return alls.get(position);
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
		else if(position == getCount() - 1)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.custom_list_item_bottom, null);
			TextView tv = (TextView) view.findViewById(R.id.groupitemmore);
			tv.setText("更多");
			return view;
		}
		
		
		View statusView = null;

		// The header and footer layouts lack BMname, so only a former data-row view is reused.
		if(convertView != null && convertView.findViewById(R.id.BMname) != null)
		{
			statusView = convertView;
		}
		else
		{
			statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_bm, null);
		}
		
		ViewHolderBM holder = new ViewHolderBM();
		
		if(alls.size() > 0)
		{
			
			holder.lname = (TextView)statusView.findViewById(R.id.BMname);
			holder.describe = (TextView)statusView.findViewById(R.id.BMdescribe);
			holder.pay = (TextView)statusView.findViewById(R.id.BMPay);
			holder.multiplecheckbox = (CheckBox)statusView.findViewById(R.id.BMmultiple_checkbox);
			
			holder.lname.setText(alls.get(position - 1).get("lname").toString());
			holder.describe.setText(alls.get(position - 1).get("describe").toString());

			// A ch equal to zero leaves the price blank; any other value is shown with a 元 suffix.
			if(Float.compare(Float.parseFloat(alls.get(position - 1).get("ch").toString()),0) == 0)
			{
				holder.pay.setText("");
			}
			else
			{
				 holder.pay.setText( alls.get(position - 1).get("ch").toString() + "元");
			}
			
			holder.multiplecheckbox.setChecked(Boolean.parseBoolean(alls.get(position - 1).get("isSelect").toString()));
			
		}
		
		return statusView;
	}
	private static class ViewHolderBM
	{
		TextView lname;
		TextView describe;
		TextView pay;
		CheckBox multiplecheckbox;
	}
}
