/*
 * Shows the items the user has already signed up for, with a line that counts them. init and the
 * refresh button both show the progress dialog and submit task 28 with no parameters through
 * MURP_Main_Service.newTask. The result arrives through refresh, which cancels the dialog and, for
 * code 0 with a non-empty list, installs a new adapter and fills in the count text.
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
import telnera.ui.adapter.MURP_School_My_College_BM_OK_Adapter;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 已定报名项目
 */
public class MURP_School_My_College_BM_OK extends ListActivity implements IMurpActivity {
	
	private TextView tv;//报名标题
	private TextView result;//结果
	private Button btreflash;//刷新按钮
	private Button btback;//返回按钮
	private MURP_School_My_College_BM_OK_Adapter adapter;
	private MURP_Progress_Dialog pd;//进度条
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_my_college_bm_more_ok);
		tv=(TextView) this.findViewById(R.id.obmwidget93);
		tv.setText(this.getResources().getString(R.string.murp_college_EvaluationSend_ckbm));
		this.init();
		MURP_Main_Service.allActivity.add(this);//添加到activity链表
		//刷新按钮
		btreflash=(Button) this.findViewById(R.id.obmwidget90);
		btreflash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(pd==null){
					pd=new MURP_Progress_Dialog(MURP_School_My_College_BM_OK.this);
				}
				pd.setMessage("\u6b63\u5728\u83b7\u53d6\u5df2\u62a5\u540d\u9879\u76ee");
				pd.show();
				// Each refresh sends the same task with no parameters, so the whole list is
				// reloaded, not paged.
				MURP_Task task=new MURP_Task(28, null);//加载已报名项目
				MURP_Main_Service.newTask(task);//提交任务
			}
		});
		//返回按钮
		btback=(Button) this.findViewById(R.id.obmwidget89);
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MURP_School_My_College_BM_OK.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);//从activity链表删除结点
		this.finish();
	}
	
	public void init(){
		if(pd==null){
			pd=new MURP_Progress_Dialog(MURP_School_My_College_BM_OK.this);
		}
		pd.setMessage("\u6b63\u5728\u83b7\u53d6\u5df2\u62a5\u540d\u9879\u76ee");
		pd.show();
		MURP_Task task=new MURP_Task(28, null);//加载已报名项目
		MURP_Main_Service.newTask(task);//提交任务
	}

	@Override
	public void refresh(Object... param) {
		if(pd!=null){
			pd.cancel();
		}
		// Only codes -100 and 0 are handled; any other code just closes the dialog.
		switch((Integer)param[0]){
		case -100://获取失败
			Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_hqsb), 2000).show();
			break;
		case 0://项目加载完成
			List<HashMap<String, Object>> list=(List<HashMap<String, Object>>)param[1];
			// A null or empty list keeps whatever adapter is already shown and only reports the
			// result through a toast.
			if(list!=null&&list.size()>0){
				adapter=new MURP_School_My_College_BM_OK_Adapter(this,(List)param[1],"\u5df2\u62a5\u540d\u9879\u76ee");
				this.setListAdapter(adapter);
				result = (TextView) this.findViewById(R.id.obmtextView1);
				// The count shown is one less than the adapter's row count, e.g. 4 rows give 3,
				// placed between two string resources.
				int ibox=adapter.getCount()-1;
				result.setText(this.getResources().getString(R.string.murp_college_EvaluationSend_zon)+ibox+this.getResources().getString(R.string.murp_college_EvaluationSend_xiang));
			}else{
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_EvaluationSend_zwsj), 2000).show();
			}
			break;
		}
	}
	
	
}
