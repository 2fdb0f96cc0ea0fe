/*
 * Runs one background worker that takes queued MURP_Task objects one at a time, carries out the
 * request each task ID selects, and hands the result to the screen waiting for it. Screens
 * register in allActivity and submit work through newTask. run() polls allTask, doTask calls the
 * helper for the task ID and puts its return value in a Message whose what is that same ID, and
 * the Handler maps each ID to one activity class and a refresh code. Shared state sits in public
 * static fields: the activity and task lists, the login identifiers and the isrun flag. Queued
 * tasks wait until onCreate starts the worker, and onDestroy ends the loop after the task in
 * progress.
 */
package telnera.logic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import telnera.Custom_Test;
import telnera.db.MURP_Save_Location;
import telnera.ui.activity.IMurpActivity;
import telnera.ui.activity.MURP_Interflow;
import telnera.ui.activity.MURP_Interflow_From_Group;
import telnera.ui.activity.MURP_Interflow_From_Group_Member;
import telnera.ui.activity.MURP_Interflow_From_Personal;
import telnera.ui.activity.MURP_Login;
import telnera.ui.activity.MURP_Login_Register_UserInfo;
import telnera.ui.activity.MURP_Main;
import telnera.ui.activity.MURP_School_Course_Information;
import telnera.ui.activity.MURP_School_My_College_AlreadyClass;
import telnera.ui.activity.MURP_School_My_College_AlreadyTeacher;
import telnera.ui.activity.MURP_School_My_College_BM;
import telnera.ui.activity.MURP_School_My_College_BM_OK;
import telnera.ui.activity.MURP_School_My_College_Classroom;
import telnera.ui.activity.MURP_School_My_College_Content;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Class;
import telnera.ui.activity.MURP_School_My_College_Evaluation_List;
import telnera.ui.activity.MURP_School_My_College_Evaluation_OK;
import telnera.ui.activity.MURP_School_My_College_Evaluation_Send;
import telnera.ui.activity.MURP_School_My_College_Examination_List;
import telnera.ui.activity.MURP_School_My_College_Examination_Papers_List;
import telnera.ui.activity.MURP_School_My_College_Examination_Papers_Start;
import telnera.ui.activity.MURP_School_My_College_Lecture_Check_List;
import telnera.ui.activity.MURP_School_My_College_Lecture_Check_List_Content;
import telnera.ui.activity.MURP_School_My_College_Map_Cate;
import telnera.ui.activity.MURP_School_My_College_Roll_Call_Content;
import telnera.ui.activity.MURP_School_My_College_Roll_Call_List;
import telnera.ui.activity.MURP_School_My_College_SemesterXK;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Ok;
import telnera.ui.activity.MURP_School_My_College_SemesterXK_Public_Send;
import telnera.ui.activity.MURP_School_My_College_Suspension_Exams_Apply;
import telnera.ui.activity.MURP_School_My_College_Suspension_Exams_List;
import telnera.ui.activity.MURP_School_My_College_Suspension_Exams_Reason;
import telnera.ui.activity.MURP_School_My_College_XK;
import telnera.ui.activity.MURP_School_My_College_XK_OK;
import telnera.ui.activity.MURP_School_My_Records;
import telnera.ui.activity.MURP_School_News;
import telnera.ui.activity.MURP_School_Notice_All;
import telnera.ui.activity.MURP_School_Notice_Exercise;
import telnera.ui.activity.MURP_School_Notice_Lecture;
import telnera.ui.activity.MURP_School_Notice_Notify;
import telnera.ui.activity.MURP_School_Notice_Reply_All;
import telnera.ui.activity.MURP_School_Notice_Reply_Choice;
import telnera.ui.activity.MURP_School_Notice_Survey;
import telnera.ui.activity.MURP_School_Notice_Vote;
import telnera.ui.activity.MURP_School_Phone;
import telnera.ui.activity.MURP_School_Schedule_Timetable;
import telnera.ui.activity.MURP_School_Schedule_Timetable_Next;
import telnera.ui.activity.MURP_School_Schedule_Today;
import telnera.ui.activity.MURP_Set_Opinion;
import telnera.ui.activity.MURP_Set_Updata_Email;
import telnera.ui.activity.MURP_Set_Update_Pass;
import telnera.ui.activity.MURP_Set_Update_Tel;
import telnera.util.local.MURP_InterflowContent_View;
import telnera.util.local.MURP_Interflow_Get_List;
import telnera.util.local.MURP_School_Notice_All_Reply_Local;
import telnera.util.local.MURP_Sec_Content_View_Of_U;
import telnera.util.network.MURP_Avatar_Save;
import telnera.util.network.MURP_Change_Password;
import telnera.util.network.MURP_Download_File;
import telnera.util.network.MURP_Feed_Back;
import telnera.util.network.MURP_Get_School_Phone;
import telnera.util.network.MURP_Interflow_Content_Submit;
import telnera.util.network.MURP_Interflow_Custom_Get;
import telnera.util.network.MURP_Location;
import telnera.util.network.MURP_Login_Check;
import telnera.util.network.MURP_News_Get;
import telnera.util.network.MURP_Schedule_Get_Today;
import telnera.util.network.MURP_School_Content_Get;
import telnera.util.network.MURP_School_Course_Information_Get_avatar;
import telnera.util.network.MURP_School_Evaluation_Get;
import telnera.util.network.MURP_School_My_Records_Get;
import telnera.util.network.MURP_School_Notice_Reply_Webservice;
import telnera.util.network.MURP_School_Online_Classroom;
import telnera.util.network.MURP_School_Others;
import telnera.util.network.MURP_School_SemesterXK;
import telnera.util.network.MURP_Send_Data;
import telnera.util.network.MURP_Timetable_Get;
import telnera.util.network.MURP_Upload_User_Infoto;
import telnera.util.network.MURP_Upload_User_Update_Email;
import telnera.util.network.MURP_Upload_User_Update_Tel_Numto;
import telnera.util.network.MURP_Ver_Check;
import telnera.util.network.School_My_College_BM_Get;
import telnera.util.network.School_My_College_BM_Get_OK;
import telnera.util.network.School_My_College_BM_Submit;
import telnera.util.network.School_My_College_XK_Get;
import telnera.util.network.School_My_College_XK_Get_OK;
import telnera.util.network.School_My_College_XK_Submit;

//主服务类，执行所有的网络请求，由其他类提交，并通知其它类
public class MURP_Main_Service extends Service implements Runnable {
	// //////////////////////////////////////////////////////////////////////////
	// ////////// 所有全局变量
	// ////////////////////////////////////////////////////////////////////////////
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
	public static String username;
	public static String password;
	/**
	 * Both start at -2. doTask passes mcid to the version check, password change and feedback
	 * calls, and umcid to most other server calls, so a task queued before these are set sends -2
	 * as it stands.
	 */
	public static Integer mcid = -2, umcid = -2;// mcid手机MURP号,umcid 服务器MURP号
	public static Integer isinformation = -2;
	public static Integer ismail = -2;
	/**
	 * Pending work. newTask appends at the end and run() removes index 0, so tasks are handled in
	 * the order they were added, one at a time on the worker thread.
	 */
	public static ArrayList<MURP_Task> allTask = new ArrayList<MURP_Task>();// 所有任务
	/**
	 * onCreate sets it true and onDestroy sets it false. run() checks it at the top of each pass,
	 * so the loop ends only after the current task and its 10 ms sleep finish.
	 */
	public static boolean isrun = false;// 服务状态
	// 字符串WEB服务
	public static String WebBeij = "MURPWebService/MURPMainService.asmx";
	public static String WebKey = "ORCL/MURPMainService.asmx";
	public static String WebMutual = "KEY2/MurpXkbmService.asmx"; //选课报名
	public static String WebBm = "Key/MURPBmService.asmx"; //报名
	
	public static String WebMain = "Key/MURPMainService.asmx";
	public static String WebNews = "KEY/MURPNewsService.asmx"; //新闻
	public static String WebEvaluation = "KEY2/MURPJxpcService.asmx"; //教学评估
	public static String WebHksq = "KEY2/MurphksqService.asmx"; //缓考申请
	
	
	// //////////////////////////////////////////////////////////////////////////
	// ////////// 所有静态方法
	// ////////////////////////////////////////////////////////////////////////////
	public static Activity getActivityByName(String instantName) {
		// Walks the registered screens in insertion order. With an empty list the loop body never
		// runs and the method returns null, so each caller has to null-check the result.
		Iterator<Activity> iterator = allActivity.iterator();
		while (iterator.hasNext()) {
			Activity ac = iterator.next();
			// Matches the full class name exactly.
			if (ac.getClass().getName().equals(instantName)) {
				// The first match is returned, so if two instances of one screen class are
				// registered, results go to the one added earlier.
				return ac;
			}
		}
		// null means no screen of that exact class is registered now. The Handler then drops the
		// result without any notice.
		return null;
	}

	/**
	 * Adds under the allTask lock, which run() holds only while it takes the next task, so the
	 * screens and the chat listener can queue while a task runs.
	 */
	public static void newTask(MURP_Task task) {// 新建任务
		synchronized (allTask) {
			allTask.add(task);
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// ////////// 服务主方法和主线程
	// ////////////////////////////////////////////////////////////////////////////
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to the service. They can only start it and
		// reach it through the static queue and activity list.
		return null;
	}

	/**
	 * Created in a field initialiser with no Looper argument, so it binds to the looper of the
	 * thread that constructs the service, which is the main thread for an Android service.
	 * handleMessage and every refresh call therefore run there, not on the worker thread that ran
	 * doTask.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast to IMurpActivity assumes each screen class named below implements that
			// interface. A class that does not would throw ClassCastException on the main thread.
			IMurpActivity MurpActivity;

			// msg.what is the task ID that doTask copied from the task, or -100 after a failure.
			// No case below matches -100, so a failed task updates no screen. The first refresh
			// argument tells a screen which of its requests finished; for example
			// MURP_School_Notice_All gets 0 for 85, 1 for 105, 2 for 86 and 3 for 106.
			switch (msg.what) {
			case 6:// MURP登陆
				// Matching uses the exact class name. The first match in list order wins.
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Login.class.getName());
				if (MurpActivity != null) {
					// The result object is passed on as it is. Its type depends on the helper that
					// doTask called for this ID.
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// IDs 7 and 8 both go to MURP_Main, as codes 1 and 2. For 8, doTask sets obj to null,
			// so the main screen gets only the signal.
			case 7:// MURP获取服务器版本
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 8:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;
			// 10 and 11 run the same GroupCustomGet call in doTask. They differ only in the
			// refresh code, 0 or 1, so the member screen can tell which of its two requests
			// produced the data.
			case 10:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group_Member.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 11:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group_Member.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			// 12 delivers the result of a message submit, and 13 and 14 deliver a locally read
			// page of messages. 12 and 13 share code 0 on the personal screen, so only msg.obj
			// separates them there.
			case 12:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 13:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 14:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			// 19 loads page 1 in doTask, while 17 and 18 take nowpage from the task. 17 and 19
			// share code 0 on the group screen.
			case 17:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 18:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 19:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// 23 to 28 serve two course flows. 23 and 24 list and submit on
			// MURP_School_My_College_XK and 25 loads its OK screen. 26 to 28 are the same three
			// steps for the BM screens.
			case 23:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_XK.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 24:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_XK.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 25:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_XK_OK.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 26:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 27:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 28:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_BM_OK.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// 31, 32 and 33 run the same phone-list request with the page number from the task.
			// They differ only in the refresh code, 0, 1 or 2.
			case 31:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Phone.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 32:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Phone.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 33:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Phone.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;
			// doTask has no case for 36, so this message carries a null obj and only signals the
			// map screen.
			case 36:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Map_Cate.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 40:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Update_Pass.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 51:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
				break;
			case 57:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Opinion.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 62:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Login_Register_UserInfo.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 63:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Updata_Email.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 64:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Set_Update_Tel.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// 74 echoes the LoginOut parameter back to MURP_Interflow as code 2 with no request.
			// The cast in doTask throws if that parameter is not a String, and the message then
			// goes out as -100.
			case 74:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;
			// 75 and 76 run the same today-schedule call and reach the same screen with codes 0
			// and 1.
			case 75:// 查询日程安排
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Today.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 76:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Today.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 77:// 查询课程表
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Timetable.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// 78 to 80 choose among three news calls in doTask, news_get_cache, news_get_first and
			// news_get, and report them as codes 0, 1 and 2 on MURP_School_News.
			case 78:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_News.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 79:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_News.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 80:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_News.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;
			// 81 and 82 run the same content search and differ only in the last argument, 0 or 1,
			// which matches the refresh code.
			case 81:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Content.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 82:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Content.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			// 83 and 84 read the same local group list for the page in nowpage. Only the refresh
			// code, 0 or 1, separates them.
			case 83:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 84:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			// 85 to 96 form six pairs, one per notice screen: the odd ID arrives with code 0 and
			// the even ID with code 2. In doTask both IDs of a pair call sec_content_view_of_u
			// with the same category, 0 for All up to 5 for Exercise. For example 91 and 92 both
			// pass 3 and land on MURP_School_Notice_Vote.
			case 85:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 86:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;
			case 87:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 88:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;
			case 89:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 90:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;				
			case 91:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;				
			case 92:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;				
			case 93:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;				
			case 94:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;			
			case 95:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;		
			case 96:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;		
			// 97 and 101 both land on MURP_School_Notice_Reply_All (codes 0 and 1), and 98 and 100
			// on MURP_School_Notice_Reply_Choice. 97 and 98 read local reply data, while 100 and
			// 101 call the reply web service.
			case 97:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_All.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;							
			case 98:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_Choice.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;			
			case 100:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_Choice.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 101:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Reply_All.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 102:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, 0);
				}
			case 103:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;
			// 103 and 104 both call the avatar download. 103 passes the type from the task and
			// goes to the personal chat screen as code 3. 104 passes type 0 and goes to
			// MURP_School_Course_Information.
			case 104:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Course_Information.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// 105 to 116 are a second set of six pairs on the same notice screens. The odd ID
			// reloads its category with code 1. The even ID gets a null obj in doTask and arrives
			// with code 3 as a bare signal. For example 109 fetches category 2 for
			// MURP_School_Notice_Survey, and 110 sends that screen code 3 with no data.
			case 105:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 106:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_All.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;	
			case 107:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;		
			case 108:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Notify.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;													
			case 109:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 110:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Survey.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;					
			case 111:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 112:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Vote.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;					
			case 113:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 114:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Lecture.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;						
			case 115:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 116:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Notice_Exercise.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;		
			// 117 to 120 signal MURP_Main with codes -1 to -4. doTask sets obj to null for 117 and
			// 119 and has no case for 118 or 120, so all four arrive without data.
			case 117:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(-1, msg.obj);
				}
				break;		
			case 118:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(-2, msg.obj);
				}
				break;	
			case 119:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(-3, msg.obj);
				}
				break;				
			case 120:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Main.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(-4, msg.obj);
				}
				break;	
			// 121 goes to both chat screens, group first and then personal, each with code -1, so
			// both update when both are registered. obj is null.
			case 121:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Group.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(-1, msg.obj);
				}
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Interflow_From_Personal.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(-1, msg.obj);
				}
				break;	
				
			// 122 carries the avatar save result to the registration info screen as code 1, apart
			// from the code 0 that 62 sends there.
			case 122:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_Login_Register_UserInfo.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;
			case 123:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Evaluation_Class.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 124:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Evaluation_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// The list screen is tried first. The result falls back to
			// MURP_School_My_College_Evaluation_Send only when the list screen is not registered,
			// so with both open only the list screen hears of it.
			case 126:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Evaluation_List.class.getName());
				if (MurpActivity == null)// 旧版评价表也提交126
					MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Evaluation_Send.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			// The target depends on the runtime type of msg.obj. A String goes to the
			// Evaluation_OK screen, and anything else goes to AlreadyClass, including null,
			// because null instanceof String is false.
			case 127:// 已评课程列表 (AlreadyClass) 或评价内容 (Evaluation_OK)
				MurpActivity = (IMurpActivity) getActivityByName((msg.obj instanceof String ? MURP_School_My_College_Evaluation_OK.class : MURP_School_My_College_AlreadyClass.class).getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;				
			case 128:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_AlreadyTeacher.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;	
			// 129 to 136 drive the semester course selection screens. Public_Send gets 130 and 131
			// as codes 1 and 2, 132 as 3 and 135 as 4. The Ok screen gets 133, 134 and 136 as
			// codes 0, 2 and 3.
			case 129:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;		
				
			case 130:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	
			case 131:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;	
				
			case 132:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;	

			case 133:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Ok.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			case 134:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Ok.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;
			// doTask has no case for 135, so this refresh carries a null obj.
			case 135:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(4, msg.obj);
				}
				break;				
			case 136:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Ok.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;
			case 137:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Schedule_Timetable_Next.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;
			// 138 shares the course information screen with 104 but arrives as code 1, carrying
			// the schedule_get result for the kcid parameter.
			case 138:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_Course_Information.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;	

			case 139:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_Records.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;	
			case 140:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_Records.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;				
			// 141 to 144, 154 and 155 serve the check-in screens. Each list screen gets its list
			// as code 0 and a state check as code 2, and each content screen gets its submit
			// result as code 0.
			case 141:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Roll_Call_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;							
			case 142:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Roll_Call_Content.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;			
			case 143:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Lecture_Check_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;			
			case 144:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Lecture_Check_List_Content.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;					
			// 150 to 153 serve the exam flow. The exam list and paper list screens get their lists
			// as code 0, and the start screen gets the paper as code 0 and the submit result as
			// code 1.
			case 150:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Examination_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;					
			case 151:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Examination_Papers_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;		
			case 152:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Examination_Papers_Start.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;	
			case 153:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Examination_Papers_Start.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;						
			case 154:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Roll_Call_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;	
			case 155:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Lecture_Check_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;		
			// 156 and 158 both reach Public_Send with code 3, the same code as 132, so that screen
			// gets three different submit results under one code.
			case 156:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;			
			case 158:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_SemesterXK_Public_Send.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(3, msg.obj);
				}
				break;				
			// 159 to 162 serve the deferred-exam screens. The apply screen gets code 0, the list
			// screen gets 160 and 161 as codes 1 and 2, and the reason screen gets code 0.
			case 159:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Suspension_Exams_Apply.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;			
			case 160:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Suspension_Exams_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(1, msg.obj);
				}
				break;		
			case 161:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Suspension_Exams_List.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(2, msg.obj);
				}
				break;						
			case 162:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Suspension_Exams_Reason.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;		
			// 164 and 165 share one branch here and one call in doTask, so only msg.what tells
			// them apart.
			case 164:
			case 165:
				MurpActivity = (IMurpActivity) getActivityByName(MURP_School_My_College_Classroom.class.getName());
				if (MurpActivity != null) {
					MurpActivity.refresh(0, msg.obj);
				}
				break;				
			}

		}
	};

	/**
	 * Runs on the worker thread and may block on network or disk. It only fills and sends the
	 * message, and the Handler does the screen work on the main thread. Each branch reads named
	 * parameters from the task and stores the helper's return value in mess.obj unchanged.
	 */
	public void doTask(MURP_Task task) {// 执行任务

		// obtainMessage takes a pooled Message already aimed at hand, so sendMessage below
		// delivers it to handleMessage. obj starts as null, and an ID with no case here is sent
		// with that null.
		Message mess = hand.obtainMessage();
		// what is set to the task ID before the request, so a branch that returns normally keeps
		// it and the Handler can route by it.
		mess.what = task.getmURPTaskID();
		// An exception from a helper, a toString call on a null parameter, a non-numeric string
		// given to Integer.valueOf or parseInt, or a failed cast is caught below. The message is
		// still sent, but with what changed to -100.
		try {
			switch (task.getmURPTaskID()) {
			case 6:
				// The login task needs user, pass and getTelInfo, each turned into a String with
				// toString.
				mess.obj = MURP_Login_Check.LoginCheck(
						MURP_Main_Service.this, task.getmURPTaskParam()
								.get("user").toString(), task
								.getmURPTaskParam().get("pass").toString(),
						task.getmURPTaskParam().get("getTelInfo").toString());
				break;

			case 7:
				// The version check sends mcid, not umcid.
				mess.obj = MURP_Ver_Check.VerCheck(MURP_Main_Service.this,
						mcid);
				break;
			case 8:
				mess.obj = null;
				break;
			case 10:
				// page and mbid are parsed with Integer.valueOf, so "2" becomes 2. A value such as
				// "abc" throws NumberFormatException and the message goes out as -100.
				mess.obj = MURP_Interflow_Custom_Get.GroupCustomGet(
						Integer.valueOf(task.getmURPTaskParam().get("page")
								.toString()),
						umcid,
						Integer.valueOf(task.getmURPTaskParam().get("mbid")
								.toString()), MURP_Main_Service.this);
				break;
			case 11:
				mess.obj = MURP_Interflow_Custom_Get.GroupCustomGet(
						Integer.valueOf(task.getmURPTaskParam().get("page")
								.toString()),
						umcid,
						Integer.valueOf(task.getmURPTaskParam().get("mbid")
								.toString()), MURP_Main_Service.this);
				break;
			case 12:
				// The submit reads box, tomcid, packetID and bstate. Only tomcid is parsed to a
				// number; the others pass through as strings.
				mess.obj = MURP_Interflow_Content_Submit
						.SecContentSubmit(
								task.getmURPTaskParam().get("box").toString(),
								umcid,
								Integer.valueOf(task.getmURPTaskParam()
										.get("tomcid").toString()),
								task.getmURPTaskParam().get("packetID")
										.toString(), task.getmURPTaskParam()
										.get("bstate").toString(),
								MURP_Main_Service.this);
				break;
			case 13:
				// 13 and 14 call SecContentViewLocal with the same arguments. Only the refresh
				// code in the Handler differs.
				mess.obj = MURP_Send_Data.SecContentViewLocal(
						umcid,
						Integer.valueOf(task.getmURPTaskParam().get("tomcid")
								.toString()), Integer.valueOf(task
								.getmURPTaskParam().get("nowpage").toString()),
						MURP_Main_Service.this);
				break;
			case 14:
				mess.obj = MURP_Send_Data.SecContentViewLocal(
						umcid,
						Integer.valueOf(task.getmURPTaskParam().get("tomcid")
								.toString()), Integer.valueOf(task
								.getmURPTaskParam().get("nowpage").toString()),
						MURP_Main_Service.this);
				break;
			case 17:
				mess.obj = MURP_InterflowContent_View
						.SecGroupContentView(
								umcid,
								Integer.valueOf(task.getmURPTaskParam()
										.get("tobid").toString()), Integer
										.valueOf(task.getmURPTaskParam()
												.get("nowpage").toString()),
								1, MURP_Main_Service.this);
				break;
			case 18:
				mess.obj = MURP_InterflowContent_View
						.SecGroupContentView(
								umcid,
								Integer.valueOf(task.getmURPTaskParam()
										.get("tobid").toString()), Integer
										.valueOf(task.getmURPTaskParam()
												.get("nowpage").toString()),
								1, MURP_Main_Service.this);
				break;
			case 19:
				// 19 fixes both the page and the last argument at 1 instead of reading nowpage.
				mess.obj = MURP_InterflowContent_View
						.SecGroupContentView(
								umcid,
								Integer.valueOf(task.getmURPTaskParam()
										.get("tobid").toString()), 1, 1,
								MURP_Main_Service.this);
				break;
			case 23:
				mess.obj = School_My_College_XK_Get.MutualLessonGet(umcid,
						Integer.valueOf(task.getmURPTaskParam().get("nowpage")
								.toString()), MURP_Main_Service.this);
				break;
			case 24:
				// lSidBox is cast to a raw ArrayList with no element check. A parameter of another
				// type throws ClassCastException and is reported as -100.
				mess.obj = School_My_College_XK_Submit
						.MutualLessonSubmit(umcid, (ArrayList) task
								.getmURPTaskParam().get("lSidBox"),
								MURP_Main_Service.this);
				break;
			case 25:
				mess.obj = School_My_College_XK_Get_OK.MutualLessonGetOK(umcid,
						MURP_Main_Service.this);
				break;
			case 26:
				mess.obj = School_My_College_BM_Get.MutualBMGet(
						MURP_Main_Service.this, umcid,
						Integer.valueOf(task.getmURPTaskParam().get("nowpage")
								.toString()));
				break;
			case 27:
				mess.obj = School_My_College_BM_Submit.BmSubmit(
						MURP_Main_Service.this, umcid,
						(ArrayList) task.getmURPTaskParam().get(
								"lSidBox"));
				break;
			case 28:
				mess.obj = School_My_College_BM_Get_OK.BMGetOK(
						MURP_Main_Service.this, umcid);
				break;
			case 31:
				mess.obj = MURP_Get_School_Phone.GetUPhone(
						MURP_Main_Service.this,umcid, Integer.valueOf(task.getmURPTaskParam().get("pagenumber").toString()));
				break;
			case 32:
				mess.obj = MURP_Get_School_Phone.GetUPhone(
						MURP_Main_Service.this,umcid, Integer.valueOf(task.getmURPTaskParam().get("pagenumber").toString()));
				break;
			case 33:
				mess.obj = MURP_Get_School_Phone.GetUPhone(
						MURP_Main_Service.this,umcid, Integer.valueOf(task.getmURPTaskParam().get("pagenumber").toString()));
				break;				
			case 34:
				// 34, 47 and 48 copy the con parameter into the message with no request. The
				// Handler has no case for these IDs, so they reach no screen.
				mess.obj = task.getmURPTaskParam().get("con");
				break;	
			case 35:
				// 距上次定位超过6分钟才重新定位
				Long[] dataGEO = MURP_Save_Location
						.getDataNow(MURP_Main_Service.this);
				Date myDateGEO = new Date();
				// Index 2 of the saved data is treated as a millisecond time. The limit is
				// 1000*60*6 = 360000 ms, so a fix saved 5 minutes ago (300000 ms) is kept and one
				// saved 7 minutes ago (420000 ms) triggers a new lookup.
				if (myDateGEO.getTime() - dataGEO[2] > 1000 * 60 * 6) {
					MURP_Location.getLocation(MURP_Main_Service.this);
					// Only a positive latitude is saved, so a lookup that leaves latD at 0 or
					// below keeps the old record.
					if (MURP_Location.latD > 0) {
						// Coordinates are stored as whole millionths of a degree: 31.2304 * 1e6
						// gives 31230400, and the cast to int drops any further fraction.
						MURP_Save_Location.SaveLocationNow(
								MURP_Main_Service.this,
								(int) (MURP_Location.latD * 1e6),
								(int) (MURP_Location.lngD * 1e6),
								MURP_Location.city, MURP_Location.addr);
					}
				}
				// The Handler has no case for 35, so the location update is only a side effect and
				// no screen is told.
				mess.obj = null;
				break;
			case 40:
				// The password change sends the static mcid along with the username, pass and
				// newpass parameters.
				mess.obj = MURP_Change_Password.LoginAlterSet(
						mcid,
						task.getmURPTaskParam().get("username").toString(),
						task.getmURPTaskParam().get("pass").toString(),
						task.getmURPTaskParam().get("newpass").toString(),
						MURP_Main_Service.this);
				break;
			case 47:
				mess.obj = task.getmURPTaskParam().get("con");
				break;
			case 48:
				mess.obj = task.getmURPTaskParam().get("con");
				break;
			case 51:
				mess.obj = MURP_Download_File.getFile(
						task.getmURPTaskParam().get("path").toString(), task
								.getmURPTaskParam().get("localpath").toString());
				break;
			case 57:
				mess.obj = MURP_Feed_Back.Feedback(mcid, task
						.getmURPTaskParam().get("Feedback").toString(),
						MURP_Main_Service.this);
				break;
			case 62:
				// 62 reads mcid from the task parameters as a string, not from the static field.
				mess.obj = MURP_Upload_User_Infoto.MURPSetUser(
						MURP_Main_Service.this, task.getmURPTaskParam()
								.get("mcid").toString(), task
								.getmURPTaskParam().get("mphone").toString(),
						task.getmURPTaskParam().get("mail").toString(), task
								.getmURPTaskParam().get("qq").toString());
				break;
			case 63:
				// The keys emaim and newemaim are read as spelled. A caller that stores the
				// address under another key leaves toString to run on null, and the task fails as
				// -100.
				mess.obj = MURP_Upload_User_Update_Email
						.MURPUpSetEmail(MURP_Main_Service.this, task
								.getmURPTaskParam().get("mcid").toString(),
								task.getmURPTaskParam().get("emaim").toString(),
								task.getmURPTaskParam().get("newemaim")
										.toString(), task.getmURPTaskParam()
										.get("pass").toString());
				break;
			case 64:
				mess.obj = MURP_Upload_User_Update_Tel_Numto.updateTel(
						MURP_Main_Service.this, task.getmURPTaskParam()
								.get("mcid").toString(), task
								.getmURPTaskParam().get("oldmphone").toString(),
						task.getmURPTaskParam().get("newmphone").toString(),
						task.getmURPTaskParam().get("pass").toString());
				break;
			case 74:
				mess.obj = (String) task.getmURPTaskParam().get("LoginOut");
				break;
			case 75:
				mess.obj = MURP_Schedule_Get_Today.schedule_get_today(
						MURP_Main_Service.this, umcid);
				break;
			case 76:
				mess.obj = MURP_Schedule_Get_Today.schedule_get_today(
						MURP_Main_Service.this, umcid);
				break;
			case 77:
				// type goes through Integer.parseInt, so it must be a decimal integer string. 137
				// makes the same call for the next-timetable screen.
				mess.obj = MURP_Timetable_Get
						.timetable_get(
								MURP_Main_Service.this,
								umcid,
								Integer.parseInt(task.getmURPTaskParam()
										.get("type").toString()));
				break;
			case 78:
				mess.obj = MURP_News_Get
						.news_get_cache(
								MURP_Main_Service.this,
								Integer.parseInt(task.getmURPTaskParam()
										.get("news_id").toString()),
								Integer.valueOf(task.getmURPTaskParam()
										.get("topnum").toString()));
				break;
			case 79:
				mess.obj = MURP_News_Get
						.news_get_first(
								MURP_Main_Service.this,
								Integer.parseInt(task.getmURPTaskParam()
										.get("news_id").toString()),
								Integer.valueOf(task.getmURPTaskParam()
										.get("topnum").toString()));
				break;
			case 80:
				mess.obj = MURP_News_Get
						.news_get(
								MURP_Main_Service.this,
								Integer.parseInt(task.getmURPTaskParam()
										.get("news_id").toString()),
								Integer.valueOf(task.getmURPTaskParam()
										.get("topnum").toString()));
				break;
			case 81:
				// 81 and 82 search with the same keyword and umcid; the last argument, 0 or 1, is
				// the only difference.
				mess.obj = MURP_School_Content_Get
						.school_content_get(
								MURP_Main_Service.this,
								task.getmURPTaskParam().get("keyword")
										.toString(), umcid, 0);
				break;
			case 82:
				mess.obj = MURP_School_Content_Get
						.school_content_get(
								MURP_Main_Service.this,
								task.getmURPTaskParam().get("keyword")
										.toString(), umcid, 1);
				break;
			case 83:
				mess.obj = MURP_Interflow_Get_List
						.group_get_local(
								Integer.valueOf(task.getmURPTaskParam()
										.get("nowpage").toString()),
								MURP_Main_Service.this);
				break;
			case 84:
				mess.obj = MURP_Interflow_Get_List
						.group_get_local(
								Integer.valueOf(task.getmURPTaskParam()
										.get("nowpage").toString()),
								MURP_Main_Service.this);
				break;
			case 85:
				// pagenow is parsed with parseInt. The third argument is the notice category the
				// Handler pairs with the matching screen.
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 0, MURP_Main_Service.this);
				break;
			case 86:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 0, MURP_Main_Service.this);
				break;
			case 87:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 1, MURP_Main_Service.this);
				break;
			case 88:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 1, MURP_Main_Service.this);
				break;
			case 89:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 2, MURP_Main_Service.this);
				break;					
			case 90:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 2, MURP_Main_Service.this);
				break;					
			case 91:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 3, MURP_Main_Service.this);
				break;				
			case 92:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 3, MURP_Main_Service.this);
				break;				
			case 93:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 4, MURP_Main_Service.this);
				break;		
			case 94:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 4, MURP_Main_Service.this);
				break;	
			case 95:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 5, MURP_Main_Service.this);
				break;		
			case 96:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 5, MURP_Main_Service.this);
				break;	
			case 97:
				// 97 and 98 read local reply data keyed by conid parsed as an int, through get and
				// getupdata.
				mess.obj = MURP_School_Notice_All_Reply_Local
				.get(Integer.parseInt(task.getmURPTaskParam().get("conid").toString())
						,MURP_Main_Service.this);
				break;	
			case 98:
				mess.obj = MURP_School_Notice_All_Reply_Local
				.getupdata(Integer.parseInt(task.getmURPTaskParam().get("conid").toString())
						,MURP_Main_Service.this);
				break;	
			case 100:
				// 100 and 101 make the same web service call with conid and value as strings and
				// umcid as an Integer.
				mess.obj = MURP_School_Notice_Reply_Webservice
				.get(task.getmURPTaskParam().get("conid").toString()
						,umcid
						,task.getmURPTaskParam().get("value").toString()
						,MURP_Main_Service.this);
				break;	
			case 101:
				mess.obj = MURP_School_Notice_Reply_Webservice
				.get(task.getmURPTaskParam().get("conid").toString()
						,umcid
						,task.getmURPTaskParam().get("value").toString()
						,MURP_Main_Service.this);
				break;	
			case 102:
				// 102 needs no request; obj becomes the boxed Integer 0.
				mess.obj = 0;
				break;		
			case 103:
				// The type for 103 comes from the task and is parsed with parseInt. 104 below
				// passes 0.
				mess.obj =MURP_School_Course_Information_Get_avatar
				.get(task.getmURPTaskParam().get("imageUrl").toString()
					,task.getmURPTaskParam().get("filename").toString()
					,MURP_Main_Service.this
					,Integer.parseInt(task.getmURPTaskParam().get("type").toString()));	
				break;		
			case 104:
				mess.obj =MURP_School_Course_Information_Get_avatar
				.get(task.getmURPTaskParam().get("imageUrl").toString()
					,task.getmURPTaskParam().get("filename").toString()
					,MURP_Main_Service.this,0);	
				break;		
			case 105:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 0, MURP_Main_Service.this);
				break;	
			case 106:
				// The even IDs of the second notice set do no work here. Their messages only carry
				// code 3 to the screen.
				mess.obj = null;
				break;	
			case 107:
				mess.obj =MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 1, MURP_Main_Service.this);
				break;		
			case 108:
				mess.obj = null;
				break;		
			case 109:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 2, MURP_Main_Service.this);
				break;		
			case 110:
				mess.obj = null;
				break;		
			case 111:
				mess.obj =MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 3, MURP_Main_Service.this);
				break;		
			case 112:
				mess.obj = null;
				break;		
			case 113:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 4, MURP_Main_Service.this);
				break;		
			case 114:
				mess.obj = null;
				break;		
			case 115:
				mess.obj = MURP_Sec_Content_View_Of_U.sec_content_view_of_u(
						umcid,
						Integer.parseInt(task.getmURPTaskParam().get("pagenow")
								.toString()), 5, MURP_Main_Service.this);
				break;		
			case 116:
				mess.obj = null;
				break;		
			case 117:
				mess.obj = null;
				break;	
			case 119:
				mess.obj = null;
				break;	
			case 121:
				mess.obj = null;
				break;		
			case 122:
				// The avatar save uploads the file named by filepath and filename under the
				// current umcid.
				mess.obj = MURP_Avatar_Save.CustomDataSavePic(
						MURP_Main_Service.this, task.getmURPTaskParam().get("filepath").toString(), task.getmURPTaskParam().get("filename").toString(), umcid);	
				break;		
			case 123:
				// The evaluation calls take the id as text, so Integer.toString(umcid) turns -2
				// into "-2". A null umcid throws on unboxing and the message is sent as -100.
				mess.obj =MURP_School_Evaluation_Get.evaluation_get(MURP_Main_Service.this, Integer.toString(umcid));
				break;			
			case 124:
				mess.obj =MURP_School_Evaluation_Get.evaluation_class_get(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("pj01id").toString(), task.getmURPTaskParam().get("pj0502id").toString());
				break;			
			case 126:
				mess.obj =MURP_School_Evaluation_Get.evaluation_send(MURP_Main_Service.this, Integer.toString(umcid), task.getmURPTaskParam().get("pj09id").toString(), task.getmURPTaskParam().get("str_pj0601").toString(), task.getmURPTaskParam().get("str_pj03").toString());
				break;					

			case 127:// AlreadyClass sends only Xh
				// The branch rests on whether pj09id is null. Without it the already-evaluated
				// class list is fetched; with it, the lesson list for that id. The Handler then
				// routes by the type of the returned object.
				mess.obj = task.getmURPTaskParam().get("pj09id") == null ? MURP_School_Evaluation_Get.evaluation_already_class(MURP_Main_Service.this, Integer.toString(umcid))
						: MURP_School_Evaluation_Get.evaluation_lessons_list(MURP_Main_Service.this, Integer.toString(umcid), task.getmURPTaskParam().get("pj09id").toString());
				break;					
			case 128:
				// 128 takes the Xh and lesson_code parameters from the task and does not send
				// umcid.
				mess.obj =MURP_School_Evaluation_Get.evaluation_teacher_list(MURP_Main_Service.this, task.getmURPTaskParam().get("Xh").toString(),task.getmURPTaskParam().get("lesson_code").toString());
				break;
				

			case 129:
				mess.obj =MURP_School_SemesterXK.SemesterXK_Help(MURP_Main_Service.this, Integer.toString(umcid));
				break;	
				
			case 130:
				// 130 and 131 make the same paged call with type, xklb, pagenow and pagesize
				// passed as strings, so no number parsing happens here.
				mess.obj =MURP_School_SemesterXK.SemesterXK_Public_Class(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("type").toString(),
						task.getmURPTaskParam().get("xklb").toString(), task.getmURPTaskParam().get("pagenow").toString(), task.getmURPTaskParam().get("pagesize").toString());
				break;
				

			case 131:
				mess.obj =MURP_School_SemesterXK.SemesterXK_Public_Class(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("type").toString(),
						task.getmURPTaskParam().get("xklb").toString(), task.getmURPTaskParam().get("pagenow").toString(), task.getmURPTaskParam().get("pagesize").toString());
				break;
			case 132:
				// The submit sends six task parameters as strings: xsid, xkjdid, kxkcid, yx, xx
				// and clfs.
				mess.obj =MURP_School_SemesterXK.SemesterXK_send(MURP_Main_Service.this, Integer.toString(umcid), task.getmURPTaskParam().get("xsid").toString(),
						task.getmURPTaskParam().get("xkjdid").toString(), task.getmURPTaskParam().get("kxkcid").toString(), task.getmURPTaskParam().get("yx").toString(),
						task.getmURPTaskParam().get("xx").toString(), task.getmURPTaskParam().get("clfs").toString());	
				break;
			case 133:
				mess.obj =MURP_School_SemesterXK.SemesterXK_list(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("type").toString(),
						task.getmURPTaskParam().get("xklb").toString(), task.getmURPTaskParam().get("pagenow").toString(), task.getmURPTaskParam().get("pagesize").toString());	
				break;
			case 134:
				mess.obj =MURP_School_SemesterXK.SemesterXK_list(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("type").toString(),
						task.getmURPTaskParam().get("xklb").toString(), task.getmURPTaskParam().get("pagenow").toString(), task.getmURPTaskParam().get("pagesize").toString());	
				break;				
			case 136:
				// The drop call takes the xkid and type parameters as strings along with umcid.
				mess.obj =MURP_School_SemesterXK.SemesterXK_Drop(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("xkid").toString(),
						task.getmURPTaskParam().get("type").toString());	
				break;						
				
			case 137:
				// Same timetable call as 77, delivered to MURP_School_Schedule_Timetable_Next
				// instead.
				mess.obj =MURP_Timetable_Get.timetable_get(MURP_Main_Service.this, umcid, Integer.parseInt(task.getmURPTaskParam().get("type").toString()));	
				break;					

			case 138:
				mess.obj =MURP_School_Course_Information_Get_avatar.schedule_get(MURP_Main_Service.this, task.getmURPTaskParam().get("kcid").toString());	
				break;
			case 139:
				// 139 and 140 call records_get with 0 or 1 as the third argument and the parsed
				// type as the fourth, and the Handler maps them to codes 0 and 1.
				mess.obj =MURP_School_My_Records_Get.records_get(MURP_Main_Service.this, umcid,0, Integer.parseInt(task.getmURPTaskParam().get("type").toString()));	
				break;				  
			case 140:
				mess.obj =MURP_School_My_Records_Get.records_get(MURP_Main_Service.this, umcid,1, Integer.parseInt(task.getmURPTaskParam().get("type").toString()));	
				break;	
			case 141:
				mess.obj =MURP_School_Online_Classroom.Get_Roll_Call_List(MURP_Main_Service.this, Integer.toString(umcid));	
				break;		
			case 142:
				// 142 passes the longitude and latitude parameters from the task as strings, not
				// the values that case 35 saves.
				mess.obj =MURP_School_Online_Classroom.Get_Roll_Call_List_Submit(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("authcode").toString(),task.getmURPTaskParam().get("qdztid").toString(),
						task.getmURPTaskParam().get("longitude").toString(),task.getmURPTaskParam().get("latitude").toString());	
				break;					
			case 143:
				mess.obj =MURP_School_Online_Classroom.Get_Lecture_Check_List(MURP_Main_Service.this, Integer.toString(umcid));	
				break;	
			case 144:
				mess.obj =MURP_School_Online_Classroom.Get_Lecture_Check_List_Submit(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("authcode").toString(),task.getmURPTaskParam().get("qdztid").toString());	
				break;									
			case 150:
				// 150 and 151 call Get_Examination_Papers_List without and with a bid argument,
				// reaching the exam list and the paper list screens.
				mess.obj =MURP_School_Online_Classroom.Get_Examination_Papers_List(MURP_Main_Service.this, Integer.toString(umcid));	
				break;				
			case 151:
				mess.obj =MURP_School_Online_Classroom.Get_Examination_Papers_List(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("bid").toString());	
				break;		
			case 152:
				mess.obj =MURP_School_Online_Classroom.Get_Examination_Papers_Start(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("paperid").toString());	
				break;		
			case 153:
				mess.obj =MURP_School_Online_Classroom.Get_Examination_Papers_Submit(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("id").toString(),
						task.getmURPTaskParam().get("verifycode").toString(),task.getmURPTaskParam().get("ps").toString());	
				break;	
				
			case 154:
				// The state check passes kcid, bid, weeknum, week, jieci and xnxq from the task as
				// strings.
				mess.obj =MURP_School_Online_Classroom.Get_Roll_Call_List_State(MURP_Main_Service.this, Integer.toString(umcid),
						task.getmURPTaskParam().get("kcid").toString(), task.getmURPTaskParam().get("bid").toString(),task.getmURPTaskParam().get("weeknum").toString(),
						task.getmURPTaskParam().get("week").toString(),task.getmURPTaskParam().get("jieci").toString(),task.getmURPTaskParam().get("xnxq").toString());	
				break;
			case 155:
				mess.obj =MURP_School_Online_Classroom.Get_Lecture_Check_State(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("jzbh").toString());	
				break;			
				
			case 156:
				mess.obj =MURP_School_SemesterXK.SemesterXK_CXBM_Send(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("id").toString(),
						task.getmURPTaskParam().get("bmzt").toString());	
				break;		
			case 158:
				mess.obj =MURP_School_SemesterXK.SemesterXK_KJBM_Send(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("sjid").toString(),
						task.getmURPTaskParam().get("xsid").toString(),task.getmURPTaskParam().get("kslx").toString(),task.getmURPTaskParam().get("pxlx").toString(),
						task.getmURPTaskParam().get("lxdh").toString());	
				break;					
				
			case 159:
				mess.obj =MURP_School_Others.Suspension_Exams_Apply_List(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("xnxq").toString());	
				break;		
			case 160:
				// 160 and 161 make the same paged call and differ only in the refresh code, 1 or
				// 2.
				mess.obj =MURP_School_Others.Suspension_Exams_List(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("xnxq").toString(),task.getmURPTaskParam().get("cjid").toString(),
						task.getmURPTaskParam().get("dmmc").toString(),task.getmURPTaskParam().get("kcmc").toString(),task.getmURPTaskParam().get("pagenow").toString(),
						task.getmURPTaskParam().get("pagesize").toString());	
				break;			
			case 161:
				mess.obj =MURP_School_Others.Suspension_Exams_List(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("xnxq").toString(),task.getmURPTaskParam().get("cjid").toString(),
						task.getmURPTaskParam().get("dmmc").toString(),task.getmURPTaskParam().get("kcmc").toString(),task.getmURPTaskParam().get("pagenow").toString(),
						task.getmURPTaskParam().get("pagesize").toString());			
				break;				
			case 162:
				mess.obj =MURP_School_Others.Suspension_Exams_Reason(MURP_Main_Service.this, Integer.toString(umcid),task.getmURPTaskParam().get("ksqid").toString(),
						task.getmURPTaskParam().get("hkyy").toString());	
				break;	
			case 164:
			case 165:
				// 164 and 165 both send the keyword and jsmc parameters with a fixed last argument
				// of 0.
				mess.obj = MURP_School_Others.school_content_get(
						MURP_Main_Service.this,
						task.getmURPTaskParam().get("keyword")
								.toString(), task.getmURPTaskParam().get("jsmc")
								.toString(), umcid, 0);
				break;			
			}
		} catch (Exception e) {
			// Whatever obj already holds is sent along, but no Handler case matches -100, so no
			// screen uses it.
			mess.what = -100;
		}
		// The send sits outside the try, so each dequeued task posts one message, whether it
		// succeeded or failed.
		hand.sendMessage(mess);

	}

	@Override
	public void run() {
		while (isrun) {
			// Every change to allTask takes the lock on the list object itself, so the size check
			// and the take see one state of the list. A task leaves the queue as it is taken, so
			// it runs once.
			MURP_Task lastMURPTask = null;
			synchronized (allTask) {// 多线程安全
				if (allTask.size() > 0) {
					lastMURPTask = allTask.remove(0);// 取处理任务
				}
			}
			// doTask runs outside the lock, so a blocking request does not hold up newTask.
			if (lastMURPTask != null) {
				doTask(lastMURPTask);
			}
			try {
				// The 10 ms pause after each pass keeps the loop from spinning on an empty queue.
				// A new task can wait up to about that long, plus the time of any task already
				// running.
				Thread.sleep(10);
			} catch (Exception e) {
				// An interrupt during the sleep is logged and the loop goes on, so only isrun ends
				// it.
				Custom_Test.Log("MURP_Main_Service",
						"线程方法报错 = " + e.getMessage(), -1);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// isrun is set before the thread starts, so the first check in run() sees true.
		isrun = true;
		// Each onCreate starts one worker thread. It holds a reference to this service for as long
		// as the loop runs.
		Thread t = new Thread(MURP_Main_Service.this);
		t.start();// 启动主线程
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag does not interrupt the worker. A request in progress finishes and its
		// message is still posted to the Handler.
		isrun = false;
	}
	// //////////////////////////////////////////////////////////////////////////
	// ////////// 所有全局方法
	// ////////////////////////////////////////////////////////////////////////////
	public static void AlertNetError(final Context con) {// 设置网络
		// The dialog is built on the Context passed in, which must be able to show dialogs, such
		// as an Activity.
		AlertDialog.Builder ab = new AlertDialog.Builder(con);
		ab.setTitle(R.string.NoRouteToHostException);
		ab.setMessage(R.string.NoSignalException); // 进入网络设置界面
		ab.setNegativeButton(R.string.apn_is_wrong1_exit,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog and opens nothing.
						dialog.cancel();
					}
				});
		ab.setPositiveButton(R.string.apn_is_wrong1_setnet,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// API level 11 and later open the general settings screen; level 10 and
						// below open the wireless settings screen.
						if (Build.VERSION.SDK_INT > 10) {
							con.startActivity(new Intent(
									Settings.ACTION_SETTINGS));
						} else {
							con.startActivity(new Intent(
									Settings.ACTION_WIRELESS_SETTINGS));
						}
					}
				});
		ab.create().show();
	}

	// 退出方法
	public static void exitApp(Context con) {
		// Each pass finishes the first registered activity and removes it by reference, so the
		// loop stops once the list is empty.
		while (allActivity.size() > 0) {
			allActivity.get(0).finish();
			allActivity.remove(allActivity.get(0));
		}
		// The queue is cleared under the allTask lock; a task already running may still post its
		// result.
		synchronized (allTask) {
			while (allTask.size() > 0) {
				allTask.remove(allTask.get(0));
			}
		}
		// The service is stopped by an action string, which only matches if the service is
		// declared with an intent filter for that action; the package makes the intent explicit,
		// as newer platform versions require.
		Intent it = new Intent("com.garrotec.student.u10697.MURP_Main_Service").setPackage(con.getPackageName());
		// Stopping the service leads to onDestroy, which clears isrun and lets the worker loop
		// end.
		con.stopService(it);
	}
	//退出app
		public  static void promptExit(final Context con){
			// The dialog body is the murp_dialog_exit layout. With a null parent, the layout
			// params on its root are not applied.
			View exitV = LayoutInflater.from(con).inflate(R.layout.murp_dialog_exit, null);
			AlertDialog.Builder ab = new AlertDialog.Builder(con);
			ab.setView(exitV);
			// Exit closes this dialog first and then calls exitApp, which finishes every activity
			// registered in allActivity and clears the task queue.
			ab.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {  
		        @Override  
		        public void onClick(DialogInterface arg0, int arg1) {
		        	arg0.cancel();
		        	MURP_Main_Service.exitApp(con);
		        }  
		    }); 
			// With a null listener, Cancel just closes the dialog.
			ab.setNegativeButton(R.string.cancel,null); 
			ab.show();
		}

}
