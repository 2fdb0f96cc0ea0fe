/*
 * Shows the school news list, filling it first from news rows cached in SQLite and otherwise by
 * queuing a background task through MURP_Main_Service. init runs on every resume and starts the
 * first load. The pull view's callbacks onRefresh and onMore queue further tasks, and each records
 * its kind in method. Results come back through refresh, which builds the list layout on the first
 * successful load and replaces or appends adapter rows. The static errorCode and the method field
 * are shared with that reply path to choose between showing data, a toast or a retry screen.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Content;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_News_Adapter;
import telnera.ui.view.MURP_School_News_Pull;
import telnera.util.custom.MURP_Model_News;
import telnera.util.custom.MURP_Net_State;

/////////////////////////////////////////////////////////////////////////////
public class MURP_School_News extends Activity implements IMurpActivity,MURP_School_News_Pull.OnPullDownListener,AdapterView.OnItemClickListener {
	// 错误码：0 正常，负数表示各类失败
	public static int errorCode=0;
  /**
   * Stays null until the first successful kind-0 reply builds the list layout; refresh tests it to
   * decide between the full-screen retry page and a toast.
   */
  private 	MURP_School_News_Pull school_news_view;
  private ListView  						mListView;
  /**
   * Id of the last row loaded, passed as news_id by onMore so the next page continues after it.
   */
  private int minnewsid=0;
  /**
   * Kind of the latest request: 0 from init, 1 from onRefresh, 2 from onMore; refresh compares it
   * with the reply's first argument.
   */
  private int method;
  //Adapter
  private MURP_School_News_Adapter adapter;
/////////////////////////////////////////////////////////////////////////////
  private MURP_SQLite_Tools murpSQLiteTools=new MURP_SQLite_Tools(); 
/////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The connect-title layout serves as the loading screen until refresh swaps in the list
		// layout.
		setContentView(R.layout.murp_school_connect_title);
		// Registers the activity in the service's shared activity list.
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * Called from onResume, so it also runs on every return to the screen, but it loads data only
	 * while the adapter is missing or empty.
	 */
	public void init() {
		//从设置中获取是否自动下载，并记录当前是否为WiFi网络
		if(MURP_Task.ISDOWNLOAD==-1)
		MURP_Task.ISDOWNLOAD=Integer.parseInt(MURP_Save_Content
				.getisDownload(MURP_School_News.this));
		// The network type is re-read on each call, whereas the auto-download setting is parsed
		// from saved settings only while ISDOWNLOAD is still -1; a non-numeric stored value makes
		// parseInt throw.
		if (MURP_Net_State.isWifiActive(MURP_School_News.this)) {
			MURP_Task.ISWIFI=1;
		}
		else{
			MURP_Task.ISWIFI=0;
		}

		if (adapter == null||adapter.getCount()==0) {
			// Clears any error left by an earlier request so that a local load is treated as a
			// success.
			errorCode=0;
			MURP_SQLite_Tools murpSQLiteTools=new MURP_SQLite_Tools();
			List<HashMap<String, Object>> list=new ArrayList<HashMap<String, Object>>();
			list=murpSQLiteTools.SchoolNews_GetIncBB(this);
			if(list.size()>0){
        // Cached rows are shown at once through the same path as a successful network reply.
        refresh(0,list);
      }else{
        HashMap<String, Integer> tparam=new HashMap<String, Integer>();
        tparam.put("news_id", 0);
        // With no cached rows, task 78 is queued with news_id 0 and the largest stored id; the
        // result arrives later through refresh.
        tparam.put("topnum",murpSQLiteTools.SchoolNews_GetMaxId(this));
        MURP_Task task=new MURP_Task(78, tparam);
        MURP_Main_Service.newTask(task);
        if(school_news_view!=null)
          school_news_view.refresh();
      }							
		}
		// Marks the request as kind 0 so that refresh accepts the kind-0 reply.
		method=0;
	}
	

	/**
	 * Appends rows without clearing; every listed key must be present and non-null, and id,
	 * extend2 and isread must parse as integers, or an exception is thrown.
	 */
	public void loadDate(List<HashMap<String, Object>> list){
		if(list!=null){
			for(int i=0;i<list.size();i++){
				adapter.addItem(	Integer.parseInt(list.get(i).get("id").toString()),
										list.get(i).get("time").toString(),
										list.get(i).get("type").toString(),
										list.get(i).get("title").toString(), 
										list.get(i).get("nettime").toString(), 
										list.get(i).get("intime").toString(), 
										list.get(i).get("href").toString(), 
										list.get(i).get("filepath").toString(), 
										list.get(i).get("dres").toString(), 
										list.get(i).get("extend1").toString(), 
										Integer.parseInt(list.get(i).get("extend2").toString()), 
										Integer.parseInt(list.get(i).get("isread").toString())
									);  
			}
			// The last row sets minnewsid, e.g. ids 120, 118, 115 leave minnewsid at 115; an empty
			// list leaves it unchanged.
			if(list.size()>0)
				minnewsid=Integer.parseInt(list.get(list.size()-1).get("id").toString()); 
		}
	}
	
	/*
	 * UI线程激活此窗口,重新开始
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		init(); //加载新闻数据
		// Set after init, so a reply delivered synchronously during init sees the previous value.
		MURP_Task.className="MURP_School_News";
	}

	/**
	 * Pull-down refresh asks through task 79 with news_id 0 and the current largest stored id; the
	 * reply replaces the list in refresh kind 1.
	 */
	public void onRefresh() {
		HashMap<String, Integer> tparam=new HashMap<String, Integer>();
		tparam.put("news_id", 0);
		tparam.put("topnum", murpSQLiteTools.SchoolNews_GetMaxId(this));
		MURP_Task task=new MURP_Task(79, tparam);
		MURP_Main_Service.newTask(task);
		method=1;
	}

	/**
	 * Load-more asks through task 80, starting from minnewsid with a topnum of -10; the reply is
	 * appended in refresh kind 2.
	 */
	public void onMore() {
		HashMap<String, Integer> tparam=new HashMap<String, Integer>();
		tparam.put("news_id",minnewsid);
		tparam.put("topnum", -10);
		MURP_Task task=new MURP_Task(80, tparam);
		MURP_Main_Service.newTask(task);
		method=2;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter item is cast to MURP_Model_News, and its href is passed to the web screen as
		// the "url" extra.
		MURP_Model_News news=(MURP_Model_News)adapter.getItem(position);
		Intent intent = new Intent(this,MURP_School_News_Web.class);
		// A click is recorded under the key s_school_news_click before the detail screen opens.
		MURP_Click_Sum.Insert_Click("s_school_news_click",this);
		intent.putExtra("url",news.href);
		intent.putExtra("type",1);
		intent.putExtra("title",getResources().getString(R.string.murp_school_news));
		MURP_School_News.this.startActivity(intent);
		
	}
	
	/**  
	* 公共方法<br> 
	* 描述：监听back键事件
	* @param keyCode
	* @param event
	* @return  
	* @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	*/  
	public boolean onKeyDown(int keyCode, KeyEvent event){
	// Back is consumed and shows the exit prompt instead of closing the activity; other keys keep
	// their default handling.
	boolean res = false;
	switch(keyCode){
	case KeyEvent.KEYCODE_BACK:
	MURP_Main_Service.promptExit(this);
	res = true;
	break;
	default:
	res = super.onKeyDown(keyCode, event);
	break;
	}
	return res;
	}


	
///////////////////////////////////////////////////////////////////
  /**
   *	处理回传的事件，修改界面
   */
	public void refresh(Object...param){

		// The first argument selects the request kind: 0 initial load, 1 pull-down refresh, 2 load
		// more, -100 failure. Branches 0, 1 and 2 act only when method matches the last request issued,
		// so a late reply for an older request is ignored; a failure is handled for any request.
		switch ((Integer)param[0]) {
			case -100:
				{
					// If the list was never built, a full-screen failure message with a retry
					// button is shown; the retry runs init again.
					if(school_news_view==null){
						setContentView(R.layout.murp_school_connect_title);
						((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
						TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
						t.setText(MURP_School_News.this.getResources().getString(R.string.murp_school_schedule_hqsb));
						Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								init();
								setContentView(R.layout.murp_school_connect_title);
								
							}
						});
					}
					else{
						// With the list already showing, the pull view's loading state ends, and
						// the pending refresh or more indicator is closed according to method.
						school_news_view.notifyDidLoad();
						if(method==1)
							school_news_view.notifyDidRefresh();
						else if(method==2)
							school_news_view.notifyDidMore();
						Toast.makeText(this, getResources().getString(R.string.murp_school_news_wlbg), 5000).show();
					}
					// This second toast appears in both branches.
					Toast.makeText(this, getResources().getString(R.string.murp_school_news_hqsb), 2000).show();
				}
				break;
			case 0:	
				if(method==0){
						if(errorCode==0){
							// The list layout, listener, divider and adapter are built only once,
							// on the first successful load.
							if(school_news_view==null){
								setContentView(R.layout.murp_school_news_main);
								school_news_view = (MURP_School_News_Pull) findViewById(R.id.new_refresh_view);
								school_news_view.setOnPullDownListener(this);
					  		mListView = school_news_view.getListView();
					  		//设置列表样式及Item点击事件
					  		mListView.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					  		mListView.setDividerHeight(1);
					  		mListView.setCacheColorHint(Color.parseColor("#00000000"));
				    		adapter = new MURP_School_News_Adapter(this,mListView);
								mListView.setAdapter(adapter);
								mListView.setOnItemClickListener(this);
							}
							// 获取新闻列表
					  	@SuppressWarnings("unchecked")
					  	List<HashMap<String, Object>> list =(List<HashMap<String, Object>>)param[1];
					  	loadDate(list);
							// The adapter is set again even if it was just created; the auto-fetch
							// flag and the pull view's refresh call follow the data load.
							mListView.setAdapter(adapter);
					  	adapter.notifyDataSetChanged();
					  	school_news_view.enableAutoFetchMore(true, 1);
							school_news_view.notifyDidLoad();
							school_news_view.refresh();
						}else{
							if(school_news_view==null){
								setContentView(R.layout.murp_school_connect_title);
								((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
								TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
								// Only codes -1, -2 and -3 set a message; any other non-zero code
								// leaves the layout's default text.
								if(errorCode==-1)
								t.setText(MURP_School_News.this.getResources().getString(R.string.murp_school_schedule_zwsj));
								if(errorCode==-2)
								t.setText(MURP_School_News.this.getResources().getString(R.string.murp_school_schedule_hqsb));
								if(errorCode==-3)
								t.setText(MURP_School_News.this.getResources().getString(R.string.murp_school_news_wlbg));
								Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
								b.setVisibility(View.VISIBLE);
								b.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										init();
										setContentView(R.layout.murp_school_connect_title);
										
									}
								});
							}
							else{
								school_news_view.notifyDidLoad();
								Toast.makeText(this, getResources().getString(R.string.murp_school_news_wlbg), 5000).show();
							}
						}
				}
				break;
			case 1:
				if(method==1){
					if(errorCode==0){
					  // 获取新闻列表
					  @SuppressWarnings("unchecked")
					  List<HashMap<String, Object>> list =(List<HashMap<String, Object>>)param[1];
					  // Refresh replaces rows, so the adapter is cleared before the new list is
					  // loaded and minnewsid is reset from it.
					  adapter.clean();
					  loadDate(list);
					  mListView.setAdapter(adapter);
					  adapter.notifyDataSetChanged();
					  school_news_view.enableAutoFetchMore(true, 1);
					}else if(errorCode==-1){
						// 暂无更新时不提示
					}else if(errorCode==-2){
						Toast.makeText(this, MURP_School_News.this.getResources().getString(R.string.murp_school_news_wlbg), 5000).show();
					}else if(errorCode==-3){
						Toast.makeText(this, MURP_School_News.this.getResources().getString(R.string.murp_school_news_wlbg), 5000).show();
					}
					// The refresh indicator is closed whatever errorCode was.
					if(school_news_view!=null)
										school_news_view.notifyDidRefresh();
				}
				break;
			case 2:
				if(method==2){
					if(errorCode==0)
				  	{
					  // 获取更多新闻
					  @SuppressWarnings("unchecked")
					  List<HashMap<String, Object>> list =(List<HashMap<String, Object>>)param[1];
					  loadDate(list);
					  adapter.notifyDataSetChanged();
					  if(school_news_view!=null)
					   school_news_view.notifyDidMore();
				  	}
					else
					{
						// notifyDidMore runs on failure as well as on success, so the load-more
						// indicator never stays open.
						if(school_news_view!=null)
						 school_news_view.notifyDidMore();
						if(errorCode==-1){
							Toast.makeText(this, MURP_School_News.this.getResources().getString(R.string.murp_school_news_zwxs), 5000).show();
						}else if(errorCode==-2){
							Toast.makeText(this, MURP_School_News.this.getResources().getString(R.string.murp_school_news_wlbg), 5000).show();
						}else if(errorCode==-3){
							Toast.makeText(this, MURP_School_News.this.getResources().getString(R.string.murp_school_news_wlbg), 5000).show();
						}
						
					}
				}
				break;
			default:
				break;
		}
	}
	
	

}
