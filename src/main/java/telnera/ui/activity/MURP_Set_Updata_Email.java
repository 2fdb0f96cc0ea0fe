/*
 * Lets the user change the account e-mail address by typing the new address twice plus a password.
 * The OK listener trims the inputs and requires both addresses to match the CheckEmail pattern and
 * to equal each other. It then hides the keyboard, shows a progress dialog and posts task 63 to
 * MURP_Main_Service with mcid, an empty emaim value, the new address and the password. refresh
 * dismisses the dialog and reports the result; Cancel and the back key close the screen.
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

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

public class MURP_Set_Updata_Email extends Activity implements IMurpActivity {

	private EditText newemaim;
	private EditText renewemaim;
	private EditText passtxt;
	private Button btnOk;
	private Button btnCanle;
	private ProgressDialog pd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_updateemail);
		findView();
		setListensers();
		MURP_Main_Service.allActivity.add(this);
	}

	private void findView() {
		newemaim = (EditText) findViewById(R.id.newemailtxt);
		renewemaim = (EditText) findViewById(R.id.renewemailtxt);
		passtxt = (EditText) findViewById(R.id.emailpass);
		btnOk = (Button) findViewById(R.id.updateok);// 提交按钮
		btnCanle = (Button) findViewById(R.id.updatecanle);// 取消按钮

	}

	// 为各个控件加入点击事件
	private void setListensers() {
		btnOk.setOnClickListener(btnOkClick);
		btnCanle.setOnClickListener(btnCanleClick);

	}

	private View.OnClickListener btnOkClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Trimming lets leading or trailing spaces pass both the pattern and the equality
			// check.
			String newemaimString = newemaim.getText().toString().trim();
			String renewemaimString = renewemaim.getText().toString().trim();
			String passtxtString = passtxt.getText().toString().trim();
			// Format is checked before equality, so two identical malformed entries get the format
			// message.
			if (!CheckEmail(newemaimString)
					|| !CheckEmail(renewemaimString)) {
				Toast.makeText(MURP_Set_Updata_Email.this,
						getResources().getString(R.string.murp_set_opinion_xyxd), 2000)
						.show();
			} else if (!newemaimString.equals(renewemaimString)) {
				Toast.makeText(MURP_Set_Updata_Email.this, getResources().getString(R.string.murp_set_opinion_yxdz),
						2000).show();
			} else {
				InputMethodManager imm = (InputMethodManager) MURP_Set_Updata_Email.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(newemaim.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(renewemaim.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(passtxt.getWindowToken(), 0);
				// 启动提交对话框
				if(pd == null) {
					pd = new ProgressDialog(MURP_Set_Updata_Email.this);
				}
				pd.setMessage("正在提交用户邮箱信息");
				pd.show();

				// 包装任务参数
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("mcid", Integer.toString(MURP_Main_Service.mcid));
				// The emaim key is always sent as an empty string; only newemaim carries the typed
				// address.
				param.put("emaim", "");
				param.put("newemaim", newemaimString);
				param.put("pass", passtxtString);
				// 包装任务对象
				@SuppressWarnings("rawtypes")
				MURP_Task task = new MURP_Task(63,
						param);
				// 发布任务
				MURP_Main_Service.newTask(task);
			}
		}
	};

	private View.OnClickListener btnCanleClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MURP_Set_Updata_Email.this.finish();
		}
	};

	// 验证email邮箱格式是否正确
	private boolean CheckEmail(String email) {
		// 利用正则验证邮箱格式是否正确
		String strPattern = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the screen directly and consumes the event; other keys go to the default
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
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		if (pd != null)
			pd.cancel();
		// Status -100 shows the failure toast. Status 0 with param[1] "true" confirms and closes
		// the screen, while any other param[1] is shown as the toast text itself. Other statuses
		// only dismiss the dialog.
		switch ((Integer) param[0]) {
		case -100:
			Toast.makeText(this, getResources().getString(R.string.murp_set_opinion_xgsb), 2000)
					.show();
			break;
		case 0:
				if (param[1].toString().equals("true")){
					Toast.makeText(MURP_Set_Updata_Email.this, getResources().getString(R.string.murp_set_opinion_yxxc),
							2000).show();
					MURP_Set_Updata_Email.this.finish();
				}
				else{
					Toast.makeText(MURP_Set_Updata_Email.this, param[1].toString(),
							2000).show();
				}		
			break;
		default:
			break;
		}

	}

}
