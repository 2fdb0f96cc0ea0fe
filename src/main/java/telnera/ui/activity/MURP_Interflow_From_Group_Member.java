/*
 * Shows the members of one group as a sorted list with a letter side bar, filled asynchronously.
 * onCreate reads the group id and names from the Intent into static fields and shows a placeholder
 * layout, and init queues a request for page 1 on MURP_Main_Service. Results come back through
 * refresh: its first parameter selects first load (0), pull-down reload (1) or append (2), and its
 * second is the row list. errorCode, reset to 0 before each request, decides whether refresh
 * builds the list or shows a message. The list layout, adapter and a floating letter overlay are
 * built on the first successful result and rebuilt on each successful reload, and tapping a row
 * opens that member's personal page.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_Interflow_From_Group_Member_Adapter;
import telnera.ui.view.MURP_Interflow_From_Group_Member_Pull;
import telnera.ui.view.SideBar;
import telnera.util.custom.Custom_PinyinComparator;
import telnera.util.custom.MURP_Model_Member;

public class MURP_Interflow_From_Group_Member extends Activity implements
		IMurpActivity, MURP_Interflow_From_Group_Member_Pull.OnPullDownListener,
		AdapterView.OnItemClickListener {

	private MURP_Interflow_From_Group_Member_Pull GroupMemberView = null;
	private MURP_Interflow_From_Group_Member_Adapter adapter;
	private ListView mListView;
	/**
	 * Static and public, so it is shared by every instance and can be written from outside;
	 * refresh treats 0 as success and -1, -2 and -3 as separate failures, each with its own
	 * message.
	 */
	public static int errorCode = 0;
	private SideBar indexBar;
	/**
	 * Non-null only after refresh has tried to attach mDialogText as a window overlay; onDestroy
	 * uses it to decide whether a removeView is owed.
	 */
	private WindowManager mWindowManager;
	private TextView mDialogText;

	/**
	 * Group display name from the Intent, used as the title on both the placeholder and list
	 * layouts; being static, a later instance overwrites it.
	 */
	public static String bname = "";
	private Button btback;
	private TextView title;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
		bname = intent.getStringExtra("bname");
		// Integer.parseInt throws NumberFormatException if the mbid extra is missing or not all
		// digits, so the caller must pass it as a numeric string.
		MURP_Interflow_From_Group.mbid = Integer.parseInt(intent
				.getStringExtra("mbid"));
		MURP_Interflow_From_Group.username = intent.getStringExtra("username");

		// Placeholder layout, shown until refresh receives the first result; its title and back
		// button are different views from the ones in the list layout.
		setContentView(R.layout.murp_interflow_from_group_member_null);

		title = (TextView) findViewById(R.id.murp_interflow_from_group_member_null_title);
		title.setText(bname);
		btback = (Button) findViewById(R.id.murp_interflow_from_group_member_null_back);
		btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Calls onDestroy directly, which removes the overlay, takes this activity out of
				// allActivity and calls finish.
				onDestroy();
			}
		});

		init();
		// Stays in MURP_Main_Service.allActivity until onDestroy removes it.
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * Queues task 10 with the group id and page 1. On the first call GroupMemberView is still
	 * null, so only the request goes out; once the list exists, the pull view's refresh is also
	 * called.
	 */
	public void init() {
		errorCode = 0;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("mbid", MURP_Interflow_From_Group.mbid);
		tparam.put("page", 1);
		MURP_Task task = new MURP_Task(10, tparam);
		MURP_Main_Service.newTask(task);
		if (GroupMemberView != null) {
			GroupMemberView.refresh();
		}
	}
	/**
	 * 加载更多数据
	 * 
	 * @param list
	 */
	public void loadDate(List<HashMap<String, Object>> list) {
		// Relies on adapter already existing, which refresh ensures before calling. A null list
		// adds nothing. Each row needs id, bid, mcid, bname, intr and initial; a missing key gives
		// null and toString throws. The picture URL is getUip plus head/<mcid>.jpg, so mcid 42
		// gives <uip>head/42.jpg.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				adapter.addItem(
						list.get(i).get("id").toString(),
						list.get(i).get("bid").toString(),
						list.get(i).get("mcid").toString(),
						list.get(i).get("bname").toString(),
						list.get(i).get("intr").toString(),
						MURP_Save_Login_Data.getUip(this) + "head/"
								+ list.get(i).get("mcid").toString() + ".jpg",
						list.get(i).get("initial").toString());
			}
		}
	}

	/**
	 * 重新启动时修改客户跟踪类名
	 */
	protected void onResume() {
		super.onResume();
		// Writes this screen's name into MURP_Task.className each time the activity comes to the
		// front.
		MURP_Task.className = "MURP_Interflow_From_Group_Member";
	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		// 清空murp_groupitem表
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(this);
		// Deletes every row of murp_groupitem before the new request, through the helper's
		// readable database handle.
		String sql = "delete from murp_groupitem";
		db.execSQL(sql);

		errorCode = 0;
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("mbid", MURP_Interflow_From_Group.mbid);
		tparam.put("page", 1);
		// Same parameters as init but task 11; a successful result rebuilds the whole list in
		// refresh case 1.
		MURP_Task task = new MURP_Task(11, tparam);
		MURP_Main_Service.newTask(task);
		if (GroupMemberView != null) {
			GroupMemberView.refresh();
		}
	}

	/**
	 * Has no body, so a pull for more sends no request from this class.
	 */
	public void onMore() {

	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Counts the tap under its key before navigating.
		MURP_Click_Sum.Insert_Click(
				"s_interflow_group_member_to_personal",this);
		// position indexes the adapter directly; the member's umcid and bname go to the next
		// screen as mcid and cname.
		MURP_Model_Member item = (MURP_Model_Member) adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("mcid", item.umcid);
		intent.putExtra("cname", item.bname);
		intent.setClass(this, MURP_Interflow_From_Personal.class);
		startActivity(intent);

	}

	protected void onDestroy() {
		if (mWindowManager != null) {
			mWindowManager.removeView(mDialogText);
			// 防止再次调用时重复移除
			mWindowManager = null;
		}
		MURP_Main_Service.allActivity.remove(this);
		finish();
		super.onDestroy();
	}

	public void refresh(Object... param) {

		// param[0] must be an Integer, or the cast throws ClassCastException; param[1] is the row
		// list.
		int index = (Integer) param[0];
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) param[1];
		// A non-null empty list does nothing at all: views stay as they are and no notifyDid call
		// runs. A null list still goes through the switch.
		if (list != null && list.size() == 0) {

		} else {
			switch (index) {
			case 0:// 第一次获取数据
				if (errorCode == 0) {
					// Builds the list layout only once; later index-0 results with both
					// GroupMemberView and indexBar set reuse the existing views and adapter.
					if (GroupMemberView == null
							|| indexBar == null) {
						setContentView(R.layout.murp_interflow_from_group_member_layout);
						GroupMemberView = (MURP_Interflow_From_Group_Member_Pull) findViewById(R.id.MURP_Interflow_From_Group_Member_listview);
						GroupMemberView.setOnPullDownListener(this);
						mListView = GroupMemberView.getListView();
						mListView.setDivider(getResources().getDrawable(
								R.drawable.divider_horizontal_timeline));
						mListView.setDividerHeight(1);
						mListView.setCacheColorHint(Color
								.parseColor("#00000000"));
						indexBar = (SideBar) findViewById(R.id.sideBar);
						mDialogText = (TextView) LayoutInflater.from(this)
								.inflate(R.layout.list_position, null);
						mDialogText.setVisibility(View.INVISIBLE);
						// If adding the overlay throws, the exception is swallowed and the side
						// bar gets no text view, but the list is still built.
						try {
							mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.TYPE_APPLICATION,
									WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
											| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
									PixelFormat.TRANSLUCENT);
							// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and focus pass
							// through the overlay to the list beneath it.
							mWindowManager.addView(mDialogText, lp);
							indexBar.setTextView(mDialogText);
						} catch (Exception e) {

						}
						adapter = new MURP_Interflow_From_Group_Member_Adapter(
								this, mListView);
						mListView.setAdapter(adapter);
						mListView.setOnItemClickListener(this);
						title = (TextView) findViewById(R.id.murp_interflow_from_group_member_title);
						title.setText(bname);
						btback = (Button) findViewById(R.id.murp_interflow_from_group_member_back);
						btback.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Unlike the placeholder's back button, this one only calls
								// finish.
								MURP_Interflow_From_Group_Member.this.finish();
							}
						});
					}
					// The adapter is cleared first, so a repeated first load replaces the rows
					// instead of appending to them. Sorting with Custom_PinyinComparator before
					// loading puts the rows in the order the side bar indexes.
					if (list != null && list.size() > 0) {
						adapter.clean();
						// 排序(实现PinyinComparator接口排序)
						Collections.sort(list, new Custom_PinyinComparator());
						loadDate(list);
						mListView.setAdapter(adapter);
						indexBar.setListView(mListView);
						GroupMemberView.enableAutoFetchMore(true, 1);
						adapter.notifyDataSetChanged();
					}
					// Runs even when list is null, so after any success the pull view leaves its
					// loading state.
					GroupMemberView.notifyDidLoad();
				} else {
					// With no list built yet, a failure switches to an error layout with a retry
					// button; codes other than -1, -2 and -3 leave that layout's text unchanged.
					if (GroupMemberView == null) {
						setContentView(R.layout.murp_school_connect_title);
						ProgressBar b = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
						b.setVisibility(View.GONE);
						TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
						if (errorCode == -1) {
							t.setText("暂无相关数据");
						}
						if (errorCode == -2) {
							t.setText("获取数据失败");
						}
						if (errorCode == -3) {
							t.setText("您的网络不给力哦");
						}
						Button bf5 = (Button) findViewById(R.id.murp_connect_title_content_refresh);
						bf5.setVisibility(View.VISIBLE);
						bf5.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Retry sends the first-load request again and sets the same error
								// layout. GroupMemberView is still null then, so a second failure
								// rebuilds this screen.
								init();
								setContentView(R.layout.murp_school_connect_title);
							}
						});
					} else {
						// 当加载完成退出刷新状态
						GroupMemberView.notifyDidLoad();
						// Once the list exists, a failure keeps its rows and only shows a toast.
						Toast.makeText(this, "网络不给力哦!", 5000).show();
					}
				}
				break;

			case 1:// 刷新重新获取数据
				if (errorCode == 0) {
					// A successful refresh inflates the layout again and makes new views and a new
					// adapter. The previous overlay is removed before a fresh one is added, so
					// mWindowManager only ever holds the latest.
					setContentView(R.layout.murp_interflow_from_group_member_layout);
					GroupMemberView = (MURP_Interflow_From_Group_Member_Pull) findViewById(R.id.MURP_Interflow_From_Group_Member_listview);
					GroupMemberView.setOnPullDownListener(this);
					mListView = GroupMemberView.getListView();
					mListView.setDivider(getResources().getDrawable(
							R.drawable.divider_horizontal_timeline));
					mListView.setDividerHeight(1);
					mListView.setCacheColorHint(Color.parseColor("#00000000"));
					indexBar = (SideBar) findViewById(R.id.sideBar);
					// The getParent check skips removal when the old overlay was never attached,
					// for example after addView threw.
					if (mWindowManager != null && mDialogText.getParent() != null) {
						mWindowManager.removeView(mDialogText);
					}
					mDialogText = (TextView) LayoutInflater.from(this).inflate(
							R.layout.list_position, null);
					mDialogText.setVisibility(View.INVISIBLE);
					try {
						mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.TYPE_APPLICATION,
								WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
										| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
								PixelFormat.TRANSLUCENT);
						mWindowManager.addView(mDialogText, lp);
						indexBar.setTextView(mDialogText);
					} catch (Exception e) {

					}
					adapter = new MURP_Interflow_From_Group_Member_Adapter(
							this, mListView);
					mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(this);
					title = (TextView) findViewById(R.id.murp_interflow_from_group_member_title);
					title.setText(bname);
					btback = (Button) findViewById(R.id.murp_interflow_from_group_member_back);
					btback.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// This back button calls onDestroy, like the placeholder's, rather
							// than finish as in case 0.
							onDestroy();
						}
					});
					if (list != null && list.size() > 0) {
						adapter.clean();
						// 排序(实现PinyinComparator接口排序)
						Collections.sort(list, new Custom_PinyinComparator());
						loadDate(list);
						mListView.setAdapter(adapter);
						indexBar.setListView(mListView);
						GroupMemberView.enableAutoFetchMore(true, 1);
						adapter.notifyDataSetChanged();
					}
					GroupMemberView.notifyDidLoad();
				} else {
					// On failure the current list and views stay; only a toast shows, and -2 and
					// -3 use the same text.
					if (errorCode == -1) {
						Toast.makeText(this, "暂无数据,请稍后再试!", 5000).show();
					} else if (errorCode == -2) {
						Toast.makeText(this, "网络不给力哦!", 5000).show();
					} else if (errorCode == -3) {
						Toast.makeText(this, "网络不给力哦!", 5000).show();
					}
				}
				// Runs after both branches and needs GroupMemberView set, as it is after any
				// successful load.
				GroupMemberView.notifyDidRefresh();
				break;
			case 2:
				// Appends to the current adapter without clearing or sorting, so new rows follow
				// the existing ones. A null list or a non-zero errorCode takes the failure branch.
				if (errorCode == 0 && list != null && list.size() > 0) {
					loadDate(list);
					Toast.makeText(this, "加载更多完毕", 5000).show();
					adapter.notifyDataSetChanged();
					GroupMemberView.notifyDidMore();
				} else {
					GroupMemberView.notifyDidMore();
					Toast.makeText(this, "网络不给力哦!", 5000).show();
				}
				break;
			default:
				break;
			}
		}
	}
}
