/*
 * Builds the rows of a chat conversation list from message records, keeping three parallel vectors
 * aligned index for index: message models, one inflated row view per message, and a holder of that
 * row's widgets. addItem appends and insertItem prepends a message and builds its row at once,
 * choosing the layout by the type field; getView then only binds time, text, send-state background
 * and avatar onto the stored row. Avatars come from a per-sender cache, or else are requested from
 * Custom_Sync_Image_Loader, whose listener finds the message's current row on arrival and fills
 * the cache. A scroll listener on the list locks that loader while the list moves and, once it
 * stops, limits loading to the visible rows and unlocks it.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Vector;

import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.Custom_ExpressionUtil;
import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Model_Interflow;

/**
 * Each message owns its own inflated row for the adapter's lifetime; convertView is never reused,
 * so memory grows with the number of messages held.
 */
public class MURP_Interflow_Content_Adapter extends BaseAdapter {
	private Context context;
	/**
	 * mModels, view and viewHolder must always have the same size and order; every method that
	 * adds or removes touches all three at the same index.
	 */
	private Vector<MURP_Model_Interflow> mModels;
	private Vector<View> view;
	private Vector<ViewHolder> viewHolder;
	/**
	 * Scratch field overwritten on each getView call; it carries no state between rows.
	 */
	private Drawable itemDrawable;
	private String text;

	/**
	 * Avatar cache as two parallel vectors: drawableName holds sender ids, and drawableV holds the
	 * drawable at the same index.
	 */
	private Vector<Drawable> drawableV;
	private Vector<String> drawableName;

	/**
	 * The same five fields hold widgets from either layout, so for incoming rows the "own" names
	 * point at the views with the "other" ids.
	 */
	private static class ViewHolder {
		ImageView murp_interflow_conversation_send_own_avatar;
		TextView murp_interflow_conversation_send_own_time;
		TextView murp_interflow_conversation_send_own_content;
		ProgressBar murp_interflow_conversation_send_own_progressBar;
		RelativeLayout murp_interflow_conversation_send_own_content_layout;
	}

	private ListView mListView;
	private Custom_Sync_Image_Loader syncImageLoader;

	/**
	 * The scroll listener passed to the list is already set here, because instance field
	 * initializers run before the constructor body.
	 */
	public MURP_Interflow_Content_Adapter(Context con,ListView listView) {
		mModels = new Vector<MURP_Model_Interflow>();
		view = new Vector<View>();
		viewHolder = new Vector<ViewHolder>();
		context = con;

		drawableV = new Vector<Drawable>();
		drawableName = new Vector<String>();

		syncImageLoader = new Custom_Sync_Image_Loader();
		this.mListView = listView;
		this.mListView.setOnScrollListener(onScrollListener);
	}

	/**
	 * All values arrive as strings; type, state and media are later run through Integer.parseInt,
	 * so non-numeric values throw NumberFormatException at that point (type does so right here).
	 */
	public void addItem(String sendtime, String conid, String type,
			String state, String content, String tSendTime, String path,
			String media, String page, String filepath, String sendumcid,
			String toumcid, String name) {
		MURP_Model_Interflow model = new MURP_Model_Interflow();
		model.sendtime = sendtime;
		model.conid = conid;
		model.type = type;// 0:对方发的 1:自己发的
		model.state = state;// 0:已发送 1:接收到 2:失败-1:进行中
		model.content = content;
		model.tSendTime = tSendTime;
		model.path = path;
		model.media = media;
		model.page = page;
		model.filepath = filepath;
		model.sendumcid = sendumcid;
		model.toumcid = toumcid;
		model.name = name;

		ViewHolder vh = new ViewHolder();
		// Type 0 gets the incoming layout; any other number, such as 1, gets the outgoing layout.
		if (Integer.parseInt(model.type) == 0) {
			View statusView = LayoutInflater.from(this.context).inflate(
					R.layout.murp_interflow_conversation_send_other, null);
			view.add(statusView);

			vh.murp_interflow_conversation_send_own_avatar = (ImageView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_avatar);
			vh.murp_interflow_conversation_send_own_time = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_time);
			vh.murp_interflow_conversation_send_own_content = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_content);
			vh.murp_interflow_conversation_send_own_progressBar = (ProgressBar) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_progressBar);
			vh.murp_interflow_conversation_send_own_content_layout = (RelativeLayout) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_layout);

			viewHolder.add(vh);
		} else {
			View statusView = LayoutInflater.from(context).inflate(
					R.layout.murp_interflow_conversation_send_own, null);
			view.add(statusView);

			vh.murp_interflow_conversation_send_own_avatar = (ImageView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_avatar);
			vh.murp_interflow_conversation_send_own_time = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_time);
			vh.murp_interflow_conversation_send_own_content = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_content);
			vh.murp_interflow_conversation_send_own_progressBar = (ProgressBar) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_progressBar);
			vh.murp_interflow_conversation_send_own_content_layout = (RelativeLayout) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_content_layout);

			viewHolder.add(vh);
		}
		// The model is appended last, after view and holder, so all three vectors end with the
		// same element count.
		mModels.add(model);
	}

	/**
	 * Same as addItem, except that every vector inserts at index 0, shifting all existing rows
	 * down by one; this is why image callbacks look rows up by model rather than by the position
	 * they were requested with.
	 */
	public void insertItem(String sendtime, String conid, String type,
			String state, String content, String tSendTime, String path,
			String media, String page, String filepath, String sendumcid,
			String toumcid, String name) {
		MURP_Model_Interflow model = new MURP_Model_Interflow();
		model.sendtime = sendtime;
		model.conid = conid;
		model.type = type;// 0:对方发的 1:自己发的
		model.state = state;// 0:已发送 1:接收到 2:失败-1:进行中
		model.content = content;
		model.tSendTime = tSendTime;
		model.path = path;
		model.media = media;
		model.page = page;
		model.filepath = filepath;
		model.sendumcid = sendumcid;
		model.toumcid = toumcid;
		model.name = name;

		ViewHolder vh = new ViewHolder();
		if (Integer.parseInt(model.type) == 0) {
			View statusView = LayoutInflater.from(this.context).inflate(
					R.layout.murp_interflow_conversation_send_other, null);
			view.insertElementAt(statusView, 0);

			vh.murp_interflow_conversation_send_own_avatar = (ImageView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_avatar);
			vh.murp_interflow_conversation_send_own_time = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_time);
			vh.murp_interflow_conversation_send_own_content = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_content);
			vh.murp_interflow_conversation_send_own_progressBar = (ProgressBar) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_progressBar);
			vh.murp_interflow_conversation_send_own_content_layout = (RelativeLayout) statusView
					.findViewById(R.id.murp_interflow_conversation_send_other_layout);

			viewHolder.insertElementAt(vh, 0);
		} else {
			View statusView = LayoutInflater.from(context).inflate(
					R.layout.murp_interflow_conversation_send_own, null);
			view.insertElementAt(statusView, 0);

			vh.murp_interflow_conversation_send_own_avatar = (ImageView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_avatar);
			vh.murp_interflow_conversation_send_own_time = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_time);
			vh.murp_interflow_conversation_send_own_content = (TextView) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_content);
			vh.murp_interflow_conversation_send_own_progressBar = (ProgressBar) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_progressBar);
			vh.murp_interflow_conversation_send_own_content_layout = (RelativeLayout) statusView
					.findViewById(R.id.murp_interflow_conversation_send_own_content_layout);

			viewHolder.insertElementAt(vh, 0);
		}
		mModels.insertElementAt(model, 0);
	}

	/**
	 * Only the message vectors are cleared; the avatar cache in drawableName and drawableV
	 * survives, so later messages from the same sender reuse it.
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
		// A position at or past the end yields null instead of throwing; a negative position still
		// reaches Vector.get and throws.
		if (position >= getCount()) {
			return null;
		}

		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes the same index from all three vectors to keep them aligned; an index outside
	 * 0..size-1 throws from Vector.remove.
	 */
	public void delMoreData(int position) {
		mModels.remove(position);
		view.remove(position);
		viewHolder.remove(position);
	}

	public String getContext() // 获得最后一个元素的内容
	{
		// An empty list returns a single space rather than null.
		return mModels != null && mModels.size() > 0 ? mModels.get(
				mModels.size() - 1).content : " ";
	}

	public String getindexContext(int index) // 获得制定位置元素的内容
	{
		// Only the empty case is guarded; a non-empty list with an index out of range throws from
		// Vector.get.
		return mModels != null && mModels.size() > 0 ? mModels.get(index).content
				: " ";
	}

	/**
	 * Returns -1 for an index at or past the end; e.g. with 3 messages, getItemType(3) is -1,
	 * which getView treats as not 0 and so as outgoing.
	 */
	public long getItemType(int index) // 获得消息类型
	{
		return index < getCount() ? Integer.parseInt(mModels.get(index).type)
				: -1;
	}

	public long getItemState(int index) // 获得消息状态
	{
		return index < getCount() ? Integer.parseInt(mModels.get(index).state)
				: -1;
	}

	/**
	 * Like getItemType, -1 marks a missing row; a non-numeric media string throws
	 * NumberFormatException.
	 */
	public Integer getItemMedia(int index) // 获得消息媒体
	{
		return index < getCount() ? Integer
				.parseInt(mModels.get(index).media) : -1;
	}

	/**
	 * The position must already have a row in view, or equal view.size() so that the branch below
	 * appends one; a larger position makes elementAt throw.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MURP_Model_Interflow model = mModels.get(position);

		ViewHolder vh = new ViewHolder();
		// Rows are normally prebuilt by addItem or insertItem, so this branch only runs when the
		// model has no row yet and appends one at the end.
		if (position >= view.size()) {
			if (getItemType(position) == 0) {
				View statusView = LayoutInflater
						.from(MURP_Interflow_Content_Adapter.this.context)
						.inflate(
								R.layout.murp_interflow_conversation_send_other,
								null);
				view.add(statusView);

				vh.murp_interflow_conversation_send_own_avatar = (ImageView) statusView
						.findViewById(R.id.murp_interflow_conversation_send_other_avatar);
				vh.murp_interflow_conversation_send_own_time = (TextView) statusView
						.findViewById(R.id.murp_interflow_conversation_send_other_time);
				vh.murp_interflow_conversation_send_own_content = (TextView) statusView
						.findViewById(R.id.murp_interflow_conversation_send_other_content);
				vh.murp_interflow_conversation_send_own_progressBar = (ProgressBar) statusView
						.findViewById(R.id.murp_interflow_conversation_send_other_progressBar);
				vh.murp_interflow_conversation_send_own_content_layout = (RelativeLayout) statusView
						.findViewById(R.id.murp_interflow_conversation_send_other_layout);

				viewHolder.add(vh);
			} else {
				View statusView = LayoutInflater.from(context).inflate(
						R.layout.murp_interflow_conversation_send_own, null);
				view.add(statusView);

				vh.murp_interflow_conversation_send_own_avatar = (ImageView) statusView
						.findViewById(R.id.murp_interflow_conversation_send_own_avatar);
				vh.murp_interflow_conversation_send_own_time = (TextView) statusView
						.findViewById(R.id.murp_interflow_conversation_send_own_time);
				vh.murp_interflow_conversation_send_own_content = (TextView) statusView
						.findViewById(R.id.murp_interflow_conversation_send_own_content);
				vh.murp_interflow_conversation_send_own_progressBar = (ProgressBar) statusView
						.findViewById(R.id.murp_interflow_conversation_send_own_progressBar);
				vh.murp_interflow_conversation_send_own_content_layout = (RelativeLayout) statusView
						.findViewById(R.id.murp_interflow_conversation_send_own_content_layout);

				viewHolder.add(vh);
			}

		}

		// The returned row and holder always come from the stored vectors, whether just built or
		// built earlier.
		View displayView = view.elementAt(position);
		vh = viewHolder.elementAt(position);

		if (Integer.parseInt(model.type) == 0) {
			// A sendtime of exactly one space means "no timestamp" and hides the time view; any
			// other string, even empty, is shown as is.
			if (model.sendtime.equals(" ")) {
				vh.murp_interflow_conversation_send_own_time
						.setVisibility(View.GONE);
			} else {
				vh.murp_interflow_conversation_send_own_time
						.setVisibility(View.VISIBLE);
				vh.murp_interflow_conversation_send_own_time
						.setText(model.sendtime);
			}

			SpannableString tSS = new SpannableString(model.content);
			// indexOf returns -1 when the marker is absent, so each span is applied only when its
			// marker is found, running from the marker to the end of the text.
			int index = model.content.indexOf("//@", 0);
			int index0 = model.content.indexOf("|&", 0);
			if (index >= 0) {
				tSS.setSpan(
						new BackgroundColorSpan(Color.argb(100, 255, 255, 255)),
						index, model.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (index0 >= 0) {
				tSS.setSpan(
						new BackgroundColorSpan(Color.argb(127, 255, 255, 255)),
						index0, model.content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			try {
				// Incoming messages are prefixed with the sender name and a full-width colon, e.g.
				// name "Li" and content "hi" give "Li：hi"; a null or empty name leaves the content
				// alone.
				if (model.name != null && !model.name.equals("")) {
					text = model.name + "：" + tSS.toString();
				} else {
					text = tSS.toString();
				}
				// Emoticon handling is delegated to Custom_ExpressionUtil; the listed runtime
				// exceptions are logged, and the text view then keeps whatever text it had before.
				SpannableString spannableString = Custom_ExpressionUtil
						.getExpressionString(context, text);
				vh.murp_interflow_conversation_send_own_content
						.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		} else {
			if (model.sendtime.equals(" ")) {
				vh.murp_interflow_conversation_send_own_time
						.setVisibility(View.GONE);
			} else {
				vh.murp_interflow_conversation_send_own_time
						.setVisibility(View.VISIBLE);
				vh.murp_interflow_conversation_send_own_time
						.setText(model.sendtime);
			}

			// Outgoing messages get the same marker spans but never a name prefix.
			String box = model.content;
			SpannableString tSS = new SpannableString(box);
			int index = box.indexOf("//@", 0);
			int index0 = box.indexOf("|&", 0);
			if (index >= 0) {
				tSS.setSpan(
						new BackgroundColorSpan(Color.argb(100, 255, 255, 255)),
						index, box.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (index0 >= 0) {
				tSS.setSpan(
						new BackgroundColorSpan(Color.argb(127, 255, 255, 255)),
						index0, box.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			try {
				// 通过自定义类对特殊文字和表情进行特殊化处理
				SpannableString spannableString = Custom_ExpressionUtil
						.getExpressionString(context, tSS.toString());

				vh.murp_interflow_conversation_send_own_content
						.setText(spannableString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			// State -1 shows the in-progress background and spinner and hides the time even if
			// sendtime was set above; 0 and 1 share the normal background; any other number, e.g.
			// 2, falls through to the failed background.
			if (getItemState(position) == -1) {// 正在发送
				vh.murp_interflow_conversation_send_own_content_layout
						.setBackgroundResource(R.drawable.send_own_bj_ing);
				vh.murp_interflow_conversation_send_own_progressBar
						.setVisibility(View.VISIBLE);
				vh.murp_interflow_conversation_send_own_time
						.setVisibility(View.GONE);
			} else if (getItemState(position) == 0) {// 发送成功
				vh.murp_interflow_conversation_send_own_content_layout
						.setBackgroundResource(R.drawable.send_own_bj);
				vh.murp_interflow_conversation_send_own_progressBar
						.setVisibility(View.GONE);
			} else if (getItemState(position) == 1) {// 接收
				vh.murp_interflow_conversation_send_own_content_layout
						.setBackgroundResource(R.drawable.send_own_bj);
				vh.murp_interflow_conversation_send_own_progressBar
						.setVisibility(View.GONE);
			} else {// 发送失败
				vh.murp_interflow_conversation_send_own_content_layout
						.setBackgroundResource(R.drawable.send_own_bj_failed);
				vh.murp_interflow_conversation_send_own_progressBar
						.setVisibility(View.GONE);
			}
		}

		// A null result means the avatar is still loading, so the row keeps its current avatar
		// until a listener sets one.
		itemDrawable = getDrawable(position, model);
		if (itemDrawable != null) {
			vh.murp_interflow_conversation_send_own_avatar
					.setBackgroundDrawable(itemDrawable);
		}

		return displayView;
	}

	/**
	 * Clamps the visible range to real rows, e.g. with 10 messages and a last visible position of
	 * 11, end becomes 9, then unlocks the loader for that range.
	 */
	public void loadImage() {
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		syncImageLoader.setLoadLimit(start, end);
		syncImageLoader.unlock();
	}

	/**
	 * Locking on either scroll state and loading on idle keeps avatar requests from firing for
	 * rows that only fly past.
	 */
	private OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 滚动时暂停加载头像，停止后加载可见项
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_FLING:// 惯性滑动
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 用户正在用手指滚动
				syncImageLoader.lock();
				break;
			case OnScrollListener.SCROLL_STATE_IDLE:
				loadImage();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * The cache is searched linearly by sendumcid; on a hit the stored drawable is returned at
	 * once and no request is made.
	 */
	private Drawable getDrawable(final int position,
			final MURP_Model_Interflow model) {
		// 异步获取图片 联系人ico
		int i;
		// If several requests for the same sender finish, each one appends an entry, so a sender
		// can appear more than once and the first match wins.
		for (i = 0; i < drawableName.size(); i++) {
			if (drawableName.elementAt(i).equals(model.sendumcid)) {
				Drawable drawable = drawableV.elementAt(i);
				return drawable;
			}
		}
		// The message goes with its request, so the callback finds its row wherever it is now.
		syncImageLoader
				.loadImage(position,
						model.filepath + model.sendumcid + ".jpg",
						model.sendumcid + ".jpg", ownimageLoadListener(model), 1,
						false);
		// Returns null while the request is pending; the listener fills the avatar later.
		return null;

	}

	/**
	 * Applies results by the position passed back from the loader, so after an insertItem shift
	 * that index may name a different row.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener otherimageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer position, Drawable drawable) {
			if (drawable == null) {
				Custom_String.saveString("聊天内容", " drawable = null", "\n ");
			} else {
				try {
					// An out-of-range position throws here and is caught and logged below.
					ViewHolder vh = viewHolder.elementAt(position);
					if (vh != null) {
						vh.murp_interflow_conversation_send_own_avatar
								.setBackgroundDrawable(drawable);
					}
				} catch (Exception e) {
					Custom_String.saveString("聊天内容", " imageLoadListener = ", e
							.toString() + "\n ");
				}
			}
		}

		@Override
		public void onError(Integer position) {
			// The error path bounds-checks the position and, if a row is found, shows the bundled
			// default avatar.
			ViewHolder vh = position < viewHolder.size() ? viewHolder.elementAt(position) : null;
			if (vh != null) {
				Drawable drawable = new BitmapDrawable(
						Custom_Bitmap
								.readBitMap(context, R.drawable.default_avatar));
				vh.murp_interflow_conversation_send_own_avatar
						.setBackgroundDrawable(drawable);
			}
		}
	};

	/**
	 * Each call builds a new listener tied to one message, so results land on that message's
	 * current row however the list has shifted since.
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener ownimageLoadListener(final MURP_Model_Interflow model) {
		return new Custom_Sync_Image_Loader.OnImageLoadListener() {
			@Override
			public void onImageLoad(Integer position, Drawable drawable) {
				if (drawable == null) {
					Custom_String.saveString("聊天内容", " drawable = null", "\n ");
				} else {
					try {
						// indexOf gives -1 once the message has been removed by clean or
						// delMoreData, and the result is then dropped.
						int row = mModels.indexOf(model);
						ViewHolder vh = row >= 0 ? viewHolder.elementAt(row) : null;
						if (vh != null) {
							vh.murp_interflow_conversation_send_own_avatar
									.setBackgroundDrawable(drawable);
							// Only successful loads for a row still present are cached; a null
							// drawable is logged and nothing is cached, so the next getView for
							// that sender asks again.
							drawableName.add(model.sendumcid);
							drawableV.add(drawable);
						}
					} catch (Exception e) {
						Custom_String.saveString("聊天内容", " imageLoadListener = ", e
								.toString() + "\n ");
					}
				}
			}

			@Override
			public void onError(Integer position) {
				// On error the default avatar is shown and cached under the sender id, so later
				// rows for that sender reuse it without another request.
				int row = mModels.indexOf(model);
				ViewHolder vh = row >= 0 ? viewHolder.elementAt(row) : null;
				if (vh != null) {
					Drawable drawable = new BitmapDrawable(
							Custom_Bitmap
									.readBitMap(context, R.drawable.default_avatar));
					vh.murp_interflow_conversation_send_own_avatar
							.setBackgroundDrawable(drawable);

					drawableName.add(model.sendumcid);
					drawableV.add(drawable);
				}
			}
		};
	}

}
