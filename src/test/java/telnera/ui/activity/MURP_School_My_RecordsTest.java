/*
 * Checks the grades screen reached from the My College grid. Its tab strip holds one tab per term,
 * the pager shows the grades of the selected term, and the refresh view reloads from the store. A
 * grade for a new term is added under the store's lock and removed in finally.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telnera.ui.activity.MURP_School_My_CollegeTest.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.garrotec.student.u10697.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_RecordsTest extends SchoolTestBase {

	@Test
	public void gradesShowOnePagePerTermAndRefreshShowsNewOnes() {
		Activity records = tap(host, college(host), 2);
		assertTrue(host.waitFor(() -> tabs(records) != null && tabs(records).getChildCount() == 3, 30000));
		// text joins the tab labels with "|".
		assertEquals("三|二|一|", text(tabs(records)));
		assertTrue(text(records.findViewById(R.id.murp_school_records_pager)).contains("(MATH0901)高等数学(上)|"));
		SchoolStore.Grade g = new SchoolStore.Grade();
		g.umcid = "2001";
		// A term not yet in the store, so the refresh must add a fourth tab.
		g.term = "2024-2025-2";
		g.xn = "2024-2025";
		g.xq = "2";
		g.kcmc = "操作系统";
		g.score = "91";
		g.kch = "CS3001";
		g.ywm = "Operating Systems";
		g.xz = "必修";
		g.xf = "4";
		g.bz = "无";
		synchronized (store) {
			store.grades.add(g);
		}
		try {
			records.findViewById(R.id.murp_school_records_refresh).performClick();
			assertTrue(host.waitFor(() -> tabs(records).getChildCount() == 4, 30000));
			// The new term's tab is last, and the idle lets the pager show its page.
			tabs(records).getChildAt(3).performClick();
			host.idleFor(1000);
			assertTrue(text(records.findViewById(R.id.murp_school_records_pager)).contains("(CS3001)操作系统|Operating Systems|类型:必修|学分:4|91|"));
		} finally {
			synchronized (store) {
				store.grades.remove(g);
			}
		}
	}

	private static ViewGroup tabs(Activity records) {
		return records.findViewById(R.id.murp_school_records_title_layout);
	}
}
