package telnera.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static telnera.logic.MURP_Auto_Meg_ServiceTest.TICK;
import static telnera.logic.MURP_Auto_Meg_ServiceTest.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;

import standin.school.SchoolServer;
import standin.school.SchoolStore;
import telnera.TestHost;
import telnera.communication.NotificationService;
import telnera.communication.xmppmanager.XmppConnection;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_Save_Content;
import telnera.util.custom.Custom_MD5;

@RunWith(RobolectricTestRunner.class)
public class MURP_NotificationTest {
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	@Test
	public void withNobodyLoggedInTheTickStopsPushAndTheAlarms() {
		// Both services are running before any tick, so the tick's stopping of each can be
		// checked.
		TestHost.app().startService(new Intent("com.garrotec.student.u10697.MURP_Auto_Meg_Service").setPackage(TestHost.app().getPackageName()));
		TestHost.app().startService(NotificationService.getIntent());
		host.step();
		// fireAlarm returns false when no TICK alarm is set, so the assertion also proves the
		// service set one.
		assertTrue(host.fireAlarm(TICK));
		assertNull(host.service(NotificationService.class));
		assertNull(host.service(MURP_Auto_Meg_Service.class));
		assertNull(alarm(TICK));
	}

	@Test
	public void connectedTheTickSendsTheHeartbeatAMissingReplyDropsItAndTheNextTickReconnects() {
		host.signIn("lisi", "123456");
		assertTrue(host.waitFor(() -> XmppConnection.isconnection, 30000));
		XMPPConnection first = XmppConnection.getConnectionS();
		assertTrue(host.fireAlarm(TICK));
		// 11 s of real time covers the 10 s reply check TestHost mentions, after which the same
		// connection must still be up.
		host.waitFor(() -> false, 11000);
		assertTrue(XmppConnection.isconnection);
		assertSame(first, XmppConnection.getConnectionS());
		SchoolServer.start().xmpp.stalled.add("2002");
		try {
			assertTrue(host.fireAlarm(TICK));
			assertTrue(host.waitFor(() -> !XmppConnection.isconnection, 30000));
		} finally {
			SchoolServer.start().xmpp.stalled.remove("2002");
		}
		assertTrue(host.fireAlarm(TICK));
		assertTrue(host.waitFor(() -> XmppConnection.isconnection, 30000));
		// A different connection object shows that the tick after the drop reconnected instead of
		// reviving the old one.
		assertNotSame(first, XmppConnection.getConnectionS());
		assertNotNull(host.service(NotificationService.class));
	}

	/**
	 * Counts the store's click rows for account 2002 with this key, reading under the store's lock
	 * as the other tests do.
	 */
	private static int uploaded(String key) {
		SchoolStore st = SchoolServer.start().store;
		synchronized (st) {
			return (int) st.clicks.stream().filter(c -> c[0].equals("2002") && c[1].equals(key)).count();
		}
	}

	@Test
	public void everyFortyFifthTickUploadsClicksOlderThanADayAndAPendingAvatar() throws Exception {
		// External storage is reported mounted so that the avatar file below can be written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = host.signIn("lisi", "123456");
		// A nanoTime key makes sure that only this test's click is counted.
		String key = "s_tick_" + System.nanoTime();
		MURP_Click_Sum.Insert_Click(key, main);
		// A set time one hour back is less than a day old, so the first tick must not upload the
		// click.
		MURP_Save_Content.saveSetTime(main, System.currentTimeMillis() - 3600000L);
		File avatar = new File(Environment.getExternalStorageDirectory(), "murp/avatar/" + Custom_MD5.getMD5("2002.jpg"));
		avatar.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(avatar)) {
			Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Head state "1" marks the avatar as pending, and removing 2002's avatar from the store
		// makes its arrival visible.
		MURP_Save_Content.saveHeadState(main, "1");
		SchoolStore st = SchoolServer.start().store;
		synchronized (st) {
			st.avatars.remove("2002");
		}
		assertTrue(host.fireAlarm(TICK)); // the first tick: the avatar goes, the clicks are not a day old
		// The head state turns "0" after the upload; the remove that follows checks the avatar
		// arrived and leaves the store without it.
		assertTrue(host.waitFor(() -> "0".equals(MURP_Save_Content.getsaveHeadState(main)), 30000));
		synchronized (st) {
			assertNotNull(st.avatars.remove("2002"));
		}
		assertEquals(0, uploaded(key));
		// Three days back makes the click older than a day for the later ticks.
		MURP_Save_Content.saveSetTime(main, System.currentTimeMillis() - 3 * 86400000L);
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo net = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network for ticks 2 to 44, none of them can upload; the saved network
		// info is put back before the 45th.
		cm.setActiveNetworkInfo(null);
		for (int k = 2; k <= 44; k++)
			assertTrue(host.fireAlarm(TICK));
		cm.setActiveNetworkInfo(net);
		assertTrue(host.fireAlarm(TICK)); // the 45th
		// 1.5 s of stepping gives the 45th tick time to act, yet nothing may be uploaded.
		host.waitFor(() -> false, 1500);
		assertEquals(0, uploaded(key));
		assertTrue(host.fireAlarm(TICK)); // the 46th: 45 after the first
		assertTrue(host.waitFor(() -> uploaded(key) == 1, 30000));
		assertTrue(host.waitFor(() -> MURP_Click_Sum.Count_Click(main).isEmpty(), 30000));
		// After the upload, the set time is put back to about now, within 10 s.
		assertEquals(System.currentTimeMillis(), (Long) MURP_Save_Content.getSetTime(main)[0], 10000);
	}
}
