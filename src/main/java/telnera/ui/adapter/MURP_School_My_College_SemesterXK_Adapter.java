/*
 * Fills a list of up to eight menu rows, each pairing an icon chosen by row position with the text
 * under "itext". Unlike the other adapters, this one reuses convertView when it has the expected
 * layout.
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

/**
 * 教务信息列表功能adapter
 * 
 */
public class MURP_School_My_College_SemesterXK_Adapter extends BaseAdapter {

	private Context context;
	public List<HashMap<String, Object>> alls;
	public MURP_School_My_College_SemesterXK_Adapter(Context con,
			List<HashMap<String, Object>> models) {
		this.alls = models;
		this.context = con;
	}

	@Override
	public int getCount() {
		return alls.size();
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	public Object getItem(int position) {
		// There is no bounds check here, so an out-of-range position throws from List.get.
		return alls.get(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View statusView = null;
		// convertView is reused only when it contains R.id.limage, so a view inflated from another
		// layout is never filled in.
		if (convertView == null || convertView.findViewById(R.id.limage) == null) {
			statusView = LayoutInflater.from(context).inflate(
					R.layout.murp_school_my_college_xklist, null);
		} else {
			statusView = convertView;
		}
		ViewHolderLesson holder = new ViewHolderLesson();
		if (alls.size() > 0) {
			holder.limage = (ImageView) statusView
					.findViewById(R.id.limage);
			holder.itext = (TextView) statusView
					.findViewById(R.id.itext);
			// Positions 0 to 7 map to drawables xklist0 to xklist7. At position 8 or more no case
			// matches, and the icon keeps the background the view already had, from the layout or
			// from a recycled row.
			switch (position) {
			case 0:
				holder.limage.setBackgroundResource(R.drawable.xklist0);
				break;
			case 1:
				holder.limage.setBackgroundResource(R.drawable.xklist1);
				break;
			case 2:
				holder.limage.setBackgroundResource(R.drawable.xklist2);
				break;
			case 3:
				holder.limage.setBackgroundResource(R.drawable.xklist3);
				break;
			case 4:
				holder.limage.setBackgroundResource(R.drawable.xklist4);
				break;
			case 5:
				holder.limage.setBackgroundResource(R.drawable.xklist5);
				break;
			case 6:
				holder.limage.setBackgroundResource(R.drawable.xklist6);
				break;
			case 7:
				holder.limage.setBackgroundResource(R.drawable.xklist7);
				break;
			}
			// A null "itext" value throws NullPointerException.
			holder.itext.setText(alls.get(position).get("itext").toString());
		}
		return statusView;
	}

	private static class ViewHolderLesson {

		ImageView limage;

		TextView itext;

	}

}
