/*
 * Shows evaluation entries by their name value. The first row gets the not-yet-evaluated icon and
 * the second gets the evaluated icon. The constructor empties the static vector shared by all
 * instances.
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

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 功能：教学质量评价List
 */
public class MURP_School_My_Evaluation_Adapter extends BaseAdapter {

    public static Vector<String> vector = new Vector<>();

    public List<HashMap<String, Object>> alls;

    private Context context;

    public MURP_School_My_Evaluation_Adapter(Context con, List<HashMap<String, Object>> list) {
        this.alls = list;
        this.context = con;
        // The vector is static, so creating this adapter clears it for every other user of that
        // reference too.
        vector.removeAllElements();
    }

    /**
     * 获取List总长度
     */
    @Override
    public int getCount() {
        return this.alls.size();
    }

    /**
     * 获取ListID
     */
    @Override
    public long getItemId(int index) {
        return index;
    }


    /**
     * 获取List中的项
     */
    @Override
    public Object getItem(int position) {
        return alls.get(position);
    }

    /**
     * 前两项分别显示未评价、已评价图标
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View statusView;
        // A new layout is inflated on every call; convertView is not used.
        statusView = LayoutInflater.from(context).inflate(R.layout.murp_school_my_college_evaluation, null);

        ViewHolderLesson holder = new ViewHolderLesson();
        if (alls.size() > 0) {
                holder.evaluation = (TextView) statusView.findViewById(R.id.evaluation);
                // A missing name key throws from toString.
                holder.evaluation.setText(alls.get(position).get("name").toString());

            holder.evaluation_image = (ImageView) statusView.findViewById(R.id.evaluation_image);
            // The icon depends on position alone, so rows from index 2 onward keep the layout's
            // own background.
            if (position == 0) {
                holder.evaluation_image.setBackgroundResource(R.drawable.n_evalua_no);
            } else if (position == 1) {
                holder.evaluation_image.setBackgroundResource(R.drawable.n_evalua_yes);
            }

        }

        return statusView;
    }


    private static class ViewHolderLesson {

        TextView evaluation;

        ImageView evaluation_image;


    }


}
