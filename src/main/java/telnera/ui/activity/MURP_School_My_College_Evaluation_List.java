/*
 * Shows an evaluation form for one course and teacher. onCreate reads the course ids and labels
 * from the intent extras, registers the activity in MURP_Main_Service.allActivity and calls init,
 * which queues task 124 to fetch the evaluation indicators. Results come back through refresh,
 * where param[0] selects the load (0), submit (1) or -100 branch, and the static errorCode decides
 * between parsing the reply and showing an error. initdata builds the form from the parsed reply,
 * sending digit-led indicators to the list adapter and the rest to generated radio groups; its
 * reply button joins the chosen grade ids and the comment text into task 126. setErrorDislay swaps
 * in the title layout with a retry button that reruns init.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Evaluation_List_Adapter;
import telnera.util.custom.Custom_Inspection_Jppjjy;
import telnera.util.custom.Custom_Inspection_Jppjzb;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.Custom_ListViewForScrollView;

public class MURP_School_My_College_Evaluation_List extends Activity implements
		IMurpActivity {

	private String title;

	private RelativeLayout murp_connect_title_bar;

	private TextView murp_school_college_inspection_list_evaluate_bar_text;

	private Button murp_school_college_inspection_list_evaluate_bar_back;

	private TextView murp_school_college_inspection_list_evaluate_lesson_name;

	private TextView murp_school_college_inspection_list_evaluate_teacher_name;

	private TextView murp_school_college_inspection_list_evaluate_teacher_prompt;

	private TextView murp_school_college_inspection_list_evaluate_extension;

	private TextView murp_school_college_inspection_list_evaluate_text;

	private EditText murp_school_college_inspection_list_evaluate_content;

	private Button murp_school_college_inspection_list_evaluate_reply;

	private LinearLayout murp_school_college_inspection_list_evaluate_choice;

	private Custom_ListViewForScrollView murp_school_college_inspection_list_evaluate_list;

	private MURP_School_My_College_Evaluation_List_Adapter adapter;

	private ProgressDialog pd;

	/**
	 * Read by refresh and setErrorDislay to choose between parsing, failure and network messages;
	 * this class never assigns it, so its value comes from outside when refresh runs.
	 */
	public static int errorCode;

	/**
	 * Last reply parsed in the load branch of refresh; the submit branch parses into a local of
	 * the same name instead.
	 */
	private Custom_Inspection_TheReturn Inspection;

	/**
	 * Per radio group, the name of the selected option; index l matches position l in switchlist.
	 */
	private String[] tktj_option;

	/**
	 * Per radio group, the pj0601id of the selected option; these are appended after the adapter
	 * grades on submit.
	 */
	private String[] tktj_grade;

	/**
	 * Sent with the submission in task 126.
	 */
	private String pj09id;

	/**
	 * pj01id and pj0502id are the two values sent by init with the load request.
	 */
	private String pj01id;

	private String pj0502id;

	/**
	 * kcmc, skjs and prompt fill the lesson, teacher and prompt labels of the form.
	 */
	private String kcmc;

	private String skjs;

	private String prompt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras returns null for an intent without extras, so the reads below expect the
		// caller to supply them.
		Bundle b = this.getIntent().getExtras();
		title = b.getString("title");
		pj09id = b.getString("pj09id");
		pj01id = b.getString("pj01id");
		pj0502id = b.getString("pj0502id");
		kcmc = b.getString("kcmc");
		skjs = b.getString("skjs");
		prompt = b.getString("str");
		// 标题
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		murp_school_college_inspection_list_evaluate_bar_text = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		murp_school_college_inspection_list_evaluate_bar_text.setText(title);
		// 返回键
		murp_school_college_inspection_list_evaluate_bar_back = (Button) findViewById(R.id.murp_connect_title_bar_back);
		// Back on the loading screen goes through onDestroy, which unregisters the activity and
		// then finishes it.
		murp_school_college_inspection_list_evaluate_bar_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MURP_School_My_College_Evaluation_List.this
								.onDestroy();
					}
				});
		// Removed again from the same list in onDestroy.
		MURP_Main_Service.allActivity.add(this);
		init();
	}
	@Override
	public void init() {
		HashMap<String, String> tparam = new HashMap<String, String>();
		// Task code 124 carries pj01id and pj0502id for the indicator request.
		MURP_Task task = new MURP_Task(124, tparam);
		tparam.put("pj01id", pj01id);
		tparam.put("pj0502id", pj0502id);
		MURP_Main_Service.newTask(task);
	}
	private void initdata(Custom_Inspection_TheReturn user) {
		// Only the first entry of the pjjys list is used below, for the suggestion label and the
		// comment id.
		final List<Custom_Inspection_Jppjzb> evalindex = user.getPjzbs();
		List<Custom_Inspection_Jppjjy> tkzb = user.getPjjys();

		final List<Custom_Inspection_Jppjzb> userlist = new ArrayList<Custom_Inspection_Jppjzb>();
		final List<Custom_Inspection_Jppjzb> switchlist = new ArrayList<Custom_Inspection_Jppjzb>();

		// Replaces the loading layout with the form layout, so every view, including the title
		// bar, is looked up again in the new content.
		setContentView(R.layout.murp_school_my_college_inspection_list_evaluate);
		murp_school_college_inspection_list_evaluate_bar_text = (TextView) findViewById(R.id.murp_school_college_inspection_list_evaluate_bar_text);
		murp_school_college_inspection_list_evaluate_bar_text.setText(title);
		murp_school_college_inspection_list_evaluate_bar_back = (Button) findViewById(R.id.murp_school_college_inspection_list_evaluate_bar_back);
		// Here back only finishes; the lifecycle then runs onDestroy, which unregisters the
		// activity.
		murp_school_college_inspection_list_evaluate_bar_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MURP_School_My_College_Evaluation_List.this.finish();
					}
				});
		murp_school_college_inspection_list_evaluate_lesson_name = (TextView) findViewById(R.id.murp_school_college_inspection_list_evaluate_lesson_name);
		murp_school_college_inspection_list_evaluate_lesson_name.setText(kcmc);
		murp_school_college_inspection_list_evaluate_teacher_name = (TextView) findViewById(R.id.murp_school_college_inspection_list_evaluate_teacher_name);
		murp_school_college_inspection_list_evaluate_teacher_name.setText(this.getResources().getString(R.string.murp_college_Evaluation_js)+skjs);
		murp_school_college_inspection_list_evaluate_teacher_prompt = (TextView) findViewById(R.id.murp_school_college_inspection_list_evaluate_teacher_prompt);
		murp_school_college_inspection_list_evaluate_teacher_prompt.setText(prompt);
		murp_school_college_inspection_list_evaluate_list = (Custom_ListViewForScrollView) findViewById(R.id.murp_school_college_inspection_list_evaluate_list);
		murp_school_college_inspection_list_evaluate_list.setDivider(null);
		murp_school_college_inspection_list_evaluate_list.setCacheColorHint(0);
		// Each indicator needs at least one option with a non-empty name, since the first option's
		// name is tested. isNumeric is true when the first character is not a digit, so an
		// indicator whose first option is "5" goes to userlist for the adapter, while one whose
		// first option is "Good" goes to switchlist for radio groups.
		for (int i = 0; i < evalindex.size(); i++) {
			if (!isNumeric(evalindex.get(i).getMxlist().get(0).getMc())) {
				userlist.add(evalindex.get(i));
			} else {
				switchlist.add(evalindex.get(i));
			}
		}
		adapter = new MURP_School_My_College_Evaluation_List_Adapter(this,
				userlist);
		murp_school_college_inspection_list_evaluate_list.setAdapter(adapter);
		// The radio groups and the tktj arrays are built only when there is at least one indicator.
		// Otherwise tktj_grade stays null, and the submission carries only adapter grades.
		if (userlist.size() > 0 || switchlist.size() > 0) {
			// Sized to switchlist, so both arrays have length zero when every indicator is
			// digit-led; the submit code treats that the same as null.
			tktj_option = new String[switchlist.size()];
			tktj_grade = new String[switchlist.size()];
			murp_school_college_inspection_list_evaluate_extension = (TextView) findViewById(R.id.murp_school_college_inspection_list_evaluate_extension);
			murp_school_college_inspection_list_evaluate_extension.setVisibility(View.GONE);
			murp_school_college_inspection_list_evaluate_choice = (LinearLayout) findViewById(R.id.murp_school_college_inspection_list_evaluate_choice);
			// Each radio indicator adds its name label and then its own group to the choice
			// container, in switchlist order.
			for (int l = 0; l < switchlist.size(); l++) {
				TextView ttext = new TextView(this);
				ttext.setText(switchlist.get(l).getPjzbmc());
				ttext.setTextColor(Color.parseColor("#000000"));
				murp_school_college_inspection_list_evaluate_choice
						.addView(ttext);
				final RadioGroup group = new RadioGroup(this);
				// Offsetting by 100 keeps group ids apart from the radio ids 0..n-1 set below; the
				// listener subtracts 100 to get l back, so the third group (l = 2) has id 102.
				group.setId(l + 100);
				group.clearCheck();
				group.setOnCheckedChangeListener(null);
				for (int i = 0; i < switchlist.get(l).getMxlist().size(); i++) {
					RadioButton radio = new RadioButton(this);
					radio.setText(switchlist.get(l).getMxlist().get(i).getMc());
					radio.setTextColor(Color.BLACK);
					// Radio id equals the option index, so the listener can use checkedId directly
					// as an index into getMxlist.
					radio.setId(i);
					radio
							.setButtonDrawable(R.drawable.murp_school_college_evaluate_list_choice_radiobtn);
					// The first option is checked and recorded before the listener is attached, so
					// the default choice is stored without any callback.
					if (i == 0) {
						radio.setChecked(true);
						tktj_option[l] = switchlist.get(l).getMxlist().get(i)
								.getMc();
						tktj_grade[l] = switchlist.get(l).getMxlist().get(i)
								.getPj0601id();
					}
					group.addView(radio);
				}
				group
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								// For a group with id 102 and checkedId 1, index is 2 and the
								// second option of switchlist item 2 becomes its choice.
								int index = group.getId() - 100;
								tktj_option[index] = switchlist.get(index)
										.getMxlist().get(checkedId).getMc();
								tktj_grade[index] = switchlist.get(index)
										.getMxlist().get(checkedId)
										.getPj0601id();
							}
						});
				murp_school_college_inspection_list_evaluate_choice
						.addView(group);
			}
		}
		murp_school_college_inspection_list_evaluate_text = (TextView) findViewById(R.id.murp_school_college_inspection_list_evaluate_text);
		// The suggestion label is blank when the reply has no pjjys entries.
		murp_school_college_inspection_list_evaluate_text.setText(tkzb.size() > 0 ? tkzb.get(0)
				.getJymc() : "");
		murp_school_college_inspection_list_evaluate_content = (EditText) findViewById(R.id.murp_school_college_inspection_list_evaluate_content);
		murp_school_college_inspection_list_evaluate_reply = (Button) findViewById(R.id.murp_school_college_inspection_list_evaluate_reply);
		murp_school_college_inspection_list_evaluate_reply
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (murp_school_college_inspection_list_evaluate_content != null) {
							String returnString = murp_school_college_inspection_list_evaluate_content
									.getText().toString();
							// One progress dialog is reused across submits; refresh cancels it
							// when any result arrives.
							if (pd == null) {
								pd = new ProgressDialog(
										MURP_School_My_College_Evaluation_List.this);
							}
							pd.setMessage("正在提交评审结果，请稍后！");
							pd.show();

							HashMap<String, String> tparam = new HashMap<String, String>();
							tparam.put("pj09id", pj09id);
							String str_pj0601 = "";
							// adapter.plus[i] is used as the selected option index of adapter row
							// i. The last adapter grade gets no trailing "&" only when no radio
							// grades follow. Example: adapter ids a, b with tktj_grade {c} give
							// "a&b&c"; with no radio grades they give "a&b".
							for (int i = 0; i < adapter.alls.size(); i++) {
								if (i == adapter.alls.size() - 1
										&& (tktj_grade == null || tktj_grade.length == 0) ) {
									str_pj0601 += adapter.alls.get(i).getMxlist()
											.get(adapter.plus[i]).getPj0601id();
								} else {
									str_pj0601 += adapter.alls.get(i).getMxlist()
											.get(adapter.plus[i]).getPj0601id()
											+ "&";
								}
							}
							// Radio grades follow in switchlist order, joined with "&" and with
							// none after the last.
							if(tktj_grade != null && tktj_grade.length > 0 ) {
								for (int i = 0; i < tktj_grade.length; i++) {
									if (i == tktj_grade.length - 1 ) {
										str_pj0601 += tktj_grade[i];
									} else {
										str_pj0601 += tktj_grade[i] + "&";
									}
								}
							}
							tparam.put("str_pj0601", str_pj0601);
							// The comment is tied to the first suggestion entry as its pj0502id, a
							// "#" and the typed text, so id 7 with text "ok" gives "7#ok"; without
							// suggestion entries an empty string is sent.
							if (tkzb.size() > 0) {
								tparam.put("str_pj03", tkzb.get(0)
										.getPj0502id()
										+ "#" + returnString);
							} else {
								tparam.put("str_pj03", "");
							}
							// Task code 126 sends pj09id, the joined grades and the comment.
							MURP_Task task = new MURP_Task(126, tparam);
							MURP_Main_Service.newTask(task);
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		// Also called directly by the loading-screen back button and the result dialog's OK, which
		// is why it finishes the activity itself.
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}
	@Override
	public void refresh(Object... param) {
		// Any result first closes the submit progress dialog, if one was created.
		if (pd != null)
			pd.cancel();
		// param[0] picks the branch; for 0 and 1, param[1] carries the reply text.
		int index = (Integer) param[0];
		String str = null;
		switch (index) {
		case -100:
			Toast.makeText(
					this,
					this.getResources().getString(
							R.string.murp_college_Evaluation_sjsh), 2000)
					.show();
			break;
		case 0:
			if (errorCode == 0) {
				if (adapter != null) {
					// Empties the rows of any earlier form before the reply is parsed.
					adapter.alls.clear();
				}
				str = param[1].toString();
				// Replies of 39 characters or fewer count as having no data. A 100-character reply
				// keeps characters 36 through 96, which is 61 characters.
				if (str.length() > 39) {
					// 去掉返回结果外层的包装，只保留 JSON 部分
					str = str.substring(36, str.toString().length() - 3);
					Gson gson = new Gson();
					Inspection = gson.fromJson(str,
							Custom_Inspection_TheReturn.class);
					final Custom_Inspection_ResponsetHeader resHea = Inspection
							.getResHea();
					// Only a SUCCESS header builds the form; otherwise the header's message goes
					// to the error screen.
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
				str = param[1].toString();
				// Same stripping and parsing as the load branch, into a local result that leaves
				// the field untouched.
				if (str.length() > 39) {
					str = str.substring(36, str.toString().length() - 3);
					Gson gson = new Gson();
					Custom_Inspection_TheReturn Inspection = gson.fromJson(str,
							Custom_Inspection_TheReturn.class);
					Custom_Inspection_ResponsetHeader resHea = Inspection
							.getResHea();
					if (resHea.getErrorCode().equals("SUCCESS")) {
						// After a successful submit the rows are cleared and a custom dialog shows
						// the header's message; its OK closes the dialog and leaves through
						// onDestroy.
						if (adapter != null) {
							adapter.alls.clear();
						}
						final AlertDialog dlg = new AlertDialog.Builder(this)
								.create();
						dlg.show();
						Window window = dlg.getWindow();
						// 设置窗口的内容页面为自定义的对话框布局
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
						semesterxk_alert_dialog_ok_text.setText(this
								.getResources().getString(
										R.string.murp_college_Evaluation_qd));
						semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
						semesterxk_alert_dialog_ok
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										dlg.cancel();
										MURP_School_My_College_Evaluation_List.this
												.onDestroy();
									}
								});
					} else {
						// A non-SUCCESS header keeps the form open and only shows its message, so
						// the user can submit again.
						Toast.makeText(this, resHea.getErrorMsg(), 5000).show();
					}
				} else {
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.murp_college_Evaluation_xxsj),
							5000).show();
				}
			} else if (errorCode == -2) {
				Toast.makeText(
						this,
						this.getResources().getString(
								R.string.murp_college_Evaluation_hqsb), 5000)
						.show();
			} else {
				Toast.makeText(
						this,
						this.getResources().getString(
								R.string.murp_college_Evaluation_wlgl), 5000)
						.show();
			}
			break;
		}
	}

	// 首字符不是数字时返回 true
	public static boolean isNumeric(String str) {

		// Throws on an empty string; gives true for "Good" and false for "5".
		return !Character.isDigit(str.charAt(0));

	}

	/**
	 * Puts the title layout back, hides its spinner and shows the error text with a retry button
	 * in place of the form.
	 */
	private void setErrorDislay(String error) {
		setContentView(R.layout.murp_school_connect_title);

		ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
		pb.setVisibility(View.GONE);

		murp_school_college_inspection_list_evaluate_bar_text = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		murp_school_college_inspection_list_evaluate_bar_text.setText(title);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);

		rl.setVisibility(View.VISIBLE);
		TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
		t.setText(error);
		// For errorCode -1, -2 and -3 a resource message replaces the passed error string.
		if (errorCode == -1) {
			t
					.setText(getResources().getString(
							R.string.murp_school_schedule_zwsj));
		}
		if (errorCode == -2) {
			t
					.setText(getResources().getString(
							R.string.murp_college_Evaluation_hqsb));
		}
		if (errorCode == -3) {
			t
					.setText(getResources().getString(
							R.string.murp_college_Evaluation_wlgl));
		}

		// Retry reruns init and restores the loading state, with spinner shown, button hidden and
		// loading text set, until refresh answers again.
		Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
		btrefresh.setVisibility(View.VISIBLE);
		btrefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				init();
				ProgressBar pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				pb.setVisibility(View.VISIBLE);
				murp_school_college_inspection_list_evaluate_bar_text = (TextView) findViewById(R.id.murp_connect_title_bar_text);
				murp_school_college_inspection_list_evaluate_bar_text
						.setText(title);

				Button br = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				br.setVisibility(View.GONE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				t.setText(getResources().getString(
						R.string.murp_college_Evaluation_hqsj));
			}
		});
		// On the error screen back only finishes the activity.
		murp_school_college_inspection_list_evaluate_bar_back = (Button) findViewById(R.id.murp_connect_title_bar_back);
		murp_school_college_inspection_list_evaluate_bar_back
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						MURP_School_My_College_Evaluation_List.this.finish();
					}
				});
	}
}
