/*
 * Manages the SQLite file murp_db at schema version 1: onCreate builds eighteen tables, onUpgrade
 * drops and rebuilds all of them, and ClearData resets most of them. One helper instance and one
 * SQLiteDatabase handle live in static fields. getMURPSQLiteReadableDb reopens that handle
 * whenever it is missing or closed, so callers such as MURP_Click_Sum can keep asking for it after
 * someone else closed it. Db_Insert and Db_Update store a writable handle in the same field and
 * close it when they finish, and the next getMURPSQLiteReadableDb call opens a fresh one.
 */
package telnera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import telnera.Custom_Test;

/**
 *	murp_SQLitedb 基础功能类
 */
public class MURP_SQLite_Helper extends SQLiteOpenHelper {
	/**
	 * Lazily built helper shared by all static accessors; it is created from the first Context
	 * passed in, and later Contexts are not used to rebuild it.
	 */
	private static MURP_SQLite_Helper MURP;
	/**
	 * Shared handle returned by getMURPSQLiteReadableDb; Db_Insert and Db_Update also assign it
	 * and close it.
	 */
	private static SQLiteDatabase db;
	/**
	 * openCount and closeCount are raised on each reopen and each close of the shared handle and
	 * written to the "backlog" log.
	 */
	static  int openCount=0;
	static  int closeCount=0;
	/**
	 * 初始化单态声称对象数据MURPSQLiteHelper
	 */
	public static synchronized MURP_SQLite_Helper getMURPSQLiteHelper(Context context) {
		// Being static synchronized keeps two threads from both seeing null and building two
		// helpers.
		if (MURP == null)
			MURP = new MURP_SQLite_Helper(context);
		return MURP;
	}

	/**
	 * 初始化单态声称对象数据SQLiteDatabase（本读）
	 */
	public static synchronized SQLiteDatabase getMURPSQLiteReadableDb(Context con) {
		// Reopens when the handle was never opened or was closed by MURPSQLiteDbClose, Db_Insert
		// or Db_Update. SQLiteOpenHelper normally returns a writable database here, which is why
		// callers can also insert through it.
		if (db == null||!db.isOpen()) {
			db = MURP_SQLite_Helper.getMURPSQLiteHelper(con).getReadableDatabase();
			openCount++;
			Custom_Test.Log("backlog", "打开:"+openCount);
		}
		return db;
	}

	/**
	 * 关闭数据库对象。
	 */
	public static synchronized void MURPSQLiteDbClose(Context con) {
		// Does nothing if the handle is already closed. MURP is closed but not cleared, so later
		// calls reuse the same helper, and it reopens on demand.
		if (db != null && db.isOpen()) {
			closeCount++;
			db.close();
			MURP.close();
			Custom_Test.Log("backlog", "关闭:"+closeCount);
		}
	}

	public MURP_SQLite_Helper(Context context) {
		// Database file murp_db, default cursor factory, schema version 1; raising the version
		// makes onUpgrade run, and that wipes every table.
		super(context, "murp_db", null, 1);
	}

	/**
	 * 入库
	 */
	public synchronized boolean Db_Insert(String[] key, String[] para, String tablename, Context con) {
		ContentValues values = null;
		boolean Is_Insert = true;
		try {
			// Called only so that MURP exists; the returned object is not kept, and the write goes
			// through the shared MURP, not through this instance.
			MURP_SQLite_Helper.getMURPSQLiteHelper(con);
			// Stores the writable handle in the shared static field, and the finally block closes
			// it, so the next getMURPSQLiteReadableDb call reopens it.
			db = MURP.getWritableDatabase();
			values = new ContentValues();
			// key and para are parallel arrays: para[i] goes into column key[i]. For example key
			// {"keytitle","keytime"} with para {"x","20240101120000"} fills one row. The loop runs
			// over para, so key must be at least as long.
			for (int i = 0; i < para.length; i++)
				values.put(key[i], para[i]);
			db.insert(tablename, null, values);
		} catch (Exception e) {
			// The result turns false only when an exception is thrown in the try block.
			Is_Insert = false;
			Custom_Test.Log("Db_Insert", "入库错误信息 =" + e.toString());
		} finally {
			values.clear();
			// Each insert opens and then closes the connection, so a batch of calls pays that cost
			// every time.
			if (db.isOpen())
				db.close();
		}
		return Is_Insert;
	}

	/**
	 * c库更改操作
	 */
	public synchronized boolean Db_Update(String sql, Context con) {
		boolean Is_Update = true;
		try {
			MURP_SQLite_Helper.getMURPSQLiteHelper(con);
			db = MURP.getWritableDatabase();
			// sql runs as given, with no bind arguments; any SQL error goes to the catch block and
			// the method returns false.
			db.execSQL(sql);
		} catch (Exception e) {
			Is_Update = false;
			Custom_Test.Log("Db_Update", "修改错误信息 =" + e.toString());
		} finally {
			if (db.isOpen())
				db.close();
		}
		return Is_Update;
	}

	/**
	 * C库查询操作
	 */
	public Cursor Db_Select(String sql, Context con) {
		Cursor cur = null;
		try {
			// Unlike Db_Insert and Db_Update, this leaves the shared handle open, because the
			// returned cursor still reads through it.
			SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
			cur = db.rawQuery(sql, null);
		} catch (Exception e) {
			Custom_Test.Log("Db_Select", "查询错误信息 =" + e.toString());
		}
		// The caller closes the returned cursor; it is null on failure.
		return cur;
	}

	/**
	 * Runs when murp_db does not exist yet, and again from onUpgrade; "if not exists" makes each
	 * statement do nothing for a table that is already there. Under SQLite's type rules the
	 * nvarchar columns get TEXT affinity, but the nvarcher columns get NUMERIC affinity, since
	 * that name contains none of CHAR, TEXT, CLOB or INT. So a numeric-looking value, such as the
	 * 14-digit keytime written by MURP_Click_Sum, is stored as a number. murp_groupbase,
	 * murp_custom and murp_news use INTEGER PRIMARY KEY without AUTOINCREMENT, so their ids come
	 * from the inserter or from reused rowids.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 一：共享
		// 1.1创建群组基本信息表
		db.execSQL("create table if not exists murp_groupbase(bid INTEGER PRIMARY KEY,bname nvarchar(100),intr nvarchar(100),btype Integer,Stime nvarchar(100),msgcount Integer,username nvarchar(100),groupname nvarchar(100))");
		// 1.2创建讨论组信息表
		db.execSQL("create table if not exists murp_custom(cid INTEGER PRIMARY KEY,bname nvarchar(100),intr nvarchar(100))");
		// 1.3新建讨论组和班级对应表
		db.execSQL("create table if not exists murp_cofb(id INTEGER PRIMARY KEY AUTOINCREMENT,mgbid Integer,mcid Integer)");
		// 1.4讨论组的内容或者聊天信息表（分页用）
		db.execSQL("create table if not exists murp_ccontent(id INTEGER PRIMARY KEY AUTOINCREMENT,content nvarchar(4000),tSendTime nvarchar(100),type Integer,mcid Integer,conid Integer,state Integer,media Integer,path nvarchar(255),sendumcid integer)");
		// 1.5公告信息
		db.execSQL("create table if not exists murp_notice(id INTEGER PRIMARY KEY AUTOINCREMENT,Noticeid nvarchar(100),content nvarchar(100))");
		// 1.6功能点点击事件
		db.execSQL("create table if not exists murp_click(id INTEGER PRIMARY KEY AUTOINCREMENT,keytitle nvarcher(100),keytime nvarcher(100))");
		// 1.7新建聊天对话发送内容
		db.execSQL("create table if not exists murp_messagecontent(id INTEGER PRIMARY KEY AUTOINCREMENT,umcid integer,messagetype nvarchar(100),messagecontent nvarchar(4000),sendtime nvarchar(100),sendumcid integer,groupid integer,btype integer,bstate integer default 0,bmsgID nvarchar(100),dataid integer default 9999999999,readcount nvarchar(100),isread integer default 0,recount integer default 0,sendname nvarchar(100),ifdelete integer default 0)");
		// 1.8新建校讯通发送内容表
		db.execSQL("create table if not exists murp_messagecontentschool(id INTEGER PRIMARY KEY AUTOINCREMENT,conid integer,mcid integer,schoolcontent nvarchar(4000),msgtype nvarchar(100),phoneno nvarchar(100),sendtime nvarchar(100),spname nvarchar(100),spno nvarchar(100),state integer default 0,begintime nvarchar(100),endtime nvarchar(100),classroom nvarchar(100),source nvarchar(255),host nvarchar(255),answerif nvarchar(255),multif Integer default 0,answerinfo nvarchar(1000),title nvarchar(255),expire Integer default 0,replycontent nvarchar(1000) default '',type Integer default 1)");
		// 1.9创建群组子项目对应表
		db.execSQL("create table if not exists murp_groupitem(id INTEGER PRIMARY KEY AUTOINCREMENT,groupid integer,mcid integer,name nvarchar(100),intr nvarchar(100),page integer,Stime nvarchar(100),initial nvarchar(100))");
		// 1.10创建个人信息表
		db.execSQL("create table if not exists murp_friend(id INTEGER PRIMARY KEY AUTOINCREMENT,bid integer,bname nvarchar(100),intr nvarchar(100),Stime nvarchar(100),msgcount Integer)");
		// 1.11创建标记的数据表（是否创建SQLite）
		db.execSQL("create table if not exists murp_iscreate(id INTEGER PRIMARY KEY AUTOINCREMENT,key nvarcher(100))");
		// 1.12新闻扫描表
		db.execSQL("create table if not exists murp_news(id INTEGER PRIMARY KEY,time nvarchar(100),type nvarchar(100),title nvarchar(255),nettime nvarchar(100),intime nvarchar(100),href nvarchar(100),filepath nvarchar(100),dres nvarchar(2000),isread integer default 1,extend1 nvarchar(500),extend2 Integer default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')))");
		// 1.12课程表
		db.execSQL("create table if not exists murp_schedule(mainid INTEGER PRIMARY KEY AUTOINCREMENT,id nvarchar(100),lesson nvarchar(100),begintime nvarchar(100),classroom nvarchar(100),occupancy nvarchar(100),kcid nvarchar(100),teacher nvarchar(100),week integer default 0,endtime nvarchar(100),weeknum nvarchar(100),bid integer default 0,bname nvarchar(100),extend1 nvarchar(500),extend2 nvarchar(500),extend3 integer default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')))");
		// 1.13学历数据库
		db.execSQL("create table if not exists murp_xlstate(id INTEGER PRIMARY KEY AUTOINCREMENT,schoolyear nvarcher(100),sectioncount INTEGER default 0,weeknum INTEGER default 0,termstart nvarchar(100),type INTEGER default -1)");
		// 1.13节次列表
		db.execSQL("create table if not exists murp_xl(id INTEGER PRIMARY KEY AUTOINCREMENT,sectionnum INTEGER default 0,sectiontime nvarcher(100),type INTEGER default -1)");	
		// 1.13课程表数据
		db.execSQL("create table if not exists murp_timetable(id INTEGER PRIMARY KEY AUTOINCREMENT,lesson nvarchar(100),begintime nvarchar(100),classroom nvarchar(100),occupancy INTEGER default 0,kcid nvarchar(100),teacher nvarchar(100),weekindex integer default 0,endtime nvarchar(100),weeknum nvarchar(100),bid integer default 0,bname nvarchar(100),classindex integer default 0,extend2 nvarchar(500),extend3 integer default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')),type INTEGER default -1)");	
		// 1.14校园信息表
		db.execSQL("create table if not exists murp_schoolcontent(id INTEGER PRIMARY KEY AUTOINCREMENT,keyname nvarchar(100),leftcontent nvarchar(2000),rightcontent nvarchar(2000),insqlitetime nvarchar(100) default (datetime('now','localtime')))");
		//1.15成绩表
		db.execSQL("create table if not exists murp_school_records(id INTEGER PRIMARY KEY AUTOINCREMENT,name nvarcher(200),score nvarcher(100),termcode nvarcher(10),xn nvarcher(10),xq nvarcher(10),type INTEGER default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')),kckh nvarcher(10),ywm nvarcher(10),xz nvarcher(10),xf nvarcher(10),bz nvarcher(10))");
		
	}

	/**
	 * oldVersion and newVersion are ignored: any version bump drops every table, including
	 * murp_click and murp_iscreate, which ClearData keeps, so all local data is lost.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		// 1.1群组基本信息表
		db.execSQL("drop table if exists murp_groupbase");
		// 1.2讨论组信息表
		db.execSQL("drop table if exists murp_custom");
		//1.3 讨论组和班级对应关系
		db.execSQL("drop table if exists murp_cofb");
		//1.4讨论组内容信息表
		db.execSQL("drop table if exists murp_ccontent");
		//1.5公告表
		db.execSQL("drop table if exists murp_notice");
		// 1.6功能点点击事件
		db.execSQL("drop table if exists murp_click");
		//1.7内容记录（个人）
		db.execSQL("drop table if exists murp_messagecontent");
		//1.8内容记录（校讯通）
		db.execSQL("drop table if exists murp_messagecontentschool");
		// 1.9群组子项目对应表
		db.execSQL("drop table if exists murp_groupitem");
		// 1.10个人信息表
		db.execSQL("drop table if exists murp_friend");
		// 1.11标记的数据表（是否创建SQLite）
		db.execSQL("drop table if exists murp_iscreate");
		// 1.12新闻扫描表
		db.execSQL("drop table if exists murp_news");
		// 1.12课程表
		db.execSQL("drop table if exists murp_schedule");
		// 1.13学历配置表
		db.execSQL("drop table if exists murp_xlstate");
		// 1.13校历表
		db.execSQL("drop table if exists murp_xl");
		// 1.13课程表数据样式
		db.execSQL("drop table if exists murp_timetable");
		// 1.14校园信息表
		db.execSQL("drop table if exists murp_schoolcontent");
		//1.15成绩表
		db.execSQL("drop table if exists murp_school_records");
		// Rebuilds the fresh-install schema. The drop list above must name every table onCreate
		// creates; otherwise "if not exists" would keep that table's old definition.
		onCreate(db);
	}

	/**
	 * 清空表数据
	 */
	public void ClearData() {
		// Leaves murp_groupbase, murp_click, murp_groupitem and murp_iscreate (the reminder switch,
		// kept with its alarm) untouched; every other table is dropped and rebuilt empty.
		SQLiteDatabase db = MURP_SQLite_Helper.this.getWritableDatabase();
		//一：共享
		// 1.2讨论组信息表
		db.execSQL("drop table if exists murp_custom");
		//1.3 讨论组和班级对应关系
		db.execSQL("drop table if exists murp_cofb");
		//1.4讨论组内容信息表
		db.execSQL("drop table if exists murp_ccontent");
		//1.5公告表
		db.execSQL("drop table if exists murp_notice");
		//1.7内容记录（个人）
		db.execSQL("drop table if exists murp_messagecontent");
		//1.8内容记录（校讯通）
		db.execSQL("drop table if exists murp_messagecontentschool");
		// 1.10个人信息表
		db.execSQL("drop table if exists murp_friend");
		// 1.12新闻扫描表
		db.execSQL("drop table if exists murp_news");
		// 1.12课程表
		db.execSQL("drop table if exists murp_schedule");
		// 1.13学历配置表
		db.execSQL("drop table if exists murp_xlstate");
		// 1.13校历表
		db.execSQL("drop table if exists murp_xl");
		// 1.13课程表数据样式
		db.execSQL("drop table if exists murp_timetable");
		// 1.14校园信息表
		db.execSQL("drop table if exists murp_schoolcontent");
		//1.15成绩表
		db.execSQL("drop table if exists murp_school_records");
		
		// 1.2创建讨论组信息表
		db.execSQL("create table if not exists murp_custom(cid INTEGER PRIMARY KEY,bname nvarchar(100),intr nvarchar(100))");
		// 1.3新建讨论组和班级对应表
		db.execSQL("create table if not exists murp_cofb(id INTEGER PRIMARY KEY AUTOINCREMENT,mgbid Integer,mcid Integer)");
		// 1.4讨论组的内容或者聊天信息表（分页用）
		db.execSQL("create table if not exists murp_ccontent(id INTEGER PRIMARY KEY AUTOINCREMENT,content nvarchar(4000),tSendTime nvarchar(100),type Integer,mcid Integer,conid Integer,state Integer,media Integer,path nvarchar(255),sendumcid integer)");
		// 1.5公告信息
		db.execSQL("create table if not exists murp_notice(id INTEGER PRIMARY KEY AUTOINCREMENT,Noticeid nvarchar(100),content nvarchar(100))");
		// 1.7新建聊天对话发送内容
		db.execSQL("create table if not exists murp_messagecontent(id INTEGER PRIMARY KEY AUTOINCREMENT,umcid integer,messagetype nvarchar(100),messagecontent nvarchar(4000),sendtime nvarchar(100),sendumcid integer,groupid integer,btype integer,bstate integer default 0,bmsgID nvarchar(100),dataid integer default 9999999999,readcount nvarchar(100),isread integer default 0,recount default 0,sendname nvarchar(100),ifdelete integer default 0)");
		// 1.8新建校讯通发送内容表
		db.execSQL("create table if not exists murp_messagecontentschool(id INTEGER PRIMARY KEY AUTOINCREMENT,conid integer,mcid integer,schoolcontent nvarchar(4000),msgtype nvarchar(100),phoneno nvarchar(100),sendtime nvarchar(100),spname nvarchar(100),spno nvarchar(100),state integer default 0,begintime nvarchar(100),endtime nvarchar(100),classroom nvarchar(100),source nvarchar(255),host nvarchar(255),answerif nvarchar(255),multif Integer default 0,answerinfo nvarchar(1000),title nvarchar(255),expire Integer default 0,replycontent nvarchar(1000) default '',type Integer default 1)");
		// 1.10创建个人信息表
		db.execSQL("create table if not exists murp_friend(id INTEGER PRIMARY KEY AUTOINCREMENT,bid integer,bname nvarchar(100),intr nvarchar(100),Stime nvarchar(100),msgcount Integer)");
		// 1.11创建标记的数据表（是否创建SQLite）
		db.execSQL("create table if not exists murp_iscreate(id INTEGER PRIMARY KEY AUTOINCREMENT,key nvarcher(100))");
		// 1.12新闻扫描表
		db.execSQL("create table if not exists murp_news(id INTEGER PRIMARY KEY,time nvarchar(100),type nvarchar(100),title nvarchar(255),nettime nvarchar(100),intime nvarchar(100),href nvarchar(100),filepath nvarchar(100),dres nvarchar(2000),isread integer default 1,extend1 nvarchar(500),extend2 Integer default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')))");
		// 1.12课程表
		db.execSQL("create table if not exists murp_schedule(mainid INTEGER PRIMARY KEY AUTOINCREMENT,id nvarchar(100),lesson nvarchar(100),begintime nvarchar(100),classroom nvarchar(100),occupancy nvarchar(100),kcid nvarchar(100),teacher nvarchar(100),week integer default 0,endtime nvarchar(100),weeknum nvarchar(100),bid integer default 0,bname nvarchar(100),extend1 nvarchar(500),extend2 nvarchar(500),extend3 integer default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')))");
		// 1.13学历数据库
		db.execSQL("create table if not exists murp_xlstate(id INTEGER PRIMARY KEY AUTOINCREMENT,schoolyear nvarcher(100),sectioncount INTEGER default 0,weeknum INTEGER default 0,termstart nvarchar(100),type INTEGER default -1)");
		// 1.13节次列表
		db.execSQL("create table if not exists murp_xl(id INTEGER PRIMARY KEY AUTOINCREMENT,sectionnum INTEGER default 0,sectiontime nvarcher(100),type INTEGER default -1)");	
		// 1.13课程表数据
		db.execSQL("create table if not exists murp_timetable(id INTEGER PRIMARY KEY AUTOINCREMENT,lesson nvarchar(100),begintime nvarchar(100),classroom nvarchar(100),occupancy INTEGER default 0,kcid nvarchar(100),teacher nvarchar(100),weekindex integer default 0,endtime nvarchar(100),weeknum nvarchar(100),bid integer default 0,bname nvarchar(100),classindex integer default 0,extend2 nvarchar(500),extend3 integer default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')),type INTEGER default -1)");
		// 1.14校园信息
		db.execSQL("create table if not exists murp_schoolcontent(id INTEGER PRIMARY KEY AUTOINCREMENT,keyname nvarchar(100),leftcontent nvarchar(2000),rightcontent nvarchar(2000),insqlitetime nvarchar(100) default (datetime('now','localtime')))");
		//1.15成绩表
		db.execSQL("create table if not exists murp_school_records(id INTEGER PRIMARY KEY AUTOINCREMENT,name nvarcher(200),score nvarcher(100),termcode nvarcher(10),xn nvarcher(10),xq nvarcher(10),type INTEGER default 0,insqlitetime nvarchar(100) default (datetime('now','localtime')),kckh nvarcher(10),ywm nvarcher(10),xz nvarcher(10),xf nvarcher(10),bz nvarcher(10))");
		// The table definitions above repeat onCreate's rather than calling it, so a column change
		// must be made in both places. If the handle closed here is the one in the static db
		// field, the next getMURPSQLiteReadableDb call reopens it because that method checks
		// isOpen.
		db.close();
	}

}
