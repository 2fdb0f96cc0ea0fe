/*
 * Shows one lecture's check-in details, taken from intent extras, and submits a typed auth code
 * together with the check-in id. The submit button shows a progress dialog and posts task 144 with
 * "authcode" and "qdztid". The reply comes back through refresh: code -100 shows a toast, and code
 * 0 shows either an error toast chosen by the static errorCode or a dialog holding the returned
 * text. Closing that dialog finishes the screen only when the text contains "成功".
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

public class MURP_School_My_College_Lecture_Check_List_Content extends Activity implements IMurpActivity{
	public static final int WHAT_DID_LOAD_DATA = 0;
	public static final int WHAT_DID_REFRESH = 1;
	/**
	 * This static field is read only in refresh, after a non-empty reply, and this class never
	 * assigns it, so its value comes from outside the activity.
	 */
	public static int errorCode = 0;
	private TextView murp_school_college_roll_call_content_bar_text,
				     murp_school_college_roll_call_content_title_text,
				     murp_school_college_roll_call_content_teacher_title,
				     murp_school_college_roll_call_content_class_title,
				     murp_school_college_roll_call_content_text,
				     murp_school_notice_choice_reply_time_content;
	private Button murp_school_college_roll_call_content_bar_back,
				   murp_school_notice_choice_reply_button;
	private ImageView murp_school_college_roll_call_content_title_img,
					  murp_school_college_roll_call_content_teacher_img,
					  murp_school_college_roll_call_content_class_img;
	private EditText murp_school_college_roll_call_content_authcode;
	private ProgressDialog pd;
	private String lesson,
			       xiaoli_xuenian,
			       teachername,
			       begintime,
			       qdztid,
			       classroom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getString returns null for a missing key. The list screen sends more keys than these
		// six, but only these are read here.
		Bundle b = this.getIntent().getExtras();		
		lesson = b.getString("lesson");
		xiaoli_xuenian = b.getString("xiaoli_xuenian");
		teachername = b.getString("teachername");
		begintime = b.getString("begintime");
		qdztid = b.getString("qdztid");
		classroom = b.getString("classroom");
		MURP_Main_Service.allActivity.add(this);
		setContentView(R.layout.murp_school_my_college_roll_call_list);
		murp_school_college_roll_call_content_bar_text = (TextView) findViewById(R.id.murp_school_college_roll_call_content_bar_text);
		murp_school_college_roll_call_content_bar_text.setText(this.getResources().getString(R.string.murp_school_my_college_qd));
		murp_school_college_roll_call_content_bar_back = (Button) findViewById(R.id.murp_school_college_roll_call_content_bar_back);
		murp_school_college_roll_call_content_bar_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		murp_school_college_roll_call_content_title_img = (ImageView) findViewById(R.id.murp_school_college_roll_call_content_title_img);
		murp_school_college_roll_call_content_title_img.setBackgroundResource(R.drawable.detailed_course);
		murp_school_college_roll_call_content_title_text = (TextView) findViewById(R.id.murp_school_college_roll_call_content_title_text);
		murp_school_college_roll_call_content_title_text.setText(lesson);
		murp_school_college_roll_call_content_class_img = (ImageView) findViewById(R.id.murp_school_college_roll_call_content_class_img);
		murp_school_college_roll_call_content_class_img.setBackgroundResource(R.drawable.detailed_teacher);
		murp_school_college_roll_call_content_class_title = (TextView) findViewById(R.id.murp_school_college_roll_call_content_class_title);
		murp_school_college_roll_call_content_class_title.setText(this.getResources().getString(R.string.murp_college_Evaluation_js));
		murp_school_notice_choice_reply_time_content = (TextView) findViewById(R.id.murp_school_notice_choice_reply_time_content);
		murp_school_notice_choice_reply_time_content.setText(teachername);
		murp_school_college_roll_call_content_teacher_img = (ImageView) findViewById(R.id.murp_school_college_roll_call_content_teacher_img);
		murp_school_college_roll_call_content_teacher_img.setBackgroundResource(R.drawable.detailed_plan);
		murp_school_college_roll_call_content_teacher_title = (TextView) findViewById(R.id.murp_school_college_roll_call_content_teacher_title);
		murp_school_college_roll_call_content_teacher_title.setText(this.getResources().getString(R.string.murp_school_course_ap));		
		murp_school_college_roll_call_content_text = (TextView) findViewById(R.id.murp_school_college_roll_call_content_text);
		// Builds one line in the order time label + begintime + place label + classroom + label +
		// xiaoli_xuenian. A missing extra shows up as the text "null" through string
		// concatenation.
		murp_school_college_roll_call_content_text.setText(this.getResources().getString(R.string.murp_college_Examination_time) + 								
			    										   begintime + 
			    										   this.getResources().getString(R.string.murp_college_course_skdd)+
			    										   classroom +
			    										   this.getResources().getString(R.string.murp_college_course_skjj)+
			    										   xiaoli_xuenian);
		murp_school_college_roll_call_content_authcode = (EditText) findViewById(R.id.murp_school_college_roll_call_content_authcode);
		murp_school_college_roll_call_content_authcode.setHint(this.getResources().getString(R.string.murp_college_roll_sryz));
		murp_school_notice_choice_reply_button = (Button) findViewById(R.id.murp_school_notice_choice_reply_button);
		murp_school_notice_choice_reply_button.setText(this.getResources().getString(R.string.murp_college_course_tj));
		murp_school_notice_choice_reply_button.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A submission is sent only for non-empty text; an empty field shows a toast and
				// posts nothing.
				if(murp_school_college_roll_call_content_authcode != null){
					String authcode = murp_school_college_roll_call_content_authcode.getText().toString();
					if(authcode != null && !authcode.equals("")){
						if (pd == null) {
							pd = new ProgressDialog(MURP_School_My_College_Lecture_Check_List_Content.this);
						}
						pd.setMessage("正在提交，请稍后。");
						pd.show();
						HashMap<String, String> tparam = new HashMap<String, String>();
						// qdztid is the row's own id or the id returned by task 155, whichever the
						// list screen passed on.
						tparam.put("authcode",authcode);
						tparam.put("qdztid",qdztid);
						MURP_Task task = new MURP_Task(144, tparam);
						MURP_Main_Service.newTask(task);
					}else{
						Toast.makeText(MURP_School_My_College_Lecture_Check_List_Content.this,"请正确输入教师给出的验证码，谢谢！", 2000).show();
					}
				}
			}
		});	
		init();
		// Records a click under the key "s_school_notice_reply_choice" each time the screen is
		// created.
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_choice", this);
    }
    
	@Override
	public void init() {
		
	}
	
	@Override
	protected void onDestroy() {
		// Removes the activity from the shared list that onCreate added it to.
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	@Override
	public void refresh(Object... param) {
		// Any reply, including an error, closes the submit progress dialog first.
		if (pd != null) {
			pd.cancel();
		}
		// param[0] must be an Integer. Codes other than -100 and 0 only close the dialog.
		int index = (Integer) param[0];
		switch (index) {
		case -100:			
			Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_sjsh), 2000).show();;				
			break;
		case 0:			
			// errorCode is checked only when some reply text came back; a null or empty reply gets
			// the general failure message.
			if (param[1] == null || param[1].toString().equals("")) {
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_roll_fm), 5000).show();
			} else {
				if(errorCode == -1){
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_roll_tjsb), 5000).show();
					// This break leaves the whole switch, so no result dialog is shown for this
					// error.
					break;
				}
				if(errorCode == -2){
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_course_sjcl), 5000).show();
					break;
				}
				final String result = param[1].toString();
				// The dialog is shown first and its window content is then replaced by the custom
				// layout, so its views are found through window.findViewById.
				final AlertDialog dlg = new AlertDialog.Builder(
						MURP_School_My_College_Lecture_Check_List_Content.this).create();
				dlg.show();       
				Window window = dlg.getWindow(); 
				window.setContentView(R.layout.semesterxk_dialog);
				TextView semesterxk_alert_dialog_title = (TextView) window.findViewById(R.id.semesterxk_dialog_title);
				semesterxk_alert_dialog_title.setText(this.getResources().getString(R.string.murp_college_Evaluation_fhjg));						
				TextView semesterxk_alert_dialog_xkkh = (TextView) window.findViewById(R.id.semesterxk_dialog_xkkh);
				semesterxk_alert_dialog_xkkh.setText(result);						
				LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window.findViewById(R.id.semesterxk_dialog_ok);
				TextView semesterxk_alert_dialog_ok_text = (TextView) window.findViewById(R.id.semesterxk_dialog_ok_text);
				semesterxk_alert_dialog_ok_text.setText(this.getResources().getString(R.string.murp_college_Evaluation_qd));
				semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
				semesterxk_alert_dialog_ok.setOnClickListener(new OnClickListener() {      
					@Override
					public void onClick(View v) {
						// Success is detected by the substring "成功" in the reply. A reply
						// containing it closes the dialog and finishes the screen back to the
						// list. Any other text only closes the dialog, so the user can enter the
						// code again.
						if (result.contains("成功")) {
							dlg.dismiss();
							finish();
						} else {
							dlg.dismiss();
						}
					}
				});
			}
			break;
		}
	}
}
