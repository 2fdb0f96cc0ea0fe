/*
 * Shows news items held as models added through addItem. An item with an empty filepath gets a
 * text-only layout; any other item gets an image layout whose picture is loaded asynchronously.
 * Rows and their holders are cached in two parallel vectors indexed by position. The vectors are
 * padded with null slots so a row can be built for any position first. A scroll listener on the
 * list locks the loader while the user scrolls or flings. When scrolling stops, the listener
 * limits loading to the visible range and unlocks. The loader's callbacks find the row to update
 * by position.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Vector;

import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Model_News;

/**
 *主页面---小新闻页面适配器
 * 
 * <p>Expand list of <code>BaseAdapter</code></p>
 */
public class MURP_School_News_Adapter extends BaseAdapter	{
	
	/**
	 * Models in addItem order; a model's index is its list position.
	 */
	private Vector<MURP_Model_News> mModels = new Vector<MURP_Model_News>();  
	/**
	 * Parallel to viewHolder: slot i holds the row for position i, or null after setSize until
	 * that position is shown.
	 */
	private Vector<View> view = new Vector<View>();
	private Vector<ViewHolder> viewHolder = new Vector<ViewHolder>();
	private Context context;
	private Custom_Sync_Image_Loader syncImageLoader;
	private ListView mListView;
	
	public MURP_School_News_Adapter(Context _context,ListView listView){
		
		context =_context;
		
    	syncImageLoader = new Custom_Sync_Image_Loader();
    	
    	mListView=listView;
    	
    	// Registering here replaces any scroll listener already on the list, since a ListView
    	// holds one.
    	mListView.setOnScrollListener(onScrollListener);
	}
	
	 /**
	  * Nothing is notified here, so new items appear only after the caller calls
	  * notifyDataSetChanged.
	  */
	 public void addItem(int id,String time,String type,String title,String nettime,String intime,String href,String filepath,String dres,String extend1,int extend2,int isread) {  
		 
		MURP_Model_News model = new MURP_Model_News(); 
		
		//存入对象的每个参数  
		model.id = id;
		model.time = time;
		model.type = type;
		model.title = title;
		model.nettime = nettime;
		model.intime = intime;
		model.href = href;
		model.filepath = filepath;
		model.dres = dres;
		model.extend1 = extend1;
		model.extend2 = extend2;
		model.isread = isread;
		
        //添加到数组对象里  
		mModels.add(model);  
    }  
	
	 /**
	  * Clears the models and the cached rows and holders, so a refilled list builds each row with
	  * its own item's layout and picture.
	  */
	 public void clean() {  
		 
	    mModels.clear();  
	    view.clear();
	    viewHolder.clear();
	}  
	 
	@Override
	public int getCount() {
		
		return mModels.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		// Positions past the end give null instead of throwing.
		if (position >= getCount()) {
			
			 return null;
		}
		
		return mModels.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A position past the end is clamped to the last item; for example, with 5 models,
		// position 7 shows model 4.
		if(position >= mModels.size()) {
			
			position = mModels.size() - 1;
		}

		final MURP_Model_News model = mModels.get(position);
		
		ViewHolder holder = new ViewHolder();
		
		View statusView = null;
		
		// An empty filepath means there is no picture, so the text-only layout is used and no load
		// is started.
		if (model.filepath.equals("")) {
			
			// A row is built only when this position has no cached slot or its slot is still null;
			// otherwise the cached row is rebound.
			if(position >= view.size() || view.elementAt(position) == null) {
			
				// setSize pads both vectors with nulls; for example, size 2 and position 5 give
				// size 6 with slots 2 to 4 null until shown.
				if(position >= view.size()) { view.setSize(position + 1); viewHolder.setSize(position + 1); }
			
				statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_news_item, null);
				
				view.set(position, statusView);
				
				holder.murp_school_news_item_image_title_item = (TextView) statusView.findViewById(R.id.murp_school_news_title_item);
				    
				holder.murp_school_news_item_image_content_item = (TextView) statusView.findViewById(R.id.murp_school_news_content_item);
				
				holder.murp_school_news_item_image_content_item_time = (TextView) statusView.findViewById(R.id.murp_school_news_content_time_item);
				
				viewHolder.set(position, holder);
			}
			
			statusView = view.elementAt(position);
			
			holder = viewHolder.elementAt(position);
				
			holder.murp_school_news_item_image_title_item.setText(model.title);
				
			holder.murp_school_news_item_image_content_item.setText(model.dres);
				
			holder.murp_school_news_item_image_content_item_time.setText(model.time);
			
		} else {
			
			if(position >= view.size() || view.elementAt(position) == null) {
				
				if(position >= view.size()) { view.setSize(position + 1); viewHolder.setSize(position + 1); }
				
				statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_news_item_image, null);
				
				// The tag records the position this row serves.
				statusView.setTag(Integer.valueOf(position));
				
				view.set(position, statusView);
				
				holder.murp_school_news_item_image_content_item_image = (ImageView) statusView.findViewById(R.id.murp_school_news_item_image_content_item_image);
				
				holder.murp_school_news_item_image_title_item = (TextView) statusView.findViewById(R.id.murp_school_news_item_image_title_item);
				    
				holder.murp_school_news_item_image_content_item = (TextView) statusView.findViewById(R.id.murp_school_news_item_image_content_item);
				
				holder.murp_school_news_item_image_content_item_time = (TextView) statusView.findViewById(R.id.murp_school_news_item_image_content_item_time);
				
				// A placeholder picture shows until the loader delivers the real one.
				holder.murp_school_news_item_image_content_item_image.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.school_news_small));

				holder.murp_school_news_item_image_content_item_image.setScaleType(ImageView.ScaleType.FIT_XY);
				
				viewHolder.set(position, holder);
			}
			
			statusView = view.elementAt(position);
			
			holder = viewHolder.elementAt(position);
			
			holder.murp_school_news_item_image_title_item.setText(model.title);
				
			holder.murp_school_news_item_image_content_item.setText(model.dres);
				
			// For example, type "Campus" and time "09:30" show "Campus 09:30".
			holder.murp_school_news_item_image_content_item_time.setText(model.type + " " + model.time);
			
			// The last element of the array that splitsname returns for filepath is passed to the
			// loader with the address.
			String[] sss = Custom_String.splitsname(model.filepath);
			
			// A load is requested on every getView for image rows, cached or new, with the
			// position so the callback can find the row.
			syncImageLoader.loadImage(position, model.filepath, sss[sss.length - 1], imageLoadListener,0,true);
		}
			
		return statusView;
	}
	
	private static class ViewHolder {
		
		ImageView murp_school_news_item_image_content_item_image;
		
		TextView murp_school_news_item_image_title_item;
		    
		TextView murp_school_news_item_image_content_item;

		TextView murp_school_news_item_image_content_item_time;
	}
	
	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer position, Drawable drawable) {
			
			// A null drawable is only logged, so the placeholder stays.
			if (drawable == null) {
				
				Custom_String.saveString("小新闻图片", " drawable = null","\n ");
				
			} else {
				
				try{ //获取
					// A position beyond the cache, or a null slot, throws here. The catch logs it,
					// and the row keeps its placeholder.
					View v=view.elementAt(position);
									
					if(view != null && drawable!=null){
						ImageView iv=(ImageView)v.findViewById(R.id.murp_school_news_item_image_content_item_image);
						
						iv.setImageDrawable(drawable);//设置显示的图片
					}
					
				}catch(Exception e) {
					
					Custom_String.saveString("小新闻图片", " imageLoadListener = ",e.toString() + "\n ");
				}
			}
		}

		@Override
		public void onError(Integer position) {
			
			// Guards against a position past the cache and an unbuilt null slot before resetting
			// the placeholder.
			View v = position < view.size() ? view.elementAt(position) : null;
			
			if(v != null) {
				
				ImageView iv=(ImageView)v.findViewById(R.id.murp_school_news_item_image_content_item_image);
				
				iv.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.school_news_small));//读取默认图片
			}
		}
	};
	
	/**
	 * Works like imageLoadListener, but targets the view id murp_school_news_image_content_image
	 * and falls back to school_news_big.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener bigImageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {

		@Override
		public void onImageLoad(Integer position, Drawable drawable) {
			
			if (drawable == null) {
				
				Custom_String.saveString("大新闻图片", " drawable = null","\n ");
				
			} else {
				
				try{ //获取
					View v=view.elementAt(position);
									
					if(view != null && drawable!=null){
						ImageView iv=(ImageView)v.findViewById(R.id.murp_school_news_image_content_image);
						
						iv.setImageDrawable(drawable);//设置显示的图片
					}
					
				}catch(Exception e) {
					
					Custom_String.saveString("大新闻图片", " imageLoadListener = ",e.toString() + "\n ");
				}
			}
		}

		@Override
		public void onError(Integer position) {
			
			View v=view.elementAt(position);
			
			if(view != null) {
				
				ImageView iv=(ImageView)v.findViewById(R.id.murp_school_news_image_content_image);
				
				iv.setImageBitmap(Custom_Bitmap.readBitMap(context, R.drawable.school_news_big));//读取默认图片
			}
		}
	};
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		
		/**
		 * 滑动停止时加载显示的项，滑动中暂停加载
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			switch (scrollState) {
			
				// Loading is paused while a fling or touch scroll is under way and resumed by
				// loadImage once the list is idle.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					
					syncImageLoader.lock();
					
					break;
					
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					
					loadImage();
					
					break;
					
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					
					syncImageLoader.lock();
					
					break;
					
				default:
					
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}
	};
	
	/**
	 * 绑定正在显示的项
	 */
	public void loadImage() {
		
		// Visible range of the list. end is clamped to the last item; for example, last visible 12
		// with 10 items gives end 9.
		int start = mListView.getFirstVisiblePosition();
		
		int end = mListView.getLastVisiblePosition();
		
		if (end >= getCount()) {
			
			end = getCount() - 1;
		}
		
		// The limit is set before unlocking, so the resumed loader works on the current visible
		// range.
		syncImageLoader.setLoadLimit(start,end);
		
		syncImageLoader.unlock();
	}
}
