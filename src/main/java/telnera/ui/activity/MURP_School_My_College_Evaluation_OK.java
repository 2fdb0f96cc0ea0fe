/*
 * Shows a course evaluation the student has already submitted. onCreate reads the title,
 * evaluation id, course, teacher and prompt from the intent extras, shows the loading title bar,
 * registers itself in the shared activity list and queues task 127 for that id. refresh takes a
 * case index and a reply string. Case 0 trims a wrapper off the reply, parses the JSON with Gson
 * into Custom_Inspection_TheReturn, then either builds the detail page through initdata or shows
 * an error panel through setErrorDislay, whose refresh button runs init again. Case 1 parses a
 * reply the same way and shows a result dialog. refresh only reads the static errorCode.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Evaluation_OK_Adapter;
import telnera.util.custom.Custom_Inspection_Jppjzb;
import telnera.util.custom.Custom_Inspection_Jpxsjy;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.Custom_ListViewForScrollView;

/**
 * 学校功能：我的评价内容
 */
public class MURP_School_My_College_Evaluation_OK extends Activity implements
		IMurpActivity {

	// 操作错误代码
	public static int errorCode;
	// 顶部TextView
	private TextView murp_school_college_inspection_list_ok_bar_text;
	// 操作返回按钮
	private Button murp_school_college_inspection_list_ok_bar_back;
	// 评价表名标题
	private String title;
	/**
	 * Evaluation id from the extras; init sends it as the only parameter of task 127.
	 */
	private String pj09id;
	private String kcmc;
	private String skjs;
	/**
	 * Extra text that initdata puts into the prompt view.
	 */
	private String str;
	// 课程名称
	private TextView murp_school_college_inspection_list_ok_lesson_name;
	// 任课教师
	private TextView murp_school_college_inspection_list_ok_teacher_name;
	// 评价表线提示
	private TextView murp_school_college_inspection_list_ok_teacher_prompt;
	// 教学评价打分
	private LinearLayout murp_school_college_inspection_list_ok_choice;
	/**
	 * Shows the category from xsjy.getJylb().
	 */
	private TextView murp_school_college_inspection_list_ok_text;
	/**
	 * Shows the written suggestion, or a placeholder string when it is empty.
	 */
	private TextView murp_school_college_inspection_list_ok_content;
	// 评价内容
	private Custom_ListViewForScrollView murp_school_college_inspection_list_ok_list;
	/**
	 * Stays null until initdata runs; refresh clears its alls list before each new parse.
	 */
	private MURP_School_My_College_Evaluation_OK_Adapter adapter;
	// 加载处理
	private ProgressDialog pd;
	private RelativeLayout connectTitleBar;
	/**
	 * Last reply parsed by case 0. Case 1 declares a local of the same name, so it leaves this
	 * field unchanged.
	 */
	private Custom_Inspection_TheReturn Inspection;

	/**
	 * 初始化Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Every value is read from the extras bundle and used unchecked; title goes straight into
		// setText.
		Bundle b = this.getIntent().getExtras();
		title = b.getString("title");
		pj09id = b.getString("pj09id");
		kcmc = b.getString("kcmc");
		skjs = b.getString("skjs");
		str = b.getString("str");
		// 加载资源文件
		setContentView(R.layout.murp_school_connect_title);
		// 加载绑定标题
		this.connectTitleBar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		// This loading layout stays on screen until refresh replaces it with the detail page or
		// the error panel.
		this.connectTitleBar.setVisibility(View.VISIBLE);
		// 加载绑定顶部TitleBar的TextView
		murp_school_college_inspection_list_ok_bar_text = (TextView) this
				.findViewById(R.id.murp_connect_title_bar_text);
		murp_school_college_inspection_list_ok_bar_text.setText(title);
		// 加载绑定顶部返回按钮
		murp_school_college_inspection_list_ok_bar_back = (Button) this
				.findViewById(R.id.murp_connect_title_bar_back);
		murp_school_college_inspection_list_ok_bar_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Calls onDestroy directly, which removes the activity from allActivity
						// and then calls finish.
						MURP_School_My_College_Evaluation_OK.this.onDestroy();
					}
				});
		// Registered in the shared list here; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);
		init();
	}

	@Override
	public void init() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		// 创建更新列表任务
		MURP_Task task = new MURP_Task(127, tparam);
		tparam.put("pj09id", pj09id);

		MURP_Main_Service.newTask(task);
	}

	/**
	 * 数据初始化
	 * 
	 * @param user
	 */
	private void initdata(Custom_Inspection_TheReturn user) {
		// Needs a reply with both pjzbs and xsjy present; xsjy.getXsjy() must be non-null for the
		// equals check further down.
		List<Custom_Inspection_Jppjzb> evalindex = user.getPjzbs();
		Custom_Inspection_Jpxsjy xsjy = user.getXsjy();

		// Replaces the whole layout, so each view is looked up again; the fields set in onCreate
		// are overwritten with views from the new page.
		setContentView(R.layout.murp_school_my_college_inspection_list_ok);
		murp_school_college_inspection_list_ok_bar_text = (TextView) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_bar_text);
		murp_school_college_inspection_list_ok_bar_text.setText(title);
		// 加载绑定顶部返回按钮
		murp_school_college_inspection_list_ok_bar_back = (Button) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_bar_back);
		murp_school_college_inspection_list_ok_bar_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// On the detail page, back only calls finish, unlike the loading bar,
						// which calls onDestroy.
						finish();
					}
				});
		murp_school_college_inspection_list_ok_lesson_name = (TextView) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_lesson_name);
		murp_school_college_inspection_list_ok_lesson_name.setText(kcmc);
		murp_school_college_inspection_list_ok_teacher_name = (TextView) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_teacher_name);
		murp_school_college_inspection_list_ok_teacher_name
				.setText(this
						.getResources()
						.getString(R.string.murp_college_Evaluation_js) + skjs);
		murp_school_college_inspection_list_ok_teacher_prompt = (TextView) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_teacher_prompt);
		murp_school_college_inspection_list_ok_teacher_prompt.setText(str);
		murp_school_college_inspection_list_ok_list = (Custom_ListViewForScrollView) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_list);
		// 禁用分隔条
		murp_school_college_inspection_list_ok_list.setDivider(null);
		// 屏蔽cache的白色背景
		murp_school_college_inspection_list_ok_list.setCacheColorHint(0);
		// 为ListView添加数据适配器
		adapter = new MURP_School_My_College_Evaluation_OK_Adapter(this,
				evalindex);
		murp_school_college_inspection_list_ok_list.setAdapter(adapter);
		murp_school_college_inspection_list_ok_choice = (LinearLayout) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_choice);
		// The scoring choice row is hidden, so only the stored rating list and the suggestion are
		// shown.
		murp_school_college_inspection_list_ok_choice.setVisibility(View.GONE);
		murp_school_college_inspection_list_ok_text = (TextView) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_text);
		murp_school_college_inspection_list_ok_text.setText(xsjy.getJylb());
		murp_school_college_inspection_list_ok_content = (TextView) this
				.findViewById(R.id.murp_school_college_inspection_list_ok_content);
		// An empty suggestion shows the placeholder resource instead of blank text.
		if (xsjy.getXsjy().equals(""))
			murp_school_college_inspection_list_ok_content
					.setText(this
							.getResources()
							.getString(R.string.murp_college_Evaluation_zw));
		else
			murp_school_college_inspection_list_ok_content
					.setText(xsjy.getXsjy());
	}

	/**
	 * ACTIVITY销毁回调函数
	 */
	protected void onDestroy() {
		// Also reached from the back buttons and the dialog; finish runs after the activity has
		// left the shared list.
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	/**
	 * 刷新函数
	 */
	public void refresh(Object... param) {
		// Any progress dialog is cancelled before the reply is handled.
		if (pd != null) {
			pd.cancel();
		}

		// param[0] picks the case; cases 0 and 1 also read the reply text from param[1].
		int index = (Integer) param[0];

		switch (index) {
		case -100:
			Toast.makeText(this,
					this.getResources().getString(R.string.murp_school_news_hqsb),
					2000).show();
			break;

		case 0:
			// The reply is parsed only when errorCode is 0; any other code shows the failure
			// panel.
			if (errorCode == 0) {
				if (adapter != null) {
					adapter.alls.clear();
				}

				String result = param[1].toString();
				// Worked example: a 36-character reply keeps substring(32, 33), a single
				// character; a reply of 35 characters or fewer shows the no-data panel.
				if (result.length() > 35) {
					// Drops a fixed 32-character prefix and the last 3 characters around the JSON
					// body, so only a reply longer than 35 characters is parsed.
					result = result.substring(32, result.toString().length() - 3);

					Gson gson = new Gson();
					Inspection = gson.fromJson(result,
							Custom_Inspection_TheReturn.class);
					Custom_Inspection_ResponsetHeader resHea = Inspection
							.getResHea();

					// Only the exact code "SUCCESS" builds the page; any other code shows the
					// server's error message in the panel.
					if (resHea.getErrorCode().equals("SUCCESS")) {
						initdata(Inspection);
					} else {
						setErrorDislay(resHea.getErrorMsg());
					}
				} else {
					setErrorDislay("暂无信息数据!");
				}
			} else {
				setErrorDislay("请求数据失败!");
			}
			break;

		case 1:
			if (errorCode == 0) {
				if (adapter != null) {
					adapter.alls.clear();
				}

				String result = param[1].toString();
				// Uses a 36-character prefix here, so the reply must be at least 40 characters
				// long; at exactly 40, substring(36, 37) keeps one character.
				if (result.length() > 39) {
					result = result.substring(36, result.toString().length() - 3);
					Gson gson = new Gson();
					Custom_Inspection_TheReturn Inspection = gson.fromJson(
							result, Custom_Inspection_TheReturn.class);
					Custom_Inspection_ResponsetHeader resHea = Inspection
							.getResHea();

					if (resHea.getErrorCode().equals("SUCCESS")) {
						// 自定义对话框show
						final AlertDialog dlg = new AlertDialog.Builder(this)
								.create();
						// show must come first, because the AlertDialog installs its own content
						// while it is shown, and that would replace a layout set earlier.
						dlg.show();
						// 想要实现自己想要的效果就必须先得到一个window
						Window window = dlg.getWindow();
						window.setContentView(R.layout.semesterxk_dialog);

						TextView semesterxk_alert_dialog_title = (TextView) window
								.findViewById(R.id.semesterxk_dialog_title);
						semesterxk_alert_dialog_title
								.setText(this
										.getResources()
										.getString(
												R.string.murp_college_Evaluation_fhjg));
						TextView semesterxk_alert_dialog_xkkh = (TextView) window
								.findViewById(R.id.semesterxk_dialog_xkkh);
						semesterxk_alert_dialog_xkkh.setText(resHea
								.getErrorMsg());
						LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window
								.findViewById(R.id.semesterxk_dialog_ok);
						TextView semesterxk_alert_dialog_ok_text = (TextView) window
								.findViewById(R.id.semesterxk_dialog_ok_text);
						semesterxk_alert_dialog_ok_text
								.setText(this
										.getResources()
										.getString(
												R.string.murp_college_Evaluation_qd));
						semesterxk_alert_dialog_ok_text
								.setTextColor(Color.WHITE);

						semesterxk_alert_dialog_ok
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// Closing the result dialog also ends this activity
										// through onDestroy.
										dlg.cancel();
										MURP_School_My_College_Evaluation_OK.this
												.onDestroy();
									}
								});
					} else {
						Toast.makeText(this, resHea.getErrorMsg(), 5000)
								.show();
					}

				} else {
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.murp_college_Evaluation_xxsj),
							5000).show();
				}

			} else if (errorCode == -2) {
				Toast.makeText(this,
						this.getResources().getString(
								R.string.murp_college_Evaluation_hqsb),
						5000).show();

			} else {
				Toast.makeText(this,
						this.getResources().getString(
								R.string.murp_college_Evaluation_wlgl),
						5000).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 检查首字符是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// Tests only the first character, so "7ab" gives true; an empty string throws
		// StringIndexOutOfBoundsException and null throws NullPointerException.
		return Character.isDigit(str.charAt(0));
	}

	/**
	 * 错误提示面板
	 * 
	 * @param error
	 */
	private void setErrorDislay(String error) {
		// Reuses the loading layout: the progress bar is hidden and the error text and refresh
		// button are shown.
		setContentView(R.layout.murp_school_connect_title);

		ProgressBar progress = (ProgressBar) this
				.findViewById(R.id.murp_connect_title_content_progress);
		progress.setVisibility(View.GONE);

		murp_school_college_inspection_list_ok_bar_text = (TextView) this
				.findViewById(R.id.murp_connect_title_bar_text);
		murp_school_college_inspection_list_ok_bar_text.setText(title);

		RelativeLayout rl = (RelativeLayout) this
				.findViewById(R.id.murp_connect_title_bar);
		rl.setVisibility(View.VISIBLE);

		TextView t = (TextView) this
				.findViewById(R.id.murp_connect_title_content_text);
		t.setText(error);

		Button btrefresh = (Button) this
				.findViewById(R.id.murp_connect_title_content_refresh);
		btrefresh.setVisibility(View.VISIBLE);
		btrefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Queues task 127 again, then puts the panel back into its loading state: progress
				// visible, refresh hidden, loading text shown.
				MURP_School_My_College_Evaluation_OK.this.init();

				ProgressBar progress = (ProgressBar) MURP_School_My_College_Evaluation_OK.this
						.findViewById(R.id.murp_connect_title_content_progress);
				progress.setVisibility(View.VISIBLE);
				murp_school_college_inspection_list_ok_bar_text = (TextView) MURP_School_My_College_Evaluation_OK.this
						.findViewById(R.id.murp_connect_title_bar_text);
				murp_school_college_inspection_list_ok_bar_text.setText(title);

				Button btrefresh = (Button) MURP_School_My_College_Evaluation_OK.this
						.findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.GONE);
				TextView t = (TextView) MURP_School_My_College_Evaluation_OK.this
						.findViewById(R.id.murp_connect_title_content_text);
				t.setText(MURP_School_My_College_Evaluation_OK.this
						.getResources().getString(
								R.string.murp_college_Evaluation_hqsj));
			}
		});

		// 加载绑定顶部返回按钮
		murp_school_college_inspection_list_ok_bar_back = (Button) this
				.findViewById(R.id.murp_connect_title_bar_back);
		murp_school_college_inspection_list_ok_bar_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Unlike the onCreate back button, this one finishes without calling
						// onDestroy directly.
						finish();
					}
				});
	}

}
