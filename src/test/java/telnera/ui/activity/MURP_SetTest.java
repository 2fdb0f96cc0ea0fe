/*
 * Robolectric tests for the settings screen, opened from main after signing in as account 2002.
 * They cover the avatar (camera and album, each followed by a crop), the sound and download
 * switches across a restart, the daily reminder alarm, clearing the cache, logout, changing the
 * password, mail or phone, feedback with the crash log, and the about page. Intents for outside
 * apps are read from host.outside and answered with host.answer. Toasts, dialogs, alarms and
 * notifications are read through Robolectric shadows. Tests that change the student's record in
 * the shared store restore it in a finally block.
 */
package telnera.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore.Student;
import telnera.SchoolTestBase;
import telnera.TestHost;
import telnera.communication.NotificationService;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Location;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.Custom_MD5;

@RunWith(RobolectricTestRunner.class)
public class MURP_SetTest extends SchoolTestBase {

	/**
	 * Removing any stored avatar for 2002 first means assertUploaded's wait can only be satisfied
	 * by this test's upload. External storage is mounted because the avatar is written there.
	 */
	private MURP_Set openSet() {
		synchronized (store) {
			store.avatars.remove("2002");
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = host.signIn("lisi", "123456");
		assertTrue(String.valueOf(main), main instanceof MURP_Main);
		main.findViewById(R.id.main_title_set).performClick();
		host.step();
		return (MURP_Set) host.current();
	}

	/**
	 * Returns the resource id the view's background was created from, so switch states can be
	 * compared with murp_set_t and murp_set_f.
	 */
	private int bg(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private void click(Activity a, int id) {
		a.findViewById(id).performClick();
		host.step();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) TestHost.app().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Finds the alarm whose PendingIntent carries the action "repeating". It returns null when
	 * none is scheduled, which the switch-off check relies on.
	 */
	private static ShadowAlarmManager.ScheduledAlarm reminder() {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
			if ("repeating".equals(shadowOf(a.operation).getSavedIntent().getAction()))
				return a;
		return null;
	}

	/** The avatar the app wrote reaches the stand-in (then taken off it again, as no other test expects it). */
	private void assertUploaded() throws Exception {
		// The app's avatar file sits under murp/avatar, named by the MD5 of "2002.jpg".
		File f = new File(Environment.getExternalStorageDirectory(), "murp/avatar/" + Custom_MD5.getMD5("2002.jpg"));
		assertTrue(host.waitFor(() -> { synchronized (store) { return store.avatars.containsKey("2002"); } }, 30000));
		synchronized (store) {
			// remove both returns the uploaded bytes and takes them off the store, so the
			// comparison also cleans up.
			assertArrayEquals(Files.readAllBytes(f.toPath()), store.avatars.remove("2002"));
		}
	}

	/**
	 * Callers read and write the record's fields under the store lock.
	 */
	private Student lisi() {
		return store.studentByName("lisi");
	}

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The string is resolved once, then polled for, because these toasts follow a server round
	 * trip.
	 */
	private boolean toasted(int res) {
		String t = TestHost.app().getString(res);
		return host.waitFor(() -> t.equals(ShadowToast.getTextOfLatestToast()), 30000);
	}

	@Test
	public void cameraAvatarIsCroppedUploadedAndShownOnMain() throws Exception {
		MURP_Set set = openSet();
		click(set, R.id.murp_set_name_layout);
		// Dialog item 1 takes a photo and item 0 picks from the album.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		host.step();
		Intent camera = host.outside.get(host.outside.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns a 120x90 bitmap and the crop returns 70x70. The 70-pixel width
		// checked on main shows that the cropped image is the one used.
		host.answer(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
		Intent crop = host.outside.get(host.outside.size() - 1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		host.answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888)));
		assertUploaded();
		// Header state "0" is awaited after the upload.
		assertTrue(host.waitFor(() -> "0".equals(MURP_Save_Content.getsaveHeadState(set)), 30000));
		click(set, R.id.murp_set_back);
		Activity main = host.current();
		assertTrue(main instanceof MURP_Main);
		assertEquals(70, ((ImageView) main.findViewById(R.id.main_title_avatar)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void albumAvatarIsCroppedAndUploaded() throws Exception {
		MURP_Set set = openSet();
		// Puts a 40x30 JPEG in the album and registers a provider for the media authority, so the
		// app can resolve the picked URI.
		MediaStand.album("DCIM/p1.jpg", 40, 30);
		click(set, R.id.murp_set_name_layout);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		host.step();
		Intent chooser = host.outside.get(host.outside.size() - 1);
		// The started intent is a chooser, and the real ACTION_GET_CONTENT request is wrapped in
		// its EXTRA_INTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// Any URI under the media authority works because MediaStand's query ignores its
		// arguments.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		host.answer(chooser, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = host.outside.get(host.outside.size() - 1);
		assertEquals(picked, crop.getData());
		host.answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888)));
		assertUploaded();
	}

	/**
	 * A content provider answering every query with the same single-row cursor that holds the
	 * picture's DATA path. Insert, delete and update change nothing.
	 */
	public static class MediaStand extends ContentProvider {
		private final Cursor row;

		MediaStand(Cursor row) {
			this.row = row;
		}

		/** A photo of w x h in the device's album (its media store), as the album app would pick it. */
		static void album(String path, int w, int h) throws IOException {
			File pic = new File(Environment.getExternalStorageDirectory(), path);
			// Creates the directory, DCIM here, so the stream can open.
			pic.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(pic)) {
				Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			MatrixCursor row = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			row.addRow(new Object[] { pic.getPath() });
			// Registers this provider for the "media" authority in the shadow resolver, so queries
			// on media URIs reach it.
			ShadowContentResolver.registerProviderInternal("media", new MediaStand(row));
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return row; }
		public String getType(Uri u) { return "image/jpeg"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void soundAndDownloadSwitchesKeepTheirState() {
		MURP_Set set = openSet();
		// The defaults are sound off and download on. Each row click flips its switch.
		assertEquals(R.drawable.murp_set_f, bg(set, R.id.murp_set_sound_image));
		assertEquals(R.drawable.murp_set_t, bg(set, R.id.murp_set_download_image));
		click(set, R.id.murp_set_sound_layout);
		click(set, R.id.murp_set_download_layout);
		assertEquals(R.drawable.murp_set_t, bg(set, R.id.murp_set_sound_image));
		assertEquals(R.drawable.murp_set_f, bg(set, R.id.murp_set_download_image));
		// After shutting down, the app is started again from the logo screen, which leads to main
		// after 3.1 s of idle time. The switches must come back as they were left.
		host.shutdown();
		host.start(MURP_Logo.class, null);
		host.idleFor(3100);
		click(host.current(), R.id.main_title_set);
		set = (MURP_Set) host.current();
		assertEquals(R.drawable.murp_set_t, bg(set, R.id.murp_set_sound_image));
		assertEquals(R.drawable.murp_set_f, bg(set, R.id.murp_set_download_image));
	}

	@Test
	public void reminderSetsTheDailyAlarmWhichRemindsWhenTheAppIsClosedAndOffCancelsIt() throws Exception {
		MURP_Set set = openSet();
		click(set, R.id.murp_set_remind_layout);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker is set to 08:05 and confirmed.
		picker.updateTime(8, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, 8);
		at.set(Calendar.MINUTE, 5);
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		// The saved text uses an unpadded month and day, and the time is always written as
		// 08:05:00.
		String saved = at.get(Calendar.YEAR) + "-" + (at.get(Calendar.MONTH) + 1) + "-" + at.get(Calendar.DAY_OF_MONTH) + " 08:05:00";
		assertEquals(saved, MURP_Save_Location.get_Time(set));
		assertEquals("日程提醒：" + saved, ((TextView) set.findViewById(R.id.murp_set_remind_title)).getText().toString());
		ShadowAlarmManager.ScheduledAlarm a = reminder();
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		// The first trigger falls exactly one day (86,400,000 ms) after today's 08:05 and repeats
		// daily.
		assertEquals(at.getTimeInMillis() + 86400000L, a.triggerAtTime);
		assertEquals(86400000L, a.interval);
		NotificationManager nm = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
		// Firing the alarm while the app runs posts no notification 10001.
		assertTrue(host.fireAlarm("repeating")); // while the app runs: no reminder
		assertNull(shadowOf(nm).getNotification(10001));

		// Confirming exit finishes all activities and stops the main service, so the next alarm
		// does post the reminder.
		click(set, R.id.murp_set_exit_layout);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		assertNull(host.current());
		assertFalse(MURP_Main_Service.isrun);
		assertTrue(host.fireAlarm("repeating"));
		Notification n = shadowOf(nm).getNotification(10001);
		assertEquals("看看明天的教学安排和学校通知哟", shadowOf(n).getContentText());
		// The reminder's content intent opens the logo screen, which leads to main.
		n.contentIntent.send();
		host.step();
		assertTrue(host.current() instanceof MURP_Logo);
		host.idleFor(3100);
		Activity main = host.current();
		assertTrue(String.valueOf(main), main instanceof MURP_Main);

		click(main, R.id.main_title_set);
		set = (MURP_Set) host.current();
		// The reminder switch still shows as on. Clicking it again cancels the alarm and sets the
		// flag to "0".
		assertEquals(R.drawable.murp_set_t, bg(set, R.id.murp_set_remind_image));
		click(set, R.id.murp_set_remind_layout);
		assertNull(reminder());
		assertEquals("0", MURP_Save_Location.getIsCreatTishi(set));
		assertEquals(R.drawable.murp_set_f, bg(set, R.id.murp_set_remind_image));
		assertEquals("日程提醒", ((TextView) set.findViewById(R.id.murp_set_remind_title)).getText().toString());
	}

	@Test
	public void clearCacheEmptiesLocalDataAndImagesButKeepsTheReminder() throws Exception {
		MURP_Set set = openSet();
		// The reminder flag is set to "1" beforehand to check that clearing the cache keeps it.
		MURP_Save_Location.Save_IsCreatTishi(set, "1");
		File img = new File(Environment.getExternalStorageDirectory(), "murp/image/n1.png");
		img.getParentFile().mkdirs();
		img.createNewFile();
		NotificationManager nm = (NotificationManager) set.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 2 is posted to check that clearing the cache cancels it.
		nm.notify(2, new Notification());
		click(set, R.id.murp_set_clean_layout);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.step();
		assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(img.exists());
		assertNull(shadowOf(nm).getNotification(2));
		android.database.sqlite.SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(set);
		try (Cursor c = db.rawQuery("select count(*) from murp_schedule", null)) {
			c.moveToFirst();
			assertEquals(0, c.getInt(0));
		}
		assertEquals("1", MURP_Save_Location.getIsCreatTishi(set));
		// An insert into murp_ccontent still succeeds afterwards, so clearing empties local data
		// without dropping that table.
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("content", "x");
		v.put("sendumcid", 2002);
		assertTrue(db.insert("murp_ccontent", null, v) > 0);
	}

	@Test
	public void logoutStopsPushClearsLoginAndOpensLogin() {
		MURP_Set set = openSet();
		// Waits for the push service to be running, so its stop can be observed.
		assertTrue(host.waitFor(() -> host.service(NotificationService.class) != null, 30000));
		click(set, R.id.murp_set_cancel_layout);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		assertTrue(String.valueOf(host.current()), host.current() instanceof MURP_Login);
		// Only the login activity remains unfinished. The saved user name is blank and the saved
		// mcid is -2.
		assertEquals(1, host.reached.stream().filter(a -> !a.isFinishing()).count());
		assertNull(host.service(NotificationService.class));
		assertEquals("", MURP_Save_Login_Data.getData(host.current())[0]);
		assertEquals(-2, MURP_Save_Login_Data.getDataMcid(host.current()).intValue());
	}

	@Test
	public void phoneAndMailRowsSayNotAvailable() {
		MURP_Set set = openSet();
		click(set, R.id.murp_set_phone_layout);
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
		// Resetting the toast keeps the second assertion from passing on the first row's toast.
		ShadowToast.reset();
		click(set, R.id.murp_set_email_layout);
		assertEquals("该功能暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordChangeNeedsTheOldPasswordAndThenOnlyTheNewOneIsAccepted() {
		Activity p = null;
		try {
			click(openSet(), R.id.murp_set_pass_layout);
			p = host.current();
			// A wrong old password is rejected with a toast, and the stored password stays
			// unchanged.
			type(p, R.id.userpass, "654321");
			type(p, R.id.newpass, "abc1234");
			type(p, R.id.renewpass, "abc1234");
			click(p, R.id.btnok);
			assertTrue(toasted(R.string.murp_set_opinion_deyz));
			synchronized (store) {
				assertEquals("123456", lisi().password);
			}
			// Only the old-password field is retyped. The new fields still hold abc1234.
			type(p, R.id.userpass, "123456");
			click(p, R.id.btnok);
			assertTrue(toasted(R.string.murp_set_opinion_maxg));
			assertTrue(p.isFinishing());
			synchronized (store) {
				assertEquals("abc1234", lisi().password);
			}
		} finally {
			// Restores the password even if an assertion failed, since other tests sign in with
			// 123456.
			synchronized (store) {
				lisi().password = "123456";
			}
		}
	}

	@Test
	public void passwordChecks() {
		click(openSet(), R.id.murp_set_pass_layout);
		Activity p = host.current();
		// Each row is (old, new, repeat), matched with the toast at the same index: empty old
		// password, empty new password, a five-character new password, a repeat that differs, and
		// a new password equal to the old one.
		String[][] cases = { { "", "abc1234", "abc1234" }, { "123456", "", "abc1234" }, { "123456", "abc12", "abc12" },
				{ "123456", "abc1234", "abc1235" }, { "123456", "123456", "123456" } };
		int[] says = { R.string.murp_set_opinion_ymima, R.string.murp_set_opinion_xqm, R.string.murp_set_opinion_mmcd,
				R.string.murp_set_opinion_xmqm, R.string.murp_set_opinion_xmjm };
		for (int k = 0; k < cases.length; k++) {
			type(p, R.id.userpass, cases[k][0]);
			type(p, R.id.newpass, cases[k][1]);
			type(p, R.id.renewpass, cases[k][2]);
			click(p, R.id.btnok);
			assertEquals(p.getString(says[k]), ShadowToast.getTextOfLatestToast());
		}
		// No task was queued, so none of these invalid inputs reached the server, and the page
		// stays open.
		assertTrue(MURP_Main_Service.allTask.isEmpty());
		assertFalse(p.isFinishing());
	}

	@Test
	public void mailChangeIsStoredWithThePasswordAndChecked() {
		openSet();
		String mail;
		synchronized (store) {
			mail = lisi().mail;
		}
		// The mail page is started directly after sign-in.
		Activity e = host.start(MURP_Set_Updata_Email.class, null);
		try {
			type(e, R.id.newemailtxt, "lisi@new.example");
			// Each kind of mismatched confirmation gets its own toast: one with a trailing dot,
			// and then a different address.
			type(e, R.id.renewemailtxt, "lisi@new.example.");
			click(e, R.id.updateok);
			assertEquals(e.getString(R.string.murp_set_opinion_xyxd), ShadowToast.getTextOfLatestToast());
			type(e, R.id.renewemailtxt, "lisi@old.example");
			click(e, R.id.updateok);
			assertEquals(e.getString(R.string.murp_set_opinion_yxdz), ShadowToast.getTextOfLatestToast());
			type(e, R.id.renewemailtxt, "lisi@new.example");
			type(e, R.id.emailpass, "000000");
			click(e, R.id.updateok);
			// A wrong password is turned down by the server, with its own toast.
			assertTrue(host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000));
			type(e, R.id.emailpass, "123456");
			click(e, R.id.updateok);
			assertTrue(toasted(R.string.murp_set_opinion_yxxc));
			assertTrue(e.isFinishing());
			synchronized (store) {
				assertEquals("lisi@new.example", lisi().mail);
			}
			host.shutdown();
			// Clearing the saved login forces a full sign-in, which reads the changed mail back
			// from the server.
			MURP_Save_Login_Data.saveData(TestHost.app(), "", "", -2, "", "", -2);
			host.signIn("lisi", "123456"); // the next sign-in reads it back
			assertEquals("lisi@new.example", MURP_Save_Login_Data.get_MyEmail(TestHost.app()));
		} finally {
			synchronized (store) {
				lisi().mail = mail;
			}
		}
	}

	@Test
	public void phoneChangeIsStoredWithThePasswordAndChecked() {
		openSet();
		String phone;
		synchronized (store) {
			phone = lisi().phone;
		}
		Activity t = host.start(MURP_Set_Update_Tel.class, null);
		try {
			type(t, R.id.newteltxt, "13900001111");
			// A confirmation one digit short and one that differs in the last digit each give
			// their own toast.
			type(t, R.id.renewteltxt, "1390000111");
			click(t, R.id.telok);
			assertEquals(t.getString(R.string.murp_set_opinion_xscw), ShadowToast.getTextOfLatestToast());
			type(t, R.id.renewteltxt, "13900001112");
			click(t, R.id.telok);
			assertEquals(t.getString(R.string.murp_set_opinion_sjjc), ShadowToast.getTextOfLatestToast());
			type(t, R.id.renewteltxt, "13900001111");
			type(t, R.id.telpass, "000000");
			click(t, R.id.telok);
			// The wrong password "000000" gives the failure toast, and the right one saves the
			// number and closes the page.
			assertTrue(toasted(R.string.murp_set_opinion_xgsb));
			type(t, R.id.telpass, "123456");
			click(t, R.id.telok);
			assertTrue(toasted(R.string.murp_set_opinion_sjxc));
			assertTrue(t.isFinishing());
			synchronized (store) {
				assertEquals("13900001111", lisi().phone);
			}
		} finally {
			synchronized (store) {
				lisi().phone = phone;
			}
		}
	}

	@Test
	public void feedbackReachesTheStandInWithTheCrashLog() throws Exception {
		MURP_Set set = openSet();
		// A crash log is left on external storage so it is sent with the feedback.
		File log = new File(Environment.getExternalStorageDirectory(), "murp/crash/crash.log");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "java.lang.NullPointerException\n\tat X".getBytes());
		click(set, R.id.murp_set_opinion_layout);
		Activity o = host.current();
		click(o, R.id.murp_set_opinion_submit);
		// Submitting empty content shows a dialog instead of sending.
		assertEquals(o.getString(R.string.murp_set_opinion_sryj), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(o, R.id.murp_set_opinion_content, "课表字太小");
		click(o, R.id.murp_set_opinion_submit);
		assertTrue(host.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().equals(o.getString(R.string.murp_set_opinion_ysl)), 30000));
		synchronized (store) {
			String[] last = store.feedback.remove(store.feedback.size() - 1);
			// The server receives the account and the text joined to the log by '@'. The log's
			// newline is dropped and its tab kept, so "…Exception\n\tat X" arrives as
			// "…Exception\tat X".
			assertArrayEquals(new String[] { "2002", "课表字太小@java.lang.NullPointerException\tat X" }, last);
		}
		// The log file is deleted once it has been sent.
		assertFalse(log.exists());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		host.step();
		// The neutral button only closes the dialog, and settings stays the current activity.
		assertSame(set, host.current());
	}

	@Test
	public void aboutShowsTheVersionName() {
		MURP_Set set = openSet();
		click(set, R.id.murp_set_about_layout);
		// The about page's back control returns to the same settings instance.
		assertEquals("版本号：1.0", ((TextView) host.current().findViewById(R.id.murp_set_about_ver)).getText().toString());
		click(host.current(), R.id.murp_set_about_layout_back);
		assertSame(set, host.current());
	}
}
