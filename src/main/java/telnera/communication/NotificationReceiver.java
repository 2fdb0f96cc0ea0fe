/*
 * Handles the show-notification broadcast by reading the message data from the Intent extras. For
 * each message it sends an XMPP result IQ as a receipt, using the data id as the packet id. If a
 * chat with the sender is open, it posts the message to a Handler that appends it to the shared
 * chat EditText in Constants. Otherwise it shows a system notification, with sound, vibration and
 * an optional toast chosen from SharedPreferences. onReceive must store the Context before notify
 * runs, because notify reads it.
 */
package telnera.communication;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import telnera.Custom_Test;
import telnera.ui.activity.MURP_Main;

import org.jivesoftware.smack.packet.IQ;

/**
 * Notification接收类，用本BroadcastReceiver以显示用户消息的Notification显示
 * */
public final class NotificationReceiver extends BroadcastReceiver {
	/**
	 * Assigned on every onReceive before notify is called; notify uses it for preferences, toasts,
	 * the pending intent and the notification service.
	 */
	private Context closeAppContext = null;	
	private Handler closeAppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	
	/**接收显示通知的广播，取出数据后进行通知处理*/
	@Override
	public void onReceive(Context context, Intent intent) {
		//获得intent对象的action字符串
		String action = intent.getAction();
		
		
		//校验Action事件
		closeAppContext = context;
		// Broadcasts with any other action are ignored.
		if (Constants.ACTION_SHOW_NOTIFICATION_CONTENT.equals(action)) {
			String dataid = intent.getStringExtra(Constants.NOTIFICATION_DATA_ID);

			// The data id extra must be present, since equals is called on it; the value to_close
			// only posts message 1 and sends no receipt or notification.
			if (dataid.equals("to_close")) {
				closeAppHandler.sendEmptyMessage(1);
			} else {
				String api_key = intent.getStringExtra(Constants.NOTIFICATION_API_KEY);
				String username = intent.getStringExtra(Constants.NOTIFICATION_SEND_USERNAME);
				String name = intent.getStringExtra(Constants.NOTIFICATION_SEND_NAME);
				String message = intent.getStringExtra(Constants.NOTIFICATION_MESSAGE);
				String gps = intent.getStringExtra(Constants.NOTIFICATION_GPS);
				String uri = intent.getStringExtra(Constants.NOTIFICATION_URI);
				String time = intent.getStringExtra(Constants.NOTIFICATION_TIME);
				
				// Extras are passed on as read, so any absent one arrives as null.
				notify(dataid, api_key, username, name, message, gps, uri, time);
			}
		}
	}
	
	/**
	 * Handler() binds to the Looper of the thread that constructs the receiver, so the EditText
	 * update runs there; only what 3 is handled.
	 */
	public Handler updateChatContentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				String message = msg.getData().getString("message");
				// If time has the yyyy-MM-dd HH:mm:ss layout, substring(11) keeps HH:mm:ss; the
				// existing chat text is trimmed, then the new entry is added after a newline.
				String time = msg.getData().getString("time");
				//聊天记录插入一条信息：“名字（用户名）  时间\n消息内容”
				Constants.exitTextChatContent.setText(Constants.exitTextChatContent.getText().toString().trim() + "\n" + 
						Constants.now_recv_name + "(" + Constants.now_recv_username + ") " + time.substring(11) + "\n" + message);
			}
		}
	};
	
	/**根据一条Data数据，向服务器回执，并更新聊天内容或设置通知*/
	public void notify(String dataid, String api_key, String username, 
			String name, String message, String gps, String uri, String time) {
		//Notification系统变量
		Notification notification = new Notification();
		
		SharedPreferences sharedPrefs = closeAppContext.getSharedPreferences(
				Constants.shared_preference_name, Context.MODE_PRIVATE);
		// The icon resource id comes from preferences and is 0 when it was never saved.
		notification.icon = sharedPrefs.getInt(Constants.NOTIFICATION_ICON, 0);
		
		//Notification值属性由配置决定：“响铃”、“震动”、“Toast显示”
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// Lights are always set; sound and vibrate are added unless switched off, because both
		// default to true.
		if (sharedPrefs.getBoolean(Constants.SETTINGS_SOUND_ENABLED, true)) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (sharedPrefs.getBoolean(Constants.SETTINGS_VIBRATE_ENABLED, true)) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		//用户选择在接收到用户消息时，以Toast显示消息，显示的消息类型为“来自……的信息\n消息内容”
		if (sharedPrefs.getBoolean(Constants.SETTINGS_TOAST_ENABLED, false)) {
			// Shown only when the toast setting is on, since it defaults to false.
			Toast toast = Toast.makeText(closeAppContext, "来自" + name + "的信息\n" + message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		//接收成功后，向服务器端发送一个IQResult消息。
		IQ iq = new IQ() {  
		    @Override  
		    public String getChildElementXML() {  
		          // With no child element, the packet is only a result acknowledgement.
		          return null;  // 返回消息的根节点内容  
		    }  
		 };   
		 Custom_Test.Log("NotificationReceiver notify", dataid, -1);
		iq.setType(IQ.Type.RESULT);  
        // Uses the data id as the packet id so the server can match the receipt to the message it
        // sent.
        iq.setPacketID(dataid);   
        iq.setTo(Constants.login_username);  
		  try {  
		      // Any failure here, including a missing manager or connection, is only logged, so
		      // the notification or chat update below still happens.
		      Constants.xmppManager.getConnection().sendPacket(iq);             
		  } catch (Exception e) {  
			  Custom_Test.Log("NotificationReceiver notify", "Receipt Exception...", -1);   
		 }
		 
		//正在与发送者聊天时，直接把消息追加到聊天内容中，否则设置Notification
		if (!Constants.isChating || (Constants.now_recv_username == null) || (!username.equals(Constants.now_recv_username))) {
			//当前的Notification显示文字
			notification.tickerText = message;
			//Notification的持续性为自动消除
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			//Notification的绑定时间
			notification.when = System.currentTimeMillis();
			// Tapping the notification opens MURP_Main; FLAG_ACTIVITY_NEW_TASK is needed because
			// the activity is started from outside an activity context.
			Intent mainIntent = new Intent(closeAppContext, MURP_Main.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The notification id is dataid.hashCode(), so a repeated data id replaces the earlier
			// notification instead of adding another one.
			notification.setLatestEventInfo(closeAppContext, name, message, PendingIntent.getActivity(closeAppContext, 0, mainIntent, 0));
			((NotificationManager) closeAppContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(dataid.hashCode(), notification);
		} else {
			// Reached only when isChating is true and now_recv_username is set and equal to the
			// sender, so the message goes into the open chat instead of a notification.
			Message msg = new Message();
			msg.what = 3;
			Bundle bd = new Bundle();
			bd.putString("message", message);
			bd.putString("time", time);
			msg.setData(bd);
			updateChatContentHandler.sendMessage(msg);
		}
	}
}
