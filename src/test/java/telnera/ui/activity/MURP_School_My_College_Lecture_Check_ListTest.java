/*
 * Drives lecture check-in from the My College grid: a tap on a lecture row opens the content
 * screen, a code is submitted there, and the test then checks that the lecture's entry in
 * SchoolStore records the check-in. The second test also moves a lecture's open time in the store,
 * which turns a refused row into one that opens. Each change to the store is made and read under
 * synchronized (store) and undone in finally, so a failing assertion still leaves the store as it
 * was.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static telnera.ui.activity.MURP_School_My_CollegeTest.*;

import android.app.Activity;
import android.widget.ListView;

import com.garrotec.student.u10697.R;

import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_Lecture_Check_ListTest extends SchoolTestBase {

	@Test
	public void checkInToAnOpenLecture() {
		// Held so the finally block can remove the check-in even when an assertion before it
		// fails.
		SchoolStore.Session lecture = store.lectures.get(0);
		try {
			ListView list = rows(host, tap(host, college(host), 6), R.id.murp_school_my_college_roll_call_list, 2);
			list.performItemClick(list.getChildAt(0), 0, 0);
			// Lets the click's activity start run so that host.current() returns the content
			// screen.
			host.step();
			Activity content = host.current();
			assertTrue(content instanceof MURP_School_My_College_Lecture_Check_List_Content);
			assertEquals("人工智能前沿讲座|", text(content.findViewById(R.id.murp_school_college_roll_call_content_title_text)));
			// A wrong code must leave the screen open, and that is asserted before the right code
			// finishes it; swapping the two submits would finish the screen first.
			assertEquals("验证码错误，签到失败|", submit(host, content, "1111"));
			assertFalse(content.isFinishing());
			assertEquals("签到成功|", submit(host, content, "5678"));
			assertTrue(content.isFinishing());
			synchronized (store) {
				assertTrue(lecture.done.contains("2001"));
			}
		} finally {
			synchronized (store) {
				lecture.done.remove("2001");
			}
		}
	}

	@Test
	public void aRowWithoutCheckInOpensOnceTheServerHasOpenedIt() {
		SchoolStore.Session later = store.lectures.get(1);
		// The original open time, put back in finally.
		String open = later.open;
		try {
			Activity screen = tap(host, college(host), 6);
			ListView list = rows(host, screen, R.id.murp_school_my_college_roll_call_list, 2);
			list.performItemClick(list.getChildAt(1), 1, 1);
			assertTrue(host.waitFor(() -> "签到尚未开始".equals(ShadowToast.getTextOfLatestToast()), 30000));
			synchronized (store) {
				// An open time one minute in the past, formatted with SchoolStore.MINUTE, makes
				// the same row open on the next tap without reloading the list.
				later.open = LocalDateTime.now().minusMinutes(1).format(SchoolStore.MINUTE);
			}
			list.performItemClick(list.getChildAt(1), 1, 1);
			assertTrue(host.waitFor(() -> host.current() instanceof MURP_School_My_College_Lecture_Check_List_Content, 30000));
			Activity content = host.current();
			assertEquals("大学生职业生涯规划|", text(content.findViewById(R.id.murp_school_college_roll_call_content_title_text)));
			assertEquals("签到成功|", submit(host, content, "8765"));
			assertTrue(content.isFinishing());
		} finally {
			synchronized (store) {
				later.open = open;
				later.done.remove("2001");
			}
		}
	}
}
