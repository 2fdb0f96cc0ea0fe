/*
 * Builds a course-selection list with a title row at position 0 and a "更多" row at the end. Course
 * rows in between map to alls entries at position minus one. Each entry is a map read by the keys
 * lname, describe, isSelect, lid and xktype. settype checks a pick against a per-category limit
 * using the static vector, which holds one slot per course. That vector is shared by all instances
 * and emptied by every constructor, and it must hold at least alls.size() elements before settype
 * runs.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 选课页面
 *
 */
public class MURP_School_My_College_XK_Adapter extends BaseAdapter {

    /**
     * Static, so its slots persist between instances until the next constructor clears them.
     */
    public static Vector<String> vector = new Vector<>();

    public List<HashMap<String, Object>> alls;

    private Context context;

    private String boxTitle;

    public MURP_School_My_College_XK_Adapter(Context con, List<HashMap<String, Object>> list, String box) {
        this.alls = list;
        this.context = con;
        this.boxTitle = box;
        vector.removeAllElements();
    }

    /**
     * 获取List总长度（含顶部与底部两行）
     */
    @Override
    public int getCount() {
        // Example: three courses give five rows: the title, courses 1 to 3, then "更多".
        return alls.size() + 2;
    }

    /**
     * 获取ListID
     */
    @Override
    public long getItemId(int index) {
        // The title row gets 0 and course rows keep their position. The last row and any
        // out-of-range index get -1.
        if (index == 0)
            return 0;
        if (index > 0 && index < getCount() - 1)
            return index;
        return -1;
    }

    public void addMoreData(List<HashMap<String, Object>> moreStatus) {
        this.alls.addAll(moreStatus);
        // Notifies immediately, so callers need no separate refresh.
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the entry at index by removing it, appending the new map and re-sorting the whole
     * list by its lid string.
     */
    public void delData(int index, HashMap<String, Object> moreStatusOne) {
        this.alls.remove(index);
        this.alls.add(moreStatusOne);
        if (!alls.isEmpty()) {
            Collections.sort(alls, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> object1,
                                   Map<String, Object> object2) {
                    // The comparison is lexicographic, so lids "9", "10", "2" sort as "10", "2",
                    // "9". A missing lid throws NullPointerException, and a lid that is not a
                    // String throws ClassCastException.
                    return ((String) object1.get("lid"))
                            .compareTo(((String) object2.get("lid")));
                }
            });
        }
        this.notifyDataSetChanged();
    }

    /**
     * position indexes alls directly, without the title-row shift used in getView.
     */
    public int settype(int position) {
        //0 表示在范围内 ，1表示选课数超出范围，2表示xktype为-1
        int lCount = 0;
        String xktype = alls.get(position).get("xktype").toString();
        // Category 0 means no limit: the slot is recorded and the pick is always allowed. Text
        // that is not an integer throws NumberFormatException.
        if (Integer.parseInt(xktype) == 0) {
            vector.setElementAt(xktype, position);
            return 0;
        } else if (Integer.parseInt(xktype) == -1) {
            return 2;
        } else {
            // Counts how many recorded slots already hold this category. equals compares the
            // stored object, so it only matches when xktype is stored as a String.
            for (int i = 0; i < alls.size(); i++) {
                if ((alls.get(position).get("xktype")
                        .equals(vector.elementAt(i)))) {
                    lCount++;
                }
            }
            // Example: with category "2" and one matching slot, 1 < 2 holds, so the pick is
            // recorded and 0 is returned. With two matching slots, 2 < 2 fails and 1 is returned
            // without recording.
            if (lCount < Integer.parseInt((String) alls.get(position).get("xktype"))) {
                vector.setElementAt(xktype, position);
                return 0;
            }
            return 1;
        }
    }

    /**
     * 获取List中的项
     */
    @Override
    public Object getItem(int position) {
        // Indexes alls by the raw position, with no shift for the title row.
        return alls.get(position);
    }

    /**
     * 首行为标题，末行为“更多”，其余为课程项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View statusView;
        // The title and bottom rows are inflated fresh on every call and never recycled.
        if (position == 0) {
            statusView = LayoutInflater.from(context).inflate(
                    R.layout.custom_list_item_top, null);
            TextView tv = (TextView) statusView.findViewById(R.id.grouptitle);
            tv.setText(boxTitle);
        } else if (position == getCount() - 1) {
            statusView = LayoutInflater.from(context).inflate(
                    R.layout.custom_list_item_bottom, null);
            TextView tv = (TextView) statusView
                    .findViewById(R.id.groupitemmore);
            tv.setText("更多");
        } else {
            // A recycled view is reused only if it contains the lname view, meaning it came from a
            // course row rather than the title or bottom row.
            if (convertView != null
                    && convertView.findViewById(R.id.lname) != null) {
                statusView = convertView;
            } else {
                statusView = LayoutInflater.from(context).inflate(
                        R.layout.murp_school_my_college_xk, null);
            }

            // A new holder is made on every call and never stored on the view, so it only groups
            // this call's lookups.
            ViewHolderLesson holder = new ViewHolderLesson();
            if (alls.size() > 0) {
                holder.lname = (TextView) statusView.findViewById(R.id.lname);
                holder.describe = (TextView) statusView.findViewById(R.id.describe);
                holder.multiplecheckbox = (CheckBox) statusView.findViewById(R.id.multiple_checkbox);

                holder.lname.setText(alls.get(position - 1).get("lname").toString());
                holder.describe.setText(alls.get(position - 1).get("describe").toString());
                // parseBoolean returns true only for "true" in any letter case; any other text
                // leaves the box unchecked. A missing isSelect key throws from toString.
                holder.multiplecheckbox.setChecked(Boolean.parseBoolean(alls.get(position - 1).get("isSelect").toString()));

            }

        }
        return statusView;
    }


    private static class ViewHolderLesson {

        TextView lname;

        TextView describe;

        CheckBox multiplecheckbox;

    }

}
