/*
 * Renders rows for deferred-exam courses. Each row shows the course name plus exam method, grade
 * mark and deferral reason. Each of those three values is passed through
 * Custom_String.NullToString and prefixed with a label. A trailing arrow is shown or hidden
 * according to the type string given at construction. The list is the caller's own object, and
 * add, clean and delMoreData change it without notifying the list view.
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

import java.util.List;

import telnera.util.custom.Custom_Inspection_Hkkc;
import telnera.util.custom.Custom_String;

/**
 * 缓考列表
 *
 * @类名：MURP_School_My_College_Suspension_Exams_List_Adapter
 */

public class MURP_School_My_College_Suspension_Exams_List_Adapter extends BaseAdapter {

    /**
     * Kept as a field, but each getView call overwrites it with a freshly inflated row.
     */
    private View statusView = null;

    private ViewHolder vh = null;

    private Context context;

    private List<Custom_Inspection_Hkkc> mModels;

    /**
     * Only "0" and "3" show the arrow. It is compared on every getView call, so it must not be
     * null.
     */
    private String type;

    public MURP_School_My_College_Suspension_Exams_List_Adapter(Context con, List<Custom_Inspection_Hkkc> kc_model, String type) {
        this.context = con;
        this.mModels = kc_model;
        this.type = type;
    }

    public void add(List<Custom_Inspection_Hkkc> kc_model) {
        this.mModels.addAll(kc_model);
    }

    public void clean() {

        this.mModels.clear();

    }

    /**
     * 获取List总长度
     */
    @Override
    public int getCount() {

        return mModels.size();

    }

    /**
     * 获取List中的项
     */
    @Override
    public Custom_Inspection_Hkkc getItem(int position) {

        // Positions at or past the end return null; negative ones throw from List.get.
        return position >= getCount() ? null : mModels.get(position);

    }

    /**
     * 获取ListID
     */
    @Override
    public long getItemId(int position) {

        // The id equals the position, so it does not stay the same when rows are removed.
        return position;

    }

    public void delMoreData(int position) {
        // Removes by index, so later rows shift up; the change appears only after
        // notifyDataSetChanged.
        mModels.remove(position);
    }

    /**
     * 填充缓考课程信息，类型为0或3时显示箭头
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored; every call inflates the layout and looks up all five views
        // again.
        statusView = LayoutInflater.from(context).inflate(
                R.layout.murp_school_my_college_suspension_exams_list_adapter, null);
        vh = new ViewHolder();

        vh.murp_school_my_college_suspension_exams_list_adapter_lname = (TextView) statusView
                .findViewById(R.id.murp_school_my_college_suspension_exams_list_adapter_lname);

        vh.murp_school_my_college_suspension_exams_list_adapter_ksfs = (TextView) statusView
                .findViewById(R.id.murp_school_my_college_suspension_exams_list_adapter_ksfs);

        vh.murp_school_my_college_suspension_exams_list_adapter_cjbs = (TextView) statusView
                .findViewById(R.id.murp_school_my_college_suspension_exams_list_adapter_cjbs);

        vh.murp_school_my_college_suspension_exams_list_adapter_hkyy = (TextView) statusView
                .findViewById(R.id.murp_school_my_college_suspension_exams_list_adapter_hkyy);

        vh.murp_school_my_college_suspension_exams_list_adapter_arrowhead = (ImageView) statusView
                .findViewById(R.id.murp_school_my_college_suspension_exams_list_adapter_arrowhead);

        // The course name is set directly, without a label and without the NullToString wrapping
        // used for the three fields below.
        vh.murp_school_my_college_suspension_exams_list_adapter_lname.setText(
                mModels.get(position).getKcmc());

        vh.murp_school_my_college_suspension_exams_list_adapter_ksfs.setText(
                ("考试方式：" + Custom_String.NullToString(mModels.get(position).getKsfs())));

        vh.murp_school_my_college_suspension_exams_list_adapter_cjbs.setText(
                ("成绩标识：" + Custom_String.NullToString(mModels.get(position).getCjbs())));

        vh.murp_school_my_college_suspension_exams_list_adapter_hkyy.setText(
                ("缓考原因：" + Custom_String.NullToString(mModels.get(position).getHkyy())));

        // Example: type "3" makes the arrow VISIBLE. Type "1" sets it GONE, which, unlike
        // INVISIBLE, also frees the arrow's layout space.
        if (type.equals("0") || type.equals("3")) {
            vh.murp_school_my_college_suspension_exams_list_adapter_arrowhead.setVisibility(View.VISIBLE);
        } else {
            vh.murp_school_my_college_suspension_exams_list_adapter_arrowhead.setVisibility(View.GONE);
        }


        return statusView;
    }

    /**
     * Holds the lookups for one row only; it is never stored as a tag on the view.
     */
    private static class ViewHolder {

        TextView murp_school_my_college_suspension_exams_list_adapter_lname;

        TextView murp_school_my_college_suspension_exams_list_adapter_ksfs;

        TextView murp_school_my_college_suspension_exams_list_adapter_cjbs;

        TextView murp_school_my_college_suspension_exams_list_adapter_hkyy;

        ImageView murp_school_my_college_suspension_exams_list_adapter_arrowhead;
    }

}
