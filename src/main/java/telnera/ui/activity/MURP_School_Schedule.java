/*
 * Hosts three child activities as pages of a ViewPager and keeps three header buttons in step with
 * the visible page. A LocalActivityManager starts each child, and the pager shows the child
 * window's decor view as its page. A button click moves the pager, and a page change records a
 * click through MURP_Click_Sum and recolours the buttons. The manager must be created and given
 * dispatchCreate before the pages are built, and it is destroyed along with this screen. The back
 * key asks MURP_Main_Service to prompt for exit, and the header's visible height is published in
 * MURP_Task.scheduletab.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_Schedule_Adapter;

public class MURP_School_Schedule extends Activity implements IMurpActivity
{
	//本功能的上下文
	public static Context context = null;
	//存储Activity集合
	private LocalActivityManager manager = null;
	private ViewPager pager = null;
	private Button today, timetable, next;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.murp_school_schedule);
    	context = this;
        //生成Activity管理器
        manager = new LocalActivityManager(this, true);
        // The manager needs dispatchCreate before getView can start children through it, so this
        // must come before initPagerViewer.
        manager.dispatchCreate(savedInstanceState);
    	// The buttons are set up first because the page listener attached in initPagerViewer
    	// changes them.
    	initTextView();
    	initPagerViewer();
    }

	//初始化三个头部文本
	private void initTextView()
	{
		today = (Button)findViewById(R.id.murp_school_schedule_title_today);
		timetable = (Button)findViewById(R.id.murp_school_schedule_title_timetable);
		next = (Button)findViewById(R.id.murp_school_schedule_title_next);
		today.setOnClickListener(new MyOnClickListener(0));
		timetable.setOnClickListener(new MyOnClickListener(1));
		next.setOnClickListener(new MyOnClickListener(2));
		// The page listener is attached only after setCurrentItem(0), so the first tab's highlight
		// has to be set here directly.
		today.setTextColor(getResources().getColor(R.color.StringColo));
		today.setBackgroundResource(R.drawable.schedule_title_0_t);
	}

	//ViewPager的初始化
	private void initPagerViewer()
	{
		pager = (ViewPager)findViewById(R.id.murp_school_schedule_pager);
		ArrayList<View> list = new ArrayList<View>();
		// Pages are added in the order today, timetable, next, which matches the indices 0, 1 and
		// 2 given to the buttons and handled in onPageSelected.
		list.add(getView("MURP_School_Schedule_Today", new Intent(this, MURP_School_Schedule_Today.class)));
		list.add(getView("MURP_School_Schedule_Timetable", new Intent(this, MURP_School_Schedule_Timetable.class)));
		list.add(getView("MURP_School_Schedule_Timetable_Next", new Intent(this, MURP_School_Schedule_Timetable_Next.class)));
	    pager.setAdapter(new MURP_School_Schedule_Adapter(list));
	    pager.setCurrentItem(0);
	    pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private View getView(String id, Intent intent)
	{
        // Starts the child activity under the given id and returns its window's top-level view,
        // which becomes a pager page.
        return manager.startActivity(id, intent).getDecorView();
    }
	
	//按键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MURP_Main_Service.promptExit(this);
			//事件已被客户化处理，不需要进一步处理
			return true;
		}
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * init and refresh are empty because this host sends no requests of its own.
	 */
	@Override
	public void init()
	{
		
	}
	
	@Override
	public void refresh(Object... param)
	{
		
	}
    
	//ViewPager监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
	    public void onPageSelected(int position)
		{
			// Each case counts the visit under its own key, highlights the selected button and
			// greys the other two; a position outside 0 to 2 changes nothing.
			switch (position)
			{
				case 0:
			        MURP_Click_Sum.Insert_Click("s_school_schedule_today", MURP_School_Schedule.this);
					today.setTextColor(getResources().getColor(R.color.StringColo));
					today.setBackgroundResource(R.drawable.schedule_title_0_t);
					timetable.setTextColor(getResources().getColor(R.color.StringGray));
					timetable.setBackgroundResource(R.drawable.schedule_title_1_f);
					next.setTextColor(getResources().getColor(R.color.StringGray));
					next.setBackgroundResource(R.drawable.schedule_title_2_f);
					break;
				case 1:
			        MURP_Click_Sum.Insert_Click("s_school_schedule_timetable", MURP_School_Schedule.this);
					timetable.setTextColor(getResources().getColor(R.color.StringColo));
					timetable.setBackgroundResource(R.drawable.schedule_title_1_t);
					today.setTextColor(getResources().getColor(R.color.StringGray));
					today.setBackgroundResource(R.drawable.schedule_title_0_f);
					next.setTextColor(getResources().getColor(R.color.StringGray));
					next.setBackgroundResource(R.drawable.schedule_title_2_f);
					break;
				case 2:
			        MURP_Click_Sum.Insert_Click("s_school_schedule_timetable_next", MURP_School_Schedule.this);
					next.setTextColor(getResources().getColor(R.color.StringColo));
					next.setBackgroundResource(R.drawable.schedule_title_2_t);
					today.setTextColor(getResources().getColor(R.color.StringGray));
					today.setBackgroundResource(R.drawable.schedule_title_0_f);
					timetable.setTextColor(getResources().getColor(R.color.StringGray));
					timetable.setBackgroundResource(R.drawable.schedule_title_1_f);
					break;
			}
	    }

		@Override
	    public void onPageScrollStateChanged(int arg0)
		{
			
	    }

		@Override
	    public void onPageScrolled(int arg0, float arg1, int arg2)
		{
	        
	    }
    }
	
	public class MyOnClickListener implements View.OnClickListener
	{
		/**
		 * Pager index that this button selects.
		 */
		private int index = 0;
		public MyOnClickListener(int i)
		{
			index = i;
		}
		@Override
	    public void onClick(View v)
		{
			pager.setCurrentItem(index);
	    }
    }

	//获取视窗位置
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The rect comes from getLocalVisibleRect, so its height is the visible height of the
		// header layout; the value is stored on every focus change, including when focus is lost.
		Rect globeRect1 = new Rect();
		RelativeLayout linearLayout = (RelativeLayout)findViewById(R.id.murp_school_schedule_title_layout);
		linearLayout.getLocalVisibleRect(globeRect1);
		MURP_Task.scheduletab = globeRect1.height();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// The three pages are torn down with the screen that hosts them.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
