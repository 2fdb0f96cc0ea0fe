/*
 * Lists the papers of one examination, chosen by the "bid" extra, and opens the start screen for a
 * tapped paper. onCreate reads "title" and "bid", shows a loading layout and calls init, which
 * queues task 151 with bid as its only parameter while no adapter exists. Results are handled by
 * refresh, whose args[0] selects the first load (0), a pull reload (1) or a failure screen (-100)
 * and whose args[1] holds the rows. The static errorCode chooses between showing rows and showing
 * an error message, and is cleared before each request.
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
import telnera.ui.adapter.MURP_School_My_College_Examination_Papers_List_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * Acts as its own pull-down, row click and long-click listener; the long-click and load-more
 * callbacks are empty.
 */
public class MURP_School_My_College_Examination_Papers_List extends Activity implements IMurpActivity,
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
	 * Shared by all instances because it is static; 0 means success and -1, -2 or -3 select the
	 * message shown in refresh. This class only ever writes 0, so other values come from outside.
	 */
	public static int errorCode = 0;

	/**
	 * Null until the first successful load; init queues a request only while it is still null.
	 */
	private MURP_School_My_College_Examination_Papers_List_Adapter adapter;

	/**
	 * title labels the bar after every layout swap; bid identifies the examination whose papers
	 * are requested.
	 */
	private String title,bid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A "title" extra is required, since a missing one makes getSerializableExtra return null
		// and toString throw.
		title = intent.getSerializableExtra("title").toString();
		// The examination list puts bid there from the tapped row, and onRefresh sends it on
		// unchanged.
		bid = this.getIntent().getExtras().getString("bid");
		// The loading layout stays until refresh swaps in the list or an error screen.
		setContentView(R.layout.murp_school_connect_title);

		// Joins the service's activity list; onDestroy takes it out again.
		MURP_Main_Service.allActivity.add(MURP_School_My_College_Examination_Papers_List.this); // 退出容器

		// 标题栏
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);// 返回
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Back runs onDestroy, which unregisters the activity and then finishes it.
				onDestroy();
			}
		});
		// init加载数据
		init();
	}

	/**
	 * Runs from onCreate and from the retry button: a request goes out only while no adapter
	 * exists, and a pull view that is already built is refreshed too.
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
	 * Unregisters before the framework teardown, then calls finish so that calling this method
	 * from a button also closes the screen.
	 */
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		finish();
	}

	/**
	 * Expects an Integer mode in args[0] and, for modes 0 and 1, a list of row maps in args[1];
	 * other modes are ignored.
	 */
	public void refresh(Object... args) {
		if (pd != null)
			pd.cancel();
		int type = (Integer) args[0];

		switch (type) {
		case 0:
			@SuppressWarnings("unchecked")
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) args[1];
			// Any previous rows are cleared first, whichever screen follows.
			if (adapter != null) {
				adapter.clean();
			}
			if(errorCode == 0)//没有出现异常
			{	
				// With errorCode 0 but a null list, the loading layout stays and only a toast
				// appears.
				if (args[1] != null) {
					// The new layout replaces every earlier view, so each widget is found again
					// before use.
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
					// Rows go into a new adapter, which is attached to the list before the pull
					// view is told the load has finished.
					adapter = new MURP_School_My_College_Examination_Papers_List_Adapter(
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
				// Error path: the loading layout returns without its progress bar, and the message
				// depends on errorCode; codes other than -1, -2 and -3 leave the layout's own
				// text.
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
				// Retry clears errorCode and requests again through init, then restores the
				// progress bar and loading text and hides the retry button.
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

				// This back button finishes directly, so the activity leaves the service list only
				// when the framework calls onDestroy.
				btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
				btback.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			break;
		// Mode -100 draws the same error screen as mode 0's error branch without clearing the
		// adapter, and back here uses onDestroy.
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

			// A pull reload with rows cleans an existing adapter and replaces it with one holding
			// the new rows; a new adapter is also made if none existed.
			if(errorCode == 0){
				if (newsLo != null && newsLo.size() > 0 && adapter != null) {
					adapter.clean();
					adapter = new MURP_School_My_College_Examination_Papers_List_Adapter(this, newsLo);
				}  else if (newsLo != null && newsLo.size() > 0) {
					adapter = new MURP_School_My_College_Examination_Papers_List_Adapter(this, newsLo);
				}
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				interflow_view.enableAutoFetchMore(true, 1);
				interflow_view.notifyDidLoad();
			}
			else{
				// On a failed reload the shown rows stay and only a toast appears; -2 and -3 give
				// the same text.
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
				MURP_School_My_College_Examination_Papers_Start.class);
		// The click is counted before the start screen opens.
		MURP_Click_Sum.Insert_Click("s_school_examination_papers_start", this);// 点击计算
		intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_ktks));
		// position indexes the adapter's rows directly; the row's "id" and "lesson" are sent as
		// strings, and a row missing either key makes toString throw.
		intent.putExtra("id", adapter.mModels.get(position).get("id").toString());
		intent.putExtra("lesson", adapter.mModels.get(position).get("lesson").toString());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Clears errorCode, then queues task 151 with the examination's bid as its one parameter;
		// refresh handles the result.
		errorCode=0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("bid", bid);
		MURP_Task task = new MURP_Task(151, tparam);
		MURP_Main_Service.newTask(task);

	}

	/**
	 * Left empty, so a load-more call from the pull view has no effect.
	 */
	@Override
	public void onMore() {
	}

}
