/*
 * Shows notification rows with send time, content, an unread marker, a reply marker and a type
 * icon. Rows and holders are cached in two parallel vectors and built in order until the cache
 * reaches the requested position, so an index always equals a position. DelAllData clears the data
 * and both caches together. The item id is the parsed conid rather than the position.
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
import java.util.Vector;

/**
 * 通用通知的ListView适配器<br/>
 * 
 * <p>Expand list of <code>BaseAdapter</code></p>
 */
public class MURP_School_Notice_All_Adapter extends BaseAdapter {

	private Context context;

	public List<HashMap<String, Object>> alls;
	
	private Vector<ViewHolder> viewHolder=new Vector<ViewHolder>();
	
	private Vector<View> view=new Vector<View>();
	
	public int ErrorCode ;
	
	public MURP_School_Notice_All_Adapter(Context _context, List<HashMap<String, Object>> list) {
		context = _context;
		alls = list;
	}

	@Override
	public int getCount() {

		return alls.size();
	}

	@Override
	public long getItemId(int position) {
		
		// conid must be a numeric string; otherwise parseInt throws NumberFormatException.
		return Integer.parseInt(alls.get(position).get("conid").toString());
	}

	/**
	 * 更在更多数据
	 * @param moreStatus
	 */
	public void addMoreData(List<HashMap<String,Object>> moreStatus){
		
		// Cached rows are kept; rows for new positions are built when getView first reaches them.
		alls.addAll(moreStatus);//添加成功数据
		this.notifyDataSetChanged();//更新适配器变化
	}
	
	
	/**
	 * 清空
	 */
	public void DelAllData() {
		
		alls.clear();//清空数据
		
		// Both caches are emptied with the data, so a refilled list builds new rows instead of
		// reusing old ones.
		viewHolder.clear();
		
		view.clear();
		
		this.notifyDataSetChanged();//更新适配器变化
	}
	
	

	public void SetList(int index){
		
		// Puts 0 under "counts" on the item at index, then redraws; index must be within the list.
		alls.get(index).put("counts", 0);
		
		this.notifyDataSetChanged();//更新适配器变化

	}
	
	@Override
	public Object getItem(int position) {

		return alls.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder1 = new ViewHolder();
		
		// Builds rows one at a time until the cache covers position, keeping view and viewHolder
		// the same length.
		while (position >= view.size()) {
			
			holder1 = new ViewHolder();
			
			View status = LayoutInflater.from(context).inflate(R.layout.murp_school_notice_all_adapter_item, null);
			
			view.add(status);
			
			holder1.image = (ImageView) status.findViewById(R.id.notice_all_item_Image);
			
			holder1.notice_all_number_item = (TextView) status.findViewById(R.id.notice_all_number_item);
			
			holder1.notice_all_content_item = (TextView) status.findViewById(R.id.notice_all_content_item);
			
			// The holder field notice_all_image_reply holds the view with id notice_all_image_new,
			// and huizhi_item holds id notice_all_image_reply.
			holder1.notice_all_image_reply = (ImageView) status.findViewById(R.id.notice_all_image_new);
			
			holder1.huizhi_item = (ImageView) status.findViewById(R.id.notice_all_image_reply);

			viewHolder.add(holder1);
		}
		
		View statusView = view.elementAt(position);
		
		holder1 = viewHolder.elementAt(position);

		holder1.notice_all_image_reply.setImageResource(R.drawable.notice_item_now);
		
		holder1.notice_all_number_item.setText(alls.get(position).get("sendtime").toString());

		holder1.notice_all_content_item.setText(alls.get(position).get("content").toString());
		
		// A state of 0 or less shows the new marker; for example, state 0 shows it and state 1
		// hides it.
		if (Integer.parseInt(alls.get(position).get("state").toString())<=0) {
			
			holder1.notice_all_image_reply.setVisibility(View.VISIBLE);

		} else {
			
			holder1.notice_all_image_reply.setVisibility(View.GONE);
			
		}
		// The reply marker shows only when multif is 3 and replycontent is empty; both keys must
		// be present.
		if(Integer.parseInt(alls.get(position).get("multif").toString())==3&&alls.get(position).get("replycontent").toString().equals("")){
			
			holder1.huizhi_item.setVisibility(View.VISIBLE);

		} else {
			
			holder1.huizhi_item.setVisibility(View.GONE);
			
		}
		
		holder1.huizhi_item.setBackgroundResource(R.drawable.notice_item_huizhi);
				
		// A negative conid hides the type icon. Otherwise type 1 to 5 picks an icon, and any other
		// type falls back to notify_item.
		if (Integer.parseInt(alls.get(position).get("conid").toString()) >= 0) {
			
			switch (Integer.parseInt(alls.get(position).get("type").toString())) {
				
				case 1: holder1.image.setBackgroundResource(R.drawable.notify_item);
	
					break;
					
				case 2: holder1.image.setBackgroundResource(R.drawable.survey_item);
	
					break;
					
				case 3: holder1.image.setBackgroundResource(R.drawable.vote_item);
	
					break;
					
				case 4: holder1.image.setBackgroundResource(R.drawable.lecture_item);
	
					break;
					
				case 5: holder1.image.setBackgroundResource(R.drawable.exercise_item);
	
					break;
					
				default: holder1.image.setBackgroundResource(R.drawable.notify_item);
				
					break;
			}
			
			holder1.image.setVisibility(View.VISIBLE);
			
		} else {
			
			holder1.image.setVisibility(View.GONE);
			
		}

		return statusView;
	}
	
	private static class ViewHolder {
		
		TextView notice_all_number_item;
		TextView notice_all_content_item;
		ImageView notice_all_image_reply;
		ImageView image;
		ImageView huizhi_item;

	}
}
