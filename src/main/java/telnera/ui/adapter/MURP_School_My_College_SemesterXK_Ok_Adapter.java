/*
 * Shows course models in one of three row layouts, chosen by the type string passed to the
 * constructor and compared on each getView call with three constants of MURP_School_My_College.
 * add, clean and delMoreData change the caller's list in place, and none of them calls
 * notifyDataSetChanged, so the list view shows the change only after the caller does. A single
 * ViewHolder class covers all three layouts, and its field names follow the first layout, so in
 * the other two branches the same slot holds a differently named view.
 */
package telnera.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.List;

import telnera.ui.activity.MURP_School_My_College;
import telnera.util.custom.Custom_Inspection_kc_model;

public class MURP_School_My_College_SemesterXK_Ok_Adapter extends BaseAdapter {
    
	private Context context;
    private List<Custom_Inspection_kc_model> mModels;
    /**
     * Must be non-null, because getView calls equals on it. It is fixed at construction, so every
     * row uses the same layout.
     */
    private String type;
    public MURP_School_My_College_SemesterXK_Ok_Adapter(Context con,List<Custom_Inspection_kc_model> models, String type) {
        this.context = con;
        this.mModels = models;
        this.type = type;
    }

    /**
     * Appends to the same list object the constructor received, so the caller's list grows too.
     */
    public void add(List<Custom_Inspection_kc_model> models) {
        mModels.addAll(models);
    }

    /**
     * Empties the list object in place; the reference is kept, so the adapter stays usable with
     * zero rows.
     */
    public void clean() {
        mModels.clear();
    }

    public int getCount() {
        return mModels.size();
    }

    public Custom_Inspection_kc_model getItem(int position) {
        // Out-of-range positions at or past the count give null.
        return position >= getCount() ? null : mModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * List.remove(int) shifts later rows down by one, so the positions of rows after po change. An
     * out-of-range index throws IndexOutOfBoundsException.
     */
    public void delMoreData(int po) {
    	this.mModels.remove(po);
    }
    
	/**
	 * These two fields are overwritten on every getView call. The view returned is always the
	 * freshly inflated one, and convertView is never reused.
	 */
	private View statusView = null;

	private ViewHolder vh = null;

	/**
	 * These annotations only silence the lint warnings about unrecycled views and inflating with a
	 * null parent.
	 */
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(final int po, View convertView, ViewGroup parent) {
    	
    	if (type.equals(MURP_School_My_College.xktype)) {
    		statusView = LayoutInflater
    				.from(context)
                    .inflate(
                            R.layout.murp_interflow_semesterxk_public_send,
                            null);
    		vh = new ViewHolder();
    		vh.murp_interflow_semesterxk_public_send_lname = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_lname);
    		vh.murp_interflow_semesterxk_public_send_xs = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_xs);
    		vh.murp_interflow_semesterxk_public_send_credit = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_credit);
    		vh.murp_interflow_semesterxk_public_send_teacher = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_teacher);
    		vh.murp_interflow_semesterxk_public_send_dd = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_dd);
    		vh.murp_interflow_semesterxk_public_send_xx = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_xx);
    		vh.murp_interflow_semesterxk_public_send_yx = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_yx);
    		vh.murp_interflow_semesterxk_public_send_sj = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_sj);
    		vh.murp_interflow_semesterxk_public_send_tx = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send_tx);
    		vh.murp_interflow_semesterxk_public_send5 = (LinearLayout) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_send5);
    		vh.murp_interflow_semesterxk_public_send_lname.setText(mModels.get(po).getKcmc() ); 
    		
    		vh.murp_interflow_semesterxk_public_send_xs.setText("学时:"+mModels.get(po).getZxs()); 
    		vh.murp_interflow_semesterxk_public_send_credit.setText("学分:"+mModels.get(po).getXf()); 
    		vh.murp_interflow_semesterxk_public_send_teacher.setText("教师:"+mModels.get(po).getJsxm()); 
    		vh.murp_interflow_semesterxk_public_send_dd.setText("教室:"+mModels.get(po).getSkdd()); 
    		vh.murp_interflow_semesterxk_public_send_xx.setText("限选:"+mModels.get(po).getXxrs()); 
    		vh.murp_interflow_semesterxk_public_send_yx.setText("已选:"+mModels.get(po).getXzrs()); 
    		vh.murp_interflow_semesterxk_public_send_sj.setText("时间:"+mModels.get(po).getSj()); 
    		// getSfkt() must be non-null. An empty value hides the withdraw row; "0" shows 不可退选
    		// and any other value shows 可以退选.
    		if(!mModels.get(po).getSfkt().equals("")){
    			vh.murp_interflow_semesterxk_public_send5.setVisibility(View.VISIBLE); 
    			if(mModels.get(po).getSfkt().equals("0")){
    				vh.murp_interflow_semesterxk_public_send_tx.setText("不可退选"); 
    			}else{
    				vh.murp_interflow_semesterxk_public_send_tx.setText("可以退选"); 
    			}
    		}else{
    			vh.murp_interflow_semesterxk_public_send5.setVisibility(View.GONE); 
    		}
		} else if (type.equals(MURP_School_My_College.cxtype)) {
			statusView = LayoutInflater
    				.from(context)
                    .inflate(
                            R.layout.murp_interflow_semesterxk_public_cx_send,
                            null);
    		vh = new ViewHolder();
    		// This layout has five text views. The holder slots named xs, credit, teacher and dd
    		// hold the kcm, xz, xs and xf views, in that order.
    		vh.murp_interflow_semesterxk_public_send_lname = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_cx_send_lname);
    		vh.murp_interflow_semesterxk_public_send_xs = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_cx_send_kcm);
    		vh.murp_interflow_semesterxk_public_send_credit = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_cx_send_xz);
    		vh.murp_interflow_semesterxk_public_send_teacher = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_cx_send_xs);
    		vh.murp_interflow_semesterxk_public_send_dd = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_cx_send_xf);
    		vh.murp_interflow_semesterxk_public_send_lname.setText(mModels.get(po).getKcmc() ); 
    		
    		// Each label is joined to the model value by string concatenation, so a null value
    		// shows as the text "null" instead of throwing.
    		vh.murp_interflow_semesterxk_public_send_xs.setText("学期:"+mModels.get(po).getXnxq() ); 
    		vh.murp_interflow_semesterxk_public_send_credit.setText("性质:"+mModels.get(po).getXklb()); 
    		vh.murp_interflow_semesterxk_public_send_teacher.setText("学时:"+mModels.get(po).getZxs()); 
    		vh.murp_interflow_semesterxk_public_send_dd.setText("学分:"+mModels.get(po).getXf()); 
    		
		} else if (type.equals(MURP_School_My_College.kjtype)) {
			statusView = LayoutInflater
    				.from(context)
                    .inflate(
                            R.layout.murp_interflow_semesterxk_public_kj_send,
                            null);
    		vh = new ViewHolder();
    		vh.murp_interflow_semesterxk_public_send_lname = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_lname);
    		// This layout has four text views. The slots named xs, credit and teacher hold the
    		// kcm, sj and je views, in that order.
    		vh.murp_interflow_semesterxk_public_send_xs = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_kcm);
    		vh.murp_interflow_semesterxk_public_send_credit = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_sj);
    		vh.murp_interflow_semesterxk_public_send_teacher = (TextView) statusView
    				.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_je);
    		vh.murp_interflow_semesterxk_public_send_lname.setText(mModels.get(po).getKcmc() ); 
    		
    		vh.murp_interflow_semesterxk_public_send_xs.setText("考级课程名称:"+mModels.get(po).getSkdjmc() ); 
    		vh.murp_interflow_semesterxk_public_send_credit.setText("考试时间:"+mModels.get(po).getSj() ); 
    		vh.murp_interflow_semesterxk_public_send_teacher.setText("报名金额:"+mModels.get(po).getCxfy() ); 
		}
    	return statusView;
    }

    /**
     * Only the first branch fills every field. The other branches leave send5, xx, yx, sj and tx
     * null, and the third branch also leaves dd null.
     */
    private static class ViewHolder {

    	TextView murp_interflow_semesterxk_public_send_lname;

		LinearLayout murp_interflow_semesterxk_public_send5;

		TextView murp_interflow_semesterxk_public_send_xs;

		TextView murp_interflow_semesterxk_public_send_credit;

		TextView murp_interflow_semesterxk_public_send_teacher;

		TextView murp_interflow_semesterxk_public_send_dd;

		TextView murp_interflow_semesterxk_public_send_xx;

		TextView murp_interflow_semesterxk_public_send_yx;

		TextView murp_interflow_semesterxk_public_send_sj;

		TextView murp_interflow_semesterxk_public_send_tx;
		
    }
	
}
