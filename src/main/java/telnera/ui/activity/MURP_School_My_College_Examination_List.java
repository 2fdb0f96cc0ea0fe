/*
 * Shows a list of examinations fetched in the background and opens the paper list for a tapped
 * row. onCreate shows a loading layout titled from the "title" extra and calls init, which queues
 * task 150 through MURP_Main_Service while no adapter exists yet. Results are handled by refresh:
 * its first argument picks the first load (0), a pull reload (1) or a failure screen (-100), and
 * its second argument holds the rows. The static errorCode decides between showing rows and
 * showing one of the error messages, and is reset to 0 before each request.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import telnera.ui.adapter.MURP_School_My_College_Examination_List_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * The activity is its own pull-down listener, row click listener and long-click listener; the
 * long-click and load-more callbacks do nothing.
 */
public class MURP_School_My_College_Examination_List extends Activity implements IMurpActivity,
		MURP_School_My_College_Content_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener,
		Scroll_Over_List_View.LongListener{

	private MURP_Progress_Dialog pd;

	private TextView maintitle;
	private Button btback;
	private RelativeLayout murp_connect_title_bar;

	private ListView mListView;

	private MURP_School_My_College_Content_Pull interflow_view;

	private Scroll_Over_List_View sv;

	/**
	 * Static, so every instance shares one value; 0 means the last request succeeded, while -1, -2
	 * and -3 pick the message shown in refresh. Only 0 is written in this class, so any other
	 * value comes from outside it.
	 */
	public static int errorCode = 0;

	/**
	 * Stays null until the first successful load, and init uses that null to decide whether a new
	 * request must be queued.
	 */
	private MURP_School_My_College_Examination_List_Adapter adapter;

	/**
	 * Written again after each layout swap, because setContentView discards the earlier title
	 * view.
	 */
	private String title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The caller must supply a "title" extra; without it getSerializableExtra returns null and
		// the toString call throws.
		title = intent.getSerializableExtra("title").toString();
		// Shows the shared title-and-progress layout while the first request runs; refresh later
		// replaces it with the list layout or an error screen.
		setContentView(R.layout.murp_school_connect_title);

		// Registers this screen in the service's activity list; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(MURP_School_My_College_Examination_List.this); // 退出容器

		// 标题栏
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);// 返回
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Back goes through onDestroy, which unregisters the activity and then calls
				// finish.
				onDestroy();
			}
		});
		// init加载数据
		init();
	}

	/**
	 * Called from onCreate and from the retry button. A request is queued only while no adapter
	 * exists, and an existing pull view is also asked to refresh, so both steps can run on one
	 * call.
	 */
	public void init() {
		errorCode = 0;
		if(adapter==null)
			onRefresh();// 单次加载
		if (interflow_view != null) // 滚动加载

			interflow_view.refresh();
	}

	protected void onResume() {
		super.onResume();
		if (sv != null)
			sv.setOnPullDownListener(this);
	}

	/**
	 * The activity is removed from the service list before the framework teardown, and finish is
	 * called afterwards so a direct call from the back button also closes the screen.
	 */
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		finish();
	}

	/**
	 * args[0] must be an Integer mode and, for modes 0 and 1, args[1] a list of row maps; any
	 * other mode falls through the switch and changes nothing.
	 */
	public void refresh(Object... args) {
		if (pd != null)
			pd.cancel();
		int type = (Integer) args[0];

		switch (type) {
		case 0:
			@SuppressWarnings("unchecked")
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) args[1];
			// Old rows are cleared before either the new list or the error screen is shown.
			if (adapter != null) {
				adapter.clean();
			}
			if(errorCode == 0)//没有出现异常
			{	
				// A null list with errorCode 0 leaves the loading layout on screen and only shows
				// a toast.
				if (args[1] != null) {
					// Swapping the layout drops all earlier views, so the title, back button, pull
					// view and list view are looked up again in the new layout.
					setContentView(R.layout.murp_school_my_college_roll_call_list_layout);
					maintitle = (TextView) findViewById(R.id.murp_school_my_college_roll_call_list_title);
					maintitle.setText(title);
					btback = (Button) findViewById(R.id.murp_school_my_college_roll_call_list_back);// 返回


					btback.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							onDestroy();
						}
					});
					interflow_view = (MURP_School_My_College_Content_Pull) findViewById(R.id.murp_school_my_college_roll_call_list);
					interflow_view.setOnPullDownListener(this);
					mListView = interflow_view.getListView();
					mListView	.setDivider(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
					mListView.setDividerHeight(1);
					mListView.setCacheColorHint(0);
					mListView.setVerticalScrollBarEnabled(false);
					mListView.setOnItemClickListener(this);
					// The adapter is built on the received list, then handed to the list view
					// before the pull view gets its auto-fetch setting and load notice.
					adapter = new MURP_School_My_College_Examination_List_Adapter(
							this, list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					interflow_view.enableAutoFetchMore(true, 1);
					interflow_view.notifyDidLoad();
				} 
				else {
					Toast.makeText(this,
							getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
				}
			}
			else{
				// Error path: rebuilds the loading layout, hides its progress bar and sets a
				// message by errorCode; a code other than -1, -2 or -3 keeps whatever text the
				// layout defines.
				setContentView(R.layout.murp_school_connect_title);
				((ProgressBar)findViewById(R.id.murp_connect_title_content_progress))
				.setVisibility(View.GONE);
				maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);

				if(errorCode==-1)
				{
					t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
				}
				if(errorCode==-2)
				{
					t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
				}
				if(errorCode==-3)
				{
					t.setText(getResources().getString(R.string.murp_school_news_wlbg));
				}
				Button btrefresh = (Button)findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				// Retry resets errorCode and queues a request through init, then brings back the
				// progress bar and loading text and hides itself until the next result arrives.
				btrefresh.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						init();
						((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.VISIBLE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						((Button)findViewById(R.id.murp_connect_title_content_refresh)).setVisibility(View.GONE);
						TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
						t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
					}
				});

				// Here back calls finish directly instead of onDestroy, so removal from the
				// service list waits for the framework's own onDestroy call.
				btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
				btback.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			break;
		// Mode -100 builds the same error screen as the error branch of mode 0 but leaves the
		// adapter untouched, and its back button goes through onDestroy.
		case -100:
			setContentView(R.layout.murp_school_connect_title);
			((ProgressBar)findViewById(R.id.murp_connect_title_content_progress))
			.setVisibility(View.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
			rl.setVisibility(View.VISIBLE);
			TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);

			if(errorCode==-1)
			{
				t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
			}
			if(errorCode==-2)
			{
				t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
			}
			if(errorCode==-3)
			{
				t.setText(getResources().getString(R.string.murp_school_news_wlbg));
			}
			Button btrefresh = (Button)findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			btrefresh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					init();
					((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					((Button)findViewById(R.id.murp_connect_title_content_refresh)).setVisibility(View.GONE);
					TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
				}
			});

			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					onDestroy();
				}
			});

			break;
		case 1:// 滚动
			@SuppressWarnings("unchecked")
			List<HashMap<String, Object>> newsLo = (List<HashMap<String, Object>>) args[1];

			// On a pull reload with rows, an existing adapter is cleaned and replaced by one holding
			// the new rows; a new adapter is also built when none existed yet.
			if(errorCode == 0){
				if (newsLo != null && newsLo.size() > 0 && adapter != null) {
					adapter.clean();
					adapter = new MURP_School_My_College_Examination_List_Adapter(this, newsLo);
				}  else if (newsLo != null && newsLo.size() > 0) {
					adapter = new MURP_School_My_College_Examination_List_Adapter(this, newsLo);
				}
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				interflow_view.enableAutoFetchMore(true, 1);
				interflow_view.notifyDidLoad();
			}
			else{
				// A failed reload keeps the current list and only shows a toast; -2 and -3 share
				// the same message.
				if(errorCode==-1)
				{
					Toast.makeText(this, getResources().getString(R.string.murp_school_news_zwxs), 5000).show();
				}
				else if(errorCode==-2)
				{
					Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				}
				else if(errorCode==-3)
				{
					Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				}
			}

			break;
		}

	}

	@Override
	public void LongClick() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				MURP_School_My_College_Examination_Papers_List.class);
		// The click is counted under its key before the paper list opens.
		MURP_Click_Sum.Insert_Click("s_school_examination_call", this);// 点击计算
		intent.putExtra("title", getResources().getString(R.string.murp_college_Examination_xz));
		// position indexes the adapter's rows directly, and the row's "bid" is passed on; the
		// paper list sends it as the parameter of its own request.
		intent.putExtra("bid", adapter.mModels.get(position).get("bid").toString());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Resets errorCode, then queues task 150 with an empty parameter map; the rows it yields
		// are handled in refresh.
		errorCode=0;
		HashMap<String, String> tparam = new HashMap<String, String>();

		MURP_Task task = new MURP_Task(150, tparam);
		MURP_Main_Service.newTask(task);

	}

	/**
	 * Empty, so a load-more call from the pull view changes nothing.
	 */
	@Override
	public void onMore() {
	}

}
