/*
 * Lets the user change their phone number. The submit button checks both entries, hides the
 * keyboard, shows a progress dialog, and queues task 64 with mcid, the new number and the password
 * through MURP_Main_Service.newTask. The screen is listed in MURP_Main_Service.allActivity while
 * it is alive. refresh handles the task result: it closes the dialog, then either finishes on
 * success or stays open with an error toast.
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

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;

/**
 * 修改手机号：新号码输入两次并输入密码，任务 64 提交
 */
public class MURP_Set_Update_Tel extends Activity implements IMurpActivity {

	private EditText newtel;
	private EditText renewtel;
	private EditText passtxt;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_updatetel);
		newtel = (EditText) findViewById(R.id.newteltxt);
		renewtel = (EditText) findViewById(R.id.renewteltxt);
		passtxt = (EditText) findViewById(R.id.telpass);
		((Button) findViewById(R.id.telok)).setOnClickListener(btnOkClick);// 提交按钮
		((Button) findViewById(R.id.telcanle)).setOnClickListener(new View.OnClickListener() {// 取消按钮
			@Override
			public void onClick(View v) {
				MURP_Set_Update_Tel.this.finish();
			}
		});
		MURP_Main_Service.allActivity.add(this);
	}

	private View.OnClickListener btnOkClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String newtelString = newtel.getText().toString().trim();
			String renewtelString = renewtel.getText().toString().trim();
			// 手机号为 1 开头的 11 位数字
			if (!newtelString.matches("1\\d{10}") || !renewtelString.matches("1\\d{10}")) {
				Toast.makeText(MURP_Set_Update_Tel.this, getResources().getString(R.string.murp_set_opinion_xscw), 2000).show();
			} else if (!newtelString.equals(renewtelString)) {
				Toast.makeText(MURP_Set_Update_Tel.this, getResources().getString(R.string.murp_set_opinion_sjjc), 2000).show();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passtxt.getWindowToken(), 0);
				// The dialog is created on the first submit only and reused for later ones.
				if (pd == null)
					pd = new ProgressDialog(MURP_Set_Update_Tel.this);
				pd.setMessage("正在提交用户手机号");
				pd.show();
				HashMap<String, String> param = new HashMap<String, String>();
				// mcid is the value held in MURP_Main_Service at submit time, sent as a decimal
				// string.
				param.put("mcid", Integer.toString(MURP_Main_Service.mcid));
				// 与修改邮箱相同，原号码为空
				param.put("oldmphone", "");
				param.put("newmphone", newtelString);
				param.put("pass", passtxt.getText().toString().trim());
				MURP_Main_Service.newTask(new MURP_Task(64, param));
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
		// Success requires param[0] to be the Integer 0 and param[1] to print as "true", so a
		// Boolean true and the string "true" both pass; a non-Integer param[0] makes the cast
		// throw.
		if ((Integer) param[0] == 0 && "true".equals(String.valueOf(param[1]))) {
			Toast.makeText(this, getResources().getString(R.string.murp_set_opinion_sjxc), 2000).show();
			finish();
		} else {
			Toast.makeText(this, getResources().getString(R.string.murp_set_opinion_xgsb), 2000).show();
		}
	}
}
