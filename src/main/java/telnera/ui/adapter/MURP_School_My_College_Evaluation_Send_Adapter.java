/*
 * Lists evaluation questions, each with five radio options. The Option1 to Option5, dimension and
 * content values of each row map fill the row's views. Two maps keyed by position record each
 * row's choice: lmap stores the checked radio id, or -1 for none, and the public send map stores
 * the chosen option's text, or "" for none, for callers to read. getView first restores the
 * checked radio from lmap while no listener is attached, then attaches a listener that writes any
 * new choice into both maps. delData swaps one item and re-sorts the list by lid, moving the
 * stored choices along with the items.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MURP_School_My_College_Evaluation_Send_Adapter extends BaseAdapter {

	public List<HashMap<String, Object>> alls;
	private LayoutInflater mInflater;
	/**
	 * Maps each position to its checked radio id, or -1 for none. RadioGroup.check(-1) clears the
	 * group, so -1 shows as no selection.
	 */
	private HashMap<Integer, Integer> lmap;
	/**
	 * Maps each position to the text of its chosen option, or "" when nothing is chosen.
	 */
	public HashMap<Integer, String> send;
	public MURP_School_My_College_Evaluation_Send_Adapter(Context con,
			List<HashMap<String, Object>> list) {
		alls = list;
		this.mInflater = LayoutInflater.from(con);
		send = new HashMap<Integer, String>();
		lmap = new HashMap<Integer, Integer>();
		// Seeds every starting position with no choice, so lmap.get never returns null in getView.
		for (int i = 0; i < alls.size(); i++) {
			lmap.put(i, -1);
			send.put(i, "");
		}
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
	public long getItemId(int index) {
		return index;
	}

	public void addMoreData(List<HashMap<String, Object>> moreStatus) {
		// New keys start right after the existing ones: four items plus two new ones gives keys 4
		// and 5.
		int start = this.alls.size();
		this.alls.addAll(moreStatus);
		// new items start with no option checked
		for (int i = start; i < this.alls.size(); i++) {
			lmap.put(i, -1);
			send.put(i, "");
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes the item at index, appends the replacement, then re-sorts by the "lid" string, so
	 * the replacement ends up in its sorted slot. lmap and send entries move with their items
	 * through the sort, and the replacement takes over the removed item's choice. Every item needs
	 * a String "lid", or the cast or compare throws.
	 */
	public void delData(int index, HashMap<String, Object> moreStatusOne) {
		// These maps are keyed by object identity, so two rows with equal contents still keep
		// separate choices. With a plain HashMap their equal keys would merge.
		Map<Object, Integer> checked = new IdentityHashMap<Object, Integer>();
		Map<Object, String> texts = new IdentityHashMap<Object, String>();
		for (int i = 0; i < this.alls.size(); i++) {
			// At the replaced index, the replacement object becomes the key, so it inherits the
			// removed item's radio and text.
			Object item = (i == index) ? moreStatusOne : this.alls.get(i);
			checked.put(item, lmap.get(i));
			texts.put(item, send.get(i));
		}
		// Removing one item and adding one keeps the size the same, so the positions 0 to size
		// minus 1 still cover every map entry.
		this.alls.remove(index);
		this.alls.add(moreStatusOne);
		if (!this.alls.isEmpty()) {
			Collections.sort(this.alls, new Comparator<Map<String, Object>>() {

				@Override
				public int compare(Map<String, Object> object1,
						Map<String, Object> object2) {
					return ((String) object1.get("lid"))
							.compareTo((String) object2.get("lid"));
				}
			});
		}
		// Rebuilds both position-keyed maps in sorted order. For example, if the item at position
		// 0 had radio 3 checked and sorts to position 2, then lmap at 2 becomes the radio 3 id.
		// Any item not found falls back to -1 and "".
		for (int i = 0; i < this.alls.size(); i++) {
			Integer c = checked.get(this.alls.get(i));
			String t = texts.get(this.alls.get(i));
			lmap.put(i, c != null ? c : -1);
			send.put(i, t != null ? t : "");
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolderEvaluation holder;
		// The holder is created only on a fresh inflation and stored as the tag below. A recycled
		// view gets its holder back from that tag.
		if (convertView == null) {
			holder = new ViewHolderEvaluation();
			convertView = this.mInflater.inflate(
					R.layout.murp_evaluation_send_adapter, null);
			holder.weight = (TextView) convertView
					.findViewById(R.id.evaluation_send_weight);
			holder.describe = (TextView) convertView
					.findViewById(R.id.evaluation_send_dimension);
			holder.item_rgOptions = (RadioGroup) convertView
					.findViewById(R.id.evaluation_send_radio);
			holder.mRadio1 = (RadioButton) convertView
					.findViewById(R.id.evaluation_send_radio1);
			holder.mRadio2 = (RadioButton) convertView
					.findViewById(R.id.evaluation_send_radio2);
			holder.mRadio3 = (RadioButton) convertView
					.findViewById(R.id.evaluation_send_radio3);
			holder.mRadio4 = (RadioButton) convertView
					.findViewById(R.id.evaluation_send_radio4);
			holder.mRadio5 = (RadioButton) convertView
					.findViewById(R.id.evaluation_send_radio5);
		} else {
			holder = (ViewHolderEvaluation) convertView.getTag();
		}
		// Every option, dimension and content value must be present, because toString on a missing
		// value throws.
		if (alls.size() > 0) {
			holder.mRadio1.setText(alls.get(position).get("Option1").toString());
			holder.mRadio2.setText(alls.get(position).get("Option2").toString());
			holder.mRadio3.setText(alls.get(position).get("Option3").toString());
			holder.mRadio4.setText(alls.get(position).get("Option4").toString());
			holder.mRadio5.setText(alls.get(position).get("Option5").toString());
			holder.weight.setText(alls.get(position).get("dimension").toString());
			holder.describe.setText(alls.get(position).get("content").toString());
			// The listener is removed before check so that restoring a recycled row's state does
			// not fire the previous row's listener. That listener would write this row's radio
			// into another position's entries.
			holder.item_rgOptions.setOnCheckedChangeListener(null);
			holder.item_rgOptions.check(lmap.get(position));
			final int pos = position;
			holder.item_rgOptions
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Any other id, such as -1 when the group is cleared, leaves both maps
							// unchanged.
							switch (checkedId) {
							case R.id.evaluation_send_radio1:
								lmap.put(pos, R.id.evaluation_send_radio1);
								send.put(pos, alls.get(pos).get("Option1").toString());
								break;
							case R.id.evaluation_send_radio2:
								lmap.put(pos, R.id.evaluation_send_radio2);
								send.put(pos, alls.get(pos).get("Option2").toString());
								break;
							case R.id.evaluation_send_radio3:
								lmap.put(pos, R.id.evaluation_send_radio3);
								send.put(pos, alls.get(pos).get("Option3").toString());
								break;
							case R.id.evaluation_send_radio4:
								lmap.put(pos, R.id.evaluation_send_radio4);
								send.put(pos, alls.get(pos).get("Option4").toString());
								break;
							case R.id.evaluation_send_radio5:
								lmap.put(pos, R.id.evaluation_send_radio5);
								send.put(pos, alls.get(pos).get("Option5").toString());
								break;
							}
						}
					});
		}
		// The tag is set on every call, including fresh inflations, so the next recycle can find
		// the holder.
		convertView.setTag(holder);
		return convertView;
	}

	private static class ViewHolderEvaluation {
		TextView weight;
		TextView describe;
		RadioGroup item_rgOptions;
		RadioButton mRadio1;
		RadioButton mRadio2;
		RadioButton mRadio3;
		RadioButton mRadio4;
		RadioButton mRadio5;
	}
}
