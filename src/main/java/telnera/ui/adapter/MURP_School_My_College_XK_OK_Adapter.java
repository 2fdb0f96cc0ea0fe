/*
 * Lists the courses already chosen under one title row; course rows read alls at position minus
 * one. getSumCh totals the ch value of every entry, independently of the views.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 功能：选课Adapter（已选）
 *
 *
 */

public class MURP_School_My_College_XK_OK_Adapter extends BaseAdapter {

    private List<HashMap<String, Object>> alls;

    private Context context;

    private String boxTitle;

    public MURP_School_My_College_XK_OK_Adapter(Context con, List<HashMap<String, Object>> list, String box) {
        this.alls = list;
        this.context = con;
        this.boxTitle = box;
    }

    /**
     * 获取List总长度（含顶部标题行）
     */
    @Override
    public int getCount() {
        // Adds one row for the title, so an empty list still shows the title.
        return alls.size() + 1;
    }

    /**
     * 获取ListID
     */
    @Override
    public long getItemId(int index) {
        // The title row has id 0, and each course row keeps its position as its id.
        return index;
    }

    /**
     * Each entry's ch is read through toString, so ch may be stored as a number or as text.
     * Example: "2.5" and 3 sum to 5.5, and an empty list returns 0.0. Non-numeric text throws
     * NumberFormatException, and a missing ch throws NullPointerException.
     */
    public Double getSumCh() {


        Double sumCh = 0.0;
        for (int lCount = 0; lCount < alls.size(); lCount++) {
            sumCh += Double.parseDouble(alls.get(lCount).get("ch").toString());
        }

        return sumCh;
    }

    /**
     * 获取List中的项
     */
    @Override
    public Object getItem(int position) {
        // Follows the row layout: position 0 gives the title string, and other positions give the
        // course map shifted by one.
        return position == 0 ? boxTitle : alls.get(position - 1);
    }

    /**
     * 首行为标题，其余为已选课程项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View statusView;
        if (position == 0) {
            statusView = LayoutInflater.from(context).inflate(
                    R.layout.custom_list_item_top, null);
            TextView tv = (TextView) statusView.findViewById(R.id.grouptitle);
            tv.setText(boxTitle);
        } else {
            // Only a recycled course row, one that contains olname, is reused; the title row never
            // is.
            if (convertView != null
                    && convertView.findViewById(R.id.olname) != null) {
                statusView = convertView;
            } else {
                statusView = LayoutInflater.from(context).inflate(
                        R.layout.murp_school_my_college_xk_ok, null);
            }


            ViewHolderLessonOK holder = new ViewHolderLessonOK();
            if (alls.size() > 0) {
                holder.lname = (TextView) statusView.findViewById(R.id.olname);
                holder.describe = (TextView) statusView.findViewById(R.id.odescribe);

                holder.lname.setText(alls.get(position - 1).get("lname").toString());
                // When describe is missing the text is left untouched, so a recycled row keeps the
                // previous course's description.
                if (alls.get(position - 1).get("describe") != null) {
                    holder.describe.setText(alls.get(position - 1).get("describe").toString());
                }

            }

        }
        return statusView;
    }


    private static class ViewHolderLessonOK {

        TextView lname;

        TextView describe;
    }

}
