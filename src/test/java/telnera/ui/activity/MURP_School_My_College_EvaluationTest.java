/*
 * Tests teaching evaluation against the school server's store: a submitted evaluation and how it
 * reads back, submits the server refuses, and the evaluated courses leading to teacher averages.
 * menu() signs in, opens the evaluation menu with its title and taps one of its two rows; open()
 * taps a course and waits for a view that tells which screen opened. restore() removes the
 * evaluations the store holds for umcid 2001, which these tests add.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telnera.ui.activity.MURP_School_My_CollegeTest.resultDialog;
import static telnera.ui.activity.MURP_School_My_CollegeTest.text;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_EvaluationTest extends SchoolTestBase {

	@Override
	protected void restore() {
		store.evaluations.removeIf(e -> e.umcid.equals("2001"));
	}

	/** Signs in, opens the evaluation menu as the 测评 notice does and taps one of its two rows. */
	private ListActivity menu(String user, int row) {
		host.signIn(user, "123456");
		host.start(MURP_School_My_College_Evaluation.class, new Intent().putExtra("title", "教学测评"));
		((ListActivity) host.current()).getListView().performItemClick(null, row, row);
		host.step();
		ListActivity list = (ListActivity) host.current();
		assertTrue(host.waitFor(() -> list.getListAdapter() != null, 30000));
		return list;
	}

	private Activity open(ListActivity list, int row, int view) {
		list.getListView().performItemClick(null, row, row);
		host.step();
		Activity a = host.current();
		// The form has a reply button, the result page a content text; the view awaited picks
		// which one is expected.
		assertTrue(host.waitFor(() -> a.findViewById(view) != null, 30000));
		return a;
	}

	@Test
	public void submittedEvaluationIsReadBack() {
		ListActivity courses = menu("zhangsan", 0);
		Activity form = open(courses, 0, R.id.murp_school_college_inspection_list_evaluate_reply);
		assertEquals("高等数学", text(form, R.id.murp_school_college_inspection_list_evaluate_lesson_name));
		ListView scored = form.findViewById(R.id.murp_school_college_inspection_list_evaluate_list);
		// Three taps on the first indicator's minus button bring it to 10 points.
		for (int i = 0; i < 3; i++)
			scored.getChildAt(0).findViewById(R.id.murp_school_my_college_inspection_list_evaluate_minus).performClick();
		assertEquals("10分 非常符合", ((TextView) scored.getChildAt(0).findViewById(R.id.murp_school_my_college_inspection_list_evaluate_display)).getText());
		((RadioGroup) form.findViewById(100)).getChildAt(1).performClick();
		((EditText) form.findViewById(R.id.murp_school_college_inspection_list_evaluate_content)).setText("讲得清楚");
		form.findViewById(R.id.murp_school_college_inspection_list_evaluate_reply).performClick();
		Dialog d = resultDialog(host, 30000);
		// The reply gives the total of all choices, 26 here.
		assertEquals("评价提交成功，总分26", ((TextView) d.findViewById(R.id.semesterxk_dialog_xkkh)).getText().toString());
		synchronized (store) {
			SchoolStore.Evaluation e = store.evaluations.get(store.evaluations.size() - 1);
			// The store holds the user, indicator set 901, the option ids chosen for the four
			// indicators, and the comment.
			assertEquals("2001/901/[111, 124, 134, 142]/讲得清楚", e.umcid + "/" + e.pj09id + "/" + e.options + "/" + e.comment);
		}
		d.findViewById(R.id.semesterxk_dialog_ok).performClick();
		host.step();
		// the course list reloads on coming back and shows the course evaluated, with its total
		assertTrue(host.waitFor(() -> host.current() == courses && courses.getListView().getChildCount() > 0 && "总评分：26".equals(
				((TextView) courses.getListView().getChildAt(0).findViewById(R.id.search_class_adapter_room)).getText().toString()), 30000));
		Activity ok = open(courses, 0, R.id.murp_school_college_inspection_list_ok_content);
		assertEquals("讲得清楚", text(ok, R.id.murp_school_college_inspection_list_ok_content));
		ListView items = ok.findViewById(R.id.murp_school_college_inspection_list_ok_list);
		// The result page lists the four indicators scored.
		assertEquals(4, items.getAdapter().getCount());
	}

	@Test
	public void replyHeaderOtherThanSuccessShowsItsMessage() {
		ListActivity courses = menu("zhangsan", 0);
		// 计算机网络's indicator set is not published: the form's load shows the header's message
		courses.getListView().performItemClick(null, 3, 3);
		host.step();
		Activity none = host.current();
		assertTrue(host.waitFor(() -> "评价指标不存在".equals(text(none, R.id.murp_connect_title_content_text)), 30000));
		none.finish();
		host.step();
		Activity form = open(courses, 1, R.id.murp_school_college_inspection_list_evaluate_reply);
		// An evaluation for set 902 stored after the form opened makes the server refuse the
		// submit; the toast says so and the form stays open.
		synchronized (store) { // the same course evaluated meanwhile on another device
			SchoolStore.Evaluation e = new SchoolStore.Evaluation();
			e.umcid = "2001";
			e.pj09id = "902";
			e.options = java.util.Arrays.asList("111", "121", "131", "141");
			store.evaluations.add(e);
		}
		form.findViewById(R.id.murp_school_college_inspection_list_evaluate_reply).performClick();
		assertTrue(host.waitFor(() -> "您已评价过该课程".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertTrue(host.current() == form);
	}

	@Test
	public void evaluatedCoursesLeadToTheirTeachersAverages() {
		// lisi's row 1 lists courses already evaluated, each with its teacher.
		ListActivity done = menu("lisi", 1);
		assertEquals("高等数学 陈明", row(done, 0));
		assertEquals("大学英语 刘芳", row(done, 1));
		done.getListView().performItemClick(null, 1, 1);
		host.step();
		ListActivity teachers = (ListActivity) host.current();
		assertTrue(host.waitFor(() -> teachers.getListAdapter() != null && teachers.getListView().getChildCount() > 0, 30000));
		// The teacher list of the second course shows its teacher's average.
		assertEquals("刘芳 平均分38.0", row(teachers, 0));
	}

	private static String row(ListActivity a, int i) {
		// A row's left and right texts, joined by a space.
		android.view.View v = a.getListView().getChildAt(i);
		return ((TextView) v.findViewById(R.id.schoolcontent_left_item)).getText() + " "
				+ ((TextView) v.findViewById(R.id.schoolcontent_right_item)).getText();
	}
}
