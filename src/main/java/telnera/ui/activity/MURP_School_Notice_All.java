/*
 * Loads a paged list of entries through MURP_Main_Service tasks and renders each result that later
 * comes back through refresh(). Each request method records its kind in method (0 for the first
 * load, 1 for pull-to-refresh, 2 for load-more), and refresh() acts only on a result of that same
 * kind or on -100. The first successful load swaps the loading layout for the pull-to-refresh list
 * and wires it up once. Later results replace or extend the adapter. Success or failure is read
 * from the shared static MURP_School_Notice.errorCode. Tapping an entry marks it read and opens
 * one of two reply screens, chosen by the entry's type.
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
 * The activity is the listener for the pull view's refresh and load-more callbacks and for taps on
 * list rows.
 */
public class MURP_School_Notice_All extends Activity implements IMurpActivity,
		MURP_School_Notice_Pull.OnPullDownListener, android.widget.AdapterView.OnItemClickListener {

	private ListView mListView;

	/**
	 * Stays null until refresh(0) first succeeds. Whether it is null decides between showing a
	 * full-screen error and showing a toast.
	 */
	private MURP_School_Notice_Pull GroupInterflowView;

	private Context con;

	private MURP_School_Notice_All_Adapter adapter;

	/**
	 * Holds the kind of the last request sent: init sets 0, onRefresh sets 1 and onMore sets 2.
	 * Results of any other kind are only redrawn.
	 */
	public int method;

	private List<HashMap<String, Object>> list;
	/**
	 * Holds the last page requested. After a refresh it is 1, so the first load-more asks for page
	 * 2.
	 */
	private int notice_page_now = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		// The screen starts on the loading layout. The list layout replaces it only when data
		// arrives.
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * With no adapter yet, it asks for page 1. Otherwise it redraws the existing rows and ends the
	 * pull view's refresh state. In both cases method becomes 0, so the next refresh(0, ...) is
	 * accepted.
	 */
	public void init() {
		if (adapter == null) {
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("pagenow", 1);
			// Task code 85 requests the first page. onRefresh uses 105 and onMore uses 86.
			MURP_Task task = new MURP_Task(85, tparam);
			MURP_Main_Service.newTask(task);
		} else {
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
		// Resets the page counter so that load-more continues from page 2 after the reloaded first
		// page.
		notice_page_now = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(105, tparam);
		MURP_Main_Service.newTask(task);

		method = 1;
	}

	/**
	 * Advances the page counter before sending. Example: after pages 1 and 2 have loaded, it asks
	 * for page 3.
	 */
	public void onMore() {
		notice_page_now++;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(86, tparam);
		MURP_Main_Service.newTask(task);

		method = 2;
	}

	/**
	 * Taps are handled only when the adapter holds rows. Each field is read from the adapter's row
	 * map at the tapped position.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (adapter.alls != null && adapter.alls.size() > 0) {
			// Rows with a negative conid are not opened.
			if (Integer.parseInt(adapter.alls.get(position).get("conid").toString()) < 0) {
			} else {

				MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
				// The in-memory row gets state 1 only when the local SQLite update reports
				// success.
				if (murpSQLiteTools.MessageContentSchool_UpdateState(con,
						Integer.parseInt(adapter.alls.get(position).get("conid").toString()))) {
					adapter.alls.get(position).put("state", 1);
				}
				MURP_Click_Sum.Insert_Click("s_school_notice_notice_all_to_reply", this);

				Intent intent;
				// Types 2 and 3 open the choice reply screen. Every other type opens the plain
				// reply screen.
				if (Integer.parseInt(adapter.alls.get(position).get("type").toString()) == 3
						|| Integer.parseInt(adapter.alls.get(position).get("type").toString()) == 2) {
					intent = new Intent(this, MURP_School_Notice_Reply_Choice.class);
				} else {
					intent = new Intent(this, MURP_School_Notice_Reply_All.class);
				}
				// The shared static error code is reset before the next screen starts.
				MURP_School_Notice.errorCode = 0;
				Bundle b = new Bundle();
				b.putString("conid", adapter.alls.get(position).get("conid").toString());
				b.putString("sendtime", adapter.alls.get(position).get("sendtime").toString());
				intent.putExtras(b);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(1, 1, 1, getResources().getString(R.string.murp_school_notice_delete));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			break;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * param[0] is the request kind and param[1] the page list. Example: after onMore sets method
	 * to 2, a late reply with index 0 skips the switch and only redraws the adapter.
	 */
	public void refresh(Object... param) {

		int index = (Integer) param[0];
		if (method == index || index == -100) {
			switch (index) {
			case 0:

				// The outcome comes from the static MURP_School_Notice.errorCode, not from param.
				if (MURP_School_Notice.errorCode == 0) {

					// The list layout is inflated and wired only once. Later first-page results
					// reuse it.
					if (GroupInterflowView == null) {
						setContentView(R.layout.murp_school_notice_layout);
						GroupInterflowView = (MURP_School_Notice_Pull) findViewById(R.id.murp_school_notice_view);
						GroupInterflowView.setOnPullDownListener(this);

						mListView = GroupInterflowView.getListView();
						mListView.setOnItemClickListener(this);
						mListView.setDivider(null);
						mListView.setCacheColorHint(0);
					}
					if (list != null) {
						list.clear();
					}
					list = (List<HashMap<String, Object>>) param[1];
					if (list != null && list.size() > 0) {
						adapter = new MURP_School_Notice_All_Adapter(this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Automatic load-more is turned on only when the page had rows.
						GroupInterflowView.enableAutoFetchMore(true, 1);

					} else {
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
					}
					// Ends the pull view's loading state whether or not rows came back.
					GroupInterflowView.notifyDidLoad();
				} else {
					// -3: 无效网络
					// -2: 网络错误
					// -1: 无数据
					if (GroupInterflowView == null) {
						// With no list on screen yet, the error replaces the whole layout. Codes
						// other than -1, -2 and -3 leave the text as the layout defines it.
						setContentView(R.layout.murp_school_connect_title);
						ProgressBar w = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						w.setVisibility(View.GONE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						if (MURP_School_Notice.errorCode == -1) {
							t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
						}
						if (MURP_School_Notice.errorCode == -2) {
							t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
						}
						if (MURP_School_Notice.errorCode == -3) {
							t.setText(getResources().getString(R.string.murp_school_news_wlbg));
						}
						Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The adapter is still null here, so init queues the first page
								// again before the loading layout returns.
								init();
								setContentView(R.layout.murp_school_connect_title);
							}
						});
					} else {
						GroupInterflowView.notifyDidLoad();
						Toast.makeText(con, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
					}
				}
				break;
			case 1:

				// A null list counts as no data. -2 shows a network toast, and any other nonzero
				// code shows nothing.
				if (MURP_School_Notice.errorCode == -1 || param[1] == null) {
					Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();

				} else {
					if (MURP_School_Notice.errorCode == -2) {
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_wlbgl), 5000).show();
					} else if (MURP_School_Notice.errorCode == 0) {

						if (list != null) {
							list.clear();
						}
						list = (List<HashMap<String, Object>>) param[1];
						if (list != null && list.size() > 0) {
							adapter = new MURP_School_Notice_All_Adapter(this, list);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000)
									.show();
						}
					}
				}
				// Called after every branch, so the pull-down state always ends.
				GroupInterflowView.notifyDidRefresh();

				break;
			case 2:
				if (MURP_School_Notice.errorCode == -1 || param[1] == null) {
					Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();

				} else {
					if (MURP_School_Notice.errorCode == -2) {
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_wlbgl), 5000).show();
					} else if (MURP_School_Notice.errorCode == 0) {

						list = (List<HashMap<String, Object>>) param[1];
						if (list != null && list.size() > 0) {
							// Appends to the current adapter, so at least one page must have
							// loaded earlier. The list keeps its scroll position after the append.
							adapter.addMoreData(list);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000)
									.show();
						}
					}
				}
				// Called after every branch, so the load-more state always ends.
				GroupInterflowView.notifyDidMore();
				break;
			case 3:
				// Index 3 only redraws the current rows, if an adapter exists.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case -100:
				// -100 is accepted whatever method holds. It shows the same failure screen or
				// toast as case 0, and both branches are followed by a second, shorter toast.
				if (GroupInterflowView == null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar w = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					w.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
					Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							init();
							setContentView(R.layout.murp_school_connect_title);
						}
					});
				} else {
					GroupInterflowView.notifyDidLoad();
					Toast.makeText(con, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				}
				Toast.makeText(this, getResources().getString(R.string.murp_school_news_hqsb), 2000)
						.show();
				break;
			}

		} else {
			// A result of a different kind than the pending request is not applied. Only the
			// current rows are redrawn.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
