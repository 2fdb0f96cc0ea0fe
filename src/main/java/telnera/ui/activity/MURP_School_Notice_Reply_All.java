/*
 * Shows one school notice, fetched by its conid, and lets the user either confirm reading it or
 * open an evaluation screen. onCreate reads the ids from the intent, adds the activity to
 * MURP_Main_Service.allActivity, shows a loading layout and queues service tasks. Results come
 * back through refresh, whose first argument picks the case. A successful load fills the string
 * fields through initdata and then rebuilds the screen in initlayout, so initdata must run first.
 * A reply goes out through sendResults, and a successful reply re-runs initlayout with the new
 * reply content so the button changes state.
 */
package telnera.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import telnera.db.MURP_Click_Sum;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.Custom_String;

public class MURP_School_Notice_Reply_All extends Activity implements IMurpActivity{

	 
	 private String conid;//活动id
	 private String content;//活动内容
	 private String type;//活动类型
	 private String sendtime;//发出时间
	 private String begintime;//开始时间
	 private String endtime;//结束时间
	 private String classroom;//教室
	 private String source;//来源	     
     private String host;//主讲	    
     /**
      * Parsed as an int in initlayout; only the value 3 keeps the read-confirmation button
      * visible, and any other number hides it.
      */
     private String multif;//是否多选
     /**
      * Passed unchanged as the reply value when the user confirms the notice.
      */
     private String answerinfo;//回复
     private String title;//标题
     /**
      * An empty value means the user has not replied yet. It is filled by initdata, and later by
      * refresh case 1 after a successful reply.
      */
     private String replycontent;//回复内容
      
	 //页面资源(等待条,标题栏,子页面整体布局,按钮,标题文字)
	 private Button murp_connect_title_bar_back;
	 private TextView murp_connect_title_bar_text;
	 private RelativeLayout murp_connect_title_bar;	 
	 private RelativeLayout murp_school_notice_all_reply_conduct_layout;//主讲布局
	 private RelativeLayout murp_school_notice_all_reply_place_layout;//地点布局
	 private ImageView murp_school_notice_all_reply_title_img;//标题图片
	 private TextView murp_school_notice_all_reply_title_text;//标题
	 
	 private ImageView murp_school_notice_all_reply_place_img;//地点图片
	 private TextView murp_school_notice_all_reply_place_title;//地点
	 private TextView murp_school_notice_all_reply_place_content;//地点内容
	 
	 private ImageView murp_school_notice_all_reply_conduct_img;//主讲图片
	 private TextView murp_school_notice_all_reply_conduct_title;//主讲
	 private TextView murp_school_notice_all_reply_conduct_content;//主讲人或来源
	 
	 private ImageView murp_school_notice_all_reply_time_img;//时间图片
	 private TextView murp_school_notice_all_reply_time_title;//时间
	 private TextView murp_school_notice_all_reply_time_content;//时间内容
	 
	 private ImageView murp_school_notice_all_reply_synopsis_img;//简介图片
	 private TextView murp_school_notice_all_reply_synopsis_title;//简介
	 private TextView murp_school_notice_all_reply_synopsis_content;//简介内容
	 
	 private Button murp_school_notice_all_reply_button;
	 
	 //日历
	 private int mYear;
	 /**
	  * Holds the calendar month plus one, because Calendar.MONTH counts from zero.
	  */
	 private int mMonth;
	 private int mDay;
	 private int mHour;
	 private int mMinute;
	 /**
	  * Built once in onCreate and reused by initlayout, so the rebuilt title bar shows when the
	  * activity opened, not when the data arrived.
	  */
	 private String MURP_DATE;
	 private String MURP_TIME;
	 
	// 存储通知数据
	private HashMap<String, Object> data;
	
	/**
	 * Composed in initlayout by the type switch; it spans several lines for types 2 to 4.
	 */
	private String time;//活动时间
	private String reply;//按钮文字
	/**
	 * Created lazily by sendResults and reused for later submits; refresh cancels it as soon as
	 * any result arrives.
	 */
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
    	//接收从 校园通知页面 传过来的课程id和活动发出时间
		Bundle b = getIntent().getExtras();
		// Both values are later replaced by the server copies when initdata runs; conid is what
		// init sends to request the notice.
		conid = b.getString("conid");	
		sendtime = b.getString("sendtime");
		//设置当前Activity
		MURP_Main_Service.allActivity.add(this);
		// Temporary loading layout; initlayout replaces it with the notice layout once data
		// arrives.
		setContentView(R.layout.murp_school_connect_title);	
		//标题栏
		murp_connect_title_bar = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
		murp_connect_title_bar.setVisibility(View.VISIBLE);
    	murp_connect_title_bar_text = (TextView)findViewById(R.id.murp_connect_title_bar_text);
    	Calendar calendar = Calendar.getInstance(); 
    	mYear = calendar.get(Calendar.YEAR);
    	mMonth = calendar.get(Calendar.MONTH) + 1;
    	mDay = calendar.get(Calendar.DAY_OF_MONTH);
    	mHour = calendar.get(Calendar.HOUR_OF_DAY);
    	mMinute = calendar.get(Calendar.MINUTE);
    	// Parts are joined without zero padding, so month 3, day 5 at 9:05 gives a date ending in
    	// -3-5 and the time 9:5.
    	MURP_DATE = mYear + "-" + mMonth + "-" + mDay;
        MURP_TIME = mHour + ":" + mMinute;
    	murp_connect_title_bar_text.setText(MURP_DATE+" "+MURP_TIME);
    	//后退按钮
    	murp_connect_title_bar_back =(Button)findViewById(R.id.murp_connect_title_bar_back);
    	murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener() {			
    		public void onClick(View v) {
    			// Closes only this screen; onDestroy then removes it from the shared activity
    			// list.
    			MURP_School_Notice_Reply_All.this.finish();
    		}
    	});

		//初始化程序
		init();
		//记录点击数
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_all",this);
		//发消息---->加载默认数据
		HashMap<String, Integer> tparam = new HashMap<String, Integer>();
		// A second task is queued right after the request from init, with an empty parameter map.
		MURP_Task task = new MURP_Task(120, tparam);
		MURP_Main_Service.newTask(task);	
	}
	 
	//解析data数据
	@SuppressWarnings("unchecked")
	public void initdata(HashMap<String, Object> data){
		// Every key must be present: HashMap.get returns null for a missing key, and toString on
		// it throws a NullPointerException that refresh does not catch.
		conid = data.get("conid").toString();
		content = data.get("content").toString();
		type = data.get("type").toString();
		sendtime = data.get("sendtime").toString();
		begintime = data.get("begintime").toString();
		endtime = data.get("endtime").toString();
		classroom = data.get("classroom").toString();
		source = data.get("source").toString();
		host = data.get("host").toString();
		multif = data.get("multif").toString();
		answerinfo = data.get("answerinfo").toString();
		title = data.get("title").toString();
		replycontent = data.get("replycontent").toString();
	}
	 
	//初始化页面
	private void initlayout(){
		try {
	    	// Swaps the loading layout for the notice layout, so every view field, including the
	    	// title bar pair, must be looked up again; the old views no longer belong to the
	    	// screen.
	    	setContentView(R.layout.murp_school_notice_read);
	    	//标题栏
        	murp_connect_title_bar_text = (TextView)findViewById(R.id.murp_school_notice_all_reply_bar_text);
        	murp_connect_title_bar_text.setText(MURP_DATE+" "+MURP_TIME);
        	//后退按钮
        	murp_connect_title_bar_back =(Button)findViewById(R.id.murp_school_notice_all_reply_bar_back);
        	murp_connect_title_bar_back.setOnClickListener(new View.OnClickListener() {			
        		public void onClick(View v) {
        			MURP_School_Notice_Reply_All.this.finish();
        		}
        	});
	    	
        	//标题栏图片
    		murp_school_notice_all_reply_title_img = (ImageView)findViewById(R.id.murp_school_notice_all_reply_title_img);
    		// A non-numeric type throws NumberFormatException here, which skips the rest of the
    		// layout setup and lands in the catch at the end.
    		switch(Integer.parseInt(type)){
    		case 1:
    			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.notify_item);
    			time = getResources().getString(R.string.murp_college_course_fcsj)+sendtime;
    			break;
    		case 2:
    			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.survey_item);
    			// For types 2 and 3 the time text has three lines, the send time then the validity
    			// start and end, each after its label string.
    			time = getResources().getString(R.string.murp_college_course_fcsj)+sendtime+"\n"+getResources().getString(R.string.murp_college_course_yxq)+
    					begintime+"\n"+getResources().getString(R.string.murp_college_course_zhi)+endtime;
    			break;
    		case 3:
    			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.vote_item);
    			time = getResources().getString(R.string.murp_college_course_fcsj)+sendtime+"\n"+getResources().getString(R.string.murp_college_course_yxq)+
    			begintime+"\n"+getResources().getString(R.string.murp_college_course_zhi)+endtime;
    			break;
    		case 4:
    			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.lecture_item);
    			// Type 4 shows the start of the validity period but no end time.
    			time = getResources().getString(R.string.murp_college_course_fcsj)+sendtime+"\n"+getResources().getString(R.string.murp_college_course_yxq)+
    			begintime;
    			break;
    		case 5:
    			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.today_item_exercise);
    			time = getResources().getString(R.string.murp_college_course_fcsj)+sendtime;
    			break;
    		default:
    			murp_school_notice_all_reply_title_img.setBackgroundResource(R.drawable.today_item_course);
    			time = getResources().getString(R.string.murp_college_course_fcsj)+sendtime;
    			break;
    		}
    		//地点布局
    		murp_school_notice_all_reply_place_layout = (RelativeLayout)findViewById(R.id.murp_school_notice_all_reply_place_layout);
    		//地点图片
    		murp_school_notice_all_reply_place_img = (ImageView)findViewById(R.id.murp_school_notice_all_reply_place_img);
    		murp_school_notice_all_reply_place_img.setBackgroundResource(R.drawable.notice_reply_place);
    		//地点标题
    		murp_school_notice_all_reply_place_title = (TextView)findViewById(R.id.murp_school_notice_all_reply_place_title);
    		murp_school_notice_all_reply_place_title.setText(getResources().getString(R.string.murp_college_course_address));
    		//地点内容
    		murp_school_notice_all_reply_place_content = (TextView)findViewById(R.id.murp_school_notice_all_reply_place_content);
    		murp_school_notice_all_reply_place_content.setText(classroom);
    		//标题内容
    		murp_school_notice_all_reply_title_text = (TextView)findViewById(R.id.murp_school_notice_all_reply_title_text);
    		murp_school_notice_all_reply_title_text.setText(title);
    		//主讲布局
    		murp_school_notice_all_reply_conduct_layout = (RelativeLayout)findViewById(R.id.murp_school_notice_all_reply_conduct_layout);
    		//主讲图片
    		murp_school_notice_all_reply_conduct_img = (ImageView)findViewById(R.id.murp_school_notice_all_reply_conduct_img);
    		//主讲内容
    		murp_school_notice_all_reply_conduct_content = (TextView)findViewById(R.id.murp_school_notice_all_reply_conduct_content);
    		//主讲标题
    		murp_school_notice_all_reply_conduct_title = (TextView)findViewById(R.id.murp_school_notice_all_reply_conduct_title);
    		// Types 4 and 5 show host, with different headings, and keep the place row. Type 1
    		// shows source and hides the place row. Every other type hides both rows.
    		if(Integer.parseInt(type)==4){
    			murp_school_notice_all_reply_conduct_title.setText(getResources().getString(R.string.murp_college_course_main));
    			murp_school_notice_all_reply_conduct_img.setBackgroundResource(R.drawable.notice_reply_speaker);
    			murp_school_notice_all_reply_conduct_content.setText(host);
    			murp_school_notice_all_reply_conduct_layout.setVisibility(View.VISIBLE);
    			murp_school_notice_all_reply_place_layout.setVisibility(View.VISIBLE);
    		} else if(Integer.parseInt(type)==5) {
    			murp_school_notice_all_reply_conduct_title.setText(getResources().getString(R.string.murp_college_course_juban));
    			murp_school_notice_all_reply_conduct_img.setBackgroundResource(R.drawable.notice_reply_speaker);
    			murp_school_notice_all_reply_conduct_content.setText(host);
    			murp_school_notice_all_reply_conduct_layout.setVisibility(View.VISIBLE);
    			murp_school_notice_all_reply_place_layout.setVisibility(View.VISIBLE);
    		} else if(Integer.parseInt(type)==1) {
    			murp_school_notice_all_reply_conduct_title.setText(getResources().getString(R.string.murp_college_course_ly));
    			murp_school_notice_all_reply_conduct_img.setBackgroundResource(R.drawable.notice_reply_speaker);
    			murp_school_notice_all_reply_conduct_content.setText(source);
    			murp_school_notice_all_reply_conduct_layout.setVisibility(View.VISIBLE);
    			murp_school_notice_all_reply_place_layout.setVisibility(View.GONE);
    		} else {
    			// Types 2, 3 and unknown types show neither a speaker nor a place.
    			murp_school_notice_all_reply_conduct_layout.setVisibility(View.GONE);
    			murp_school_notice_all_reply_place_layout.setVisibility(View.GONE);
    		}
    		//时间图片
    		murp_school_notice_all_reply_time_img = (ImageView)findViewById(R.id.murp_school_notice_all_reply_time_img);
    		murp_school_notice_all_reply_time_img.setBackgroundResource(R.drawable.notice_reply_source);
    		//时间标题
    		murp_school_notice_all_reply_time_title = (TextView)findViewById(R.id.murp_school_notice_all_reply_time_title);
    		murp_school_notice_all_reply_time_title.setText(getResources().getString(R.string.murp_college_course_sj));
    		//时间内容
    		murp_school_notice_all_reply_time_content = (TextView)findViewById(R.id.murp_school_notice_all_reply_time_content);
    		// Set after the switch above, so time always matches the current type.
    		murp_school_notice_all_reply_time_content.setText(time);
    		//简介图片
    		murp_school_notice_all_reply_synopsis_img = (ImageView)findViewById(R.id.murp_school_notice_all_reply_synopsis_img);
    		murp_school_notice_all_reply_synopsis_img.setBackgroundResource(R.drawable.notice_reply_synopsis);
    		//简介标题
    		murp_school_notice_all_reply_synopsis_title = (TextView)findViewById(R.id.murp_school_notice_all_reply_synopsis_title);
    		murp_school_notice_all_reply_synopsis_title.setText(getResources().getString(R.string.murp_college_course_jj));
    		//简介内容
    		murp_school_notice_all_reply_synopsis_content = (TextView)findViewById(R.id.murp_school_notice_all_reply_synopsis_content);
    		murp_school_notice_all_reply_synopsis_content.setText(content);
    		//回复或者马上去评测按钮
    		murp_school_notice_all_reply_button = (Button)findViewById(R.id.murp_school_notice_all_reply_button);
    		//判断是否是测评通知
    		if(title.contains("测评")){
    			// A title containing the evaluation keyword turns the button into a shortcut to
    			// the evaluation screen; multif and replycontent are not checked in this branch.
    			reply = "马上去评测";
    			murp_school_notice_all_reply_button.setText(reply);
    			murp_school_notice_all_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_n);
    			murp_school_notice_all_reply_button.setOnClickListener(new View.OnClickListener() {			
        			public void onClick(View v) {
        				MURP_Click_Sum.Insert_Click("s_school_evaluation",MURP_School_Notice_Reply_All.this);
        				// The evaluation screen receives only a title string; this notice's conid
        				// is not passed on.
        				Intent intent = new Intent(MURP_School_Notice_Reply_All.this,MURP_School_My_College_Evaluation.class);
        				intent.putExtra("title", getResources().getString(R.string.murp_school_my_college_jx));
        				MURP_School_Notice_Reply_All.this.startActivity(intent);
        			}
        		});
    		} else {
    			reply = "我已阅读此条通知";
    			murp_school_notice_all_reply_button.setText(reply);
    			//判断是否需要提交
        		if(Integer.parseInt(multif)==3){
        			//判断是否点击过
        			if(!replycontent.equals("")){
        				// Already replied: the button shows the other background and gets no click
        				// listener, so tapping it does nothing.
        				murp_school_notice_all_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_s);
        			} else {
        				// Not yet replied: the button is active and may submit answerinfo.
        				murp_school_notice_all_reply_button.setBackgroundResource(R.drawable.school_notice_all_reply_n);
        				murp_school_notice_all_reply_button.setOnClickListener(new View.OnClickListener() {			
                			public void onClick(View v) {
                				// An empty endtime means no deadline, so the reply is sent at
                				// once.
                				if(!endtime.equals("")){
                					try{
                    	    			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") ;
                    	    			// endtime is expected as yyyy-MM-dd HH:mm; seconds are
                    	    			// appended to match the pattern, so a value ending 18:00
                    	    			// is parsed as 18:00:00.
                    	    			Date date = df.parse(endtime+":00") ;
                    	    			Date currentTime = new Date(System.currentTimeMillis());  
                    	    			// The reply is sent only while the deadline is still in
                    	    			// the future; at or after it, a message is shown instead.
                    	    			if(date.after(currentTime)){
                    	    				//三是提交答案
                    						sendResults(conid, answerinfo); 
                    	    			} else {
                    	    				Toast.makeText(MURP_School_Notice_Reply_All.this, getResources().getString(R.string.murp_college_course_hbq), 5000).show();
                    	    			}
                    	    		}catch( ParseException e ) {
                    	    			// On an unparseable endtime nothing is submitted and the
                    	    			// user sees no message.
                    	    			e.printStackTrace();
                    	    		}
                				}  else {
            						//三是提交答案
            						sendResults(conid, answerinfo);
            					}  				
                			}
                		});
        			}
        		}else {
        			// Only multif 3 needs a confirmation, so for other values the button is
        			// removed from the layout.
        			murp_school_notice_all_reply_button.setVisibility(View.GONE);
        		}
    		}
		} catch (Exception e){
			// Any failure while building the page is recorded together with every notice field,
			// which helps tie a crash to the server data; the screen stays as far as it got.
			Custom_String.saveString("MURP_School_Notice_Reply_All.initlayout", "conid:"+conid+" content:"+content+" type:"+type
        			+" sendtime:"+sendtime+" begintime:"+begintime+" endtime:"+endtime+" classroom:"+classroom+" source:"+source
        			+" host:"+host+" multif:"+multif+" answerinfo:"+answerinfo+" title:"+title+" replycontent:"+replycontent
        			+" time:"+time, e.toString());
		}
	}

	/**
	 * 初始化程序，按conid请求通知内容
	 */
	public void init() {
		/***********************************通知阅读**************************************/ 
		HashMap<String, String> param = new HashMap<String, String>();
		// The notice is requested by conid alone, whether from onCreate or from a retry button.
		param.put("conid", conid);
		MURP_Task task = new MURP_Task(97, param);
		MURP_Main_Service.newTask(task);
	}


	/**
	 * 当界面关闭或调用finish时调用此函数
	 * 将此界面从活动列表中移除
	 */
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Keeps MURP_Main_Service.allActivity from holding this activity after it is destroyed.
		MURP_Main_Service.allActivity.remove(this);
		finish();
	}

	/**
	 * 服务回调，刷新界面
	 */
	public void refresh(Object... param) {
		// Any result ends a pending submit dialog, even one for a different task.
		if(pd!=null)
			pd.cancel();
		// param[0] must be an Integer. Case 0 handles the notice load, 1 the reply submit, and
		// -100 a general failure; other values do nothing.
		switch ((Integer)param[0]) {
		case 0:
			// The outcome is read from the static MURP_School_Notice.errorCode, not from the
			// callback arguments, so it must be set before refresh is called.
			if(MURP_School_Notice.errorCode==0){
				if(data != null)//如果已经有数据，清空就数据
					data.clear();
				// The new map replaces the old one and is kept in the data field.
				data = (HashMap<String, Object>) param[1];
				// A null or empty result leaves the current screen as it is and only shows a
				// toast.
				if(data != null && data.size()>0){
					initdata(data);
					initlayout();
				} else {
					Toast.makeText(this, getResources()
							.getString(R.string.murp_college_Evaluation_xxsj), 5000).show();
				}
			} else {
				// A null title image means initlayout never reached the notice views, so the
				// loading layout is rebuilt as an error page. Otherwise the shown notice is kept
				// and only a toast appears.
				if(murp_school_notice_all_reply_title_img==null){
					setContentView(R.layout.murp_school_connect_title);
					//等待条
                    ProgressBar pb = (ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
                    pb.setVisibility(View.GONE);
                    //标题栏
                	RelativeLayout rl = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
                	rl.setVisibility(View.VISIBLE);
                    //内容条
                    TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
                    // Error codes -1, -2 and -3 each pick a message; any other non-zero code
                    // leaves the layout's default text.
                    if(MURP_School_Notice.errorCode==-1)t.setText(getResources().getString(R.string.murp_school_schedule_zwsj));
                    if(MURP_School_Notice.errorCode==-2)t.setText(getResources().getString(R.string.murp_school_schedule_hqsb));
                    if(MURP_School_Notice.errorCode==-3)t.setText(getResources().getString(R.string.murp_college_Evaluation_wlgl));
                    //刷新按钮
                    Button b = (Button)findViewById(R.id.murp_connect_title_content_refresh);
                    b.setVisibility(View.VISIBLE);
                    b.setOnClickListener(new View.OnClickListener(){
                       	public void onClick(View v) {
                       		// Retry calls only init, so only the notice request is sent again,
                       		// while the page switches back to its loading look.
                       		init();
                       		((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.VISIBLE);
                       		((Button)findViewById(R.id.murp_connect_title_content_refresh)).setVisibility(View.GONE);
                       		TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
                            t.setText(getResources().
                            		getString(R.string.murp_college_Evaluation_hqsj));
                       	}
                    });
                 	//后退按钮
                    Button back = (Button)findViewById(R.id.murp_connect_title_bar_back);
                    back.setOnClickListener(new View.OnClickListener(){
                       	public void onClick(View v) {
                            MURP_School_Notice_Reply_All.this.finish();
                       	}
                    });
				} else {
					// A notice is already on screen, so a failed reload only shows a toast.
					Toast.makeText(this,getResources().getString(R.string.murp_college_Evaluation_wlbg), 5000).show();
				}
			}
			break;
		case 1:
			if(MURP_School_Notice.errorCode==0){
				// The returned reply content is stored before the rebuild; when it is non-empty,
				// initlayout now takes the already-replied branch and the button loses its click
				// action.
				replycontent = param[1].toString();
				//初始化页面
				initlayout();
				// The page is rebuilt from the stored fields and not fetched again.
				Toast.makeText(this,getResources().getString(R.string.murp_college_course_hfcg), 5000).show();
			} else if(MURP_School_Notice.errorCode==-1){
				Toast.makeText(this,getResources().getString(R.string.murp_college_course_hfsb), 5000).show();				
			} else if(MURP_School_Notice.errorCode==-2){
				// Reply error codes other than -1 and -2 produce no message.
				Toast.makeText(this,getResources().getString(R.string.murp_college_course_sjsb), 5000).show();
			}
			break;
		case -100:
			// The same error page as in case 0, but with one fixed failure message.
			if(murp_school_notice_all_reply_title_img==null){
				setContentView(R.layout.murp_school_connect_title);
				//等待条
                ProgressBar pb = (ProgressBar)findViewById(R.id.murp_connect_title_content_progress);
                pb.setVisibility(View.GONE);
                //标题栏
            	RelativeLayout rl = (RelativeLayout)findViewById(R.id.murp_connect_title_bar);
            	rl.setVisibility(View.VISIBLE);
                //内容条
                TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
                t.setText(getResources().
                		getString(R.string.murp_school_schedule_hqsb));
                //刷新按钮
                Button b = (Button)findViewById(R.id.murp_connect_title_content_refresh);
                b.setVisibility(View.VISIBLE);
                b.setOnClickListener(new View.OnClickListener(){
                   	public void onClick(View v) {
                   		init();
                   		((ProgressBar)findViewById(R.id.murp_connect_title_content_progress)).setVisibility(View.VISIBLE);
                   		((Button)findViewById(R.id.murp_connect_title_content_refresh)).setVisibility(View.GONE);
                   		TextView t = (TextView)findViewById(R.id.murp_connect_title_content_text);
                        t.setText(getResources().
                        		getString(R.string.murp_college_Evaluation_hqsj));
                   	}
                });
             	//后退按钮
                Button back = (Button)findViewById(R.id.murp_connect_title_bar_back);
                back.setOnClickListener(new View.OnClickListener(){
                   	public void onClick(View v) {
                        MURP_School_Notice_Reply_All.this.finish();
                   	}
                });
			} else {
				Toast.makeText(this,getResources().getString(R.string.murp_school_schedule_wlbgl), 5000).show();
			}
			// Shown after either branch above, so the user always sees a second toast for this
			// case.
			Toast.makeText(this,getResources().getString(R.string.murp_school_news_hqsb), 2000).show();
			break;
		}
	}
	
	//提交结果
	private void sendResults(String id,String choicecontent) {
		// One dialog is kept for the life of the activity and reused on every submit.
		if(pd==null)pd=new ProgressDialog(this);
		MURP_Click_Sum.Insert_Click("s_school_notice_reply_all_send",this);
		pd.setMessage("正在提交结果");
		pd.show();
		HashMap<String, String> param = new HashMap<String, String>();
		// The request is keyed by the conid field; choicecontent is sent as the value.
		param.put("conid", conid);
		param.put("value", choicecontent);
		// The answer appears later as case 1 of refresh, which also closes the dialog.
		MURP_Task task = new MURP_Task(101, param);
		MURP_Main_Service.newTask(task);
	}
}
