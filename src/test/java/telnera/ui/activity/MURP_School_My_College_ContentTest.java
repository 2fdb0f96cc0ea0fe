/*
 * Tests the My College content screen: next-term lessons at grid position 4, fetched again by a
 * pull after a lesson is added to the store, and the study status at position 0 with no network,
 * recovered by its refresh button.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.*;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.garrotec.student.u10697.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_ContentTest extends SchoolTestBase {

	@Test
	public void nextTermLessonsShowInTwoColumnsAndPullFetchesThemAgain() {
		Activity lessons = tap(host, college(host), 4);
		// The store lists 5 lessons; each row shows the name, then type and credits.
		ListView list = rows(host, lessons, R.id.schoolcontent_view, 5);
		assertEquals("下学期课程|", text(lessons.findViewById(R.id.school_content_title)));
		assertEquals("操作系统|必修 4学分|", text(list.getChildAt(0)));
		SchoolStore.Pair added = new SchoolStore.Pair();
		added.left = "人工智能导论";
		added.right = "选修 2学分";
		// Changed under the store's lock and removed in finally, so other tests still see 5
		// lessons.
		synchronized (store) {
			store.nextTerm.add(added);
		}
		try {
			pull(host, lessons.findViewById(R.id.schoolcontent_view));
			// The pull fetches again and the row count grows to 6.
			list = rows(host, lessons, R.id.schoolcontent_view, 6);
			assertTrue(text(list).contains("人工智能导论|选修 2学分|"));
		} finally {
			synchronized (store) {
				store.nextTerm.remove(added);
			}
		}
	}

	@Test
	public void withoutNetworkAnErrorPageOffersRetry() {
		ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// A null active network reads as no connection; the old value is kept to put back.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity status = tap(host, college(host), 0);
		String wlgl = status.getString(R.string.murp_college_Evaluation_wlgl);
		assertTrue(host.waitFor(() -> text(status.findViewById(R.id.murp_connect_title_content_text)).equals(wlgl + "|"), 30000));
		shadowOf(cm).setActiveNetworkInfo(net);
		status.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		// With the network back, the refresh button loads the 10 status rows.
		assertTrue(text(rows(host, status, R.id.schoolcontent_view, 10)).contains("学号|2021010101|"));
	}
}
