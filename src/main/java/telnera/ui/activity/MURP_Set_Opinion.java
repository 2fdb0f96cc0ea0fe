/*
 * Collects free-text feedback and submits it as background task 57 through MURP_Main_Service,
 * optionally appending the contents of an external-storage crash log. onCreate binds the views,
 * and when the crash log exists it adds a pre-checked box whose state lives in isupdata. The
 * submit listener rejects blank text, then shows a progress dialog and posts a task whose Feedback
 * value is the text, an "@" and, when isupdata is set, the log read by getlog. refresh takes the
 * result status, dismisses the dialog, and on acceptance deletes the log via delfile. The activity
 * stays in MURP_Main_Service.allActivity from onCreate until onDestroy.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import telnera.Custom_Test;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_Set_Opinion extends Activity implements IMurpActivity {
	private Button btback;
	private Button btsubmit;
	private EditText etext;
	private TextView cue;
	private TextView OpinionText;
	private MURP_Progress_Dialog pd;
	/**
	 * Stays false unless the crash log existed in onCreate; it then starts true and the checkbox
	 * flips it, which decides whether the log text is sent.
	 */
	private boolean isupdata;
	private LinearLayout layout;
	/**
	 * External storage root with a trailing slash; getlog, isFileExists and delfile all append
	 * murp/crash/crash.log to it.
	 */
	private String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.murp_set_opinion);
		
		btback = (Button) this.findViewById(R.id.murp_set_opinion_back);
		btback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				MURP_Set_Opinion.this.finish();
			}
			
		});
		
		OpinionText = (TextView) this.findViewById(R.id.murp_set_opinion_title);
		OpinionText.setText(getResources().getString(R.string.murp_set_opinion_yjfk));
		
		btsubmit = (Button) this.findViewById(R.id.murp_set_opinion_submit);
		btsubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				String s = etext.getText().toString();
				// Whitespace-only input, such as three spaces, fails the trim check and shows the
				// alert instead of submitting.
				if(s == null || s.equals("") || s.trim().equals("")) {
					AlertDialog.Builder box1 = new AlertDialog.Builder(MURP_Set_Opinion.this);
					box1 .setMessage(getResources().getString(R.string.murp_set_opinion_sryj));
					box1.setNeutralButton(getResources().getString(R.string.murp_interflow_quedi), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					box1.show();
				}
				else{
					InputMethodManager imm = (InputMethodManager) MURP_Set_Opinion.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etext.getWindowToken(), 0);
					// 启动提交对话框
					if(pd==null){
						pd = new MURP_Progress_Dialog(MURP_Set_Opinion.this);
					}
					pd.setMessage("正在发送");
					pd.show();
					
					{
						// 包装任务参数
						HashMap<String, String> tparam = new HashMap<String, String>();
						// getlog returns an empty string rather than null when it cannot read, so
						// isupdata chooses the branch: text "hi" with log "abc" gives "hi@abc",
						// and with the box unchecked gives "hi@".
						String content = getlog(); 
						if(content!=null&&isupdata){
							tparam.put("Feedback", etext.getText().toString()+"@"+content);
						}
						else{
							tparam.put("Feedback", etext.getText().toString()+"@");
						}
						// 包装任务对象
						@SuppressWarnings("rawtypes")
						MURP_Task task = new MURP_Task(57,
								tparam);
						// 发布任务
						MURP_Main_Service.newTask(task);
					}
				}
			}
			
		}
				);
		
		etext = (EditText) this.findViewById(R.id.murp_set_opinion_content);
		
		cue = (TextView) this.findViewById(R.id.murp_set_opinion_cue);
		cue.setText(this.getResources().getString(R.string.murp_set_opinion_yxlx));
		cue.setTextColor(Color.BLACK);
		
		
		// The checkbox is only added when the log exists at creation, so without a log isupdata
		// stays false and no log text is ever appended.
		if(isFileExists()){
			isupdata = true;
			layout = (LinearLayout) this.findViewById(R.id.murp_set_opinion_choice);
			final CheckBox box = new CheckBox(this);
			box.setText(getResources().getString(R.string.murp_set_opinion_scrz));
			box.setTextColor(Color.BLACK);
			box.setChecked(isupdata);
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					isupdata = !isupdata;
					box.setChecked(isupdata);
				}
				
			});
			layout.addView(box);
		}
		
		MURP_Main_Service.allActivity.add(this);
	}
	@Override
	public void init() {
	}
	@Override
	protected void onDestroy() {
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}
	@Override
	public void refresh(Object... param) {
		if (pd != null)
			pd.cancel();
		// param[0] is the status: -100 shows the failure toast, 0 reads param[1], and any other
		// value only dismisses the progress dialog.
		switch ((Integer) param[0]) {
		case -100:
			Toast.makeText(this, this.getResources().getString(R.string.murp_set_opinion_yjsb), 2000)
					.show();
			break;
		case 0:
			String str = "";
			// Only the string "true" counts as accepted; the log is then deleted, so a later visit
			// finds no log and shows no checkbox.
			if (param[1].toString().equals("true")) {	
				str = str + this.getResources().getString(R.string.murp_set_opinion_ysl);
				delfile();
			} else{
				str = str +this.getResources().getString(R.string.murp_set_opinion_yjzs);
			}
			AlertDialog.Builder box1 = new AlertDialog.Builder(this);
			box1.setTitle(this.getResources().getString(R.string.murp_set_opinion_wxts));
			box1.setIcon(0);
			box1.setMessage(str);
			box1.setNeutralButton(this.getResources().getString(R.string.murp_interflow_quedi), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					// The activity closes only after an accepted submit, once the user dismisses
					// the dialog; otherwise the typed text stays for another try.
					if(param[1].toString().equals("true")){
						MURP_Set_Opinion.this.finish();
					}
				}
			});
			box1.show();
			break;
		}

	}
	/**
	 * Reads the whole crash log; readLine drops line breaks, so lines "a" and "b" come back as
	 * "ab". Returns "" when storage is not mounted, the file is missing or reading throws.
	 */
	private String getlog(){
			String Data = "";
			boolean sdCardExist = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
			if (sdCardExist) {
				String path = sdpath + "murp/crash/";
				String fileName = "crash.log";
				if(!isFileExists()){
					Custom_Test.Log("读文件","当前文件不存在..." + path,
							-1);
				}
				else{
					
					try {
						StringBuffer sb=new StringBuffer();   
						File f = new File(path + fileName);   
					    BufferedReader in=new BufferedReader(new FileReader(f));   	 
					    String temp=null;  
					    while((temp=in.readLine())!=null){   
					       sb.append(temp);
					    }
					    in.close();
					    
					    Data = sb.toString();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else{
				Custom_Test.Log("读文件", "SD卡不存在...", -1);
			}
			return Data;
	}

	/**
	 * Checks the fixed crash log path and logs through Custom_Test when the file is absent.
	 */
	public boolean isFileExists(){
		boolean flag = false;
		String fileName = sdpath + "murp/crash/" + "crash.log";
		File file = new File(fileName);
		if (!file.exists()) {

			Custom_Test.Log("读文件","当前文件不存在..." + fileName,
					-1);
		}
		else{
			flag = true;
		}
		return flag;
	}
	public void delfile(){
		String path = sdpath + "murp/crash/";
		String fileName = "crash.log";
		File file = new File(path + fileName);
		if(isFileExists()){
			file.delete();
		}
	}
}
