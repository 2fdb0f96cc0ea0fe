/*
 * Shows a timetable screen that loads its data through MURP_Main_Service. On start it shows a
 * loading layout, adds itself to MURP_Main_Service.allActivity and queues task 137 with type 1.
 * The result comes back through refresh, where param[0] picks the case and param[1] carries the
 * data. The static errorCode is reset to 0 before each request and read in refresh to choose
 * between success and a message. On success a MURP_School_Schedule_Timetable_View is built once
 * and handed the data. A failure before that view exists shows a message with a retry button; a
 * failure after it only raises a toast.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Context;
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

public class MURP_School_Schedule_Timetable_Next extends Activity implements IMurpActivity {
	private MURP_School_Schedule_Timetable_View myView;
	private Context con;
	/**
	 * Public and static; refresh reads it alongside param, and the codes -1, -2 and -3 each select
	 * a different message.
	 */
	public static int  errorCode;
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.murp_school_connect_title);
        con=this;
        MURP_Main_Service.allActivity.add(this);
        init();
    } 
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key asks through promptExit instead of closing, and returning true consumes the
		// event.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			MURP_Main_Service.promptExit(con);
            return true;
         }
         return super.onKeyDown(keyCode, event);
	}
	public void init(){
		// The request is only queued while no timetable view exists, so a resume after data is
		// shown sends nothing.
		if(myView==null){
			MURP_School_Schedule_Timetable_Next.errorCode=0;
			HashMap<String, Integer> tparam=new HashMap<String, Integer>();
			tparam.put("type", 1);
			MURP_Task  task=new MURP_Task(137,tparam);
			MURP_Main_Service.newTask(task);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
		MURP_Task.className="MURP_School_Schedule_Timetable_Next";
	}
	@Override
	public void refresh(Object... param) {
		int index=(Integer)param[0];
		switch(index){
		case 0://初始化界面
			// Both errorCode 0 and non-null data are required here; anything else falls into the
			// error branch below.
			if(errorCode==0&&param[1]!=null){
				if(myView==null){
					// The view is built with mode 1 and then reused, so each later result only
					// goes through refresh(3, data).
					myView=new MURP_School_Schedule_Timetable_View(con,1);
			        setContentView(myView);
				}
				myView.refresh(3,param[1]);
				break;
			}else{
				// The error layout is only used before a timetable exists; once it does, a toast
				// leaves the current timetable on screen.
				if(myView==null){
					setContentView(R.layout.murp_school_connect_title);
					ProgressBar pb=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
					// A code other than -1, -2 or -3 leaves the layout's default text in place.
					if(errorCode==-1){
						t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
					}
					if(errorCode==-2){
						t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
					}
					if(errorCode==-3){
						t.setText(getResources().getString(R.string.murp_school_news_wlbg));
					}
					Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
					b.setVisibility(View.VISIBLE);
					b.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// myView is still null here, so init queues a fresh request, and
							// reloading the layout brings back the progress bar.
							init();
							setContentView(R.layout.murp_school_connect_title);
						}});
					break;
				}else{
					Toast.makeText(con,getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
					break;
				}
			}
			
		case 1://刷新课表
			// Unlike case 0, this case tests only errorCode, not param[1].
			if(errorCode==0){
				if(myView==null){
					myView=new MURP_School_Schedule_Timetable_View(con,1);
			        setContentView(myView);
				}
				myView.refresh(3,param[1]);
				break;
			}else{
				Toast.makeText(con,getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				break;
			}
		// This case shows one fixed message whatever errorCode holds.
		case -100://网络异常
			if(myView==null){
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar pb=(ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
				pb.setVisibility(View.GONE);
				TextView t=(TextView)findViewById(R.id.murp_connect_title_content_text);
				
				t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
				Button b=(Button)findViewById(R.id.murp_connect_title_content_refresh);
				b.setVisibility(View.VISIBLE);
				b.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						init();
						setContentView(R.layout.murp_school_connect_title);
					}});
				break;
			}else{
				Toast.makeText(con,getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
				break;
			}
		}

	}

}
