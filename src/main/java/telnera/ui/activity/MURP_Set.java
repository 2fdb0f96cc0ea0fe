/*
 * Shows a settings screen where each row logs a click under its own key and then changes one
 * preference, opens another screen or runs an account action. The sound, download and daily
 * reminder switches keep their values in static fields of MURP_Task, which are loaded from storage
 * only while they are still -1 and saved back on every toggle; the reminder also schedules or
 * cancels a daily broadcast alarm. Changing the avatar runs a chain of activity results: a camera
 * or album pick is written to the avatar folder and sent to the system crop action. The 70-pixel
 * crop is stored under a hashed name, handed to MURP_Avatar_Save on a background thread, and
 * returned to the caller when this screen closes. The screen registers itself in
 * MURP_Main_Service.allActivity so that logout can finish every open screen.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import telnera.communication.NotificationService;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.db.MURP_Save_Sqlite_Time;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_MD5;
import telnera.util.custom.Custom_String;
import telnera.util.custom.MURP_Call_JXAP_Alarm;
import telnera.util.network.MURP_Avatar_Save;

public class MURP_Set extends Activity implements IMurpActivity {
	/**
	 * Latest avatar from the camera, the album or the crop. When it is non-null, it is put into
	 * the launching intent as the result on back, and it is recycled in onDestroy.
	 */
	private Bitmap bitmap = null;
	private TextView murp_set_remind_title;
	private ImageView murp_set_default_avatar, murp_set_sound_image,
			murp_set_download_image, murp_set_remind_image;
	private RelativeLayout murp_set_name_layout, murp_set_sound_layout,
			murp_set_download_layout, murp_set_remind_layout,

			murp_set_email_layout, murp_set_about_layout,murp_set_clean_layout,
			murp_set_opinion_layout, murp_set_cancel_layout,
			murp_set_exit_layout, murp_set_pass_layout;

	private RelativeLayout set_phone;
	private Button btback;
	private NotificationManager messageNotificationManager;

	private String sdpath;
	
	/**
	 * Request codes for startActivityForResult: album is 0 and Photo is 1, while the crop request
	 * in startPhotoZoom uses 2.
	 */
	private final int Photo = 1, album = 0;
	/**
	 * Records which source the avatar dialog last launched, Photo or album, and stays -1 until the
	 * first choice. For a non-crop result, onActivityResult uses this value rather than the
	 * request code to decide how to read the data.
	 */
	private int present = -1;

	/**
	 * Shared by the reminder dialog: read for the picker's starting hour and minute, then reset to
	 * the chosen time on the current day.
	 */
	private Calendar c = Calendar.getInstance();
	private String tmpS = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_set);
		messageNotificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		
		
		final AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setClass(MURP_Set.this, MURP_Call_JXAP_Alarm.class);
		intent.setAction("repeating");
		MURP_Click_Sum.Insert_Click("s_set", this);
		// Flags 0 and request code 0 give the same PendingIntent for this component and action on
		// every visit, so am.cancel(pi) also removes an alarm scheduled from an earlier visit to
		// this screen.
		final PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);

		  sdpath =Environment.getExternalStorageDirectory().getAbsolutePath();
		  
		btback = (Button) findViewById(R.id.murp_set_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the chosen avatar back to the caller with result -1, which equals
				// RESULT_OK; with no new bitmap the result is left unset.
				if (bitmap != null) {
					Intent intent = MURP_Set.this.getIntent();
					// The launching intent must carry extras, as onCreate also reads them; with
					// none, getExtras() returns null and putParcelable would throw.
					Bundle bundle = intent.getExtras();
					bundle.putParcelable("bitmap", bitmap);
					intent.putExtras(bundle);
					setResult(-1, intent);
				}
				MURP_Set.this.finish();
			}
		});
		Intent tIntent = getIntent();
		Bundle tBundle = tIntent.getExtras();
		// Bitmap passed in by the caller as the current avatar; when it is absent, the layout's
		// default image stays.
		Bitmap headsculpture = tBundle.getParcelable("bitmap");
		murp_set_default_avatar = (ImageView) findViewById(R.id.murp_set_default_avatar);

		if (headsculpture != null) {
			murp_set_default_avatar.setImageBitmap(headsculpture);
		}

		TextView name = (TextView) findViewById(R.id.murp_set_name);
		// The first entry of the saved login data is shown as the user name.
		name.setText(MURP_Save_Login_Data.getData(MURP_Set.this)[0].toString());

		murp_set_name_layout = (RelativeLayout) findViewById(R.id.murp_set_name_layout);
		murp_set_name_layout.setOnClickListener(new View.OnClickListener() { // 更改头像
					@Override
					public void onClick(View v) {
						MURP_Click_Sum.Insert_Click("s_set_avatar", MURP_Set.this);
						final CharSequence[] items = { "相册", "拍照" };
					AlertDialog dlg = new AlertDialog.Builder(MURP_Set.this)
							.setTitle("选择图片")
							.setItems(items, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									// Both sources need the /murp folder on external storage, so
									// the pick is refused with a toast when storage is not
									// mounted.
									if (Environment.getExternalStorageState()
											.equals(Environment.MEDIA_MOUNTED)) {
										File f = new File(sdpath + "/murp");
										if (!f.exists()) {
											f.mkdirs();
										}
											
											// The item index follows the items array: 1 is the
											// camera, anything else the album.
											if (item == 1) {
												Intent intent = new Intent(
														MediaStore.ACTION_IMAGE_CAPTURE);
												MURP_Set.this.startActivityForResult(intent, Photo);
												present = Photo;
												
											} else {
												Intent intent = new Intent();
												intent.setAction(Intent.ACTION_GET_CONTENT);
												intent.setType("image/*");
												MURP_Set.this.startActivityForResult(Intent.createChooser(intent, "请选择图片"), album);
												present = album;
											}
										
									} else {
										Toast.makeText(
														MURP_Set.this,
														MURP_Set.this
																.getResources()
																.getString(
																		R.string.murp_set_opinion_sjsd),
														Toast.LENGTH_LONG).show();
									}
								}
							}).create();
					dlg.show();
				}
		});

		// -1 means the static field has not been read in this process; after that, the in-memory
		// value wins over storage.
		if (MURP_Task.ISSOUND == -1)
			MURP_Task.ISSOUND = Integer.parseInt(MURP_Save_Content
					.getisSound(this));

		murp_set_sound_image = (ImageView) findViewById(R.id.murp_set_sound_image);

		// ISSOUND 0 means sound on, as XmppManager reads it.
		if (MURP_Task.ISSOUND == 0)
			murp_set_sound_image.setBackgroundResource(R.drawable.murp_set_t);
		else
			murp_set_sound_image.setBackgroundResource(R.drawable.murp_set_f);

		murp_set_sound_layout = (RelativeLayout) findViewById(R.id.murp_set_sound_layout);
		murp_set_sound_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_set_sound", MURP_Set.this);

				// Flips between 0 and 1, updates the icon, then persists the new value so that the
				// next process start reads it.
				if (MURP_Task.ISSOUND == 0) {
					MURP_Task.ISSOUND = 1;
					murp_set_sound_image
							.setBackgroundResource(R.drawable.murp_set_f);
				} else {
					MURP_Task.ISSOUND = 0;
					murp_set_sound_image
							.setBackgroundResource(R.drawable.murp_set_t);
				}

				MURP_Save_Content.saveisSound(MURP_Set.this,
						Integer.toString(MURP_Task.ISSOUND));

			}
		});

		if (MURP_Task.ISDOWNLOAD == -1)
			MURP_Task.ISDOWNLOAD = Integer.parseInt(MURP_Save_Content
					.getisDownload(this));

		murp_set_download_image = (ImageView) findViewById(R.id.murp_set_download_image);

		// Unlike sound, download shows the on icon for 1.
		if (MURP_Task.ISDOWNLOAD == 1)
			murp_set_download_image
					.setBackgroundResource(R.drawable.murp_set_t);
		else
			murp_set_download_image
					.setBackgroundResource(R.drawable.murp_set_f);

		murp_set_download_layout = (RelativeLayout) findViewById(R.id.murp_set_download_layout);
		murp_set_download_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MURP_Click_Sum.Insert_Click("s_set_download", MURP_Set.this);
						if (MURP_Task.ISDOWNLOAD == 0) {
							MURP_Task.ISDOWNLOAD = 1;

							murp_set_download_image
									.setBackgroundResource(R.drawable.murp_set_t);
						} else {
							MURP_Task.ISDOWNLOAD = 0;

							murp_set_download_image
									.setBackgroundResource(R.drawable.murp_set_f);
						}
						MURP_Save_Content.saveisDownload(MURP_Set.this,
								Integer.toString(MURP_Task.ISDOWNLOAD));
					}
				});

		// Reminder state comes from MURP_Save_Location, where 1 means a daily reminder is set and
		// its time string has been saved.
		if (MURP_Task.ISTIXING == -1)
			MURP_Task.ISTIXING = Integer.parseInt(MURP_Save_Location
					.getIsCreatTishi(this));

		murp_set_remind_title = (TextView) findViewById(R.id.murp_set_remind_title);
		murp_set_remind_image = (ImageView) findViewById(R.id.murp_set_remind_image);

		if (MURP_Task.ISTIXING == 1) {
			String str = MURP_Save_Location.get_Time(MURP_Set.this);
			murp_set_remind_title.setText(getResources().getString(
					R.string.murp_set_remind)
					+ "：" + str);
			murp_set_remind_image.setBackgroundResource(R.drawable.murp_set_t);
		} else {
			murp_set_remind_image
					.setBackgroundResource(R.drawable.murp_set_f);
		}

		murp_set_remind_layout = (RelativeLayout) findViewById(R.id.murp_set_remind_layout);
		murp_set_remind_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MURP_Click_Sum.Insert_Click("s_set_notice", MURP_Set.this);
						// Turning on opens a time picker, but the rest of this branch and the save
						// below it run at once, before any time is picked. If the dialog is
						// dismissed, ISTIXING stays 1 with no alarm scheduled.
						if (MURP_Task.ISTIXING == 0) {
							MURP_Task.ISTIXING = 1;
							c.setTimeInMillis(System.currentTimeMillis());
							int mHour = c.get(Calendar.HOUR_OF_DAY);
							int mMinute = c.get(Calendar.MINUTE);
							TimePickerDialog timeDialog = new TimePickerDialog(
									MURP_Set.this,
									new TimePickerDialog.OnTimeSetListener() {
										@Override
										public void onTimeSet(TimePicker view,
												int hourOfDay, int minute) {
											c.setTimeInMillis(System
													.currentTimeMillis());
											c.set(Calendar.HOUR_OF_DAY,
													hourOfDay);
											c.set(Calendar.MINUTE, minute);
											c.set(Calendar.SECOND, 0);
											c.set(Calendar.MILLISECOND, 0);
											// The first trigger is the chosen time on the current
											// day plus one day, then repeats every 86,400,000 ms.
											// Example: picking 07:30 gives the first broadcast at
											// 07:30 tomorrow, even if 07:30 today is still ahead.
											am.setRepeating(
													AlarmManager.RTC_WAKEUP,
													c.getTimeInMillis()
															+ (1000 * 60 * 60 * 24),
													(1000 * 60 * 60 * 24), pi);

											// Calendar.MONTH counts from 0: saved as yyyy-M-d HH:mm:00.
											tmpS = c.get(Calendar.YEAR)
													+ "-"
													+ (c.get(Calendar.MONTH) + 1)
													+ "-"
													+ c.get(Calendar.DAY_OF_MONTH)
													+ " "
													+ format(hourOfDay)
													+ ":"
													+ format(minute)
													+ ":00";
											MURP_Save_Location.Save_Time(
													MURP_Set.this, tmpS);
											murp_set_remind_title
													.setText(getResources()
															.getString(
																	R.string.murp_set_remind)
															+ "："
															+ tmpS);

										}
									}, mHour, mMinute, true);
							timeDialog.show();
							murp_set_remind_image
									.setBackgroundResource(R.drawable.murp_set_t);
							// Runs right after the picker appears, so it only clears an alarm from
							// an earlier setting; onTimeSet schedules the new one.
							am.cancel(pi);
						} else {
							// Turning off cancels the alarm and drops the saved time from the
							// title.
							MURP_Task.ISTIXING = 0;
							am.cancel(pi);
							murp_set_remind_image
									.setBackgroundResource(R.drawable.murp_set_f);
							murp_set_remind_title.setText(getResources()
									.getString(R.string.murp_set_remind));

						}
						// Saved after either branch, so storage holds 1 as soon as the picker
						// opens.
						MURP_Save_Location.Save_IsCreatTishi(MURP_Set.this,
								Integer.toString(MURP_Task.ISTIXING));
					}
				});

		murp_set_pass_layout = (RelativeLayout) findViewById(R.id.murp_set_pass_layout);
		murp_set_pass_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_set_modifypassword", MURP_Set.this);
				Intent intent = new Intent(MURP_Set.this,
						MURP_Set_Update_Pass.class);
				startActivity(intent);
			}
		});

		set_phone = (RelativeLayout) findViewById(R.id.murp_set_phone_layout);
		set_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_set_modifyphone", MURP_Set.this);
				// The phone and email rows only show a notice string and change no data.
				Toast.makeText(
						MURP_Set.this,
						getResources().getString(R.string.murp_set_opinion_yxgn),
						5000).show();

			}
		});

		murp_set_email_layout = (RelativeLayout) findViewById(R.id.murp_set_email_layout);
		murp_set_email_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MURP_Click_Sum.Insert_Click("s_set_modifymail", MURP_Set.this);
				Toast.makeText(
						MURP_Set.this,
						getResources().getString(R.string.murp_set_opinion_yxgn),
						5000).show();
			}
		});

	
		murp_set_opinion_layout = (RelativeLayout) findViewById(R.id.murp_set_opinion_layout);
		murp_set_opinion_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_set_feedback", MURP_Set.this);
				Intent intent = new Intent(MURP_Set.this,
						MURP_Set_Opinion.class);
				startActivity(intent);
			}
		});

		murp_set_about_layout = (RelativeLayout) findViewById(R.id.murp_set_about_layout);
		murp_set_about_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_set_about", MURP_Set.this);
				Intent intent = new Intent(MURP_Set.this, MURP_Set_About.class);
				startActivity(intent);
			}
		});

		murp_set_clean_layout = (RelativeLayout) findViewById(R.id.murp_set_clean_layout);
		murp_set_clean_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AlertDialog.Builder box1 = new AlertDialog.Builder(
						MURP_Set.this);
				box1.setMessage("是否清除缓存数据？（会清除个人信息、学校通知等）");
				// Confirming clears stored data and cached images, cancels notifications 0, 1 and
				// 2, then calls MURP_Interflow.reIntList before the success toast.
				box1.setNeutralButton(getResources().getString(R.string.murp_interflow_quedi),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MURP_Click_Sum.Insert_Click("s_set_clearcache", MURP_Set.this);
								cleanNotification();

								messageNotificationManager.cancel(2);
								messageNotificationManager.cancel(1);
								messageNotificationManager.cancel(0);
								MURP_Interflow.reIntList(MURP_Set.this);
								Toast.makeText(
										MURP_Set.this,
										getResources()
												.getString(R.string.murp_set_opinion_qccg),
										2000).show();
							}
						});
				box1.setNegativeButton(R.string.apn_is_wrong1_exit,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});
				box1.show();
			}
		});

		murp_set_cancel_layout = (RelativeLayout) findViewById(R.id.murp_set_cancel_layout);
		murp_set_cancel_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_set_cancellation", MURP_Set.this);
				View logoutV = LayoutInflater.from(MURP_Set.this).inflate(
						R.layout.murp_set_cancel_dialog, null);
				AlertDialog.Builder ab = new AlertDialog.Builder(MURP_Set.this);
				ab.setView(logoutV);
				ab.setPositiveButton(R.string.murpdismiss,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.cancel();
								// Login data is deleted, then overwritten with blanks and -2, the
								// same value given to both static ids, so later reads find no
								// user.
								MURP_Save_Login_Data.delData(MURP_Set.this);
								MURP_Main_Service.mcid = -2;
								MURP_Main_Service.umcid = -2;
								MURP_Save_Login_Data.saveData(MURP_Set.this,
										"", "", -2, "", "", -2);
								// The notification service is stopped and the local caches and
								// sync times cleared before the login screen opens.
								Intent intent = NotificationService.getIntent();
								MURP_Set.this.stopService(intent);
								cleanNotification();
								MURP_Save_Sqlite_Time
										.clearSqliteTime(MURP_Set.this);
								Intent it = new Intent(MURP_Set.this,
										MURP_Login.class);
								startActivity(it);
								// Each pass finishes and removes index 0 until the list is empty;
								// this screen is in the list too, and its own onDestroy remove
								// then finds nothing left.
								while (MURP_Main_Service.allActivity.size() > 0) {
									(MURP_Main_Service.allActivity.get(0))
											.finish();
									MURP_Main_Service.allActivity
											.remove(MURP_Main_Service.allActivity
													.get(0));
								}
								// The database is closed last, after cleanNotification and
								// clearSqliteTime have used it.
								MURP_SQLite_Helper.MURPSQLiteDbClose(MURP_Set.this);
							}

						});

				ab.setNegativeButton(R.string.back, null);
				ab.show();
			}
		});

		murp_set_exit_layout = (RelativeLayout) findViewById(R.id.murp_set_exit_layout);
		murp_set_exit_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MURP_Click_Sum.Insert_Click("s_set_exit", MURP_Set.this);
				MURP_Main_Service.promptExit(MURP_Set.this);
			}
		});
		// Registering here lets the logout loop and onDestroy manage this screen through the
		// shared list.
		MURP_Main_Service.allActivity.add(this);
	}

	// 清除缓存方法
	private void cleanNotification() {
		// Clears all tables through ClearData, then the cached files under /murp/image/.
		MURP_SQLite_Helper sql = new MURP_SQLite_Helper(MURP_Set.this);
		sql.ClearData();
		deleteFile(new File(sdpath+"/murp/image/"));
	}

	/**
	 * Recursively deletes every file under the path. Directories, the root included, are walked
	 * but not themselves deleted, and a missing path is ignored.
	 */
	public void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
		}
	}

	/**
	 * Pads to two digits for the reminder string: 7 gives "07", while 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;
	}

	/**
	 * Only RESULT_OK results with a non-null intent are processed, and a null intent only shows a
	 * toast. Request 2 is the crop output; any other request is a camera or album pick, told apart
	 * by present. Any exception inside is logged through Custom_String.saveString with the
	 * intent's text.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			Toast.makeText(this,
					getResources().getString(R.string.murp_set_opinion_wfdq),
					Toast.LENGTH_LONG).show();
		} else {
			if (resultCode == RESULT_OK) {
				try {
					String sdStatus = Environment.getExternalStorageState();
					if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {// 检测sd是否可用
						Toast.makeText(
								this,
								getResources().getString(
										R.string.murp_set_opinion_wfqs),
								Toast.LENGTH_LONG).show();
						return;
					}
					if (requestCode == 2) { // result of the crop request
						Bundle extras = data.getExtras();
						if (extras != null) {
							// The crop action returns the bitmap under "data" because
							// startPhotoZoom sets return-data.
							bitmap = extras.getParcelable("data");
						}
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							try {
								boolean createDone;
								
								File f = new File(sdpath + "/" +getString(R.string.AvatarPath));
								if (!f.exists()) {
									f.mkdirs();
								}
								// The file name is the MD5 of umcid plus ".jpg", so each account
								// keeps one avatar file that each new crop replaces.
								File f1 = new File(f.getAbsolutePath() + "/" +Custom_MD5.getMD5( MURP_Main_Service.umcid + ".jpg"));
								try {
									// createNewFile returns false when the file already exists;
									// deleting and recreating it then starts from an empty file.
									createDone = f1.createNewFile();
									if(!createDone){
										f1.delete();
										f1.createNewFile();
									}
									FileOutputStream out = new FileOutputStream(f1);    
									boolean compressDone = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);    
									if (compressDone) {
										out.flush();
										out.close();
									}
								} catch (IOException e) {
									e.printStackTrace();
								} 	
								// Head state "1" marks a saved avatar not yet passed on; the
								// thread below sets it back to "0" only when MURP_Avatar_Save
								// reports success.
								MURP_Save_Content.saveHeadState(this, "1");
								// The thread builds the avatar path itself and skips the call when
								// no file exists there, keeping MURP_Avatar_Save off the UI
								// thread.
								new Thread() {
									public void run() {
										if (Integer.parseInt(MURP_Save_Content
												.getsaveHeadState(MURP_Set.this)) > 0) {
											String filepath = Environment
													.getExternalStorageDirectory()
													.getAbsolutePath()
													+ MURP_Set.this
															.getString(R.string.AvatarPath)
													+ Custom_MD5
															.getMD5(MURP_Main_Service.umcid
																	+ ".jpg");
											String filename = MURP_Main_Service.umcid
													+ ".jpg";
											File file = new File(filepath);
											if (file.exists()) {
												boolean ri = MURP_Avatar_Save
														.CustomDataSavePic(
																MURP_Set.this,
																filepath,
																filename,
																MURP_Main_Service.umcid);
												if (ri) {
													MURP_Save_Content
															.saveHeadState(
																	MURP_Set.this,
																	"0");
												}

											}
										}
									}

								}.start();
								// The new avatar is shown at once; the caller receives it only
								// when this screen closes.
								murp_set_default_avatar = (ImageView) findViewById(R.id.murp_set_default_avatar);
								murp_set_default_avatar.setImageBitmap(bitmap);
							} catch (Exception e) {
								Toast.makeText(
										this,
										getResources()
												.getString(
														R.string.murp_set_opinion_wfqs),
										Toast.LENGTH_LONG).show();
							}
						}
					}else {

						if (present == Photo) {
							String name = DateFormat.format("yyyyMMdd_hhmmss",
									Calendar.getInstance(Locale.CHINA))
									+ ".jpg";
							// Without an output file, the camera returns a small bitmap in the
							// "data" extra. It is written to the avatar folder under a
							// time-stamped name so that the crop action can open it as a file.
							bitmap = (Bitmap) data.getExtras().get("data");
							FileOutputStream fout = null;
							File f = new File(sdpath + "/" +getString(R.string.AvatarPath));
							if (!f.exists()) {
								f.mkdirs();
							}
							try {
								fout = new FileOutputStream(f.getAbsolutePath()
										+ "/" + name);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								try {
									fout.flush();
									fout.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// The crop input depends on the request code: the saved file for a
							// camera request, or the returned content URI for an album request.
							if (requestCode == Photo)
								startPhotoZoom(Uri.fromFile(new File(sdpath
										+"/"+ getString(R.string.AvatarPath) + "/" + name)));
							else if (requestCode == album) {
								if (data.getData() != null)
									startPhotoZoom(data.getData());
							}
						} else if (present == album) {
							// The content URI is resolved to a file path through the DATA column,
							// then decoded at reduced size with the options from setBitmapOption.
							Uri selectedImage = data.getData();
							Cursor cursor = this.getContentResolver().query(
									selectedImage, null, null, null, null);
							cursor.moveToFirst();
							int columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);

							String picturePath = cursor.getString(columnIndex);
							cursor.close();
							FileInputStream fis = null;
							BufferedInputStream bis = null;
							try {
								fis = new FileInputStream(picturePath);
								bis = new BufferedInputStream(fis);
								BitmapFactory.Options options = setBitmapOption(picturePath);
								bitmap = BitmapFactory.decodeStream(bis, null,
										options);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								try {
									bis.close();
									fis.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							FileOutputStream fout = null;
							File f = new File(sdpath + "/" +getString(R.string.AvatarPath));
							if (!f.exists()) {
								f.mkdirs();
							}
							try {
								// The decoded album bitmap is written as a copy into the avatar
								// folder created just above, leaving the picked file untouched.
								fout = new FileOutputStream(new File(f, new File(picturePath).getName()));
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} finally {
								try {
									fout.flush();
									fout.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							// Same dispatch as the camera branch; an album request crops the
							// picked content URI directly.
							if (requestCode == Photo)
								startPhotoZoom(Uri.fromFile(new File(sdpath
										+"/"+ getString(R.string.AvatarPath) + "/" + picturePath)));
							else if (requestCode == album) {
								if (data.getData() != null)
									startPhotoZoom(data.getData());
							}
						}
					}
				} catch (Exception e) {
					Custom_String.saveString("onActivityResult", data.toString(),
							e.toString());
				}
			}
		}
	}

	/**
	 * Options for decoding an album picture. The first pass with inJustDecodeBounds only reads the
	 * image size; the picture is then decoded in RGB_565, two bytes a pixel, scaled down by the
	 * largest whole factor that still leaves it at least the screen's size.
	 */
	private static BitmapFactory.Options setBitmapOption(String file) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, opt);
		opt.inDither = false;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		// Example: a 3000-by-4000 picture on a 1080-by-1920 screen gives min(2, 2) = 2, halving
		// both sides; a picture smaller than the screen gives 0, which is raised to 1.
		opt.inSampleSize = Math.max(1, Math.min(opt.outWidth / screen.widthPixels, opt.outHeight / screen.heightPixels));
		opt.inJustDecodeBounds = false;
		return opt;
	}

	/**
	 * Starts the system crop action for a square crop whose 70-by-70 output comes back inline.
	 * Request code 2 routes the result to the crop branch of onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/png");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 70);
		intent.putExtra("outputY", 70);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Any key, not only back, stores the current avatar as the result before the default handling;
	 * the result reaches the caller only when the activity finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (bitmap != null) {
			Intent intent = MURP_Set.this.getIntent();
			Bundle bundle = intent.getExtras();
			bundle.putParcelable("bitmap", bitmap);
			intent.putExtras(bundle);
			setResult(-1, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Recycles the avatar bitmap if it is not already recycled, then unregisters this screen
		// from allActivity.
		if (bitmap != null) {
			if(!bitmap.isRecycled()){
				bitmap.recycle();
				System.gc();
			}
		}
		MURP_Main_Service.allActivity.remove(this);
		super.onDestroy();
	}
}
