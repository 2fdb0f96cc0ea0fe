/*
 * Shows a list of roll-call entries for the current user, loaded by submitting MURP_Task requests
 * to MURP_Main_Service and drawn from the results passed back into refresh(Object...). The kind of
 * result is chosen by the Integer in param[0], and success or failure by the shared static
 * errorCode. onCreate shows a loading screen with a title bar, and init sends the first list
 * request through onRefresh. refresh then either swaps in the pull-to-refresh list layout with a
 * new adapter, or shows an error screen with a retry button. Tapping a row opens
 * MURP_School_My_College_Roll_Call_Content directly, or first asks for the course state, keeping
 * the row position in index until the case 2 result arrives.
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
import telnera.ui.adapter.MURP_School_My_College_Roll_Call_List_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_Roll_Call_List extends Activity implements
		IMurpActivity, MURP_School_My_College_Content_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener, Scroll_Over_List_View.LongListener {
	/**
	 * Read once from the launching intent and written again into the title bar after every
	 * setContentView, because each layout swap replaces all views.
	 */
	private String title;
	private TextView maintitle;
	private Button btback;
	private RelativeLayout murp_connect_title_bar;
	/**
	 * Public and static, so other classes can set it; it is reset to 0 before each list request,
	 * and refresh treats 0 as success and -1, -2 and -3 as distinct failures.
	 */
	public static int errorCode;
	/**
	 * Created on the first tap that needs a course state request, reused after that, and cancelled
	 * at the start of every refresh call whatever the result.
	 */
	private MURP_Progress_Dialog pd;
	/**
	 * Stays null until a list has been delivered with errorCode 0; init sends a request only while
	 * it is null, and onItemClick does nothing while it is null.
	 */
	private MURP_School_My_College_Roll_Call_List_Adapter adapter;
	/**
	 * Assigned only when case 0 builds the list layout; case 1 and init rely on it from then on.
	 */
	private MURP_School_My_College_Content_Pull interflow_view;
	private ListView mListView;
	/**
	 * Row position from the last tap that sent a course state request; case 2 reads the row's
	 * fields from the adapter at this position.
	 */
	private int index;
	/**
	 * When non-null, onResume registers this activity as its pull-down listener again.
	 */
	private Scroll_Over_List_View sv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The launching intent must carry a "title" extra, because calling toString on a missing
		// extra throws here.
		title = intent.getSerializableExtra("title").toString();
		// Starts on the loading and title layout; refresh replaces it with either the list layout
		// or the error state of this same layout.
		setContentView(R.layout.murp_school_connect_title);
		// Added to the service's shared activity list; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		// The title bar in this layout is made visible explicitly.
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		// Back goes through onDestroy, which deregisters the activity and then calls finish().
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDestroy();
			}
		});
		// Sends the first list request, because adapter is still null at this point.
		init();
	}

	@Override
	public void init() {
		// Cleared so that an earlier failure cannot turn the next result into an error.
		errorCode = 0;
		// If a list is already shown, no new request is sent; only the pull view's own refresh
		// below runs.
		if (adapter == null) {
			onRefresh();
		}
		// Null until case 0 has built the list layout, so on the first call only the request above
		// is made.
		if(interflow_view != null){
			interflow_view.refresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sv != null) {
			sv.setOnPullDownListener(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Deregistration comes first, so the shared list no longer holds this activity once it is
		// torn down.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		// finish() follows super.onDestroy() so that the back buttons, which call onDestroy
		// directly, also close the screen.
		finish();
	}

	@Override
	public void refresh(Object... param) {
		// Any progress dialog from a course state request is dismissed before the result is
		// handled.
		if (pd != null) {
			pd.cancel();
		}
		// param[0] must be an Integer, or the unboxing cast throws; -100 shows the error screen, 0
		// is the first list load, 1 is a reload after a pull, and 2 is a course state answer.
		switch ((Integer) param[0]) {
		case -100: {
			// setContentView discards the current views, so the title, the title bar and the back
			// button are all looked up and bound again below.
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			// The spinner is hidden because loading has ended.
			pb.setVisibility(View.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			((RelativeLayout) findViewById(R.id.murp_connect_title_bar)).setVisibility(View.VISIBLE);
			TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			// Each of -1, -2 and -3 picks its own message; any other errorCode leaves the text the
			// layout already has.
			if (errorCode == -1) {
				t.setText(getResources().getString(
						R.string.murp_school_schedule_zwsj));
			}
			if (errorCode == -2) {
				t.setText(getResources().getString(
						R.string.murp_college_Evaluation_hqsb));
			}
			if (errorCode == -3) {
				t.setText(getResources().getString(
						R.string.murp_college_Evaluation_wlgl));
			}
			Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			btrefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// init sends a new request only while adapter is null; after it, the screen
					// returns to its loading look, with the spinner shown, retry hidden and a
					// loading message.
					init();
					ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(
							R.string.murp_college_Evaluation_hqsj));
				}
			});
			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDestroy();
				}
			});
		}
			break;

		case 0: {
			// Unchecked cast: param[1] is expected to be a list of row maps, whose keys
			// onItemClick and case 2 read as strings.
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			if (adapter != null) {
				// The old adapter is cleared before anything is rebuilt, even when this result
				// turns out to be an error.
				adapter.clean();
			}
			if (errorCode == 0) {
				// A null list with errorCode 0 only shows a toast, and the current layout stays on
				// screen.
				if (param[1] != null) {
					setContentView(R.layout.murp_school_my_college_roll_call_list_layout);
					maintitle = (TextView) findViewById(R.id.murp_school_my_college_roll_call_list_title);
					maintitle.setText(title);
					btback = (Button) findViewById(R.id.murp_school_my_college_roll_call_list_back);
					btback.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							onDestroy();
						}
					});
					interflow_view = (MURP_School_My_College_Content_Pull) findViewById(R.id.murp_school_my_college_roll_call_list);
					interflow_view.setOnPullDownListener(this);
					mListView = interflow_view.getListView();
					mListView.setDivider(getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					// A one-pixel line using the timeline divider drawable separates the rows.
					mListView.setDividerHeight(1);
					// A cache color hint of 0 makes it transparent, so the list background shows
					// while scrolling.
					mListView.setCacheColorHint(0);
					mListView.setVerticalScrollBarEnabled(false);
					mListView.setOnItemClickListener(this);
					// The adapter wraps the delivered list; its mModels are indexed by tap
					// position in onItemClick.
					adapter = new MURP_School_My_College_Roll_Call_List_Adapter(
							this, list);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					interflow_view.enableAutoFetchMore(true, 1);
					interflow_view.notifyDidLoad();
				} else {
					Toast.makeText(
							this,
							getResources().getString(
									R.string.murp_school_notice_zwsj), 5000)
							.show();
				}
			} else {
				// Same error screen as case -100, shown when the first load fails.
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				pb.setVisibility(View.GONE);
				maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				((RelativeLayout) findViewById(R.id.murp_connect_title_bar)).setVisibility(View.VISIBLE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				if (errorCode == -1) {
					t.setText(getResources().getString(
							R.string.murp_school_schedule_zwsj));
				}
				if (errorCode == -2) {
					t.setText(getResources().getString(
							R.string.murp_college_Evaluation_hqsb));
				}
				if (errorCode == -3) {
					t.setText(getResources().getString(
							R.string.murp_college_Evaluation_wlgl));
				}
				Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				btrefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						init();
						ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						pb.setVisibility(View.VISIBLE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.GONE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						t.setText(getResources().getString(
								R.string.murp_college_Evaluation_hqsj));
					}
				});
				// Unlike the other back buttons, this one calls finish() directly and not
				// onDestroy.
				btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
				btback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
			break;
			
		case 1:{
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			if (errorCode == 0) {
				// A non-empty list replaces the adapter; a null or empty list keeps the current
				// one, so the rows already shown stay visible.
				if (list != null && list.size() > 0 && adapter != null) {
					adapter.clean();
					adapter = new MURP_School_My_College_Roll_Call_List_Adapter(MURP_School_My_College_Roll_Call_List.this, list);
				}else if(list != null && list.size() > 0){
					adapter = new MURP_School_My_College_Roll_Call_List_Adapter(MURP_School_My_College_Roll_Call_List.this, list);
				}
				// Relies on mListView and interflow_view from an earlier case 0, so a reload needs
				// the list layout to have been built.
				mListView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				interflow_view.enableAutoFetchMore(true, 1);
				interflow_view.notifyDidLoad();
			}else{
				// -1 gets its own message, while -2 and -3 share one.
				if (errorCode == -1) {
					Toast.makeText(this,
							getResources().getString(
									R.string.murp_college_Evaluation_zxsj), 5000)
							.show();
				} else if(errorCode == -2){
					Toast.makeText(this,
							getResources().getString(
									R.string.murp_college_Evaluation_wlbg), 5000)
							.show();
				}else if(errorCode == -3){
					Toast.makeText(this,
							getResources().getString(
									R.string.murp_college_Evaluation_wlbg), 5000)
							.show();
				}
			}
		}
			break;
			
		// Result of the course state request sent from onItemClick
		case 2: {
			// A null or empty answer only shows a failure toast; errorCode is checked only for a
			// non-empty answer.
			if (param[1] != null && !param[1].toString().equals("")) {
				if (errorCode == -1) {
					Toast.makeText(this,
							getResources().getString(
									R.string.murp_college_Evaluation_zxsj), 5000)
							.show();
				} else if (errorCode == -2 || errorCode == -3) {
					Toast.makeText(this,
							getResources().getString(
									R.string.murp_college_Evaluation_wlbg), 5000)
							.show();
				} else {
					String r = param[1].toString();
					// The answers "-1" and "-2" each show a message; any other value is treated as
					// the state id and becomes the qdztid extra.
					if (r.equals("-1")) {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.murp_college_roll_dm), 5000)
								.show();
					} else if (r.equals("-2")) {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.murp_college_roll_dmend), 5000)
								.show();
					} else {
						// Uses the same extras as the direct launch in onItemClick, taken from the
						// row at index, except that qdztid comes from this answer.
						Intent intent = new Intent(this,
								MURP_School_My_College_Roll_Call_Content.class);
						// Counts the click under the same key used for the direct launch.
						MURP_Click_Sum.Insert_Click("s_school_roll_call", this);
						intent.putExtra("title",
								getResources().getString(R.string.murp_school_my_college_kt));
						intent.putExtra("kcid",
								adapter.mModels.get(index).get("kcid")
										.toString());
						intent.putExtra("lesson", adapter.mModels.get(index)
								.get("lesson").toString());
						intent.putExtra("xiaoli_xuenian",
								adapter.mModels.get(index).get("xiaoli_xuenian")
										.toString());
						intent.putExtra("weeknum",
								adapter.mModels.get(index).get("weeknum")
										.toString());
						intent.putExtra("week", adapter.mModels.get(index)
								.get("week").toString());
						intent.putExtra("xiaoli_jieci",
								adapter.mModels.get(index).get("xiaoli_jieci")
										.toString());
						intent.putExtra("xiaoli_count",
								adapter.mModels.get(index).get("xiaoli_count")
										.toString());
						intent.putExtra("bid",
								adapter.mModels.get(index).get("bid")
										.toString());
						intent.putExtra("bname", adapter.mModels.get(index)
								.get("bname").toString());
						intent.putExtra("teacherid", adapter.mModels
								.get(index).get("teacherid").toString());
						intent.putExtra("teachername", adapter.mModels
								.get(index).get("teachername").toString());
						intent.putExtra("begintime",
								adapter.mModels.get(index).get("begintime")
										.toString());
						intent.putExtra("qdztid", param[1].toString());
						intent.putExtra("state", adapter.mModels.get(index)
								.get("state").toString());
						intent.putExtra("classroom", adapter.mModels
								.get(index).get("classroom").toString());
						startActivity(intent);
					}
				}
			} else {
				Toast.makeText(
						this,
						getResources().getString(R.string.murp_college_roll_fm),
						5000).show();
			}
		}
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		if (adapter != null) {
			// A row whose qdztid is not "0" opens at once with its own fields; a "0" row first
			// requests the course state, and the answer arrives in refresh case 2.
			if(!adapter.mModels.get(position).get("qdztid").toString().equals("0")){
				Intent intent = new Intent(this,
						MURP_School_My_College_Roll_Call_Content.class);
				MURP_Click_Sum.Insert_Click("s_school_roll_call", this);
				intent.putExtra("title",
						getResources().getString(R.string.murp_school_my_college_kt));
				intent.putExtra("kcid",
						adapter.mModels.get(position).get("kcid").toString());
				intent.putExtra("lesson", adapter.mModels.get(position)
						.get("lesson").toString());
				intent.putExtra("xiaoli_xuenian",
						adapter.mModels.get(position).get("xiaoli_xuenian")
								.toString());
				intent.putExtra("weeknum",
						adapter.mModels.get(position).get("weeknum").toString());
				intent.putExtra("week", adapter.mModels.get(position)
						.get("week").toString());
				intent.putExtra("xiaoli_jieci",
						adapter.mModels.get(position).get("xiaoli_jieci")
								.toString());
				intent.putExtra("xiaoli_count",
						adapter.mModels.get(position).get("xiaoli_count")
								.toString());
				intent.putExtra("bid",
						adapter.mModels.get(position).get("bid").toString());
				intent.putExtra("bname", adapter.mModels.get(position)
						.get("bname").toString());
				intent.putExtra("teacherid", adapter.mModels.get(position)
						.get("teacherid").toString());
				intent.putExtra("teachername", adapter.mModels.get(position)
						.get("teachername").toString());
				intent.putExtra("begintime",
						adapter.mModels.get(position).get("begintime")
								.toString());
				intent.putExtra("qdztid", adapter.mModels.get(position)
						.get("qdztid").toString());
				intent.putExtra("state", adapter.mModels.get(position)
						.get("state").toString());
				intent.putExtra("classroom", adapter.mModels.get(position)
						.get("classroom").toString());
				startActivity(intent);
			}else {
				// The dialog stays up until the next refresh call cancels it.
				if (pd == null) {
					pd = new MURP_Progress_Dialog(this);
				}
				pd.setMessage("正在获取课程状态，请稍后");
				pd.show();
				// The request renames two row fields: xiaoli_jieci is sent as jieci and
				// xiaoli_xuenian as xnxq.
				HashMap<String, String> tparam = new HashMap<String, String>();
				tparam.put("kcid",
						adapter.mModels.get(position).get("kcid").toString());
				tparam.put("bid",
						adapter.mModels.get(position).get("bid").toString());
				tparam.put("weeknum",
						adapter.mModels.get(position).get("weeknum").toString());
				tparam.put("week",
						adapter.mModels.get(position).get("week").toString());
				tparam.put("jieci",
						adapter.mModels.get(position).get("xiaoli_jieci")
								.toString());
				tparam.put("xnxq",
						adapter.mModels.get(position).get("xiaoli_xuenian")
								.toString());

				MURP_Task task = new MURP_Task(
						154, tparam);
				MURP_Main_Service.newTask(task);
				// Remembered so that refresh() case 2 can open the chosen entry
				index = position;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Cleared before sending, so a failure left from an earlier request does not affect this
		// one.
		errorCode = 0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		// The list request carries a single parameter, type, set to "0".
		tparam.put("type", "0");
		MURP_Task task = new MURP_Task(
				141,
				tparam);
		MURP_Main_Service.newTask(task);
	}

	@Override
	public void onMore() {
	}

	@Override
	public void LongClick() {
		
	}
}
