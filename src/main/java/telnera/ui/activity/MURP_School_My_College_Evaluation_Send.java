/*
 * Lets the student rate one course and its teacher, then submit the result. onCreate reads the
 * course and teacher details from the intent extras, fills the teacher card inflated from a
 * ViewStub, starts an asynchronous photo load answered through imageLoadListener, and wires the
 * back and submit buttons. Submit walks adapter.send and stops at the first empty answer, naming
 * its dimension; otherwise it shows a progress dialog and queues task 126. refresh then picks a
 * success dialog or a toast based on errorCode and whether the reply contains "成功".
 */
package telnera.ui.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Evaluation_Send_Adapter;
import telnera.util.custom.Custom_Bitmap;
import telnera.util.custom.Custom_String;
import telnera.util.custom.Custom_Sync_Image_Loader;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 学校功能：我的评价
 */
public class MURP_School_My_College_Evaluation_Send extends ListActivity implements
		IMurpActivity {
	/**
	 * The inflated teacher card; the image listener looks up the photo view inside it.
	 */
	private View Stubview;
	// 操作错误代码
	public static int errorCode;
	// 操作返回按钮
	private Button btback;
	private Button btsubmit;
	// 课程标题
	private TextView maintitle;
	private String Xh;
	// 课程标题
	private String lesson_name;
	// 课程编号
	private String lesson_code;
	// 教师姓名
	private String teacher_name;
	// 教师工号
	private String teacher_gh;
	// 职称
	private String zc;
	// 头像
	private String tx;
	// 评价内容
	private MURP_School_My_College_Evaluation_Send_Adapter adapter;
	// 加载处理
	public MURP_Progress_Dialog pd;
	private Custom_Sync_Image_Loader syncImageLoader;
	private LinearLayout evaluation_teacher_bj;
	private ImageView evaluation_teacher_head;
	private ViewStub viewStub;
	// 备注内容
	private EditText murp_set_beizhu_content = null;

	/**
	 * 初始化Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载资源文件
		setContentView(R.layout.murp_school_my_college_evaluation_send);
		this.syncImageLoader = new Custom_Sync_Image_Loader();
		Intent intent = getIntent();
		// The other extras are converted with toString, so any missing one throws
		// NullPointerException during onCreate.
		this.Xh = (String) this.getIntent().getSerializableExtra("Xh");
		this.lesson_name = intent.getSerializableExtra("lesson_name")
				.toString();
		this.lesson_code = intent.getSerializableExtra("lesson_code")
				.toString();
		this.teacher_name = intent.getSerializableExtra("teacher_name")
				.toString();
		this.teacher_gh = intent.getSerializableExtra("teacher_gh").toString();
		this.zc = intent.getSerializableExtra("zc").toString();
		this.tx = intent.getSerializableExtra("tx").toString();
		// 加载绑定课程标题
		this.maintitle = (TextView) this
				.findViewById(R.id.evaluation_send_title);
		this.maintitle.setText(lesson_name);
		murp_set_beizhu_content = (EditText) findViewById(R.id.evaluation_send_content);
		murp_set_beizhu_content.setText("");

		viewStub = (ViewStub) this.findViewById(R.id.evaluation_send_mystub);
		// A ViewStub inflates only once and then leaves the hierarchy; Stubview keeps the inflated
		// card.
		Stubview = viewStub.inflate();

		evaluation_teacher_bj = (LinearLayout) this.Stubview
				.findViewById(R.id.evaluation_teacher_bj);
		evaluation_teacher_bj
				.setBackgroundResource(R.drawable.list_cell_default_head);
		TextView evaluation_teacher_name = (TextView) this.Stubview
				.findViewById(R.id.evaluation_teacher_name);
		TextView evaluation_teacher_title = (TextView) this.Stubview
				.findViewById(R.id.evaluation_teacher_title);

		evaluation_teacher_name.setText(teacher_name);
		evaluation_teacher_title.setText(Custom_String.NullToString(zc));
		// The photo path is tx + teacher_gh + ".jpg"; for example, tx "photos/" and gh "1024" give
		// "photos/1024.jpg". The result arrives in imageLoadListener.
		this.syncImageLoader.loadImage(0, tx + teacher_gh + ".jpg", teacher_gh,
				imageLoadListener, 2,
				true);

		// 加载绑定顶部返回按钮
		this.btback = (Button) findViewById(R.id.evaluation_send_back);
		this.btback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 加载绑定提交按钮
		this.btsubmit = (Button) findViewById(R.id.evaluation_send_submit);
		this.btsubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Submit does nothing while the adapter or its send list is null or empty.
				if (adapter != null && adapter.send != null
						&& adapter.send.size() > 0) {
					// Worked example: for send = ["A", "", ...] the loop stops at i = 1 and shows
					// a toast naming alls.get(1)'s dimension. The task is queued only when the
					// last index is reached with every entry non-empty.
					for (int i = 0; i < adapter.send.size(); i++) {
						if (adapter.send.get(i).equals("")) {
							Toast.makeText(
									MURP_School_My_College_Evaluation_Send.this,
									MURP_School_My_College_Evaluation_Send.this
											.getResources()
											.getString(
													R.string.murp_college_EvaluationSend_ny)
											+ adapter.alls.get(i)
													.get("dimension")
													.toString()
											+ MURP_School_My_College_Evaluation_Send.this
													.getResources()
													.getString(
															R.string.murp_college_EvaluationSend_nyjc),
									2000).show();
							break;
						} else if (i == adapter.send.size() - 1) {
							// The progress dialog is created on first use and reused on later
							// submits; refresh cancels it.
							if (pd == null) {
								pd = new MURP_Progress_Dialog(
										MURP_School_My_College_Evaluation_Send.this);
							}
							pd.setMessage("正在提交，请稍后。");
							pd.show();

							HashMap<String, String> tparam = new HashMap<String, String>();
							// 创建提交评价任务
							MURP_Task task = new MURP_Task(126, tparam);
							// The service reads task 126 as JxpcSubmit: this course as pj09id, the
							// five choices joined with "&" (fewer than five throws), the remark after "#".
							tparam.put("pj09id", lesson_code);
							tparam.put("str_pj0601", adapter.send.get(0) + "&" + adapter.send.get(1) + "&"
									+ adapter.send.get(2) + "&" + adapter.send.get(3) + "&" + adapter.send.get(4));
							tparam.put("str_pj03", "#" + murp_set_beizhu_content
									.getText().toString());
							MURP_Main_Service.newTask(task);
						}
					}
				}
			}
		});

		init();
		MURP_Main_Service.allActivity.add(this);
	}

	/**
	 * Does nothing, so this page sends no request when it opens.
	 */
	@Override
	public void init() {

	}

	/**
	 * ACTIVITY销毁回调函数
	 */
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	/**
	 * 教师头像下载
	 */
	Custom_Sync_Image_Loader.OnImageLoadListener imageLoadListener = new Custom_Sync_Image_Loader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			// A null drawable is only logged and the photo view is left unchanged.
			if (drawable == null) {
				Custom_String.saveString("教师头像", " drawable = null", "\n ");
			} else {
				try {
					if (Stubview != null) {
						evaluation_teacher_head = (ImageView) Stubview
								.findViewById(R.id.evaluation_teacher_head);
						evaluation_teacher_head.setImageDrawable(drawable);
					}
				} catch (Exception e) {
					// Any failure while setting the photo looks up the stub again, inflates it,
					// shows the default avatar and logs the exception.
					viewStub = (ViewStub) MURP_School_My_College_Evaluation_Send.this
							.findViewById(R.id.evaluation_send_mystub);
					Stubview = viewStub.inflate();
					evaluation_teacher_head = (ImageView) Stubview
							.findViewById(R.id.evaluation_teacher_head);
					evaluation_teacher_head.setImageBitmap(Custom_Bitmap
							.readBitMap(
									MURP_School_My_College_Evaluation_Send.this,
									R.drawable.evaluation_default_avatar));
					Custom_String.saveString("教师头像", " imageLoadListener = ",
							e.toString() + "\n ");
				}
			}
		}

		@Override
		public void onError(Integer t) {
			// The default avatar is set only if the photo view was already found by an earlier
			// onImageLoad.
			if (evaluation_teacher_head != null) {
				evaluation_teacher_head = (ImageView) Stubview
						.findViewById(R.id.evaluation_teacher_head);
				evaluation_teacher_head.setImageBitmap(Custom_Bitmap.readBitMap(
						MURP_School_My_College_Evaluation_Send.this,
						R.drawable.evaluation_default_avatar));
			}
		}
	};

	/**
	 * 刷新函数
	 */
	public void refresh(Object... param) {
		if (pd != null) {
			pd.cancel();
		}
		int index = (Integer) param[0];

		switch (index) {
		case 1:
			if (errorCode == 0) {
				// Success needs errorCode 0 and a non-empty reply containing "成功"; any other reply
				// shows the submit-failure toast.
				if (param[1] != null && !param[1].toString().equals("")
						&& param[1].toString().contains("成功")) {
					// 自定义对话框show
					final AlertDialog dlg = new AlertDialog.Builder(this)
							.create();
					dlg.show();
					// 想要实现自己想要的效果就必须先得到一个window
					Window window = dlg.getWindow();
					window.setContentView(R.layout.murp_school_my_college_evaluation_dialog);

					ImageView ok = (ImageView) window
							.findViewById(R.id.evaluation_dialog_bj);
					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Closing the success dialog only dismisses it; the activity stays
							// open.
							dlg.cancel();
						}
					});

				} else {
					Toast.makeText(
							this,
							this.getResources().getString(
									R.string.murp_college_EvaluationSend_tjsd),
							5000).show();
				}

			} else if (errorCode == -1) {
				Toast.makeText(this,
						this.getResources()
								.getString(R.string.murp_college_EvaluationSend_zwdp),
						5000).show();
			} else if (errorCode == -2
					|| errorCode == -3) {
				Toast.makeText(this,
						this.getResources().getString(R.string.murp_college_Evaluation_wlbg),
						5000).show();
			}
			break;

		// -100 signals that the submission failed and only shows a toast.
		case -100:
			Toast.makeText(
					this,
					this.getResources().getString(
							R.string.murp_college_EvaluationSend_tjsb),
					2000).show();
			break;

		default:
			break;
		}
	}
}
