/*
 * Robolectric tests that drive the app's Notice tab against the school server. push sends a notice
 * to account 2001 over XMPP. It then polls the shared SchoolStore, always under the store's
 * monitor because server threads change it, until the app's delivery or reply is recorded. The
 * tests open list and reply activities, click their views, and check the server's store, the app's
 * local SQLite rows and the latest toast. Every notice pushed here uses a conid in the 4100 range,
 * which restore removes afterwards.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolServer;
import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.TestHost;
import telnera.db.MURP_SQLite_Tools;
import telnera.db.MURP_Save_Login_Data;
import telnera.logic.MURP_Main_Service;
import telnera.ui.view.MURP_School_Notice_Pull;
import telnera.ui.view.MURP_School_Notice_Reply_Choice_Results;

/** The Notice tab: notices pushed over XMPP by the stand-in, their lists, and the replies stored on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MURP_School_NoticeTest extends SchoolTestBase {

	@Override
	protected void restore() {
		// The range [4100, 4200) covers every conid pushed in this class: 4101–4102, 4111–4113,
		// 4121–4123, and 4131 up to 4131+10 = 4141.
		store.notices.removeIf(n -> n.conid >= 4100 && n.conid < 4200);
	}

	/**
	 * Dates are relative to the current clock, so a test never goes stale. day(-1) is yesterday at
	 * the current time, and a negative endDays gives an end time that has already passed.
	 */
	private static String day(int days) {
		return LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** Signs zhangsan in and waits until the notices the stand-in held for him have been delivered. */
	private Activity signIn() {
		Activity main = host.signIn("zhangsan", "123456");
		// Notices not addressed to 2001 pass at once. Any notice held for 2001 must list 2001 in
		// delivered before the test goes on, so notices left from sign-in cannot arrive in the
		// middle of a test.
		host.waitFor(() -> {
			synchronized (store) {
				return store.notices.stream().allMatch(n -> !n.to.contains("2001") || n.delivered.contains("2001"));
			}
		}, 30000);
		return main;
	}

	/** Pushes a notice to zhangsan (2001) as the school would and waits for the app's webreply. */
	private SchoolStore.Notice push(int conid, String spname, int multif, String title, String answerinfo, int endDays, boolean acked) {
		SchoolStore.Notice n = new SchoolStore.Notice();
		n.conid = conid;
		n.multif = multif;
		n.spname = spname;
		n.title = title;
		n.content = title + "，请查看。";
		n.mcid = "901";
		// msgType and answerif are both set to "1" by the chained assignment.
		n.msgType = n.answerif = "1";
		n.phoneno = "0571-88880001";
		n.sendtime = n.begintime = day(-1);
		n.endtime = day(endDays);
		n.spno = n.source = n.host = "教务处";
		n.classroom = "";
		// Options are letter:label pairs joined by '|', for example "A:满意|B:一般|C:不满意". Plain
		// notices pass "".
		n.answerinfo = answerinfo;
		n.to = Arrays.asList("2001");
		SchoolServer.start().xmpp.pushNotice(n);
		// Pass acked false for a notice the app is expected to reject, as 4121 is below. Otherwise
		// the 30-second wait for a webreply that never comes would fail the test.
		if (acked)
			assertTrue("webreply " + conid, host.waitFor(() -> delivered(n), 30000));
		return n;
	}

	/**
	 * Reads under the store lock because the server thread adds to delivered.
	 */
	private boolean delivered(SchoolStore.Notice n) {
		synchronized (store) {
			return n.delivered.contains("2001");
		}
	}

	/**
	 * Returns null while account 2001 has not replied. Choice replies are stored as letters, such
	 * as "B" or "A#C#".
	 */
	private String reply(SchoolStore.Notice n) {
		synchronized (store) {
			return n.replies.get("2001");
		}
	}

	/**
	 * Searches the service's static activity list for the first instance of the class and returns
	 * null if there is none. It is used to reach pages hosted inside the main tab activity.
	 */
	private static <T extends Activity> T hosted(Class<T> cls) {
		for (Activity a : MURP_Main_Service.allActivity)
			if (cls.isInstance(a))
				return cls.cast(a);
		return null;
	}

	private static ListView list(Activity page) {
		// Returns null while the pull view is not yet in the layout, so rowOf can be polled before
		// the page has loaded.
		MURP_School_Notice_Pull pull = (MURP_School_Notice_Pull) page.findViewById(R.id.murp_school_notice_view);
		return pull == null ? null : pull.getListView();
	}

	private static int rowOf(Activity page, String text) {
		ListView lv = list(page);
		// Matching relies on each adapter item's toString containing the title. The result is -1
		// when the list, its adapter or a matching row is missing.
		for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getCount(); i++)
			if (String.valueOf(lv.getAdapter().getItem(i)).contains(text))
				return i;
		return -1;
	}

	private static boolean redDot(Activity main) {
		// The third tab button's background is compared with default_avatarnull by constant state.
		// Any other background counts as the red dot being shown.
		return ((RadioGroup) main.findViewById(R.id.main_radio)).getChildAt(2).getBackground().getConstantState()
				!= main.getResources().getDrawable(R.drawable.default_avatarnull).getConstantState();
	}

	private Activity open(Class<? extends Activity> cls, SchoolStore.Notice n) {
		// Stepping first lets pending main-thread work finish. Resetting the static errorCode
		// keeps an earlier page's error from affecting this one. The wait ends once the progress
		// view is gone or not visible.
		host.step();
		MURP_School_Notice.errorCode = 0;
		Activity a = host.start(cls, new Intent().putExtra("conid", "" + n.conid).putExtra("sendtime", n.sendtime));
		assertTrue(host.waitFor(() -> a.findViewById(R.id.murp_connect_title_content_progress) == null
				|| a.findViewById(R.id.murp_connect_title_content_progress).getVisibility() != View.VISIBLE, 30000));
		return a;
	}

	private static String toast() {
		// Gives null when no toast has been shown yet.
		return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
	}

	private static NetworkInfo network(NetworkInfo info) {
		// Swaps the shadow ConnectivityManager's active network and returns the previous one so
		// the caller can put it back. Passing null simulates having no connection.
		ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}

	@Test
	public void pushedSurveyIsListedOpenedAnsweredAndStored() {
		Activity main = signIn();
		// A survey (multif 0) with three options, valid for three more days.
		SchoolStore.Notice n = push(4101, "调研", 0, "宿舍满意度调研", "A:满意|B:一般|C:不满意", 3, true);
		assertTrue("red dot on the Notice tab", host.waitFor(() -> redDot(main), 30000));
		// Switches main to the Notice tab. The plain notice below is pushed afterwards to check
		// that the survey filter leaves it out.
		main.findViewById(R.id.radio_button2).performClick();
		push(4102, "通知", 2, "停电通知", "", 3, true);
		hosted(MURP_School_Notice.class).findViewById(R.id.murp_school_notice_title_survey).performClick();
		MURP_School_Notice_Survey surveys = hosted(MURP_School_Notice_Survey.class);
		assertTrue(host.waitFor(() -> rowOf(surveys, "宿舍满意度调研") >= 0, 30000));
		assertEquals(-1, rowOf(surveys, "停电通知"));
		ListView lv = list(surveys);
		int row = rowOf(surveys, "宿舍满意度调研");
		// getChildAt indexes only the visible rows, so the row is selected first and the child is
		// found at row minus the first visible position.
		lv.setSelection(row);
		host.step();
		lv.performItemClick(lv.getChildAt(row - lv.getFirstVisiblePosition()), row, lv.getItemIdAtPosition(row));
		host.step();

		Activity choice = host.current();
		assertTrue(String.valueOf(choice), choice instanceof MURP_School_Notice_Reply_Choice);
		// Opening the survey clears the red dot and sets the local row's state to 1.
		assertTrue(host.waitFor(() -> !redDot(main), 30000));
		assertEquals(1, new MURP_SQLite_Tools().MessageContentSchool_GetOne(choice, 4101).get("state"));
		assertTrue(host.waitFor(() -> choice.findViewById(R.id.murp_school_notice_choice) != null, 30000));
		assertEquals("宿舍满意度调研", ((TextView) choice.findViewById(R.id.murp_school_notice_choice_reply_title_text)).getText().toString());
		RadioGroup options = (RadioGroup) ((ViewGroup) choice.findViewById(R.id.murp_school_notice_choice)).getChildAt(0);
		// One radio button per option. Index 1 is option B, which is what the server must receive.
		assertEquals(3, options.getChildCount());
		assertEquals("一般", ((TextView) options.getChildAt(1)).getText().toString());
		options.getChildAt(1).performClick();
		choice.findViewById(R.id.murp_school_notice_choice_reply_button).performClick();

		assertTrue(host.waitFor(() -> "B".equals(reply(n)), 30000));
		assertTrue(host.waitFor(() -> ((ViewGroup) choice.findViewById(R.id.murp_school_notice_choice_results)).getChildCount() > 0, 30000));
		assertTrue(((ViewGroup) choice.findViewById(R.id.murp_school_notice_choice_results)).getChildAt(0) instanceof MURP_School_Notice_Reply_Choice_Results);
		assertEquals("2：一般", ((TextView) ((ViewGroup) choice.findViewById(R.id.murp_school_notice_choice_text)).getChildAt(1)).getText().toString());
		assertEquals(View.GONE, choice.findViewById(R.id.murp_school_notice_choice_reply_button).getVisibility());
		assertEquals("回复成功", toast());
		// The local tally after this single reply for B: A:0|B:1|C:0.
		assertEquals("A:0|B:1|C:0", new MURP_SQLite_Tools().MessageContentSchool_GetOne(choice, 4101).get("replycontent"));
	}

	@Test
	public void readConfirmationIsStoredAndEvaluationNoticeLeadsToTheEvaluation() {
		signIn();
		// A read-confirmation notice (multif 3) still open, plus one with the same multif whose
		// end time passed yesterday.
		SchoolStore.Notice read = push(4111, "通知", 3, "关于期末考试安排的通知", "", 5, true);
		SchoolStore.Notice late = push(4112, "通知", 3, "关于补考报名的通知", "", -1, true);
		push(4113, "会议及活动", 2, "期末教学测评", "", 5, true);

		Activity a = open(MURP_School_Notice_Reply_All.class, read);
		Button b = (Button) a.findViewById(R.id.murp_school_notice_all_reply_button);
		assertEquals("我已阅读此条通知", b.getText().toString());
		b.performClick();
		assertTrue(host.waitFor(() -> reply(read) != null, 30000));
		assertTrue(host.waitFor(() -> "回复成功".equals(toast()), 30000));
		// After a successful reply the button loses its listener, so it cannot be sent twice.
		assertFalse(((Button) a.findViewById(R.id.murp_school_notice_all_reply_button)).hasOnClickListeners());
		a.finish();

		a = open(MURP_School_Notice_Reply_All.class, late);
		a.findViewById(R.id.murp_school_notice_all_reply_button).performClick();
		// The expired notice is refused locally with a toast.
		assertEquals(a.getString(R.string.murp_college_course_hbq), toast());
		// This only idles for 300 ms, giving any wrongly sent reply time to reach the server
		// before asserting that none arrived.
		host.waitFor(() -> false, 300);
		assertNull(reply(late));
		a.finish();

		// The notice is fetched from the store because push's return value was discarded.
		a = open(MURP_School_Notice_Reply_All.class, store.notice(4113));
		b = (Button) a.findViewById(R.id.murp_school_notice_all_reply_button);
		assertEquals("马上去评测", b.getText().toString());
		b.performClick();
		host.step();
		assertTrue(String.valueOf(host.current()), host.current() instanceof MURP_School_My_College_Evaluation);
	}

	@Test
	public void choiceChecksAndResultsFromTheServer() {
		signIn();
		// A survey with no options is pushed without waiting for the webreply the app never sends.
		SchoolStore.Notice bad = push(4121, "调研", 0, "没有选项的调研", "", 3, false);
		SchoolStore.Notice vote = push(4122, "投票", 1, "班长选举投票", "A:甲|B:乙|C:丙", 3, true);
		SchoolStore.Notice late = push(4123, "调研", 0, "过期的调研", "A:是|B:否", -1, true);
		// the checks of MessageContentSchool_Put: a survey without options is neither stored nor acked
		assertFalse(delivered(bad));
		assertTrue(new MURP_SQLite_Tools().MessageContentSchool_GetOne(TestHost.app(), 4121).isEmpty());

		Activity a = open(MURP_School_Notice_Reply_Choice.class, vote);
		ViewGroup boxes = (ViewGroup) a.findViewById(R.id.murp_school_notice_choice);
		// A vote (multif 1) shows check boxes instead of a radio group, and sending with nothing
		// checked gives a toast.
		assertTrue(boxes.getChildAt(0) instanceof CheckBox);
		a.findViewById(R.id.murp_school_notice_choice_reply_button).performClick();
		assertEquals(a.getString(R.string.murp_college_course_qxzf), toast());
		boxes.getChildAt(0).performClick();
		boxes.getChildAt(2).performClick();
		a.findViewById(R.id.murp_school_notice_choice_reply_button).performClick();
		// Each checked letter is followed by '#', so checking A and C sends "A#C#".
		assertTrue(host.waitFor(() -> "A#C#".equals(reply(vote)), 30000));
		a.finish();

		// a replied survey re-reads its results (getMurpSmsRecv); without network that gives the error page
		NetworkInfo net = network(null);
		Activity again = open(MURP_School_Notice_Reply_Choice.class, vote);
		assertEquals(again.getString(R.string.murp_school_news_wlbg),
				((TextView) again.findViewById(R.id.murp_connect_title_content_text)).getText().toString());
		// Restores the saved network so the refresh below can reach the server.
		network(net);
		synchronized (store) {
			// A second account's reply "C#" makes the server tally differ from the local one.
			// After the refresh it reads A:1 (2001's A#C#), B:0 and C:2 (both accounts).
			vote.replies.put("2002", "C#");
		}
		again.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		assertTrue(host.waitFor(() -> again.findViewById(R.id.murp_school_notice_choice_results) != null, 30000));
		assertEquals("A:1|B:0|C:2", new MURP_SQLite_Tools().MessageContentSchool_GetOne(again, 4122).get("replycontent"));
		again.finish();

		a = open(MURP_School_Notice_Reply_Choice.class, late);
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.murp_school_notice_choice)).getChildAt(0)).getChildAt(0).performClick();
		a.findViewById(R.id.murp_school_notice_choice_reply_button).performClick();
		assertEquals("很抱歉,已经超出有效期限", toast());
		host.waitFor(() -> false, 300);
		assertNull(reply(late));
	}

	@Test
	public void listWithoutNoticesShowsTheErrorPage() {
		// Login data and the service's static ids are set by hand instead of signing in, so no
		// held notices are delivered for the list to show.
		MURP_Save_Login_Data.saveData(TestHost.app(), "zhangsan", "123456", 101, SchoolServer.BASE, "", 2001);
		MURP_Main_Service.mcid = 101;
		MURP_Main_Service.umcid = 2001;
		TestHost.app().startService(new Intent(TestHost.app(), MURP_Main_Service.class));
		host.step();
		host.start(MURP_School_Notice.class, null);
		MURP_School_Notice_All all = hosted(MURP_School_Notice_All.class);
		// The refresh control becomes visible once the list has failed to load, and the text shows
		// the no-data string.
		assertTrue(host.waitFor(() -> all.findViewById(R.id.murp_connect_title_content_refresh).getVisibility() == View.VISIBLE, 30000));
		assertEquals(all.getString(R.string.murp_school_schedule_zwsj),
				((TextView) all.findViewById(R.id.murp_connect_title_content_text)).getText().toString());
	}

	@Test
	public void tenAPageMoreOnScrollAndPullToRefresh() {
		Activity main = signIn();
		// Eleven notices, conid 4131 to 4141, one more than a page.
		for (int i = 0; i < 11; i++)
			push(4131 + i, "通知", 2, "第" + i + "号通知", "", 3, true);
		MURP_SQLite_Tools db = new MURP_SQLite_Tools();
		// The row count expected after everything is loaded is taken from the local database by
		// adding the results of its two queries.
		int rows = db.MessageContentSchool_Get(main, 1, 0).size() + db.MessageContentSchool_Get(main, 2, 0).size();
		main.findViewById(R.id.radio_button2).performClick();
		MURP_School_Notice_All all = hosted(MURP_School_Notice_All.class);
		// The newest notice comes first, and the first page holds 10 rows.
		assertTrue(host.waitFor(() -> rowOf(all, "第10号通知") == 0, 30000));
		ListView lv = list(all);
		assertEquals(10, lv.getCount());
		// Dragging up from y 250 to -2000 scrolls to the end, which triggers the next page.
		drag(lv, 250, -2000);
		assertTrue(host.waitFor(() -> lv.getCount() == rows, 30000));
		assertTrue(rowOf(all, "第0号通知") >= 0);
		// the list keeps its place after a load-more, so it is scrolled back up before the pull
		assertTrue(lv.getFirstVisiblePosition() > 0);
		lv.setSelection(0);
		// Idles 300 ms so the scroll settles before the pull.
		host.waitFor(() -> false, 300);
		// Pulling down from y 10 to 400 on the pull view refreshes, which reloads only the first
		// page of 10.
		drag(all.findViewById(R.id.murp_school_notice_view), 10, 400);
		assertTrue(host.waitFor(() -> lv.getCount() == 10, 30000));
	}

	/**
	 * Synthesises a touch gesture at x 100: a down at from, moves in 20-pixel steps toward to,
	 * then an up at to. For 10 to 400 the moves fall at y 10, 30, …, 390, which is 20 events,
	 * because 410 would pass 400. The step afterwards runs the handlers the gesture posted.
	 */
	private void drag(View v, int from, int to) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int y = from; from < to ? y <= to : y >= to; y += from < to ? 20 : -20)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
		host.step();
	}
}
