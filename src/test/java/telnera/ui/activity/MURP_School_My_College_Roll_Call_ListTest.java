/*
 * Covers roll call from the My College grid. The first row of the list opens a content screen,
 * where a code is sent together with the device position. The store then holds both the check-in
 * and the position for entry "2001", and both are removed in finally under the store's lock. Rows
 * without an open roll call only show a toast and leave the list screen current.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telnera.ui.activity.MURP_School_My_CollegeTest.*;

import android.app.Activity;
import android.widget.ListView;

import com.garrotec.student.u10697.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_Roll_Call_ListTest extends SchoolTestBase {

	@Test
	public void checkInSendsTheTeachersCodeAndTheLocation() {
		// Kept so the finally block can clear what the check-in wrote.
		SchoolStore.Session open = store.rollCalls.get(0);
		try {
			ListView list = rows(host, tap(host, college(host), 1), R.id.murp_school_my_college_roll_call_list, 3);
			assertTrue(text(list.getChildAt(0)).startsWith("数据结构|"));
			list.performItemClick(list.getChildAt(0), 0, 0);
			host.step();
			Activity content = host.current();
			assertTrue(content instanceof MURP_School_My_College_Roll_Call_Content);
			// Gives the screen time to obtain the position that the check-in sends.
			host.idleFor(600);
			// Pressing the button before any code is typed only shows the murp_college_roll_zqsr
			// prompt.
			content.findViewById(R.id.murp_school_notice_choice_reply_button).performClick();
			assertEquals(content.getString(R.string.murp_college_roll_zqsr), ShadowToast.getTextOfLatestToast());
			assertEquals("验证码错误，签到失败|", submit(host, content, "0000"));
			assertFalse(content.isFinishing());
			assertEquals("签到成功|", submit(host, content, "1234"));
			assertTrue(content.isFinishing());
			synchronized (store) {
				assertTrue(open.done.contains("2001"));
				// The position is stored longitude first, then latitude.
				assertEquals("114.39,30.505", open.where.get("2001"));
			}
		} finally {
			synchronized (store) {
				open.done.remove("2001");
				open.where.remove("2001");
			}
		}
	}

	@Test
	public void aRowWithoutCheckInAsksTheServerForItsState() {
		Activity screen = tap(host, college(host), 1);
		ListView list = rows(host, screen, R.id.murp_school_my_college_roll_call_list, 3);
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Rows 1 and 2 give different toasts, murp_college_roll_dmend and then
		// murp_college_roll_dm, each awaited for up to 30000 ms.
		assertTrue(host.waitFor(() -> screen.getString(R.string.murp_college_roll_dmend).equals(ShadowToast.getTextOfLatestToast()), 30000));
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(host.waitFor(() -> screen.getString(R.string.murp_college_roll_dm).equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertTrue(host.current() == screen);
	}
}
