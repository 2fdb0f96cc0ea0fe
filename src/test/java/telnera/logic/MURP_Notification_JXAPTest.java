/*
 * Tests the daily reminder that the JXAP alarm posts. At noon local time, with lisi's login saved,
 * the reminder switch "1" and the reminder time later today, firing JXAP posts notification 10001,
 * and its intent leads to MURP_Logo. Each later case changes one condition (already shown today,
 * time passed, hour 5 of the day, switch "0", login data cleared), and no notification may appear.
 * Local time is moved by changing the JVM's default time zone, which tearDown restores.
 */
package telnera.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static telnera.logic.MURP_Auto_Meg_ServiceTest.JXAP;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.TestHost;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.ui.activity.MURP_Logo;

@RunWith(RobolectricTestRunner.class)
public class MURP_Notification_JXAPTest {
	private final TestHost host = new TestHost();
	/**
	 * The default zone is saved here, because hourNow changes it for the whole JVM and tearDown
	 * must put it back.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
		host.shutdown();
	}

	/** The phone's time zone set so that it is now hour h there. */
	private static void hourNow(int h) {
		// off is the hour shift from UTC, kept within 0..23. For example, at UTC hour 9 with h 12,
		// off is 3 and the zone is "GMT+03:00". At UTC hour 20 with h 5, (5-20)%24 is -15, plus 24
		// gives 9, so the zone is "GMT+09:00". An off of 15 becomes -9, giving "GMT-09:00".
		int off = ((h - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 + 24) % 24;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", off > 12 ? off - 24 : off)));
	}

	/** TIME1 as the settings screen saves it: today at hh:00. */
	private static void reminderAt(Context c, int hh) {
		Calendar t = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1, and there is no zero padding: month 3, day 5
		// and hh 20 give "-3-5 20:00:00" after the year. The Calendar uses the default zone, so
		// "today" is today in the zone hourNow set.
		MURP_Save_Location.Save_Time(c, t.get(Calendar.YEAR) + "-" + (t.get(Calendar.MONTH) + 1) + "-" + t.get(Calendar.DAY_OF_MONTH) + " " + hh + ":00:00");
	}

	@Test
	public void remindsOnceADayFromSevenToTwentyTwoWhileTheReminderTimeIsAhead() throws Exception {
		Application app = TestHost.app();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		hourNow(12);
		// Login data for lisi with 2002 is saved so that the reminder has a signed-in user; the
		// app itself is never signed in here.
		MURP_Save_Login_Data.saveData(app, "lisi", "123456", 102, "http://127.0.0.1:18088/", "", 2002);
		MURP_Save_Location.Save_IsCreatTishi(app, "1");
		reminderAt(app, 20);
		app.startService(new Intent("com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(app.getPackageName()));
		host.step();
		assertTrue(host.fireAlarm(JXAP));
		Notification n = shadowOf(nm).getNotification(10001);
		assertEquals("lisi您好,", shadowOf(n).getContentTitle());
		assertEquals("看看最近两天的日程安排哟", shadowOf(n).getContentText());
		// Sending the notification's intent and then stepping lets the host start the screen it
		// asks for.
		n.contentIntent.send();
		host.step();
		assertTrue(host.current() instanceof MURP_Logo);

		// The notification is cleared, so each assertNull below sees only a new post.
		nm.cancelAll();
		host.fireAlarm(JXAP); // already shown today
		assertNull(shadowOf(nm).getNotification(10001));
		MURP_Save_Location.Save_tishi(app, "");
		reminderAt(app, 11); // the time has passed
		host.fireAlarm(JXAP);
		assertNull(shadowOf(nm).getNotification(10001));
		reminderAt(app, 20);
		// The reminder time is set again after the zone change, so it is still later today; only
		// the hour of day holds this case back.
		hourNow(5); // too early in the day
		reminderAt(app, 23);
		host.fireAlarm(JXAP);
		assertNull(shadowOf(nm).getNotification(10001));
		hourNow(12);
		reminderAt(app, 20);
		MURP_Save_Location.Save_IsCreatTishi(app, "0");
		host.fireAlarm(JXAP);
		assertNull(shadowOf(nm).getNotification(10001));
		MURP_Save_Location.Save_IsCreatTishi(app, "1");
		// Empty names and -2 ids leave no saved login, the last case that must post nothing.
		MURP_Save_Login_Data.saveData(app, "", "", -2, "", "", -2);
		host.fireAlarm(JXAP);
		assertNull(shadowOf(nm).getNotification(10001));
	}
}
