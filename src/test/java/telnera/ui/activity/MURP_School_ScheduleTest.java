/*
 * Tests the schedule pages inside the main screen: today's list, this week's and next week's
 * grids, the course details screen, and the error pages. Expected lessons are computed from
 * SchoolStore while holding its lock, and open screens are found by class in
 * MURP_Main_Service.allActivity. restore removes any teacher avatar the test added to the store.
 * Some tests reopen the app from the logo screen with a saved login that points at a chosen server
 * address.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.pull;
import static telnera.ui.activity.MURP_School_My_CollegeTest.text;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garrotec.student.u10697.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolServer;
import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.TestHost;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.view.MURP_School_Schedule_Timetable_View;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_ScheduleTest extends SchoolTestBase {
	/**
	 * The teacher id whose avatar this test put into the store; null when none was added.
	 */
	private String avatarOf;

	@Override
	protected void restore() {
		if (avatarOf != null)
			store.avatars.remove(avatarOf);
	}

	@Test
	public void lessonsOfTheStudentReachTodaysListTheGridsAndTheCourseScreen() throws Exception {
		Activity main = host.signIn("lisi", "123456"), tab = ((MURP_Main) main).getLocalActivityManager().getCurrentActivity();
		ListView list = todayList();
		LocalDate today = LocalDate.now();
		Set<String> want = new HashSet<>(), shown = new HashSet<>();
		SchoolStore.Lesson first = null, grid = null, next = null;
		LocalTime now;
		do { // the adapter shows a lesson of today that is running now as 进行中...; once more if a minute passed meanwhile
			now = LocalTime.now();
			want.clear();
			shown.clear();
			synchronized (store) {
				// The expected lessons are taken from student 2002 in the store.
				for (SchoolStore.Lesson l : store.lessonsOf(store.student("2002")))
					for (int off = 0; off <= 1; off++) {
						LocalDate d = today.plusDays(off);
						if (l.day == d.getDayOfWeek().getValue() && SchoolStore.runs(l, store.weekOf(d))) {
							String[] t = store.times(l);
							// Running means after the start time and not after the end time; with
							// 08:00 - 08:45, it is running at 08:45 but not at 08:00.
							boolean running = off == 0 && now.isAfter(LocalTime.parse(t[0])) && !now.isAfter(LocalTime.parse(t[1]));
							// Keys look like "name|今日:   08:00 - 08:45", the same shape as the
							// shown set built below.
							want.add(l.name + "|" + (running ? "进行中..." : (off == 0 ? "今日:   " : "明日:   ") + t[0] + " - " + t[1]));
							first = first == null ? l : first;
						}
					}
			}
			for (int i = 0; i < list.getCount(); i++) {
				View row = list.getAdapter().getView(i, null, list);
				String time = text(row, R.id.today_number_item_time);
				// Only rows labelled today, tomorrow or running are compared; all other rows are
				// ignored.
				if (time.startsWith("今日") || time.startsWith("明日") || time.equals("进行中..."))
					shown.add(text(row, R.id.today_number_item) + "|" + time);
			}
		} while (now.getMinute() != LocalTime.now().getMinute());
		synchronized (store) {
			for (SchoolStore.Lesson l : store.lessonsOf(store.student("2002"))) {
				// Only lessons starting in periods 1 to 3 are picked, for this week and for next
				// week, so the cells tapped later lie near the top of the grid.
				if (grid == null && l.start <= 3 && SchoolStore.runs(l, store.weekOf(today)))
					grid = l;
				if (next == null && l.start <= 3 && SchoolStore.runs(l, store.weekOf(today) + 1))
					next = l;
			}
		}
		assertFalse(want.isEmpty());
		assertEquals(want, shown);
		String[] days = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		// For example, week 5 on a Wednesday gives "第5周 周三".
		String date = "第" + store.weekOf(today) + "周 " + days[today.getDayOfWeek().getValue() - 1];
		assertTrue(text(main, R.id.main_title_date), host.waitFor(() -> date.equals(text(main, R.id.main_title_date)), 30000));

		// a lesson of today's list: its details and its teacher's avatar from the school server
		avatarOf = first.teacherId;
		synchronized (store) {
			// A 40×30 image is stored, so a bitmap width of 40 on the course screen shows that
			// this avatar was loaded.
			store.avatars.put(avatarOf, png(40, 30));
		}
		// Rows are walked from the top, clicking the one named after the first lesson, until the
		// course screen opens.
		for (int i = 0; !(host.current() instanceof MURP_School_Course_Information); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row, R.id.today_number_item).equals(first.name))
				list.performItemClick(row, i, i);
			host.step();
		}
		Activity course = host.current();
		assertEquals(first.name, text(course, R.id.course_information_title_text));
		assertEquals(first.teacher, text(course, R.id.course_information_detailed_teacher_content));
		assertTrue(host.waitFor(() -> ((BitmapDrawable) course.findViewById(R.id.course_information_teacher_avatar).getBackground())
				.getBitmap().getWidth() == 40, 30000));
		course.findViewById(R.id.course_information_back).performClick();
		host.step();

		// this week's and next week's grids: a tap on a lesson's cell opens it
		tab.findViewById(R.id.murp_school_schedule_title_timetable).performClick();
		tapCell(grid(MURP_School_Schedule_Timetable.class), grid);
		assertEquals(grid.name, text(host.current(), R.id.course_information_title_text));
		assertTrue(text(host.current(), R.id.course_information_detailed_plan_content).contains(grid.classroom));
		host.current().finish();
		host.step();
		tab.findViewById(R.id.murp_school_schedule_title_next).performClick();
		tapCell(grid(MURP_School_Schedule_Timetable_Next.class), next);
		assertEquals(next.name, text(host.current(), R.id.course_information_title_text));
	}

	@Test
	public void failuresShowTheErrorPageAndItsRetryLoadsAgain() {
		ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network, each page shows its own error text.
		shadowOf(cm).setActiveNetworkInfo(null);
		reopen(SchoolServer.BASE);
		Activity today = errorPage(MURP_School_Schedule_Today.class), term = errorPage(MURP_School_Schedule_Timetable.class);
		// today's fetch reports any empty result as "no data"
		assertEquals("暂无数据", text(today, R.id.murp_connect_title_content_text));
		assertEquals("网络不给力了，请稍后再试", text(term, R.id.murp_connect_title_content_text));
		assertEquals("您的网络不给力哦", text(errorPage(MURP_School_Schedule_Timetable_Next.class), R.id.murp_connect_title_content_text));

		// The network comes back, and the retry buttons reload the grid and today's list.
		shadowOf(cm).setActiveNetworkInfo(net);
		term.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		assertTrue(host.waitFor(() -> content(term) instanceof MURP_School_Schedule_Timetable_View, 30000));
		today.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		assertTrue(todayList().getCount() > 0);
	}

	@Test
	public void anUnreachableServerShowsTheFailurePageAndLeavingEndsThePages() {
		// Port 1 on loopback refuses connections, so every fetch fails.
		reopen("http://127.0.0.1:1/");
		assertEquals("获取数据失败", text(errorPage(MURP_School_Schedule_Timetable.class), R.id.murp_connect_title_content_text));
		assertEquals("暂无数据", text(errorPage(MURP_School_Schedule_Today.class), R.id.murp_connect_title_content_text));

		// leaving the main screen ends the schedule's pages with it
		Activity today = page(MURP_School_Schedule_Today.class);
		host.current().finish();
		host.step();
		// Finishing the main screen destroys today's page as well.
		assertTrue(today.isDestroyed());
	}

	@Test
	public void aPullSaysWhetherTheListIsUpToDate() {
		host.signIn("zhangsan", "123456");
		ListView list = todayList();
		pull(host, (View) list.getParent());
		assertTrue(host.waitFor(() -> "更新完毕".equals(ShadowToast.getTextOfLatestToast()), 30000));
		int rows = list.getCount();

		// two days later all that is kept is past, and the server can't be reached
		SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(TestHost.app());
		// Moving every stored time back two days leaves nothing upcoming.
		db.execSQL("update murp_schedule set insqlitetime=datetime(insqlitetime,'-2 day')");
		db.execSQL("update murp_messagecontentschool set begintime=datetime(begintime,'-2 day')");
		// The saved login now points at an address that can't be reached, so the pull gets nothing
		// new and the row count stays the same.
		MURP_Save_Login_Data.saveData(TestHost.app(), "zhangsan", "123456", 101, "http://127.0.0.1:1/", "", 2001);
		pull(host, (View) list.getParent());
		assertTrue(host.waitFor(() -> "暂无最新数据".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertEquals(rows, list.getCount());
	}

	/** Opens the app from the launcher with zhangsan's login saved as a sign-in saves it, the school at uip. */
	private void reopen(String uip) {
		MURP_Save_Login_Data.saveData(TestHost.app(), "zhangsan", "123456", 101, uip, "", 2001);
		MURP_Save_Login_Data.Save_UserInfo(TestHost.app(), "1");
		host.start(MURP_Logo.class, null);
		// Idles 3.1 s so the logo screen moves on; the assert checks that the main screen was
		// reached.
		host.idleFor(3100);
		assertTrue(String.valueOf(host.current()), host.current() instanceof MURP_Main);
	}

	private static <T extends Activity> T page(Class<T> cls) {
		// Returns null when no open screen has that class.
		for (Activity a : MURP_Main_Service.allActivity)
			if (a.getClass() == cls)
				return cls.cast(a);
		return null;
	}

	private ListView todayList() {
		assertTrue(host.waitFor(() -> page(MURP_School_Schedule_Today.class) != null
				&& page(MURP_School_Schedule_Today.class).findViewById(R.id.todaypull_view) != null, 30000));
		View pull = page(MURP_School_Schedule_Today.class).findViewById(R.id.todaypull_view);
		// Child 1 of today's pull view is the ListView.
		return (ListView) ((ViewGroup) pull).getChildAt(1);
	}

	private Activity errorPage(Class<? extends Activity> cls) {
		// An error page counts as shown once its refresh button exists and is visible.
		assertTrue(cls.getSimpleName(), host.waitFor(() -> page(cls) != null && page(cls).findViewById(R.id.murp_connect_title_content_refresh) != null
				&& page(cls).findViewById(R.id.murp_connect_title_content_refresh).getVisibility() == View.VISIBLE, 30000));
		return page(cls);
	}

	private static View content(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	private View grid(Class<? extends Activity> cls) {
		assertTrue(host.waitFor(() -> page(cls) != null && content(page(cls)) instanceof MURP_School_Schedule_Timetable_View, 30000));
		return content(page(cls));
	}

	/** Taps the middle of a lesson's first period in the grid (day columns after the period column, below the day bar). */
	private void tapCell(View grid, SchoolStore.Lesson l) {
		// With a width of 480: text = 16 and cell = (480 - 16) / 7 = 66. A lesson on day 3 in
		// period 2 gives x = 16 + 2·66 + 33 = 181 and y = 40 + 1.5·16·5 = 160.
		int w = MURP_Task.screenWidth, text = (int) (w / 480f * 16), cell = (w - text) / 7;
		float x = text + (l.day - 1) * cell + cell / 2f, y = 40 + (l.start - 0.5f) * text * 5;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down event followed by an up event 50 ms later at the same point makes a tap.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		assertTrue(host.waitFor(() -> host.current() instanceof MURP_School_Course_Information, 30000));
	}

	private static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank RGB image of the given size, encoded as PNG bytes.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
