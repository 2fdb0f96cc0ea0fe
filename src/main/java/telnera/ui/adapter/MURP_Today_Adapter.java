/*
 * Builds one list row per map in a shared list, showing a time line, the "lesson" text, an icon
 * and a detail line built from the map's other fields. getView reads keys such as "id",
 * "begintime", "endtime", "classroom", "teacher" and "weeknum" from the map at its position.
 * Values under "id" pick the time prefix and the icon. A row with "id" 2 whose span holds the
 * current time is recoloured; its times are parsed against the date in MURP_Task's static year,
 * month and day fields. addMoreData and DelAllData change the same list object the constructor
 * received, then ask the list to redraw.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Task;

public class MURP_Today_Adapter extends BaseAdapter {
	private Context context;
	public List<HashMap<String, Object>> alls;
	/**
	 * Times arrive as hours and minutes and get ":00" appended before parsing with this pattern,
	 * so "08:30" becomes "… 08:30:00".
	 */
	private DateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Shared by every getView call and emptied at the start of each row's detail text, so rows
	 * must be built one after another.
	 */
	StringBuffer sb = new StringBuffer();

	public MURP_Today_Adapter(Context _context,
			List<HashMap<String, Object>> list) {
		this.context = _context;
		this.alls = list;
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
	 * Appends to the caller's list, since the constructor keeps a reference rather than a copy.
	 */
	public void addMoreData(List<HashMap<String, Object>> moreStatus) {
		this.alls.addAll(moreStatus);
		this.notifyDataSetChanged();
	}

	public void DelAllData() {
		this.alls.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call; convertView is never reused.
		View view = inflater.inflate(
				R.layout.murp_school_my_college_today_item, null);
		ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.today_item_Image);
		holder.today_number_item = (TextView) view
				.findViewById(R.id.today_number_item);
		holder.today_content1_item = (TextView) view
				.findViewById(R.id.today_content_item);
		holder.today_number_item_time = (TextView) view
				.findViewById(R.id.today_number_item_time);

		view.setTag(holder);
		if (getCount() > 0) {
			String begintime = alls.get(position).get("begintime").toString();
			String endtime = alls.get(position).get("endtime").toString();
			// With an empty begintime, the time line and the lesson text keep whatever the layout
			// holds.
			if (!begintime.equals("")) {
				holder.today_number_item_time.setTextColor(context
						.getResources().getColor(R.color.StringGray));
				// For example, "id" 3, "08:00" and "09:40" give "明日:   08:00 - 09:40"; an empty
				// endtime drops the " - " part.
				if (Integer.parseInt(alls.get(position).get("id").toString()) == 3) {
					if (!endtime.equals("")) {
						holder.today_number_item_time.setText("明日:   "+ begintime+ " - "
								+ endtime);
					} else {
						holder.today_number_item_time.setText("明日:   " + begintime);
					}
				} else if (Integer.parseInt(alls.get(position).get("id")
						.toString()) == 2) {
					if (!endtime.equals("")) {
						holder.today_number_item_time.setText("今日:   "+ begintime+ " - "
								+ endtime);
					} else {
						holder.today_number_item_time.setText("今日:   " + begintime);
					}
				} else {
					if (!endtime.equals("")) {
						holder.today_number_item_time.setText(begintime+ " - "+ endtime);
					} else {
						holder.today_number_item_time.setText(begintime);
					}
				}
				holder.today_number_item.setText(alls.get(position)
						.get("lesson").toString());

				// a lesson of today that is running right now is highlighted
				if (Integer.parseInt(alls.get(position).get("id").toString()) != 1
						&& Integer.parseInt(alls.get(position).get("id")
								.toString()) != 4) {
					if (!endtime.equals("")) {
						if (Integer.parseInt(alls.get(position).get("id")
								.toString()) == 2) {
							Date nowTime = new Date(System.currentTimeMillis());
							Date begint = new Date();
							Date endt = new Date();
							// nowTime is created before begint. If parsing fails, begint stays at
							// or after nowTime, so nowTime.after(begint) is false and the row is
							// not highlighted.
							try {
								begint = simple.parse(MURP_Task.mYear + "-"
										+ MURP_Task.mMonth + "-" + MURP_Task.mDay
										+ " " + begintime + ":00");
								endt = simple.parse(MURP_Task.mYear + "-"
										+ MURP_Task.mMonth + "-" + MURP_Task.mDay
										+ " " + endtime + ":00");
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// The start is exclusive and the end inclusive: with 08:00–09:40,
							// exactly 08:00:00.000 is not highlighted, but 09:40:00.000 is.
							if (nowTime.after(begint) && !nowTime.after(endt)) {
								holder.today_number_item_time
										.setTextColor(context.getResources()
												.getColor(R.color.StringColo));
								holder.today_number_item_time.setText("进行中...");
							}
						}
					}
				}
			}
			// Values 0 and 1 share one icon. Any value outside 0–4 leaves the image background as
			// the layout sets it.
			if(Integer.parseInt(alls.get(position).get("id").toString()) == 0)
			{
				holder.image.setBackgroundResource(R.drawable.today_item_exercise);
			}
			if (Integer.parseInt(alls.get(position).get("id").toString()) == 1) {
				holder.image.setBackgroundResource(R.drawable.today_item_exercise);
			}
			if (Integer.parseInt(alls.get(position).get("id").toString())== 2) {
				holder.image.setBackgroundResource(R.drawable.today_item_course);
			}			
			if (Integer.parseInt(alls.get(position).get("id").toString()) == 3) {
				holder.image.setBackgroundResource(R.drawable.tomorrow_item_course);
			}			
			if (Integer.parseInt(alls.get(position).get("id").toString()) == 4) {
				holder.image.setBackgroundResource(R.drawable.today_item_test);
			}
			if (sb.length() > 0) {
				sb.delete(0, sb.length());
			}
			// The prefix appears only when both extend fields are non-empty.
			if (!alls.get(position).get("extend1").toString().equals("")
					&& !alls.get(position).get("extend2").toString().equals("")) {
				sb.append("【调课】：");
			}

			// Each non-empty field is followed by "；". For example, classroom "A101", an empty
			// teacher and weeknum "1-16" give "A101；1-16；".
			if (!alls.get(position).get("classroom").toString().equals("")) {
				sb.append(alls.get(position).get("classroom").toString());
				sb.append("；");
			}

			if (!alls.get(position).get("teacher").toString().equals("")) {
				sb.append(alls.get(position).get("teacher").toString());
				sb.append("；");
			}

			if (!alls.get(position).get("weeknum").toString().equals("")) {
				sb.append(alls.get(position).get("weeknum").toString());
				sb.append("；");
			}
			holder.today_content1_item.setText(sb.toString());
		}

		return view;
	}

	/**
	 * Holds the four views looked up in each inflated row.
	 */
	private static class ViewHolder {
		ImageView image;
		TextView today_number_item;
		TextView today_content1_item;
		TextView today_number_item_time;
	}

}
