/*
 * Shows one exam paper, collects the answers and submits them with a verification code. onCreate
 * shows a loading layout and init() queues task 152 for the paper's questions. refresh() is the
 * callback for each result: index 0 builds the answer form through init(list) or shows an error
 * screen, index 1 reports the submission result, and -100 shows the error screen with a retry
 * button. The submit button reads the adapter's answer grid, encodes it into one string and queues
 * task 153. The static errorCode steers which branch refresh() takes.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.adapter.MURP_School_My_College_Examination_Papers_Start_Adapter;
import telnera.util.custom.Custom_ListViewForScrollView;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_My_College_Examination_Papers_Start extends Activity implements IMurpActivity {
	/**
	 * These values match the first argument refresh() switches on: 0 for the paper load queued by
	 * init(), 1 for the submission queued by the submit button.
	 */
	public static final int WHAT_DID_LOAD_DATA = 0;
	public static final int WHAT_DID_REFRESH = 1;
	private Button murp_school_my_college_examination_papers_start_bar_back;
	private TextView murp_school_my_college_examination_papers_start_bar_text;
	private TextView murp_school_my_college_examination_papers_start_title_text;
	private Button murp_school_my_college_examination_papers_start_button;
	private EditText murp_school_my_college_examination_papers_start_authcode;
	private MURP_Progress_Dialog pd;
	/**
	 * Paper identifier from the intent, sent as "paperid" when loading and as "id" when
	 * submitting.
	 */
	private String id;
	private String title;
	private String lesson;
	private MURP_School_My_College_Examination_Papers_Start_Adapter adapter;
	private RelativeLayout murp_connect_title_bar;
	/**
	 * Static, so every instance shares it; refresh() reads it to choose between error and normal
	 * handling, and the only write in this class is the reset in init().
	 */
	public static int errorCode = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the starting intent carries extras; a missing key leaves id, title or lesson
		// null, since Bundle.getString returns null for absent keys.
		Bundle bundle=getIntent().getExtras();
		id=bundle.getString("id");
		title=bundle.getString("title");
		lesson=bundle.getString("lesson");
		// Loading layout with only the title bar visible; it stays until refresh() replaces it
		// with the paper layout or an error screen.
		setContentView(R.layout.murp_school_connect_title);
		murp_connect_title_bar=(RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
		murp_school_my_college_examination_papers_start_bar_text=(TextView)this.findViewById(R.id.murp_connect_title_bar_text);
		murp_school_my_college_examination_papers_start_bar_text.setText(title);
		murp_school_my_college_examination_papers_start_bar_back=(Button)this.findViewById(R.id.murp_connect_title_bar_back);
		murp_school_my_college_examination_papers_start_bar_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Calling onDestroy directly removes this activity from allActivity before it
				// finishes.
				onDestroy();
			}	
		});
		init();
		// Paired with the removal in onDestroy, so the list holds this activity only while it is
		// alive.
		MURP_Main_Service.allActivity.add(this);
		MURP_Click_Sum.Insert_Click("s_school_roll_call_see", this);
	}
	@Override
	public void init() {
		// Cleared before each request so that an error code from an earlier answer does not send
		// the new result down the error branch.
		errorCode=0;
		HashMap<String, String> tparam = new HashMap<String, String>();
		tparam.put("paperid", this.id);
		// Task 152 carries the paper id; refresh() case 0 expects the question list in param[1].
		MURP_Task task = new MURP_Task(152,tparam);
		MURP_Main_Service.newTask(task);
	}
	/**
	 * Called only from refresh() with a non-empty list; it swaps in the paper layout, so every
	 * view field is looked up again from the new layout.
	 */
	public void init(List<HashMap<String,Object>> list) {
		setContentView(R.layout.murp_school_my_college_examination_papers_start);
		murp_school_my_college_examination_papers_start_bar_text=(TextView)this.findViewById(R.id.murp_school_my_college_examination_papers_start_bar_text);
		murp_school_my_college_examination_papers_start_bar_text.setText(title);
		murp_school_my_college_examination_papers_start_bar_back=(Button)this.findViewById(R.id.murp_school_my_college_examination_papers_start_bar_back);
		murp_school_my_college_examination_papers_start_bar_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only finish() is used here; the removal from allActivity happens when the system
				// later runs onDestroy.
				finish();
			}	
		});
		murp_school_my_college_examination_papers_start_title_text=(TextView)this.findViewById(R.id.murp_school_my_college_examination_papers_start_title_text);
		murp_school_my_college_examination_papers_start_title_text.setText(lesson);
		Custom_ListViewForScrollView listview = (Custom_ListViewForScrollView) findViewById(R.id.murp_school_my_college_examination_papers_start_list);
		// The adapter owns mModels (one map per question) and answerResult (the chosen options per
		// question), which the submit handler reads back.
		adapter = new MURP_School_My_College_Examination_Papers_Start_Adapter(this, list);
		listview.setDivider(null);
		listview.setCacheColorHint(0);
		listview.setAdapter(adapter);
		ScrollView sv=(ScrollView)findViewById(R.id.murp_school_my_college_examination_list);
		/*设置ScrollView显示最上面*/
		sv.smoothScrollTo(0, 0);
		murp_school_my_college_examination_papers_start_authcode = (EditText)this.findViewById(R.id.murp_school_my_college_examination_papers_start_authcode);
		murp_school_my_college_examination_papers_start_authcode.setHint(this.getResources().getString(R.string.murp_college_course_yz));
		murp_school_my_college_examination_papers_start_button = (Button)this.findViewById(R.id.murp_school_my_college_examination_papers_start_button);
		murp_school_my_college_examination_papers_start_button.setText(this.getResources().getString(R.string.murp_college_course_tj));
		murp_school_my_college_examination_papers_start_button.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(murp_school_my_college_examination_papers_start_authcode != null){
					String verifycode = murp_school_my_college_examination_papers_start_authcode.getText().toString();
					String Result = "";
					String answerResult = "";
					if(adapter!=null){
						// Builds the "ps" value question by question: the question's "bid", a dot,
						// each non-empty answer followed by a comma, then a bar.
						for(int i=0;i<adapter.answerResult.length;i++){
							answerResult+=adapter.mModels.get(i).get("bid")+".";
							for(int l=0;l<adapter.answerResult[i].length;l++) {
								if (adapter.answerResult[i][l]!=null&&!adapter.answerResult[i][l].equals("")){
									Result += adapter.answerResult[i][l] + ",";
								}
								// When the last option slot is reached and nothing was collected,
								// a toast names the question by its 1-based number and submission
								// stops before anything is queued.
								if(l==adapter.answerResult[i].length-1&&Result.equals("")){
									Toast.makeText(MURP_School_My_College_Examination_Papers_Start.this, MURP_School_My_College_Examination_Papers_Start.this.getResources().getString(R.string.murp_college_roll_d)+(i+1)+MURP_School_My_College_Examination_Papers_Start.this.getResources().getString(R.string.murp_college_course_tmxz), 2000).show();
									return;
								}
							}
							// For example, bid 7 with answers A and C, then bid 9 with answer B,
							// gives "7.A,C,|9.B,|". Result is cleared so the next question starts
							// empty.
							answerResult+=Result+"|";
							Result = "";
						}
						// The verification code is checked only after every question has an
						// answer; an empty code shows a toast and queues nothing.
						if(verifycode!=null&&!verifycode.equals("")){
							// One progress dialog is created lazily and reused; refresh() cancels
							// it when the answer arrives.
							if(pd==null){
								pd = new MURP_Progress_Dialog(MURP_School_My_College_Examination_Papers_Start.this);
							}
							pd.setMessage("正在提交，请稍后。");
							pd.show();
							HashMap<String, String> tparam = new HashMap<String, String>();
							tparam.put("verifycode", verifycode);
							tparam.put("id", id);
							tparam.put("ps", answerResult);
							// Task 153 sends the code, paper id and encoded answers; refresh()
							// case 1 receives the server's text in param[1].
							MURP_Task task = new MURP_Task(153,tparam);
							MURP_Main_Service.newTask(task);
						}else{
							Toast.makeText(MURP_School_My_College_Examination_Papers_Start.this, MURP_School_My_College_Examination_Papers_Start.this.getResources().getString(R.string.murp_college_course_yzm), 2000).show();
						}
					}else{
						// Without an adapter the question list never loaded, so there are no
						// answers to send.
						Toast.makeText(MURP_School_My_College_Examination_Papers_Start.this, MURP_School_My_College_Examination_Papers_Start.this.getResources().getString(R.string.murp_college_course_qxda), 2000).show();
					}
				}
				
			}	
		});
	}
	@Override
	protected void onDestroy() {
		// The activity leaves allActivity and then finishes, so a direct call from a back button
		// both cleans up and closes the screen.
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// The progress dialog is closed before any branch runs, whatever the outcome.
		if(pd!=null){
			pd.cancel();
		}
		// param[0] must be an Integer; unboxing fails for any other type.
		int index=(int)param[0];
		switch (index) {
		case 0:
			// A load error puts back the loading layout with the spinner hidden, a message and a
			// retry button.
			if(errorCode==-1||errorCode==-2){
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_Evaluation_sjsh), 5000).show();
				setContentView(R.layout.murp_school_connect_title);
				ProgressBar murp_connect_title_content_progress=(ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
				murp_connect_title_content_progress.setVisibility(View.GONE);
				murp_school_my_college_examination_papers_start_bar_text=(TextView)this.findViewById(R.id.murp_connect_title_bar_text);
				murp_school_my_college_examination_papers_start_bar_text.setText(title);
				RelativeLayout murp_connect_title_bar=(RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
				murp_connect_title_bar.setVisibility(View.VISIBLE);
				TextView t=(TextView)this.findViewById(R.id.murp_connect_title_content_text);
				if(errorCode==-1){
					t.setText(this.getResources().getString(R.string.murp_school_schedule_zwsj));
				}
				if(errorCode==-2){
					t.setText(this.getResources().getString(R.string.murp_school_schedule_hqsb));
				}
				if(errorCode==-3){
					t.setText(this.getResources().getString(R.string.murp_school_news_wlbg));
				}
				Button btrefresh=(Button)this.findViewById(R.id.murp_connect_title_content_refresh);
				btrefresh.setVisibility(View.VISIBLE);
				btrefresh.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						// Retry queues task 152 again and returns the screen to its loading look
						// until the next refresh().
						init();
						ProgressBar murp_connect_title_content_progress=(ProgressBar)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_content_progress);
						murp_connect_title_content_progress.setVisibility(View.VISIBLE);
						murp_school_my_college_examination_papers_start_bar_text=(TextView)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_bar_text);
						murp_school_my_college_examination_papers_start_bar_text.setText(title);
						Button btrefresh=(Button)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_content_refresh);
						btrefresh.setVisibility(View.GONE);
						TextView t=(TextView)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_content_text);
						t.setText(MURP_School_My_College_Examination_Papers_Start.this.getResources().getString(R.string.murp_college_Evaluation_hqsj));
					}
				});
				murp_school_my_college_examination_papers_start_bar_back=(Button)this.findViewById(R.id.murp_connect_title_bar_back);
				murp_school_my_college_examination_papers_start_bar_back.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						onDestroy();
					}	
				});
			}else{
				// A null or empty list only shows a toast, so the loading layout stays on screen.
				List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)param[1];
				if(list!=null&&list.size()>0){
					/*初始化数据*/
					init(list);
				}else{
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_Examination_zwsh), 5000).show();
				}
			}
			break;
		case 1:
			// An empty or missing result text falls through to the toast at the end of this case.
			if(param[1]!=null&&!param[1].toString().equals("")){
				// errorCode -1 and -2 each get their own toast; any other value shows the server
				// text in a dialog.
				if(errorCode==-1){
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_course_tjsb), 5000).show();
				}else
				if(errorCode==-2){
					Toast.makeText(this, this.getResources().getString(R.string.murp_college_course_sjcl), 5000).show();
				}else{
					String res=param[1].toString();
					// Copied to a final local so the dialog's click listener can read it.
					final String result=res;
					AlertDialog dlg = new AlertDialog.Builder(this).create();  
					dlg.show();  
					Window window = dlg.getWindow();  
					// 注意要在dlg.show()的后面实现  
					window.setContentView(R.layout.semesterxk_dialog);  
					TextView semesterxk_alert_dialog_title = (TextView) window.findViewById(R.id.semesterxk_dialog_title);
					semesterxk_alert_dialog_title.setText(this.getResources().getString(R.string.murp_college_Evaluation_fhjg));
					TextView semesterxk_alert_dialog_xkkh = (TextView) window.findViewById(R.id.semesterxk_dialog_xkkh);
					semesterxk_alert_dialog_xkkh.setText(result);
					LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window.findViewById(R.id.semesterxk_dialog_ok);
					TextView semesterxk_alert_dialog_ok_text = (TextView) window.findViewById(R.id.semesterxk_dialog_ok_text);
					semesterxk_alert_dialog_ok_text.setText(this.getResources().getString(R.string.murp_college_Evaluation_qd));
					semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
					semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The screen closes only when the server text contains "成功"; otherwise
							// only the dialog closes so the user can correct the answers or code
							// and submit again.
							if(result.contains("成功")){
								dlg.dismiss();
								MURP_School_My_College_Examination_Papers_Start.this.finish();
							}else{
								dlg.dismiss();
							}
						}
					});
				}
			}else{
				Toast.makeText(this, this.getResources().getString(R.string.murp_college_roll_fm), 5000).show();
			}
			break;
		// Error screen used when a request fails outright; unlike case 0 it is reached for any
		// errorCode, so the -3 text can appear here.
		case -100:
			setContentView(R.layout.murp_school_connect_title);
			ProgressBar murp_connect_title_content_progress=(ProgressBar)this.findViewById(R.id.murp_connect_title_content_progress);
			murp_connect_title_content_progress.setVisibility(View.GONE);
			murp_school_my_college_examination_papers_start_bar_text=(TextView)this.findViewById(R.id.murp_connect_title_bar_text);
			murp_school_my_college_examination_papers_start_bar_text.setText(title);
			RelativeLayout murp_connect_title_bar=(RelativeLayout)this.findViewById(R.id.murp_connect_title_bar);
			murp_connect_title_bar.setVisibility(View.VISIBLE);
			TextView t=(TextView)this.findViewById(R.id.murp_connect_title_content_text);
			if(errorCode==-1){
				t.setText(this.getResources().getString(R.string.murp_school_schedule_zwsj));
			}
			if(errorCode==-2){
				t.setText(this.getResources().getString(R.string.murp_school_schedule_hqsb));
			}
			if(errorCode==-3){
				t.setText(this.getResources().getString(R.string.murp_school_news_wlbg));
			}
			// The retry button works as in case 0: it queues task 152 again and restores the
			// loading state.
			Button btrefresh=(Button)this.findViewById(R.id.murp_connect_title_content_refresh);
			btrefresh.setVisibility(View.VISIBLE);
			btrefresh.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					init();
					ProgressBar murp_connect_title_content_progress=(ProgressBar)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_content_progress);
					murp_connect_title_content_progress.setVisibility(View.VISIBLE);
					murp_school_my_college_examination_papers_start_bar_text=(TextView)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_bar_text);
					murp_school_my_college_examination_papers_start_bar_text.setText(title);
					Button btrefresh=(Button)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_content_refresh);
					btrefresh.setVisibility(View.GONE);
					TextView t=(TextView)MURP_School_My_College_Examination_Papers_Start.this.findViewById(R.id.murp_connect_title_content_text);
					t.setText(MURP_School_My_College_Examination_Papers_Start.this.getResources().getString(R.string.murp_college_Evaluation_hqsj));
				}
			});
			murp_school_my_college_examination_papers_start_bar_back=(Button)this.findViewById(R.id.murp_connect_title_bar_back);
			murp_school_my_college_examination_papers_start_bar_back.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onDestroy();
				}	
			});
			break;
		default:
			break;
		}
	}

	//根据所有子项的高度设置ListView的高度，使其完整显示
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
	    // Without an adapter there are no items to measure, so the layout height is left
	    // unchanged.
	    ListAdapter listAdapter = listView.getAdapter();   
	    if (listAdapter == null) {  
	        // pre-condition  
	        return;  
	    }  
	    int totalHeight = 0;  
	    for (int i = 0; i < listAdapter.getCount(); i++) {  
	        // Each item view is built fresh from the adapter and measured with unspecified size,
	        // giving its natural height.
	        View listItem = listAdapter.getView(i, null, listView);  
	        listItem.measure(0, 0);   //计算子项View 的宽高  
	        totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度  
	    }  
	  
	    ViewGroup.LayoutParams params = listView.getLayoutParams();  
	    // Item heights plus one divider between each pair; three items of 50 px with a 2 px
	    // divider give 150 + 2 × 2 = 154.
	    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度  
	    //params.height最后得到整个ListView完整显示需要的高度  
	    listView.setLayoutParams(params);  
	}  
}
