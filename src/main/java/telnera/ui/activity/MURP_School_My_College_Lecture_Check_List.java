/*
 * Fetches a list of lecture check-in rows through background tasks and opens a detail screen for
 * the row the user taps. onCreate shows a title-bar loading layout and calls init, which posts
 * task 143 through onRefresh when no adapter exists yet. Results come back through refresh, with a
 * code in param[0] and data in param[1]. Code 0 builds the pull-to-refresh list, code 1 swaps in
 * new rows, and code -100 or a nonzero errorCode shows an error layout with a retry button.
 * Tapping a row whose "qdztid" is "0" first posts task 155 and stores the row in index, so that
 * case 2 can build the intent from that row.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Lecture_Check_List_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.ui.view.Scroll_Over_List_View.LongListener;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_Lecture_Check_List extends Activity implements IMurpActivity,MURP_School_My_College_Content_Pull.OnPullDownListener,OnItemClickListener,LongListener{
	/**
	 * This field is static, so it is shared by every instance and can be set from outside the
	 * activity. init and onRefresh reset it to 0 before posting a request. refresh treats 0 as
	 * success and maps -1, -2 and -3 to message texts.
	 */
	public static int errorCode = 0;
	private MURP_School_My_College_Lecture_Check_List_Adapter adapter;
	private RelativeLayout murp_connect_title_bar;
	private Button btback;
	private TextView maintitle;
	private ListView mListView;
	private MURP_School_My_College_Content_Pull interflow_view;
	private MURP_Progress_Dialog pd;
	private Scroll_Over_List_View sv;
	private String title;
	// 查询签到状态的行
	private int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "title" extra is required: if it is missing, toString on null throws a
		// NullPointerException before any layout is set.
		title = getIntent().getSerializableExtra("title").toString();
		setContentView(R.layout.murp_school_connect_title);
		// Registers the activity in MURP_Main_Service.allActivity, and onDestroy removes it again,
		// so these two calls must stay paired.
		MURP_Main_Service.allActivity.add(this);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Calls onDestroy directly, which removes the activity from the shared list and
				// then finishes it.
				onDestroy();
			}
		});		
		 init();		
	}	
	@Override
	public void init() {
		errorCode = 0;
		// The first request is posted only while no adapter exists. Once case 0 has built the list
		// layout, interflow_view is non-null and reloads through its own refresh.
		if (adapter == null) {
			onRefresh();
		}
		if(interflow_view != null){
			interflow_view.refresh();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(sv != null){
			sv.setOnPullDownListener(this);
		}
	}
	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		finish();
	}

	@Override
	public void refresh(Object... param) {
		// Any progress dialog left open by onItemClick is cancelled first, whatever result code
		// arrives.
		if (pd != null) {
			pd.cancel();
		}
		// param[0] must be an Integer, or the cast throws a ClassCastException. Codes other than
		// -100, 0, 1 and 2 do nothing beyond closing the dialog.
		switch ((Integer) param[0]) {
		case -100: {
			// Resetting the content view replaces the whole view tree, so every view reference
			// used below has to be looked up again.
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar progressbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			progressbar.setVisibility(View.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
			rl.setVisibility(View.VISIBLE);
			TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			// errorCode selects the message text; any value other than -1, -2 or -3 leaves the
			// layout's default text in place.
			if(errorCode == -1){
				t.setText(this.getResources().getString(R.string.murp_school_schedule_zwsj));
			}
			if(errorCode == -2){
				t.setText(this.getResources().getString(R.string.murp_school_schedule_hqsb));
			}
			if(errorCode == -3){
				t.setText(this.getResources().getString(R.string.murp_school_news_wlbg));
			}			
			Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			// Retry calls init, which re-posts task 143 when no adapter exists. It then restores
			// the loading state: progress bar shown, button hidden, loading text set.
			btrefresh.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					init();
					ProgressBar progressbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					progressbar.setVisibility(View.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
				}
			});
			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					onDestroy();
				}
			});	
			break;
		}

		case 0:			
			// Case 0 is the first load, and param[1] is expected to be a list of row maps keyed by
			// field name.
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			// The rows held by any earlier adapter are cleared before the layout is rebuilt.
			if (adapter != null) {
				adapter.clean();
			}
			if (errorCode == 0) {
				if (param[1] != null) {
					// Swaps in the pull-to-refresh list layout, so the list view, its click
					// listener and the adapter are all rewired to the new views each time case 0
					// runs.
					setContentView(R.layout.murp_school_my_college_roll_call_list_layout);
					maintitle = (TextView)findViewById(R.id.murp_school_my_college_roll_call_list_title);
					maintitle.setText(title);
					btback = (Button) findViewById(R.id.murp_school_my_college_roll_call_list_back);
					btback.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {				
							onDestroy();
						}
					});
					interflow_view = (MURP_School_My_College_Content_Pull) this
							.findViewById(R.id.murp_school_my_college_roll_call_list);
					interflow_view.setOnPullDownListener(this);
					mListView = interflow_view.getListView();
					mListView.setDivider(getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					mListView.setDividerHeight(1);
					mListView.setCacheColorHint(0x00000000);
					mListView.setVerticalScrollBarEnabled(false);
					mListView.setOnItemClickListener(this);
					adapter = new MURP_School_My_College_Lecture_Check_List_Adapter(this,list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// These two calls tell the pull view that loading has finished, so it can
					// leave its loading state.
					interflow_view.enableAutoFetchMore(true, 1);
					interflow_view.notifyDidLoad();
				} else {
					Toast.makeText(this, "暂无信息数据!", 5000).show();
				}
			} else {
				// A nonzero errorCode shows the same error layout as code -100, except that here
				// the back button calls finish directly.
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar progressbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				progressbar.setVisibility(View.GONE);
				maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				if(errorCode == -1){
					t.setText(this.getResources().getString(R.string.murp_school_schedule_zwsj));
				}
				if(errorCode == -2){
					t.setText(this.getResources().getString(R.string.murp_school_schedule_hqsb));
				}
				if(errorCode == -3){
					t.setText(this.getResources().getString(R.string.murp_school_news_wlbg));
				}			
				Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				btrefresh.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {				
						init();
						ProgressBar progressbar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						progressbar.setVisibility(View.VISIBLE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.GONE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
					}
				});
				btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
				btback.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {				
						finish();
					}
				});	
			}
			break;
		case 1:
			// Case 1 is a reload and relies on mListView and interflow_view having been set by an
			// earlier case 0.
			List<HashMap<String, Object>> list1 = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0) {
				// An existing adapter is cleared and replaced by one built from list1. A new
				// adapter is also built from list1 when none exists.
				if ((list1 != null) && (list1.size() > 0) && (adapter != null)) {
					adapter.clean();
					adapter = new MURP_School_My_College_Lecture_Check_List_Adapter(this,list1);
				} else if ((list1 != null) && (list1.size() > 0)) {
					adapter = new MURP_School_My_College_Lecture_Check_List_Adapter(this,list1);
				}				
				// If list1 is null or empty, the previous adapter is reattached with its rows
				// intact, because clean runs only in the first branch.
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				interflow_view.enableAutoFetchMore(true, 1);
				interflow_view.notifyDidLoad();
			}else {
				// On error the current rows stay on screen and only a toast is shown; -2 and -3
				// show the same text.
				if(errorCode == -1){
					Toast.makeText(this, this.getResources().getString(R.string.murp_school_news_zwxs), 5000).show();
				}
				if(errorCode == -2){
					Toast.makeText(this, this.getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				}
				if(errorCode == -3){
					Toast.makeText(this, this.getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				}							
			}	
			break;
		// Result of the check-in state request (task 155) sent from onItemClick
		case 2:
			// A null or empty result means the request failed, and the strings "-1" and "-2" are
			// status codes. Any other string is passed on as the check-in id below.
			if (param[1] == null || param[1].toString().equals("")) {
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_roll_fm), 5000).show();
			} else if (param[1].toString().equals("-1")) {
				Toast.makeText(this, "签到尚未开始", 5000).show();
			} else if (param[1].toString().equals("-2")) {
				Toast.makeText(this, "签到已经结束", 5000).show();
			} else {
				Intent intent = new Intent(this,MURP_School_My_College_Lecture_Check_List_Content.class);
				MURP_Click_Sum.Insert_Click("s_school_roll_call", this);
				intent.putExtra("title", this.getResources().getString(R.string.murp_college_Examination_jzqd));
				// Each key must be present in the row stored at index, or get(key).toString()
				// throws a NullPointerException. These are the same keys onItemClick copies,
				// except qdztid.
				for (String key : new String[] { "kcid", "lesson", "xiaoli_xuenian", "weeknum", "week", "xiaoli_jieci", "xiaoli_count", "bid", "bname", "teacherid", "teachername", "begintime", "state", "classroom" })
					intent.putExtra(key, adapter.mModels.get(index).get(key).toString());
				// the state request answers with the check-in id the row's "0" stood for
				intent.putExtra("qdztid", param[1].toString());
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onRefresh() {				
		// Posts task 143 with an empty parameter map; the rows arrive later through refresh, case
		// 0 or case 1.
		errorCode = 0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		MURP_Task task = new MURP_Task(143, tparam);
		MURP_Main_Service.newTask(task);
	}
	@Override
	public void onMore() {	
		
	}
	@Override
	public void LongClick() {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Taps made before any adapter exists are ignored.
		if (adapter == null) {
			return;
		}
		HashMap<String, Object> onetask = adapter.mModels.get(position);
		// A qdztid other than "0" is forwarded as it is. The value "0" triggers task 155 to fetch
		// the id before the detail screen can open.
		if (!onetask.get("qdztid").toString().equals("0")) {
			Intent intent = new Intent(this,MURP_School_My_College_Lecture_Check_List_Content.class);
			MURP_Click_Sum.Insert_Click("s_school_roll_call", this);
			intent.putExtra("title", this.getResources().getString(R.string.murp_college_Examination_jzqd));
			intent.putExtra("kcid", adapter.mModels.get(position).get("kcid").toString());
			intent.putExtra("lesson", adapter.mModels.get(position).get("lesson").toString());
			intent.putExtra("xiaoli_xuenian", adapter.mModels.get(position).get("xiaoli_xuenian").toString());
			intent.putExtra("weeknum", adapter.mModels.get(position).get("weeknum").toString());
			intent.putExtra("week", adapter.mModels.get(position).get("week").toString());
			intent.putExtra("xiaoli_jieci",adapter.mModels.get(position).get("xiaoli_jieci").toString());
			intent.putExtra("xiaoli_count",adapter.mModels.get(position).get("xiaoli_count").toString());
			intent.putExtra("bid",adapter.mModels.get(position).get("bid").toString());
			intent.putExtra("bname",adapter.mModels.get(position).get("bname").toString());
			intent.putExtra("teacherid",adapter.mModels.get(position).get("teacherid").toString());
			intent.putExtra("teachername",adapter.mModels.get(position).get("teachername").toString());
			intent.putExtra("begintime",adapter.mModels.get(position).get("begintime").toString());
			intent.putExtra("qdztid",adapter.mModels.get(position).get("qdztid").toString());
			intent.putExtra("state",adapter.mModels.get(position).get("state").toString());
			intent.putExtra("classroom",adapter.mModels.get(position).get("classroom").toString());
			startActivity(intent);  
		}else{
			// One dialog is created and then reused across taps; refresh cancels it when any
			// result arrives.
			if (pd == null) {
				pd = new MURP_Progress_Dialog(this);
			}
			pd.setMessage("正在获取签到状态，请稍后");
			pd.show();
			HashMap<String, String> tparam = new HashMap<String, String>();
			// The row's "kcid" is sent under the key "jzbh".
			tparam.put("jzbh", adapter.mModels.get(position).get("kcid").toString());
			MURP_Task task = new MURP_Task(155, tparam);
			MURP_Main_Service.newTask(task);
			// Case 2 of refresh reads the row at this index. A second tap before the reply arrives
			// changes which row the intent is built from.
			index = position;
		}
	}
}
