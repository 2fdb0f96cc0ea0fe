/*
 * Robolectric tests that start the app at its logo screen and follow it into login, main and the
 * profile form, with a SchoolServer answering the network calls. Each test builds its own
 * TestHost, moves between screens with start, signIn, step, idleFor and waitFor, reads the shown
 * screen through host.current(), and shuts the host down afterwards. Before each test, device()
 * sets touch mode and marks external storage mounted, since avatar files are looked for under the
 * external storage directory. Tests that change the server's SchoolStore do so under its lock and
 * put the values back in finally blocks, so later tests find the store unchanged.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolServer;
import standin.school.SchoolStore;
import telnera.TestHost;
import telnera.communication.NotificationService;
import telnera.db.MURP_Save_Content;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Auto_Meg_Service;
import telnera.logic.MURP_Main_Service;
import telnera.util.custom.Custom_MD5;

@RunWith(RobolectricTestRunner.class)
public class MURP_LogoTest {
	private final TestHost host = new TestHost();

	@Before
	public void device() {// a touch screen and an SD card
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// Runs after every test, passed or failed, so each test starts with a fresh host.
		host.shutdown();
	}

	@Test
	public void withoutSavedLoginGoesToLoginAfterThreeSeconds() {
		// Nothing is saved in this test, so the logo has no login to go on.
		host.start(MURP_Logo.class, null);
		// 2900 ms and then 200 more bracket the three-second delay: the first check proves the
		// logo has not left early, the second that it has moved on by 3100 ms.
		host.idleFor(2900);
		assertTrue(host.current() instanceof MURP_Logo);
		host.idleFor(200);
		assertTrue(String.valueOf(host.current()), host.current() instanceof MURP_Login);
	}

	@Test
	public void withSavedCompleteLoginGoesToMain() {
		// A full saved login: user, password, mcid 101, the server base, and umcid 2001 as the
		// last argument, the number that also names the avatar file in the sign-in test.
		MURP_Save_Login_Data.saveData(TestHost.app(), "zhangsan", "123456", 101, "http://127.0.0.1:18088/", "", 2001);
		// "1" is the user-info flag the profile form leaves after a successful submit, so the
		// login counts as complete and the logo skips the form.
		MURP_Save_Login_Data.Save_UserInfo(TestHost.app(), "1");
		host.start(MURP_Logo.class, null);
		host.idleFor(3100);
		assertTrue(String.valueOf(host.current()), host.current() instanceof MURP_Main);
	}

	@Test
	public void signInOpensMainWithTabsAvatarNameAndTermWeek() {
		// signIn returns the screen the login leads to.
		Activity main = host.signIn("zhangsan", "123456");
		assertTrue(String.valueOf(main), main instanceof MURP_Main);
		assertEquals(101, (int) MURP_Save_Login_Data.getDataMcid(main));
		assertNotNull(host.service(MURP_Auto_Meg_Service.class));
		assertNotNull(host.service(NotificationService.class));
		assertEquals(5, ((TabActivity) main).getTabHost().getTabWidget().getTabCount());
		// Of the five tabs, the schedule is the one shown first.
		assertTrue(((TabActivity) main).getLocalActivityManager().getCurrentActivity() instanceof MURP_School_Schedule);
		assertEquals("张三", text(main, R.id.main_title_username));
		// The term week comes from the server, so the title date is polled for up to 30 s until it
		// reads like "第N周 周X".
		assertTrue(host.waitFor(() -> text(main, R.id.main_title_date).matches("第\\d+周 周.") , 30000));
		// the stand-in's avatar is saved where the title bar reads it, and shown
		File head = new File(Environment.getExternalStorageDirectory(), "murp/avatar/" + Custom_MD5.getMD5("2001.jpg"));
		// The avatar file is named by the MD5 of "<umcid>.jpg" under murp/avatar on external
		// storage; the profile test checks the same path for umcid 2003.
		ImageView avatar = main.findViewById(R.id.main_title_avatar);
		// Robolectric's bitmap description names the file the bitmap was decoded from, so a match
		// shows the view displays this very file.
		assertTrue(host.waitFor(() -> head.exists() && bitmapFrom(avatar).contains("/murp/avatar/" + head.getName()), 30000));
		// the stand-in's version is the app's (1): no update dialog, its tips are kept instead
		assertTrue(host.waitFor(() -> !MURP_Save_Content.getPrompt(main)[0].toString().isEmpty(), 30000));
		// With no update, the version check keeps its prompt tips, so a non-empty first prompt
		// means the answer arrived; a waitFor whose condition is never true then just lets 500 ms
		// pass, so any dialog that answer opens has time to show.
		host.waitFor(() -> false, 500);// the check's answer reaches the screen
		Dialog d = ShadowDialog.getLatestDialog();
		// Passes both when no dialog was ever made and when the latest one is closed.
		assertFalse(d != null && d.isShowing());
	}

	@Test
	public void emptyFieldsOrWrongPasswordStayOnLogin() {
		host.start(MURP_Logo.class, null);
		host.idleFor(3100);
		Activity login = host.current();
		((EditText) login.findViewById(R.id.murp_login_name)).setText("zhangsan");
		// With only the name filled, the check fails before any request, so the toast is already
		// there without waiting.
		login.findViewById(R.id.login_login_go).performClick();
		assertEquals("用户名/密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_pass_text)).setText("654321");
		login.findViewById(R.id.login_login_go).performClick();
		// A wrong password is only known from the server's reply, so this toast is waited for.
		assertTrue(host.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertEquals(login, host.current());
		// The saved mcid reads -2, so the failed attempt stored no login.
		assertEquals(-2, (int) MURP_Save_Login_Data.getDataMcid(login));
	}

	@Test
	public void newerVersionOnTheServerShowsTheUpdateDialog() {
		// The store is shared with the running server, so every read and write here holds its
		// lock.
		SchoolStore st = SchoolServer.start().store;
		synchronized (st) {
			// A version code of 2, above the app's own 1, is what makes the update dialog appear.
			st.version.code = 2;
			st.version.name = "1.1";
		}
		try {
			host.signIn("zhangsan", "123456");
			assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
					&& "最新版本：1.1".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())), 30000));
			AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
			// The message carries the update size the server gives.
			assertTrue(String.valueOf(shadowOf(d).getMessage()).contains("2048k"));
			// The negative button closes the dialog and leaves main in place.
			d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			host.step();
			assertFalse(d.isShowing());
			assertTrue(host.current() instanceof MURP_Main);
		} finally {
			// Puts back code 1 and name "1.0" even when an assertion failed, so later sign-ins see
			// no update.
			synchronized (st) {
				st.version.code = 1;
				st.version.name = "1.0";
			}
		}
	}

	@Test
	public void backOnLoginAndMainAsksToExit() {
		host.start(MURP_Logo.class, null);
		host.idleFor(3100);
		Activity login = host.current();
		// Back on the login screen opens an exit question; its negative button keeps the same
		// login screen.
		back(login);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.step();
		assertEquals(login, host.current());
		((EditText) login.findViewById(R.id.murp_login_name)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_pass_text)).setText("123456");
		login.findViewById(R.id.login_login_go).performClick();
		assertTrue(host.waitFor(() -> host.current() instanceof MURP_Main, 30000));
		back(host.current());
		// Back on main shows a dialog of its own, not the login's one again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != ask && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Confirming exit leaves no current screen and stops MURP_Main_Service.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		assertNull(host.current());
		assertNull(host.service(MURP_Main_Service.class));
	}

	@Test
	public void incompleteProfileIsFilledInWithAnAvatarThenMain() throws Exception {
		SchoolStore st = SchoolServer.start().store;
		// The record of wangwu (umcid 2003, as the avatar name below shows), reset in the finally
		// block.
		SchoolStore.Student w = st.who("2003");
		try {
			// With the profile incomplete, signing in lands on the profile form instead of main.
			Activity form = host.signIn("wangwu", "123456");
			assertTrue(String.valueOf(form), form instanceof MURP_Login_Register_UserInfo);
			// avatar: album, then the system's crop, then the upload
			MURP_SetTest.MediaStand.album("DCIM/photo.jpg", 200, 200);
			form.findViewById(R.id.murp_default_avatar).performClick();
			// Item 0 of the avatar choice leads to the album picker.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			host.step();
			// host.outside holds the intents sent to other apps in order, so the last is the one
			// just sent; the picker is a chooser whose EXTRA_INTENT is the GET_CONTENT request.
			Intent pick = host.outside.get(host.outside.size() - 1);
			assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			Uri picked = Uri.parse("content://media/external/images/media/1");
			// Answering the picker with a picture's URI makes the screen send the system crop for
			// that same URI.
			host.answer(pick, Activity.RESULT_OK, new Intent().setData(picked));
			Intent crop = host.outside.get(host.outside.size() - 1);
			assertEquals("com.android.camera.action.CROP", crop.getAction());
			assertEquals(picked, crop.getData());
			// The crop answers with a 70 by 70 bitmap in the "data" extra; the screen saves and
			// uploads it, and the toast reports the upload.
			host.answer(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(70, 70, Bitmap.Config.ARGB_8888)));
			assertTrue(host.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 30000));
			File head = new File(Environment.getExternalStorageDirectory(), "murp/avatar/" + Custom_MD5.getMD5("2003.jpg"));
			synchronized (st) {
				// The bytes of the local avatar file are those the server stored for 2003.
				assertArrayEquals(Files.readAllBytes(head.toPath()), st.avatars.get("2003"));
			}
			// the profile: phone and e-mail required, the e-mail checked
			EditText phone = form.findViewById(R.id.phonenum), mail = form.findViewById(R.id.email);
			// Phone without e-mail is refused, as both are required.
			phone.setText("13800000003");
			form.findViewById(R.id.btn_set).performClick();
			assertEquals("手机号和邮箱不能为空", ShadowToast.getTextOfLatestToast());
			// An address ending in "@campus" is rejected as badly formed, while "@campus.example"
			// below passes.
			mail.setText("wangwu@campus");
			form.findViewById(R.id.btn_set).performClick();
			assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
			mail.setText("wangwu@campus.example");
			form.findViewById(R.id.btn_set).performClick();
			assertTrue(host.waitFor(() -> host.current() instanceof MURP_Main, 30000));
			assertEquals("信息提交成功", ShadowToast.getTextOfLatestToast());
			// The saved flag becomes "1", the value the saved-login test relies on.
			assertEquals("1", MURP_Save_Login_Data.get_UserInfo(form));
			synchronized (st) {
				assertEquals("13800000003", w.phone);
				assertEquals("wangwu@campus.example", w.mail);
				assertEquals(1, w.isinformation);
			}
			// the main screen fetches the uploaded avatar back into the same file and shows it
			ImageView avatar = host.current().findViewById(R.id.main_title_avatar);
			// Main downloads the avatar back into the file written above and shows it.
			assertTrue(host.waitFor(() -> bitmapFrom(avatar).contains("/murp/avatar/" + head.getName()), 30000));
		} finally {
			synchronized (st) {
				// Resets the profile fields and drops the uploaded avatar.
				w.phone = w.mail = w.qq = "";
				w.ismail = w.isinformation = 0;
				st.avatars.remove("2003");
			}
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What the image view shows, as Robolectric describes the bitmap (its source file, if any). */
	private static String bitmapFrom(ImageView v) {
		// Empty when the view holds no bitmap drawable, so the contains checks keep waiting
		// instead of failing on a cast.
		return v.getDrawable() instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getDescription() : "";
	}

	private void back(Activity a) {
		// A full press, down then up; step then lets the dialog the screen opens appear.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		host.step();
	}
}
