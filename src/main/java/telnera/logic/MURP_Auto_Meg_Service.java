/*
 * Keeps two repeating wake-up alarms scheduled while the service runs and cancels them when it is
 * destroyed. The first alarm fires right away and then every 2 minutes; the second first fires 10
 * seconds later and then every 10 minutes. Each alarm sends a broadcast whose action ends with the
 * name of MURP_Notification or MURP_Notification_JXAP. The static isrunmsg flag is true only
 * between onCreate and onDestroy, and MURP_Notification reads it to decide whether to start or
 * stop this service.
 */
package telnera.logic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MURP_Auto_Meg_Service extends Service
{
	private Intent messageIntent = null;
	private Intent messageIntentJXAP = null;
	private PendingIntent messagePendingIntent = null;
	private PendingIntent messagePendingIntentJXAP = null;
	private AlarmManager murpam;
	private AlarmManager murpamjxap;
	/**
	 * Read by MURP_Notification; it lives in the process, so it reads false again after a process
	 * restart.
	 */
	public static boolean isrunmsg;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returns null, so the service cannot be bound and is only reached through startService
		// and stopService.
		return null;
	}
	@Override
	public void onCreate()
	{
		super.onCreate();



		isrunmsg = true;
		messageIntent = new Intent("com.garrotec.student.u10697.MURP_Notification");
		// Both alarms use request code 0, but their actions differ, so the two PendingIntents stay
		// separate.
		messagePendingIntent = PendingIntent.getBroadcast(this, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		murpam = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 每隔2分钟执行一次
	murpam.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 120000L, messagePendingIntent);
		
		
		//精讯安排的服务
		messageIntentJXAP = new Intent("com.garrotec.student.u10697.MURP_Notification_JXAP");
		// The first run is set 10 seconds after now, so this reminder check does not fire at the
		// same moment as the first 2-minute alarm.
		messagePendingIntentJXAP = PendingIntent.getBroadcast(this, 0, messageIntentJXAP, PendingIntent.FLAG_CANCEL_CURRENT);
		murpamjxap = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 10秒后首次执行，之后每隔10分钟执行一次
		murpamjxap.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+10000, 600000L, messagePendingIntentJXAP);
	}
	@Override
    public void onDestroy() {  

		isrunmsg = false;
		//关闭掉线重连服务
        Intent messageIntent = new Intent("com.garrotec.student.u10697.MURP_Notification");
		// Rebuilt with the same action and request code as in onCreate, so that cancel() matches
		// the alarm scheduled there.
		PendingIntent messagePendingIntent = PendingIntent.getBroadcast(this, 0, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		murpam.cancel(messagePendingIntent);
		
		
		//关闭精讯安排
		
        Intent messageIntentJXAP = new Intent("com.garrotec.student.u10697.MURP_Notification_JXAP");
		PendingIntent messagePendingIntentjxap = PendingIntent.getBroadcast(this, 0, messageIntentJXAP, PendingIntent.FLAG_CANCEL_CURRENT);
		murpamjxap.cancel(messagePendingIntentjxap);

          super.onDestroy();  
    }  

}
