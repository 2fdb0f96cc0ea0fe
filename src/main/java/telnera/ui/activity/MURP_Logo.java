/*
 * Shows the logo for three seconds while making sure MURP_Main_Service is running and a launcher
 * shortcut exists, then routes to the next screen. A saved login (mcid above zero) first copies
 * the saved ids and credentials into the service's static fields. It then leads to MURP_Main if
 * user info is marked complete, or to MURP_Login_Register_UserInfo otherwise. With no saved login,
 * or if any step throws, MURP_Login opens.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.garrotec.student.u10697.R;

import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

/**
 * 用于加载登入界面和主界面之间的过渡界面，主要用于显示logo，以及先加载服务
 * 
 */
public class MURP_Logo extends Activity implements IMurpActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_logo);

		// 启动服务
		if (!MURP_Main_Service.isrun) {
			// Skipped when the service's static isrun flag says it is already running.
			Intent it = new Intent(this, MURP_Main_Service.class);
			startService(it);
		}

		// 第一次在这里进行创建快捷方式
		if (!hasShortcut()) {
			createDeskShortCut();
		}

		Handler handler = new Handler(); // 表示我只执行一次“执行任务”
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					Intent itss;
					// 判断是否有登陆保存过的数据
					if (MURP_Save_Login_Data.getDataMcid(MURP_Logo.this) > 0) {
						// 判断是否已经完善过用户信息
						if (MURP_Save_Login_Data.get_UserInfo(MURP_Logo.this).equals("1")) {
							itss = new Intent(MURP_Logo.this, MURP_Main.class);
						} else {
							itss = new Intent(MURP_Logo.this, MURP_Login_Register_UserInfo.class);
						}
						// These static session fields are filled before the next screen starts,
						// because the user info screen sends mcid with its request.
						MURP_Main_Service.mcid = MURP_Save_Login_Data.getDataMcid(MURP_Logo.this);
						MURP_Main_Service.umcid = MURP_Save_Login_Data.getDataUMcid(MURP_Logo.this);
						String[] us = MURP_Save_Login_Data.getData(MURP_Logo.this);// 读取保存的用户名和密码
						MURP_Main_Service.username = us[0];
						MURP_Main_Service.password = us[1];
					} else {
						itss = new Intent(MURP_Logo.this, MURP_Login.class);
					}
					startActivity(itss);
					MURP_Logo.this.finish();
				} catch (Exception e) {
					startActivity(new Intent(MURP_Logo.this, MURP_Login.class));
					MURP_Logo.this.finish();
				}
			}
		// 我们在此睡眠3000ms,再执行"执行任务"
		}, 3000);

	}

	/**
	 * 判断快捷方式是否已经创建过
	 * 
	 * @return true表示已经创建过
	 */
	private boolean hasShortcut() {
		Object posi[] = MURP_Save_Location.getIsCreate(MURP_Logo.this);
		// Any non-empty stored value counts as created; createDeskShortCut stores "Create" after
		// broadcasting.
		if (!posi[0].toString().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 创建快捷方式
	 */
	public void createDeskShortCut() {
		// 创建快捷方式的Intent
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要显示的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		Intent intent = new Intent(getApplicationContext(), MURP_Logo.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// The broadcast asks the launcher to add the icon, and the flag below is saved without any
		// reply from the launcher.
		sendBroadcast(shortcutintent);

		// 保存已经创建
		MURP_Save_Location.SaveIsCreate(MURP_Logo.this, "Create");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed and handed to the service's exit prompt instead of closing this
			// screen.
			MURP_Main_Service.promptExit(MURP_Logo.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

}
