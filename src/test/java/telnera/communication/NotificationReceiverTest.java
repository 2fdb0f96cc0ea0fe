/*
 * Tests under Robolectric that the show-notification broadcast raises a status notification, plus
 * a toast when the toast setting is on, but only while NotificationService is running. Each probe
 * sends the broadcast with a data id, a sender and a message, steps the host, and counts the
 * toasts shown since a reset. The test turns the toast setting on and off and starts and stops the
 * service between probes.
 */
package telnera.communication;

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
import org.robolectric.shadows.ShadowToast;

import telnera.TestHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	/**
	 * The toast shadow is reset first, so the count covers only this broadcast; host.step lets the
	 * receiver run before counting.
	 */
	private int toastsFor(String dataid) {
		Application app = TestHost.app();
		ShadowToast.reset();
		app.sendBroadcast(new Intent(Constants.ACTION_SHOW_NOTIFICATION_CONTENT).setPackage(app.getPackageName())
				.putExtra(Constants.NOTIFICATION_DATA_ID, dataid).putExtra(Constants.NOTIFICATION_SEND_NAME, "王老师")
				.putExtra(Constants.NOTIFICATION_SEND_USERNAME, "t1").putExtra(Constants.NOTIFICATION_MESSAGE, "明天停课"));
		host.step();
		return ShadowToast.shownToastCount();
	}

	@Test
	public void whileThePushServiceRunsItNotifiesAndShowsTheMessageAsToastWhenSetTo() {
		Application app = TestHost.app();
		app.getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE).edit()
				.putBoolean(Constants.SETTINGS_TOAST_ENABLED, true).commit();
		// With the setting on but the service not started yet, no toast is shown.
		assertEquals(0, toastsFor("d1"));
		app.startService(NotificationService.getIntent());
		host.step();
		assertEquals(1, toastsFor("d1"));
		assertEquals("来自王老师的信息\n明天停课", ShadowToast.getTextOfLatestToast());
		assertEquals("明天停课", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0).tickerText);
		// The data id "to_close" gives no toast even though the setting is still on.
		assertEquals(0, toastsFor("to_close"));
		app.getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE).edit()
				.putBoolean(Constants.SETTINGS_TOAST_ENABLED, false).commit();
		// With the setting off, a new id gives no toast.
		assertEquals(0, toastsFor("d2"));
		app.stopService(NotificationService.getIntent());
		host.step();
		app.getSharedPreferences(Constants.shared_preference_name, Context.MODE_PRIVATE).edit()
				.putBoolean(Constants.SETTINGS_TOAST_ENABLED, true).commit();
		// Once the service has stopped, turning toasts back on still shows nothing for a new id.
		assertEquals(0, toastsFor("d3"));
	}
}
