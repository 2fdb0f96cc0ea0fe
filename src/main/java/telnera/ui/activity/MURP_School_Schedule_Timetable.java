/*
 * Loads a timetable through a MURP_Main_Service task and shows it in a
 * MURP_School_Schedule_Timetable_View once data arrives. init queues task 77 with type 0 while no
 * view exists. refresh gets a response type and the data: on the first success it creates the view
 * and hands it the data, and on failure it shows an error page with a retry button. The myView
 * field also serves as the loaded flag, and the static errorCode decides which message is shown.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.view.MURP_School_Schedule_Timetable_View;

public class MURP_School_Schedule_Timetable extends Activity implements IMurpActivity
{
	private MURP_School_Schedule_Timetable_View myView;
	/**
	 * Shared static status; init clears it to 0 before each request, and refresh reads it.
	 */
	public static int errorCode=0;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // The loading layout stays until the first answer replaces it.
        setContentView(R.layout.murp_school_connect_title);
        MURP_Main_Service.allActivity.add(this);
        init();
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

	@Override
	public void init()
	{
		// Requests only while no timetable view exists, so once the view is built, a resume does
		// not reload.
		if (myView == null)
		{
			errorCode = 0;
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("type", 0);
			MURP_Task task = new MURP_Task(77, tparam);
			MURP_Main_Service.newTask(task);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		init();
		// Records this screen's name in the shared MURP_Task.className on each resume.
		MURP_Task.className = "MURP_School_Schedule_Timetable";
	}
	

	// param[0]: response type, param[1]: timetable data
	@Override
	public void refresh(Object... param)
	{
		switch ((Integer)param[0])
		{
			case 0:
				// Case 0 needs both a zero status and data; if either is missing, the error path
				// runs.
				if (errorCode == 0 && param[1] != null)
				{
					if (myView == null)
					{
						// The view is created once and then reused; later answers only pass
						// through its refresh with code 3.
						myView = new MURP_School_Schedule_Timetable_View(this, 0);
						this.setContentView(myView);
					}
					myView.refresh(3, param[1]);
				}
				else
				{
					if (myView == null)
					{
						this.setContentView(R.layout.murp_school_connect_title);
						ProgressBar pbar=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
						pbar.setVisibility(View.GONE);
						TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
						// -1, -2 and -3 each pick a message; any other code keeps the layout's
						// default text.
						if(errorCode==-1)
						{
							t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
						}
						if(errorCode==-2)
						{
							t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
						}
						if(errorCode==-3)
						{
							t.setText(getResources().getString(R.string.murp_school_schedule_wlbgl));
						}
						Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
						b.setVisibility(View.VISIBLE);
						b.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{									
								init();
								// Retry queues the request again and resets the screen to the
								// plain loading layout.
								MURP_School_Schedule_Timetable.this.setContentView(R.layout.murp_school_connect_title);
							}
						});
					}
					else
					{
						// When a timetable is already shown, a failure leaves it in place and only
						// shows a message.
						Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
					}
				}
				break;
			// request failed
			case -100:
				if (myView == null)
				{
					this.setContentView(R.layout.murp_school_connect_title);	
					ProgressBar pbar=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
					pbar.setVisibility(View.GONE);
					TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
					Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{									
							init();
							MURP_School_Schedule_Timetable.this.setContentView(R.layout.murp_school_connect_title);
						}
					});
				}
				else
				{
					Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				}
				break;
			case 1:
				// Follows case 0's success path but checks only errorCode.
				if (errorCode == 0)
				{
					if (myView == null)
					{
						myView = new MURP_School_Schedule_Timetable_View(this, 0);
						this.setContentView(myView);
					}
					myView.refresh(3, param[1]);
				}
				else
				{
					Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				}
				break;
		}
	}
}
