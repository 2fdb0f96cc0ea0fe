/*
 * Feeds the conversation list. addItem appends a MURP_Model_Group built from its arguments, clean
 * empties the store, and SetList zeroes one conversation's unread counters. getView serves two row
 * types. Row 0 is the status row, visible only when the network is down or the messaging
 * connection is not up. Row n for n ≥ 1 shows conversation n-1, with its title, summary, unread
 * badge and an asynchronously loaded avatar. Avatars are matched to rows by tag, so a late image
 * lands only on a row that still shows that conversation.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Vector;

import telnera.communication.xmppmanager.XmppConnection;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Model_Group;
import telnera.util.custom.MURP_Net_State;

/**
 * 会话列表：第 0 行是连接状态行（无网络或未连接时显示，点击由页面处理），
 * 其后每行一个群组或个人会话。getItem(i) 取第 i 个会话，即列表第 i+1 行。
 */
public class MURP_Interflow_Adapter extends BaseAdapter {

	private final Context context;
	private final ListView mListView;
	/**
	 * Index i in this store is list row i+1; getView subtracts one and getItem takes store indexes
	 * directly.
	 */
	private final Vector<MURP_Model_Group> mModels = new Vector<MURP_Model_Group>();
	private final Custom_Sync_Image_Loader syncImageLoader = new Custom_Sync_Image_Loader();

	/**
	 * Finds the row by its tag, which is the model index, and does nothing when no row carries
	 * that tag any more or no image arrived.
	 */
	private final Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			View view = mListView.findViewWithTag(t);
			if (view != null && drawable != null)
				((ImageView) view.findViewById(R.id.groupinterflowImage)).setImageDrawable(drawable);
		}

		@Override
		public void onError(Integer t) {
		}
	};

	public MURP_Interflow_Adapter(Context context, ListView listView) {
		this.context = context;
		this.mListView = listView;
	}

	public void addItem(String bid, String bname, String intr, String btype, String counts, String type,
			String msgcount, String filepath, String username, String groupname) {
		MURP_Model_Group model = new MURP_Model_Group();
		model.bid = bid;
		model.bname = bname;
		model.intr = intr;
		model.btype = btype;
		model.counts = counts;
		model.type = type;
		model.msgcount = msgcount;
		model.filepath = filepath;
		model.username = username;
		model.groupname = groupname;
		mModels.add(model);
	}

	public void clean() {
		mModels.clear();
	}

	/** 打开会话后清除其未读数 */
	public void SetList(int position) {
		// The position is a store index, not a list row: a tap on row 3 must pass 2. Out-of-range
		// values are ignored.
		if (position >= 0 && position < mModels.size()) {
			mModels.get(position).counts = "0";
			mModels.get(position).msgcount = "0";
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// One extra row for the status row, so even an empty list has one row.
		return mModels.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range indexes return null instead of throwing.
		return position >= 0 && position < mModels.size() ? mModels.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep status rows and conversation rows from being recycled into each
		// other's layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (position == 0) {
			if (convertView == null)
				convertView = inflater.inflate(R.layout.interflow_adapter_error, parent, false);
			View row = convertView.findViewById(R.id.groupinterflowImage_error);
			TextView text = (TextView) convertView.findViewById(R.id.tv_1);
			boolean net = MURP_Net_State.checkNet(context);
			// State 0 means no message. A missing network takes precedence over the connection
			// flag: offline shows dqwl even while isconnection is still true.
			int state = !net ? R.string.murp_interflow_dqwl : XmppConnection.isconnection ? 0 : R.string.murp_interflow_wflj;
			row.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
			text.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
			if (state != 0)
				text.setText(state);
			return convertView;
		}
		if (convertView == null)
			convertView = inflater.inflate(R.layout.murp_interflow_content_layout, parent, false);
		MURP_Model_Group model = mModels.get(position - 1);
		convertView.setTag(position - 1);
		((TextView) convertView.findViewById(R.id.groupinterflow_title_item)).setText(model.bname);
		((TextView) convertView.findViewById(R.id.groupinterflow_content_item)).setText(model.intr);
		TextView noread = (TextView) convertView.findViewById(R.id.noread);
		int unread = 0;
		try {
			// A null, empty or non-numeric count becomes 0 and hides the badge; a count of 150
			// shows "99+".
			unread = Integer.parseInt(model.counts);
		} catch (NumberFormatException e) {
			unread = 0;
		}
		noread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		noread.setText(unread > 99 ? "99+" : String.valueOf(unread));
		ImageView image = (ImageView) convertView.findViewById(R.id.groupinterflowImage);
		// The default avatar is set before loading so a recycled row does not briefly show another
		// conversation's image.
		image.setImageResource(R.drawable.default_avatar);
		// The first argument equals the tag set above, which lets the listener's findViewWithTag
		// find this row.
		syncImageLoader.loadImage(position - 1, model.filepath, model.bid + ".jpg", imageLoadListener, 1, true);
		return convertView;
	}
}
