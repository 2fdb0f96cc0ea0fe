/*
 * Shows the courses already selected by sending task 25 with no parameters, both when the screen
 * opens and when the refresh button is pressed. refresh() cancels the waiting dialog, and on
 * status 0 with a non-empty list it builds the adapter and writes the adapter's getSumCh() total
 * after a label. The activity registers in MURP_Main_Service.allActivity on create and removes
 * itself on destroy.
 */
package telnera.ui.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_XK_OK_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 已选课程
 */
public class MURP_School_My_College_XK_OK extends ListActivity implements IMurpActivity {
	/**标题头*/
	private TextView tv;
	/**已选课程合计*/
	private TextView result;
	/**选课列表*/
	private MURP_School_My_College_XK_OK_Adapter adapter;
	/**刷新点*/
	private Button btreflash;
	/**返回*/
	private Button btback;
	/**等待层*/
	private MURP_Progress_Dialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_xk_more_ok);
		tv=(TextView)findViewById(R.id.owidget93);
		tv.setText(this.getResources().getString(R.string.murp_college_course_ckkc));
		init();
		MURP_Main_Service.allActivity.add(this);
		btreflash=(Button)findViewById(R.id.owidget90);
		btreflash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//等待
				if (pd == null) {
					pd = new MURP_Progress_Dialog(MURP_School_My_College_XK_OK.this);
				}
				pd.setMessage("正在获取选中课程");
				pd.show();
				// Sends the same request as init and replaces the list when the result arrives.
				MURP_Task task = new MURP_Task(25, null);
				MURP_Main_Service.newTask(task);
				}
		});
		btback=(Button)findViewById(R.id.owidget89);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_My_College_XK_OK.this.finish();
				}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);	
		this.finish();
	}

	@Override
	public void init() {
		//等待
		if (pd == null) {
			pd = new MURP_Progress_Dialog(this);
		}
		pd.setMessage("正在获取选中课程");
		pd.show();
		MURP_Task task = new MURP_Task(25, null);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void refresh(Object... param) {
		if(pd!=null){pd.cancel();}
		switch ((Integer) param[0]) {
			case -100:
				Toast.makeText(this, getResources().getString(R.string.murp_school_news_hqsb),2000).show();
				break;
			case 0:
				@SuppressWarnings("unchecked")
				List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
				// A null or empty list only shows a toast, so any adapter and total already shown
				// stay as they were.
				if(list!=null&&list.size()>0){//有数据
					adapter = new MURP_School_My_College_XK_OK_Adapter(this, list,"已选中课程");
					setListAdapter(adapter);
					result=(TextView)findViewById(R.id.otextView1);
					// The total comes from the newly built adapter and is appended to the label
					// text.
					result.setText(getResources().getString(R.string.murp_college_course_ykc)+adapter.getSumCh().toString());
				}else{//无数据
					Toast.makeText(this, getResources().getString(R.string.murp_college_course_zwxk),2000).show();
				}
				break;
			// Other statuses are ignored, but the waiting dialog has already been cancelled above.
			default:
				break;
		}
	}
}
