package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.school.SchoolServer;
import telnera.TestHost;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.view.MURP_Pull_Down_View;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_CollegeTest {
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	@Test
	public void gridHasTwoPagesAndOpensTheStudyStatus() {
		Activity college = college(host);
		// The first page holds 9 items and the second holds 4.
		assertEquals(9, ((GridView) college.findViewById(R.id.murpeduMenuGrid0)).getCount());
		assertEquals(4, ((GridView) college.findViewById(R.id.murpeduMenuGrid1)).getCount());
		View page0 = college.findViewById(R.id.murpeduimage0), page1 = college.findViewById(R.id.murpeduimage1);
		// The dot of the page being shown is the disabled one.
		assertFalse(page0.isEnabled());
		// A swipe from right to left moves to page 1.
		swipe(college.findViewById(R.id.murpeduLayout), 300, 20);
		host.step();
		assertTrue(page0.isEnabled());
		assertFalse(page1.isEnabled());
		swipe(college.findViewById(R.id.murpeduLayout), 20, 300);
		host.step();
		assertFalse(page0.isEnabled());
		Activity status = tap(host, college, 0);
		assertTrue(status instanceof MURP_School_My_College_Content);
		ListView list = rows(host, status, R.id.schoolcontent_view, 10);
		assertEquals("学习状态|", text(status.findViewById(R.id.school_content_title)));
		assertEquals("姓名|张三|", text(list.getChildAt(0)));
	}

	/** The My College grid as zhangsan has it after login (saved login, ids, the task service running). */
	static MURP_School_My_College college(TestHost host) {
		MURP_Save_Login_Data.saveData(TestHost.app(), "zhangsan", "123456", 101, SchoolServer.BASE, "", 2001);
		// These static ids are set as login would set them, before the service starts.
		MURP_Main_Service.mcid = 101;
		MURP_Main_Service.umcid = 2001;
		TestHost.app().startService(new Intent(TestHost.app(), MURP_Main_Service.class));
		host.step();
		return host.start(MURP_School_My_College.class, null);
	}

	/** Taps an item of the grid's first page; returns the screen it opens. */
	static Activity tap(TestHost host, Activity college, int position) {
		GridView grid = college.findViewById(R.id.murpeduMenuGrid0);
		// The child view is passed as well as its position, so handlers that read the view get it.
		grid.performItemClick(grid.getChildAt(position), position, position);
		host.step();
		return host.current();
	}

	/** Taps a row of a list (its view as the adapter makes it). */
	static void tap(ListView l, int position) {
		// The view is made by the adapter, so rows that are not on screen can be tapped too.
		l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
	}

	/** The list of a pull-to-refresh view, once it holds n rows. */
	static ListView rows(TestHost host, Activity a, int pullId, int n) {
		// The view may not exist yet, so it is checked for null first.
		assertTrue(host.waitFor(() -> a.findViewById(pullId) != null
				&& ((MURP_Pull_Down_View) a.findViewById(pullId)).getListView().getCount() == n, 30000));
		return ((MURP_Pull_Down_View) a.findViewById(pullId)).getListView();
	}

	/** Pulls a list down from its top far enough to refresh it. */
	static void pull(TestHost host, View v) {
		long t = SystemClock.uptimeMillis();
		// The finger moves from y 20 to 300, a 280 px pull, and holds there before it is lifted.
		// Events are 20 ms apart.
		float[] ys = { 20, 60, 300, 300 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], 50, ys[i], 0));
		host.step();
	}

	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** The text of a TextView of a screen or view; null when there is none. */
	static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		// A missing view gives null rather than an exception.
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The texts a view shows, joined by '|'. */
	static String text(View v) {
		// A hidden view gives "", and so does everything inside it.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(text(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/** The result dialog a screen shows for the server's reply, once it shows within ms. */
	static AlertDialog resultDialog(TestHost host, long ms) {
		assertTrue(host.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The reply dialog is the one that has the semesterxk_dialog_xkkh view, not just
			// whichever dialog is latest.
			return d != null && d.isShowing() && d.findViewById(R.id.semesterxk_dialog_xkkh) != null;
		}, ms));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Submits a check-in code; returns the reply shown, after closing its dialog. */
	static String submit(TestHost host, Activity content, String code) {
		((EditText) content.findViewById(R.id.murp_school_college_roll_call_content_authcode)).setText(code);
		content.findViewById(R.id.murp_school_notice_choice_reply_button).performClick();
		AlertDialog d = resultDialog(host, 30000);
		String reply = text(d.findViewById(R.id.semesterxk_dialog_xkkh));
		d.findViewById(R.id.semesterxk_dialog_ok).performClick();
		host.step();
		return reply;
	}
}
