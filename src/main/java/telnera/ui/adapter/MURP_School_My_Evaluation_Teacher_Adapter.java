/*
 * Shows teacher rows with a name, a title and a head picture that is fetched asynchronously.
 * getView builds rows lazily and caches them in the view vector by position, ignoring convertView.
 * Each call asks the image loader for that position's picture. The loader's listener finds the
 * same cached row by the position it gets back and sets either the picture or a default avatar.
 * Each new instance empties the static vector that all instances share.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;

/**
 *我的评教
 * 
 * <p>Expand list of <code>BaseAdapter</code></p>
 */
public class MURP_School_My_Evaluation_Teacher_Adapter extends BaseAdapter	{

	private Context context;
	public List<HashMap<String,Object>> alls;
	/**
	 * Row cache indexed by position; it only grows, so the row first built for a position is
	 * returned for that position for the adapter's life.
	 */
	private Vector<View> view = new Vector<View>();
	private View statusView = null;
	private Custom_Sync_Image_Loader syncImageLoader;
	/**
	 * Static, so one vector is shared by every instance, and each constructor call empties it.
	 */
	public static Vector<String> vector = new Vector<String>();

	public MURP_School_My_Evaluation_Teacher_Adapter(Context con,List<HashMap<String,Object>>  list) {
		
		this.alls=list;
		
		this.context=con;
		
		vector.removeAllElements();
		
		syncImageLoader = new Custom_Sync_Image_Loader();
	}

	@Override
	public int getCount() {
		
		return alls.size();
	}

	@Override
	public long getItemId(int index) {
		
		return index;
	}

	@Override
	public Object getItem(int position) {

		return alls.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Rows are cached by position and the incoming convertView is ignored; rows are inflated
		// while position is past the cache, so that view index equals position.
		while(position >= view.size()) {
			
			// Inflated with no parent and added at index view.size(); the loop stops once the
			// cache holds an entry at position.
			statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_evaluation_teacher, null);
			// The tag is the row's cache index, which equals the position it serves.
			statusView.setTag(view.size());
			view.add(statusView);
		} 
		
		statusView = view.elementAt(position);
		
		ViewHolderLesson holder = new ViewHolderLesson();
		
		// getView is only asked for positions below getCount, so this check only matters when the
		// list is empty.
		if(alls.size() > 0 ) {
			
			holder.evaluation_teacher_name=(TextView)statusView.findViewById(R.id.evaluation_teacher_name);
			holder.evaluation_teacher_title=(TextView)statusView.findViewById(R.id.evaluation_teacher_title);
			
			// teacher_name must be present and non-null, since toString on a null value throws.
			holder.evaluation_teacher_name.setText(alls.get(position).get("teacher_name").toString());
			// zc may be missing; a missing value is passed as null to Custom_String.NullToString
			// rather than calling toString on it.
			holder.evaluation_teacher_title.setText(Custom_String.NullToString(alls.get(position).get("zc") == null ? null : alls.get(position).get("zc").toString()));
			
			// The image address is tx + teacher_gh + ".jpg"; for example, tx "img/" and teacher_gh
			// "1024" give "img/1024.jpg". The position comes back to imageLoadListener.
			syncImageLoader.loadImage(position,alls.get(position).get("tx").toString() + alls.get(position).get("teacher_gh").toString() + ".jpg",
					alls.get(position).get("teacher_gh").toString(), imageLoadListener,2,true);
		}
		
		return statusView;
		
	}
	
	/**
	 * A fresh holder is made on every getView call and is not stored, so it only groups the
	 * lookups for that call.
	 */
	private static class ViewHolderLesson {
		
		TextView evaluation_teacher_name;
		TextView evaluation_teacher_title;
	}
	
	/**
	 * Called by the loader with the position given to loadImage; it maps that position back to the
	 * cached row.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer position, Drawable drawable) {
			
			if (drawable==null) {
				
				Custom_String.saveString("教师头像", " drawable = null","\n ");
				
			} else {
				
				try{//获取
					// An exception here, such as an out-of-range position, goes to the catch,
					// which shows the default avatar and logs the position.
					View v=(View)view.elementAt(position);
						if(view != null && drawable!=null){
							ImageView iv=(ImageView)v.findViewById(R.id.evaluation_teacher_head);
							iv.setImageDrawable(drawable);//设置显示的图片
						}
				}catch(Exception e){
					
					View v=(View)view.elementAt(position);
						if(view != null){
							ImageView iv=(ImageView)v.findViewById(R.id.evaluation_teacher_head);
							iv.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.evaluation_default_avatar));//读取默认头像
						}
					
					Custom_String.saveString("imageLoadListener.onImageLoad",position.toString(),e.toString());
				}
			}
		}

		@Override
		public void onError(Integer position) {
			
			// On a failed load the cached row for the position shows the default avatar.
			View v=(View)view.elementAt(position);
				if(view != null) {
					ImageView iv=(ImageView)v.findViewById(R.id.evaluation_teacher_head);
					iv.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.evaluation_default_avatar));//读取默认头像
				}
		}
	};
}
