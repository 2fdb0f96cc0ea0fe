/*
 * Shows today's items in a pull-to-refresh list, with data loaded through MURP_Main_Service tasks.
 * init queues task 75 while no adapter exists and sets method to 0; a pull calls onRefresh, which
 * queues task 76 and sets method to 1. refresh receives each result and drops any whose number
 * isn't method, unless it is -100. The first usable result swaps in the pull layout, wires its
 * listeners and queues task 8; every later result gets a new MURP_Today_Adapter. Tapping a row
 * branches on its "id" field to open either course information or a notice reply screen.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Today_Adapter;
import telnera.ui.view.MURP_School_Schedule_Today_Pull;

public class MURP_School_Schedule_Today extends Activity implements
		IMurpActivity,MURP_School_Schedule_Today_Pull.OnPullDownListener ,AdapterView.OnItemClickListener{
	private ListView mListView;
	/**
	 * Holds the number of the request this screen is waiting for. refresh drops any result whose
	 * number differs, other than a -100 network error, so a late reply to an older request is ignored.
	 */
	private int method;
	public static int errorCode;
	private MURP_Today_Adapter adapter;
	private MURP_School_Schedule_Today_Pull todayView;

	/*
	 * 创建页面信息
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
		init();

	}

	/**
	 * 初始化事件
	 */
	public void init() {
		// Once a list has loaded, the adapter exists, so later resumes skip this request and only
		// refresh todayView.
		if (adapter == null) {
			MURP_School_Schedule_Today.errorCode = 0;
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			MURP_Task task = new MURP_Task(75, tparam);
			MURP_Main_Service.newTask(task);
		}
		// todayView is only set after the first successful load, so before that this step is
		// skipped.
		if(todayView!=null){
			todayView.refresh();
		}
		// Setting method to 0 means only results numbered 0, or -100, are accepted afterwards.
		method = 0;
	}

	/*
	 * 再次启动Activity的相关操作
	 */
	@Override
	protected void onResume() {
		super.onResume();
		init();
		MURP_Task.className = "MURP_School_Schedule_Today";
	}

	/*
	 * 刷新工具 param[0]是传进来执行的方法号 param[1]是执行的结果
	 */
	public void refresh(Object... param) {
		// param[1] is cast to a list of row maps for every index, before the method check runs.
		int index = (Integer) param[0];
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		// Results that do not match the pending method, other than -100, are dropped before they reach the switch.
		if (method != index && index != -100)
			return;
		switch (index) {
		case 0:// 初始化界面
			// An empty list counts as failure: it leads to the error layout before the list
			// exists, or to a toast after.
			if (errorCode == 0&&list!=null&&list.size()>0) {
				// This setup runs only on the first success: it installs the pull layout, takes
				// its ListView, turns auto fetch-more off, removes dividers and queues task 8
				// once.
				if (mListView == null) {
					setContentView(R.layout.murp_school_my_college_today_pull);
					todayView = (MURP_School_Schedule_Today_Pull) findViewById(R.id.todaypull_view);
					todayView.setOnPullDownListener(this);  
					mListView=todayView.getListView();
			    	mListView.setOnItemClickListener(this);
					todayView.enableAutoFetchMore(false, 1);
					mListView.setDivider(null);
					mListView.setCacheColorHint(0);
					MURP_Task task = new MURP_Task(8, null);
					MURP_Main_Service.newTask(task);
				}
				// A new adapter replaces the old one on every success, and notifyDidLoad ends the
				// pull view's loading state.
				adapter = new MURP_Today_Adapter(this, list);
				todayView.notifyDidLoad();
				adapter.notifyDataSetChanged();
				mListView.setAdapter(adapter);
				break;
			} else{
				if (mListView == null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					// Any code outside -1, -2 and -3 falls to the last branch; for example,
					// errorCode -5 shows the same text as -2.
					if(errorCode==-1)
						t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
					else if(errorCode==-2)
						t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
					else if(errorCode==-3)
						t.setText(getResources().getString(R.string.murp_school_schedule_wlbgl));
					else{
						t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
					}
					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// adapter is still null, so init queues task 75 again, and reloading
							// the layout brings back the progress bar.
							init();
							setContentView(R.layout.murp_school_connect_title);
						}
					});
					break;
				} else {
					// With a list already on screen, the loading state is ended and the current
					// rows stay put.
					todayView.notifyDidLoad();
					Toast.makeText(this,
							getResources().getString(R.string.murp_school_schedule_wlbgl),
							5000).show();
					break;
				}
			}
		case 1://刷新更新
			// A successful pull always raises a toast, but it replaces the rows only when the new
			// list is non-empty.
			if(errorCode==0){
				Toast.makeText(this,getResources().getString(R.string.murp_school_schedule_zxwb),5000).show();
				if(list!=null&&list.size()>0){
					adapter = new MURP_Today_Adapter(this, list);
					adapter.notifyDataSetChanged();
					mListView.setAdapter(adapter);
				}
				
			}else if(errorCode==-1){
				Toast.makeText(this,getResources().getString(R.string.murp_school_schedule_zxsj),5000).show();
			}else if(errorCode==-2){
				Toast.makeText(this,getResources().getString(R.string.murp_school_schedule_wlbgl),5000).show();
			}
			// This runs for every errorCode, including codes with no toast, so the pull indicator
			// always stops.
			todayView.notifyDidRefresh();
			break;
		// Because of the check above, -100 is handled whichever request is pending.
		case -100:// 网络异常
			if (mListView == null) {
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				pb.setVisibility(View.GONE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				t.setText(getResources().getString(
						R.string.murp_school_schedule_hqsb));
				Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						init();
						setContentView(R.layout.murp_school_connect_title);
					}
				});
				break;
			} else {
				todayView.notifyDidLoad();
				Toast.makeText(this,
						getResources().getString(R.string.murp_school_schedule_wlbgl),
						5000).show();
				break;
			}
		}

	}
	/*
	 * 各种键的响应事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The exit prompt gets the context held statically by MURP_School_Schedule, not this
			// activity.
			MURP_Main_Service.promptExit(MURP_School_Schedule.context);
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's "id" must be an integer string, or parseInt throws NumberFormatException; any
		// value other than 0, 2 or 3 does nothing.
		int rate = Integer.parseInt(adapter.alls.get(position).get("id").toString());
		if(rate==2||rate==3){
			Intent intent;
			intent = new Intent(this,MURP_School_Course_Information.class);
			MURP_Click_Sum.Insert_Click("s_school_schedule_today_to_information", this);
			// Each extra calls toString on its field, so every key listed must be present and
			// non-null in the row.
			intent.putExtra("id", adapter.alls.get(position).get("id").toString());
			intent.putExtra("lesson", adapter.alls.get(position).get("lesson").toString());
			intent.putExtra("begintime", adapter.alls.get(position).get("begintime").toString());
			intent.putExtra("classroom", adapter.alls.get(position).get("classroom").toString());
			intent.putExtra("occupancy", adapter.alls.get(position).get("occupancy").toString());
			intent.putExtra("kcid", adapter.alls.get(position).get("kcid").toString());
			intent.putExtra("teacher", adapter.alls.get(position).get("teacher").toString());
			intent.putExtra("week", adapter.alls.get(position).get("week").toString());
			intent.putExtra("endtime", adapter.alls.get(position).get("endtime").toString());
			intent.putExtra("weeknum", adapter.alls.get(position).get("weeknum").toString());
			intent.putExtra("bid", adapter.alls.get(position).get("bid").toString());
			intent.putExtra("bname", adapter.alls.get(position).get("bname").toString());
			intent.putExtra("extend1", adapter.alls.get(position).get("extend1").toString());
			intent.putExtra("extend2", adapter.alls.get(position).get("extend2").toString());
			intent.putExtra("extend3", adapter.alls.get(position).get("extend3").toString());
			startActivity(intent);
		}else if(rate==0){
			Intent intent;
			MURP_Click_Sum.Insert_Click("s_school_notice_notice_all_to_reply",this);
			// An "extend1" of 2 or 3 opens the choice reply screen; any other value opens the
			// reply-all screen.
			if(Integer.parseInt(adapter.alls.get(position).get("extend1").toString())==3||Integer.parseInt(adapter.alls.get(position).get("extend1").toString())==2){
				intent=new Intent(this,MURP_School_Notice_Reply_Choice.class);
			}
			else{
				intent=new Intent(this,MURP_School_Notice_Reply_All.class);
			}
			// MURP_School_Notice's static errorCode is reset before the notice screen opens; its
			// "conid" comes from the row's "bid".
			MURP_School_Notice.errorCode=0;
			Bundle b = new Bundle();
			b.putString("conid", adapter.alls.get(position).get("bid").toString());
			b.putString("sendtime", "活动");
			intent.putExtras(b);
			startActivity(intent);
		}
		
	}

	@Override
	public void onMore() {
		
	}

	@Override
	public void onRefresh() {
		MURP_School_Schedule_Today.errorCode = 0;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		MURP_Task task = new MURP_Task(76, tparam);
		MURP_Main_Service.newTask(task);
		// method changes after the task is queued, so from then on a late result numbered 0 is
		// dropped.
		method=1;
	}
}
