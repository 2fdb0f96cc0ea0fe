/*
 * Lists group members under letter headings, building and caching every row's view when it is
 * added rather than in getView. addItem appends to three Vectors kept index-aligned (mModels,
 * view, viewHolder) and tags each row view with its index. getView hands back the cached row and
 * asks syncImageLoader for that row's avatar; the loader reports back by position, and
 * imageLoadListener finds the row through its tag. The scroll listener locks the loader while the
 * list moves and, once it stops, limits loading to the visible rows and unlocks it.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Vector;

import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Model_Member;

public class MURP_Interflow_From_Group_Member_Adapter extends BaseAdapter implements SectionIndexer
{
	private Context context;
	
	private Custom_Sync_Image_Loader syncImageLoader;
	
	/**
	 * One entry per addItem call; index i here matches index i in view and viewHolder and the
	 * Integer tag on view i.
	 */
	private Vector<MURP_Model_Member> mModels = new Vector<MURP_Model_Member>();
	
	private Vector<View> view = new Vector<View>();
	
	private Vector<ViewHolder> viewHolder = new Vector<ViewHolder>();
	
	private ListView mListView;
	
	/**
	 * Results arrive keyed by the position passed in getView, and findViewWithTag matches that
	 * Integer against each row's tag. A row no longer attached to mListView is not found and is
	 * left alone, and a null drawable is only logged.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer t, Drawable drawable) 
		{
			if (drawable == null) 
			{
				Custom_String.saveString("成员"," drawable = null", "\n ");
			}		
			else
			{
				try 
				{
					View view = (View) mListView.findViewWithTag(t);
					if (view != null) 
					{
						ImageView iv = (ImageView) view.findViewById(R.id.grouppic);
						iv.setImageDrawable(drawable);
					}
				} 
				catch (Exception ex) 
				{
					Custom_String.saveString("成员"," imageLoadListener = ", ex.toString() + "\n ");
				}				
			}
		}
		@Override
		public void onError(Integer t) 
		{
			// Puts the default avatar on the matching row, if it is still attached.
			View view = (View) mListView.findViewWithTag(t);
			if (view != null) 
			{
				ImageView iv = (ImageView) view.findViewById(R.id.grouppic);
				iv.setImageResource(R.drawable.default_avatar);
			}			
		}
	};
	
	public MURP_Interflow_From_Group_Member_Adapter(Context _context,ListView listView) 
	{
		context = _context;
		syncImageLoader = new Custom_Sync_Image_Loader();
		mListView = listView;
		mListView.setOnScrollListener(onScrollListener);
	}
	
	public void addItem(String id,String bid,String umcid,String bname,String intr,String filepath,String initial)
	{
		MURP_Model_Member model = new MURP_Model_Member();
		model.id = id;
		model.bid = bid;
		model.umcid = umcid;
		model.bname = bname;
		model.intr = intr;
		model.filepath = filepath;
		model.initial = initial;
		mModels.add(model);
		
		ViewHolder vh = new ViewHolder();
		
		// 以行号作为标签，图片加载完成后按标签找回该行
		View statusView = LayoutInflater.from(context).inflate(R.layout.interflow_group_item, null);
		statusView.setTag(viewHolder.size());
		view.add(statusView);
		
		vh.tvLetter = (TextView) statusView.findViewById(R.id.catalog);
		
		// 获取上一个的title
		if (viewHolder.size() == 0) 
		{ 
			vh.tvLetter.setVisibility(View.VISIBLE);
			vh.tvLetter.setText(model.initial);
		}
		else 
		{
			// mModels already holds the new model, so this index is the row before it. For
			// example, when a third row is added viewHolder has 2 entries and mModels has 3, so
			// index 1 is compared. initial must not be null.
			String lastCatalog = mModels.get(viewHolder.size() - 1).initial;
			if (model.initial.equals(lastCatalog)) 
			{
				//如果和上一个相等，则说明是同一个字母开头，所以隐藏掉  
				vh.tvLetter.setVisibility(View.GONE);
			} 
			else 
			{
				vh.tvLetter.setVisibility(View.VISIBLE);
				vh.tvLetter.setText(model.initial);
			}
		}
		vh.murp_school_news_item_image_title_item = (TextView)statusView.findViewById(R.id.groupName);
		vh.murp_school_news_item_image_content_item = (TextView)statusView.findViewById(R.id.groupIntr);
		
		vh.murp_school_news_item_image_title_item.setText(model.bname);
		vh.murp_school_news_item_image_content_item.setText(model.intr);
		
		viewHolder.add(vh);
	}
	
	public void clean()
	{
		mModels.clear();
		// Clearing all three Vectors together keeps them aligned, and the next addItem tags its
		// row 0 again; no notifyDataSetChanged is sent here.
		viewHolder.removeAllElements();
		view.removeAllElements();
	}
	@Override
	public int getCount() 
	{
		return mModels.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		if(position >= getCount())
		{
			return null;
		}
		else
		{
			return mModels.get(position);
		}
	}
	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MURP_Model_Member model = mModels.get(position);
		
		// Ignores convertView and returns the view built in addItem, so each row keeps its own
		// view; position must be below the number of rows added.
		View statusView =  view.elementAt(position);
		
		syncImageLoader.loadImage(position, model.filepath, model.umcid + ".jpg", imageLoadListener, 1, false);
		
		return statusView;
	}
	
	/**
	 * Both kinds of scrolling lock the loader; going idle calls loadImage.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener(){
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			switch (scrollState) 
			{
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					syncImageLoader.lock();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					loadImage();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					syncImageLoader.lock();
					break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
	};
	
	public void loadImage() 
	{
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		// Clamps end to the last row: with 10 rows and a last visible position of 10, end becomes
		// 9, and with no rows it becomes -1.
		if (end >= getCount()) 
		{
			end = getCount() - 1;
		}
		syncImageLoader.setLoadLimit(start, end);
		syncImageLoader.unlock();
	}
	
	@Override
	public int getPositionForSection(int section) 
	{
		// The '!' section maps to the top. Any other section returns the first row whose
		// upper-cased initial starts with that character, or -1 if none does. An empty initial
		// throws at charAt(0).
		if(section != '!') 
		{
			for (int i = 0; i < getCount(); i++) 
			{
				MURP_Model_Member model = mModels.get(i);
				String l =  model.initial;
				char firstChar = l.toUpperCase().charAt(0);
				if (firstChar == section) 
				{
					return i;
				}
			}
			return -1;
		}
		else
		{
			return 0;
		}
	}
	
	@Override
	public int getSectionForPosition(int position) 
	{
		return 0;
	}
	
	@Override
	public Object[] getSections() 
	{
		return null;
	}
	private static class ViewHolder 
	{
		TextView tvLetter;
		TextView murp_school_news_item_image_title_item;
		TextView murp_school_news_item_image_content_item;
	}
}
