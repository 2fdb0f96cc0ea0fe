/*
 * Shows one category of college information, named by the keyword and title in the starting
 * Intent. It first shows a loading screen, then a pull-to-refresh list. Every onResume calls init,
 * which sends task 81 and sets method to 0. A pull-down calls onRefresh, which sends task 82 and
 * sets method to 1. refresh accepts a result only when its index equals method or is -100. It then
 * either swaps in the list layout with a new adapter or rebuilds the loading layout as an error
 * screen, whose retry button calls init again. errorCode is a static field that init resets to 0
 * and refresh reads to choose the message.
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

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Content_Adapter;
import telnera.ui.view.MURP_School_My_College_Content_Pull;

/**
 * @ClassName: MURP_School_My_College_Content
 * @Description: 我的学院中各类资讯的内容显示的界面
 */

public class MURP_School_My_College_Content extends Activity implements
		IMurpActivity, MURP_School_My_College_Content_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener {
	/**
	 * Null until a successful result swaps in the list layout. init refreshes it only when it
	 * exists.
	 */
	private MURP_School_My_College_Content_Pull PSchoolContentView;
	/**
	 * Replaced by a new adapter on each accepted successful result.
	 */
	private MURP_School_My_College_Content_Adapter adapter;
	// 错误代码
	public static int errorCode;
	// 关键字
	private String keyword;
	// 标题
	private String title;
	// 返回键
	private Button btback;
	// 标题
	private TextView maintitle;
	// 标题栏
	private RelativeLayout murp_connect_title_bar;
	// 表示是下拉刷新还是初始化
	private int method;
	/**
	 * Stays null while the loading or error layout is shown. refresh uses that to choose between
	 * rebuilding the error screen and only showing a toast.
	 */
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Both extras are cast to String. A missing extra leaves the field null and the title
		// empty.
		keyword = (String) intent.getSerializableExtra("keyword");
		title = (String) intent.getSerializableExtra("title");
		// Loading layout. The list layout is set only when a non-empty result arrives.
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDestroy();
			}
		});
		// No load starts here, because onResume always follows onCreate and calls init.
		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {
		// Reset so that refresh reads the code of this load rather than one left over from an
		// earlier load.
		errorCode = 0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		MURP_Task task = new MURP_Task(81, tparam);
		MURP_Main_Service.newTask(task);
		if (PSchoolContentView != null) {
			PSchoolContentView.refresh();
		}
		// From here on, index-0 results are accepted and any pull-down result still due is
		// dropped.
		method = 0;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the screen, not only the first time.
		init();
		MURP_Task.className = "MURP_School_My_College_Content";
	}

	@Override
	public void onRefresh() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("keyword", keyword);
		MURP_Task task = new MURP_Task(82, tparam);
		MURP_Main_Service.newTask(task);
		// After this, a late reply to the initial load (index 0) is ignored.
		method = 1;
	}

	@Override
	public void onMore() {

	}

	@Override
	protected void onDestroy() {
		// Same unregister-then-finish sequence as the classroom screen.
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// param[0] must be an Integer. Failure results (-100) pass the check regardless of method,
		// while other indexes must equal method.
		int index = (Integer) param[0];
		// Failure results are always handled; other results whose index does not match the
		// current mode are discarded without any feedback.
		if (method == index || index == -100) {
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
			switch (index) {
			// The whole loading layout is set again, so every view reference is looked up anew.
			// The message depends on errorCode -1, -2 or -3; other codes leave the text view
			// unchanged.
			case -100: {
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				bar.setVisibility(View.GONE);
				maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				if (errorCode == -1)
					t.setText(getResources().getString(
							R.string.murp_school_schedule_zwsj));
				if (errorCode == -2)
					t.setText(getResources().getString(
							R.string.murp_school_schedule_hqsb));
				if (errorCode == -3)
					t.setText(getResources().getString(
							R.string.murp_school_news_wlbg));
				Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				btrefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// init resends task 81 and sets method back to 0. The remaining lines show
						// the progress bar again and hide this button while waiting.
						init();
						ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						bar.setVisibility(View.VISIBLE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.GONE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						t.setText(getResources().getString(
								R.string.murp_college_Evaluation_hqsj));
					}
				});
				// Back on the error screen calls finish, so the normal onDestroy path unregisters
				// the activity.
				btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
				btback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				break;
			}
			case 0:
				if (errorCode == 0) {
					// With errorCode 0, alls is cleared before the emptiness check below.
					if (adapter != null)
						adapter.alls.clear();
					if (list != null && list.size() > 0) {
						// Switches from the loading layout to the list layout. Title, back button
						// and list are looked up again here because setContentView replaced the
						// old views.
						setContentView(R.layout.murp_school_content_layout);
						maintitle = (TextView) findViewById(R.id.school_content_title);
						maintitle.setText(title);
						PSchoolContentView = (MURP_School_My_College_Content_Pull) findViewById(R.id.schoolcontent_view);
						PSchoolContentView.setOnPullDownListener(this);
						mListView = PSchoolContentView.getListView();
						mListView.setOnItemClickListener(this);
						mListView.setDivider(null);
						mListView.setCacheColorHint(0);
						btback = (Button) findViewById(R.id.school_content_back);
						btback.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						adapter = new MURP_School_My_College_Content_Adapter(
								this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						// Called once the rows are in place.
						PSchoolContentView.notifyDidLoad();
					} else {
						Toast
								.makeText(
										MURP_School_My_College_Content.this,
										getResources()
												.getString(
														R.string.murp_college_Evaluation_xxsj),
										5000).show();
						// A null mListView means the loading layout is still shown, so its
						// progress bar is hidden and a retry button is offered. Once the list
						// exists, only the toast appears.
						if (mListView == null) {
							findViewById(R.id.murp_connect_title_content_progress).setVisibility(View.GONE);
							Button btretry = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							btretry.setVisibility(View.VISIBLE);
							btretry.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									init();
									findViewById(R.id.murp_connect_title_content_progress).setVisibility(View.VISIBLE);
									v.setVisibility(View.GONE);
								}
							});
						}
					}
				} else {
					// A failure before any list exists gets the same kind of error screen as
					// branch -100, but -2 and -3 map to different string resources there.
					if (mListView == null) {
						setContentView(R.layout.murp_school_connect_title);
						ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						bar.setVisibility(View.GONE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
						rl.setVisibility(View.VISIBLE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						if (errorCode == -1)
							t.setText(getResources().getString(
									R.string.murp_school_schedule_zwsj));
						if (errorCode == -2)
							t.setText(getResources().getString(
									R.string.murp_college_Evaluation_hqsb));
						if (errorCode == -3)
							t
									.setText(getResources()
											.getString(
													R.string.murp_college_Evaluation_wlgl));
						Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.VISIBLE);
						btrefresh
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										init();
										ProgressBar bar = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
										bar.setVisibility(View.VISIBLE);
										maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
										maintitle.setText(title);
										Button b = (Button) findViewById(R.id.murp_connect_title_content_refresh);
										b.setVisibility(View.GONE);
										TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
										t
												.setText(getResources()
														.getString(
																R.string.murp_college_Evaluation_hqsj));
									}
								});
						btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
						btback.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					} else
						Toast
								.makeText(
										MURP_School_My_College_Content.this,
										getResources()
												.getString(
														R.string.murp_college_Evaluation_wlbg),
										5000).show();
				}
				break;
			case 1:
				// A null list shows a toast. A non-null list, even an empty one, replaces the
				// adapter, and if no list layout exists yet it is built first.
				if (errorCode == 0) {
					if (list != null) {
						if (adapter == null) {
							setContentView(R.layout.murp_school_content_layout);
							maintitle = (TextView) findViewById(R.id.school_content_title);
							maintitle.setText(title);
							PSchoolContentView = (MURP_School_My_College_Content_Pull) findViewById(R.id.schoolcontent_view);
							PSchoolContentView.setOnPullDownListener(this);
							mListView = PSchoolContentView.getListView();
							mListView.setOnItemClickListener(this);
							mListView.setDivider(null);
							mListView.setCacheColorHint(0);
							btback = (Button) findViewById(R.id.school_content_back);
							btback
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
							adapter = new MURP_School_My_College_Content_Adapter(
									this, list);
							mListView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else
							adapter.DelAllData();
						adapter = new MURP_School_My_College_Content_Adapter(
								this, list);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else
						Toast
								.makeText(
										MURP_School_My_College_Content.this,
										getResources()
												.getString(
														R.string.murp_college_Evaluation_xxsj),
										5000).show();
				}
				// -2 and -3 get a toast; other nonzero codes give no feedback.
				if (errorCode == -2)
					Toast
							.makeText(
									MURP_School_My_College_Content.this,
									getResources()
											.getString(
													R.string.murp_college_Evaluation_hqsb),
									5000).show();
				if (errorCode == -3)
					Toast.makeText(
							MURP_School_My_College_Content.this,
							getResources().getString(
									R.string.murp_college_Evaluation_wlgl),
							5000).show();
				// Called on every outcome of this branch, including errors.
				PSchoolContentView.notifyDidRefresh();
				break;
			default:
				break;
			}
		}
	}
}
