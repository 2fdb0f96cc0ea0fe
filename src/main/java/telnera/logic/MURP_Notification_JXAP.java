/*
 * Posts at most one daily schedule reminder per day of the month, checked each time the 10-minute
 * alarm broadcast arrives. It checks a non-empty first saved login value, the saved reminder flag
 * "1", a stored day that differs from today, the hours 7 to 22, and a stored time that is still in
 * the future. The notification opens MURP_Logo, and today's day is saved afterwards so that later
 * alarms that day skip it. A screen-dim wake lock is held during the check.
 */
package telnera.logic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.garrotec.student.u10697.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.ui.activity.MURP_Logo;

public class MURP_Notification_JXAP	extends BroadcastReceiver {

	private PowerManager.WakeLock murpWakeLock;
	
	@Override
	public void onReceive(Context context, Intent intent) {

		
		  // The lock is taken only when this instance holds none; it is released at the end of the
		  // method.
		  if (murpWakeLock == null && context != null) {
			  PowerManager pm = (PowerManager) (context.getSystemService(Context.POWER_SERVICE));
			  murpWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this .getClass().getCanonicalName());
			  murpWakeLock.acquire();			  
		  }
									
		  // Nothing is checked unless the first saved login value is non-empty.
		  if(!MURP_Save_Login_Data.getData(context)[0].equals(""))
			{		

				String Day;
				Calendar calendar_now;
				SimpleDateFormat sdf_now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try
					{
						Day = MURP_Save_Location.gettishi(context);
						calendar_now = Calendar.getInstance();
		
						
						// Only the day of the month is compared: a saved "5" also blocks the
						// reminder on the 5th of any later month.
						if( MURP_Save_Location.getIsCreatTishi(context).equals("1") && !Day.equals(Integer.toString(calendar_now.get(Calendar.DAY_OF_MONTH)))  )
						{
							// Hours must be greater than 6 and less than 23, so the reminder can
							// fire only from 07:00 to 22:59.
							if(calendar_now.get(Calendar.HOUR_OF_DAY)<23 && calendar_now.get(Calendar.HOUR_OF_DAY)>6)
							{
								// The stored time must match the pattern yyyy-MM-dd HH:mm:ss; if
								// it cannot be parsed, the catch below is reached and the day is
								// not saved, so the next alarm tries again.
								Date date = sdf_now.parse(MURP_Save_Location.get_Time(context));
						          Calendar calendar = Calendar.getInstance();		          		          
						          calendar.setTime(date);
												
									// The reminder fires only while the stored time is later than
									// now.
									if(calendar.after(calendar_now))
										{
										    Intent messageIntent = new Intent(context,MURP_Logo.class);
										    messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
										    Notification perNotification = new Notification();
											perNotification.icon = R.drawable.icon;
											perNotification.tickerText = "口袋大学兜兜提示您：";
											perNotification.defaults = Notification.DEFAULT_SOUND
											| Notification.DEFAULT_VIBRATE;
											perNotification.flags = Notification.FLAG_AUTO_CANCEL;
											NotificationManager messageNotificationManager = (NotificationManager) context
											.getSystemService(Context.NOTIFICATION_SERVICE);

											String[] dataSt = MURP_Save_Login_Data.getData(context);

											// Request code and notification id are both 10001, so
											// a new reminder replaces the previous one.
											PendingIntent messagePendingIntent = PendingIntent.getActivity(context, 10001, messageIntent, 0);
											perNotification.setLatestEventInfo(context,dataSt[0].toString()+"您好,", "看看最近两天的日程安排哟",messagePendingIntent);
											messageNotificationManager.notify(10001, perNotification);
											
											// Saving today's day of month makes the check at the
											// top skip every later alarm on the same day.
											MURP_Save_Location.Save_tishi(context,Integer.toString(calendar_now.get(Calendar.DAY_OF_MONTH)));
										}
							}

							
						}					
					} catch (ParseException e1)
					{
						e1.printStackTrace();
					}catch(Exception e){
						
					}
			}
			
			
			
			 // Runs whether or not a reminder was posted or an exception was caught.
			 if (murpWakeLock != null && murpWakeLock.isHeld()) {
				 	murpWakeLock.release();
					murpWakeLock = null;
				}
	}

}
