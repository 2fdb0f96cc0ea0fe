/*
 * Handles a broadcast by posting a reminder notification that opens the logo activity, with sound,
 * vibration and auto-cancel. It shows only when the saved reminder setting is "1", the main
 * service is not running, and a login name is saved.
 */
package telnera.util.custom;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrotec.student.u10697.R;

import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.activity.MURP_Logo;

/**
 * 定时提示打开应用
 */
public class MURP_Call_JXAP_Alarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断是否创建提示
		if (!MURP_Save_Location.getIsCreatTishi(context).equals("1"))
			return;
		// 判断服务是否运行
		if (MURP_Main_Service.isrun == true)
			return;
		// NEW_TASK is needed because the activity is started from a receiver context, not an
		// activity.
		Intent messageIntent = new Intent(context, MURP_Logo.class);
		messageIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		// 消息通知对象
		Notification perNotification = new Notification();
		perNotification.icon = R.drawable.icon;// 通知图标
		perNotification.tickerText = "口袋大学兜兜提示您：";
		perNotification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		perNotification.flags = Notification.FLAG_AUTO_CANCEL;
		// 消息通知管理器
		NotificationManager messageNotificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);// 通知管理器
		// 提示标题和信息
		String[] dataSt = MURP_Save_Login_Data.getData(context);
		// With no saved name, no notification is posted.
		if (dataSt[0] != null && !dataSt[0].equals("")) {
			// Request code 10001 with flags 0 reuses the same PendingIntent on each alarm.
			PendingIntent messagePendingIntent = PendingIntent.getActivity(
					context, 10001, messageIntent, 0);
			perNotification.setLatestEventInfo(context, dataSt[0]
					.toString() + "您好", "看看明天的教学安排和学校通知哟",
					messagePendingIntent);
			// The fixed id 10001 makes a new reminder replace the previous one instead of
			// stacking.
			messageNotificationManager.notify(10001, perNotification);
		}
	}
}
