/*
 * Tests the exam suspension application flow. apply signs in and starts the form, form waits for
 * its submit view, choose sets a wheel-picker row with a real tap, and search types a course name
 * and returns the list screen it opens. A list row leads to the reason screen, whose submit writes
 * an HkApplication to the store, and restore removes that application again. Network loss is
 * produced by setting the ConnectivityManager's active network to null and is undone with the
 * saved NetworkInfo.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.resultDialog;
import static telnera.ui.activity.MURP_School_My_CollegeTest.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.TestHost;
import telnera.ui.view.MURP_SemesterXK_Pull;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_Suspension_Exams_ApplyTest extends SchoolTestBase {
	/**
	 * Both fields are read when the test object is built, so network holds the connection from
	 * before any test goes offline.
	 */
	private final ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
	private final NetworkInfo network = cm.getActiveNetworkInfo();

	@Override
	protected void restore() {
		// Removes only the application of umcid "2001" for ksqid "1001", the one the first test
		// submits; other entries stay.
		store.hkApplications.removeIf(a -> a.umcid.equals("2001") && a.ksqid.equals("1001"));
	}

	private Activity apply() {
		host.signIn("zhangsan", "123456");
		return host.start(MURP_School_My_College_Suspension_Exams_Apply.class, new Intent().putExtra("title", "缓考申请"));
	}

	private boolean form(Activity apply) {
		// The submit view exists only once the form has loaded, so its presence means the form can
		// be used.
		return host.waitFor(() -> apply.findViewById(R.id.murp_school_my_college_suspension_exams_apply_Submit) != null, 30000);
	}

	/** Opens a wheel dialog by tapping its row, taps the wheel `rows` items below the middle, confirms. */
	private void choose(Activity apply, int row, int rows) {
		apply.findViewById(row).performClick();
		host.step();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		WheelView w = d.findViewById(R.id.custom_datepickerdialog_province);
		// Tap height is the wheel's middle plus rows items of 40 dp each, in pixels. With density
		// 2 and rows 1, y is half the height plus 80; rows 0 taps the middle item.
		float y = w.getHeight() / 2f + rows * 40 * w.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		// Both events share down time t, and the UP 50 ms later at the same point makes a tap, not
		// a drag.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.step();
	}

	/** Types a course name and searches; returns the course list screen once its reply is shown. */
	private Activity search(Activity apply, String kcmc) {
		((EditText) apply.findViewById(R.id.murp_school_my_college_suspension_exams_apply_kcmc)).setText(kcmc);
		apply.findViewById(R.id.murp_school_my_college_suspension_exams_apply_Submit).performClick();
		host.step();
		Activity list = host.current();
		// Either the list appears or the refresh view of the error or empty page becomes visible;
		// both count as a reply.
		assertTrue(host.waitFor(() -> list.findViewById(R.id.murp_school_my_college_suspension_exams_list_list) != null
				|| list.findViewById(R.id.murp_connect_title_content_refresh).getVisibility() == View.VISIBLE, 30000));
		return list;
	}

	private static ListView rows(Activity list) {
		return ((MURP_SemesterXK_Pull) list.findViewById(R.id.murp_school_my_college_suspension_exams_list_list)).getListView();
	}

	/**
	 * Uses getChildAt, so i must be a row that has been laid out. Returns the name and the reason
	 * joined by a space.
	 */
	private static String row(ListView lv, int i) {
		View v = lv.getChildAt(i);
		return ((TextView) v.findViewById(R.id.murp_school_my_college_suspension_exams_list_adapter_lname)).getText() + " "
				+ ((TextView) v.findViewById(R.id.murp_school_my_college_suspension_exams_list_adapter_hkyy)).getText();
	}

	@Test
	public void searchedCourseGetsAnApplicationThatTheListShows() {
		Activity apply = apply();
		assertTrue(form(apply));
		// With 0 rows the middle item of the wheel stays selected.
		choose(apply, R.id.murp_school_my_college_suspension_exams_apply_hdmc_layout, 0);
		assertEquals("2024-2025-2期末缓考申请", text(apply, R.id.murp_school_my_college_suspension_exams_apply_hdmc));
		Activity list = search(apply, "高等");
		assertEquals("未申请列表", text(list, R.id.murp_school_my_college_suspension_exams_list_title));
		// The reason is blank because nothing has been applied for yet.
		assertEquals("高等数学 缓考原因：", row(rows(list), 0));
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		host.step();
		Activity reason = host.current();
		((EditText) reason.findViewById(R.id.murp_school_my_college_suspension_exams_reason_content)).setText("住院治疗");
		reason.findViewById(R.id.murp_school_my_college_suspension_exams_reason_submit).performClick();
		Dialog d = resultDialog(host, 30000);
		assertEquals("缓考申请已提交，请等待审核", ((TextView) d.findViewById(R.id.semesterxk_dialog_xkkh)).getText().toString());
		synchronized (store) {
			// The newest application is the last in the list.
			SchoolStore.HkApplication a = store.hkApplications.get(store.hkApplications.size() - 1);
			// The stored record holds the umcid, ksqid, status and reason written by the submit.
			assertEquals("2001 1001 1 住院治疗", a.umcid + " " + a.ksqid + " " + a.status + " " + a.hkyy);
		}
		d.findViewById(R.id.semesterxk_dialog_ok).performClick();
		host.step();
		// back on the list, reloaded: nothing left to apply for under that name
		assertTrue(host.waitFor(() -> host.current() == list && "暂无数据".equals(text(list, R.id.murp_connect_title_content_text)), 30000));
		// Back from the list to the form.
		list.findViewById(R.id.murp_connect_title_bar_back).performClick();
		host.step();
		// One item below the middle selects the status whose list should now show the application
		// just submitted.
		choose(apply, R.id.murp_school_my_college_suspension_exams_apply_shzt_layout, 1);
		assertEquals("待审核", text(apply, R.id.murp_school_my_college_suspension_exams_apply_shzt));
		Activity pending = search(apply, "高等");
		assertEquals("待审核列表", text(pending, R.id.murp_school_my_college_suspension_exams_list_title));
		assertEquals("高等数学 缓考原因：住院治疗", row(rows(pending), 0));
	}

	@Test
	public void failedLoadsNoDataAndBlankReason() {
		// Offline before the form starts, so its first load fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity apply = apply();
		assertTrue(host.waitFor(() -> "获取数据失败".equals(text(apply, R.id.murp_connect_title_content_text)), 30000));
		// Back online, the refresh reloads the form.
		shadowOf(cm).setActiveNetworkInfo(network);
		apply.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		assertTrue(form(apply));
		// A course name with no matches gives the empty page.
		Activity none = search(apply, "物理");
		assertEquals("暂无数据", text(none, R.id.murp_connect_title_content_text));
		none.findViewById(R.id.murp_connect_title_bar_back).performClick();
		host.step();
		// Offline again, so even a search with an empty name fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity failed = search(apply, "");
		assertEquals("获取数据失败", text(failed, R.id.murp_connect_title_content_text));
		shadowOf(cm).setActiveNetworkInfo(network);
		// The reason screen is started directly with its extras. A reason of spaces only is
		// refused with an alert, so blank text counts as empty.
		Activity reason = host.start(MURP_School_My_College_Suspension_Exams_Reason.class, new Intent().putExtra("title", "缓考申请")
				.putExtra("ksqid", "1002").putExtra("hkyy", "").putExtra("type", "0"));
		((EditText) reason.findViewById(R.id.murp_school_my_college_suspension_exams_reason_content)).setText("  ");
		reason.findViewById(R.id.murp_school_my_college_suspension_exams_reason_submit).performClick();
		assertEquals("请填写缓考理由", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
