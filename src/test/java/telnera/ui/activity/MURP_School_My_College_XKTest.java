/*
 * Drives elective selection on the XK screen. open signs in as the given user and waits for the
 * list adapter, rows are ticked with tap, and the mbutton submit either moves to the XK_OK screen
 * or shows a toast saying why it cannot. The size of store.mutualSelections compared with the
 * saved snapshot shows how many picks each test added.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static telnera.ui.activity.MURP_School_My_CollegeTest.tap;

import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;

/** Elective selection (tasks 23-25): tick, load more, submit, the chosen list; the checks the screen makes. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_XKTest extends SchoolTestBase {
	private final List<SchoolStore.Pick> saved = keep(store.mutualSelections);

	private MURP_School_My_College_XK open(String user) {
		host.signIn(user, "123456");
		MURP_School_My_College_XK xk = host.start(MURP_School_My_College_XK.class, null);
		// The adapter is set only after the load, so waiting for it means the rows are present.
		assertTrue(host.waitFor(() -> xk.getListAdapter() != null, 30000));
		return xk;
	}

	@Test
	public void tickedCoursesAreSubmittedAndListedWithTheirCredits() {
		MURP_School_My_College_XK xk = open("zhangsan");
		ListView l = xk.getListView();
		// Tapping the last row loads more, and the list grows to 9 rows.
		tap(l, l.getCount() - 1);
		assertTrue(host.waitFor(() -> l.getCount() == 9, 30000));
		tap(l, 1);
		tap(l, 7);
		xk.findViewById(R.id.mbutton).performClick();
		assertTrue(host.waitFor(() -> host.current() instanceof MURP_School_My_College_XK_OK, 30000));
		MURP_School_My_College_XK_OK ok = (MURP_School_My_College_XK_OK) host.current();
		assertTrue(host.waitFor(() -> ok.getListAdapter() != null, 30000));
		assertEquals(3, ok.getListAdapter().getCount());
		// The credit sum of the chosen rows, shown with one decimal place.
		assertEquals("已选学分合计：3.0", ((TextView) ok.findViewById(R.id.otextView1)).getText().toString());
		// Two new picks were stored for the two ticked rows.
		assertEquals(saved.size() + 2, copy(store.mutualSelections).size());
	}

	@Test
	public void checksBeforeAndAfterSubmit() {
		synchronized (store) {
			// Two picks under umcid "2002" are stored before the screen opens, so its first load
			// already includes them.
			for (String lid : new String[] { "M01", "M02" }) {
				SchoolStore.Pick k = new SchoolStore.Pick();
				k.umcid = "2002";
				k.id = lid;
				store.mutualSelections.add(k);
			}
		}
		MURP_School_My_College_XK xk = open("lisi");
		ListView l = xk.getListView();
		xk.findViewById(R.id.mbutton).performClick();
		// Submitting with nothing ticked only shows a toast.
		assertEquals("您还没有选择任何课程", ShadowToast.getTextOfLatestToast());
		tap(l, 1);
		assertEquals("您已经参加过本项目", ShadowToast.getTextOfLatestToast());
		tap(l, 4);
		tap(l, 5);
		// The tap on row 5 is refused because row 4 is already ticked.
		assertEquals("您已经参加了其他类型的选课", ShadowToast.getTextOfLatestToast());
		// a third course of a kind the school allows two of: the server refuses the submit
		tap(l, 3);
		xk.findViewById(R.id.mbutton).performClick();
		assertTrue(host.waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertSame(xk, host.current());
		// The only growth is the two seeded picks; the refused submit stored none.
		assertEquals(saved.size() + 2, copy(store.mutualSelections).size());
	}
}
