/*
 * Loads the options for a suspension-exam request, lets the user pick an activity and a status
 * from wheel dialogs, and forwards the chosen values to a list screen. onCreate shows a loading
 * layout and calls init, which queues task 159, and the result comes back through refresh, whose
 * first parameter selects the case. On success refresh swaps in the form layout, takes the first
 * term, activity and status as defaults, and wires the pickers and the submit button. The
 * selection lives in string fields that updateCities overwrites as the wheel moves and the submit
 * handler reads. Failures show a message with a retry button that calls init again.
 */
package telnera.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_Inspection_Hkhd;
import telnera.util.custom.Custom_Inspection_Hkzt;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;

/**
 * Implements the wheel listener itself, so onChanged receives scroll events from the picker that
 * dateTimePicKDialog builds.
 */
public class MURP_School_My_College_Suspension_Exams_Apply extends Activity implements IMurpActivity,OnWheelChangedListener {
	
	/**
	 * Activity entries from the parsed response; index i matches hkhdsDatas[i] and the wheel
	 * position used in updateCities.
	 */
	private List<Custom_Inspection_Hkhd> hkhds;
	/**
	 * Status entries from the response; each supplies a code through getDm and a display name
	 * through getDmmc.
	 */
	private List<Custom_Inspection_Hkzt> hkzts;
	/**
	 * Terms from the response; only the first is used, as the default xnxq.
	 */
	private List<String> xnxqs;
	private ProgressDialog pd;
	private Button btback;
	
	private TextView maintitle;
	private Custom_Inspection_TheReturn Inspection;
	private String title;
	/**
	 * Read by refresh to choose between the form and the error view; it is not assigned in this
	 * class, and being static its value is shared by every instance.
	 */
	public static int errorCode;
		
	private RelativeLayout murp_connect_title_bar;
	private RelativeLayout murp_school_my_college_suspension_exams_apply_hdmc_layout,murp_school_my_college_suspension_exams_apply_shzt_layout;
	private TextView murp_school_my_college_suspension_exams_apply_xnxq;
	private TextView murp_school_my_college_suspension_exams_apply_hdmc;
	private EditText murp_school_my_college_suspension_exams_apply_kcmc;
	private TextView murp_school_my_college_suspension_exams_apply_shzt;
	
	private Button murp_school_my_college_suspension_exams_apply_Submit;
	
	/**
	 * Current selection, sent to the list screen on submit. These stay empty until a successful
	 * response fills them; xnxq is also the request parameter sent by init.
	 */
	private String xnxq = "";
	private String cjid = "";
	private String dmmc = "";
	private String kcmc = "";
	private String dmid =  "";
	
	private WheelView mCycle;
    private WheelView mSection;
    private WheelView mWeek;
    private TextView custom_datepickerdialog_text;
    /**
     * Display names rebuilt on each picker open, in the same order as hkhds and hkzts, so a wheel
     * index maps straight back to its entry.
     */
    private String hkhdsDatas[];
    private String hkztsDatas[];
    /**
     * 0 while the activity picker is open and 1 for the status picker; updateCities uses it to
     * decide which selection the wheel writes.
     */
    private int DialogType;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry a title extra; if it is absent getSerializableExtra returns null
		// and toString throws before any layout is set.
		title = getIntent().getSerializableExtra("title").toString();
		setContentView(R.layout.murp_school_connect_title);
    	murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
    	murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		btback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through onDestroy, which unregisters the activity from the shared list
				// and finishes it.
				onDestroy();
			}
		});
		init();
		// Registered in the service's shared activity list; onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}
	
	@Override
	public void init() {
		HashMap<String, String> tparam = new HashMap<String, String>();	
		// The map is filled after the task is built, but it is the same map object, so the xnxq
		// entry is present by the time newTask runs. On the first load xnxq is still empty.
		MURP_Task task = new MURP_Task(159, tparam);
		tparam.put("xnxq", xnxq);
		MURP_Main_Service.newTask(task);
	}
	
	@Override
	@SuppressLint("ShowToast")
	public void refresh(Object... param) {
		if (pd != null) {
			pd.dismiss();
		}
		// param[0] is the case id; case 0 also expects the raw response text in param[1].
		int id = (Integer) param[0];
		switch (id) {
		case 0:
			if (errorCode == 0) {
				if (errorCode == 0) {
					String result = param[1].toString();
					// A response of 45 characters or fewer is treated as failed. Example: a
					// 50-character response keeps characters 42 to 46, a 5-character body for
					// Gson.
					if (result.length() > 45) {
						// Skips a fixed 42-character prefix and drops the last 3 characters before
						// parsing.
						result = result.substring(42,result.toString().length() - 3);
						Gson gson = new Gson();
						Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
						Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
						// Only the header code SUCCESS switches to the form; any other code leaves
						// the loading layout in place and shows a toast.
						if (resHea.getErrorCode().equals("SUCCESS")) {
							// Replacing the content view discards the loading layout, so the title
							// and back button are looked up again in the new layout.
							setContentView(R.layout.murp_school_my_college_suspension_exams_apply);
							maintitle = (TextView) findViewById(R.id.murp_school_my_college_suspension_exams_apply_bar_text);
							maintitle.setText(title);
							btback = (Button) findViewById(R.id.murp_school_my_college_suspension_exams_apply_bar_back);
							btback.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									onDestroy();
								}
							});
								
							xnxqs = Inspection.getXnxqs();
							
							hkhds = Inspection.getHkhd();
							
							hkzts = Inspection.getHkzt();
							
							// Selects the first activity and status as defaults, or empty values
							// when a list is empty.
							cjid = hkhds.size() > 0 ? hkhds.get(0).getCjid() : "";
							dmid = hkzts.size() > 0 ? hkzts.get(0).getDm() : "";
							
							// Unlike hkhds and hkzts, the term list has no size check here, so the
							// response needs at least one term.
							xnxq = xnxqs.get(0);
							murp_school_my_college_suspension_exams_apply_xnxq = (TextView) findViewById(R.id.murp_school_my_college_suspension_exams_apply_xnxq);
							murp_school_my_college_suspension_exams_apply_xnxq.setText(xnxq);
							
							murp_school_my_college_suspension_exams_apply_hdmc = (TextView) findViewById(R.id.murp_school_my_college_suspension_exams_apply_hdmc);
							murp_school_my_college_suspension_exams_apply_hdmc.setText(hkhds.size() > 0 ? hkhds.get(0).getHdmc() : "");
							murp_school_my_college_suspension_exams_apply_hdmc_layout = (RelativeLayout) findViewById(R.id.murp_school_my_college_suspension_exams_apply_hdmc_layout);
							murp_school_my_college_suspension_exams_apply_hdmc_layout.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									// The names array is rebuilt on each tap so it matches the
									// list held at that moment.
									if (hkhds != null && hkhds.size()>0) {
										hkhdsDatas = new String[hkhds.size()];
										for(int i=0;i<hkhds.size();i++){
											hkhdsDatas[i] = hkhds.get(i).getHdmc();
										}
										DialogType = 0;
										dateTimePicKDialog("选择活动:", hkhdsDatas);
									} else {
										Toast.makeText(MURP_School_My_College_Suspension_Exams_Apply.this, "暂无信息数据!",5000).show();
									}
								}
							});
							
							murp_school_my_college_suspension_exams_apply_kcmc = (EditText) findViewById(R.id.murp_school_my_college_suspension_exams_apply_kcmc);
							
							// The status name is defaulted here alongside its code above, because
							// the submit handler uses dmmc in the next screen's title.
							dmmc = hkzts.size() > 0 ? hkzts.get(0).getDmmc() : "";
							murp_school_my_college_suspension_exams_apply_shzt = (TextView) findViewById(R.id.murp_school_my_college_suspension_exams_apply_shzt);
							murp_school_my_college_suspension_exams_apply_shzt.setText(dmmc);
							
							murp_school_my_college_suspension_exams_apply_shzt_layout = (RelativeLayout) findViewById(R.id.murp_school_my_college_suspension_exams_apply_shzt_layout);
							murp_school_my_college_suspension_exams_apply_shzt_layout.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									if (hkzts != null && hkzts.size()>0) {
										hkztsDatas = new String[hkzts.size()];
										for(int i=0;i<hkzts.size();i++){
											hkztsDatas[i] = hkzts.get(i).getDmmc();
										}
										DialogType = 1;
										dateTimePicKDialog("选择状态:", hkztsDatas);
									} else {
										Toast.makeText(MURP_School_My_College_Suspension_Exams_Apply.this, "暂无信息数据!",5000).show();
									}
								}
							});
							
							murp_school_my_college_suspension_exams_apply_Submit = (Button) findViewById(R.id.murp_school_my_college_suspension_exams_apply_Submit);
							murp_school_my_college_suspension_exams_apply_Submit.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									// The course name is read only at submit time, so it is
									// whatever the field holds when the button is pressed; it is
									// neither trimmed nor checked.
									kcmc = murp_school_my_college_suspension_exams_apply_kcmc.getText().toString();
									Intent intent = new Intent(MURP_School_My_College_Suspension_Exams_Apply.this, MURP_School_My_College_Suspension_Exams_List.class);
									MURP_Click_Sum.Insert_Click("s_school_suspension_exams_list",MURP_School_My_College_Suspension_Exams_Apply.this);
									// dmmc here is the last status picked, or the first status
									// from the response when the picker was never opened.
									intent.putExtra("title", dmmc + "列表");
									intent.putExtra("xnxq", xnxq);
									intent.putExtra("cjid", cjid);
									intent.putExtra("dmmc", dmmc);
									intent.putExtra("kcmc", kcmc);
									intent.putExtra("dmid", dmid);
									MURP_School_My_College_Suspension_Exams_Apply.this.startActivity(intent);
								}
							});
						} else {
							Toast.makeText(this, "暂无信息数据!", 5000).show();
						}
					} else {
						Toast.makeText(this, "获取数据失败!", 5000).show();
					}
				} else { // 连接网络错误
					Toast.makeText(this,"您的网络不给力哦", 5000).show();
				}
			} else {
				// Any nonzero errorCode shows this error layout; codes other than -1, -2 and -3
				// leave the layout's own text in place.
				setContentView(R.layout.murp_school_connect_title);
				((ProgressBar) findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
				maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
				maintitle.setText(title);
				RelativeLayout layout_disk = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
				layout_disk.setVisibility(View.VISIBLE);
				TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
				if (errorCode == -1) {
					t.setText("暂无相关数据");
				}
				if (errorCode == -2) {
					t.setText("获取数据失败");
				}
				if (errorCode == -3) {
					t.setText("您的网络不给力哦");
				}
				Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				btrefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry re-sends the request and restores the loading state; the next
						// refresh call replaces this view again.
						init();
						((ProgressBar) findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.VISIBLE);
						maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
						maintitle.setText(title);
						((Button) findViewById(R.id.murp_connect_title_content_refresh)).setVisibility(View.GONE);
						((TextView) findViewById(R.id.murp_connect_title_content_text)).setText("正在获取数据");
					}
				});
				btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
				btback.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onDestroy();
					}
				});
			}
			break;
		// Same error view as the nonzero-errorCode branch, except that back calls finish directly
		// rather than onDestroy.
		case -100:
			setContentView(R.layout.murp_school_connect_title);
			((ProgressBar) findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			RelativeLayout layout_disk = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
			layout_disk.setVisibility(View.VISIBLE);
			TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			if (errorCode == -1) {
				t.setText("暂无相关数据");
			}
			if (errorCode == -2) {
				t.setText("获取数据失败");
			}
			if (errorCode == -3) {
				t.setText("您的网络不给力哦");
			}
			Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			btrefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					init();
					((ProgressBar) findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					((Button) findViewById(R.id.murp_connect_title_content_refresh)).setVisibility(View.GONE);
					((TextView) findViewById(R.id.murp_connect_title_content_text)).setText("正在获取数据");
				}
			});
			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			break;
		// Cases -1 and -2 change nothing on screen.
		case -1:
			break;
		case -2:
			break;
		}
	}
	
	/**
	 * Builds and shows a single-wheel picker over Datas; the title parameter shadows the
	 * activity's title field. The positive button's handler is empty, so it only closes the
	 * dialog, and the selection is applied while the wheel turns rather than on confirm.
	 */
	public AlertDialog dateTimePicKDialog(String title,String Datas[]) {
		LinearLayout dateTimeLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_datepickerdialog, null);
		AlertDialog ad = new AlertDialog.Builder(MURP_School_My_College_Suspension_Exams_Apply.this)
	        .setIcon(null)
	        .setTitle(title)
	        .setView(dateTimeLayout)
	        .setPositiveButton("确定",
	                new android.content.DialogInterface.OnClickListener() {
	                    public void onClick(
	                            DialogInterface dialog,
	                            int whichButton) {

	                    }
	        }).show();
		
		mCycle = (WheelView) dateTimeLayout.findViewById(R.id.custom_datepickerdialog_province);
		mWeek = (WheelView) dateTimeLayout.findViewById(R.id.custom_datepickerdialog_city);
		// Only the first wheel is used; the second and third wheels and the prompt text are
		// hidden.
		mWeek.setVisibility(View.GONE);
		mSection = (WheelView) dateTimeLayout.findViewById(R.id.custom_datepickerdialog_area);
		mSection.setVisibility(View.GONE);
		custom_datepickerdialog_text = (TextView) dateTimeLayout.findViewById(R.id.custom_datepickerdialog_text);
		custom_datepickerdialog_text.setText("请选择：");
		custom_datepickerdialog_text.setVisibility(View.GONE);
		
		mCycle.setViewAdapter(new ArrayWheelAdapter<String>(MURP_School_My_College_Suspension_Exams_Apply.this, Datas));
		mCycle.addChangingListener(this);
		mCycle.setVisibleItems(5);
		mWeek.setVisibleItems(5);
		mSection.setVisibleItems(5);
		// Called once right away so the wheel's starting item is applied on open. A freshly
		// inflated wheel starts at item 0, so opening the status picker sets dmmc and dmid to the
		// first status even if the user closes it without scrolling.
		updateCities();
		return ad;
	}

	/** 根据滚轮当前选中项更新所选的活动或状态
     */
    private void updateCities() {
    	// The wheel index is used directly on hkhds or hkzts, which holds because the names array
    	// was built from that same list in the same order.
    	if (DialogType == 0) {
    		if (hkhdsDatas != null && hkhdsDatas.length > 0) {
    			cjid = hkhds.get(mCycle.getCurrentItem()).getCjid();
        		// Shows the selected activity name. The term chosen on load is kept.
                murp_school_my_college_suspension_exams_apply_hdmc.setText(hkhdsDatas[mCycle.getCurrentItem()]);
    		}
		} else if (DialogType == 1) {
			if (hkztsDatas != null && hkztsDatas.length > 0) {
				// Name and code are both taken from the same entry so the submitted status and its
				// title stay consistent.
				dmmc = hkzts.get(mCycle.getCurrentItem()).getDmmc();
				dmid = hkzts.get(mCycle.getCurrentItem()).getDm();
				murp_school_my_college_suspension_exams_apply_shzt.setText(dmmc);
			}
		}    	
    }
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only mCycle triggers an update; the other two wheels are hidden and never get this
		// listener.
		if (wheel == mCycle) {
			this.updateCities();
		}
	}

}
