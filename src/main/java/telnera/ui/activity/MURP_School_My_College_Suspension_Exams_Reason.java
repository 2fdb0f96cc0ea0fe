/*
 * Collects a typed reason for an exam request and submits it as task 162, with "ksqid" and "hkyy"
 * as parameters, through MURP_Main_Service. onCreate reads four intent extras (title, ksqid, hkyy,
 * type), wires the back and submit buttons, and sets up the text box according to type. The
 * activity adds itself to the shared MURP_Main_Service.allActivity list and removes itself in
 * onDestroy. The outcome of a submit arrives in refresh(), which closes the waiting dialog and
 * branches on the status in param[0] and then on the static errorCode.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.HashMap;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 添加申请理由页面
 */
public class MURP_School_My_College_Suspension_Exams_Reason extends Activity implements IMurpActivity{
	/**标题头*/
	private TextView OpinionText;
	/**返回按钮*/
	private Button btback;
	/**提交按钮*/
	private Button btsubmit;
	/**理由内容*/
	private EditText etext;
	/**等待层*/
	private MURP_Progress_Dialog pd;
	private String title="";
	private String ksqid="";
	private String hkyy="";
	private String type="";
	/**返回码*/
	public static int errorCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent(); 
        // Each of the four extras must be present, because calling toString() on a missing one
        // throws NullPointerException before the layout is set.
        title=intent.getSerializableExtra("title").toString() ; 
        ksqid=intent.getSerializableExtra("ksqid").toString() ; 
        hkyy=intent.getSerializableExtra("hkyy").toString() ; 
        type=intent.getSerializableExtra("type").toString() ; 
		setContentView(R.layout.murp_school_my_college_suspension_exams_reason);
		btback=(Button)findViewById(R.id.murp_school_my_college_suspension_exams_reason_back);
		btback.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Back calls onDestroy directly, which unregisters the activity from allActivity
				// and then finishes it.
				onDestroy();				
			}
		});
		OpinionText=(TextView)findViewById(R.id.murp_school_my_college_suspension_exams_reason_title);
		OpinionText.setText(title);
		btsubmit=(Button)findViewById(R.id.murp_school_my_college_suspension_exams_reason_submit);
		// The listener reads etext, which is only assigned further down in onCreate; this works
		// because a click can only happen after onCreate has returned.
		btsubmit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//获得申请理由
				String s=etext.getText().toString();
				// Blank or whitespace-only text, e.g. "   ", which trims to "", only shows an
				// alert, and no task is sent.
				if(s==null||s.equals("")||s.trim().equals("")){
					AlertDialog.Builder box=new AlertDialog.Builder(MURP_School_My_College_Suspension_Exams_Reason.this);  
					box.setMessage(getResources().getString(R.string.murp_college_course_slks));  
					box.setNeutralButton(getResources().getString(R.string.murp_interflow_quedi), new DialogInterface.OnClickListener() {  
					            public void onClick(DialogInterface dialog, int which) {  
					                dialog.cancel();  
					            }  
					        });  
					box.show();  
				}else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before the waiting dialog appears.
					imm.hideSoftInputFromWindow(etext.getWindowToken(), 0);
					//等待
					if (pd == null) {
						pd = new MURP_Progress_Dialog(MURP_School_My_College_Suspension_Exams_Reason.this);
					}
					pd.setMessage("正在发送...");
					pd.show();
					HashMap<String, String> tparam = new HashMap<String, String>();
					// The request carries the ksqid from the intent and the freshly typed text as
					// hkyy, not the hkyy extra.
					tparam.put("ksqid",ksqid);
					tparam.put("hkyy",s);
					MURP_Task task = new MURP_Task(162, tparam);
					MURP_Main_Service.newTask(task);
				}
			}
			
		});
		etext=(EditText)this.findViewById(R.id.murp_school_my_college_suspension_exams_reason_content);
		// Type "0" shows only a hint. Type "3" shows the stored reason read-only. Any other type
		// leaves the box empty and editable.
		if(type.equals("0")){
			etext.setHint(getResources().getString(R.string.murp_college_course_sqyy));
		}else if(type.equals("3")){
			etext.setText(hkyy);
			// Both focus flags are cleared, so the box can get focus neither from keys nor from
			// touch.
			etext.setFocusable(false);
			etext.setFocusableInTouchMode(false);
		}
		MURP_Main_Service.allActivity.add(this);	
	}

	@Override
	public void init() {
	}
	
	/**销毁*/
	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		this.finish();
	}

	@Override
	public void refresh(Object... param) {
		// The waiting dialog is cancelled first on every result, whatever the status.
		if(pd!=null){pd.cancel();}
		// Only status -100 (failure toast) and 0 are handled, and other statuses do nothing.
		switch ((Integer) param[0]) {
			case -100:
				Toast.makeText(this, getResources().getString(R.string.murp_college_EvaluationSend_tjsb),2000).show();
				break;
			case 0:
				// errorCode is static and read when refresh runs. A value of 0 goes to parsing the
				// reply, and -1, -2 and any other value each show their own toast.
				if(MURP_School_My_College_Suspension_Exams_Reason.errorCode==0){
					// Replies of 37 characters or fewer are rejected here, because the trim below
					// drops 34 + 3 = 37 characters. For example, a 40-character reply leaves
					// substring(34, 37), which is 3 characters.
					if (param[1] == null || param[1].toString().length() <= 37) {
						Toast.makeText(this, getResources().getString(R.string.murp_college_roll_fm),5000).show();
					}else{
						String result = param[1].toString(); 
		                // Keeps only the JSON in the reply: the first 34 characters and the last 3
		                // are dropped before parsing.
		                result=result.substring(34,result.toString().length()-3);
						Gson gson = new Gson();
						// The trimmed JSON is mapped onto Custom_Inspection_TheReturn, whose
						// getStr() text is shown in the dialog.
						Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
						final AlertDialog dlg = new AlertDialog.Builder(this).create();
						// The dialog is shown before its window content is replaced, so the custom
						// semesterxk_dialog layout set next is not overwritten by the dialog's own
						// layout when it first appears.
						dlg.show();
						Window window = dlg.getWindow();
				        window.setContentView(R.layout.semesterxk_dialog); 
				        TextView semesterxk_alert_dialog_title=(TextView)window.findViewById(R.id.semesterxk_dialog_title);
				        semesterxk_alert_dialog_title.setText(getResources().getString(R.string.murp_college_Evaluation_fhjg));
				        TextView semesterxk_alert_dialog_xkkh =(TextView)window.findViewById(R.id.semesterxk_dialog_xkkh);
				        semesterxk_alert_dialog_xkkh.setText(Inspection.getStr());
				        LinearLayout semesterxk_alert_dialog_ok=(LinearLayout)window.findViewById(R.id.semesterxk_dialog_ok);
				        TextView semesterxk_alert_dialog_ok_text=(TextView)window.findViewById(R.id.semesterxk_dialog_ok_text);
				        semesterxk_alert_dialog_ok_text.setText(getResources().getString(R.string.murp_college_Evaluation_qd));
				        semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
				        semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener(){
				        	@Override
				        	public void onClick(View v) {
				        		dlg.dismiss();
				        		// Confirming closes the result dialog and also ends this screen.
				        		onDestroy();				        		
				        	}
				        	
				        });
					}
				}else if(MURP_School_My_College_Suspension_Exams_Reason.errorCode==-1){
					Toast.makeText(this, getResources().getString(R.string.murp_college_roll_fm),5000).show();
				}else if(MURP_School_My_College_Suspension_Exams_Reason.errorCode==-2){
					Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl),5000).show();
				}else{
					Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_sjyc),5000).show();
				}
				break;
			default:
				break;
		}
	}
}
