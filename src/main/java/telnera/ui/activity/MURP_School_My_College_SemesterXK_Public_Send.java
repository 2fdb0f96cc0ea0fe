/*
 * Shows a paged list of course entries of the kind named by the launching Intent, and lets the
 * user submit one entry through a confirmation dialog. Every request goes out as a MURP_Task
 * through MURP_Main_Service, and every reply comes back through refresh. In refresh, param[0]
 * selects the handler: 1 for the first page, 2 for a further page, 3 for a submit reply and -100
 * for a network failure. The shared static errorCode decides whether param[1] is parsed. The first
 * successful page replaces the placeholder layout through initList, which wires the pull list to
 * onRefresh and onMore. The fields pagenow and selectedId carry paging state from onMore into the
 * page-2 handler.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_SemesterXK_Public_Send_Adapter;
import telnera.ui.view.MURP_SemesterXK_Pull;
import telnera.ui.view.Scroll_Over_List_View;
import telnera.util.custom.Custom_Inspection_ResponsetHeader;
import telnera.util.custom.Custom_Inspection_TheReturn;
import telnera.util.custom.Custom_Inspection_kc_model;
import telnera.util.custom.MURP_Progress_Dialog;

/**
 * 选课、重修、考级课程列表
 *
 */
public class MURP_School_My_College_SemesterXK_Public_Send extends Activity implements IMurpActivity ,MURP_SemesterXK_Pull.OnPullDownListener , AdapterView.OnItemClickListener , Scroll_Over_List_View.LongListener{
	/**
	 * Created lazily by the confirm buttons in onItemClick. refresh cancels it, when present, at
	 * the start of every callback, so any reply closes it whatever the outcome.
	 */
	private MURP_Progress_Dialog pd;  //加载框
	private TextView maintitle;
	private Button btback;
	/**
	 * One Dialog reused for every item click. It is created on the first click, and each later
	 * click only swaps its content view.
	 */
	private Dialog myDialog;
	/**
	 * Public and static, so it is shared by all instances of this activity; onCreate resets it to
	 * 0. refresh treats 0 as a usable reply and picks messages for -1, -2 and -3.
	 */
	public static int errorCode; //后台返回标识
	private String title;
	/**
	 * Compared with MURP_School_My_College.xktype, cxtype and kjtype to choose the dialog, the
	 * list header and the submit-reply prefix length. It is also sent as "type" in page requests.
	 */
	private String type ; //列表类型
	/**
	 * Parsed from the Intent. It is sent as "xklb" in page requests, but as "type" in the xktype
	 * submit.
	 */
	private int xklb;//选课类别
	/**
	 * Stays null until initList runs. The case 1 error path uses this to choose between a full
	 * error screen and a toast.
	 */
	private ListView mListView;
	/**
	 * Assigned only in initList, and only for a non-empty first page. Case 2 appends later pages
	 * to it with add.
	 */
	private MURP_School_My_College_SemesterXK_Public_Send_Adapter adapter;
	/**
	 * Set in initList, so it is null before the first successful page; every callback checks for
	 * null before using it.
	 */
	private MURP_SemesterXK_Pull interflow_view;			//下拉刷新对象
	/**
	 * Page numbers start at 1. init and onRefresh reset it to 1, and onMore increments it.
	 */
	private int pagenow;							   //当前页码
	/**
	 * Holds the adapter's row count at the time onMore sent its request. After the page arrives,
	 * the list scrolls to this position, which is the first row after the old ones.
	 */
	private int selectedId;
	/**
	 * A reply with fewer items than this ends load-more in case 2.
	 */
	private int pagesize=20;					//页面容量
	private Scroll_Over_List_View sv;		 //下拉
	/**
	 * Kept as a field because the kjtype confirm handler reads the phone number from it after the
	 * dialog is built.
	 */
	private EditText murp_school_my_college_semesterxk_send_popwindow_edittext;
	private RelativeLayout murp_connect_title_bar;	 //标题栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		title = intent.getSerializableExtra("title").toString();
		type = intent.getSerializableExtra("type").toString();
		xklb = Integer.parseInt(intent.getSerializableExtra("xklb").toString());
		pagenow = 1;
		selectedId = 0;
		errorCode = 0;
		// This placeholder layout, holding the title bar, progress, message and retry button, is
		// shown until initList replaces it. The error paths in refresh rebuild the same layout.
		setContentView(R.layout.murp_school_connect_title);	
		// Registers the activity in the service's shared list. onDestroy removes it again.
		MURP_Main_Service.allActivity.add(this);
		murp_connect_title_bar = (RelativeLayout) findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
		// The back button goes through onDestroy, which unregisters the activity and then calls
		// finish.
		btback.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				onDestroy();
			}
			
		});
		// Sends the first page request; the list appears only once a reply reaches refresh.
		init();
	}
	
	@Override
	public void init(){
		HashMap<String,String > tparam;
		tparam = new HashMap<String,String> ();
		pagenow = 1;
		tparam.put("type", type);
		tparam.put("xklb", Integer.toString(xklb));
		tparam.put("pagenow", Integer.toString(pagenow));
		tparam.put("pagesize", Integer.toString(pagesize));
		MURP_Task task = new MURP_Task(130,tparam);
		MURP_Main_Service.newTask(task);
	}
	
	
    @Override
	protected void onResume() {
		super.onResume();
		if ( sv!= null ){
			sv.setOnPullDownListener(this);
		}
	}

	@Override
    protected void onDestroy() {
            MURP_Main_Service.allActivity.remove(this);
            super.onDestroy();
            finish();
    }
	
	
	@Override
	public void refresh(Object... param) {
		if (pd != null){
			pd.cancel();
		}
		ProgressBar pb;
		Button btrefresh;
		RelativeLayout rl;
		TextView t;
		switch ((Integer) param[0]) {
		case -100:				//网络ERROR
			// Network failure: rebuilds the placeholder, hides the progress bar and sets the
			// message from errorCode. For any errorCode other than -1, -2 or -3, the layout's
			// default text remains.
			setContentView(R.layout.murp_school_connect_title);
			pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
			pb.setVisibility(View.GONE);
			maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
			maintitle.setText(title);
			rl= (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
			rl.setVisibility(View.VISIBLE);
			t = (TextView) findViewById(R.id.murp_connect_title_content_text);
			if (errorCode == -1){
				t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
			}
			if (errorCode == -2){
				t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));	
			}
			if (errorCode == -3){
				t.setText(getResources().getString(R.string.murp_school_news_wlbg));
			}
			btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			// Retry sends a new first-page request through init, then puts the placeholder back
			// into its loading look: progress visible, retry hidden and the text set to
			// murp_college_Evaluation_hqsj.
			btrefresh.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					init();
					ProgressBar pb  = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.VISIBLE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.GONE);
					TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
					
				}
			});
			btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
			btback.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {
					onDestroy();
				}
				
			});
			// Tells the pull view the load has ended. It exists only after initList has run.
			if(interflow_view != null){
				interflow_view.notifyDidLoad();
			}
			
			break;
		case 1:				//课程列表
			// With errorCode 0 the reply is parsed; otherwise the error branch further down runs.
			if (errorCode == 0){
				if (errorCode == 0 && param[1] != null){
					String result = param[1].toString();
					if (result.length() > 27){
						// Strips a fixed 24-character prefix and a 3-character suffix around the
						// JSON body before parsing. The response must therefore be longer than 27
						// characters. For example, a 100-character
						// response yields characters 24 through 96.
						result = result.substring(24, result.toString().length()-3);
				        Gson gson = new Gson();
						Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
						Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
						List<Custom_Inspection_kc_model> model = Inspection.getKcs();
						// The list is built only when the header's error code is the exact string
						// "SUCCESS" and at least one item came back; initList relies on this,
						// because it reads model.get(0).
						if (resHea.getErrorCode().equals("SUCCESS") && model.size() > 0){
							initList(model);
						}else{
							// Same error screen as the network case. Since errorCode is 0 on this
							// path, none of the three checks below matches, so the layout's
							// default message stays.
							setContentView(R.layout.murp_school_connect_title);
							pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
							pb.setVisibility(View.GONE);
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(title);
							rl= (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
							rl.setVisibility(View.VISIBLE);
							t = (TextView) findViewById(R.id.murp_connect_title_content_text);
							if (errorCode == -1){
								t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
							}
							if (errorCode == -2){
								t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));	
							}
							if (errorCode == -3){
								t.setText(getResources().getString(R.string.murp_school_news_wlbg));
							}
							btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							btrefresh.setVisibility(View.VISIBLE);
							btrefresh.setOnClickListener(new View.OnClickListener() {
								
								public void onClick(View v) {
									init();
									ProgressBar pb  = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
									pb.setVisibility(View.VISIBLE);
									maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
									maintitle.setText(title);
									Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
									btrefresh.setVisibility(View.GONE);
									TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
									t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
									
								}
							});
							btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
							btback.setOnClickListener(new View.OnClickListener(){

								public void onClick(View v) {
									onDestroy();
								}
								
							});
							if(interflow_view != null){
								interflow_view.notifyDidLoad();
							}
						}
					}else{
						// A reply of 27 characters or fewer cannot hold the wrapper plus a body,
						// so only a toast is shown and the current screen stays.
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_notice_zwsj), 5000);
						toast.show();
					}
				}else{
					if (errorCode == -1){
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_zwsh), 5000);
						toast.show();
					}
					if (errorCode == -2 || errorCode == -3){
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000);
						toast.show();
					}
				}
			}else{
				// For a nonzero errorCode, a screen that has never shown the list gets the full
				// error layout. Once the list exists, the list stays and a toast is shown instead.
				if (mListView == null){
					setContentView(R.layout.murp_school_connect_title);
					pb = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
					pb.setVisibility(View.GONE);
					maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
					maintitle.setText(title);
					rl= (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
					rl.setVisibility(View.VISIBLE);
					t = (TextView) findViewById(R.id.murp_connect_title_content_text);
					if (errorCode == -1){
						t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
					}
					if (errorCode == -2){
						t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));	
					}
					if (errorCode == -3){
						t.setText(getResources().getString(R.string.murp_school_news_wlbg));
					}
					btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.VISIBLE);
					btrefresh.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							init();
							ProgressBar pb  = (ProgressBar) findViewById(R.id.murp_connect_title_content_progress);
							pb.setVisibility(View.VISIBLE);
							maintitle = (TextView) findViewById(R.id.murp_connect_title_bar_text);
							maintitle.setText(title);
							Button btrefresh = (Button) findViewById(R.id.murp_connect_title_content_refresh);
							btrefresh.setVisibility(View.GONE);
							TextView t = (TextView) findViewById(R.id.murp_connect_title_content_text);
							t.setText(getResources().getString(R.string.murp_college_Evaluation_hqsj));
							
						}
					});
					btback = (Button) findViewById(R.id.murp_connect_title_bar_back);
					// On this screen the back button calls finish directly rather than onDestroy.
					btback.setOnClickListener(new View.OnClickListener(){
		
						public void onClick(View v) {
							finish();
						}
						
					});
				}else{
					if (errorCode == -1){
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_zxsj), 5000);
						toast.show();
					}
					if (errorCode == -2){
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000);
						toast.show();
					}
					if (errorCode == -3){
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000);
						toast.show();
					}
				}
			}
			// Runs after every case-1 outcome, once the pull view exists, so its loading state
			// always ends.
			if(interflow_view != null){
				interflow_view.notifyDidLoad();
			}
			break;
		case 2:			//加载更多
			// Load-more reply: pages are appended, never replaced. pagenow was already advanced by
			// onMore.
			if (errorCode == 0){
				// param[1] is only dereferenced here when present; a null payload is handled by the
				// check on the next line.
				String result = param[1] != null ? param[1].toString() : null;
				if (errorCode == 0 && param[1] != null){
					if (result.length() > 27){
						result = result.substring(24, result.toString().length()-3);
						Gson gson = new Gson();
						Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
						Custom_Inspection_ResponsetHeader resHea = Inspection.getResHea();
						List<Custom_Inspection_kc_model> model = Inspection.getKcs();
						// Unlike case 1, this handler also checks model for null. Any other reply
						// shows the header's own error message.
						if (resHea.getErrorCode().equals("SUCCESS") && model != null && model.size() > 0){
							adapter.add(model);
						}else{
							Toast toast = Toast.makeText(this, resHea.getErrorMsg(), 5000);
							toast.show();
						}
						if(interflow_view != null){
							interflow_view.notifyDidMore();
							// A short page means no more data. With pagesize 20, a reply of 13
							// items disables load-more, while exactly 20 keeps it on.
							if( model == null || model.size()<pagesize){
								interflow_view.enableLoadMore(false);
							}
						}
					}else{
						// A reply too short to hold the wrapper: the toast is shown and the pull
						// view is released, but load-more stays enabled.
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_news_zwxs), 5000);
						toast.show();
						if(interflow_view != null){
							interflow_view.notifyDidMore();
						}
					}
				}else{
					if(interflow_view != null){
						interflow_view.notifyDidMore();
					}
					if (errorCode == -1){
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_zwsh), 5000);
						toast.show();
					}
					if (errorCode == -2 || errorCode == -3){
						Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000);
						toast.show();
					}
				}
				// Reattaches the adapter and scrolls to selectedId. For example, with 20 rows
				// before onMore, selectedId is 20, and the view lands on the 21st row, the first
				// appended one. mListView is set whenever adapter is, because initList assigns
				// mListView first.
				if(result != null && adapter != null){
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					mListView.setSelection(selectedId);
				}
			}else{
				// For example, onMore raised pagenow from 1 to 2 and page 2 failed. It drops back
				// to 1, so the next onMore asks for page 2 again.
				pagenow --;
				if(interflow_view != null){
					interflow_view.notifyDidMore();
				}
				if (errorCode == -1){
					Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_zxsj), 5000);
					toast.show();
				}
				if (errorCode == -2){
					Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000);
					toast.show();
				}
				if (errorCode == -3){
					Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_school_schedule_wlbgl), 5000);
					toast.show();
				}
			}
			break;
		case 3:				//提交结果
			// Submit reply. Only a zero errorCode and a long enough reply lead to the result
			// dialog.
			if (errorCode == 0){
				// The 37-character minimum is the largest prefix, 34, plus the 3-character suffix.
				// For a 100-character cxtype reply, the body is characters 34 to 96.
				if (param[1] != null && param[1].toString().length() > 37){
					String result = param[1].toString();
					if (type.equals(MURP_School_My_College.cxtype)){
						// Submit responses use different wrapper lengths: 34 leading characters
						// for the cxtype and kjtype lists, and 30 for the others.
						result = result.substring(34, result.toString().length()-3);
					}else if (type.equals(MURP_School_My_College.kjtype)){
						result = result.substring(34, result.toString().length()-3);
					}else{
						result = result.substring(30, result.toString().length()-3);
					}
					Gson gson = new Gson();
					Custom_Inspection_TheReturn Inspection = gson.fromJson(result, Custom_Inspection_TheReturn.class);
					// The custom layout is set on the window after show(). The AlertDialog
					// installs its own layout when first shown, which would replace content set
					// earlier.
					final AlertDialog dlg = new android.app.AlertDialog.Builder(this).create();
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.semesterxk_dialog);
					TextView semesterxk_alert_dialog_title = (TextView) window.findViewById(R.id.semesterxk_dialog_title);
					semesterxk_alert_dialog_title.setText(getResources().getString(R.string.murp_college_Evaluation_fhjg));
					TextView semesterxk_alert_dialog_xkkh = (TextView) window.findViewById(R.id.semesterxk_dialog_xkkh);
					// The server's result text from the parsed reply is shown as the dialog body.
					semesterxk_alert_dialog_xkkh.setText(Inspection.getStr());
					LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window.findViewById(R.id.semesterxk_dialog_ok);
					TextView semesterxk_alert_dialog_ok_text = (TextView) window.findViewById(R.id.semesterxk_dialog_ok_text);
					semesterxk_alert_dialog_ok_text.setText(getResources().getString(R.string.murp_interflow_quedi));
					semesterxk_alert_dialog_ok_text.setTextColor(0xFFFFFFFF);
					// OK closes the dialog, resets to page 1 through init and asks the pull view
					// to refresh, so the list reflects the submission.
					semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener() {  
			            public void onClick(View v) {  
			            	dlg.dismiss();
			            	init();
			            	interflow_view.refresh();
			            }  
			        });
				}else{
					// errorCode is 0, but the reply is missing or 37 characters or fewer.
					Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_fwzm), 5000);
					toast.show();
				} 
			}else{
				// -1 and -2 have their own messages; every other nonzero code shares the third.
				if(errorCode == -1){
					Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_fwzm), 5000);
					toast.show();
				}else if(errorCode == -2){
					Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000);
					toast.show();
				}else{
					Toast toast = Toast.makeText(this, getResources().getString(R.string.murp_college_Examination_sjyc), 5000);
					toast.show();
				}
			}
			
			break;
		default:
			break;
		}	
	}


	@Override
	public void LongClick() {
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
		LinearLayout layout = null;
		final Custom_Inspection_kc_model kcs = adapter.getItem(position);
		// Course entries send a task with code 132 carrying the entry's ids, the counts from
		// getXzrs and getXxrs, and clfs.
		if (type.equals(MURP_School_My_College.xktype)){
			layout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.murp_school_my_college_semesterxk_send_popwindow, null);
			TextView murp_class_sdjustment_apply_list_popupwindow_title = (TextView) layout.findViewById(R.id.murp_school_my_college_semesterxk_send_popwindow_title);
			murp_class_sdjustment_apply_list_popupwindow_title.setText(getResources().getString(R.string.murp_college_Examination_qrtj));
			Button murp_school_my_college_semesterxk_popwindow_ok = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ok);
			murp_school_my_college_semesterxk_popwindow_ok.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					myDialog.dismiss();
					// The progress dialog is created only once and reused by later submissions;
					// refresh cancels it when the reply arrives.
					if (pd==null){
						pd= new MURP_Progress_Dialog(MURP_School_My_College_SemesterXK_Public_Send.this);
					}
					pd.setMessage("正在提交选课数据");
					pd.show();
					HashMap<String,String > tparam;
					tparam = new HashMap<String,String> ();
					// Here xklb goes under the key "type", while page requests send the type
					// string under that key.
					tparam.put("type", Integer.toString(xklb));
					tparam.put("xsid",kcs.getXsid());
					tparam.put("xkjdid", kcs.getXklb());
					tparam.put("kxkcid", kcs.getId());	//课程Id
					tparam.put("yx", kcs.getXzrs());
					tparam.put("xx", kcs.getXxrs());
					tparam.put("clfs", kcs.getClfs());		//处理方式
					MURP_Task task = new MURP_Task(132,tparam);
					MURP_Main_Service.newTask(task);
				}
			});
			Button murp_school_my_college_semesterxk_popwindow_exit = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_exit);
			murp_school_my_college_semesterxk_popwindow_exit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}else if (type.equals(MURP_School_My_College.cxtype)){
			// cxtype entries send a task with code 156 carrying only the entry id and bmzt "1".
			layout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.murp_school_my_college_semesterxk_send_popwindow, null);
			TextView murp_class_sdjustment_apply_list_popupwindow_title = (TextView) layout.findViewById(R.id.murp_school_my_college_semesterxk_send_popwindow_title);
			murp_class_sdjustment_apply_list_popupwindow_title.setText(getResources().getString(R.string.murp_college_Examination_qrcx));
			Button murp_school_my_college_semesterxk_popwindow_ok = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ok);
			murp_school_my_college_semesterxk_popwindow_ok.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					myDialog.dismiss();
					if (pd==null){
						pd= new MURP_Progress_Dialog(MURP_School_My_College_SemesterXK_Public_Send.this);
					}
					pd.setMessage("正在提交重修数据");
					pd.show();
					HashMap<String,String > tparam;
					tparam = new HashMap<String,String> ();
					tparam.put("id", kcs.getId());
					tparam.put("bmzt", "1");
					MURP_Task task = new MURP_Task(156,tparam);
					MURP_Main_Service.newTask(task);
				}
			});
			Button murp_school_my_college_semesterxk_popwindow_exit = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_exit);
			murp_school_my_college_semesterxk_popwindow_exit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}else if(type.equals(MURP_School_My_College.kjtype)){
			// kjtype entries use a layout with a text field, because this submission also carries
			// a phone number typed by the user.
			layout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.murp_school_my_college_semesterxk_send_popwindow_edittext, null);
			TextView murp_class_sdjustment_apply_list_popupwindow_title = (TextView) layout.findViewById(R.id.murp_school_my_college_semesterxk_send_popwindow_title);
			murp_class_sdjustment_apply_list_popupwindow_title.setText(getResources().getString(R.string.murp_college_Examination_nsh));
			murp_school_my_college_semesterxk_send_popwindow_edittext = (EditText) layout.findViewById(R.id.murp_school_my_college_semesterxk_send_popwindow_edittext);
			murp_school_my_college_semesterxk_send_popwindow_edittext.setHint(getResources().getString(R.string.murp_college_Examination_nsh));
			Button murp_school_my_college_semesterxk_popwindow_ok = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ok);
			murp_school_my_college_semesterxk_popwindow_ok.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					myDialog.dismiss();
					if (pd==null){
						pd= new MURP_Progress_Dialog(MURP_School_My_College_SemesterXK_Public_Send.this);
					}
					pd.setMessage("正在提交考级数据");
					pd.show();
					// The progress dialog is already showing during validation, so each failing
					// branch below dismisses it itself.
					String phone = murp_school_my_college_semesterxk_send_popwindow_edittext.getText().toString();
					if (phone != null && !phone.equals("")){
						//手机号须以1开头且为11位
						if (phone.substring(0, 1).equals("1") && phone.length() == 11){
							HashMap<String,String > tparam;
							tparam = new HashMap<String,String> ();
							tparam.put("sjid", kcs.getId());
							tparam.put("xsid", kcs.getXsid());	//学生ID
							// kslx and pxlx are always sent as empty strings.
							tparam.put("kslx",  "");	//考试类型
							tparam.put("pxlx", "");		//培训类型
							tparam.put("lxdh", phone);		//联系电话
							MURP_Task task = new MURP_Task(158,tparam);
							MURP_Main_Service.newTask(task);
						}else{
							// On an invalid number the field is cleared, a toast is shown and no
							// task is sent.
							murp_school_my_college_semesterxk_send_popwindow_edittext.setText("");
							Toast toast = Toast.makeText(MURP_School_My_College_SemesterXK_Public_Send.this, getResources().getString(R.string.murp_college_Examination_sjyw), 5000);
							toast.show();
							pd.dismiss();
						}
					}else{
						pd.dismiss();
						Toast toast = Toast.makeText(MURP_School_My_College_SemesterXK_Public_Send.this, getResources().getString(R.string.murp_college_Examination_nsh), 5000);
						toast.show();
					}
				}
			});
			Button murp_school_my_college_semesterxk_popwindow_exit = (Button) layout.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_exit);
			murp_school_my_college_semesterxk_popwindow_exit.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
		}
		
		// The transparent background lets the inflated layout draw its own frame. show() runs
		// before setContentView, so each click's layout replaces the previous one on the reused
		// dialog.
		if (myDialog == null){
			myDialog = new Dialog(this);
			myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));	
		}
		myDialog.show();
		myDialog.getWindow().setContentView(layout);
	}


	@Override
	public void onRefresh() {
		HashMap<String,String > tparam;
		tparam = new HashMap<String,String> ();
		pagenow = 1;
		tparam.put("type", type);
		tparam.put("xklb", Integer.toString(xklb));
		tparam.put("pagenow", Integer.toString(pagenow));
		tparam.put("pagesize", Integer.toString(pagesize));
		MURP_Task task = new MURP_Task(130,tparam);
		MURP_Main_Service.newTask(task);
	}


	@Override
	public void onMore() {
		HashMap<String,String > tparam;
		tparam = new HashMap<String,String> ();
		// pagenow advances before the request is sent. A page that fails with an error code steps
		// it back, and onRefresh or init resets it to 1.
		pagenow ++;
		tparam.put("type", type);
		tparam.put("xklb", Integer.toString(xklb));
		tparam.put("pagenow", Integer.toString(pagenow));
		tparam.put("pagesize", Integer.toString(pagesize));
		MURP_Task task = new MURP_Task(131,tparam);
		MURP_Main_Service.newTask(task);
		if(adapter != null){
			selectedId = adapter.getCount();
		}
	}
	
	
	/**
	 * 列表初始化
	 */
	private void initList(List<Custom_Inspection_kc_model> model){
		setContentView(R.layout.murp_school_my_college_evaluation_semesterxk_send);
		maintitle = (TextView) findViewById(R.id.evaluation_send_title);
		maintitle.setText(title);
		btback = (Button) findViewById(R.id.evaluation_send_back);
		btback.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onDestroy();
			}
		});
		// Only xktype lists show a header, filled from the first entry's getXnxq, getXkjd and
		// getSj values. Other types hide the whole header block.
		if (type.equals(MURP_School_My_College.xktype)){
			TextView evaluation_send_xnxq = (TextView) findViewById(R.id.evaluation_send_xnxq);
			evaluation_send_xnxq.setText(getResources().getString(R.string.murp_college_Examination_xnxq)+model.get(0).getXnxq());
			TextView evaluation_send_xkjd = (TextView) findViewById(R.id.evaluation_send_xkjd);
			evaluation_send_xkjd.setText(getResources().getString(R.string.murp_college_Examination_jd)+model.get(0).getXkjd());
			TextView evaluation_send_xksj = (TextView) findViewById(R.id.evaluation_send_xksj);
			evaluation_send_xksj.setText(getResources().getString(R.string.murp_college_Examination_time)+model.get(0).getSj());
		}else{
			LinearLayout murp_school_my_college_evaluation_title_bj = (LinearLayout) findViewById(R.id.murp_school_my_college_evaluation_title_bj);
			murp_school_my_college_evaluation_title_bj.setVisibility(View.GONE);
			TextView evaluation_send_xnxq = (TextView) findViewById(R.id.evaluation_send_xnxq);
			evaluation_send_xnxq.setVisibility(View.GONE);
			TextView evaluation_send_xkjd = (TextView) findViewById(R.id.evaluation_send_xkjd);
			evaluation_send_xkjd.setVisibility(View.GONE);
			TextView evaluation_send_xksj = (TextView) findViewById(R.id.evaluation_send_xksj);
			evaluation_send_xksj.setVisibility(View.GONE);
		}
		
		interflow_view = (MURP_SemesterXK_Pull) findViewById(R.id.evaluation_send_list);
		interflow_view.setOnPullDownListener(this);
		mListView = interflow_view.getListView();
		mListView.setDivider(null);
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(0);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setOnItemClickListener(this);
		// Clears an adapter left from a previous first-page load before a new one is built, so a
		// pull-down refresh starts from an empty list.
		if(adapter != null && model.size()>0){
			if(adapter != null){
				adapter.clean();
			}
		}
		// Always true here, given the caller's size check, so the adapter used below is never null
		// on this path.
		if(model != null && model.size()>0){
			adapter = new MURP_School_My_College_SemesterXK_Public_Send_Adapter(this,model,type);
		}
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		interflow_view.enableAutoFetchMore(true, 1);
	}
}
