/*
 * Shows one school notice and lets the user answer it by single or multiple choice, or shows a
 * results view built from the stored reply once one exists or the notice has expired. onCreate
 * shows a loading screen and queues a fetch task through MURP_Main_Service. The service later
 * calls refresh with a case code in param[0]. A successful load runs initdata to copy the map into
 * string fields, then initlayout to rebuild the screen from them. Submitting goes through
 * sendResults; the WHAT_DID_REFRESH reply stores the new reply text and re-runs initlayout, so the
 * results view replaces the form. Each outcome is read from the static
 * MURP_School_Notice.errorCode, not from the callback arguments.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.view.MURP_School_Notice_Reply_Choice_Results;
import telnera.util.custom.Custom_String;

/**
 * Added to MURP_Main_Service.allActivity in onCreate and removed in onDestroy; init and refresh
 * are its IMurpActivity side.
 */
public class MURP_School_Notice_Reply_Choice extends Activity implements IMurpActivity {
	private RelativeLayout murp_connect_title_bar;
	private TextView murp_connect_title_bar_text;
	private Button murp_connect_title_bar_back;

	/**
	 * Last map delivered by a WHAT_DID_LOAD_DATA callback; initdata copies its values into the
	 * string fields below.
	 */
	private HashMap<String, Object> data;
	private ImageView murp_school_notice_choice_reply_title_img;
	private TextView murp_school_notice_choice_reply_title_text;
	private ImageView murp_school_notice_choice_reply_time_img;
	private TextView murp_school_notice_choice_reply_time_title;
	private TextView murp_school_notice_choice_reply_time_content;
	private ImageView murp_school_notice_choice_reply_synopsis_img;
	private TextView murp_school_notice_choice_reply_synopsis_title;
	private TextView murp_school_notice_choice_reply_synopsis_content;
	private Button murp_school_notice_choice_reply_button;

	/**
	 * String copies of the notice map, all set by initdata; conid and sendtime are first read from
	 * the intent extras in onCreate. initlayout parses type, multif and expire as integers.
	 */
	private String conid;
	private String content;
	private String type;
	private String sendtime;
	private String begintime;
	private String endtime;
	private String multif;
	private String answerinfo;
	private String title;
	private String expire;
	private String replycontent;

	private LinearLayout layout;
	private RadioGroup group;
	/**
	 * One CheckBox per answer option, in the same order as the split answerinfo rows, so list
	 * index l matches row l.
	 */
	private List<CheckBox> checkboxs;
	/**
	 * Answer value to submit. In single choice it holds the selected row's value; in multiple
	 * choice it holds the values, each followed by '#'. Empty means nothing is chosen.
	 */
	private String choicecontent = "";

	/**
	 * Date and time when the screen was opened, shown in the title bar of both layouts.
	 */
	private String MURP_TIME;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private String MURP_DATE;
	/**
	 * Created on the first submit and reused afterwards; refresh cancels it whenever any result
	 * arrives.
	 */
	private ProgressDialog pd;
	/**
	 * Time text built by the type switch in initlayout; it is also written into the error record.
	 */
	private String time;

	/**
	 * Codes expected in param[0] of refresh; refresh also handles -100.
	 */
	public static final int WHAT_DID_LOAD_DATA = 0;
	public static final int WHAT_DID_REFRESH = 1;

	private LinearLayout murp_school_notice_choice_results;
	private LinearLayout murp_school_notice_choice_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// conid must be in the extras before init runs, because init sends it. getExtras returns
		// null when the intent carries none, which would throw on the next line.
		Bundle b = this.getIntent().getExtras();
		conid = b.getString("conid");
		sendtime = b.getString("sendtime");
		MURP_Main_Service.allActivity.add(this);
		// The loading layout stays until refresh delivers data; initlayout later swaps in the
		// notice layout.
		this.setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar = (RelativeLayout) this
				.findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		murp_connect_title_bar_text = (TextView) this
				.findViewById(R.id.murp_connect_title_bar_text);// 标题栏
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, hence the plus one.
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mHour = calendar.get(Calendar.HOUR_OF_DAY);
		mMinute = calendar.get(Calendar.MINUTE);
		// Values are appended without zero padding, so five past nine shows as 9:5.
		MURP_DATE = new StringBuilder().append(mYear).append("-")
				.append(mMonth).append("-").append(mDay).toString();
		MURP_TIME = new StringBuilder().append(mHour).append(":")
				.append(mMinute).toString();
		murp_connect_title_bar_text.setText(MURP_DATE + " " + MURP_TIME);
		murp_connect_title_bar_back = (Button) this
				.findViewById(R.id.murp_connect_title_bar_back);
		murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_Notice_Reply_Choice.this.finish();
			}
		});
		// Queues the fetch; its answer arrives later through refresh.
		init();
		MURP_Click_Sum
				.Insert_Click("s_school_notice_reply_choice", MURP_School_Notice_Reply_Choice.this);
		// A separate task with code 120 and an empty parameter map, queued after the fetch.
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		MURP_Task task = new MURP_Task(120, tparam);
		MURP_Main_Service.newTask(task);
	}

	/**
	 * Copies each value of the loaded map into its field via toString. Every listed key must map
	 * to a non-null value; otherwise a NullPointerException leaves this method, and refresh does
	 * not catch it.
	 */
	public void initdata(HashMap<String, Object> data2) {
		conid = data2.get("conid").toString();
		content = data2.get("content").toString();
		type = data2.get("type").toString();
		sendtime = data2.get("sendtime").toString();
		begintime = data2.get("begintime").toString();
		endtime = data2.get("endtime").toString();
		multif = data2.get("multif").toString();
		answerinfo = data2.get("answerinfo").toString();
		title = data2.get("title").toString();
		expire = data2.get("expire").toString();
		replycontent = data2.get("replycontent").toString();
	}

	/**
	 * Replaces the whole view tree with the notice layout and fills it from the fields set by
	 * initdata; it runs again after a successful submit. Everything runs inside one try, so a
	 * parse error or a missing view stops the build partway. Such a failure is only recorded
	 * through Custom_String.saveString.
	 */
	public void initlayout() {
		try{
		// A fresh setContentView drops the views added by an earlier call, so running this again
		// does not stack option lists or results.
		setContentView(R.layout.murp_school_notice_choice);
		murp_connect_title_bar_text = (TextView) this
				.findViewById(R.id.murp_school_notice_choice_reply_bar_text);// 标题栏
		murp_connect_title_bar_text.setText(MURP_DATE + " " + MURP_TIME);
		murp_connect_title_bar_back = (Button) this
				.findViewById(R.id.murp_school_notice_choice_reply_bar_back);
		murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_School_Notice_Reply_Choice.this.finish();
			}
		});

		murp_school_notice_choice_reply_title_img = (ImageView) this
				.findViewById(R.id.murp_school_notice_choice_reply_title_img);
		// type picks the icon and how much of the time window is shown. Types 1 and 5 show only
		// the send time, 2 and 3 add begin and end, and 4 adds begin only. Any other number gets
		// the default icon. A non-numeric type throws and ends the build.
		switch (Integer.parseInt(type)) {
		case 1: {
			murp_school_notice_choice_reply_title_img
					.setBackgroundResource(R.drawable.notify_item);
			time = getResources().getString(R.string.murp_college_course_fcsj)
					+ sendtime;
			break;
		}
		case 2: {
			murp_school_notice_choice_reply_title_img
					.setBackgroundResource(R.drawable.survey_item);
			time = getResources().getString(R.string.murp_college_course_fcsj)
					+ sendtime + "\n"
					+ getResources().getString(R.string.murp_college_course_yxq) + begintime + "\n"
					+ getResources().getString(R.string.murp_college_course_zhi) + endtime;
			break;
		}
		case 3: {
			murp_school_notice_choice_reply_title_img
					.setBackgroundResource(R.drawable.vote_item);
			time = getResources().getString(R.string.murp_college_course_fcsj)
					+ sendtime + "\n"
					+ getResources().getString(R.string.murp_college_course_yxq) + begintime + "\n"
					+ getResources().getString(R.string.murp_college_course_zhi) + endtime;
			break;
		}
		case 4: {
			murp_school_notice_choice_reply_title_img
					.setBackgroundResource(R.drawable.lecture_item);
			time = getResources().getString(R.string.murp_college_course_fcsj)
					+ sendtime + "\n"
					+ getResources().getString(R.string.murp_college_course_kssj) + begintime;
			break;
		}
		case 5: {
			murp_school_notice_choice_reply_title_img
					.setBackgroundResource(R.drawable.today_item_exercise);
			time = getResources().getString(R.string.murp_college_course_fcsj)
					+ sendtime;
			break;
		}
		default: {
			murp_school_notice_choice_reply_title_img
					.setBackgroundResource(R.drawable.today_item_course);
			time = getResources().getString(R.string.murp_college_course_fcsj)
					+ sendtime;
			break;
		}
		}
		murp_school_notice_choice_reply_title_text = (TextView) this
				.findViewById(R.id.murp_school_notice_choice_reply_title_text);
		murp_school_notice_choice_reply_title_text.setText(title);
		murp_school_notice_choice_reply_time_img = (ImageView) this
				.findViewById(R.id.murp_school_notice_choice_reply_time_img);
		murp_school_notice_choice_reply_time_img
				.setBackgroundResource(R.drawable.notice_reply_source);
		murp_school_notice_choice_reply_time_title = (TextView) this
				.findViewById(R.id.murp_school_notice_choice_reply_time_title);
		murp_school_notice_choice_reply_time_title.setText(getResources()
				.getString(R.string.murp_college_course_sj));
		murp_school_notice_choice_reply_time_content = (TextView) this
				.findViewById(R.id.murp_school_notice_choice_reply_time_content);
		murp_school_notice_choice_reply_time_content.setText(time);
		murp_school_notice_choice_reply_synopsis_img = (ImageView) this
				.findViewById(R.id.murp_school_notice_choice_reply_synopsis_img);
		murp_school_notice_choice_reply_synopsis_img
				.setBackgroundResource(R.drawable.notice_reply_synopsis);
		murp_school_notice_choice_reply_synopsis_title = (TextView) this
				.findViewById(R.id.murp_school_notice_choice_reply_synopsis_title);
		murp_school_notice_choice_reply_synopsis_title.setText(getResources()
				.getString(R.string.murp_college_course_nr));
		murp_school_notice_choice_reply_synopsis_content = (TextView) this
				.findViewById(R.id.murp_school_notice_choice_reply_synopsis_content);
		murp_school_notice_choice_reply_synopsis_content.setText(content);
		// The answer form is built only when no reply exists and expire is not 1; otherwise the
		// results view is shown.
		if ((replycontent.equals("")) && (Integer.parseInt(expire) != 1)) {
			layout = (LinearLayout) this
			.findViewById(R.id.murp_school_notice_choice);
			// Each row of the split answerinfo is read as value then label: column 1 is shown to
			// the user, and column 0 is what gets submitted.
			String[][] answerinfocontent = Custom_String
					.splitsString(answerinfo);
			// A null split adds no options and leaves the button as the layout defines it.
			if (answerinfocontent != null) {
				// multif 0 means single choice through a RadioGroup and 1 means checkboxes; any
				// other value builds no options.
				if (Integer.parseInt(multif) == 0) {
					group = new RadioGroup(this);
					for (int i = 0; i < answerinfocontent.length; i++) {
						RadioButton radio = new RadioButton(this);
						radio.setText(answerinfocontent[i][1]);
						radio.setTextColor(Color.BLACK);
						// The id equals the row index, so checkedId in the listener indexes
						// answerinfocontent directly.
						radio.setId(i);
						group.addView(radio);
					}
					layout.addView(group);
					group
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
								@Override
								public void onCheckedChanged(RadioGroup group,
										int checkedId) {
									// The choice stays set after a submit, so pressing the button
									// again resends the same value.
									choicecontent = answerinfocontent[checkedId][0];
								}
							});
					murp_school_notice_choice_reply_button = (Button) this
							.findViewById(R.id.murp_school_notice_choice_reply_button);
					murp_school_notice_choice_reply_button
							.setBackgroundResource(R.drawable.school_notice_all_reply_n);
					murp_school_notice_choice_reply_button
							.setText(getResources().getString(
									R.string.murp_college_course_hf));
					murp_school_notice_choice_reply_button
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (choicecontent.equals("")) {
										Toast
												.makeText(
														MURP_School_Notice_Reply_Choice.this,
														getResources()
																.getString(
																		R.string.murp_college_course_qxzf),
														5000).show();
									} else {
										try {
											SimpleDateFormat df = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm:ss");
											// endtime is expected as yyyy-MM-dd HH:mm. Seconds are
											// appended to fit the pattern, so 18:30 becomes
											// 18:30:00. The submit goes ahead only while that
											// moment is still after now.
											Date date = df.parse(endtime + ":00");
											Date currentTime = new Date(System.currentTimeMillis());
											if (date.after(currentTime)) {
												sendResults(conid, choicecontent);
											} else {
												Toast.makeText(MURP_School_Notice_Reply_Choice.this, "很抱歉,已经超出有效期限", 5000).show();
											}
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								}
							});
				} else {
					if (Integer.parseInt(multif) == 1) {
						checkboxs = new ArrayList<CheckBox>();
						for (int i = 0; i < answerinfocontent.length; i++) {
							CheckBox box = new CheckBox(this);
							box.setText(answerinfocontent[i][1]);
							box.setTextColor(Color.BLACK);
							box.setId(i);
							checkboxs.add(box);
						}
						// Boxes are added straight to the layout, not to a group, so any number of
						// them can be checked.
						for (int l = 0; l < checkboxs.size(); l++) {
							CheckBox box = checkboxs.get(l);
							layout.addView(box);
						}
						murp_school_notice_choice_reply_button = (Button) this
								.findViewById(R.id.murp_school_notice_choice_reply_button);
						murp_school_notice_choice_reply_button
								.setBackgroundResource(R.drawable.school_notice_all_reply_n);
						murp_school_notice_choice_reply_button
								.setText(getResources().getString(
										R.string.murp_college_course_hf));
						murp_school_notice_choice_reply_button
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Rebuilds choicecontent on each press from the checked
										// boxes in list order, with each value followed by '#'.
										// For example, checking rows 0 and 2 with values a and c
										// gives a#c#.
										for (int l = 0; l < checkboxs.size(); l++) {
											CheckBox box = checkboxs.get(l);
											if (box.isChecked()) {
												choicecontent += answerinfocontent[l][0];
												choicecontent += "#";
											}
										}
										if (choicecontent.equals("")) {
											Toast
													.makeText(
															MURP_School_Notice_Reply_Choice.this,
															getResources()
																	.getString(
																			R.string.murp_college_course_qxzf),
															5000).show();
										} else {
											try {
												SimpleDateFormat df = new SimpleDateFormat(
														"yyyy-MM-dd HH:mm:ss");
												Date date = df.parse(endtime + ":00");
												Date currentTime = new Date(System.currentTimeMillis());
												if (date.after(currentTime)) {
													sendResults(conid, choicecontent);
												} else {
													Toast.makeText(MURP_School_Notice_Reply_Choice.this, 
															getResources().getString(R.string.murp_college_course_hbq),
															5000).show();
												}
											} catch (ParseException e) {
												e.printStackTrace();
											}
										}
										// Clearing here stops the next press from appending to
										// this press's values, whether or not anything was sent.
										choicecontent = "";
									}
								});
					}
				}
			}
		} else {
			// Reached when a reply exists or the notice is expired.
			murp_school_notice_choice_results = (LinearLayout) this
					.findViewById(R.id.murp_school_notice_choice_results);
			// The results view is three fifths of MURP_Task.screenWidth wide and 200 high. The
			// integer division runs first, so a width of 720 gives 144 times 3, which is 432.
			MURP_School_Notice_Reply_Choice_Results results = new MURP_School_Notice_Reply_Choice_Results(
					MURP_School_Notice_Reply_Choice.this, Custom_String
							.splitsString(replycontent),
					MURP_Task.screenWidth / 5 * 3, 200);
			murp_school_notice_choice_results.addView(results,
					MURP_Task.screenWidth / 5 * 3, 200);
			murp_school_notice_choice_text = (LinearLayout) this
					.findViewById(R.id.murp_school_notice_choice_text);
			// Lists the option labels numbered from 1; a null split here throws and is caught
			// below.
			String[][] con = Custom_String.splitsString(answerinfo);
			for (int i = 0; i < con.length; i++) {
				TextView t = new TextView(MURP_School_Notice_Reply_Choice.this);
				t.setTextSize(14);
				t.setText((i + 1) + "：" + con[i][1]);
				murp_school_notice_choice_text.addView(t);
			}
			murp_school_notice_choice_reply_button = (Button) this
					.findViewById(R.id.murp_school_notice_choice_reply_button);
			// The button is hidden because no further answer is taken.
			murp_school_notice_choice_reply_button
					.setVisibility(View.GONE);
		}				
		}catch(Exception e){
			// Records the method name, every field and the exception text through
			// Custom_String.saveString; the screen stays as far as the build got.
			String strCommand = "MURP_School_Notice_Reply_Choice.initlayout";
			String strName = "conid:"+conid+" content:"+content+" type:"+type+" sendtime:"+sendtime+" begintime:"+begintime+" endtime:"+endtime+
						 " multif:"+multif+" answerinfo:"+answerinfo+" title:"+title+" expire:"+expire+" replycontent:"+replycontent+" time:"+time;
			String strRemark = e.toString();
			Custom_String.saveString(strCommand, strName, strRemark);
		}
	}

	/**
	 * Queues task code 98 with conid, and refresh receives the result. The retry buttons shown on
	 * failure also call this.
	 */
	@Override
	public void init() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("conid", conid);
		MURP_Task task = new MURP_Task(98, param);
		MURP_Main_Service.newTask(task);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the list joined in onCreate.
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@Override
	public void refresh(Object... param) {
		if (pd != null) {
			pd.cancel();
		}
		int index = (Integer) param[0];
		switch (index) {
		// If the notice layout is not yet built, shown by the title image still being null, this
		// shows the loading layout with an error text and a retry button. Once the notice is on
		// screen, only a toast appears. A second toast follows in both cases.
		case -100: {
			if (murp_school_notice_choice_reply_title_img == null) {
				this.setContentView(R.layout.murp_school_connect_title);
				ProgressBar p = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
				p.setVisibility(View.GONE);
				RelativeLayout rl = (RelativeLayout) this
						.findViewById(R.id.murp_connect_title_bar);
				rl.setVisibility(View.VISIBLE);
				TextView t = (TextView) this
						.findViewById(R.id.murp_connect_title_content_text);
				t.setText(getResources().getString(
						R.string.murp_school_schedule_hqsb));
				Button b = (Button) this
						.findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(Button.VISIBLE);
				// Retry queues the fetch again and swaps the button for the spinner and a loading
				// text until the next callback.
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MURP_School_Notice_Reply_Choice.this.init();
						((ProgressBar) MURP_School_Notice_Reply_Choice.this
								.findViewById(R.id.murp_connect_title_content_progress))
								.setVisibility(View.VISIBLE);
						((Button) MURP_School_Notice_Reply_Choice.this
								.findViewById(R.id.murp_connect_title_content_refresh))
								.setVisibility(View.GONE);
						TextView t = (TextView) MURP_School_Notice_Reply_Choice.this
								.findViewById(R.id.murp_connect_title_content_text);
						t.setText(MURP_School_Notice_Reply_Choice.this
								.getResources()
								.getString(
										R.string.murp_college_Evaluation_hqsj));
					}
				});
				Button back = (Button) this
						.findViewById(R.id.murp_connect_title_bar_back);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MURP_School_Notice_Reply_Choice.this.finish();
					}
				});
			} else {
				Toast
						.makeText(
								MURP_School_Notice_Reply_Choice.this,
								MURP_School_Notice_Reply_Choice.this.getResources().getString(R.string.murp_school_schedule_wlbgl), 5000)
						.show();
			}
			Toast.makeText(
					MURP_School_Notice_Reply_Choice.this,
					MURP_School_Notice_Reply_Choice.this.getResources()
							.getString(R.string.murp_school_news_hqsb), 2000)
					.show();
			break;
		}
		case WHAT_DID_LOAD_DATA: {
			// The outcome comes from the static MURP_School_Notice.errorCode, so that field must
			// be set before this callback runs.
			if (MURP_School_Notice.errorCode == 0) {
				// The previous map is emptied before the reference is replaced.
				if (this.data != null) {
					this.data.clear();
				}
				// Unchecked cast: in this case param[1] must be a HashMap of String to Object.
				data = (HashMap<String, Object>) param[1];
				// A null or empty map shows a no-data toast and keeps the current screen.
				if ((this.data != null) && (this.data.size() > 0)) {
					initdata(this.data);
					initlayout();
				} else {
					Toast.makeText(
							MURP_School_Notice_Reply_Choice.this,
							MURP_School_Notice_Reply_Choice.this.getResources()
									.getString(R.string.murp_school_notice_zwsj),
							5000).show();
				}
			} else {
				// Shows the same failure screen as the -100 case, with the text chosen by
				// errorCode. Codes -1, -2 and -3 each have their own message; other codes keep the
				// layout's text.
				if (murp_school_notice_choice_reply_title_img == null) {
					this.setContentView(R.layout.murp_school_connect_title);
					ProgressBar p = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					p.setVisibility(View.GONE);
					RelativeLayout rl = (RelativeLayout) this
							.findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);
					TextView t = (TextView) this
							.findViewById(R.id.murp_connect_title_content_text);
					if (MURP_School_Notice.errorCode == -1) {
						t.setText(getResources().getString(
								R.string.murp_school_schedule_zwsj));
					}
					if (MURP_School_Notice.errorCode == -2) {
						t.setText(getResources().getString(
								R.string.murp_school_schedule_hqsb));
					}
					if (MURP_School_Notice.errorCode == -3) {
						t.setText(getResources().getString(
								R.string.murp_school_news_wlbg));
					}
					Button b = (Button) this
							.findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(Button.VISIBLE);
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MURP_School_Notice_Reply_Choice.this.init();
							((ProgressBar) MURP_School_Notice_Reply_Choice.this
									.findViewById(R.id.murp_connect_title_content_progress))
									.setVisibility(View.VISIBLE);
							((Button) MURP_School_Notice_Reply_Choice.this
									.findViewById(R.id.murp_connect_title_content_refresh))
									.setVisibility(View.GONE);
							TextView t = (TextView) MURP_School_Notice_Reply_Choice.this
									.findViewById(R.id.murp_connect_title_content_text);
							t.setText(MURP_School_Notice_Reply_Choice.this
									.getResources()
									.getString(
											R.string.murp_college_Evaluation_hqsj));
						}
					});
					Button back = (Button) this
							.findViewById(R.id.murp_connect_title_bar_back);
					back.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MURP_School_Notice_Reply_Choice.this.finish();
						}
					});
				} else {
					Toast
							.makeText(
									MURP_School_Notice_Reply_Choice.this,
									MURP_School_Notice_Reply_Choice.this.getResources().getString(R.string.murp_school_schedule_wlbgl), 5000)
							.show();
				}
			}
			break;
		}
		case WHAT_DID_REFRESH: {
			if (MURP_School_Notice.errorCode == 0) {
				// Stores the new reply text, so initlayout sees a non-empty reply and builds the
				// results view in place of the form.
				MURP_School_Notice_Reply_Choice.this.replycontent = param[1]
						.toString();
				MURP_School_Notice_Reply_Choice.this.initlayout();
				Toast.makeText(
						MURP_School_Notice_Reply_Choice.this,
						MURP_School_Notice_Reply_Choice.this.getResources()
								.getString(R.string.murp_college_course_hfcg),
						5000).show();
			} else {
				// Only -1 and -2 show a toast; other non-zero codes end silently.
				if (MURP_School_Notice.errorCode == -1) {
					Toast
							.makeText(
									MURP_School_Notice_Reply_Choice.this,
									MURP_School_Notice_Reply_Choice.this.getResources().getString(R.string.murp_college_course_hfsb),
									5000).show();
				}
				if (MURP_School_Notice.errorCode == -2) {
					Toast
							.makeText(
									MURP_School_Notice_Reply_Choice.this,
									MURP_School_Notice_Reply_Choice.this.getResources().getString(R.string.murp_college_course_sjsb),
									5000).show();
				}
			}
			break;
		}
		}
	}

	/**
	 * Logs the click, shows the progress dialog and queues task code 100 with the conid field and
	 * the chosen value. The outcome comes back through refresh as WHAT_DID_REFRESH.
	 */
	private void sendResults(String id, String choicecontent) {
		if (pd == null) {
			pd = new ProgressDialog(MURP_School_Notice_Reply_Choice.this);
		}
		MURP_Click_Sum
				.Insert_Click("s_school_notice_reply_choice_send", MURP_School_Notice_Reply_Choice.this);
		pd.setMessage("正在提交结果");
		pd.show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("conid", MURP_School_Notice_Reply_Choice.this.conid);
		param.put("value", choicecontent);
		MURP_Task task = new MURP_Task(100, param);
		MURP_Main_Service.newTask(task);
	}

}
