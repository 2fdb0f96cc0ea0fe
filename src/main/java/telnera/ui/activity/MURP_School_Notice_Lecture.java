/*
 * Shows a paged, pull-to-refresh list of lecture notices whose data arrives asynchronously. init,
 * onRefresh and onMore each queue a numbered MURP_Task carrying a page number on MURP_Main_Service
 * and record the request kind in method. Results come back through refresh with that kind as the
 * first argument. The first successful load swaps the waiting layout for the pull list and builds
 * the adapter; later refreshes replace the adapter and load-more appends to it. Outcomes are read
 * from the static MURP_School_Notice.errorCode, which the other notice lists share.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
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
import telnera.db.MURP_SQLite_Tools;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Notice_All_Adapter;
import telnera.ui.view.MURP_School_Notice_Pull;

/**
 * Serves as its own pull listener and row-click listener, so every list event comes back to this
 * class.
 */
public class MURP_School_Notice_Lecture extends Activity implements IMurpActivity,MURP_School_Notice_Pull.OnPullDownListener,AdapterView.OnItemClickListener {
	
	private ListView mListView; 
	
	private MURP_School_Notice_Pull GroupInterflowView;//组合控制layout

	private Context con;
	
	/**
	 * Page last requested: starts at 1, is reset by onRefresh, advanced by onMore and corrected in
	 * refresh case 2.
	 */
	private int notice_page_now=1;//webservice底部刷新
	
	private List<HashMap<String, Object>> list;
	
	/**
	 * Kind of request awaiting an answer: 0 initial load, 1 pull refresh, 2 load more.
	 */
	public int method;
	
	/**
	 * Null until the first non-empty load; init relies on that to choose between fetching and
	 * redrawing.
	 */
	private MURP_School_Notice_All_Adapter adapter; //公共表格适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		// A waiting layout stays up until the first result; refresh then swaps in the list layout.
		setContentView(R.layout.murp_school_connect_title);
		// Added to MURP_Main_Service.allActivity, a static collection shared across screens.
		MURP_Main_Service.allActivity.add(this);
	}
	@Override
	public void init() {
		// Page 1 is fetched only while no adapter exists; otherwise the held rows are redrawn and
		// the pull view's refresh state is ended. In both cases method becomes 0, so the next
		// index-0 result is accepted.
		if(adapter==null){
			HashMap<String, Integer> tparam = new HashMap<String, Integer>(); 
			tparam.put("pagenow",1);
			MURP_Task task=new MURP_Task(93,tparam);
			MURP_Main_Service.newTask(task);
		}else{
			adapter.notifyDataSetChanged();
			GroupInterflowView.notifyDidRefresh();
		}
		method = 0;
	}	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// Refreshing restarts paging, so the following load-more asks for page 2.
		notice_page_now=1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>(); 
		tparam.put("pagenow",notice_page_now);
		MURP_Task task=new MURP_Task(113,tparam);
		MURP_Main_Service.newTask(task);
		method = 1;
	}

	@Override
	public void onMore() {
		// Incremented before the request; refresh() steps it back when the load-more brings no
		// rows, so the same page is requested on the next attempt.
		notice_page_now++;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>(); 
		tparam.put("pagenow",notice_page_now);
		MURP_Task task=new MURP_Task(94,tparam);
		MURP_Main_Service.newTask(task);
		method = 2;
	}
	//Item点击后执行的动作
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Acts only when the adapter has rows and the tapped row's conid parses to zero or more; a
		// conid that is not a number makes parseInt throw.
		if (adapter.alls!=null && adapter.alls.size()>0 && Integer.parseInt(adapter.alls.get(position).get("conid").toString())>=0){
			MURP_SQLite_Tools murpSQLiteTools=new MURP_SQLite_Tools();
			// The in-memory state becomes 1 only when the database update reports success;
			// otherwise the row keeps its old state.
			if (murpSQLiteTools.MessageContentSchool_UpdateState(con, Integer.parseInt(adapter.alls.get(position).get("conid").toString()))){//更改数据库内容
				adapter.alls.get(position).put("state", 1);
			}
			MURP_Click_Sum.Insert_Click("s_school_notice_notice_lecture_to_reply", this);//统计网络
			Intent intent = null;
			// Types 2 and 3 open the choice reply screen; every other type opens the full reply
			// screen.
			if (Integer.parseInt(adapter.alls.get(position).get("type").toString())==3 || Integer.parseInt(adapter.alls.get(position).get("type").toString())==2)//投票
				intent = new Intent(this, MURP_School_Notice_Reply_Choice.class);
			else//全部
				intent = new Intent(this, MURP_School_Notice_Reply_All.class);
			// Cleared because the code is static and is also read by the other notice lists, such
			// as MURP_School_Notice_Notify.
			MURP_School_Notice.errorCode=0;
			Bundle b = new Bundle();
			// conid and sendtime are passed as strings, whatever type the row map holds.
			b.putString("conid", adapter.alls.get(position).get("conid").toString());
			b.putString("sendtime", adapter.alls.get(position).get("sendtime").toString());
			intent.putExtras(b);
			startActivity(intent);
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// One entry with group 1, id 1, order 1; onContextItemSelected switches on that id.
		menu.add(1,1,1,getResources().getString(R.string.murp_school_notice_delete));
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			
			break;
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the result kind as an Integer; for kinds 0, 1 and 2, param[1] is cast to the
		// list of row maps.
		int index=((Integer) param[0]).intValue();
		// Results for any kind other than the pending one or a -100 failure only trigger a redraw
		// of the existing adapter.
		if(method==index||index==-100){
			switch (index) {
			case -100://主线程间未连接
				// Before any list exists, the failure turns the waiting layout into an error
				// panel: the progress bar is hidden, a message is set and a retry button is shown.
				if (GroupInterflowView==null){
					setContentView(R.layout.murp_school_connect_title);
					final ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					bar.setVisibility(View.GONE);
					TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_school_notice_hqsb));
					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Retry queues the initial fetch again, since adapter is still null
							// here, and reloads a fresh waiting layout without the button.
							init();
							setContentView(R.layout.murp_school_connect_title);
						}
					});
				}else{
					// With the list already on screen, only the loading state is ended and a toast
					// is shown.
					GroupInterflowView.notifyDidLoad();
					Toast.makeText(con, getResources().getString(R.string.murp_school_schedule_wlbgl),5000).show();
				}
				// This second toast appears in both branches.
				Toast.makeText(this, getResources().getString(R.string.murp_school_news_hqsb), 2000).show();
				break;
			case 0://通告获取
				// Only errorCode 0 builds the list; -1, -2 and -3 choose the message in the else
				// branch.
				if(MURP_School_Notice.errorCode==0){
					// The pull view and its ListView are looked up and wired once; later kind-0
					// results reuse them.
					if (GroupInterflowView==null){
						setContentView(R.layout.murp_school_notice_layout);
						GroupInterflowView = (MURP_School_Notice_Pull) findViewById(R.id.murp_school_notice_view);
				        GroupInterflowView.setOnPullDownListener(this);
				        mListView = GroupInterflowView.getListView();
				        mListView.setOnItemClickListener(this);
				        mListView.setDivider(null);
				        mListView.setCacheColorHint(0);
					}
					if(list!=null)list.clear();
					list = (List<HashMap<String, Object>>) param[1]; 
					// A null or empty result keeps any earlier adapter and only shows a toast;
					// auto fetch-more is enabled only once rows exist.
					if(list!=null && list.size()>0){
						adapter = new MURP_School_Notice_All_Adapter(this, list);
				        mListView.setAdapter(adapter);
				        adapter.notifyDataSetChanged();
				        GroupInterflowView.enableAutoFetchMore(true,1);		 
					}else
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj),5000).show();
					// Runs whether or not rows came back, ending the loading state.
					GroupInterflowView.notifyDidLoad();
				}
				else {
					// For any error code other than -1, -2 or -3, the text keeps the waiting
					// layout's default.
					if (GroupInterflowView==null){
						setContentView(R.layout.murp_school_connect_title);
						final ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						bar.setVisibility(View.GONE);
						TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
						if(MURP_School_Notice.errorCode == -1)
							t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
						if(MURP_School_Notice.errorCode == -2)
							t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
						if(MURP_School_Notice.errorCode == -3)
							t.setText(getResources().getString(R.string.murp_school_news_wlbg));
						Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								init();
								setContentView(R.layout.murp_school_connect_title);
							}
						});
					}else{
						GroupInterflowView.notifyDidLoad();
						Toast.makeText(con, getResources().getString(R.string.murp_school_schedule_wlbgl),5000).show();
					}
				}
				break;
			case 1:
				// errorCode -1 or a missing rows object reports no data and leaves the shown rows
				// untouched.
				if(MURP_School_Notice.errorCode==-1 || param[1]==null)
					Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj),5000).show();
				else{
					if(MURP_School_Notice.errorCode==-2){
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_wlbgl), 5000).show();
					}else if (MURP_School_Notice.errorCode==0){
						// A non-empty result gets a new adapter on the ListView, so the old rows
						// are replaced rather than merged.
						if(list!=null)list.clear();
						list = (List<HashMap<String, Object>>) param[1]; 
						if(list!=null && list.size()>0){
							adapter = new MURP_School_Notice_All_Adapter(this, list);
					        mListView.setAdapter(adapter);
					        adapter.notifyDataSetChanged();
						}else
							Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj),5000).show();
					}
				}
				// Runs in every outcome so the pull-down indicator is released.
				GroupInterflowView.notifyDidRefresh();
				break;
			case 2:
				// Stepped back first and advanced again only when rows arrive. Example: after
				// onMore requests page 2, a reply with rows leaves 2, while an error or empty
				// reply leaves 1, so the next onMore asks for page 2 again.
				notice_page_now--;
				if(MURP_School_Notice.errorCode==-1 || param[1]==null)
					Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
				else{
					if(MURP_School_Notice.errorCode==-2)
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_wlbgl), 5000).show();
					else if (MURP_School_Notice.errorCode==0){
						list = (List<HashMap<String, Object>>) param[1];
						if(list!=null && list.size()>0){
							notice_page_now++;
							// Rows are appended to the adapter built by the first non-empty load.
							adapter.addMoreData(list);
					        adapter.notifyDataSetChanged();
						}else
							Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
					}
				}
				GroupInterflowView.notifyDidMore();
				break;
			case 3://连接后动作
				// Kind 3 only redraws the current rows.
				if(adapter!=null)adapter.notifyDataSetChanged();
				break;
			}
		}else{
			if(adapter!=null)adapter.notifyDataSetChanged();
		}
	}
}
