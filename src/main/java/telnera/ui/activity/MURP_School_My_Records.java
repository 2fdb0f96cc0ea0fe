/*
 * Shows a student's records as one swipeable page per term. onCreate shows a loading layout, and
 * init submits task 139 to MURP_Main_Service. Each reply arrives through refresh, whose first
 * argument is checked against the method field so only the awaited reply is handled, while -100 is
 * always accepted. On success the term count builds a tab row and a ViewPager whose pages are
 * MURP_School_My_Records_Content activities hosted by a LocalActivityManager. The refresh button
 * sends task 140, and a successful reply rebuilds the whole view; failures show a retry screen or
 * a toast.
 */
package telnera.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Schedule_Adapter;

public class MURP_School_My_Records extends Activity implements IMurpActivity {
	/**
	 * Tab labels are picked by term count minus one, and there are 21 entries, so the tab loop in
	 * refresh needs cjlength to be at most 21.
	 */
	final String[] chengji={"一","二","三","四","五","六","七","八","九","十","十一","十二","十三","十四","十五","十六","十七","十八","十九","二十","二十一"};
	private RelativeLayout murp_connect_title_bar;
	private TextView maintitle;
	private Button btback;   
	/**
	 * Kept so refresh can pass it to the LocalActivityManager's dispatchCreate when the pages are
	 * built later.
	 */
	private Bundle savedInstanceState;
	/**
	 * Static status that refresh reads to choose its success or failure branch; init and the
	 * refresh button reset it to 0 before each task, and refresh checks for 0, -1, -2 and -3.
	 */
	public static int errorCode;
	/**
	 * Id of the reply refresh is waiting for: 0 after init, 1 after the refresh button; refresh
	 * ignores replies with any other id except -100.
	 */
	private int method;
	/**
	 * Created lazily by the refresh button and dismissed at the start of every refresh call.
	 */
	private ProgressDialog pd;
	private String title;
	private Context context = null;
	private LocalActivityManager manager = null;
	private ViewPager pager = null;	
	/**
	 * Decor views of the hosted page activities in tab order; initPagerViewer only appends, so
	 * this list must be cleared before a rebuild or pages would repeat.
	 */
	final ArrayList<View> pagerlist = new ArrayList<View>();//PagerView的数组
	/**
	 * Term count from the latest successful reply; it stays -1 until one arrives, so no pages
	 * exist before then.
	 */
	private int cjlength=-1;
	/**
	 * One tab label per page, with the same index as the pager position; the page listener
	 * recolours them.
	 */
	private TextView[] tvArray;
	/**
	 * Tab row; stays null until the records layout has been built once, and refresh uses that to
	 * tell a first failure (retry screen) from a later one (toast only).
	 */
	private LinearLayout mLayout;
		
	@Override					
	protected void onCreate(Bundle savedInstanceState) {				
		super.onCreate(savedInstanceState);			
		this.context = this;
		title=(String) this.getIntent().getSerializableExtra("title");
		this.savedInstanceState=savedInstanceState;
		setContentView(R.layout.murp_school_connect_title);	
		this.murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);					
		this.murp_connect_title_bar.setVisibility(View.VISIBLE);					
		this.maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);				
		this.maintitle.setText(title);					
		this.btback = (Button) findViewById(R.id.murp_connect_title_bar_back);					
		// Back calls onDestroy directly, which removes this activity from allActivity and then
		// finishes it.
		this.btback.setOnClickListener(new OnClickListener() {							
			@Override							
			public void onClick(View v) {								
				onDestroy();							
				}					
			});
		// Sends the first request; the screen stays on the loading layout until refresh is called.
		this.init();		
		MURP_Click_Sum.Insert_Click("s_school_my_records", this);					
		// Added to the shared allActivity list; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);			
	}
	
	private void initTextView() {
	}
		
	private void initPagerViewer() {
		if (pager!=null) {//如果pager不为空则重新加载，则先移除所有（等同于删除）
			pager.removeAllViews();
			pager=null;
			}	
		// Looked up fresh because each rebuild calls setContentView, which replaces the old pager
		// view.
		pager = (ViewPager) findViewById(R.id.murp_school_records_pager);
		MURP_School_My_Records_Content acticity = new MURP_School_My_Records_Content();

		Intent intent;
		// Page i gets type i as a string, which MURP_School_My_Records_Content parses back to an
		// int to load its rows; for cjlength 3 this starts activities with ids "0", "1" and "2".
		for(int i=0; i<cjlength; i++){	
			//循环设置每个Activity 
			intent  = new Intent(this, acticity.getClass());
			intent.putExtra("type", Integer.toString(i));
			pagerlist.add(getView(Integer.toString(i), intent));
		}
		pager.setAdapter(new MURP_School_Schedule_Adapter(pagerlist));//为Pager赋予数据适配器
		
		pager.setCurrentItem(0);//起始为第一张页面
		pager.setOnPageChangeListener(new MyOnPageChangeListener());//添加页面Change监听器

	}
	
	//使用LocalActivityManager来把Activity变成一个view
	private View getView(String id, Intent intent) {
		// manager must already exist here; refresh creates it just before calling initPagerViewer.
		return manager.startActivity(id, intent).getDecorView();
	}
	
	@Override
	public void init() {
		
		// Reset so a failure code from an earlier reply does not steer refresh.
		errorCode=0;
			
		HashMap<String, Integer>tparam= new HashMap<String, Integer>();
		tparam.put("type", 0);
		// Task 139 with type 0 asks for the term count; setting method to 0 marks its reply as the
		// one refresh should handle.
		MURP_Task	task=new MURP_Task(139,tparam);
			MURP_Main_Service.newTask(task);

		this.method=0;
	}
	
	protected void onResume() {		
		super.onResume();		
		MURP_Task.className="MURP_School_My_College_Content";	
		}
	
	protected void onDestroy() {						
		super.onDestroy();		
		MURP_Main_Service.allActivity.remove(this);	
		this.finish();	
		}
	
	@SuppressLint("ShowToast")
	@Override
	public void refresh(Object... param) {
		// The progress dialog closes for any reply that arrives, even one the id check then
		// ignores.
		if (this.pd!=null) this.pd.dismiss();
		int id=(Integer) param[0];
		// Only the reply matching method is handled, plus -100, which is always shown as an error
		// screen.
		if(this.method==id||id==-100)	
			switch (id) {
		case 0:
			if(errorCode==0){
				// param[1] carries the term count as an Integer.
				this.cjlength=(Integer)param[1];
				if(this.cjlength>0){
				// Swaps out the loading layout, so the title and back button must be looked up
				// again in the new layout.
				setContentView(R.layout.murp_school_my_records);
				maintitle = (TextView) findViewById(R.id.murp_school_records_title);					
				maintitle.setText(title);
				btback = (Button) findViewById(R.id.murp_school_records_back);					
				btback.setOnClickListener(new OnClickListener() {							
						@Override							
						public void onClick(View v) {								
							MURP_School_My_Records.this.onDestroy();						
							}					
							});	
				Button btrefresh = (Button) findViewById(R.id.murp_school_records_refresh);	
				btrefresh.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(pd==null)pd=new ProgressDialog(MURP_School_My_Records.this);
							pd.setMessage("正在获取最新数据");
							pd.show();
							MURP_School_My_Records.errorCode=0;
							HashMap<String, Integer>tparam= new HashMap<String, Integer>();
							tparam.put("type", 0);
							MURP_Task	task=new MURP_Task(140,tparam);
							MURP_Main_Service.newTask(task);
							// the service answers task 140 as refresh(1, ...)
							MURP_School_My_Records.this.method=1;
						}
					});	
					    tvArray =new TextView[cjlength];
					
						mLayout=(LinearLayout)findViewById(R.id.murp_school_records_title_layout);
					
						String[] str = new String[cjlength];
						// Labels run from the highest number down: for cjlength 3, str is
						// {"三","二","一"}, so tab 0, which is shown first, carries the highest
						// number.
						for(int i=0;i<cjlength;i++){
							str[i]=chengji[cjlength-(i+1)];
						}
						for (int i = 0; i < cjlength; i++) {
							tvArray[i] = new TextView(this);
							tvArray[i].setText(str[i]);
							tvArray[i].setId(i);
							tvArray[i].setTextAppearance(this, R.style.tab_bottom);
							// Weight 1 splits the row evenly among the tabs.
							LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);
							tvArray[i].setGravity(Gravity.CENTER);
							tvArray[i].setOnClickListener(new MyOnClickListener(i));				
							// Tab 0 starts highlighted to match setCurrentItem(0) in
							// initPagerViewer; the page listener handles later changes.
							if(i==0)  tvArray[i].setTextColor(Color.parseColor("#AA1E17"));
							mLayout.addView(tvArray[i],p);		
						}
						
						context = this;
						// Must exist before initPagerViewer, because its getView starts each page
						// through this manager.
						manager = new LocalActivityManager(this, true);
						manager.dispatchCreate(savedInstanceState);
						initTextView();
						initPagerViewer();
					}else{
						// A count of zero keeps the current screen and only shows a toast.
						Toast.makeText(this, this.getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
					}
				}else{
					// When no records view was ever built, the full retry screen replaces the
					// loading layout; otherwise the existing pages stay and only a toast reports
					// the failure.
					if(this.mLayout==null){
						setContentView(R.layout.murp_school_connect_title);	
					((ProgressBar) findViewById(R.id.murp_connect_title_content_progress))						
					.setVisibility(View.GONE);							
					this.maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);				
					this.maintitle.setText(title);					
					((android.widget.RelativeLayout) findViewById(R.id.murp_connect_title_bar))						
					.setVisibility(View.VISIBLE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);					
					// Picks the message by error code; any other nonzero code leaves the text as
					// the layout sets it.
					if (errorCode == -1)						
						t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));					
					if (errorCode == -2)					
						t.setText(getResources().getString(R.string.murp_school_notice_hqsb));					
					if (errorCode == -3)					
						t.setText(getResources().getString(R.string.murp_school_news_wlbg));					
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);					
					btrefresh.setVisibility(View.VISIBLE);					
					btrefresh.setOnClickListener(new OnClickListener() {						
						@Override						
						public void onClick(View v) {						
							// Retry resets errorCode and method through init and restores the
							// loading look until the next reply arrives.
							init();						
							((ProgressBar) findViewById(R.id.murp_connect_title_content_progress))							
							.setVisibility(View.VISIBLE);						
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);						
							maintitle.setText(title);						
							Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);						
							b.setVisibility(View.GONE);						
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
				}else{
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
				}
				}
				break;
				case  1:
					// 刷新成功：按新的学期数重建各页（页面从数据库重新读取成绩）
					if(errorCode==0&&(Integer)param[1]>0){manager.removeAllActivities();pagerlist.clear();this.method=0;refresh(0,param[1]);}
					if(errorCode==-2)Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_hqsb), 5000).show();
					if(errorCode==-3)Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_wlgl), 5000).show();
					break;
				// Accepted whatever method holds; shows the same retry screen as a first failure,
				// but here back calls finish instead of onDestroy.
				case -100:
					setContentView(R.layout.murp_school_connect_title);	
					((ProgressBar) findViewById(R.id.murp_connect_title_content_progress))						
					.setVisibility(View.GONE);							
					this.maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);				
					this.maintitle.setText(title);					
					((android.widget.RelativeLayout) findViewById(R.id.murp_connect_title_bar))						
					.setVisibility(View.VISIBLE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);					
					if (errorCode == -1)						
						t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));					
					if (errorCode == -2)					
						t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));					
					if (errorCode == -3)					
						t.setText(getResources().getString(R.string.murp_school_news_wlbg));					
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);					
					btrefresh.setVisibility(View.VISIBLE);					
					btrefresh.setOnClickListener(new OnClickListener() {						
						@Override						
						public void onClick(View v) {						
							init();						
							((ProgressBar) findViewById(R.id.murp_connect_title_content_progress))							
							.setVisibility(View.VISIBLE);						
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);						
							maintitle.setText(title);						
							Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);						
							b.setVisibility(View.GONE);						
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
					break;
			
			default:
				break;
			}
	}
	/**
	 * Jumps the pager to this tab's page when its label is tapped.
	 */
	public class MyOnClickListener implements View.OnClickListener
	{
		private int index=0;
		
		public MyOnClickListener(int i)
		{
			index = i;
		}
		public void onClick(View v)
		{
			pager.setCurrentItem(index);
		}
	};
	
	/**
	 * Keeps one tab red: the selected position turns red and all others grey; tvArray has one
	 * label per page, so every position has one.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) { 
			for(int i=0;i < tvArray.length; i++)
			{
				if(i==arg0){
					tvArray[arg0].setTextColor(Color.parseColor("#AA1E17"));
				}else
					tvArray[i].setTextColor(Color.parseColor("#8B8989"));
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2){
		}
	}
}
