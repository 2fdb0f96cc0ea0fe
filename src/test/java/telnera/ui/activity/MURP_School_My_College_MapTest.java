/*
 * Opens map entries of the two My College grids and checks the text each screen puts in its
 * textcache view, or the toast it shows, once host.idleFor has let the location and search replies
 * arrive. The position can be moved through the baidu.lat system property. tearDown clears it, so
 * a test that sets it leaves later tests on the default position.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static telnera.ui.activity.MURP_School_My_CollegeTest.text;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telnera.TestHost;

/** The map screens of the My College grid, on the Baidu stand-ins (position 30.5050, 114.3900 unless baidu.lat/lon say otherwise). */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_My_College_MapTest {
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		System.clearProperty("baidu.lat");
		host.shutdown();
	}

	/** Opens an item of the grid's first (0) or second (1) page and lets the location fix and the search arrive. */
	private Activity open(int page, int item) {
		MURP_School_My_College college = host.start(MURP_School_My_College.class, null);
		GridView grid = college.findViewById(page == 0 ? R.id.murpeduMenuGrid0 : R.id.murpeduMenuGrid1);
		// A null view is passed, and the item index serves as both position and id.
		grid.performItemClick(null, item, item);
		host.step();
		host.idleFor(600);
		return host.current();
	}

	@Test
	public void nearbyFoodListLeadsToThePlaceAndItsDistance() {
		MURP_School_My_College_Map_Cate_List food = (MURP_School_My_College_Map_Cate_List) open(1, 1);
		ListView l = food.getListView();
		// Four places are found near the default position.
		assertEquals(4, l.getCount());
		assertEquals("东湖路15号", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.rssTime)).getText().toString());
		l.performItemClick(null, 0, 0);
		host.step();
		host.idleFor(600);
		assertTrue(host.current() instanceof MURP_School_My_College_Map_Cate);
		assertEquals("湘味小厨\n东湖市东湖路15号\n66120102\n距离：241米", text(host.current(), R.id.textcache));

		// Finishing the detail screen returns to the list. Picking spinner entry 4 then reruns the
		// search, so after the idle a different place heads the list.
		host.current().finish();
		((Spinner) food.findViewById(R.id.maplistfreeSpinner)).setSelection(4);
		host.idleFor(600);
		assertEquals("清风茶座", ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.rsstitle)).getText().toString());
		// With latitude 31.5 the refresh finds nothing, and only the no-results toast is shown.
		System.setProperty("baidu.lat", "31.5");
		food.findViewById(R.id.map_list_title_refresh).performClick();
		host.idleFor(600);
		assertEquals("抱歉，未找到相关结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void whereAmIShowsTheAddressAndPosition() {
		assertEquals("当前位置：东湖市东湖路9号\n30.505000, 114.390000", text(open(0, 7), R.id.textcache));
	}

	@Test
	public void goToSchoolShowsTheBusWayToTheSchoolAddress() {
		assertEquals("我的位置 → 学府路1号\n步行约117米到东湖路口站\n乘坐1路，经过3站，到学府路站下车\n步行约117米到达终点\n距离：2549米",
				text(open(0, 8), R.id.textcache));
	}

	@Test
	public void busRoutesBetweenTheTypedStartAndEnd() {
		Activity bus = open(1, 0);
		// With both fields empty, the search only shows a toast asking for a start and an end.
		bus.findViewById(R.id.mbbsearch).performClick();
		assertEquals("请输入起点和终点", ShadowToast.getTextOfLatestToast());
		((TextView) bus.findViewById(R.id.mbbsearchkey)).setText("东湖路口站");
		((TextView) bus.findViewById(R.id.mbbesearchkey)).setText("学府大学");
		bus.findViewById(R.id.mbbsearch).performClick();
		host.step();
		// The actual text is the assertion message, so a failure shows what the screen held.
		assertTrue(text(bus, R.id.textcache), text(bus, R.id.textcache).startsWith("1/2  距离：2432米\n乘坐1路"));
		// Paging to the second route needs no host.step, unlike the search.
		bus.findViewById(R.id.next).performClick();
		assertTrue(text(bus, R.id.textcache), text(bus, R.id.textcache).startsWith("2/2  距离：3984米\n乘坐2路"));
		((TextView) bus.findViewById(R.id.mbbesearchkey)).setText("月球");
		// An end that matches no stop yields the no-route toast.
		bus.findViewById(R.id.mbbsearch).performClick();
		host.step();
		assertEquals("没有找到路线", ShadowToast.getTextOfLatestToast());
	}
}
