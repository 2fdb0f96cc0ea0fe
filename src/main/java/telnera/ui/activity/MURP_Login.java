/*
 * Collects a user name and password, sends them with device details as task 6 to
 * MURP_Main_Service, and reacts to the reply in refresh. A first parameter of -100 shows a failure
 * notice. A first parameter of 0 carries a status code: -1, -2 and -3 show distinct messages, and
 * any other value starts the message and notification services and opens the next screen. pd is
 * created on the first valid click, shown while a request runs and cancelled on each reply. Saved
 * credentials, or else a saved login name, prefill the fields.
 */
package telnera.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;

import telnera.Custom_Test;
import telnera.communication.ServiceManager;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Auto_Meg_Service;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Net_State;

public class MURP_Login extends Activity implements IMurpActivity {

	private ProgressDialog pd;
	private Button btlogin;
	private EditText etUser, etPass;
	private LinearLayout btnfindpass;
	private CheckBox login_checkbox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_login);

		etUser = (EditText) findViewById(R.id.murp_login_name);
		etPass = (EditText) findViewById(R.id.login_pass_text);
		login_checkbox = (CheckBox) findViewById(R.id.login_pass_checkbox);
		login_checkbox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking switches the field to a visible-password input type; unchecking
						// restores text class with the password variation. Each setChecked call
						// sets the state the box already has.
						if (login_checkbox.isChecked()) {
							login_checkbox.setChecked(true);
							etPass.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							etPass.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
							login_checkbox.setChecked(false);
						}
					}

				});
		btlogin = (Button) findViewById(R.id.login_login_go);
		btlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty user name or password only shows a toast; no task is sent and pd is not
				// created.
				if (etUser.getText().toString().equals("")
						|| etPass.getText().toString().equals("")) {
					Toast.makeText(MURP_Login.this,
							getResources().getString(R.string.murp_login_ymbk),
							Toast.LENGTH_SHORT).show();
				} else {
					MURP_Click_Sum.Insert_Click("s_school_loginverifystudent_B",MURP_Login.this);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(etUser.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(etPass.getWindowToken(), 0);
					// Created once and reused on later attempts.
					if (pd == null) {
						pd = new ProgressDialog(MURP_Login.this);
					}
					pd.setMessage("正在登录");
					pd.show();
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("user", etUser.getText().toString());
					param.put("pass", etPass.getText().toString());
					// Device details from getTelInfo travel with the credentials under the key
					// getTelInfo.
					param.put("getTelInfo", getTelInfo(MURP_Login.this));
					MURP_Task task = new MURP_Task(6, param);
					MURP_Main_Service.newTask(task);
				}
			}
		});

		btnfindpass = (LinearLayout) findViewById(R.id.login_find_pass_layout);
		btnfindpass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(
						MURP_Login.this,
						getResources().getString(
								R.string.murp_login_xxpt),
						5000).show();
			}
		});
		MURP_Main_Service.allActivity.add(this);
		String[] user = MURP_Save_Login_Data.getData(this);
		String str = MURP_Save_Location.get_LoginName(this);
		// user[0] and user[1] serve as the saved name and password; both must be non-empty to fill
		// both fields, otherwise only the saved login name is filled, with the cursor at its end.
		if (!user[0].equals("") && !user[1].equals("")) {
			etUser.setText(user[0]);
			etPass.setText(user[1]);
		} else if (!str.equals("")) {
			etUser.setText(str);
			etUser.setSelection(etUser.length());
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never closes the screen directly; it goes to MURP_Main_Service.promptExit and
			// is reported as handled.
			MURP_Main_Service.promptExit(MURP_Login.this);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	public void init() {

	}

	@SuppressLint("ShowToast")
	public void refresh(Object... param) {
		int index = (Integer) param[0];

		switch (index) {
		case -100:
			// Relies on pd existing, which holds once the login button has sent a request.
			pd.cancel();
			Toast.makeText(this, getResources().getString(R.string.murp_login_lrub), 2000).show();
			break;

		case 0:
			int num = (Integer) param[1];
			switch (num) {
			case -1:
				pd.cancel();
				Toast.makeText(this, getResources().getString(R.string.murp_login_lrsj), 2000).show();
				break;
			case -2:
				pd.cancel();
				Toast.makeText(this, getResources().getString(R.string.murp_login_lrmbcw), 2000).show();
				break;
			case -3:
				pd.cancel();
				Toast.makeText(this, getResources().getString(R.string.murp_login_lrmbxz), 2000).show();
				break;
			default:
				pd.cancel();

				// Starts the message service only while its isrunmsg flag is false; the Intent is
				// limited to this app's package.
				if (!MURP_Auto_Meg_Service.isrunmsg) {
					Intent itmsg = new Intent(
							"com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(this.getPackageName());
					this.startService(itmsg);
				}
				ServiceManager serviceManager = new ServiceManager(this);
				serviceManager.setNotificationIcon(R.drawable.icon);
				serviceManager.startService();
				Intent it;
				// A stored user-info value of "1" goes to the main screen; any other value goes to
				// the personal-information form.
				if (MURP_Save_Login_Data.get_UserInfo(MURP_Login.this).equals(
						"1")) {
					it = new Intent(MURP_Login.this, MURP_Main.class);
				} else {
					// 跳转添加个人信息
					it = new Intent(MURP_Login.this,
							MURP_Login_Register_UserInfo.class);
				}
				startActivity(it);
				// Taking this activity out of allActivity and finishing it leaves no login screen
				// behind the next one.
				MURP_Main_Service.allActivity.remove(this);
				finish();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etPass.getWindowToken(), 0);
				break;
			}
		}
	}

	// 获取手机型号、网络状态、系统版本和本机号码
	private String getTelInfo(Context con) {
		TelephonyManager tm = ((TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE));
		// Joins four values with |, for example model X1, isWifiActive true, release 13 and number
		// 5550100 give X1|true|13|5550100; a null getLine1Number appears as the text null.
		String user = Build.MODEL + "|" + MURP_Net_State.isWifiActive(con) + "|"
				+ Build.VERSION.RELEASE + "|" + tm.getLine1Number();
		// Logs the assembled string through Custom_Test.Log before returning it.
		Custom_Test.Log("getTelInfo", user, 1);
		return user;
	}

}
