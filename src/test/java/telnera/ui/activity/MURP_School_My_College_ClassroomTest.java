/*
 * Tests the free-classroom search, reached by grid position 3 of My College: a time slot and
 * building name chosen, a pull to refresh before any search, and a search that finds nothing.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.*;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.garrotec.student.u10697.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telnera.TestHost;
import telnera.ui.view.MURP_Pull_Down_View;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_ClassroomTest {
	/**
	 * The pull-to-refresh view whose list shows the rooms found.
	 */
	private static final int LIST = R.id.murp_school_my_college_classroom_search_layout_list;
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	@Test
	public void searchFindsFreeRoomsBySlotAndName() {
		Activity rooms = tap(host, college(host), 3);
		rooms.findViewById(R.id.murp_school_my_college_classroom_search_layout_spinnerid).performClick();
		// The slot spinner opens a popup window; its list is taken from the latest popup the app
		// showed.
		ListView slots = shadowOf(TestHost.app()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.classroom_list_title_spineer_listView);
		// Slot 5 is chosen; the spinner label then shows that slot's string.
		slots.performItemClick(slots.getChildAt(5), 5, 5);
		assertEquals(rooms.getString(R.string.murp_college_classroom_qtzx) + "|",
				text(rooms.findViewById(R.id.murp_school_my_college_classroom_search_layout_spinnerid_text)));
		((EditText) rooms.findViewById(R.id.murp_school_my_college_classroom_search_layout_edittext)).setText("信息楼");
		rooms.findViewById(R.id.murp_school_my_college_classroom_search_layout_searchBut).performClick();
		ListView list = ((MURP_Pull_Down_View) rooms.findViewById(LIST)).getListView();
		assertTrue(host.waitFor(() -> list.getCount() > 0, 30000));
		// Every row must be a room in 信息楼 with its seat count, free for lessons 1-11, so any row
		// from another building or slot fails.
		for (int i = 0; i < list.getCount(); i++)
			assertTrue(text(list.getChildAt(i)), text(list.getChildAt(i)).matches("信息楼-\\d+\\|\\d+座 \\S+ 第1-11节空闲\\|"));
	}

	@Test
	public void pullBeforeAnySearchListsFreeRoomsAndAMissSaysNoData() {
		Activity rooms = tap(host, college(host), 3);
		// A pull with no search typed still lists free rooms.
		pull(host, rooms.findViewById(LIST));
		ListView list = ((MURP_Pull_Down_View) rooms.findViewById(LIST)).getListView();
		assertTrue(host.waitFor(() -> list.getCount() > 0, 30000));
		assertTrue(text(list).contains("节空闲|"));
		((EditText) rooms.findViewById(R.id.murp_school_my_college_classroom_search_layout_edittext)).setText("体育馆");
		rooms.findViewById(R.id.murp_school_my_college_classroom_search_layout_searchBut).performClick();
		// A building with no free rooms gets the no-data toast, waited for since it follows the
		// server's reply.
		String none = rooms.getString(R.string.murp_college_Evaluation_xxsj);
		assertTrue(host.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()), 30000));
	}
}
