/*
 * Shows course rows in one of three modes fixed at construction: courses open for selection,
 * courses already chosen, or grading-exam courses. getView compares the mode string with constants
 * from MURP_School_My_College to pick the layout and labels. The list passed in is kept as the
 * same object, so add, clean and delMoreData also change the caller's list. None of them calls
 * notifyDataSetChanged, so the caller must do that afterwards.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.List;

import telnera.ui.activity.MURP_School_My_College;
import telnera.util.custom.Custom_Inspection_kc_model;

/**
 * 公选页面
 *
 */
public class MURP_School_My_College_SemesterXK_Public_Send_Adapter extends BaseAdapter {

		/**
		 * Holds the row built by the latest getView call. Because it is a field, a call whose type
		 * matches no branch returns the previous row, or null if no row has been built yet.
		 */
		private View statusView = null;

		/**
		 * Reassigned on every getView call and never attached to the row, so it only carries view
		 * lookups within one call.
		 */
		private ViewHolder vh = null;

		private Context context;

		/**
		 * Compared with equals on every getView call, so a null type makes getView throw
		 * NullPointerException.
		 */
		private String type;

		/**
		 * The caller's own list object; it is not copied.
		 */
		private List<Custom_Inspection_kc_model> mModels;

		public MURP_School_My_College_SemesterXK_Public_Send_Adapter(Context con, List<Custom_Inspection_kc_model> kc_model,String type) {

			this.context = con;
			this.mModels = kc_model;
			this.type = type;
		}

		public void add(List<Custom_Inspection_kc_model> kc_model) {

			// Appends to the shared list; the list view only shows the new rows after
			// notifyDataSetChanged.
			this.mModels.addAll(kc_model);

		}

		public void clean() {

			// Empties the caller's list as well, since it is the same object.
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
		public Custom_Inspection_kc_model getItem(int position) {

			// A position at or past the end returns null instead of throwing. A negative position
			// still reaches List.get and throws IndexOutOfBoundsException.
			return position >= getCount() ? null : mModels.get(position);

		}

		/**
		 * 获取ListID
		 */
		@Override
		public long getItemId(int position) {

			// The id is the position, so ids shift when rows are removed.
			return position;

		}

		public void delMoreData(int position) {

			// List.remove(int) removes by index, and every later row moves up by one.
			mModels.remove(position);

		}

		/**
		 * 按类型选择布局并填充课程信息
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Every call inflates a fresh layout and re-finds its views; convertView is never
			// reused.
			if(type.equals(MURP_School_My_College.xktype)){//学生端先显示需要选择的课程列表
				statusView = LayoutInflater.from(context).inflate(
						R.layout.murp_interflow_semesterxk_public_send, null);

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

						vh.murp_interflow_semesterxk_public_send_lname.setText(
								mModels.get(position).getKcmc());

						// These values are joined onto labels by string concatenation, so a null
						// field shows as the text "null" after its label.
						vh.murp_interflow_semesterxk_public_send_xs.setText("学时:"+
								mModels.get(position).getZxs());

						vh.murp_interflow_semesterxk_public_send_credit.setText("学分:"+
								mModels.get(position).getXf());

						vh.murp_interflow_semesterxk_public_send_teacher.setText("教师:"+
								mModels.get(position).getJsxm());

						vh.murp_interflow_semesterxk_public_send_dd.setText("教室:"+
								mModels.get(position).getSkdd());

						vh.murp_interflow_semesterxk_public_send_xx.setText("限选:"+
								mModels.get(position).getXxrs());

						vh.murp_interflow_semesterxk_public_send_yx.setText("已选:"+
								mModels.get(position).getXzrs());

						vh.murp_interflow_semesterxk_public_send_sj.setText("时间:"+
								mModels.get(position).getSj());

					} else if (type.equals(MURP_School_My_College.cxtype)) {//学生端我已经选中的课程列表

						// The chosen-courses layout reuses the holder slots with other meanings:
						// the xs slot shows the term, credit shows the course nature, teacher
						// shows hours and dd shows credit. The xx, yx and sj slots stay unset.
						statusView = LayoutInflater.from(context).inflate(
								R.layout.murp_interflow_semesterxk_public_cx_send, null);

						vh = new ViewHolder();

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

						vh.murp_interflow_semesterxk_public_send_lname.setText(
								mModels.get(position).getKcmc());

						vh.murp_interflow_semesterxk_public_send_xs.setText("学期:"+
								mModels.get(position).getXnxq());

						vh.murp_interflow_semesterxk_public_send_credit.setText("性质:"+
								mModels.get(position).getXklb());

						vh.murp_interflow_semesterxk_public_send_teacher.setText("学时:"+
								mModels.get(position).getZxs());

						vh.murp_interflow_semesterxk_public_send_dd.setText("学分:"+
								mModels.get(position).getXf());

					} else if(type.equals(MURP_School_My_College.kjtype)) {

						// The grading-exam layout fills only four slots: course name, exam course
						// name, exam time and fee.
						statusView = LayoutInflater.from(context).inflate(
								R.layout.murp_interflow_semesterxk_public_kj_send, null);//考级课程

						vh = new ViewHolder();

						vh.murp_interflow_semesterxk_public_send_lname = (TextView) statusView
								.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_lname);

						vh.murp_interflow_semesterxk_public_send_xs = (TextView) statusView
								.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_kcm);

						vh.murp_interflow_semesterxk_public_send_credit = (TextView) statusView
								.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_sj);

						vh.murp_interflow_semesterxk_public_send_teacher = (TextView) statusView
								.findViewById(R.id.murp_interflow_semesterxk_public_kj_send_je);

						vh.murp_interflow_semesterxk_public_send_lname.setText(
								mModels.get(position).getKcmc());

						vh.murp_interflow_semesterxk_public_send_xs.setText("考级课程名称:"+
								mModels.get(position).getSkdjmc());

						vh.murp_interflow_semesterxk_public_send_credit.setText("考试时间:"+
								mModels.get(position).getSj());

						vh.murp_interflow_semesterxk_public_send_teacher.setText("报名金额:"+
								mModels.get(position).getCxfy());

					}
			// If type matches none of the three constants, nothing is inflated here and statusView
			// still holds the previous row.
			return statusView;
		}

		/**
		 * All three layouts share this holder, so the field names follow the first layout's ids
		 * rather than what each slot shows in the other two.
		 */
		private static class ViewHolder {

			TextView murp_interflow_semesterxk_public_send_lname;

			TextView murp_interflow_semesterxk_public_send_xs;

			TextView murp_interflow_semesterxk_public_send_credit;

			TextView murp_interflow_semesterxk_public_send_teacher;

			TextView murp_interflow_semesterxk_public_send_dd;

			TextView murp_interflow_semesterxk_public_send_xx;

			TextView murp_interflow_semesterxk_public_send_yx;

			TextView murp_interflow_semesterxk_public_send_sj;
		}
}
