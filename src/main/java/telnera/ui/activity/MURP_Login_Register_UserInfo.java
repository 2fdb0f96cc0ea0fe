/*
 * Collects a newly registered user's phone number, email and QQ number, and lets them set an
 * avatar from the camera or the gallery. The set button checks the fields and queues a submission
 * task on MURP_Main_Service. The service answers through refresh, which on success records that
 * user info is complete and opens MURP_Main. Picking an avatar takes two results: onActivityResult
 * saves the camera or gallery picture in the avatar folder and starts a square crop with request
 * code 2. The crop's result is written as an MD5-named JPEG and queued for upload, with the field
 * present remembering the chosen source and the bitmap field carrying each picture between steps.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_MD5;

/**
 * 注册完善用户信息的Activity
 * 
 */
public class MURP_Login_Register_UserInfo extends Activity implements IMurpActivity {
	private EditText phoneNum;// 手机号码
	private EditText Email;// 邮箱地址
	private EditText qq;// qq号
	private Button btn_Set;// 设置按钮
	// 默认头像按钮
	private ImageView murp_default_avatar;

	/**
	 * Created on first use by either the submit path or the upload path and then reused; refresh
	 * cancels it when the service answers.
	 */
	private ProgressDialog pd;

	// 上传头像的两种方式
	private final int Photo = 1, album = 0;

	// 上传头像进行判定标志
	private int present = -1;

	// Sd卡路径
	private String sdpath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.murp_main_userinfo);
		findView();
		setListensers();

		MURP_Main_Service.allActivity.add(this);
	}

	@Override
	public void init() {

	}

	/**
	 * 初始化各个控件
	 */
	private void findView() {
		phoneNum = (EditText) findViewById(R.id.phonenum);
		Email = (EditText) findViewById(R.id.email);
		qq = (EditText) findViewById(R.id.qq);
		btn_Set = (Button) findViewById(R.id.btn_set);
		// Base for both the "/murp" folder and the avatar folder that every picture step writes
		// into.
		sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();

		murp_default_avatar = (ImageView) findViewById(R.id.murp_default_avatar);
		murp_default_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the click under the key s_set_avatar before the chooser opens.
				MURP_Click_Sum.Insert_Click("s_set_avatar", MURP_Login_Register_UserInfo.this);
				final CharSequence[] items = { "相册", "拍照" };
				AlertDialog dlg = new AlertDialog.Builder(MURP_Login_Register_UserInfo.this).setTitle("选择图片")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int item) {
								// The card is checked before either source is launched because
								// each later step writes files under sdpath; without a mounted
								// card the dialog only shows a toast.
								String sdStatus = Environment.getExternalStorageState();
								if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
									Toast.makeText(
											MURP_Login_Register_UserInfo.this,
											MURP_Login_Register_UserInfo.this.getResources().getString(
													R.string.murp_login_register_qcs), 1).show();
									return;
								} else {
									File f = new File(sdpath + "/murp");
									if (!f.exists()) {
										f.mkdirs();
									}
									// item是所选方式在items中的位置
									// 0表示相册
									// 1表示拍照
									if (item == 1) {
										Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
										startActivityForResult(intent, Photo);
										// present is set to 1 here and to 0 for the gallery;
										// onActivityResult reads it to tell a camera result from a
										// gallery result.
										present = Photo;
									} else {
										Intent intent = new Intent();
										/* 使用Intent.ACTION_GET_CONTENT这个Action */
										intent.setAction(Intent.ACTION_GET_CONTENT);
										// 获取相册图片
										intent.setType("image/*");
										/* 取得相片后返回本画面 */
										startActivityForResult(
												Intent.createChooser(intent, "请选择图片"),
												album);

										present = album;
									}
								}
							}
						}).create();
				dlg.show();

			}
		});

	}

	/**
	 * 为各个按钮设置监听事件
	 */
	private void setListensers() {
		btn_Set.setOnClickListener(btnSetClick);
	}

	/**
	 * 确定按钮的点击事件
	 */
	private View.OnClickListener btnSetClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Phone and email are required, while qq may be left empty and is then sent as an
			// empty string.
			String tel = phoneNum.getText().toString().trim();
			String email = Email.getText().toString().trim();
			String qqstring = qq.getText().toString().trim();
			if (tel.equals("") || email.equals("")) {
				Toast.makeText(MURP_Login_Register_UserInfo.this,
						MURP_Login_Register_UserInfo.this.getResources().getString(R.string.murp_login_register_yxsj), 2000)
						.show();

			} else if (CheckEmail(email)) {
				if (pd == null) {
					pd = new ProgressDialog(MURP_Login_Register_UserInfo.this);
				}
				pd.setMessage("正在提交用户信息");
				pd.show();

				HashMap<String, String> param = new HashMap<String, String>();
				// mcid is the service's static session id, filled at login or restored by
				// MURP_Logo; the answer comes back as refresh with result type 0.
				param.put("mcid", Integer.toString(MURP_Main_Service.mcid));
				param.put("mphone", tel);
				param.put("mail", email);
				param.put("qq", qqstring);

				// 要保存进去的用户信息
				MURP_Task task = new MURP_Task(62, param);
				// The task runs asynchronously, and the progress dialog stays up until refresh is
				// called.
				MURP_Main_Service.newTask(task);

			} else {
				Toast.makeText(MURP_Login_Register_UserInfo.this,
						MURP_Login_Register_UserInfo.this.getResources().getString(R.string.murp_login_register_yxgs), 2000)
						.show();
			}
		}
	};

	/**
	 * 主要用于验证注册的邮箱
	 * 
	 * @param Email
	 * @return
	 */
	private boolean CheckEmail(String Email) {
		String strPattern = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(Email);
		return m.matches();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user on this screen until the info is submitted; other
		// keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		this.finish();
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {
		// param[0] picks the reply type, 0 for the user info submission and 1 for the avatar
		// upload; param[1] is the string true on success, otherwise a message shown in a toast.
		if (pd != null) {
			pd.cancel();
		}

		switch ((Integer) param[0]) {
		case 0: {
			if (param[1].toString().equals("true")) {
				Toast.makeText(this, getResources().getString(R.string.murp_login_register_xxtj), 2000).show();

				// Saving "1" is what MURP_Logo checks on the next start to go straight to
				// MURP_Main instead of this screen.
				MURP_Save_Login_Data.Save_UserInfo(MURP_Login_Register_UserInfo.this, "1");
				Intent it = new Intent(MURP_Login_Register_UserInfo.this, MURP_Main.class);
				startActivity(it);
				finish();
			} else {
				Toast.makeText(this, param[1].toString(), 2000).show();
			}
		}
			break;
		case 1: {
			if (param[1].toString().equals("true")) {
				Toast.makeText(MURP_Login_Register_UserInfo.this, getResources().getString(R.string.murp_login_register_sctx), 2000).show();
			} else {
				Toast.makeText(MURP_Login_Register_UserInfo.this, getResources().getString(R.string.murp_login_register_txsb) + param[1].toString(), 2000)
						.show();

				// On a failed upload, the preview set from the cropped bitmap is replaced by the
				// default avatar.
				murp_default_avatar = (ImageView) findViewById(R.id.murp_default_avatar);
				murp_default_avatar.setImageResource(R.drawable.default_avatar);

			}
		}
			break;
		}
	}

	/*
	 * 上传头像
	 */
	private Bitmap bitmap = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled below, so a cancelled camera, gallery or crop screen leaves
		// the preview and the files untouched.
		super.onActivityResult(requestCode, resultCode, data);
		/* 返回结果正常时，根据来源处理图片 */
		if (resultCode == RESULT_OK) {

			/* 判断sd卡是否存在 */
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(MURP_Login_Register_UserInfo.this, getResources().getString(R.string.murp_login_register_wfdq), 1).show();
			} else if (requestCode == 2) {

				// Request code 2 is the crop started by startPhotoZoom, with return-data set so
				// the cropped bitmap arrives in the data extra. It is tested before present
				// because present still holds 0 or 1 from the source step when the crop returns.
				Bundle extras = data.getExtras();
				if (extras != null) {
					bitmap = extras.getParcelable("data");
				}

				/* 判断sd卡是否存在 */
				String sdState = Environment.getExternalStorageState();
				if (sdState.equals(Environment.MEDIA_MOUNTED)) {
					try {
						/* 检测头像文件夹是否存在 */
						File f = new File(sdpath + "/" + (getString(R.string.AvatarPath)));
						if (!f.exists()) {
							f.mkdirs();
						}

						/* 文件名为用户id加.jpg的MD5，存放在头像文件夹 */
						File avatarFile = new File(f.getAbsolutePath() + "/"
								+ Custom_MD5.getMD5(MURP_Main_Service.umcid + ".jpg"));
						try {
							// createNewFile returns false when the file exists, so the file is
							// deleted and recreated; each user thus has one fixed avatar file (MD5
							// of umcid plus .jpg) that each new crop replaces.
							if (!avatarFile.createNewFile()) {
								avatarFile.delete();
								avatarFile.createNewFile();
							}
							FileOutputStream out = new FileOutputStream(avatarFile);

							if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
								out.flush();
								out.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}

						murp_default_avatar = (ImageView) findViewById(R.id.murp_default_avatar);
						murp_default_avatar.setImageBitmap(bitmap);

						// Marks the avatar as changed locally before the upload result is known.
						MURP_Save_Content.saveHeadState(MURP_Login_Register_UserInfo.this, "1"); // 头像状态修改

						if (pd == null) {
							pd = new ProgressDialog(MURP_Login_Register_UserInfo.this);
						}

						pd.setMessage("正在上传头像,请稍后.");
						pd.show();

						HashMap<String, String> param = new HashMap<String, String>();
						param
								.put("filepath", Environment.getExternalStorageDirectory().getAbsolutePath()
										+ getString(R.string.AvatarPath)
										+ Custom_MD5.getMD5(MURP_Main_Service.umcid
												+ ".jpg"));
						param.put("filename", MURP_Main_Service.umcid + ".jpg");
						// Queued as task 122; the upload name is the plain umcid plus .jpg, while
						// filepath points at the local MD5-named copy, and the answer arrives as
						// refresh with result type 1.
						MURP_Main_Service.newTask(new MURP_Task(122, param));
					} catch (Exception e) {
						Toast.makeText(MURP_Login_Register_UserInfo.this, getResources().getString(R.string.murp_login_register_wfdq), 1).show();
					}
				}

			} else if (present == 1) {
				/* Name是系统的当前时间 */
				// 这里我们是用的当前时间作为的名字方便获取
				String Name = DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";

				/* 取得相片 */
				Bundle extras = data.getExtras();
				// The camera was started without an output URI, so the picture comes back as a
				// bitmap in the data extra; it is saved under a name built from the current time
				// in yyyyMMdd_hhmmss form.
				bitmap = (Bitmap) extras.get("data");
				/* 储存路径 */
				FileOutputStream out = null;
				File f = new File(sdpath + "/" + (getString(R.string.AvatarPath)));
				if (!f.exists()) {
					f.mkdirs();
				}

				try {
					/* 拓展名为.jpg */
					out = new FileOutputStream(f.getAbsolutePath() + "/" + Name);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				/* 把图片进行裁剪 */
				if (requestCode == 1) {
					// A camera result carries request code 1, so the crop is given the file just
					// written instead of the in-memory bitmap.
					startPhotoZoom(Uri.fromFile(new File(sdpath + "/"
							+ (getString(R.string.AvatarPath))
							+ "/" + Name)));
				} else if (requestCode == 0 && data.getData() != null) {
					startPhotoZoom(data.getData());
				}

			} else if (present == 0) {
				/* 冲手机相册中获取图片 */
				/* 相片Uri。 */
				Uri selectedImage = data.getData();
				/* 从数据视图中获取已选择图片的数据视图 cursor */
				Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
				cursor.moveToFirst();
				// When the provider has no _data column, or its value is null, picturePath stays
				// null and the gallery URI goes straight to the crop screen, skipping the decode
				// and re-save below.
				int columnIndex = cursor.getColumnIndex("_data");
				/* 获取图片文件路径 */
				String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				cursor.close();
				if (picturePath == null) {
					startPhotoZoom(selectedImage);
					return;
				}

				FileInputStream fis = null;
				BufferedInputStream bis = null;
				try {
					fis = new FileInputStream(picturePath);
					bis = new BufferedInputStream(fis);
					// Decoding with the sampled options keeps large gallery photos from being
					// loaded at full resolution.
					BitmapFactory.Options options = setBitmapOption(picturePath);
					/* 生成一个bitmap */
					bitmap = BitmapFactory.decodeStream(bis, null, options);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(MURP_Login_Register_UserInfo.this, getResources().getString(R.string.murp_login_register_wfdq), 1).show();
					return;
				} finally {
					try {
						bis.close();
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				/* 把图片进行保存 */
				FileOutputStream out = null;
				File f = new File(sdpath + "/"
						+ (getString(R.string.AvatarPath)));
				if (!f.exists()) {
					f.mkdirs();
				}

				try {
					// The decoded bitmap is written as JPEG into the avatar folder under the
					// picked file's name.
					out = new FileOutputStream(new File(f, new File(picturePath).getName()));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				/* 把图片进行裁剪 */
				if (requestCode == 1) {
					startPhotoZoom(Uri.fromFile(new File(sdpath + "/"
							+ (getString(R.string.AvatarPath))
							+ "/" + picturePath)));
				} else if (requestCode == 0 && data.getData() != null) {
					// A gallery pick arrives with request code 0, so this branch runs: it crops
					// the original content URI while the re-saved JPEG stays in the avatar folder.
					startPhotoZoom(data.getData());
				}

			}

		}
	}

	/*********** 以下为相册处理 *******************************/

	// 设置图片选项
	private static BitmapFactory.Options setBitmapOption(String file) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// This first pass with inJustDecodeBounds fills only outWidth and outHeight without
		// allocating pixels; the flag is cleared at the end so the returned options decode for
		// real.
		BitmapFactory.decodeFile(file, opt);

		opt.inDither = false;
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory. The picture
		// is scaled down by the largest whole factor that still leaves it at least the screen's size.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
		// Example: a 4000x3000 photo on a 720x1280 screen gives min(5, 2) = 2, while a picture
		// smaller than the screen gives 0, which max raises to 1 for no scaling.
		opt.inSampleSize = Math.max(1, Math.min(opt.outWidth / screen.widthPixels, opt.outHeight / screen.heightPixels));

		opt.inJustDecodeBounds = false;
		return opt;
	}

	// 调用系统的裁剪操作
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/png");
		intent.putExtra("crop", "true");
		// 头像是正方形的，裁剪比例为一比一
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的宽高
		intent.putExtra("outputX", 70);
		intent.putExtra("outputY", 70);
		intent.putExtra("return-data", true);
		// Request code 2 sends the cropped 70x70 bitmap back to the first branch of
		// onActivityResult, which saves and uploads it.
		startActivityForResult(intent, 2);
	}
	/*********** 以上为相册处理 *******************************/

}
