/*
 * Shows a school notice screen whose six category pages are child activities embedded in a
 * ViewPager, with six title TextViews acting as tabs. onCreate starts each child through a
 * LocalActivityManager and uses its window's decor view as a pager page, in the same order as the
 * tab indices 0 to 5. Tapping a tab moves the pager, and the page-change listener restyles the
 * tabs, logs a click, calls init() on the matching field and records currIndex. onResume reads
 * currIndex to queue a request for page 1 of that tab's list through MURP_Main_Service.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Schedule_Adapter;

public class MURP_School_Notice extends Activity implements IMurpActivity
{
	// 错误码
	public static int errorCode;

	private Context context;

	// ViewPager
	private ViewPager pager;
	/**
	 * Hosts the six child activities. The true argument puts it in single mode, so only one child
	 * is resumed at a time.
	 */
	private LocalActivityManager manager;

	/**
	 * These instances are created with new in initPagerViewer. Only their getClass() builds the
	 * Intents. The same objects receive init() calls and the method resets in onResume.
	 */
	private MURP_School_Notice_All notice_all;
	private MURP_School_Notice_Notify notice_notify;
	private MURP_School_Notice_Survey notice_survey;
	private MURP_School_Notice_Vote notice_vote;
	private MURP_School_Notice_Lecture notice_lecture;
	private MURP_School_Notice_Exercise notice_exercise;

	private TextView all;
	private TextView notify;
	private TextView survey;
	private TextView vote;
	private TextView lecture;
	private TextView exercise;

	/**
	 * Index of the selected page, 0 to 5. Only onPageSelected updates it, and onResume reads it to
	 * choose which list to re-request.
	 */
	private int currIndex = 0;

	/**
	 * Pager pages in tab order, so the view at position i belongs to the tab whose listener was
	 * built with index i.
	 */
	final ArrayList<View> list = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_school_notice);

		context = this;
		manager = new LocalActivityManager(this, true);
		// The manager must get the create dispatch before getView starts any child activity
		// through it.
		manager.dispatchCreate(savedInstanceState);

		// initPagerViewer creates notice_all, so it must run before notice_all.init() on the next
		// line, or that call would hit a null field.
		initTextView();
		initPagerViewer();
		// The page listener is attached only after setCurrentItem(0), so page 0 never gets
		// onPageSelected at startup. This call and the highlighting at the end of initTextView
		// stand in for that first selection.
		notice_all.init();

		MURP_Click_Sum.Insert_Click("s_schoolnotice", this); // 插入点击率方法

		// Adds this activity to the service's shared static list of activities.
		MURP_Main_Service.allActivity.add(this);
	}

	/** 按当前页重新请求第一页数据 */
	@Override
	protected void onResume()
	{
		super.onResume();
		MURP_Task task = null;

		// Every refresh asks for the first page. For example, with currIndex 2, the survey field's
		// method is set to 0 and a task with code 89 and pagenow=1 is queued.
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		tparam.put("pagenow", 1);

		// Task codes go up by two per tab: tab 0 uses 85, tab 1 uses 87, and so on to tab 5 with
		// 95.
		switch (currIndex)
		{
			case 0:
				notice_all.method = 0;
				task = new MURP_Task(85, tparam);
				break;
			case 1:
				notice_notify.method = 0;
				task = new MURP_Task(87, tparam);
				break;
			case 2:
				notice_survey.method = 0;
				task = new MURP_Task(89, tparam);
				break;
			case 3:
				notice_vote.method = 0;
				task = new MURP_Task(91, tparam);
				break;
			case 4:
				notice_lecture.method = 0;
				task = new MURP_Task(93, tparam);
				break;
			case 5:
				notice_exercise.method = 0;
				task = new MURP_Task(95, tparam);
				break;
		}
		// The task stays null only if currIndex is outside 0 to 5. The pager holds exactly six
		// pages, so onPageSelected never stores such a value.
		if (task != null)
			MURP_Main_Service.newTask(task);

		// Sets a static field shared by every MURP_Task, after the task for this screen is queued.
		MURP_Task.className = "MURP_School_Notice";
	}

	/**
	 * Required by IMurpActivity; does nothing here, because the child pages load their own
	 * content.
	 */
	@Override
	public void init()
	{}

	/**
	 * Required by IMurpActivity; this activity ignores refresh calls and their parameters.
	 */
	@Override
	public void refresh(Object... param)
	{}

	private void initTextView()
	{
		all = (TextView) findViewById(R.id.murp_school_notice_title_all);
		notify = (TextView) findViewById(R.id.murp_school_notice_title_notify);
		survey = (TextView) findViewById(R.id.murp_school_notice_title_survey);
		vote = (TextView) findViewById(R.id.murp_school_notice_title_vote);
		lecture = (TextView) findViewById(R.id.murp_school_notice_title_lecture);
		exercise = (TextView) findViewById(R.id.murp_school_notice_title_exercise);

		all.setOnClickListener(new MyOnClickListener(0));
		notify.setOnClickListener(new MyOnClickListener(1));
		survey.setOnClickListener(new MyOnClickListener(2));
		vote.setOnClickListener(new MyOnClickListener(3));
		lecture.setOnClickListener(new MyOnClickListener(4));
		exercise.setOnClickListener(new MyOnClickListener(5));

		// Highlights the first tab by hand, matching the pager's starting page 0.
		all.setTextColor(getResources().getColor(R.color.StringColo));
		all.setBackgroundResource(R.drawable.schedule_title_0_t);
	}

	private void initPagerViewer()
	{
		pager = (ViewPager) findViewById(R.id.murp_school_notice_pager);

		notice_all = new MURP_School_Notice_All();
		notice_notify = new MURP_School_Notice_Notify();
		notice_survey = new MURP_School_Notice_Survey();
		notice_vote = new MURP_School_Notice_Vote();
		notice_lecture = new MURP_School_Notice_Lecture();
		notice_exercise = new MURP_School_Notice_Exercise();

		// Each call starts one child activity under a distinct id. Adding them in this order ties
		// page position to tab index.
		list.add(getView("MURP_School_Notice_All",
				new Intent(context, notice_all.getClass())));
		list.add(getView("MURP_School_Notice_Notify",
				new Intent(context, notice_notify.getClass())));
		list.add(getView("MURP_School_Notice_Survey",
				new Intent(context, notice_survey.getClass())));
		list.add(getView("MURP_School_Notice_Vote",
				new Intent(context, notice_vote.getClass())));
		list.add(getView("MURP_School_Notice_Lecture",
				new Intent(context, notice_lecture.getClass())));
		list.add(getView("MURP_School_Notice_Exercise",
				new Intent(context, notice_exercise.getClass())));

		// The adapter is given the list of six decor views to serve as pages.
		pager.setAdapter(new MURP_School_Schedule_Adapter(list));
		pager.setCurrentItem(0);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private View getView(String id, Intent intent)
	{
		// Starts, or reuses for an existing id, the child activity and returns its window's root
		// view, so the child's whole layout becomes a pager page.
		return manager.startActivity(id, intent).getDecorView();
	}

	public class MyOnClickListener implements View.OnClickListener
	{

		/**
		 * The page this tab selects, fixed when the listener is built.
		 */
		private int index = 0;

		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			// ViewPager calls onPageSelected only when the current item changes, so tapping the
			// tab that is already selected causes no restyle or click log.
			pager.setCurrentItem(index);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		public void onPageScrollStateChanged(int arg0)
		{

		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		/**
		 * Fires after a swipe or tab tap settles on a new page. Each case follows the same steps:
		 * init the matching field, log a click, and paint the tabs.
		 */
		public void onPageSelected(int index)
		{

			// In each case the selected tab gets StringColo and its _t drawable, and the other
			// five get StringGray and _f drawables. The drawable family depends on tab position: 0
			// for the first tab, 2 for the last, 1 for the four in the middle.
			switch (index)
			{
				case 0:
					notice_all.init();
					MURP_Click_Sum
							.Insert_Click("s_school_notice_notice_all", MURP_School_Notice.this);
					all.setTextColor(getResources().getColor(
							R.color.StringColo));
					all.setBackgroundResource(R.drawable.schedule_title_0_t);
					notify.setTextColor(getResources().getColor(
							R.color.StringGray));
					notify.setBackgroundResource(R.drawable.schedule_title_1_f);
					survey.setTextColor(getResources().getColor(
							R.color.StringGray));
					survey.setBackgroundResource(R.drawable.schedule_title_1_f);
					vote.setTextColor(getResources().getColor(
							R.color.StringGray));
					vote.setBackgroundResource(R.drawable.schedule_title_1_f);
					lecture.setTextColor(getResources().getColor(
							R.color.StringGray));
					lecture.setBackgroundResource(R.drawable.schedule_title_1_f);
					exercise.setTextColor(getResources().getColor(
							R.color.StringGray));
					exercise.setBackgroundResource(R.drawable.schedule_title_2_f);
					break;
				case 1:
					notice_notify.init();
					MURP_Click_Sum
							.Insert_Click("s_school_notice_notice_notify", MURP_School_Notice.this);
					notify.setTextColor(getResources().getColor(
							R.color.StringColo));
					notify.setBackgroundResource(R.drawable.schedule_title_1_t);
					all.setTextColor(getResources().getColor(R.color.StringGray));
					all.setBackgroundResource(R.drawable.schedule_title_0_f);
					survey.setTextColor(getResources().getColor(
							R.color.StringGray));
					survey.setBackgroundResource(R.drawable.schedule_title_1_f);
					vote.setTextColor(getResources().getColor(
							R.color.StringGray));
					vote.setBackgroundResource(R.drawable.schedule_title_1_f);
					lecture.setTextColor(getResources().getColor(
							R.color.StringGray));
					lecture.setBackgroundResource(R.drawable.schedule_title_1_f);
					exercise.setTextColor(getResources().getColor(
							R.color.StringGray));
					exercise.setBackgroundResource(R.drawable.schedule_title_2_f);
					break;
				case 2:
					notice_survey.init();
					MURP_Click_Sum
							.Insert_Click("s_school_notice_notice_survey", MURP_School_Notice.this);
					survey.setTextColor(getResources().getColor(
							R.color.StringColo));
					survey.setBackgroundResource(R.drawable.schedule_title_1_t);
					all.setTextColor(getResources().getColor(R.color.StringGray));
					all.setBackgroundResource(R.drawable.schedule_title_0_f);
					notify.setTextColor(getResources().getColor(
							R.color.StringGray));
					notify.setBackgroundResource(R.drawable.schedule_title_1_f);
					vote.setTextColor(getResources().getColor(
							R.color.StringGray));
					vote.setBackgroundResource(R.drawable.schedule_title_1_f);
					lecture.setTextColor(getResources().getColor(
							R.color.StringGray));
					lecture.setBackgroundResource(R.drawable.schedule_title_1_f);
					exercise.setTextColor(getResources().getColor(
							R.color.StringGray));
					exercise.setBackgroundResource(R.drawable.schedule_title_2_f);
					break;
				case 3:
					notice_vote.init();
					MURP_Click_Sum.Insert_Click("s_school_notice_notice_vote", MURP_School_Notice.this);
					vote.setTextColor(getResources().getColor(
							R.color.StringColo));
					vote.setBackgroundResource(R.drawable.schedule_title_1_t);
					all.setTextColor(getResources().getColor(R.color.StringGray));
					all.setBackgroundResource(R.drawable.schedule_title_0_f);
					notify.setTextColor(getResources().getColor(
							R.color.StringGray));
					notify.setBackgroundResource(R.drawable.schedule_title_1_f);
					survey.setTextColor(getResources().getColor(
							R.color.StringGray));
					survey.setBackgroundResource(R.drawable.schedule_title_1_f);
					lecture.setTextColor(getResources().getColor(
							R.color.StringGray));
					lecture.setBackgroundResource(R.drawable.schedule_title_1_f);
					exercise.setTextColor(getResources().getColor(
							R.color.StringGray));
					exercise.setBackgroundResource(R.drawable.schedule_title_2_f);
					break;
				case 4:
					notice_lecture.init();
					MURP_Click_Sum
							.Insert_Click("s_school_notice_notice_lecture", MURP_School_Notice.this);
					lecture.setTextColor(getResources().getColor(
							R.color.StringColo));
					lecture.setBackgroundResource(R.drawable.schedule_title_1_t);
					all.setTextColor(getResources().getColor(R.color.StringGray));
					all.setBackgroundResource(R.drawable.schedule_title_0_f);
					notify.setTextColor(getResources().getColor(
							R.color.StringGray));
					notify.setBackgroundResource(R.drawable.schedule_title_1_f);
					survey.setTextColor(getResources().getColor(
							R.color.StringGray));
					survey.setBackgroundResource(R.drawable.schedule_title_1_f);
					vote.setTextColor(getResources().getColor(
							R.color.StringGray));
					vote.setBackgroundResource(R.drawable.schedule_title_1_f);
					exercise.setTextColor(getResources().getColor(
							R.color.StringGray));
					exercise.setBackgroundResource(R.drawable.schedule_title_2_f);
					break;
				case 5:
					notice_exercise.init();
					MURP_Click_Sum
							.Insert_Click("s_school_notice_notice_exercise", MURP_School_Notice.this);
					exercise.setTextColor(getResources().getColor(
							R.color.StringColo));
					exercise.setBackgroundResource(R.drawable.schedule_title_2_t);
					all.setTextColor(getResources().getColor(R.color.StringGray));
					all.setBackgroundResource(R.drawable.schedule_title_0_f);
					notify.setTextColor(getResources().getColor(
							R.color.StringGray));
					notify.setBackgroundResource(R.drawable.schedule_title_1_f);
					survey.setTextColor(getResources().getColor(
							R.color.StringGray));
					survey.setBackgroundResource(R.drawable.schedule_title_1_f);
					vote.setTextColor(getResources().getColor(
							R.color.StringGray));
					vote.setBackgroundResource(R.drawable.schedule_title_1_f);
					lecture.setTextColor(getResources().getColor(
							R.color.StringGray));
					lecture.setBackgroundResource(R.drawable.schedule_title_1_f);
					break;
			}
			// Stored after the switch, so any later onResume re-requests the list for the page now
			// shown.
			currIndex = index;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// Back is consumed by returning true, so the default finish never runs;
		// MURP_Main_Service.promptExit is called with this activity's context instead.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MURP_Main_Service.promptExit(context);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
