/*
 * Shows the teachers for one course. onCreate reads title, Xh and extend2, the lesson code passed
 * from the course list, and init shows a progress dialog and queues MURP_Task 128 with Xh and
 * lesson_code. refresh closes the dialog and either sets the rows on the list or shows a toast
 * picked by the static errorCode.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Content_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 教师列表
 */
public class MURP_School_My_College_AlreadyTeacher extends ListActivity implements IMurpActivity {
	/** 界面上显示的标题 **/
	private String title;
	/** 标题控件 **/
	private TextView tv;
	/** 返回 **/
	private Button btback;
	private MURP_Progress_Dialog pd;
	/** 学号 **/
	private String Xh;
	/** 课程号 **/
	private String extend2;
	/** 错误码 **/
	public static int errorCode = 0;
	/** 数据 **/
	private List<HashMap<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_classroom_layout);

		title = (String) getIntent().getSerializableExtra("title");
		Xh = (String) getIntent().getSerializableExtra("Xh");
		// extend2 holds the tapped course row's lesson_code and must be read before init, which
		// sends it as the lesson_code task parameter.
		extend2 = (String) getIntent().getSerializableExtra("extend2");
		init();
		tv = (TextView) findViewById(R.id.school_content_text);
		tv.setText(title);

		btback = (Button) findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				onDestroy();
			}
		});
		
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * The body is empty, so tapping a teacher row starts nothing.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {

	}

	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	public void init() {
		// The dialog is created once and reused on later init calls.
		if (pd == null)
			pd = new MURP_Progress_Dialog(this);
		pd.setMessage("正在获取教师列表");
		pd.show();
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("Xh", Xh);
		tparam.put("lesson_code", extend2);
		MURP_Task t = new MURP_Task(128, tparam);
		MURP_Main_Service.newTask(t);
	}

	public void refresh(Object... param) {
		// The contract matches the course list: an Integer status, then a row list or null. Status
		// -100 shows the network toast, and any status other than -100 or 0 only closes the
		// dialog.
		int index = (Integer) param[0];
		this.list = (List<HashMap<String, Object>>) param[1];
		if (pd != null)
			pd.cancel();
		switch (index) {
			case -100:
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
				break;
			case 0:
				// This errorCode is this class's own static field, separate from the course
				// list's. A value of 0 with no rows shows the no-data toast, while -1 and -2 or -3
				// choose the other two messages.
				if (errorCode == 0) {
					if (list != null && list.size() > 0) {
						MURP_School_My_College_Content_Adapter adapter = new MURP_School_My_College_Content_Adapter(this,
								list);
						setListAdapter(adapter);
					} else {
						Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_zwsj), 5000).show();
					}
				} else if (errorCode == -1)
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_zwcp), 5000).show();
				else if (errorCode == -2 || errorCode == -3)
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
				break;
		}
	}
}
