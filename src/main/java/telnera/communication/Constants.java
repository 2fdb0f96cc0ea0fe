/*
 * Central store for the Intent extra keys and SharedPreferences keys used across the app, together
 * with mutable static fields that act as shared state between the chat screen,
 * NotificationReceiver and ReconnectionThread. The chat fields (isChating, now_recv_name,
 * now_recv_username, exitTextChatContent) decide whether an incoming message is shown in the open
 * chat or raised as a notification. xmppManager, isonline and login_username are read by the
 * receiver and the reconnect thread. The static helpers format the current time, decode bitmaps,
 * read a stream fully into memory, and obtain or track a GPS position kept in the private
 * gpsString field.
 */
package telnera.communication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.EditText;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {

	//程序的名字和版本号
	public static final String client_app_name = "MURP_XMPP_v0.0.1";
	public static final String client_version = "0.0.1";
	
	//Android系统的设备码
	public static final String DEVICE_ID = "DEVICE_ID";
    //模拟器设备码固定值
    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
    
    //本客户端配置文件
    public static final String shared_preference_name = "client_preferences";
    
    //服务器上的Web Server端口号
    public static final String server_web_port = "18088";
    
	// XMPP服务器地址、端口及密码
	public static final String XMPP_USERNAME = "1";
	public static final String XMPP_PASSWORD = "PASSWORD_PLACEHOLDER";
	public static final int xmpp_port = 5222;
	/**
	 * xmpp_host, server_project_name and http_base_url are independent non-final fields;
	 * http_base_url is its own literal, so changing the host or project name at run time does not
	 * change it.
	 */
	public static String xmpp_host = "203.0.113.61";
	public static String server_project_name = "MURPXMPP";
	public static String http_base_url = "http://203.0.113.61:18088/MURPXMPP/";
	
	//更新客户端的下载地址
	public static String client_download_url = "";
	
	// 百度地图服务器API Key
	public static final String api_key = "YOUR_API_KEY";
	
	//是否处于聊天状态
	public static boolean isChating = false;
	//当前正在聊天的对象的姓名与useranme
	public static String now_recv_name = null;
	/**
	 * Read by NotificationReceiver together with isChating: an incoming message is appended to the
	 * open chat only when this equals the sender's username.
	 */
	public static String now_recv_username = null;
	//聊天内容框中的EditText组件
	public static EditText exitTextChatContent = null;
	//登录用户的username
	public static String login_username = null;
	
	
	//全局ProgressDialog对象
	public static ProgressDialog progressDialog = null;
	//下载图片的输入流、Bitmap对象及字节数据
	public static BufferedInputStream downloadImageBufferedInputStream = null;
	public static Bitmap downloadImageBitmap = null;
	public static byte[] downloadImageByte = null;


	/**
	 * NotificationReceiver sends receipts through this manager and ReconnectionThread takes its
	 * context for the network check, so it must be assigned before either of them runs.
	 */
	public static XmppManager xmppManager = null;
	/**
	 * When false, ReconnectionThread keeps looping and sleeping but makes no connection attempts.
	 */
	public static boolean isonline = true;//在线标志

	//主Activity
    public static final String MAIN_ACTIVITY = "MAIN_ACTIVITY";
	//是否快捷启动参数
	public static final String IS_SHORTCUT="IS_SHORTCUT";
	//是否快捷启动、不再询问对话框
	public static final String IS_SHORTCUT_NEVER_WARN="IS_SHORTCUT_NEVER_WARN";
	//传递上一活动的参数
	public static final String FROM_WHICH_ACTIVITY="FROM_WHICH_ACTIVITY";
	public static final String FROM_WHICH_PRO_ACTIVITY = "FROM_WHICH_PRO_ACTIVITY";
    //在GPS组件有效时，存储最终利用GPS得到的经纬度
	private static String gpsString = null;
	//BroadcastReceiver
	public static final String MURP_Broadcast_Receiver = "com.garrotec.student.u10697.MURP_Broadcast_Receiver";
	//NotificationService
	public static final String NotificationService = "com.garrotec.student.u10697.NotificationService";
	//MURP_Main_Service
	public static final String MURP_Main_Service = "com.garrotec.student.u10697.MURP_Main_Service";
	//MURP_Auto_Meg_Service
	public static final String MURP_Auto_Meg_Service = "com.garrotec.student.u10697.MURP_Auto_Meg_Service";
        //MURP_Notification
        public static final String MURP_Notification = "com.garrotec.student.u10697.MURP_Notification";
    //MURP_Notification_JXAP
	public static final String MURP_Notification_JXAP = "com.garrotec.student.u10697.MURP_Notification_JXAP";
    
	//发送Notification与ApiKey、Username、姓名、DataId、Message、GPS、URI
	public static final String ACTION_SHOW_NOTIFICATION_CONTENT = "communication.SHOW_NOTIFICATION";
	/**
	 * Extra keys that NotificationReceiver.onReceive reads from an
	 * ACTION_SHOW_NOTIFICATION_CONTENT broadcast.
	 */
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
	public static final String NOTIFICATION_SEND_USERNAME = "NOTIFICATION_SEND_USERNAME";
	public static final String NOTIFICATION_SEND_NAME = "NOTIFICATION_SEND_NAME";
	public static final String NOTIFICATION_DATA_ID = "NOTIFICATION_DATA_ID";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_GPS = "NOTIFICATION_GPS";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	public static final String NOTIFICATION_TIME = "NOTIFICATION_TIME";
	public static final String NOTIFICATION_HAVE_IMAGE = "NOTIFICATION_HAVE_IMAGE";
	//通知接收者
	public static final String NOTIFICATION_RECEIVER = "NOTIFICATION_RECEIVER";
	public static final String NOTIFIER = "NOTIFIER";
	//取消Notification的事件
	public static final String ACTION_NOTIFICATION_CLICKED_CONTENT = "communication.NOTIFICATION_CLICKED";
	public static final String ACTION_NOTIFICATION_CLEARED_CONTENT = "communication.NOTIFICATION_CLEARED";
	
	//接收数据的ID
	public static final String RECVED_DATA_ID = "RECVED_DATA_ID";
	//发送数据的ID
	public static final String SENDED_ID = "SENDED_ID";
	//数据接收者及信息
	public static final String RECV_USERNAME = "RECV_USERNAME";
	public static final String RECV_NAME = "RECV_NAME";
	public static final String RECV_MESSAGE = "RECV_MESSAGE";
	
	//发送的附带的Message
	public static final String SEND_MESSAGE = "SEND_MESSAGE";
	//发送的附带的Uri
	public static final String SEND_URI = "SEND_URI";

	
	//服务器的IP地址或者域名和端口号
	public static final String XMPP_HOST = "XMPP_HOST";
	public static final String XMPP_PORT = "XMPP_PORT";
	//服务器的APIKey
	public static final String API_KEY = "API_KEY";
	
	//推送通知的智能图标
	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
	//接收通知的相关配置，是否选择响铃、震动、Toast显示、不再询问GPS
	public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";
	/**
	 * Preference keys; when a key is absent, NotificationReceiver treats sound and vibrate as on
	 * and toast as off, and isChatEnabled treats chat as off.
	 */
	public static final String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";
	public static final String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";
	public static final String IS_GPS_NEVER_WARN = "IS_GPS_NEVER_WARN";
	public static final String SETTINGS_CHAT_ENABLED = "SETTINGS_CHAT_ENABLED";
	public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";
	public static final String SETTINGS_GPS_ENABLED = "SETTINGS_GPS_ENABLED";
	public static final String SETTINGS_NEVER_WARN = "SETTINGS_NEVER_WARN";
	//聊天对象的用户名和姓名
	public static final String CHAT_WITH_USERNAME = "CHAT_WITH_USERNAME";
	public static final String CHAT_WITH_NAME = "CHAT_WITH_NAME";
	
	//程序登陆页面的保存密码、自动登录CheckBox
	public static final String CHECK_BOX_KEEP_PASSWORD = "CHECK_BOX_KEEP_PASSWORD";
	public static final String CHECK_BOX_AUTO_LOGIN = "CHECK_BOX_AUTO_LOGIN";
	//在登陆页面进入注册用户页面
	public static final String REG_ACTIVITY = "REG_ACTIVITY";
	//拉取用户列表的页面
	public static final String TO_SEND_GET_USER_LIST_ACTIVITY = "TO_SEND_GET_USER_LIST_ACTIVITY";
	//聊天记录详情页面
	public static final String CHAT_RECORD_DETAIL_FROM_LIST_ACTIVITY = "CHAT_RECORD_DETAIL_FROM_LIST_ACTIVITY";
	//接收、发送数据的列表与详情页面
	public static final String RECVED_LIST_ACTIVITY = "RECVED_LIST_ACTIVITY";
	public static final String RECVED_DETAIL_ACTIVITY = "RECVED_DETAIL_ACTIVITY";
	public static final String SENDED_LIST_ACTIVITY = "SENDED_LIST_ACTIVITY";
	public static final String SENDED_DETAIL_ACTIVITY = "SENDED_DETAIL_ACTIVITY";
	//回调Activity的包名与类名
	public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";
	public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";
	
	/**返回当前的系统时间*/
	public static String getNowDataTime() {
		// 定义一个日期格式，并初始化
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//获取当前系统的时间
		Date curDate = new Date(System.currentTimeMillis());
		// The pattern always yields 19 characters with the time of day starting at index 11, which
		// NotificationReceiver relies on when it takes substring(11) to show HH:mm:ss.
		return formatter.format(curDate);
	}
	
	/** 查询配置中是否启用聊天 */
	public static boolean isChatEnabled(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				Constants.shared_preference_name, Context.MODE_PRIVATE);
		// A missing key reads as false, so chat stays off until the setting has been saved as
		// true.
		return sharedPrefs.getBoolean(Constants.SETTINGS_CHAT_ENABLED, false);
	}
	
	/**
	 * 根据一段byte数组加载一个Bitmap对象
	 * 参数byte[] bytedata：输入的byte数组
	 * 参数Options opts：解析参数
	 * 返回结果：一个Bitmap对象
	 */
    public static Bitmap getImageFromBytes(byte[] bytedata, BitmapFactory.Options opts) {
		// A null array returns null without decoding; BitmapFactory also returns null when the
		// bytes are not a decodable image.
		if (bytedata != null) {
			if (opts != null) {
				// opts lets the caller control decoding, for example inJustDecodeBounds to read
				// only the dimensions or inSampleSize to downscale.
				return BitmapFactory.decodeByteArray(bytedata, 0, bytedata.length, opts);				
			} else {
				// 将字节数组bytedata，初始化为一个Bitmap对象
				return BitmapFactory.decodeByteArray(bytedata, 0, bytedata.length);
			}
		}
		
		return null;
	}
	
    /***
     * 读取输入流的全部字节并关闭流
     * */
    public static byte[] readStream(InputStream inStream) throws Exception{  
        // Reads 1024-byte chunks until read returns -1 at end of stream and gathers them in
        // memory, so the whole content must fit in the heap.
        byte[] buffer = new byte[1024];  
        int len = -1;  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        while( (len=inStream.read(buffer)) != -1){  
           outStream.write(buffer, 0, len);  
        }  
        byte[] data = outStream.toByteArray();  
        outStream.close();  
        // The caller's stream is consumed and closed here after a complete copy, so it cannot be
        // reused.
        inStream.close();  
    return data;  
    } 
    
    //位置管理器
  	private static LocationManager locManager = null;
  	//当前注册的GPS监听器
  	private static LocationListener gpsListener = null;
  	//若GPS组件有效，且条件满足，则启动该方法
  	public static String getGps(Context context) {
  		// The manager is kept in a static field because the listener's onProviderEnabled callback
  		// reads it later.
  		locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  		// Seeds the result from the cached last fix so the call can return at once; with no cached
  		// fix the result is an empty string.
  		Location location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
  		gpsString = updateGps(location);
  		
  		//启动GPS滴答（即最小更新时间）为3000，移动距离为8，用匿名Listener类加载GPS动态变化信息
  		if (gpsListener != null) {
  			// Removing the earlier listener keeps at most one listener registered across repeated
  			// calls.
  			locManager.removeUpdates(gpsListener);
  		}
  		// Updates come at most every 3000 ms and only after 8 metres of movement; this overload
  		// delivers callbacks on the calling thread's Looper, so the caller must run on a Looper
  		// thread.
  		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 8, 
  				gpsListener = new LocationListener() {
  					public void onLocationChanged(Location location) {
  						//监听到GPS发生变化，则获取最新的Location对象，用来初始化经纬度
  						gpsString = updateGps(location);
  					}
  					public void onProviderDisabled(String provider) {
  						// Disabling the provider clears the stored position to an empty string.
  						gpsString = updateGps(null);
  					}
  					public void onProviderEnabled(String provider) {
  						// Re-enabling the provider re-seeds the position from the cached last fix,
  						// which may be null and then gives an empty string.
  						gpsString = updateGps(locManager.getLastKnownLocation(provider));
  					}
  					public void onStatusChanged(String provider, int status, Bundle extras) {
  						
  					}
  		});
  		
  		// Returns the value taken from the cached fix; later fixes only update gpsString and are
  		// seen by the next call.
  		return gpsString;
  	}

  	/**根据Location对象生成“经度,纬度”字符串，15为字符串截取长度*/
  	private static String updateGps(Location newLocation) {
  		if (newLocation != null) {
  			// Longitude comes first; for example, a longitude of 116.39741234567891 is cut to
  			// 116.39741234567, which is 15 characters.
  			return mySubString(String.valueOf(newLocation.getLongitude()), 15) + "," + 
  					mySubString(String.valueOf(newLocation.getLatitude()), 15);
  		} else {
  			return "";
  		}
  	}
  	
  	/**是否能够获取GPS卫星的Location信息*/
  	public static boolean gpsIsEnable(Context context) {
  		LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Reports only whether the GPS provider is switched on, not whether a fix is available.
		return locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  	}
  	
  	private static String mySubString(String oldStr, int length) {
  		String newString = oldStr;
  		// Strings at or under the limit are returned unchanged.
  		if (oldStr.length() > length) {
  			newString = oldStr.substring(0, length);
  		}
  		return newString;
  	}
	
}
