/*
 * Carries one unit of work between screens and logic as an integer task ID plus an untyped
 * parameter Map, and defines the ID constants that callers pass to the constructor to name a
 * request. The class also holds process-wide mutable static state: a network error flag, date and
 * time strings, setting flags, screen size, version details and tab indices, all readable and
 * writable by any code. Instances keep no link to that static state; each task carries only its
 * own ID and Map.
 */
package telnera.logic;

import java.util.Map;

/**
 * 
 * 
 * Activity与logic交互的逻辑控制中心，task的传递
 * 
 *
 */
public class MURP_Task {
	/**
	 * One flag shared by all code; it starts false and changes only when some caller assigns it.
	 */
	public static boolean NETWORKERROR = false;
	/**get mURPTaskID*/
	private int mURPTaskID;
	/**get MURP_Task param*/
	private Map mURPTaskParam;
	
	/**
	 * Fixed namespace string; being final, it cannot change at run time.
	 */
	public static final String webservicenameSpace = "http://garrotec.com/murpwebservice/";
	/**
	 * Both start null and stay null until some code assigns them.
	 */
	public static String MURP_TIME;
	public static String MURP_DATE;
	
	//URP_TASK
	public static final int mURPTask_GET_USER_INFO = 0;
	public static final int mURPTask_GET_USER_HOME = 1;
	public static final int mURPTask_NEW_STUDENT_SL = 3;
	public static final int mURPTask_NEW_STUDENT_FJH = 4;
	public static final int mURPTask_NEW_USER_MSG = 5;
	public static final int mURPTask_USER_LOGIN = 6;
	public static final int mURPTask_VER_UPDATESTATE = 7;
	public static final int mURPTask_UPDATE_MAIN = 8;
	public static final int mURPTask_MSG_GET = 9;
	public static final int mURPTask_SECGROUPCUSTOM_GET = 10;
	public static final int mURPTask_SECGROUPCUSTOM_REFRESH = 11;
	public static final int mURPTask_SECCUSTOMSUBMIT_SEND = 12;
	public static final int mURPTask_SECCONTENT_VIEW = 13;
	public static final int mURPTask_SECCONTENT_VIEW_REFRESH = 14;
	public static final int mURPTask_SECGROUPCONTENTNOTICE_VIEW = 17;
	public static final int mURPTask_SECGROUPCONTENTNOTICE_SEND = 19;
	public static final int mURPTask_SECGROUPCONTENTNOTICE_VIEW_REFRESH = 18;
	public static final int mURPTask_GET_USER_IMCONTENT = 21;
	public static final int mURPTask_MUTUALLESSON = 23;
	public static final int mURPTask_MUTUALLESSONOK = 25;
	public static final int mURPTask_MUTUALLESSONSUB = 24;
	public static final int mURPTask_BM = 26;
	public static final int mURPTask_BMSUB = 27;
	public static final int mURPTask_BMOK = 28;
	/**
	 * 74 sits among much lower IDs, so look values up by constant name, not by position in this
	 * list.
	 */
	public static final int mURPTask_LOGINOUT = 74;
	
	public static final int mURPTask_SETFEEDBACK = 57;
	public static final int mURPTask_UPHONE = 31;
	public static final int mURPTask_UPHONE_REFRESH = 32;
	public static final int mURPTask_UPHONE_MORE = 33;
	public static final int mURPTask_MBS = 34;
	public static final int mURPTask_GEO = 35;
	public static final int mURPTask_CATE = 36;
	public static final int mURPTask_USER_LOGINALTER = 40;
	public static final int mURPTask_FILEDOWNLOAD = 51;
	public static final int mURPTask_SENDUSERINFO = 62;
	public static final int mURPTask_UPDATEEMAIL = 63;
	public static final int mURPTask_UPDATETEL = 64;
	
	/**
	 * From here most IDs rise in steps of one, with the list, refresh and more variants of one
	 * feature kept together, for example 78, 79 and 80 for school news.
	 */
	public static final int mURPTask_TODAY_SCHEDULE = 75;
	public static final int mURPTask_TODAY_SCHEDULE_REFRESH = 76;
	public static final int mURPTask_TODAY_TIMETABLE = 77;
	public static final int mURPTask_SCHOOL_NEWS = 78;
	public static final int mURPTask_SCHOOL_NEWS_REFRESH = 79;
	public static final int mURPTask_SCHOOL_NEWS_MORE = 80;
	public static final int mURPTask_SCHOOL_CONTENT = 81;
	public static final int mURPTask_SCHOOL_CONTENT_REFRESH = 82;
	public static final int mURPTask_GROUP_GET = 83;
	public static final int mURPTask_GROUP_GET_REFRESH = 84;
	public static final int mURPTask_CONTENT_OF_U_CONTENT = 85;
	public static final int mURPTask_CONTENT_OF_U_CONTENT_MORE = 86;
	public static final int mURPTask_CONTENT_OF_U_NOTIFY = 87;
	public static final int mURPTask_CONTENT_OF_U_NOTIFY_MORE = 88;
	public static final int mURPTask_CONTENT_OF_U_SURVEY = 89;
	public static final int mURPTask_CONTENT_OF_U_SURVEY_MORE = 90;
	public static final int mURPTask_CONTENT_OF_U_VOTE = 91;
	public static final int mURPTask_CONTENT_OF_U_VOTE_MORE = 92;
	public static final int mURPTask_CONTENT_OF_U_LECTURE = 93;
	public static final int mURPTask_CONTENT_OF_U_LECTURE_MORE = 94;
	public static final int mURPTask_CONTENT_OF_U_EXERCISE = 95;
	public static final int mURPTask_CONTENT_OF_U_EXERCISE_MORE = 96;
	
	public static final int mURPTask_SCHOOL_NOTICE_REPLY_ALL = 97;
	public static final int mURPTask_SCHOOL_NOTICE_REPLY_CHOICE = 98;
	public static final int mURPTask_SCHOOL_NOTICE_SEND_RESULTS_NOTIFY = 99;
	public static final int mURPTask_SCHOOL_NOTICE_SEND_RESULTS = 100;
	public static final int mURPTask_SCHOOL_NOTICE_SEND_NOTIFY = 101;
	public static final int mURPTask_UPDATA_AVATAR = 102;
	public static final int mURPTask_PERSONAL_UPDATA_AVATAR = 103;
	public static final int mURPTask_INFORMATION_UPDATA_AVATAR = 104;
	
	/**
	 * Each of the six content kinds gets a refresh and a data-refresh ID here, pairing with its
	 * plain and more IDs above; content, for example, uses 85, 86, 105 and 106.
	 */
	public static final int mURPTask_CONTENT_OF_U_CONTENT_REFRESH = 105;
	public static final int mURPTask_CONTENT_OF_U_CONTENT_DATA_REFRESH = 106;
	public static final int mURPTask_CONTENT_OF_U_NOTIFY_REFRESH = 107;
	public static final int mURPTask_CONTENT_OF_U_NOTIFY_DATA_REFRESH = 108;
	public static final int mURPTask_CONTENT_OF_U_SURVEY_REFRESH = 109;
	public static final int mURPTask_CONTENT_OF_U_SURVEY_DATA_REFRESH = 110;
	public static final int mURPTask_CONTENT_OF_U_VOTE_REFRESH = 111;
	public static final int mURPTask_CONTENT_OF_U_VOTE_DATA_REFRESH = 112;
	public static final int mURPTask_CONTENT_OF_U_LECTURE_REFRESH = 113;
	public static final int mURPTask_CONTENT_OF_U_LECTURE_DATA_REFRESH = 114;
	public static final int mURPTask_CONTENT_OF_U_EXERCISE_REFRESH = 115;
	public static final int mURPTask_CONTENT_OF_U_EXERCISE_DATA_REFRESH = 116;
	
	public static final int mURPTask_UPDATA_INTERFLOW = 117;
	public static final int mURPTask_UPDATA_INTERFLOW_CLEAN = 118;
	public static final int mURPTask_UPDATA_NOTICE = 119;
	public static final int mURPTask_UPDATA_NOTICE_CLEAN = 120;
	public static final int mURPTask_UPDATA_Group_Connection = 121;
	public static final int mURPTask_USERINFO_UPDATA_AVATAR = 122;
	
	public static final int mURPTask_Evaluation_Class = 123;
	public static final int mURPTask_Evaluation_Get = 124;
	public static final int mURPTask_Evaluation_Send = 126;
	public static final int mURPTask_Evaluation_AlreadyClass = 127;
	public static final int mURPTask_Evaluation_AlreadyClass_Teacher = 128;
	
	public static final int mURPTask_SemesterXK = 129;
	public static final int mURPTask_SemesterXK_Query = 130;
	public static final int mURPTask_SemesterXK_onRefresh = 131;
	public static final int mURPTask_SemesterXK_Send = 132;
	public static final int mURPTask_SemesterXK_OK = 133;
	public static final int mURPTask_SemesterXK_OK_onRefresh = 134;
	public static final int mURPTask_SemesterXK_Introduction = 135;
	public static final int mURPTask_SemesterXK_DROP = 136;
	
	public static final int mURPTask_TODAY_TIMETABLE_NEXT = 137;
	public static final int mURPTask_TODAY_TIMETABLE_CLASS_SCHEDULE = 138;
	
	public static final int mURPTask_SCHOOL_Records = 139;
	public static final int mURPTask_SCHOOL_Records_onRefresh = 140;
	
	public static final int mURPTask_College_Roll_Call_List = 141;
	public static final int mURPTask_College_Roll_Call_List_Submit = 142;
	public static final int mURPTask_College_Lecture_Check_List = 143;
	public static final int mURPTask_College_Lecture_Check_List_Submit = 144;
	
	/**进入班级*/
	public static final int mURPTask_School_My_College_Classroom = 164;
	public static final int mURPTask_School_My_College_Classroom_REFRESH = 165;
	public static final int mURPTask_School_My_College_Classroom_MORE = 166;
	
	public static final int mURPTask_College_Examination_List = 150;
	public static final int mURPTask_College_Examination_Papers_List = 151;
	public static final int mURPTask_College_Examination_Papers_Start = 152;
	public static final int mURPTask_College_Examination_Papers_Submit = 153;
	
	public static final int mURPTask_College_Roll_Call_List_State = 154;
	public static final int mURPTask_College_Lecture_Check_List_State = 155;
	public static final int mURPTask_SemesterXK_CXBM_Send = 156;
	/**
	 * 157 is skipped between these two IDs.
	 */
	public static final int mURPTask_SemesterXK_KJBM_Send = 158;
	public static final int mURPTask_SemesterXK_Suspension_Exams_Apply = 159;
	public static final int mURPTask_SemesterXK_Suspension_Exams_List = 160;
	public static final int mURPTask_SemesterXK_Suspension_Exams_List_MORE = 161;
	public static final int mURPTask_SemesterXK_Suspension_Exams_Reason = 162;
	
	/**
	 * 构造函数
	 * @param mURPTaskID
	 * @param mURPTaskParam
	 */
	public MURP_Task(int mURPTaskID, Map mURPTaskParam){
		// Stores the reference given, so later changes the caller makes to the Map show through
		// getmURPTaskParam.
		this.mURPTaskID = mURPTaskID;
		this.mURPTaskParam = mURPTaskParam;
	}
	/**
	 * get & set method of mURPTaskID  
	 * @param mURPTaskID
	 */
	public int getmURPTaskID() {
		return mURPTaskID;
	}
	public void setmURPTaskID(int mURPTaskID) {
		this.mURPTaskID = mURPTaskID;
	}
	/**
	 * get & set method of mURPTaskParam  
	 * @param mURPTaskParam
	 */
	public Map getmURPTaskParam() {
		// Returns the stored Map itself, so changes made through it alter this task's parameters.
		return mURPTaskParam;
	}
	public void setmURPTaskParam(Map mURPTaskParam) {
		this.mURPTaskParam = mURPTaskParam;
	}
	/** Global configuration */
	/** 铃声*/
	public static int ISSOUND = -1;
	/** 下载*/
	public static int ISDOWNLOAD = -1;
	/** WiFi*/
	public static int ISWIFI = -1;
	/** 提醒 XK*/
	public static int ISTIXING = -1;
	
	/**Screen configuration */
	public static int mYear, mMonth, mDay, mHour, mMinute;
	/**
	 * Like the int date fields above, these are statics with one copy shared by all callers; the
	 * Strings start null until assigned.
	 */
	public static String mWeek, className;
	public static String verNum, verSize, verInfo, verPath, verForce;
	/**
	 * Tab and index fields start at 0.
	 */
	public static int scheduletab = 0;
	public static int screenWidth;
	public static int screenHeight ;
	public static int mainfloortab = 0;
	public static int maintabstatusbar = 0;
	public static int maintitletab = 0;
	
	public static int MAININDEX = 0;
	
	/**
	 * Six category codes 0 to 5, in the same order as the six content kinds of the CONTENT_OF_U
	 * task IDs: content, notify, survey, vote, lecture, exercise.
	 */
	public static final int INFORMATION_SCHOOL_ALL = 0;
	public static final int INFORMATION_SCHOOL_NOTIFY = 1;
	public static final int INFORMATION_SCHOOL_SURVEY = 2;
	public static final int INFORMATION_SCHOOL_VOTE = 3;
	public static final int INFORMATION_SCHOOL_LECTURE = 4;
	public static final int INFORMATION_SCHOOL_EXERCISE = 5;
	/**
	 * These codes overlap the task ID range: WHAT_DID_REFRESH and mURPTask_GET_USER_HOME are both
	 * 1, so the two sets cannot share one switch. The four codes line up with the load, refresh,
	 * more and data-refresh task variants.
	 */
	public static final int WHAT_DID_LOAD_DATA = 0;
	public static final int WHAT_DID_REFRESH = 1;
	public static final int WHAT_DID_MORE = 2;
	public static final int WHAT_DID_DATA_REFRESH = 3;
}
