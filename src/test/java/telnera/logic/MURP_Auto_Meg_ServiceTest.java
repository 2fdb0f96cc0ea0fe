/*
 * Starts MURP_Auto_Meg_Service by its action and checks the two alarms it sets: TICK repeats every
 * 120 s from now, and JXAP repeats every 600 s from 10 s on. Stopping the service must clear
 * isrunmsg and cancel both alarms. The app's broadcast receiver must start the service again.
 * Calls on the Application are only recorded by Robolectric, and host.step() is what creates or
 * destroys the service. TICK, JXAP and alarm() are also used by the other logic tests.
 */
package telnera.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import telnera.TestHost;
import telnera.communication.Constants;

@RunWith(RobolectricTestRunner.class)
public class MURP_Auto_Meg_ServiceTest {
	/**
	 * These are the actions of the intents the alarms' PendingIntents carry; alarm() and
	 * TestHost.fireAlarm find alarms by them.
	 */
	static final String TICK = "com.garrotec.student.u10697.MURP_Notification", JXAP = "com.garrotec.student.u10697.MURP_Notification_JXAP";
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	/**
	 * Returns the first scheduled alarm whose saved intent has this action, or null when none is
	 * set.
	 */
	static ScheduledAlarm alarm(String action) {
		List<ScheduledAlarm> all = shadowOf((AlarmManager) TestHost.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		for (ScheduledAlarm a : all)
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction()))
				return a;
		return null;
	}

	private static Intent service() {
		// setPackage keeps the implicit intent inside the app, so TestHost can resolve it through
		// the package manager to the service class.
		return new Intent("com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(TestHost.app().getPackageName());
	}

	@Test
	public void setsTheTwoRepeatingAlarmsAndCancelsThemWhenDestroyed() {
		// now is taken before the start, so the trigger times can be compared with a 1 s
		// tolerance; for example, now 1000000 means TICK is due within 999000 to 1001000 and JXAP
		// within 1009000 to 1011000.
		long now = System.currentTimeMillis();
		TestHost.app().startService(service());
		host.step();
		assertTrue(MURP_Auto_Meg_Service.isrunmsg);
		ScheduledAlarm tick = alarm(TICK), jxap = alarm(JXAP);
		assertEquals(AlarmManager.RTC_WAKEUP, tick.type);
		assertEquals(120000L, tick.interval);
		assertEquals(now, tick.triggerAtTime, 1000);
		assertEquals(600000L, jxap.interval);
		assertEquals(now + 10000, jxap.triggerAtTime, 1000);
		TestHost.app().stopService(service());
		host.step();
		assertFalse(MURP_Auto_Meg_Service.isrunmsg);
		assertNull(alarm(TICK));
		assertNull(alarm(JXAP));
	}

	@Test
	public void broadcastReceiverRestartsTheService() {
		// Over its looper rounds, step() delivers the broadcast, the receiver asks for the
		// service, and a later round creates it.
		TestHost.app().sendBroadcast(new Intent(Constants.MURP_Broadcast_Receiver).setPackage(TestHost.app().getPackageName()));
		host.step();
		assertNotNull(host.service(MURP_Auto_Meg_Service.class));
		assertNotNull(alarm(TICK));
	}
}
