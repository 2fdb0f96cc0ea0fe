package telnera.logic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolServer;
import telnera.TestHost;
import telnera.ui.activity.MURP_Main;
import telnera.ui.activity.MURP_Set_Opinion;
import telnera.ui.activity.MURP_Set_Updata_Email;

@RunWith(RobolectricTestRunner.class)
public class MURP_Main_ServiceTest {
	private final TestHost host = new TestHost();

	@After
	public void tearDown() {
		host.shutdown();
	}

	/**
	 * Types the text into an opinion screen and clicks its submit button, which queues a feedback
	 * task.
	 */
	private void send(Activity o, String text) {
		((EditText) o.findViewById(R.id.murp_set_opinion_content)).setText(text);
		o.findViewById(R.id.murp_set_opinion_submit).performClick();
	}

	/**
	 * This is the store's own list, not a copy, so callers read or change it under the store's
	 * lock.
	 */
	private static List<String[]> feedback() {
		return SchoolServer.start().store.feedback;
	}

	@Test
	public void runsQueuedTasksInOrderAndRoutesEachReplyToItsScreen() {
		host.signIn("lisi", "123456");
		Activity o = host.start(MURP_Set_Opinion.class, null);
		Activity e = host.start(MURP_Set_Updata_Email.class, null);
		synchronized (MURP_Main_Service.allTask) { // the worker waits while the three are queued
			send(o, "任务一");
			MURP_Main_Service.newTask(new MURP_Task(57, new HashMap<String, String>())); // no "Feedback": fails, delivers nothing
			send(o, "任务二");
			((EditText) e.findViewById(R.id.newemailtxt)).setText("lisi@a.example");
			((EditText) e.findViewById(R.id.renewemailtxt)).setText("lisi@a.example");
			((EditText) e.findViewById(R.id.emailpass)).setText("000000");
			e.findViewById(R.id.updateok).performClick();
		}
		// The email task was queued last, so once its toast shows, the worker has reached the end
		// of the queue.
		assertTrue(host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000));
		synchronized (SchoolServer.start().store) {
			int n = feedback().size();
			// Each stored text ends in "@": "任务一" is stored as "任务一@". The two entries are found
			// at positions n-2 and n-1, the end of the list.
			assertEquals("任务一@", feedback().get(n - 2)[1]);
			assertEquals("任务二@", feedback().get(n - 1)[1]);
			// These two entries are removed so the shared store is as other tests expect it.
			feedback().subList(n - 2, n).clear();
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog shows the opinion screen's murp_set_opinion_ysl message, and the email
		// screen stays open after its error.
		assertEquals(o.getString(R.string.murp_set_opinion_ysl), shadowOf(d).getMessage());
		assertFalse(e.isFinishing());
	}

	@Test
	public void promptExitEndsTheAppOnlyWhenConfirmed() {
		Activity main = host.signIn("lisi", "123456");
		assertTrue(main instanceof MURP_Main);
		// The first prompt is refused, so the same screen must stay current with isrun still true.
		MURP_Main_Service.promptExit(main);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.step();
		assertSame(main, host.current());
		assertTrue(MURP_Main_Service.isrun);
		// A task is queued before the second prompt, so the confirmed exit is seen to empty
		// allTask as well.
		MURP_Main_Service.newTask(new MURP_Task(8, new HashMap<String, String>()));
		MURP_Main_Service.promptExit(main);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
		// After the confirm and a step, no screen is open and the host has destroyed the service.
		assertNull(host.current());
		assertTrue(MURP_Main_Service.allActivity.isEmpty());
		assertTrue(MURP_Main_Service.allTask.isEmpty());
		assertNull(host.service(MURP_Main_Service.class));
		assertFalse(MURP_Main_Service.isrun);
	}
}
