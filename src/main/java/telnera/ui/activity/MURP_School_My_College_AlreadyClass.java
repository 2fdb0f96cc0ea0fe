/*
 * Shows the student's course list. onCreate reads title and Xh from the intent, and init opens a
 * progress dialog and queues MURP_Task 127 with Xh on MURP_Main_Service. refresh later receives a
 * status index and the row list, closes the dialog, and either fills the list or shows a toast
 * chosen by the static errorCode. Tapping a row opens MURP_School_My_College_AlreadyTeacher with
 * the student number and that row's lesson_code.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Content_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 课程列表
 */
public class MURP_School_My_College_AlreadyClass extends ListActivity implements IMurpActivity {
	/** 界面上显示的标题 **/
	private String title;
	/** 标题控件 **/
	private TextView tv;
	/** 返回 **/
	private Button btback;
	private MURP_Progress_Dialog pd;
	/** 学号 **/
	private String Xh;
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
		// init runs before the title view is set up. It needs only Xh, which has to be read from
		// the intent first because it becomes the task parameter.
		init();
		tv = (TextView) findViewById(R.id.school_content_text);
		tv.setText(title);

		btback = (Button) findViewById(R.id.school_content_back);
		btback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The back button calls finish(); onDestroy then unregisters the activity.
				finish();
			}
		});
		
		// This adds itself without checking for an existing instance of the class, and onDestroy
		// removes it again.
		MURP_Main_Service.allActivity.add(this);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent intent = new Intent(this, MURP_School_My_College_AlreadyTeacher.class);
		MURP_Click_Sum.Insert_Click("s_school_evaluation_already_class",MURP_School_My_College_AlreadyClass.this);
		intent.putExtra("Xh", Xh);
		// Rows come from the same list handed to the adapter in refresh, so position indexes it
		// directly. Each row must hold a non-null lesson_code, which is passed on as extend2.
		intent.putExtra("extend2", list.get(position).get("lesson_code").toString());
		intent.putExtra("title", getResources().getString(R.string.murp_college_EvaluationSend_jslb));
		startActivity(intent);
	}

	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	public void init() {
		// The dialog is created once and reused if init runs again.
		if (pd == null)
			pd = new MURP_Progress_Dialog(this);
		pd.setMessage("正在获取已课程列表");
		pd.show();
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("Xh", Xh);
		MURP_Task t = new MURP_Task(127, tparam);
		MURP_Main_Service.newTask(t);
	}

	public void refresh(Object... param) {
		// param[0] must be an Integer status and param[1] the row list or null. list is stored
		// even when the status is -100, and onListItemClick later reads this field.
		int index = (Integer) param[0];
		this.list = (List<HashMap<String, Object>>) param[1];
		if (pd != null)
			pd.cancel();
		switch (index) {
			case -100:
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
				break;
			case 0:
				// errorCode is class-wide and is only read here, never reset, so it holds whatever
				// was last stored. Values other than 0, -1, -2 and -3 show no toast.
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
