/*
 * Walks the term selection menus through real rows and popups. open taps a menu row and waits for
 * the next screen's pull list, choose taps a row and confirms its popup, and result reads and
 * dismisses the result dialog, after which the list reloads. Each test runs menu, list, choose,
 * result, back, and then opens the other list to check that the change shows there. The help popup
 * is closed by touch events sent through its window rather than by performClick.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.resultDialog;
import static telnera.ui.activity.MURP_School_My_CollegeTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.ui.view.MURP_SemesterXK_Pull;

/** Term course selection (type 9) and resit / level-exam registration (10, 11): tasks 129-136, 156, 158. Text is measured as drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MURP_School_My_College_SemesterXKTest extends SchoolTestBase {
	/**
	 * Snapshot taken through keep(...) when the test object is built. The first test compares its
	 * size with copy(store.xkSelections) at the end, to show that choosing and then dropping a
	 * course leaves the count unchanged.
	 */
	private final List<SchoolStore.XkSelection> saved = keep(store.xkSelections);

	/**
	 * Signs in, then starts cls with a title and the type extra that selects the kind of menu;
	 * these tests pass 9, 10 and 11.
	 */
	private <T extends Activity> T menu(Class<T> cls, String type) {
		host.signIn("zhangsan", "123456");
		return host.start(cls, new Intent().putExtra("title", "选课").putExtra("type", type));
	}

	/** Opens a row of the menu and waits for the list of the screen it leads to. */
	private ListView open(Activity menu, int row) {
		ListView m = menu.findViewById(android.R.id.list);
		// The row index doubles as position and id.
		m.performItemClick(m.getChildAt(row), row, row);
		host.step();
		Activity a = host.current();
		// The next screen counts as loaded once its evaluation_send_list view exists.
		assertTrue(host.waitFor(() -> a.findViewById(R.id.evaluation_send_list) != null, 30000));
		return list();
	}

	/** Taps a row and confirms the popup, typing phone first when given. */
	private void choose(ListView l, int row, String phone) {
		// Clicks by position with no child view; the popup is then taken as the latest dialog.
		l.performItemClick(null, row, row);
		Dialog popup = ShadowDialog.getLatestDialog();
		if (phone != null)
			((EditText) popup.findViewById(R.id.murp_school_my_college_semesterxk_send_popwindow_edittext)).setText(phone);
		popup.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ok).performClick();
	}

	/** The text of the result dialog, closed with its button (the list reloads). */
	private String result() {
		Dialog result = resultDialog(host, 30000);
		String text = ((TextView) result.findViewById(R.id.semesterxk_dialog_xkkh)).getText().toString();
		result.findViewById(R.id.semesterxk_dialog_ok).performClick();
		return text;
	}

	/** The list the current screen shows. */
	private ListView list() {
		return ((MURP_SemesterXK_Pull) host.current().findViewById(R.id.evaluation_send_list)).getListView();
	}

	/**
	 * Leaves a list screen by its back view; the step makes the menu current again.
	 */
	private void back() {
		host.current().findViewById(R.id.evaluation_send_back).performClick();
		host.step();
	}

	/** The texts the rows show. */
	private static String rows(ListView l) {
		StringBuilder b = new StringBuilder();
		// getView with a null convert view builds every row from the adapter, so rows outside the
		// visible area are included.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			b.append(text(l.getAdapter().getView(i, null, l)));
		return b.toString();
	}

	@Test
	public void aChosenCourseShowsAmongTheChosenUntilDropped() {
		MURP_School_My_College_SemesterXK menu = menu(MURP_School_My_College_SemesterXK.class, "9");
		menu.findViewById(R.id.murp_school_my_college_semesterxk_prompt).performClick();
		assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.murp_school_my_college_semesterxk_popwindow_yqgxxf) != null, 30000));
		Dialog help = ShadowDialog.getLatestDialog();
		// The four credit figures of the help popup, joined by spaces.
		assertEquals("4 3 8 0", ((TextView) help.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_yqgxxf)).getText() + " "
				+ ((TextView) help.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ydgxxf)).getText() + " "
				+ ((TextView) help.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_yqzxxf)).getText() + " "
				+ ((TextView) help.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_ydzxxf)).getText());
		// 确定 lies inside the shown popup, and a tap on it there closes the popup
		host.idleFor(100);
		View ok = help.findViewById(R.id.murp_school_my_college_semesterxk_popwindow_btnok), window = help.getWindow().getDecorView();
		int[] at = new int[2];
		ok.getLocationInWindow(at);
		// Centre of the button in window coordinates.
		float x = at[0] + ok.getWidth() / 2f, y = at[1] + ok.getHeight() / 2f;
		// The button must have height and lie wholly inside the decor view, or the tap below could
		// land outside it.
		assertTrue(ok.getHeight() > 0 && at[1] + ok.getHeight() <= window.getHeight() && at[0] + ok.getWidth() <= window.getWidth());
		// DOWN at 0 ms and UP at 50 ms at the same point form a tap. It goes through the decor
		// view, so the window's own hit testing picks the button.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		host.step();
		assertFalse(help.isShowing());

		ListView courses = open(menu, 1);
		assertTrue(rows(courses).startsWith("影视鉴赏|"));
		// scrolled to the end, the list asks for the next page: the 20 shown were all
		courses.setSelection(19);
		host.idleFor(100);
		// Calls the list's registered OnScrollListener with SCROLL_STATE_IDLE, the state reported
		// when a scroll comes to rest.
		shadowOf(courses).getOnScrollListener().onScrollStateChanged(courses, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(host.waitFor(() -> "没有更多可选课程了".equals(ShadowToast.getTextOfLatestToast()), 30000));
		// No page was appended, so the count stays at the 20 first shown.
		assertEquals(20, courses.getCount());
		choose(courses, 0, null);
		assertEquals("选课成功：影视鉴赏", result());
		back();
		ListView chosen = open(menu, 0);
		assertTrue(rows(chosen), rows(chosen).contains("影视鉴赏|"));
		chosen.performItemClick(null, 0, 0);
		// Row 0 of the chosen list may not be dropped and only shows a toast; row 2 is then
		// dropped.
		assertEquals("该课程不允许退选", ShadowToast.getTextOfLatestToast());
		choose(chosen, 2, null);
		assertEquals("退选成功：影视鉴赏", result());
		// After the reload the chosen list holds two rows.
		assertTrue(host.waitFor(() -> list().getAdapter().getCount() == 2, 30000));
		assertEquals(saved.size(), copy(store.xkSelections).size());
	}

	@Test
	public void resitAndLevelExamRegistration() {
		MURP_School_My_College_SemesterXK_List menu = menu(MURP_School_My_College_SemesterXK_List.class, "10");
		ListView failed = open(menu, 1);
		choose(failed, 0, null);
		assertEquals("重修报名成功：高等数学(下)", result());
		back();
		assertTrue(rows(open(menu, 0)).contains("高等数学(下)|"));
		// Both screens are finished and the step is run before a second menu of type 11 is
		// started; the sign-in carries over.
		host.current().finish();
		menu.finish();
		host.step();

		menu = host.start(MURP_School_My_College_SemesterXK_List.class, new Intent().putExtra("title", "考级").putExtra("type", "11"));
		ListView exams = open(menu, 1);
		// Both numbers are refused: one has eleven digits and starts with 2, the other has only
		// ten.
		for (String phone : new String[] { "23800138000", "1380013800" }) {
			// Reset so that each check reads the toast of this attempt and not the one before.
			ShadowToast.reset();
			choose(exams, 0, phone);
			assertEquals("手机号码有误，请重新输入", ShadowToast.getTextOfLatestToast());
		}
		// This number is accepted, and the registration result names the exam and its fee.
		choose(exams, 0, "13800138000");
		assertEquals("报名成功：全国大学英语四级考试，报名费30元", result());
		back();
		assertTrue(rows(open(menu, 0)).contains("全国大学英语四级考试|"));
	}
}
