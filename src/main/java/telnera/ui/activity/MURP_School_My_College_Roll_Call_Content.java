/*
 * Shows one class session's details passed in by the launching intent and lets the student submit
 * a roll-call check with a verification code and the current position. onCreate reads the extras,
 * fills the views and wires the back and submit buttons, then init starts a Baidu location client
 * whose listener stores the first fix in locData and stops the client. Submitting reads locData,
 * builds a parameter map and queues task 142 through MURP_Main_Service while a progress dialog is
 * shown. refresh cancels that dialog and, by the code in param[0], reports by toast or by a result
 * dialog that closes the page on success.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.garrotec.student.u10697.R;

import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_String;

/**
 * 签到内容
 * 
 */
public class MURP_School_My_College_Roll_Call_Content extends Activity
		implements IMurpActivity {

	private TextView murp_school_college_roll_call_content_bar_text;
	private Button murp_school_college_roll_call_content_bar_back;

	private ImageView murp_school_college_roll_call_content_title_img;
	private TextView murp_school_college_roll_call_content_title_text;

	private ImageView murp_school_college_roll_call_content_class_img;
	private TextView murp_school_college_roll_call_content_class_title;

	private TextView murp_school_notice_choice_reply_time_content;

	private ImageView murp_school_college_roll_call_content_teacher_img;
	private TextView murp_school_college_roll_call_content_teacher_title;

	private TextView murp_school_college_roll_call_content_text;

	private Button murp_school_notice_choice_reply_button;
	private EditText murp_school_college_roll_call_content_authcode;

	/**
	 * Created on the first submit and reused for later ones; refresh cancels it whenever it
	 * exists, whatever code arrives.
	 */
	private ProgressDialog pd;
	private String week;
	private String weeknum;
	private String classroom;
	private String lesson;
	private String xiaoli_jieci;
	private String teachername;
	/**
	 * Passed through unchanged as the qdztid parameter of every submit request, next to the typed
	 * code.
	 */
	private String qdztid;

	/**
	 * Static and only read in this class, so refresh depends on whatever value was assigned before
	 * it runs: -1 and -2 each pick an error toast, any other value lets the result dialog show.
	 */
	public static int errorCode;

	private LocationClient mLocationClient;

	/**
	 * Registered with mLocationClient in init; it writes into locData, which the submit handler
	 * reads.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stays null until init runs, which onCreate does before any click can be handled, so the
	 * submit handler can read its fields.
	 */
	private LocationData locData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All seven values come from the intent extras; a missing key gives null, which is then
		// shown in the views or put into the request map as is.
		Bundle b = this.getIntent().getExtras();
		lesson = b.getString("lesson");
		weeknum = b.getString("weeknum");
		week = b.getString("week");
		xiaoli_jieci = b.getString("xiaoli_jieci");
		teachername = b.getString("teachername");
		qdztid = b.getString("qdztid");
		classroom = b.getString("classroom");
		// Added to the shared activity list here and removed again in onDestroy, so the two calls
		// must stay paired.
		MURP_Main_Service.allActivity.add(this);
		setContentView(R.layout.murp_school_my_college_roll_call_list);
		murp_school_college_roll_call_content_bar_text = (TextView) findViewById(R.id.murp_school_college_roll_call_content_bar_text);
		murp_school_college_roll_call_content_bar_text
				.setText(getResources().getString(
						R.string.murp_school_my_college_kt));
		murp_school_college_roll_call_content_bar_back = (Button) findViewById(R.id.murp_school_college_roll_call_content_bar_back);
		murp_school_college_roll_call_content_bar_back
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MURP_School_My_College_Roll_Call_Content.this.finish();
					}
				});

		murp_school_college_roll_call_content_title_img = (ImageView) findViewById(R.id.murp_school_college_roll_call_content_title_img);
		murp_school_college_roll_call_content_title_img
				.setBackgroundResource(R.drawable.detailed_course);
		murp_school_college_roll_call_content_title_text = (TextView) findViewById(R.id.murp_school_college_roll_call_content_title_text);
		murp_school_college_roll_call_content_title_text.setText(lesson);
		murp_school_college_roll_call_content_class_img = (ImageView) findViewById(R.id.murp_school_college_roll_call_content_class_img);
		murp_school_college_roll_call_content_class_img
				.setBackgroundResource(R.drawable.detailed_teacher);
		murp_school_college_roll_call_content_class_title = (TextView) findViewById(R.id.murp_school_college_roll_call_content_class_title);
		murp_school_college_roll_call_content_class_title
				.setText(getResources().getString(R.string.murp_college_roll_js));

		murp_school_notice_choice_reply_time_content = (TextView) findViewById(R.id.murp_school_notice_choice_reply_time_content);
		murp_school_notice_choice_reply_time_content.setText(teachername);

		murp_school_college_roll_call_content_teacher_img = (ImageView) findViewById(R.id.murp_school_college_roll_call_content_teacher_img);
		murp_school_college_roll_call_content_teacher_img
				.setBackgroundResource(R.drawable.detailed_plan);
		murp_school_college_roll_call_content_teacher_title = (TextView) findViewById(R.id.murp_school_college_roll_call_content_teacher_title);
		murp_school_college_roll_call_content_teacher_title
				.setText(getResources().getString(R.string.murp_college_roll_ap));
		murp_school_college_roll_call_content_text = (TextView) findViewById(R.id.murp_school_college_roll_call_content_text);
		// The schedule line joins four labels with four extras; for weeknum "3", week "2",
		// xiaoli_jieci "1-2" and classroom "A101" it reads roll_d + "3" + roll_zxq + "2" + roll_nd
		// + "1-2" + roll_jjs + "A101".
		murp_school_college_roll_call_content_text.setText(
				getResources().getString(R.string.murp_college_roll_d) + weeknum
						+ getResources().getString(R.string.murp_college_roll_zxq) + week
						+ getResources().getString(R.string.murp_college_roll_nd) + xiaoli_jieci
						+ getResources().getString(R.string.murp_college_roll_jjs) + classroom);

		// 课程签到--分隔线
		murp_school_college_roll_call_content_authcode = (EditText) findViewById(R.id.murp_school_college_roll_call_content_authcode);
		murp_school_college_roll_call_content_authcode
				.setHint(getResources().getString(R.string.murp_college_roll_sryz));

		murp_school_notice_choice_reply_button = (Button) findViewById(R.id.murp_school_notice_choice_reply_button);
		murp_school_notice_choice_reply_button
				.setText(getResources().getString(R.string.murp_college_roll_tj));
		murp_school_notice_choice_reply_button
				.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (murp_school_college_roll_call_content_authcode != null) {
							String authcode = murp_school_college_roll_call_content_authcode
									.getText().toString();
							// An empty field only shows a prompt toast; no progress dialog and no
							// task are started.
							if (authcode == null || authcode.equals("")) {
								Toast.makeText(
										MURP_School_My_College_Roll_Call_Content.this,
										getResources().getString(
												R.string.murp_college_roll_zqsr), 2000).show();
							} else {
								if (pd == null) {
									pd = new ProgressDialog(
											MURP_School_My_College_Roll_Call_Content.this);
								}
								pd.setMessage("正在提交，请稍后。");
								pd.show();
								// The map always carries four keys: authcode, qdztid, longitude
								// and latitude.
								HashMap<String, String> tparam = new HashMap<String, String>();
								tparam.put("authcode", authcode);
								tparam.put("qdztid", qdztid);
								// Coordinates are taken as text from whatever the listener stored
								// last.
								String longitude = Double
										.toString(locData.longitude);
								String latitude = Double.toString(locData.latitude);
								// Double.MIN_VALUE marks a position not yet received
								if (longitude.equals("4.9E-324") || latitude.equals("4.9E-324")) {
									// Both keys are blanked together if either one is the marker,
									// so a longitude of 4.9E-324 with a real latitude still sends
									// two empty strings.
									tparam.put("longitude", "");
									tparam.put("latitude", "");
								} else {
									tparam.put("longitude", longitude);
									tparam.put("latitude", latitude);
								}
								// The task is queued with id 142 and the map; the progress dialog
								// stays up until refresh cancels it.
								MURP_Task task = new MURP_Task(142, tparam);
								MURP_Main_Service.newTask(task);
							}
						}
					}
				});

		init();
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_choice",
				MURP_School_My_College_Roll_Call_Content.this);
	}

	@Override
	public void init() {
		// locData and the listener are set up before start, so the first fix never finds a null
		// holder.
		mLocationClient = new LocationClient(this);
		locData = new LocationData();
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 5000 ms, but the listener stops the client after the first non-null
		// fix, so one position is kept unless the client is started again.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);

		// start is guarded so a running client is not started twice; requestLocation is only sent
		// to a client that reports itself started.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}

		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.requestLocation();
		}

	}

	/**
	 * 百度定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and leaves locData and the client untouched, so the client
			// keeps scanning.
			if (location == null) {
				return;
			}
			try {
				// Stopping first gives one fix per start; the four values are then copied into the
				// shared locData that the submit handler reads.
				if (mLocationClient.isStarted()) {
					mLocationClient.stop();
				}
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
			} catch (Exception e) {
				// Any exception is logged through Custom_String.saveString instead of leaving the
				// callback; fields already written stay set.
				Custom_String.saveString("MyLocationListenner.onReceiveLocation",
						"mMapView != null", e.toString());
			}

		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation == null) {
				return;
			} else {
				StringBuffer sb = new StringBuffer(256);
				sb.append("Poi time : ");
				sb.append(poiLocation.getTime());
				sb.append("\nerror code : ");
				sb.append(poiLocation.getLocType());
				sb.append("\nlatitude : ");
				sb.append(poiLocation.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(poiLocation.getLongitude());
				sb.append("\nradius : ");
				sb.append(poiLocation.getRadius());
				if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
					sb.append("\naddr : ");
					sb.append(poiLocation.getAddrStr());
				}
				if (poiLocation.hasPoi()) {
					sb.append("\nPoi:");
					sb.append(poiLocation.getPoi());
				} else {
					sb.append("noPoi information");
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate, so the shared list no longer holds this destroyed
		// activity.
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	public static final int WHAT_DID_LOAD_DATA = 0; // 数据加载完成
	public static final int WHAT_DID_REFRESH = 1; // 刷新完成

	@Override
	public void refresh(Object... param) {
		// The submit dialog is cancelled for every code, including ones the switch does not
		// handle.
		if (pd != null) {
			pd.cancel();
		}
		// param[0] must be an Integer: -100 shows one toast, WHAT_DID_LOAD_DATA handles the text
		// in param[1], and any other value does nothing more.
		switch (((Integer) param[0]).intValue()) {
		case -100:
			Toast.makeText(
					MURP_School_My_College_Roll_Call_Content.this,
					getResources().getString(R.string.murp_college_roll_zatj), 2000).show();
			break;
		case WHAT_DID_LOAD_DATA:
			// A null or empty result shows a failure toast and skips the errorCode checks and the
			// result dialog.
			if (param[1] == null || param[1].toString().equals("")) {
				Toast.makeText(
						MURP_School_My_College_Roll_Call_Content.this,
						getResources().getString(R.string.murp_college_roll_fm), 5000).show();
				break;
			} else {
				// errorCode is consulted only once a non-empty result has arrived; either error
				// code shows its toast and leaves the result unshown.
				if (errorCode == -1) {
					Toast.makeText(
							MURP_School_My_College_Roll_Call_Content.this,
							getResources().getString(R.string.murp_college_roll_tjsb), 5000).show();
					break;
				}
				if (errorCode == -2) {
					Toast.makeText(
							MURP_School_My_College_Roll_Call_Content.this,
							getResources().getString(R.string.murp_college_roll_clsb), 5000).show();
					break;
				}

				// Held final so the button listener below can read it after refresh returns.
				final String result = param[1].toString();
				final AlertDialog dlg = new AlertDialog.Builder(
						MURP_School_My_College_Roll_Call_Content.this).create();
				// show comes before setContentView so the dialog window already exists when its
				// content is replaced with the custom layout.
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.semesterxk_dialog);

				TextView semesterxk_alert_dialog_title = (TextView) window
						.findViewById(R.id.semesterxk_dialog_title);
				semesterxk_alert_dialog_title.setText(getResources().getString(
						R.string.murp_college_Evaluation_fhjg));
				TextView semesterxk_alert_dialog_xkkh = (TextView) window
						.findViewById(R.id.semesterxk_dialog_xkkh);
				semesterxk_alert_dialog_xkkh.setText(result);
				LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window
						.findViewById(R.id.semesterxk_dialog_ok);
				TextView semesterxk_alert_dialog_ok_text = (TextView) window
						.findViewById(R.id.semesterxk_dialog_ok_text);
				semesterxk_alert_dialog_ok_text.setText(getResources().getString(
						R.string.murp_college_Evaluation_qd));
				// White text, given as ARGB 0xFFFFFFFF.
				semesterxk_alert_dialog_ok_text.setTextColor(0xFFFFFFFF);
				semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// close the page only when the server reports success
						if (result.contains("成功")) {
							dlg.dismiss();
							MURP_School_My_College_Roll_Call_Content.this.finish();;
							
						} else {
							dlg.dismiss();
						}
					}
				});
				break;
			}

		}
	}

}
