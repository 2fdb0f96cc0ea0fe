/*
 * Handles changing the login password. The OK listener runs its checks in a fixed order and shows
 * a toast for the first that fails: old password non-empty, new and confirmation non-empty, new
 * longer than five characters, the two new entries equal, and the new one different from the old.
 * When all pass, it hides the keyboard, shows a progress dialog and posts task 40 to
 * MURP_Main_Service with the stored login name and both passwords. refresh dismisses the dialog
 * and reports the integer result.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telnera.db.MURP_Save_Location;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

// 用于修改密码的处理
@SuppressWarnings("unused")
public class MURP_Set_Update_Pass extends Activity implements IMurpActivity {

	private EditText pass; // 输入原始密码
	private EditText newpass; // 输入新密码
	private EditText repass; // 新密码确认
	private Button btnOk;
	private Button btnCanle;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_updatepass);
		findView();
		setListensers();
		MURP_Main_Service.allActivity.add(this);
	}

	private void findView() {
		pass = (EditText) findViewById(R.id.userpass);
		newpass = (EditText) findViewById(R.id.newpass);
		repass = (EditText) findViewById(R.id.renewpass);
		btnOk = (Button) findViewById(R.id.btnok);// 提交按钮
		btnCanle = (Button) findViewById(R.id.btncanle);// 取消按钮
	}

	// 为各个控件加入点击事件
	private void setListensers() {
		btnOk.setOnClickListener(btnOkClick);
		btnCanle.setOnClickListener(btnCanleClick);
	}

	private View.OnClickListener btnOkClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The old password is not trimmed while the new ones are, so old "abcdef " and new
			// "abcdef" count as different and pass the final check.
			String password = pass.getText().toString();
			String passwordString = newpass.getText().toString().trim();
			String rpasswordString = repass.getText().toString().trim();
			if (password.equals("")) {
				Toast.makeText(MURP_Set_Update_Pass.this,
						getResources().getString(R.string.murp_set_opinion_ymima), 2000).show();
			} else if (passwordString.equals("")||rpasswordString.equals("")) {
				Toast.makeText(MURP_Set_Update_Pass.this, getResources().getString(R.string.murp_set_opinion_xqm), 2000)
						.show();
			} else if (passwordString.length() <= 5) {
				Toast.makeText(MURP_Set_Update_Pass.this,
						getResources().getString(R.string.murp_set_opinion_mmcd), 2000).show();
			} else if (!passwordString.equals(rpasswordString)) {
				Toast.makeText(MURP_Set_Update_Pass.this,
						getResources().getString(R.string.murp_set_opinion_xmqm), 2000).show();
			} else if (password.equals(passwordString)) {
				Toast.makeText(MURP_Set_Update_Pass.this,
						getResources().getString(R.string.murp_set_opinion_xmjm), 2000).show();
			} else {
				InputMethodManager imm = (InputMethodManager) MURP_Set_Update_Pass.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pass.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(newpass.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(repass.getWindowToken(), 0);
				// 启动提交对话框
				if(pd == null) {
					pd = new ProgressDialog(MURP_Set_Update_Pass.this);
				}
				pd.setMessage("密码正在修改中");
				pd.show();

				// 包装任务参数
				HashMap<String, String> param = new HashMap<String, String>();
				// The username comes from MURP_Save_Location rather than from a field on this
				// screen.
				param.put("username", MURP_Save_Location.get_LoginName(MURP_Set_Update_Pass.this).toString());
				param.put("pass", password);
				param.put("newpass", passwordString);
				// 包装任务对象
				@SuppressWarnings("rawtypes")
				MURP_Task task = new MURP_Task(40,
						param);
				// 发布任务
				MURP_Main_Service.newTask(task);
			}
		}
	};

	private View.OnClickListener btnCanleClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MURP_Set_Update_Pass.this.finish();
		}
	};

	// 验证password密码的正确性
	private boolean CheckPass(String password) {
		// 利用正则表达式验证密码的合法性
		String strPattern = "[\\da-zA-Z]*\\d+[a-zA-Z]+[\\da-zA-Z]*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(password);
		return m.matches();
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the screen directly and consumes the event; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		// Removes the registration added in onCreate before the activity is torn down.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		
		// For -100 the progress dialog is cancelled here, as it is in the case 0 branches.
		switch ((Integer) param[0]) {
		case -100:
			if (pd != null) {
				pd.cancel();
			}
			Toast.makeText(this, getResources().getString(R.string.murp_set_opinion_xgma), 2000)
					.show();
			break;
		case 0:
			// Here param[1] is cast to Integer, unlike the string compare used by the other
			// settings screens. The values -1 and -3 each show their own message, and any other
			// value shows murp_set_opinion_maxg and closes the screen.
			if ((Integer)param[1] == -1) {
					pd.cancel();
					Toast.makeText(MURP_Set_Update_Pass.this, 
							getResources().getString(R.string.murp_set_opinion_xgsb), 
							2000).show();
				}
			else if ((Integer)param[1] == -3) {
					pd.cancel();
					Toast.makeText(MURP_Set_Update_Pass.this, 
							getResources().getString(R.string.murp_set_opinion_deyz), 
							2000).show();
				}
			else {
					pd.cancel();
					Toast.makeText(MURP_Set_Update_Pass.this, 
							getResources().getString(R.string.murp_set_opinion_maxg), 
							2000).show();
					finish();
				}		
			break;
		default:
			break;
		}
	}

}
