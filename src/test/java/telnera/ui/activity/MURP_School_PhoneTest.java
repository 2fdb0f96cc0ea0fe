/*
 * Robolectric tests for the school phone book page, reached through tap on the college grid using
 * helpers statically imported from MURP_School_My_CollegeTest. One test checks paging in steps of
 * 20 and that tapping a row starts a call intent. The other trims the store's phone list to 20
 * entries to check the no-more-data toast, then puts the entries back in a finally block.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.TestHost;
import telnera.util.custom.MURP_Model_Phone;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_PhoneTest extends SchoolTestBase {

	@Test
	public void phoneBookPagesByTwentyAndATapDials() {
		// Grid item 5 opens the phone book, whose first page holds 20 rows.
		Activity phones = tap(host, college(host), 5);
		ListView list = rows(host, phones, R.id.school_phone_view, 20);
		assertEquals("学校电话|", text(phones.findViewById(R.id.school_phone_title)));
		scrollToEnd(list);
		// Scrolling to the end loads the rest, for 26 rows in all, and pulling reloads only the
		// first 20.
		list = rows(host, phones, R.id.school_phone_view, 26);
		assertEquals("档案馆", ((MURP_Model_Phone) list.getAdapter().getItem(25)).bname);
		pull(host, phones.findViewById(R.id.school_phone_view));
		list = rows(host, phones, R.id.school_phone_view, 20);
		// A tap on row 2 starts ACTION_CALL with that entry's number as a tel: URI.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent call = shadowOf(TestHost.app()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88881003", call.getDataString());
	}

	@Test
	public void noMorePagesSaysSo() {
		List<SchoolStore.Phone> rest;
		synchronized (store) {
			// The tail is copied before removeAll because a subList view becomes invalid once its
			// backing list is changed.
			rest = new ArrayList<>(store.phones.subList(20, store.phones.size()));
			store.phones.removeAll(rest);
		}
		try {
			Activity phones = tap(host, college(host), 5);
			scrollToEnd(rows(host, phones, R.id.school_phone_view, 20));
			String zwgd = phones.getString(R.string.murp_college_Examination_zwgd);
			assertTrue(host.waitFor(() -> zwgd.equals(ShadowToast.getTextOfLatestToast()), 30000));
			assertEquals(20, rows(host, phones, R.id.school_phone_view, 20).getCount());
		} finally {
			synchronized (store) {
				store.phones.addAll(rest);
			}
		}
	}

	private void scrollToEnd(ListView list) {
		list.smoothScrollToPosition(list.getCount() - 1);
		// Gives the smooth scroll and the load-more request 3 seconds of idle time to finish.
		host.idleFor(3000);
	}
}
