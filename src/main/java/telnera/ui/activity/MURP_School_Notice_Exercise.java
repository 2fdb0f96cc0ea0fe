/*
 * Loads a paged list of entries through MURP_Main_Service tasks and renders each result that
 * arrives through refresh(). The flow matches the all-notices screen but uses its own task codes
 * and click tag. method records the pending request kind (0 first load, 1 pull-to-refresh, 2
 * load-more), and refresh() applies only a result of that kind or -100. The first successful load
 * replaces the loading layout with the pull-to-refresh list, which is wired once. Later results
 * replace or append rows. Outcomes are read from the static MURP_School_Notice.errorCode. A tapped
 * entry is marked read and opens a reply screen picked by its type.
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
 * The activity is the listener for the pull view's refresh and load-more callbacks and for list
 * row taps.
 */
public class MURP_School_Notice_Exercise extends Activity implements IMurpActivity,
		MURP_School_Notice_Pull.OnPullDownListener, android.widget.AdapterView.OnItemClickListener {

	private ListView mListView;

	/**
	 * Stays null until the first successful refresh(0). While it is null, errors take over the
	 * whole screen instead of appearing as toasts.
	 */
	private MURP_School_Notice_Pull GroupInterflowView;

	private Context con;

	private MURP_School_Notice_All_Adapter adapter;

	/**
	 * Holds the kind of the last request sent: init sets 0, onRefresh 1 and onMore 2. refresh()
	 * only redraws for results of any other kind.
	 */
	public int method;

	private List<HashMap<String, Object>> list;
	/**
	 * Holds the last page requested. It is reset to 1 by onRefresh and moved up by onMore.
	 */
	private int notice_page_now = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		con = this;
		// The screen starts on the loading layout until the first result arrives.
		setContentView(R.layout.murp_school_connect_title);
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * With no adapter yet, it asks for page 1. Otherwise it redraws the current rows and ends the
	 * pull view's refresh state. method becomes 0 in both cases.
	 */
	public void init() {
		if (adapter == null) {
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("pagenow", 1);
			// Task code 95 requests the first page. onRefresh uses 115 and onMore uses 96.
			MURP_Task task = new MURP_Task(95, tparam);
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
		// After the reset, the next load-more asks for page 2.
		notice_page_now = 1;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(115, tparam);
		MURP_Main_Service.newTask(task);

		method = 1;
	}

	public void onMore() {
		// Incremented before sending; refresh() undoes it when the request fails with a network
		// error, so the same page is asked for on the next load-more.
		notice_page_now++;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", notice_page_now);
		MURP_Task task = new MURP_Task(96, tparam);
		MURP_Main_Service.newTask(task);

		method = 2;
	}

	/**
	 * Only runs when the adapter holds rows. The tapped position indexes the adapter's row maps.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (adapter.alls != null && adapter.alls.size() > 0) {
			// Rows with a negative conid are not opened.
			if (Integer.parseInt(adapter.alls.get(position).get("conid").toString()) < 0) {
			} else {

				MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
				// The row's state is set to 1 in memory only if the local SQLite update succeeds.
				if (murpSQLiteTools.MessageContentSchool_UpdateState(con,
						Integer.parseInt(adapter.alls.get(position).get("conid").toString()))) {
					adapter.alls.get(position).put("state", 1);
				}
				MURP_Click_Sum.Insert_Click("s_school_notice_notice_exercise_to_reply", this);

				Intent intent;
				// Types 2 and 3 go to the choice reply screen. All others go to the plain reply
				// screen.
				if (Integer.parseInt(adapter.alls.get(position).get("type").toString()) == 3
						|| Integer.parseInt(adapter.alls.get(position).get("type").toString()) == 2) {
					intent = new Intent(this, MURP_School_Notice_Reply_Choice.class);
				} else {
					intent = new Intent(this, MURP_School_Notice_Reply_All.class);
				}
				// The shared static error code is cleared before the reply screen opens.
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
	 * param[0] is the request kind and param[1] the page list. Example: while method is 1, a
	 * result with index 2 is not applied and only triggers a redraw.
	 */
	public void refresh(Object... param) {

		int index = (Integer) param[0];
		if (method == index || index == -100) {
			switch (index) {
			case 0:
				// Success is judged by the static error code rather than by param.
				if (MURP_School_Notice.errorCode == 0) {

					// The list layout is inflated and its listeners attached only on the first
					// successful load.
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
						// Automatic load-more is enabled only when the page had rows.
						GroupInterflowView.enableAutoFetchMore(true, 1);

					} else {
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();
					}
					// Ends the loading state for both empty and non-empty pages.
					GroupInterflowView.notifyDidLoad();
				} else {
					// -3: 无效网络
					// -2: 网络错误
					// -1: 无数据
					if (GroupInterflowView == null) {
						// With no list shown yet, the error fills the screen. Codes other than -1,
						// -2 and -3 keep the layout's own text.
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
								// The adapter is still null here, so init queues page 1 again
								// before the loading layout comes back.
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

				// A null list is treated as no data. -2 gives a network toast, and other nonzero
				// codes give no message.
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
				// Runs after every branch to end the pull-down state.
				GroupInterflowView.notifyDidRefresh();

				break;
			case 2:
				if (MURP_School_Notice.errorCode == -1 || param[1] == null) {
					Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000).show();

				} else {
					if (MURP_School_Notice.errorCode == -2) {
						Toast.makeText(con, getResources().getString(R.string.murp_school_notice_wlbgl), 5000).show();
						// Example: a failed request for page 3 sets the counter back to 2.
						notice_page_now--;
					} else if (MURP_School_Notice.errorCode == 0) {

						list = (List<HashMap<String, Object>>) param[1];
						if (list != null && list.size() > 0) {
							adapter.addMoreData(list);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(con, getResources().getString(R.string.murp_school_notice_zwsj), 5000)
									.show();
						}
					}
				}
				// Runs after every branch to end the load-more state.
				GroupInterflowView.notifyDidMore();
				break;
			case 3:
				// Index 3 only redraws the existing rows.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case -100:
				// -100 is accepted for any method value. It shows the failure screen or a toast,
				// and either way a second, shorter toast follows.
				if (GroupInterflowView == null) {
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar w = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					w.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_school_notice_hqsb));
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
			// A result of a kind other than the pending request is not applied. Only the current
			// rows are redrawn.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
