/*
 * Checks when the repeating alarm broadcast posts reminder notification 10001: only when a login
 * is saved, the reminder flag is saved as "1", and MURP_Main_Service.isrun is false. Each check
 * clears notifications, sends the broadcast, lets the host step, then looks for the notification.
 */
package telnera.util.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telnera.TestHost;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;

@RunWith(RobolectricTestRunner.class)
public class MURP_Call_JXAP_AlarmTest {
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	/** What the daily alarm set by the settings screen delivers. */
	private boolean reminded() {
		Application app = TestHost.app();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cleared first so a notification left by an earlier check cannot make this one pass.
		nm.cancelAll();
		app.sendBroadcast(new Intent("repeating").setClass(app, MURP_Call_JXAP_Alarm.class));
		host.step();
		return shadowOf(nm).getNotification(10001) != null;
	}

	@Test
	public void remindsOnlyWhenOnWithAUserAndTheAppNotRunning() {
		Application app = TestHost.app();
		MURP_Save_Login_Data.saveData(app, "lisi", "123456", 102, "http://127.0.0.1:18088/", "", 2002);
		assertFalse(reminded()); // reminder off
		MURP_Save_Location.Save_IsCreatTishi(app, "1");
		assertTrue(reminded());
		// Reset right after, since the flag is static and would otherwise leak into later checks
		// and tests.
		MURP_Main_Service.isrun = true;
		assertFalse(reminded());
		MURP_Main_Service.isrun = false;
		// Blank names and -2 ids overwrite the saved login, so no user is logged in for the last
		// check.
		MURP_Save_Login_Data.saveData(app, "", "", -2, "", "", -2);
		assertFalse(reminded());
	}
}
