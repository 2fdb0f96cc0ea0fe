/*
 * Runs the app's XMPP session on top of the shared XmppConnection. The constructor reads host,
 * port and user id, and connect() queues a LoginTask on a queue (taskList plus the running flag)
 * that feeds the service's TaskSubmitter one task at a time. After login, MurpMessageListener
 * sends incoming Message packets to ParseMessage, which writes chats, group messages, school
 * notices and group lists to SQLite, sends receipts, raises notifications and queues
 * MURP_Main_Service tasks. wakeLockTask sends a probe to the user's own id, and if no expansion5
 * or expansion7 reply sets isreturn within ten seconds, it closes the connection and starts the
 * ReconnectionThread.
 */
package telnera.communication;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrotec.student.u10697.R;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import telnera.Custom_Test;
import telnera.communication.packet.Murp_GroupState;
import telnera.communication.packet.Murp_LimitOfflineMessage;
import telnera.communication.packet.SchoolExtensionPacket;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.communication.xmppmanager.keepalive.KeepAliveManager;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.db.MURP_Save_Sqlite_Time;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.activity.MURP_Interflow;
import telnera.ui.activity.MURP_Interflow_From_Group;
import telnera.ui.activity.MURP_Interflow_From_Personal;
import telnera.ui.activity.MURP_Main;
import telnera.util.custom.Custom_String;
import telnera.util.network.MURP_Interflow_Get;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 即时通讯配置类
 * 
 */
public class XmppManager {
	
	/**
	 * Both come from the owning NotificationService. addTask increments taskTracker once per
	 * runnable it is given and runTask decrements it, and a null Future from taskSubmitter.submit
	 * is treated as a task that never started, so the tracker is decremented at once.
	 */
	private NotificationService.TaskSubmitter taskSubmitter;
	private NotificationService.TaskTracker taskTracker;
	/**
	 * Read only by sethost, which takes the server host and port from these preferences.
	 */
	private SharedPreferences sharedPrefs;

	public KeepAliveManager pingManager;
	
	private Context context;
	
	/**
	 * Changed only through setConnection; login, sends and closes in this class all go through
	 * XmppConnection.getConnection() instead, so isConnected reports on whatever was last stored
	 * here.
	 */
	private XMPPConnection connection;
	private String username;
	private String password;

	/**
	 * FIFO of runnables waiting for the submitter; every read or change happens while holding this
	 * list's monitor. running is true while a submitted task is in flight, and futureTask is the
	 * Future of the last task submitted.
	 */
	public List<Runnable> taskList;
	public boolean running = false;
	private Future<?> futureTask;
	private Handler handler;

	/**
	 * Created once in the constructor and reused. A Java Thread can be started only once, so
	 * startReconnectionThread checks isAlive and getStateaa() before calling start.
	 */
	private ReconnectionThread reconnection;

	private ChatManagerListener cl;

	private MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();

	private NotificationManager messageNotificationManager;

	/**
	 * Assigned as the last step of the constructor, so getXmppManager returns null until the first
	 * manager is built, and after that it returns the most recently built one.
	 */
	public static XmppManager xmpp;

	/**
	 * Set to false by wakeLockTask just before each probe and set to true by the listeners when an
	 * expansion5 or expansion7 message arrives. The timer in wakeLockTask reads it ten seconds
	 * later to decide whether to reconnect.
	 */
	private boolean isreturn;

	/**
	 * When true, each wakeLockTask call also ages unsent outgoing messages. The flag is cleared
	 * once no row with bstate -1 remains.
	 */
	public static boolean isSendMessage;
	
	/**
	 * 单例模式 获取xmpp
	 * @return
	 */
	public static XmppManager getXmppManager(){
		return xmpp;
	}
	
	/**
	 * 保持连接线程活跃任务
	 */
	public void wakeLockTask(){
		 // Heartbeat. It sends the probe, schedules the reply check, and when isSendMessage is set
		 // it marks stale unsent messages. If any step throws, it queues task 83 for page 1,
		 // queues a disconnect, closes the group screen's connection, starts reconnection and
		 // clears XmppConnection.isconnection. The cursor is closed in finally on both paths.
		 Cursor cursor =null;
		 try {
			 	// The probe is sent from the user's own JID to that same JID, built as umcid + "@"
			 	// + SERVER_NAME (umcid 1024 gives "1024@" followed by the server name). Its type
			 	// is expansion5, the same type whose arrival sets isreturn in the listeners.
			 	Message pakce=new Message();
				pakce.setFrom(Integer.toString(MURP_Main_Service.umcid.intValue())+"@"+XmppConnection.SERVER_NAME);
				pakce.setTo(Integer.toString(MURP_Main_Service.umcid.intValue())+"@"+XmppConnection.SERVER_NAME);
				pakce.setType(Message.Type.expansion5);
				// cleared before the send, so that a quick reply is not overwritten
				isreturn=false;
				XmppConnection.getConnection().sendPacket(pakce);
				// A new Timer is created on every heartbeat, and its single task runs once after
				// 10000 ms. If no reply has set isreturn by then, the group screen's connection is
				// closed and the reconnection thread is started.
				Timer timer =new Timer();
				TimerTask task = new TimerTask() { 
				public void run() { 
				            if(isreturn)
				            {
				            	Custom_Test.Log("30S计时器成成功++++++++++++++++++++++","有数据返", 0);
				            	
				            }
				            else{
				            	Custom_Test.Log("30S计时器失败---------------------","没有数据返回",-1);
								MURP_Interflow_From_Group.Connectionclose();
				            	startReconnectionThread();
				            }
				} 
				}; 
				timer.schedule(task, 10000);
				Custom_Test.Log("30S获取未读消息",pakce.toXML(),0);
				if(isSendMessage)
				{
				 // Builds the cut-off ten minutes back. Date normalizes a negative minute value,
				 // so at 09:05:00 the minutes become -5 and the result is 08:55:00. Since the
				 // yyyy-MM-dd HH:mm:ss format is fixed-width and runs from year down to second,
				 // comparing sendtime as text matches time order. A row with bstate -1 sent at
				 // 08:54:59 is moved to -2, and one sent at 08:55:00 is not.
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 Date d=new Date();
				 d.setMinutes(d.getMinutes()-10);
				 String dateString = sdf.format(d);
			     String sql2 = "update murp_messagecontent set bstate=-2 where bstate=-1 and sendtime<'"+dateString+"'";
				 SQLiteDatabase db =MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
				     if(db!=null&&db.isOpen()){
					 db.execSQL(sql2);
					 }
					 // Counts the messages still marked -1 after the ageing step. If there are
					 // none, or the cursor has no row, isSendMessage is cleared so later
					 // heartbeats skip this block until something sets it again.
					 sql2="select count(*) from murp_messagecontent where bstate=-1";
					 db =MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
					 if(db!=null&&db.isOpen()){
				     cursor =db.rawQuery(sql2,null);
				     if(!cursor.moveToFirst()||cursor.getInt(0)<=0)
				     {
				    	isSendMessage=false;
				     }
					 }
				}
		}catch(Exception e) {
			Custom_Test.Log("即时通讯心跳","30S心跳异常!!!!!!!!!!",-1);
			// Task 83 is queued here with page 1, while startReconnectionThread queues it again
			// with MURP_Interflow.groupnowpage.
			HashMap<String, Integer> tparam = new HashMap<String, Integer>();
			tparam.put("nowpage", 1);
			MURP_Task task1 = new MURP_Task(83, tparam);
			MURP_Main_Service.newTask(task1);
			disconnect();
			e.printStackTrace();
			MURP_Interflow_From_Group.Connectionclose();
			startReconnectionThread();
			XmppConnection.isconnection=false;
		} finally{
			 if(cursor != null){
				 cursor.close();
			 }
		}
	}
	
	/**
	 * 构造
	 * @param service
	 */
	public XmppManager(NotificationService service) {
		
		// The service doubles as the Android Context used for the database, notifications and
		// system services throughout this class.
		context = service;
		
		taskSubmitter = service.getTaskSubmitter();
		taskTracker = service.getTaskTracker();
		sharedPrefs = service.getSharedPreferences();
		
		// sethost must run before the check below because it fills username from
		// MURP_Main_Service.umcid. When that id is "-2", the saved login id is tried instead. If
		// that is "-2" too, username stays "-2" and LoginTask calls sethost again before it logs
		// in.
		sethost();
        if(username.equals("-2"))
        {
        	 username = !MURP_Save_Login_Data.getDataUMcid(context).toString().equals("-2") ? MURP_Save_Login_Data.getDataUMcid(context).toString() : "-2";
        }
		// Every login uses this fixed password together with the numeric user id.
		password ="admin";

		handler = new Handler();

		taskList = new ArrayList<Runnable>();

		// The reconnection thread is given this manager. The static xmpp is assigned only after
		// every field above is set, so code reaching the manager through getXmppManager sees it
		// fully built.
		reconnection = new ReconnectionThread(this);

		xmpp = this;
	}
	/**
	 * 获取上下文
	 * @return
	 */
	public Context getContext() {
		return context;
	}
	/**
	 * 连接服务器
	 */
	public void connect() {
		// When the queue is idle, addTask submits LoginTask at once, so the runTask that follows
		// finds the list empty, sets running to false and futureTask to null, and decrements
		// taskTracker. When the queue is busy, LoginTask is appended and runTask starts the oldest
		// waiting task.
		submitLoginTask(); 
		runTask();
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		terminatePersistentConnection();
	}
	/**
	 * 断开连接
	 */
	public void terminatePersistentConnection() {
		// Queued rather than run inline, so the close waits its turn behind earlier tasks. It
		// closes the shared connection when Constants.xmppManager is set and then calls that
		// manager's runTask to start the next waiting task. Any exception is ignored.
		Runnable runnable = new Runnable() {

			public void run() {
				try {
					if (Constants.xmppManager != null) {
						XmppConnection.closeConnection();
					}
					Constants.xmppManager.runTask();
				} catch (Exception e) {
				}
			}
		};
		// Cleared right away, before the queued close runs, so a LoginTask that runs in between
		// does not take the old session as still logged in and skip the login.
		XmppConnection.isconnection=false;
		Custom_Test.Log("断开线程", "terminatePersistentConnection 新加任务", 0);
		addTask(runnable);
	}
	/**
	 * 获取连接
	 * @return
	 */
	public XMPPConnection getConnection() {
		return connection;
	}
	/**
	 * 设置连接
	 * @param connection
	 */
	public void setConnection(XMPPConnection connection) {
		this.connection = connection;
	}
	/**
	 * 获取用户名称
	 * @return
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * 设置用户名
	 * @param username
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * 获取用户密码
	 * @return
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * 设置密码
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * 重练线程
	 */
	public void startReconnectionThread() {
		// Marks the session down and closes the connection synchronously. Then, holding the
		// thread's monitor, it either starts the thread (only when it is not alive and
		// getStateaa() returns -2) or, when the thread is alive and getwaiting() is above 30,
		// resets the wait count and wakes it. Finally it queues task 83 with the group list's
		// current page.
		Custom_Test.Log("重练线程", "启动 reconnection = "+reconnection, 1);
		XmppConnection.isconnection=false;
		XmppConnection.closeConnection();
		
		synchronized (reconnection) {
			if (!reconnection.isAlive()) {
				Custom_Test.Log("重练线程", "reconnection.isAlive() = "+reconnection.isAlive(), 1);
				reconnection.setName("Xmpp 启动重练线程   Thread");
				if(reconnection.getStateaa()==-2)
				{
					// Thread.start throws IllegalThreadStateException on a thread that has already
					// been started once. It is caught here and only logged, so a used-up thread is
					// never restarted.
					try {
						reconnection.start();
					} catch (Exception e) {
						Custom_Test.Log("重练线程异常startReconnectionThread", e.getMessage(),-1);
					}
				}				
			}
			//重连线程等待过久时将其唤醒
			else if (reconnection.getwaiting()>30) {  
				reconnection.setwaiting(0);
				// notify() requires holding the object's monitor, which the enclosing synchronized
				// block provides. It wakes one thread waiting on the reconnection object.
				reconnection.notify();
			}
			
			HashMap<String, Integer> tparam = new HashMap<String, Integer>(); 
			MURP_Task task1 = new MURP_Task(83, tparam);
			tparam.put("nowpage", MURP_Interflow.groupnowpage);
			MURP_Main_Service.newTask(task1);
		}
	}
	/**
	 * 获取线程hanlder
	 * @return
	 */
	public Handler getHandler() {
		return handler;
	}
	/**
	 * 获取线程列表
	 * @return
	 */
	public List<Runnable> getTaskList() {
		return taskList;
	}

	/**
	 * 获取线程任务
	 * @return
	 */
	public Future<?> getFutureTask() {
		return futureTask;
	}
	/**
	 * 判断是否连接成功
	 * @return
	 */
	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}
	/**
	 * 执行登陆任务
	 */
	private void submitLoginTask() {
		// Each call builds a new LoginTask object, so addTask's contains check never rejects it as
		// a duplicate of a login already waiting.
		addTask(new LoginTask());
	}
	/**
	 * 执行任务
	 */
	public void runTask() {
		Custom_Test.Log("xmpp执行线程队列", "runTask", 1);
		// Called to hand the submitter to the next task. running is reset first, so if nothing is
		// waiting the next addTask submits directly. Otherwise the head of the list is removed and
		// submitted, and running becomes true again.
		synchronized (taskList) {
			running = false;
			futureTask = null;
			if (!taskList.isEmpty()) {
				Runnable runnable = (Runnable) taskList.get(0);
				taskList.remove(0);
				running = true;
				futureTask = taskSubmitter.submit(runnable);
				if (futureTask == null) {
					taskTracker.decrease();
				}
			}
		}
		// This decrement runs on every call, whether or not a task was taken from the list, in
		// addition to the one above when submit returned null.
		taskTracker.decrease();
	}
	/**
	 * 添加任务到线程池
	 * @param runnable
	 */
	private void addTask(Runnable runnable) {
		// The tracker is incremented before the lock is taken, whichever branch below is chosen.
		taskTracker.increase();
		synchronized (taskList) {
			// Runs the task immediately only when nothing is waiting and nothing is in flight,
			// which keeps submitted tasks to one at a time.
			if (taskList.isEmpty() && !running) {
				running = true;
				futureTask = taskSubmitter.submit(runnable);
				if (futureTask == null) {
					taskTracker.decrease();
				}
				Custom_Test.Log("taskSubmitter", "直接执行任务 = "+runnable.toString()+" taskList = "+taskList.size(), 0);
			} else {
				// In the busy branch, a runnable is appended only when the list already holds at
				// least one entry, does not already contain this runnable, and holds fewer than
				// 12. At 11 entries it is added, making 12; at 12 it is only logged. So at most 12
				// tasks wait.
				if(taskList.size()>0){
			      if(!taskList.contains(runnable))
			      {
			    	 if(taskList.size()<12)
			    	 {
			    		taskList.add(runnable);
			    		Custom_Test.Log("xmpp addTask", "添加到队列= "+runnable.toString()+" taskList = "+taskList.size(), 0);
			    	 }else{
			    		 Custom_Test.Log("xmpp addTask error", "未执行任务过多暂停添加任务", 0);
			    	 }
			      }
				}
			}
		}
	}
	/**
	 * 设置主机
	 */
	public void sethost()
	{
     	// Writes the static host and port that XmppConnection uses for every connection. The host
     	// comes from the preference Constants.XMPP_HOST (defaulting to Constants.xmpp_host) and
     	// the port from "XMPP_PORT" (defaulting to 5). username is reset to the current
     	// MURP_Main_Service.umcid as text.
     	XmppConnection.SERVER_HOST = sharedPrefs.getString(Constants.XMPP_HOST, Constants.xmpp_host);
		XmppConnection.SERVER_PORT = sharedPrefs.getInt("XMPP_PORT", 5);
        username=MURP_Main_Service.umcid.toString();
	}

	public void loadFriend() {
	}

	/**
	 * 登录线程
	 *
	 */
	private class LoginTask implements Runnable {

		/**
		 * Skips the login when XmppConnection.isconnection already says logged in. Otherwise it
		 * refreshes host and user when they look unset, logs in with CLIENT_NAME as the resource,
		 * announces available presence and marks the session online. It then queues task 83 (page
		 * 1) and task 121, fetches the group list if the local group table is empty, and attaches
		 * the connection and packet listeners.
		 */
		public void run() {
			try {
				if(XmppConnection.isconnection)
				{
					Custom_Test.Log("登录成功", "亲，已经登录成功了！");
				}else{
					Custom_Test.Log("正在连接", "LoginTask umcid = "+MURP_Main_Service.umcid, 1);
					// A user of "-2", a port of 0 or a null host all mean the constructor-time
					// values were not usable, so they are read again. The login below then uses
					// the refreshed username.
					if(username.equals("-2")||XmppConnection.SERVER_PORT==0||XmppConnection.SERVER_HOST==null)
					{
						Custom_Test.Log("即时通讯登录", "用户 == "+username, -1);
						sethost();
					}
					XmppConnection.getConnection().login(username, password,XmppConnection.CLIENT_NAME);
					Presence presence = new Presence(Presence.Type.available);
					XmppConnection.getConnection().sendPacket(presence);
					Custom_Test.Log("登录成功", "亲，恭喜你，登录成功了！");
					if (reconnection != null) {
						// The login has succeeded by this point. Interrupting the reconnection
						// thread raises InterruptedException in it if it is sleeping or waiting.
						reconnection.interrupt();
					}
					XmppConnection.isconnection=true;
					Constants.isonline = true;
					HashMap<String, Integer> tparam = new HashMap<String, Integer>();
					tparam.put("nowpage", 1);
					MURP_Task task1 = new MURP_Task(83, tparam);
					MURP_Main_Service.newTask(task1);
					HashMap<String, Integer> tparam2 = new HashMap<String, Integer>();
					MURP_Task task = new MURP_Task(121, tparam2);
					MURP_Main_Service.newTask(task);
					// Isgroup returns false when murp_groupbase has no rows. Only then is the
					// group list requested from the server, with page 1.
					if(!Isgroup())
					{
						Custom_Test.Log("更新群组", "开始更新群组列表", 1);
						MURP_Interflow_Get.GroupGet(MURP_Main_Service.umcid,1,context);
					}
					// On an error close, the message "stream:error (conflict)" marks the account
					// as logged in elsewhere. The session is then set offline and task 74 is
					// queued with a logout notice, with no reconnect. Any other error, and a
					// normal close, start the reconnection thread. The other three callbacks only
					// log.
					XmppConnection.getConnection().addConnectionListener(new ConnectionListener() {
	            		public void connectionClosedOnError(Exception e) {

	    					Custom_Test.Log("连接中断", "22服务器主动关闭connectionClosedOnError:" + e.getMessage(), -1);

	    					MURP_Interflow_From_Group.Connectionclose();
							String ExceptionString=e.getMessage();
	    					if (ExceptionString.equals("stream:error (conflict)")) {
	    						Custom_Test.Log("被踢下线", e.getMessage());
	    						Constants.isonline = false;
								HashMap<String, String> tparam = new HashMap<String, String>();
								tparam.put("LoginOut", "账号重复登录，您已下线。");
								MURP_Task task1 = new MURP_Task(74, tparam);
	    						MURP_Main_Service.newTask(task1);
	    					} else {
	    						startReconnectionThread();
	    					}
	    				}
	    				public void connectionClosed() {
	    					Custom_Test.Log("连接中断", "11111被服务器踢下线connectionClosed", -1);
	    					MURP_Interflow_From_Group.Connectionclose();
	    					startReconnectionThread();
	    				}
						@Override
						public void reconnectingIn(int arg0) {
							Custom_Test.Log("连接中断", "44reconnectingIn = "+arg0, -1);
							
						}
						@Override
						public void reconnectionFailed(Exception arg0) {
							Custom_Test.Log("连接中断", "55reconnectionFailed e = "+arg0.getMessage(), -1);
						}
						
						@Override
						public void reconnectionSuccessful() {
							Custom_Test.Log("reconnectionSuccessful", "33reconnectionSuccessful", -1);
							
						}
	            	});
					XmppConnection.getConnection().getChatManager();
			         cl= new ChatManagerListener() {
			                public void chatCreated(Chat chat, boolean able) {
			                   chat.addMessageListener(new MessageListener(){
			                       public void processMessage(Chat msgChat, Message message) {
			                       	   if(message.getType().equals(Message.Type.expansion5)||message.getType().equals(Message.Type.expansion7))
			                    	   {                 
			                       		isreturn=true;
			                       		Gson gson=new Gson();
			                       		List<Message> list=new ArrayList<Message>();
			                       		List<Murp_LimitOfflineMessage> listmessage= gson.fromJson(message.getBody(),new TypeToken<List<Murp_LimitOfflineMessage>>(){}.getType());
			                       		for(int i=0;i<listmessage.size();i++)
			                       		{
			                       			Murp_LimitOfflineMessage m=listmessage.get(i);
											try {
												XmlPullParser parser = XmlPullParserFactory.newInstance()
							                          .newPullParser();
							                  parser.setFeature(
							                          XmlPullParser.FEATURE_PROCESS_NAMESPACES,
							                          true);
							                  parser.setInput(new StringReader(m.getStanza()));
							                  int eventType = parser.getEventType();
							                  while (eventType != XmlPullParser.END_DOCUMENT) {
							                      if (eventType == XmlPullParser.START_TAG) {
							                          if (parser.getName().equals("message")) {
							                        	 Packet m1= PacketParserUtils.parseMessage(parser);
							                        	 if(m1!=null)
							                        	 {
								                        	 if(message.getType().equals(Message.Type.expansion5))
								                        	 {                 
								                        		  ParseMessage((Message) m1);
								                        	 }else if(message.getType().equals(Message.Type.expansion7)){
								                        		 list.add((Message)m1);
								                        	 }
							                        	 }
							                          } else if (parser.getName().equals("iq")) {
									                            Custom_Test.Log("iq", parser.toString(), -1);
							                          } else if (parser.getName().equals("presence")) {
									                            Custom_Test.Log("Presence", parser.toString(), -1);
							                          } else if (parser.getName().equals("error")) {
							                              throw new XMPPException(
							                                      PacketParserUtils.parseStreamError(parser));
							                          }
							                      } else if(eventType == XmlPullParser.END_TAG){
							                    	  if (parser.getName().equals("stream")) {//The stream has been closed.
							 								Custom_Test.Log("断开连接", "connection.disconnect();", -1);
							                          }  
							                      }
							                      
							                      eventType = parser.next();
							                  }
											} catch (XmlPullParserException xppe) {
												xppe.printStackTrace();
											}catch (IOException e) {
												e.printStackTrace();
											} catch (Exception e) {
												e.printStackTrace();
											}	
										}
			                          if(message.getType().equals(Message.Type.expansion7))
			                          {   
			                        	  if(list!=null&&list.size()>0)
			                        	  {
			                        		   murpSQLiteTools.MessageGroupHistory_Put(context,list);
												HashMap<String, Integer> tparam = new HashMap<String, Integer>();
												tparam.put("nowpage", MURP_Interflow_From_Group.nowpage);	
												tparam.put("tobid", MURP_Interflow_From_Group.mbid);	
												MURP_Task task1 = new MURP_Task(18, tparam);
	    						                MURP_Main_Service.newTask(task1);
			                        	  }
			                        	   
			                          }
			                    	   }
			                    	   else{
										   ParseMessage(message);
			                       	   }
			                       }
			                    });
			                }
			          };
	                 // The null filter delivers every packet on the connection to
	                 // MurpMessageListener, which ignores anything that is not a Message.
	                 XmppConnection.getConnection().addPacketListener(new MurpMessageListener(),null);
	                 
				}
					
			} catch (XMPPException e) {
				// Error text containing "401" or "403" is only logged and does not start
				// reconnection. Any other XMPPException closes the connection and starts the
				// reconnection thread.
				if (e.getMessage().toString().contains("401"))
				{
					Custom_Test.Log("xmpp登录失败", "密码错误"+e.getMessage(),-1);
				}
				else if (e.getMessage().toString().contains("403"))
				{
					Custom_Test.Log("xmpp登录失败", "重复登录"+ e.getMessage(),-1);
				}else
				{
					Custom_Test.Log("xmpp登录失败", "异常 = "+ e.getMessage(),-1);
					XmppConnection.closeConnection();
					startReconnectionThread();
				}
			} catch (Exception e) {
				// A login attempted on a session that is already authenticated is treated as
				// success. Any other failure, including one with no message, closes the connection
				// and reconnects.
				if (e.getMessage()!=null && e.getMessage().contains("Already logged in to server."))
				{
					Custom_Test.Log("xmpp登录", "已经登录到服务器", 1);
				}
				else {
					Custom_Test.Log("xmppdenException", "异常 = "+ e.getMessage(),-1);
					XmppConnection.closeConnection();
					startReconnectionThread();
				}	
			}		
		}
	}

	/**
	 * Logs each message of a chat it is attached to as XML and does nothing else.
	 */
	class MyChatManagerListener implements ChatManagerListener {
		public void chatCreated(final Chat chat, final boolean arg1) {
			chat.addMessageListener(new MessageListener() {
				public void processMessage(Chat arg0, Message msg) {
					Custom_Test.Log("监听到删除好友的消息是：", msg.toXML());
				}
			});
		}
	}
   public class Msg{
   	String userid;
   	String msg;
   	String date;
   	String from;
   	public Msg(String userid,String msg,String date,String from)
   	{
   		this.userid=userid;
   		this.msg=msg;
   		this.date=date;
   		this.from=from;
   	}
   }
	class MurpMessageListener implements PacketListener {

		/**
		 * For expansion5 and expansion7, the body is a JSON array of Murp_LimitOfflineMessage
		 * objects, each holding a stanza as an XML string. Each stanza is parsed on its own. Its
		 * message elements are handled at once through ParseMessage for expansion5, and for
		 * expansion7 they are collected and stored together afterwards. Every other message type
		 * goes straight to ParseMessage.
		 */
		public void processPacket(Packet packet) {
			if (packet instanceof Message) {
				Message message = (Message) packet;			
			if(message.getType().equals(Message.Type.expansion5)||message.getType().equals(Message.Type.expansion7))
			{                 
				// Set for both reply types, which is what the wakeLockTask timer checks to decide
				// that the connection is alive.
				isreturn=true;
				 Gson gson=new Gson();
				 List<Message> list=new ArrayList<Message>();
				 List<Murp_LimitOfflineMessage> listmessage= gson.fromJson(message.getBody(),new TypeToken<List<Murp_LimitOfflineMessage>>(){}.getType());	
			     for(int i=0;i<listmessage.size();i++)
			     {
                 Murp_LimitOfflineMessage m=listmessage.get(i);
					try {
						// A fresh namespace-aware parser is made for each stanza, so a failure in
						// one stanza ends only that stanza's loop. The catches below print it and
						// the for loop goes on to the next element.
						XmlPullParser parser = XmlPullParserFactory.newInstance()
	                          .newPullParser();
	                  parser.setFeature(
	                          XmlPullParser.FEATURE_PROCESS_NAMESPACES,
	                          true);
	                  parser.setInput(new StringReader(m.getStanza()));
	                  int eventType = parser.getEventType();
	                  while (eventType != XmlPullParser.END_DOCUMENT) {
	                      if (eventType == XmlPullParser.START_TAG) {
	                          if (parser.getName().equals("message")) {
	                        	 // PacketParserUtils.parseMessage reads the whole message element.
	                        	 // iq and presence elements are only logged. An error element
	                        	 // throws XMPPException, which the generic catch below handles.
	                        	 Packet m1= PacketParserUtils.parseMessage(parser);
	                        	 if(m1!=null)
	                        	 {
		                        	 if(message.getType().equals(Message.Type.expansion5))
		                        	 {                 
		                        		  ParseMessage((Message) m1);
		                        	 }else if(message.getType().equals(Message.Type.expansion7)){
		                        		 list.add((Message)m1);
		                        	 }
	                        	 }
	                          } else if (parser.getName().equals("iq")) {
	                            Custom_Test.Log("iq", parser.toString(), -1);
	                          } else if (parser.getName().equals("presence")) {
	                            Custom_Test.Log("Presence", parser.toString(), -1);
	                          } else if (parser.getName().equals("error")) {
	                              throw new XMPPException(
	                                      PacketParserUtils.parseStreamError(parser));
	                          }
	                      } else if(eventType == XmlPullParser.END_TAG){
	                    	  if (parser.getName().equals("stream")) {//The stream has been closed.
	 								Custom_Test.Log("断开连接", "connection.disconnect();", -1);
	                          }  
	                      }
	                      
	                      eventType = parser.next();
	                  }
					} catch (XmlPullParserException xppe) {
						xppe.printStackTrace();
					}catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
              // expansion7 messages are written in one MessageGroupHistory_Put call after all
              // stanzas are parsed. Task 18 is then queued with the group screen's current page
              // and group id, and it is skipped when no message was parsed.
              if(message.getType().equals(Message.Type.expansion7))
              {   
            	  if(list!=null&&list.size()>0)
            	  {
            		   murpSQLiteTools.MessageGroupHistory_Put(context,list);
						HashMap<String, Integer> tparam = new HashMap<String, Integer>();
						tparam.put("nowpage", MURP_Interflow_From_Group.nowpage);	
						tparam.put("tobid", MURP_Interflow_From_Group.mbid);	
						MURP_Task task1 = new MURP_Task(18, tparam);
						MURP_Main_Service.newTask(task1);
            	  }
            	   
              }
			}
			else{
				ParseMessage(message);
		     }
			}

		}
	}

	/**
	 * True only when the top task's top activity is the group chat screen, comparing lowercased
	 * class names. Any failure, such as an empty task list, yields false.
	 */
	private boolean isInLauncherByTalk() {
		boolean isLauncher = false;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo cinfo = rti.get(0);
			String currentClassName = cinfo.topActivity.getClassName().trim().toLowerCase(); // 当前activity的详细类名

			String launcherClassName = MURP_Interflow_From_Group.class.getName().toLowerCase(); // 群组交流页面的详细类名

			isLauncher = currentClassName.equals(launcherClassName);
		} catch (Exception e) {
		}
		return isLauncher;
	}

	/**
	 * Looks through at most 30 running services for MURP_Main_Service by class name. It returns
	 * false if the service is not among them or if the lookup throws.
	 */
	private boolean isInLauncherByMsgService() {
		boolean IsAlive = false;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> mServiceList = am.getRunningServices(30);
			for (int i = 0; i < mServiceList.size(); i++) {
				if (MURP_Main_Service.class.getName().equals(mServiceList.get(i).service.getClassName())) {
					IsAlive = true;
					break;
				}
			}

		} catch (Exception e) {
		}
		return IsAlive;
	}

	/**
	 * True only when the personal chat screen is the top activity; any failure yields false.
	 */
	private boolean isHeadLineByTalk() {
		boolean blnReturn = false;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo cinfo = rti.get(0);
			String currentClassName = cinfo.topActivity.getClassName().trim().toLowerCase();
			String HeadLineName = MURP_Interflow_From_Personal.class.getName().toLowerCase();

			blnReturn = currentClassName.equals(HeadLineName);
		} catch (Exception e) {
		}
		return blnReturn;
	}

	/**
	 * True only when the group chat screen is the top activity; any failure yields false.
	 */
	private boolean isHeadLineByTalkgroup() {
		boolean blnReturn = false;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo cinfo = rti.get(0);
			String currentClassName = cinfo.topActivity.getClassName().trim().toLowerCase();
			String HeadLineName = MURP_Interflow_From_Group.class.getName().toLowerCase();
			blnReturn = currentClassName.equals(HeadLineName);
		} catch (Exception e) {
		}
		return blnReturn;
}
	/**
	 * count(bid) returns one row, so the loop reads that single value. The cursor is closed before
	 * the text is parsed, and any non-zero count returns true.
	 */
	private boolean Isgroup()
	{
		String sql = "select count(bid) from murp_groupbase ";
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
		Cursor cursor = db.rawQuery(sql, null);
		String groupfocuscount = "";
		cursor.moveToFirst();
		while (cursor.isAfterLast() == false) {
			groupfocuscount = cursor.getString(0);
			cursor.moveToNext();
		}
		cursor.close();		
		if((Integer.parseInt(groupfocuscount)!=0)){
			return true;
		}
		return false;
	}
	/**
	 * Keeps one murp_friend row per contact id. An existing row gets the latest message text in
	 * intr and its time in Stime. A new contact is inserted with its name and a msgcount of 0.
	 */
	public void CheckByToumcid(SQLiteDatabase db, int umcid, String bname, String content, String time, Context con) {
		String sql = "select * from murp_friend where bid = " + umcid;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() > 0) {
			sql = "update murp_friend set intr = ? , Stime = ? where bid = ?";
			db.execSQL(sql, new Object[] { content, time, umcid });
			Custom_Test.Log("修改最近交流朋友", sql);
		} else {
			Custom_Test.Log("已经插入最近交流朋友", "只需更新朋友状态");
			ContentValues values1 = new ContentValues();
			values1.put("bid", umcid);
			values1.put("bname", bname);
			values1.put("intr", content);
			values1.put("Stime", time);
			values1.put("msgcount", 0);
			db.insert("murp_friend", null, values1);
			values1.clear();
		}
		cursor.close();
	}
	private void ParseMessage(Message message)
	{
				// Dispatches on message type. chat, groupchat and expansion9 are stored as
				// conversation messages; expansion3 marks a sent message delivered; webchat stores
				// a school notice; error is logged; expansion6 replaces the group list; expansion8
				// and expansion4 handle group offline messages. Any exception in any branch is
				// caught and written out through Custom_String.saveString together with the
				// message.
				try {
				Custom_Test.Log("MessageListener toXML = ", message.toXML(),-1);

				if (message.getType().equals(Message.Type.chat) || message.getType().equals(Message.Type.groupchat) || message.getType().equals(Message.Type.expansion9)) {
					// t[0] is used below as this user's numeric id and, for chats, f[0] as the
					// sender's numeric id. Both go through Integer.parseInt, so a non-numeric id
					// throws and ends in the outer catch.
					String[] f = Custom_String.splitgroupsname(message.getFrom());
					String[] t = Custom_String.splitgroupsname(message.getTo());
					
					SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
					// The jabber:x:delay extension carries the original send time of a delayed
					// message. Using it keeps offline messages in their true order, and live
					// messages fall back to the current time.
					DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
					Date date;
					if (inf != null)
						date = inf.getStamp();
					else
						date = new Date();
					String[] f1;
					// f1[0] becomes the stored sender name and f1[1] is matched against bmsgID for
					// the user's own messages. Without a subject, a fixed name with an empty id is
					// used.
					if (message.getSubject() == null) {
						f1 = new String[] { "神秘的来访者", "" };
					} else
						f1 = Custom_String.splitsname(message.getSubject());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String dateString = sdf.format(date);
					ContentValues values1 = new ContentValues();
					values1.put("umcid", Integer.parseInt(t[0]));
					// Personal chat rows start at bstate 1 with group 0 and are marked read when
					// the personal chat screen is on top. An expansion9 message matches neither
					// this branch nor the groupchat one, so its row holds only the fields added
					// after the groupchat block, and it takes the group update below with an empty
					// groupid.
					if (message.getType().toString().equals("chat")) {
						values1.put("messagetype", "person");
						values1.put("btype", 0);
						values1.put("bstate", 1);
						values1.put("groupid", 0);
						values1.put("sendumcid", Integer.parseInt(f[0]));
						if (isHeadLineByTalk())
							values1.put("isread", 1);
						else
							values1.put("isread", 0);
					}
					String groupid = "";
					if (message.getType().toString().equals("groupchat")) {
						// The sender's id is the third "/"-separated segment of f[1]. The local
						// group id is then looked up by the group name in f[0] and stays empty
						// when no group matches.
						String sendumcid = f[1].split("/")[2];
						String sql = "select bid from murp_groupbase where groupname=?";
						Cursor cursor = db.rawQuery(sql, new String[] { f[0] });
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							groupid = cursor.getString(0);
						}
						String[] from = Custom_String.splitsname(message.getFrom());
						values1.put("dataid", Custom_String.NullToNumber(from[3]));
						if (isHeadLineByTalkgroup()) {
							values1.put("isread", 1);
						} else
							values1.put("isread", 0);
						// When the sender is this user, the row already exists locally. It is
						// marked delivered (bstate 1) with the server's dataid, matched on bmsgID
						// = f1[1], the group summary is updated and task 17 is queued. The early
						// return skips the insert, the receipt and the notification.
						if (sendumcid.equals(Integer.toString(MURP_Main_Service.umcid))) {
							sql = "update murp_messagecontent set bstate=1,dataid=? where bmsgID=?";
							db.execSQL(sql, new Object[] { Custom_String.NullToNumber(from[3]), f1[1] });
							sql = "update murp_groupbase set Stime = ? ,intr = ?  where bid = ?";
							db.execSQL(sql, new Object[] { dateString, message.getBody(), groupid });
							HashMap<String, Integer> tparam = new HashMap<String, Integer>();
							tparam.put("nowpage", MURP_Interflow_From_Group.nowpage);
							tparam.put("tobid", MURP_Interflow_From_Group.mbid);
							MURP_Task task1 = new MURP_Task(17, tparam);
							MURP_Main_Service.newTask(task1);
							return;
						}
						values1.put("messagetype", "group");
						values1.put("btype", 0);
						values1.put("bstate", 0);
						values1.put("groupid", groupid);
						values1.put("sendumcid", sendumcid);
					}
					values1.put("messagecontent", message.getBody());
					values1.put("sendtime", dateString);
					values1.put("sendname", f1[0]);
					db.insert("murp_messagecontent", null, values1);
					values1.clear();
					if (message.getType().toString().equals("chat"))
						CheckByToumcid(db, Integer.parseInt(f[0]), f1[0], message.getBody(), dateString, context);
					else {
						String sql = "update murp_groupbase set intr = ? , Stime = ? where bid = ?";
						db.execSQL(sql, new Object[] { message.getBody(), dateString, groupid });
						Custom_Test.Log("修改最近交流群组", sql);
					}
					// Sends a receipt of type expansion3 whose body is the received packet id. An
					// incoming receipt of that type is handled by the expansion3 branch below,
					// which sets bstate 1 on the row whose bmsgID equals the body.
					Message pakce=new Message();
					pakce.setFrom(t[0]);
					pakce.setType(Message.Type.expansion3);
					pakce.setBody(message.getPacketID());
					XmppConnection.getConnection().sendPacket(pakce);
					if (isHeadLineByTalk()) {
						// ISSOUND -1 means the setting has not been loaded yet. It is read once
						// from saved content, and 0 then plays the system notification sound.
						if(MURP_Task.ISSOUND==-1)
						{
							MURP_Task.ISSOUND=Integer.parseInt(MURP_Save_Content.getisSound(context));
							}
						if(MURP_Task.ISSOUND==0)
						{
							// Settings.System.NOTIFICATION_SOUND holds the URI string of the
							// user's notification sound. prepare() is synchronous, and an
							// IOException only skips the sound.
							String str = Settings.System.getString(context.getContentResolver(), Settings.System.NOTIFICATION_SOUND);
							MediaPlayer player = new MediaPlayer();

							try {
								player.setDataSource(str);
								player.prepare();
								player.start();
							} catch (IOException e1) {
								e1.printStackTrace();
								Custom_Test.Log("播放系统提示音错误", e1.getMessage(),-1);
							}
						}
						HashMap<String, Integer> tparam = new HashMap<String, Integer>();
						tparam.put("nowpage", 1);
						tparam.put("tomcid", Integer.parseInt(f[0]));
						MURP_Task task1 = new MURP_Task(13, tparam);
						MURP_Main_Service.newTask(task1);
					}
					else {
						// When the user is not on the personal chat screen, MURP_Main_Service is
						// started if it is not running, since the follow-up tasks go through it.
						// Then a notification with id 0 is shown, and the lists are refreshed with
						// task 83 plus task 117 for chats or task 17 for groups.
						if(!isInLauncherByMsgService())
						{
						Intent it =new Intent(context,MURP_Main_Service.class);
						context.startService(it);
						}
						// Notification ids in this class are 0 for chat, 1 for group messages and
						// 2 for school notices. A new notification with the same id replaces the
						// one still showing.
						notification(R.id.radio_button3,"您有新的消息,请在学习交流中查看！",0);
						HashMap<String, Integer> tparam = new HashMap<String, Integer>();
						tparam.put("nowpage", MURP_Interflow.groupnowpage);
					    MURP_Task task1 = new MURP_Task(83, tparam);
						MURP_Main_Service.newTask(task1);
						if(message.getType().toString().equals("chat"))
						{	
							MURP_Task task3 = new MURP_Task(117, tparam);
							MURP_Main_Service.newTask(task3);
						}else{
							HashMap<String, Integer> tparam2 = new HashMap<String, Integer>();
							tparam2.put("nowpage", MURP_Interflow_From_Group.nowpage);	
							tparam2.put("tobid", MURP_Interflow_From_Group.mbid);	
							MURP_Task task2 = new MURP_Task(17, tparam2);
							MURP_Main_Service.newTask(task2);
						}
					}
				} else if (message.getType().equals(Message.Type.expansion3)) {
					SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
					String sql = "update murp_messagecontent set bstate=1 where bmsgID=?";
					db.execSQL(sql, new Object[] { message.getBody() });
					if (isHeadLineByTalk()) {
						String[] f = Custom_String.splitgroupsname(message.getFrom());
						HashMap<String, Integer> tparam = new HashMap<String, Integer>();
						tparam.put("nowpage", 1);
						tparam.put("tomcid", Integer.parseInt(f[0]));
						MURP_Task task1 = new MURP_Task(13, tparam);
						MURP_Main_Service.newTask(task1);
					}
				} else if (message.getType().equals(Message.Type.webchat)) {//学校通知
					Custom_String.saveString("收到学校通知", " Message to XML = ", message.toXML() + "\n ");
					Gson gson = new Gson();
					SchoolExtensionPacket sp = gson.fromJson(message.getBody(), SchoolExtensionPacket.class);
					MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
					boolean isput = murpSQLiteTools.MessageContentSchool_Put(context, sp);
					if (isput) {
						Message pakce = new Message();
						pakce.setFrom(Integer.toString(MURP_Main_Service.umcid));
						pakce.setType(Message.Type.webreply);
						pakce.setBody(Integer.toString(sp.getConid()));
						XmppConnection.getConnection().sendPacket(pakce);
						notification(R.id.radio_button2, "您有新的通知,请在通知中心查看！", 2);
						HashMap<String, Integer> tparam = new HashMap<String, Integer>();
						MURP_Task task3 = new MURP_Task(119, tparam);
						MURP_Main_Service.newTask(task3);
						HashMap<String, Integer> tparam2 = new HashMap<String, Integer>();
						tparam2.put("pagenow", 1);
						MURP_Task task2 = new MURP_Task(85, tparam2);
						MURP_Main_Service.newTask(task2);
					}
				} else if (message.getType().equals(Message.Type.error)) {
					Custom_Test.Log("服务器错误信息" + message.toXML(), "Error = "+message.getError(),-1);
				} else if (message.getType().equals(Message.Type.expansion6)) {
					// Stores the group list from the JSON body when it is non-empty. Then
					// saveSqliteTime(context, 0) is called and task 83 for page 1 is queued,
					// whether or not any groups came.
					Custom_Test.Log("群组列表 ", "getBody = "+message.getBody(),-1);
					Gson gson = new Gson();
					List<Murp_GroupState> listgroup = (List<Murp_GroupState>) gson.fromJson(message.getBody(),
							new TypeToken<List<Murp_GroupState>>() {
							}.getType());
					if (listgroup != null && listgroup.size() > 0) {
						MURP_SQLite_Tools murpSQLiteTools = new MURP_SQLite_Tools();
						murpSQLiteTools.Group_Put(context, listgroup);
					}
					MURP_Save_Sqlite_Time.saveSqliteTime(context, 0);
					HashMap<String, Integer> tparam = new HashMap<String, Integer>();
					tparam.put("nowpage", 1);
					MURP_Task task1 = new MURP_Task(83, tparam);
					MURP_Main_Service.newTask(task1);
				} else if (message.getType().equals(Message.Type.expansion8)) {
					// Here f[0] is the group id itself, used as bid and parsed as an int. Messages
					// whose from splits into one part are ignored. The group summary is updated
					// first, and its failure is only logged.
					String[] f = Custom_String.splitgroupsname(message.getFrom());
					String[] t = Custom_String.splitgroupsname(message.getTo());
					Custom_Test.Log("群组离线消息 ", "from = " +message.getFrom()+" to =" + t[0],0);
					String[] from = Custom_String.splitsname(message.getFrom());
					String[] f1;
					if (message.getSubject() == null) {
						f1 = new String[] { "神秘的来访者", "" };
					} else
						f1 = Custom_String.splitsname(message.getSubject());
					if (f.length > 1) {
						SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
						DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
						Date date;
						if (inf != null)
							date = inf.getStamp();
						else
							date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String dateString = sdf.format(date);
						try {
							String sql = "update murp_groupbase set Stime = ? ,intr = ?  where bid = ?";
							db.execSQL(sql, new Object[] { dateString, message.getBody(), f[0] });
						} catch (Exception e) {
							Custom_Test.Log("当前页面群组回执报错 = ", e.toString());
						}
						// The sender id is the first part of from[2]. For the user's own message,
						// only the local row's bstate and dataid are updated. Anyone else's
						// message is inserted unread and raises notification 1.
						String sendumcid = Custom_String.splitgroupsname(from[2])[0];
						if (sendumcid
								.equals(Integer.toString(MURP_Main_Service.umcid))) {
							Custom_Test.Log("自己发送消息的回执", "自己发送消息的回执="+f1[1]);
							try {
								String sql = "update murp_messagecontent set bstate=1,dataid=? where bmsgID=?";
								db.execSQL(sql, new Object[] { Custom_String.NullToNumber(from[3]), f1[1] });
							} catch (Exception e) {
								Custom_Test.Log("当前页面群组回执报错 = ", e.toString());
							}
						}else{
							Custom_Test.Log("群组消息", "from = " +f[0]+" to =" + t[0]);
							ContentValues values1 = new ContentValues();
							values1.put("umcid", MURP_Main_Service.umcid);
							values1.put("messagetype", "group");
							values1.put("messagecontent", message.getBody());
							values1.put("sendtime", dateString);
							values1.put("sendumcid", Integer.parseInt(sendumcid));
							values1.put("groupid", Integer.parseInt(f[0]));
							values1.put("btype", 0);
							values1.put("dataid", Custom_String.NullToNumber(from[3]));
							values1.put("isread", 0);
							values1.put("sendname", f1[0]);
							db.insert("murp_messagecontent", null, values1);
							values1.clear(); 
							Custom_Test.Log("群组消息入库 ", "conid = " + from[2]);
							notification(R.id.radio_button3, "您有新的群组消息,请在学习交流中查看！", 1);
						}
						// If the group screen is on top, showing this same group on page 1, only
						// that conversation is refreshed with task 17. Otherwise the group list
						// and the message list are refreshed with tasks 83 and 117.
						if (isInLauncherByTalk() && MURP_Interflow_From_Group.mbid == Integer.parseInt(f[0])
								&& MURP_Interflow_From_Group.nowpage == 1) {
							HashMap<String, Integer> tparam = new HashMap<String, Integer>();
							tparam.put("nowpage", MURP_Interflow_From_Group.nowpage);
							tparam.put("tobid", MURP_Interflow_From_Group.mbid);
							MURP_Task task1 = new MURP_Task(17, tparam);
							MURP_Main_Service.newTask(task1);
						} else {
							HashMap<String, Integer> tparam = new HashMap<String, Integer>();
							MURP_Task task1 = new MURP_Task(83, tparam);
							tparam.put("nowpage", MURP_Interflow.groupnowpage);
							MURP_Main_Service.newTask(task1);
							MURP_Task task2 = new MURP_Task(117, tparam);
							MURP_Main_Service.newTask(task2);
						}
					}
				} else if (message.getType().equals(Message.Type.expansion4)) {
					String[] f = Custom_String.splitgroupsname(message.getFrom());
					String[] t = Custom_String.splitgroupsname(message.getTo());
					Custom_Test.Log("群组离线提醒 ", "from = " +message.getFrom()+" to =" + t[0],0);
					String[] from = Custom_String.splitsname(message.getFrom());
					String[] f1;
					if (message.getSubject() == null) {
						f1 = new String[] { "神秘的来访者", "" };
					} else
						f1 = Custom_String.splitsname(message.getSubject());
					if (f.length > 1) {
						SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
						DelayInformation inf = (DelayInformation) message.getExtension("x", "jabber:x:delay");
						Date date;
						if (inf != null)
							date = inf.getStamp();
						else
							date = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String dateString = sdf.format(date);
						try {
							String sql = "update murp_groupbase set Stime = ? ,intr = ? ,msgcount = ? where bid = ?";
							db.execSQL(sql, new Object[] { dateString, message.getBody(), "1", f[0] });
						} catch (Exception e) {
							Custom_Test.Log("当前页面群组回执报错 = ", e.toString());
						}
						String sendumcid = Custom_String.splitgroupsname(from[2])[0];
						if (sendumcid
								.equals(Integer.toString(MURP_Main_Service.umcid))) {
							Custom_Test.Log("自己发送消息的回执", "自己发送消息的回执="+f1[1]);
							try {
								String sql = "update murp_messagecontent set bstate=1,dataid=? where bmsgID=?";
								db.execSQL(sql,new Object[]{Custom_String.NullToNumber(from[3]),f1[1]});
							} catch (Exception e) {
								Custom_Test.Log("当前页面群组回执报错 = ", e.toString());
							}
						}else{
							notification(R.id.radio_button3, "您有新的群组消息,请在学习交流中查看！", 1);
						}
						if (isInLauncherByTalk() && MURP_Interflow_From_Group.mbid == Integer.parseInt(f[0])
								&& MURP_Interflow_From_Group.nowpage == 1) {
							HashMap<String, Integer> tparam = new HashMap<String, Integer>();
							tparam.put("nowpage", MURP_Interflow_From_Group.nowpage);
							tparam.put("tobid", MURP_Interflow_From_Group.mbid);
							MURP_Task task1 = new MURP_Task(17, tparam);
							MURP_Main_Service.newTask(task1);
						} else {
							HashMap<String, Integer> tparam = new HashMap<String, Integer>();
							MURP_Task task1 = new MURP_Task(83, tparam);
							tparam.put("nowpage", MURP_Interflow.groupnowpage);
							MURP_Main_Service.newTask(task1);
							MURP_Task task2 = new MURP_Task(117, tparam);
							MURP_Main_Service.newTask(task2);
						}
					}
				}
			} catch (Exception e) {
				Custom_String.saveString("ParseMessage", message.toString(),e.toString());
			}
	}
	private void notification(int index, String text, int notification_id) {
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context rather than an activity. MAININDEX is set to the tab id passed in before the
		// notification is posted.
		Intent messageIntent = new Intent(context, MURP_Main.class);
		messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		MURP_Task.MAININDEX = index;

		Notification GroupNotification = new Notification();
		GroupNotification.icon = R.drawable.icon;
		GroupNotification.tickerText = context.getString(R.string.app_name) + "新消息";
		
		// The sound setting is loaded once when still -1. 0 gives vibration plus the default
		// sound, 1 gives vibration only, and any other value leaves no defaults. FLAG_AUTO_CANCEL
		// removes the notification when it is tapped.
		if(MURP_Task.ISSOUND==-1)
		{
			MURP_Task.ISSOUND=Integer.parseInt(MURP_Save_Content.getisSound(context));
		}
		
		if(MURP_Task.ISSOUND==0)
		{

			GroupNotification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
		}else if(MURP_Task.ISSOUND==1)
		{
			GroupNotification.defaults = Notification.DEFAULT_VIBRATE;
		}
		GroupNotification.flags = Notification.FLAG_AUTO_CANCEL;
		messageNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification uses request code 1 and the same intent to MURP_Main. Tapping any of
		// them opens the main screen with the tab stored in MAININDEX.
		PendingIntent messagePendingIntent1 = PendingIntent.getActivity(context, 1, messageIntent, 0);
		GroupNotification.setLatestEventInfo(context, context.getString(R.string.app_name), text,
				messagePendingIntent1);
		messageNotificationManager.notify(notification_id, GroupNotification);
	}	
}
