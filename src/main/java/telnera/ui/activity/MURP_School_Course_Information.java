package telnera.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.util.custom.MURP_Progress_Dialog;

public class MURP_School_Course_Information extends Activity implements IMurpActivity {
	private String lesson;
	private String begintime;
	private String classroom;
	private String teacher;
	private String weeknum;
	private String bid;
	private String bname;
   	private TextView courseInformationTitle;
    private TextView course_information_detailed_title;
   	private ImageView  course_information_detailed_course_img;
    private TextView course_information_detailed_course_title;
    private TextView course_information_detailed_course_content;
    private ImageView  course_information_detailed_teacher_img;
    private TextView course_information_detailed_teacher_title;
    private TextView course_information_detailed_teacher_content;
    private ImageView  course_information_detailed_plan_img;
    private TextView course_information_detailed_plan_title;
    private TextView course_information_detailed_plan_content;
    private Button course_information_chat;
    private Button course_information_classSchedule;
    private Button btback;
    private MURP_Progress_Dialog pd;
    private NotificationManager messageNotificationManager;
    private ImageView course_information_teacher_avatar;
    private String teacherid;
    private Button course_information_ask;
	//记录错误代码
    public static int errorCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every extra is cast to String, so a sender must put String values. The teacher id
        // travels under the key "extend3".
        lesson =(String)getIntent().getSerializableExtra("lesson");
        begintime = (String)getIntent().getSerializableExtra("begintime");
        classroom = (String)getIntent().getSerializableExtra("classroom");
        teacher = (String)getIntent().getSerializableExtra("teacher");
        weeknum = (String)getIntent().getSerializableExtra("weeknum");
        bid = (String)getIntent().getSerializableExtra("bid");
        bname = (String)getIntent().getSerializableExtra("bname");
        teacherid = (String)getIntent().getSerializableExtra("extend3");
        setContentView(R.layout.murp_school_course_information_layout);
        
        courseInformationTitle = (TextView)findViewById(R.id.course_information_title_text);
        courseInformationTitle.setText(lesson);
         
        course_information_detailed_title = (TextView)findViewById(R.id.course_information_detailed_title);
        course_information_detailed_title.setText(this.getResources().getString(R.string.murp_school_course_xx));
        
        course_information_detailed_course_img = (ImageView)findViewById(R.id.course_information_detailed_course_img);
        course_information_detailed_course_img.setBackgroundResource(R.drawable.detailed_course);
        
        course_information_detailed_course_title = (TextView)findViewById(R.id.course_information_detailed_course_title);
        course_information_detailed_course_title.setText(this.getResources().getString(R.string.murp_school_course_kc));
        
        course_information_detailed_course_content = (TextView)findViewById(R.id.course_information_detailed_course_content);
        course_information_detailed_course_content.setText(lesson);
        
        course_information_detailed_teacher_img = (ImageView)findViewById(R.id.course_information_detailed_teacher_img);
        course_information_detailed_teacher_img.setBackgroundResource(R.drawable.detailed_teacher);

        course_information_detailed_teacher_title = (TextView)findViewById(R.id.course_information_detailed_teacher_title);
        course_information_detailed_teacher_title.setText(this.getResources().getString(R.string.murp_school_course_js));
       
        course_information_detailed_teacher_content = (TextView)findViewById(R.id.course_information_detailed_teacher_content);
        course_information_detailed_teacher_content.setText(teacher);
        
        course_information_detailed_plan_img = (ImageView)findViewById(R.id.course_information_detailed_plan_img);
        course_information_detailed_plan_img.setBackgroundResource(R.drawable.detailed_plan);
        
        course_information_detailed_plan_title = (TextView)findViewById(R.id.course_information_detailed_plan_title);
        course_information_detailed_plan_title.setText(this.getResources().getString(R.string.murp_college_roll_ap));
       
        course_information_detailed_plan_content = (TextView)findViewById(R.id.course_information_detailed_plan_content);
        // Three lines, each a label followed by its value: begin time, classroom, then week
        // number.
        course_information_detailed_plan_content.setText(new StringBuilder(String.valueOf(this.getResources().getString(R.string.murp_school_course_kssj))).append(begintime).append("\n")
        .append(this.getResources().getString(R.string.murp_school_course_dd)).append(classroom).append("\n")
        .append(this.getResources().getString(R.string.murp_school_course_jxz)).append(weeknum).toString());

        course_information_teacher_avatar = (ImageView) findViewById(R.id.course_information_teacher_avatar);
        course_information_teacher_avatar.setBackgroundResource(R.drawable.default_avatar);
        HashMap<String, String> tparam = new HashMap<String, String>();
        // Avatar request: for teacherid 42 the URL is the saved Uip value followed by
        // "head/42.jpg", and the file name is "42.jpg". The default avatar set above stays visible
        // until a drawable arrives.
        tparam.put("imageUrl", new StringBuilder(String.valueOf(MURP_Save_Login_Data
				.getUip(this))).append("head/").append(teacherid)
		.append(".jpg").toString());
        tparam.put("filename", new StringBuilder(String.valueOf(teacherid))
		.append(".jpg").toString());
        MURP_Task task = new MURP_Task(104,tparam);
        MURP_Main_Service.newTask(task);
        
        course_information_chat = (Button)findViewById(R.id.course_information_chat);
		course_information_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notification manager is assigned at the end of onCreate, so it is already
				// set by the time a click can arrive. The group chat clears notification id 1,
				// while the ask button clears id 0.
				messageNotificationManager.cancel(1);
				String UserName = null;
				try{
					SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
					// Integer.parseInt throws on a null or non-numeric bid. The catch swallows
					// that, so UserName stays null and the toast below is shown instead of opening
					// the chat.
					String sql ="update murp_groupbase set msgcount = 0 " + " where bid = " + Integer.parseInt(bid); 
					db.execSQL(sql);	
					//标记短信为已读
					db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
					sql = "update murp_messagecontent set isread=1 where groupid="+bid;
					db.execSQL(sql);
					sql = "select username from murp_groupbase where bid="+Integer.parseInt(bid);
					Cursor cursor = db.rawQuery(sql, null);
					if(cursor.getCount() >0){
					   int username=cursor.getColumnIndex("username");
						cursor.moveToFirst();
						// If several rows match, UserName ends up holding the last row's username.
						while (!cursor.isAfterLast())
						{
							// A null username in the row throws here and is caught, which leaves
							// UserName null.
							UserName =cursor.getString(username).toString();
							cursor.moveToNext();
						}		
					}
				}catch(Exception e){
					Custom_Test.Log("当前页面群组回执报错 = ", e.toString());			
				}
				// An empty bid or no matching group row blocks navigation. The user sees a toast
				// instead.
				if(bid == null || bid.equals("") || UserName == null || UserName.equals(""))
				{	
					Toast.makeText(MURP_School_Course_Information.this, MURP_School_Course_Information.this.getResources().getString(R.string.murp_school_course_qztb), 5000).show();	
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra("mbid", bid);
					intent.putExtra("bname", bname);
					intent.putExtra("username", UserName);
					intent.putExtra("groupname", bid);
					intent.setClass(MURP_School_Course_Information.this, MURP_Interflow_From_Group.class); 
					//统计群聊点击量
					MURP_Click_Sum.Insert_Click("s_school_course_information_to_group",MURP_School_Course_Information.this);
					startActivity(intent);
					}	
				}
		});
		
		//课表查询按钮隐藏
		 course_information_classSchedule = (Button)findViewById(R.id.course_information_classSchedule);
		 // This button is always hidden, whatever the intent carries.
		 course_information_classSchedule.setVisibility(View.GONE);
		 
		 course_information_ask = (Button)findViewById(R.id.course_information_ask);
         // A null, empty or "0" teacher id means there is no one to message, so the ask button is
         // hidden and gets no listener.
         if(teacherid == null || teacherid.equals("") || teacherid.equals("0")){
        	 course_information_ask.setVisibility(View.GONE);
         }else{
        	 course_information_ask.setVisibility(View.VISIBLE);
        	 course_information_ask.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					messageNotificationManager.cancel(0);
 					try{
 						SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
 						String sql ="update murp_groupbase set msgcount = 0 " + " where bid = " + Integer.parseInt(bid); 
 						db.execSQL(sql);	
 						//标记短信为已读
 						db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(MURP_School_Course_Information.this);
 						// Unlike the group chat, this marks messages read by sendumcid rather than
 						// groupid.
 						sql = "update murp_messagecontent set isread=1 where sendumcid="+bid;
 						db.execSQL(sql);
 					}catch(Exception e){
 						Custom_Test.Log("当前页面群组回执报错 = ", e.toString());			
 					}
 					Intent intent = new Intent();
 					intent.putExtra("mcid", teacherid);
 					intent.putExtra("cname", teacher);
 					intent.setClass(MURP_School_Course_Information.this, MURP_Interflow_From_Personal.class); 
 					//统计留言寄件箱点击量
 					MURP_Click_Sum.Insert_Click("s_school_course_information_to_personal",MURP_School_Course_Information.this);
 					startActivity(intent);
 				}
 		     });
         }
		 btback = (Button)findViewById(R.id.course_information_back);
		 btback.setOnClickListener(new View.OnClickListener(){
			 		@Override
				 public void onClick(View v) {
					 	finish();
				 }
		 });
		// Registration here is paired with the removal in onDestroy, and the two must stay
		// matched.
		MURP_Main_Service.allActivity.add(this);
		// This has to stay inside onCreate so the click handlers never see a null manager.
		messageNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		MURP_Main_Service.allActivity.remove(this);
		this.finish();
	}

	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
				// param[0] selects the case and decides the type of param[1]: a Drawable for 0, a
				// list of rows for 1, and nothing is read for -100.
				int index = (Integer) param[0];
				switch(index){
				     case 0:
				    	    course_information_teacher_avatar=(ImageView) findViewById(R.id.course_information_teacher_avatar);
				    	    Drawable bitmap = (Drawable) param[1];
				    	    // A null drawable falls back to the default avatar.
				    	    if(course_information_teacher_avatar != null && bitmap != null){
				    	    	course_information_teacher_avatar.setBackgroundDrawable(bitmap);
				    	    }else{
				    	    	course_information_teacher_avatar.setBackgroundResource(R.drawable.default_avatar);
				    	    }
				    	    break;
					case 1:
					    String buffer = "";
						if(pd != null)
							pd.cancel();
						List<HashMap<String,Object>> queryList = (List<HashMap<String,Object>>)param[1];
						
						// An empty or null list shows a toast, but execution continues and the
						// dialog below still opens with an empty text.
						if(queryList == null || queryList.size() == 0)
						{
							Toast.makeText(MURP_School_Course_Information.this, MURP_School_Course_Information.this.getResources().getString(R.string.murp_school_course_zwkc), 5000).show();
						}
						//存在现时上课内容
						if(queryList !=null && queryList.size() == 1 && queryList.get(0).get("Lesson").equals(MURP_School_Course_Information.this.getResources().getString(R.string.murp_school_schedule_zxsj))){
							buffer = queryList.get(0).get("Lesson").toString();
						}else if(queryList != null){
						for(int i = 0 ; i < queryList.size(); i++){
							//组装课表内容
							buffer += "第"+queryList.get(i).get("Occupancy")+"章\n"+queryList.get(i).get("Lesson")+"\n"+queryList.get(i).get("Endtime")+"\n-----------------\n";
						  }
						}
						final AlertDialog dlg = new AlertDialog.Builder(MURP_School_Course_Information.this).create();
				        // The dialog is shown before its window content is replaced, because
				        // AlertDialog installs its own layout when first shown and would overwrite
				        // a view set earlier.
				        dlg.show();
				        Window window = dlg.getWindow();
				        window.setContentView(R.layout.semesterxk_dialog);
				        TextView semesterxk_alert_dialog_title = (TextView)window.findViewById(R.id.semesterxk_dialog_title);
				        semesterxk_alert_dialog_title.setText(MURP_School_Course_Information.this.getResources().getString(R.string.murp_college_roll_ccjd));	
				        TextView semesterxk_alert_dialog_xkkh = (TextView)window.findViewById(R.id.semesterxk_dialog_xkkh);
				        semesterxk_alert_dialog_xkkh.setText(buffer);
				        LinearLayout semesterxk_alert_dialog_ok = (LinearLayout) window.findViewById(R.id.semesterxk_dialog_ok);
				        TextView semesterxk_alert_dialog_ok_text = (TextView) window.findViewById(R.id.semesterxk_dialog_ok_text);
				        semesterxk_alert_dialog_ok_text.setText(MURP_School_Course_Information.this.getResources().getString(R.string.murp_interflow_quedi));
				        semesterxk_alert_dialog_ok_text.setTextColor(Color.WHITE);
				        semesterxk_alert_dialog_ok.setOnClickListener(new View.OnClickListener() {			
					 	public void onClick(View v) {
							dlg.cancel();						
					 	}
			            });
				        break;
				     // -100 reports a failed lookup with a toast and does not open the dialog.
				     case -100:
				    	Toast.makeText(MURP_School_Course_Information.this, MURP_School_Course_Information.this.getResources().getString(R.string.murp_college_roll_zwjd), 5000).show();
				    	 break;
				     
				     
				}
	}
}
