/*
 * Tests the online exam. paper(exam) signs in, opens the exam list with its title, taps batch exam
 * and then its first paper, and returns the answer screen; pick taps an option of a question, and
 * submit fills in the code, presses submit and returns the latest toast. restore() removes the
 * answers and scores stored for umcid 2001 on every paper.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telnera.ui.activity.MURP_School_My_CollegeTest.resultDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.ui.view.MURP_School_My_College_Content_Pull;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_Examination_ListTest extends SchoolTestBase {

	@Override
	protected void restore() {
		for (SchoolStore.Paper p : store.papers) {
			p.answers.remove("2001");
			p.scores.remove("2001");
		}
	}

	/** Taps a row of the pull list the screen shows once loaded, and returns the screen it opens. */
	private Activity tap(Activity a, int row, int next) {
		// The pull list appears only after loading, so the view and then enough rows are awaited
		// before the tap.
		assertTrue(host.waitFor(() -> a.findViewById(R.id.murp_school_my_college_roll_call_list) != null, 30000));
		ListView lv = ((MURP_School_My_College_Content_Pull) a.findViewById(R.id.murp_school_my_college_roll_call_list)).getListView();
		assertTrue(host.waitFor(() -> lv.getChildCount() > row, 30000));
		lv.performItemClick(lv.getChildAt(row), row, row);
		host.step();
		Activity b = host.current();
		// The next screen is known by a view it has, which also waits for its content to load.
		assertTrue(host.waitFor(() -> b.findViewById(next) != null, 30000));
		return b;
	}

	/** Signs in and opens exam batch `exam`'s first paper, as the manifest-joined screen is started with its title. */
	private Activity paper(int exam) {
		host.signIn("zhangsan", "123456");
		Activity list = host.start(MURP_School_My_College_Examination_List.class, new Intent().putExtra("title", "在线考试"));
		Activity papers = tap(list, exam, R.id.murp_school_my_college_roll_call_list);
		return tap(papers, 0, R.id.murp_school_my_college_examination_papers_start_button);
	}

	/** Picks option `opt` of question `q` (radio or check box), as a tap would. */
	private static void pick(Activity a, int q, int opt) {
		ListView qs = a.findViewById(R.id.murp_school_my_college_examination_papers_start_list);
		ViewGroup box = qs.getChildAt(q).findViewById(R.id.murp_interflow_examination_papers_list_adapter_layout);
		// Options sit either in a child group of the box or straight in the box; both layouts are
		// handled.
		ViewGroup choices = box.getChildAt(0) instanceof ViewGroup ? (ViewGroup) box.getChildAt(0) : box;
		choices.getChildAt(opt).performClick();
	}

	private static String submit(Activity a, String code) {
		((EditText) a.findViewById(R.id.murp_school_my_college_examination_papers_start_authcode)).setText(code);
		a.findViewById(R.id.murp_school_my_college_examination_papers_start_button).performClick();
		// When the submit shows no toast, this returns an older one, so the tests that expect a
		// dialog read the dialog instead.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void committedPaperClosesTheScreen() {
		Activity start = paper(0);
		assertEquals("随堂测验一", ((TextView) start.findViewById(R.id.murp_school_my_college_examination_papers_start_title_text)).getText());
		pick(start, 0, 1);
		pick(start, 1, 0);
		pick(start, 1, 1);
		// Question 2 takes several options, A, B and D.
		pick(start, 1, 3);
		pick(start, 2, 0);
		pick(start, 3, 1);
		// The correct code; the result comes as a dialog.
		submit(start, "2468");
		Dialog d = resultDialog(host, 30000);
		assertEquals("提交成功，得分：10/10", ((TextView) d.findViewById(R.id.semesterxk_dialog_xkkh)).getText().toString());
		synchronized (store) {
			// Answers are stored as "n.options,|" for each question in order.
			assertEquals("1.B,|2.A,B,D,|3.对,|4.B,|", store.papers.get(0).answers.get("2001"));
		}
		d.findViewById(R.id.semesterxk_dialog_ok).performClick();
		host.step();
		// Closing the result dialog finishes the paper and shows the paper list again.
		assertTrue(start.isFinishing());
		assertTrue(host.current() instanceof MURP_School_My_College_Examination_Papers_List);
	}

	@Test
	public void unansweredQuestionEmptyAndWrongCode() {
		Activity start = paper(1);
		pick(start, 0, 1);
		// Question 2 has no answer yet, so the submit is refused before the code is looked at.
		assertEquals("第2题还没有选择答案", submit(start, "1001"));
		pick(start, 1, 1);
		// With every question answered, an empty code is refused next.
		assertEquals("请输入验证码", submit(start, ""));
		// A wrong code reaches the server, whose reply comes in the result dialog.
		submit(start, "9999");
		Dialog d = resultDialog(host, 30000);
		assertEquals("验证码错误，提交失败", ((TextView) d.findViewById(R.id.semesterxk_dialog_xkkh)).getText().toString());
		d.findViewById(R.id.semesterxk_dialog_ok).performClick();
		host.step();
		// After the refused submit the paper stays open and nothing is stored for 2001.
		assertTrue(host.current() == start);
		synchronized (store) {
			assertTrue(!store.papers.get(2).answers.containsKey("2001"));
		}
	}
}
