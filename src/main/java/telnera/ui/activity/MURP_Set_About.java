/*
 * Shows an about screen with the app's version and a row that opens a web page. The version name
 * comes from the package manager and is appended to a label string. The screen adds itself to
 * MURP_Main_Service.allActivity on create and removes itself in onDestroy.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import telnera.logic.MURP_Main_Service;

public class MURP_Set_About extends Activity
{
	private TextView	murp_set_about_ver;
	private RelativeLayout	murp_set_about_web;
	private Button murp_set_about_layout_back;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set_about_layout);
		murp_set_about_layout_back = (Button) findViewById(R.id.murp_set_about_layout_back);
		murp_set_about_layout_back.setOnClickListener(
				new View.OnClickListener()
				{						
					@Override
					public void onClick(View v)
					{
						// The on-screen back button calls onDestroy directly, which unregisters
						// this screen and then calls finish.
						MURP_Set_About.this.onDestroy();
					}						
				}					
		);	
		findView();
		setListensers();
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * 找到所有控件 *
	 */
	private void findView()
	{
		murp_set_about_web = (RelativeLayout) findViewById(R.id.murp_set_about_web);
		murp_set_about_ver = (TextView) findViewById(R.id.murp_set_about_ver);
	}

	/**
	 * 设置监听器 *
	 */
	private void setListensers()
	{
		murp_set_about_web.setOnClickListener(btnClick);
		// "0" stays as the version if the package lookup throws.
		String strVer = "0";
		try
		{
			strVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The label text is joined directly to the version, so a version name of 2.1 is shown
		// right after the label with nothing in between.
		murp_set_about_ver.setText(getBaseContext().getString(R.string.murp_set_about_ver) + strVer);
	}
	private View.OnClickListener btnClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			// An ACTION_VIEW intent with a fixed address lets the system pick an app to open it.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.vendor.example/");
			intent.setData(content_url);
			startActivity(intent);
		}
	};
	protected void onDestroy()
	{
		// The screen leaves the shared activity list before the framework teardown runs.
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
		this.finish();
	}
	/**
	 * 各种键的响应事件 *
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The back key finishes directly, with no exit prompt.
			finish();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}
}
