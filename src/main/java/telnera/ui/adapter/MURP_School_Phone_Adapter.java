/*
 * Lists entries by bname, each with the same fixed icon. Models are appended through addItem, and
 * rows are built once per position and cached with their holders in parallel vectors. clean
 * empties only the models, so cached rows are reused and retitled when the list is refilled.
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

import java.util.Vector;

import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.MURP_Model_Phone;

/**
 * 事务中心页面适配器
 * 
 * <p>
 * Expand list of <code>BaseAdapter</code>
 * </p>
 */
public class MURP_School_Phone_Adapter extends BaseAdapter {

	private Vector<MURP_Model_Phone> mModels = new Vector<MURP_Model_Phone>();
	// 存放每一项的View
	private Vector<View> view = new Vector<View>();
	// 存放每一项的ViewHolder
	private Vector<ViewHolder> viewHolder = new Vector<ViewHolder>();
	private Context context;

	public MURP_School_Phone_Adapter(Context _context) {
		context = _context;
	}

	/**
	 * Appends without notifying; the caller must call notifyDataSetChanged to show the item.
	 */
	public void addItem(String bid, String bname, String intr) {
		MURP_Model_Phone model = new MURP_Model_Phone();
		model.bid = bid;
		model.bname = bname;
		model.intr = intr;
		// 添加到数组对象里
		mModels.add(model);
	}

	/**
	 * Only the models are cleared; cached rows are reused and retitled in getView.
	 */
	public void clean() {

		mModels.clear();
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
		// position must be below the model count, or get throws.
		MURP_Model_Phone model = mModels.get(position);

		ViewHolder vh = new ViewHolder();
		int index=position;
		View statusView = null;

				// A row is built once per position and cached; its title is refreshed from the
				// model each time it is returned.
				if (index >= view.size()) {

					// A new row and holder are appended together, so their indices stay aligned.
					statusView = LayoutInflater.from(context).inflate(
							R.layout.murp_school_phone_adapter, null);

					statusView.setTag(Integer.valueOf(index));

					view.add(statusView);
					vh.murp_school_phone_item_image = (ImageView) statusView
							.findViewById(R.id.murp_school_phone_item_image);
					// The icon is the same for every row and is set only when the row is built.
					vh.murp_school_phone_item_image.setImageBitmap(Custom_Bitmap
							.readBitMap(context, R.drawable.phone_item));

					vh.murp_school_phone_item_title = (TextView) statusView
							.findViewById(R.id.murp_school_phone_item_title);

					vh.murp_school_phone_item_title
							.setText(model.bname);
					viewHolder.add(vh);
				}
				// The cached row's title is set from the current model on every call, so after
				// clean and refill it shows the new bname.
				statusView = view.elementAt(index);
				viewHolder.elementAt(index).murp_school_phone_item_title
						.setText(model.bname);

		return statusView;
	}

	private static class ViewHolder {

		ImageView murp_school_phone_item_image;

		TextView murp_school_phone_item_title;

	}
}
